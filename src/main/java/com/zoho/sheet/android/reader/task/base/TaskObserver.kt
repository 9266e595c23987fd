/*
 * Holds a task and reposts it whenever that task's taskStatus bindable property changes, using a
 * data-binding callback attached to the current task. setValue moves the callback from the old
 * task to the new one, so only the held task is watched. Both the constructor and setValue require
 * a non-null task.
 */
package com.zoho.sheet.android.reader.task.base

import androidx.databinding.Observable
import androidx.databinding.library.baseAdapters.BR
import com.zoho.sheet.android.zscomponents.livedata.MutableTaskObserver

class TaskObserver<T : AbstractBaseTask<*>?> : MutableTaskObserver<T> {

    var propertyChangedCallback: Observable.OnPropertyChangedCallback
    constructor(value: T?) : super(value) {
        propertyChangedCallback = object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable, propertyId: Int) {
                // Changes to any other property are ignored.
                if (BR.taskStatus == propertyId) {
                    @Suppress("UNCHECKED_CAST")
                    postValue(sender as T)
                }
            }
        }
        value!!.addOnPropertyChangedCallback(propertyChangedCallback)
    }
    override fun setValue(value: T) {
        // Detaching from the old task stops its status changes from reposting a task that is no
        // longer held.
        this.value?.removeOnPropertyChangedCallback(propertyChangedCallback)
        super.setValue(value)
        value!!.addOnPropertyChangedCallback(propertyChangedCallback)
    }
}
