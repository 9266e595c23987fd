package com.zoho.sheet.android.reader.feature.dialogevents.alerts;

import com.zoho.sheet.android.reader.task.base.AbstractBaseTask;
import com.zoho.sheet.android.zscomponents.dialog.ZSAlertDialogEvent;

/** Carries the task that failed, so that the dialog's reload button can retry it. */
public class DocStoppedWorkingDialogEvent extends ZSAlertDialogEvent {
    private final AbstractBaseTask<?> task;

    public DocStoppedWorkingDialogEvent(AbstractBaseTask<?> task) {
        this.task = task;
    }

    public AbstractBaseTask<?> getTask() {
        return task;
    }
}
