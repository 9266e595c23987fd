/*
 * Evaluates a quick function over a sheet range with the injected FunctionEvaluator and passes the
 * outcome to the subscriber. Call create first to store the resource, then subscribe. subscribe
 * registers the subscriber and runs the evaluation on the calling thread, so onComplete fires
 * before subscribe returns. The evaluator is reset only when the delivered result's getResult is
 * read, not when the evaluation runs.
 */
package com.zoho.sheet.android.reader.service.offline.statusbar

import android.content.Context

import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.reader.feature.statusbar.Function
import com.zoho.sheet.android.reader.feature.statusbar.FunctionEvaluator
import com.zoho.sheet.android.reader.service.AbstractBaseService
import com.zoho.sheet.android.reader.service.BaseService

import javax.inject.Inject

class QuickFunctionComputationOfflineService @Inject constructor() :
    AbstractBaseService<QuickFunctionComputationOfflineService.QuickFunctionComputationOfflineServiceSubscription>(),
    BaseService<QuickFunctionComputationOfflineService.QuickFunctionComputationOfflineServiceResource> {
    @Inject
    lateinit var evaluator: FunctionEvaluator
    /**
     * Must be set through create before subscribe, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var resource: QuickFunctionComputationOfflineServiceResource

    override fun create(data: QuickFunctionComputationOfflineServiceResource): QuickFunctionComputationOfflineService {
        resource = data
        return this
    }

    override fun subscribe(subscription: QuickFunctionComputationOfflineServiceSubscription): QuickFunctionComputationOfflineService {
        setSubscriber(subscription)
        computeForQuickFunctions()
        return this
    }

    private fun computeForQuickFunctions() {
        // The value is captured here, once per subscribe, before the subscriber hears anything.
        val result = evaluator.evaluate(resource.sheetId(), resource.range(), resource.context(), resource.isOffline())
        getSubscriber()!!.onComplete(object : QuickFunctionComputationOfflineServiceResult() {
            override fun getResult(): Function? {
                // Every read resets the evaluator, yet each read still returns the value captured
                // above.
                evaluator.reset()
                return result
            }

            override fun getResultCode(): Int {
                // The code is always 200, even when the evaluator returned null.
                return 200
            }

        })
    }

    abstract class QuickFunctionComputationOfflineServiceSubscription :
        AbstractBaseService.Subscription<QuickFunctionComputationOfflineServiceResult>() {
        abstract fun onComplete(serviceResult: QuickFunctionComputationOfflineServiceResult)
    }

    abstract class QuickFunctionComputationOfflineServiceResource :
            ServiceResource() {
        abstract fun sheetId(): String
        abstract fun range(): Range<Any>
        abstract fun isDataAvailable(): Boolean
        abstract fun isOffline(): Boolean
        abstract fun rid(): String
        abstract fun context(): Context
    }

    abstract class QuickFunctionComputationOfflineServiceResult : ServiceResult() {
        abstract fun getResult(): Function?
    }
}
