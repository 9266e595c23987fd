/*
 * Runs a background thread that waits the timeout in milliseconds and then sends an empty message
 * with CODE to the given Handler, repeating until interrupt() is called.
 */
package com.zoho.docs.apps.android.common;

import android.os.Handler;

public class TimerHandler {

	public static final int CODE = 1000; 
	
	private static final int DEFAULT_TIMEOUT = 1000; 
	
	private Handler mHandler; 
	
	private int mTimeOut = DEFAULT_TIMEOUT; 

	private Thread mWorkingThread;

	public TimerHandler(Handler handler) {
		this(handler, DEFAULT_TIMEOUT);
	}

	public TimerHandler(Handler handler, int timeout) {
		mTimeOut = timeout;
		mHandler = handler;
		mWorkingThread = new Thread(new Runnable() {
			@Override
			public void run() {
				while (true) {
					try {
						Thread.sleep(mTimeOut);
					} catch (InterruptedException e) {
						// An interrupt during the sleep ends the loop, which is how interrupt()
						// stops the thread.
						return; 
					}
					if (mHandler != null)  {
						mHandler.sendEmptyMessage(CODE); 
					}
				}
			}
		}); 
		mWorkingThread.start();
	}

	public void interrupt() {
		mWorkingThread.interrupt();
	} 
}
