package com.zoho.sheet.android.zscomponents.livedata

import androidx.lifecycle.MutableLiveData

/**
 * LiveData that starts with a value; TaskObserver re-posts its task through it whenever the
 * task's status changes.
 */
open class MutableTaskObserver<T>(value: T?) : MutableLiveData<T>(value)
