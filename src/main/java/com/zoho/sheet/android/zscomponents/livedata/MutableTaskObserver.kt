package com.zoho.sheet.android.zscomponents.livedata

import androidx.lifecycle.MutableLiveData

/**
 * LiveData that holds its task from the start; TaskObserver re-posts the task through it whenever
 * the task's status changes. The task it starts with is not a delivery of its own: observers get
 * the posts only, so a post pending when an observer starts reaches it once.
 */
open class MutableTaskObserver<T>(private val initial: T?) : MutableLiveData<T>() {
    override fun getValue(): T? = super.getValue() ?: initial
}
