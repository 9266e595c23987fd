/*
 * Reports transfer progress with byte counts and tells whether the transfer is still running.
 */
package com.zoho.docs.apps.android.intefaces;

public interface ProgressInterface {
	public void bytesTransferred(int progress,float bytes,float totalBytesCount);
	public boolean isRunning();
}
