package com.zoho.sheet.android.reader.task.base;

/** A task is prepared with its data D, then dispatched. */
public interface BaseTask<D extends AbstractBaseTask.PrincipleData> {
    BaseTask<?> prepare(D data);

    void dispatch();
}
