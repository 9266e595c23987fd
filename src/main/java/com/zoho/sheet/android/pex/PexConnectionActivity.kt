/*
 * Base activity that receives an injected PexConnector and, when the network comes up, logs
 * whether that injection has happened yet.
 */
package com.zoho.sheet.android.pex

import android.os.Bundle
import com.zoho.sheet.android.common.LibBaseActivity
import com.zoho.sheet.android.utils.ZSLogger
import javax.inject.Inject

open class PexConnectionActivity : LibBaseActivity() {
    @Inject
    lateinit var pexConnector : PexConnector
    override fun onNetworkConnected() {
        super.onNetworkConnected()
        ZSLogger.LOGD("PexConnActivity","pexConnector : " + this::pexConnector.isInitialized);
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
