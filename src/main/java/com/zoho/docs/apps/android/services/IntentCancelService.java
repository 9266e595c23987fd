/*
 * A started service that, like IntentService, runs start intents one at a time on a single
 * HandlerThread, but lets a job be cancelled by id. Each ordinary start queues a Message whose
 * what is the intent's UNIQUE_ID extra and records that id in mList. A start with STOP true
 * removes the queued job, or asks the running one to stop, through onCancelProcess. Subclasses do
 * the work in onHandleIntent, framed by onStartProcess and onStopProcess. mList, mCurrentId and
 * mStopStartId are shared by the main thread and the worker, and mList is only touched inside
 * synchronized blocks.
 */
package com.zoho.docs.apps.android.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class IntentCancelService extends Service {

    public static final String UNIQUE_ID = "what";
    public static final String STOP = "STOP";
    protected boolean running;
    public static final int DEFAULT_WHAT = 0;
    public static final boolean DEFAULT_STOP = false;

    private final IBinder myBinder = new LocalIBinder();
    private ServiceHandler mServiceHandler;
    private List<Integer> mList;
    private Looper mServiceLooper;
    /**
     * -1 means no job is executing. Otherwise it holds the id of the running job.
     */
    protected volatile int mCurrentId = -1;
    /**
     * Holds the start id of the most recent stop request, so the worker can stop the service with
     * it once the queue drains.
     */
    private volatile int mStopStartId;

    /**
     * The name argument is not used.
     */
    public IntentCancelService(String name) {
    }

    protected abstract void onHandleIntent(Intent intent);

    protected void setRunningStatus(boolean running) {
        this.running = running;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return myBinder;
    }

    public class LocalIBinder extends Binder {
        IntentCancelService getService() {
            return IntentCancelService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mList = new ArrayList<Integer>();
        HandlerThread thread = new HandlerThread("Handler thread");
        thread.start();
        mServiceLooper = thread.getLooper();
        mServiceHandler = new ServiceHandler(mServiceLooper);
    }

    private final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // The id is set as current before leaving mList, so at any moment removeJob finds it
            // either queued or running.
            mCurrentId = msg.what;
            onStartProcess(mCurrentId);
            synchronized (mList) {
                mList.remove(Integer.valueOf(msg.what));
            }
            running = true;
            onHandleIntent((Intent) msg.obj);
            // stopSelf with this start id (or a later stop request's id once nothing is queued)
            // stops the service only if no newer start request has arrived.
            synchronized (mList) {
                // Example: a job from start id 3 finishes after a stop request got id 5. With the
                // queue empty, stopSelf(5) ends the service. With a job still queued, stopSelf(3)
                // is ignored because newer start ids exist.
                stopSelf(mList.isEmpty() ? Math.max(msg.arg1, mStopStartId) : msg.arg1);
            }
            running = false;
            onStopProcess(mCurrentId);
            mCurrentId = -1;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Quitting the looper ends the worker thread and drops any messages still queued.
        mServiceLooper.quit();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        boolean stop = intent.getBooleanExtra(STOP, DEFAULT_STOP);
        int what = intent.getIntExtra(UNIQUE_ID, DEFAULT_WHAT);
        if (!stop) {
            Message msg = mServiceHandler.obtainMessage();
            msg.obj = intent;
            msg.what = what;
            addJob(msg, startId);
        } else {
            // The start id is recorded so a running job's worker can stop the service with it when
            // it ends.
            mStopStartId = startId;
            removeJob(what, intent);
            synchronized (mList) {
                // With nothing queued or running, the service stops now instead of waiting for the
                // worker.
                if (mList.isEmpty() && mCurrentId == -1) {
                    stopSelf(startId);
                }
            }
        }
        // START_NOT_STICKY means a killed service is not restarted with a null intent.
        return START_NOT_STICKY;
    }

    protected abstract void onStartProcess(int what);

    protected abstract void onStopProcess(int what);

    protected abstract void onCancelProcess(int what, Intent intent, boolean isExecuting);

    // A queued job is dropped; the job currently running is asked to stop.
    public void removeJob(int what, Intent intent) {
        synchronized (mList) {
            if (mList.contains(what)) {
                // Every queued message and list entry with this id is removed, so duplicate
                // requests for one id are cancelled together.
                mServiceHandler.removeMessages(what);
                mList.removeAll(Collections.singleton(what));
                onCancelProcess(what, intent, false);
            } else if (mCurrentId == what) {
                onCancelProcess(what, null, true);
            }
        }
    }

    public void addJob(Message msg) {
        // Jobs added directly carry start id 0, which the worker later passes to stopSelf.
        addJob(msg, 0);
    }

    private void addJob(Message msg, int startId) {
        synchronized (mList) {
            int what = msg.what;
            // arg1 carries the start id to the worker, which hands it to stopSelf after the job.
            msg.arg1 = startId;
            mList.add(what);
            mServiceHandler.sendMessage(msg);
        }
    }

    private void addJob(Intent intent, int startId) {
        // An intent without UNIQUE_ID gets id 0, the same as DEFAULT_WHAT.
        int what = intent.getIntExtra(UNIQUE_ID, 0);
        Message msg = mServiceHandler.obtainMessage();
        msg.what = what;
        msg.obj = intent;
        addJob(msg, startId);
    }

    public void addJob(Intent intent) {
        addJob(intent, 0);
    }
}
