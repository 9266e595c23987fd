package com.zoho.sheet.android.reader.task.base;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.zoho.sheet.android.viewer.BR;

/**
 * Base of every reader task. taskStatus is observable: TaskObserver re-emits the task when it
 * changes (0 = running or not started, 1 = done); getResult is read once the status is 1.
 */
public abstract class AbstractBaseTask<R> extends BaseObservable {

    private int taskStatus;

    @Bindable
    public int getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
        notifyPropertyChanged(BR.taskStatus);
    }

    public abstract R getResult();

    /** Runs the task again; tasks that can be retried override this. */
    public void retry() {
    }

    /** Stops the task; tasks that can be cancelled override this. */
    public void cancel() {
    }

    /** The input of one task run; each task declares the accessors it reads. */
    public static abstract class PrincipleData {
    }

    /** The outcome of one task run. */
    public static abstract class PrincipleResult {
    }
}
