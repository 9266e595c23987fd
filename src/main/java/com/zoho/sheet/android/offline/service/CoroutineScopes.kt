package com.zoho.sheet.android.offline.service

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/** The scope a service launches its work in; results come back on the main thread, as in the other services. */
fun createCoroutineScope(): CoroutineScope = CoroutineScope(Dispatchers.Main)
