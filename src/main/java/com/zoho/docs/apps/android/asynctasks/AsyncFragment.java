/*
 * Hosts an AbstractTask inside a retained Fragment so the task runs once and reports to whichever
 * callback owner is currently attached. setTask and setParams must be called before the fragment
 * is created. onAttach picks the target fragment, or else the activity, as the callback; onCreate
 * starts the task on first creation only; and onDetach clears the callback.
 */
package com.zoho.docs.apps.android.asynctasks;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zoho.docs.apps.android.intefaces.AsyncFragmentCallbacks;

public class AsyncFragment<X, Y, Z> extends Fragment {

    private AsyncFragmentCallbacks fragmentCallbacks;
    private AbstractTask<X, Y, Z> task;
    private X[] params;

    public void setTask(AbstractTask<X, Y, Z> task) {
        this.task = task;
    }

    public void setParams(X... params) {
        this.params = params;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        // A non-null savedInstanceState means the fragment is being restored, so the task is not
        // started again. The task is started with plain execute, not executingTask.
        if (savedInstanceState == null) {
            if (task != null) {
                task.setAsyncFragmentCallbacks(fragmentCallbacks);
                task.execute(params);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (getTargetFragment() instanceof AsyncFragmentCallbacks) {
            setFragmentCallback((AsyncFragmentCallbacks) getTargetFragment());
        } else if (activity instanceof AsyncFragmentCallbacks) {
            setFragmentCallback((AsyncFragmentCallbacks) activity);
        }
    }

    private void setFragmentCallback(AsyncFragmentCallbacks fragmentCallbacks) {
        this.fragmentCallbacks = fragmentCallbacks;
        if (task != null) {
            task.setAsyncFragmentCallbacks(fragmentCallbacks);
        }
    }

    public void cancelTask(boolean flag) {
        task.cancel(flag);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        setFragmentCallback(null);
    }
}
