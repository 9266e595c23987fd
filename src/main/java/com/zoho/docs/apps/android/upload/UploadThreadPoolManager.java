/*
 * Runs upload callables one at a time on a single background thread and keeps a map from each
 * submitted upload's detail to its Future, in submission order. taskCompleted increments a
 * completion counter. When the counter reaches the map size, the map and counter reset and a
 * completed message goes to the UI callback. removeItem cancels and drops one entry, and the count
 * getters expose progress.
 */
package com.zoho.docs.apps.android.upload;

import android.os.Message;

import com.zoho.docs.apps.android.services.UploadService;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;

public class UploadThreadPoolManager {

    private static final String TAG = "com.zoho.docs.apps.android.upload.UploadThreadPoolManager";

    /**
     * Created eagerly when the class loads; the constructor is private, so getsInstance is the
     * only way to reach it.
     */
    private static UploadThreadPoolManager sInstance = new UploadThreadPoolManager();
    private WeakReference<UiThreadCallback> mUiThreadCallback;
    private static final int DEFAULT_THREAD_POOL_SIZE = 1;
    private final ExecutorService mExecutorService;
    /**
     * LinkedHashMap keeps submission order, and entries stay after their upload finishes until
     * taskCompleted or clearAllTasks empties the whole map.
     */
    private Map<UploadDetail, Future> mRunningTaskList;
    private int mCompletedCount = 0;

    private UploadCallable mCurrentRunningCallable;


    public static UploadThreadPoolManager getsInstance() {
        return sInstance;
    }

    private final BlockingQueue<Runnable> mTaskQueue = new LinkedBlockingQueue<Runnable>();

    private UploadThreadPoolManager() {
        mRunningTaskList = new LinkedHashMap<>();
        // A pool of one thread, so submitted uploads run sequentially in the order they were
        // added.
        mExecutorService = Executors.newFixedThreadPool(DEFAULT_THREAD_POOL_SIZE, new BackgroundThreadFactory());
    }

    /**
     * The callable must be an UploadCallable, because its mUploadDetail becomes the map key;
     * adding a detail already in the map replaces the earlier Future.
     */
    public void addCallable(Callable callable) {
        Future future = mExecutorService.submit(callable);
        mRunningTaskList.put(((UploadCallable) callable).mUploadDetail, future);
    }

    public Map<UploadDetail, Future> getRunningTaskList() {
        return mRunningTaskList;
    }

    public void setUiThreadCallback(UiThreadCallback uiThreadCallback) {
        this.mUiThreadCallback = new WeakReference<>(uiThreadCallback);
    }

    /**
     * The callback is held weakly, so if none was set or it has been collected, the message is
     * dropped.
     */
    public void sendMessageToUiThread(Message message){
        if(mUiThreadCallback != null && mUiThreadCallback.get() != null){
            mUiThreadCallback.get().publishToUiThread(message);
        }
    }

    public void taskCompleted() {
        mCompletedCount++;
        // With 3 tracked uploads, the third call makes the count 3, and 3 <= 3 triggers the reset
        // and the message; <= still fires after removeItem has shrunk the map.
        if(mRunningTaskList.size() <= mCompletedCount) {
            mRunningTaskList.clear();
            mCompletedCount = 0;
            sendMessageToUiThread(UploadService.createCompletedMessage(3));
        }
    }

    public void setCurrentRunningCallable(UploadCallable callable) {
        this.mCurrentRunningCallable = callable;
    }

    public UploadCallable getCurrentRunningCallable() {
        return mCurrentRunningCallable;
    }

    public void clearAllTasks() {
        mCompletedCount = 0;
        mRunningTaskList.clear();
    }

    public int getTobeUploadCount() {
        // For example, 5 tracked and 2 completed gives 3 still to upload.
        return mRunningTaskList.size() - mCompletedCount;
    }

    public int getCompletedCount() {
        return mCompletedCount;
    }

    public void removeItem(UploadDetail uploadDetail) {
        for(UploadDetail detail : mRunningTaskList.keySet()) {
            // Entries are matched by uniqueId rather than equals, and cancel(true) interrupts the
            // upload if it is already running.
            if(detail.uniqueId == uploadDetail.uniqueId) {
                Future future = mRunningTaskList.get(detail);
                future.cancel(true);
                mRunningTaskList.remove(detail);
                // Breaking right after the removal stops the keySet iteration, which would
                // otherwise throw ConcurrentModificationException on the next step.
                break;
            }
        }
    }

    private static class BackgroundThreadFactory implements ThreadFactory {
        private static int sTag = 1;

        public Thread newThread(Runnable runnable) {
            Thread result = new Thread(runnable);
            result.setName("CustomThread" + sTag);
            result.setPriority(Thread.MAX_PRIORITY);
            // Exceptions thrown by submitted callables are caught into their Future, so this
            // handler only sees errors raised outside them.
            result.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                public void uncaughtException(Thread th, Throwable ex) {
                    // Uncaught exceptions from worker threads are swallowed to prevent a crash.
                }
            });
            return result;
        }
    }
}
