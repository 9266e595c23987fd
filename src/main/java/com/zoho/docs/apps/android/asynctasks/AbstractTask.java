/*
 * Base class for the app's AsyncTasks: subclasses hold an activity between attach and detach, may
 * take callbacks, and can start through executingTask.
 */
package com.zoho.docs.apps.android.asynctasks;

import android.os.AsyncTask;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import com.zoho.docs.apps.android.intefaces.AsyncFragmentCallbacks;

public abstract class AbstractTask<X, Y, Z> extends AsyncTask<X, Y, Z> {

    public abstract void attach(FragmentActivity activity);

    public abstract void detach();


    public void setAsyncFragmentCallbacks(AsyncFragmentCallbacks asyncFragmentCallbacks) {

    }

    public AsyncTask<X, Y, Z> executingTask(X... obj) {
        // On Honeycomb and later, plain execute runs tasks one at a time, so the thread pool lets
        // tasks run in parallel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            return this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, obj);
        else
            return this.execute(obj);
    }
}
