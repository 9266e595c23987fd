/*
 * Computes a quick-function value for the status bar over a range, using either an offline service
 * or a web service. A caller stores the request with prepare, which sets status 0, then calls
 * dispatch, which wraps the request in the chosen service's resource object and subscribes. The
 * completion callback wraps the service result in a task result and sets status 1, so getResult is
 * only usable once status is 1. taskData is state shared by all three branches. Each resource
 * override reads it at the moment the service calls, so a prepare made while a request is still
 * pending changes what that service sees.
 */
package com.zoho.sheet.android.reader.task.statusbar

import android.content.Context

import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.selection.ActiveInfo
import com.zoho.sheet.android.reader.feature.statusbar.Function
import com.zoho.sheet.android.reader.service.offline.statusbar.QuickFunctionComputationOfflineService
import com.zoho.sheet.android.reader.service.web.statusbar.QuickFunctionComputationWebService
import com.zoho.sheet.android.reader.task.base.AbstractBaseTask
import com.zoho.sheet.android.reader.task.base.BaseTask

import javax.inject.Inject

class QuickFunctionComputationTask @Inject constructor() :
    AbstractBaseTask<QuickFunctionComputationTask.QuickFunctionComputationTaskResult>(),
    BaseTask<QuickFunctionComputationTask.QuickFunctionComputationTaskData> {

    /**
     * Assigned inside a service callback, whatever code it reports. Reading it before then
     * throws, since it is lateinit.
     */
    lateinit var taskResult: QuickFunctionComputationTaskResult
    /**
     * Set only by prepare. Calling dispatch before any prepare throws, since the property is
     * lateinit. The resource objects built in dispatch keep no copy of its values.
     */
    lateinit var taskData: QuickFunctionComputationTaskData

    /**
     * Field-injected. Used for every offline request and for online requests whose data is already
     * available.
     */
    @Inject
    lateinit var quickfunctionComputationOfflineService: QuickFunctionComputationOfflineService

    /**
     * Field-injected. Used only when taskData is online and isDataAvailable is false.
     */
    @Inject
    lateinit var quickfunctionComputationWebService: QuickFunctionComputationWebService

    /**
     * Replaces taskData and resets status to 0. A taskResult from an earlier dispatch stays
     * assigned until a new result replaces it.
     */
    override fun prepare(data: QuickFunctionComputationTaskData): BaseTask<*> {
        this.taskData = data
        this.setTaskStatus(0)
        return this
    }

    // Online requests without locally available data go to the web service; all others are computed offline.
    override fun dispatch() {
        // isOffline is checked first, so isDataAvailable matters only online. For example, offline
        // with no data goes offline, online with no data goes to the web, and online with data
        // goes offline.
        if (taskData.isOffline()) {
            // Every override forwards to taskData when called instead of capturing values now.
            quickfunctionComputationOfflineService.create(object : QuickFunctionComputationOfflineService.QuickFunctionComputationOfflineServiceResource() {
                override fun isDataAvailable(): Boolean {
                    return taskData.isDataAvailable()
                }

                override fun rid(): String {
                    return taskData.rid()
                }

                override fun sheetId(): String {
                    return taskData.sheetId()
                }

                override fun range(): Range<Any> {
                    return taskData.range()
                }

                override fun context(): Context {
                    return taskData.context()
                }

                override fun isOffline(): Boolean {
                    return taskData.isOffline()
                }
            })
                .subscribe(object : QuickFunctionComputationOfflineService.QuickFunctionComputationOfflineServiceSubscription() {
                    override fun onComplete(serviceResult: QuickFunctionComputationOfflineService.QuickFunctionComputationOfflineServiceResult) {
                        // Every code produces a result, so the caller can read the code
                        // through getResultCode.
                        run {
                            // Each getter delegates to serviceResult on every call, so the task
                            // result mirrors the service result and does not copy it.
                            taskResult = object : QuickFunctionComputationTaskResult() {
                                override fun getResult(): Function? {
                                    return serviceResult.getResult()
                                }

                                override fun getResultCode(): Int {
                                    return serviceResult.getResultCode()
                                }
                            }
                            // Status is raised only after taskResult is assigned, so a caller that
                            // waits for status 1 always finds a result.
                            setTaskStatus(1)
                        }
                    }

                })
        } else {
            if (!taskData.isDataAvailable()) {
                // The web resource forwards activeInfoMap, which none of the offline resources in
                // this method pass on.
                quickfunctionComputationWebService.create(object : QuickFunctionComputationWebService.QuickFunctionComputationWebServiceResource() {
                    override fun isOffline(): Boolean {
                        return taskData.isOffline()
                    }

                    override fun isDataAvailable(): Boolean {
                        return taskData.isDataAvailable()
                    }

                    override fun rid(): String {
                        return taskData.rid()
                    }

                    override fun sheetId(): String {
                        return taskData.sheetId()
                    }

                    override fun range(): Range<Any> {
                        return taskData.range()
                    }

                    override fun context(): Context {
                        return taskData.context()
                    }

                    override fun activeInfoMap(): Map<String, ActiveInfo> {
                        return taskData.activeInfoMap()
                    }
                })
                    .subscribe(object : QuickFunctionComputationWebService.QuickFunctionComputationWebServiceSubscription() {
                        override fun onComplete(serviceResult: QuickFunctionComputationWebService.QuickFunctionComputationWebServiceResult) {
                            // Same handling as the offline callbacks.
                            run {
                                taskResult = object : QuickFunctionComputationTaskResult() {
                                    override fun getResult(): Function? {
                                        return serviceResult.getResult()
                                    }

                                    override fun getResultCode(): Int {
                                        return serviceResult.getResultCode()
                                    }
                                }
                                setTaskStatus(1)
                            }
                        }

                    })
            }else{
                // Same offline resource and callback as the first branch, but here isOffline
                // reports false to the service, because this branch is reached only for online
                // requests.
                quickfunctionComputationOfflineService.create(object : QuickFunctionComputationOfflineService.QuickFunctionComputationOfflineServiceResource() {
                    override fun isDataAvailable(): Boolean {
                        return taskData.isDataAvailable()
                    }

                    override fun rid(): String {
                        return taskData.rid()
                    }

                    override fun sheetId(): String {
                        return taskData.sheetId()
                    }

                    override fun range(): Range<Any> {
                        return taskData.range()
                    }

                    override fun context(): Context {
                        return taskData.context()
                    }

                    override fun isOffline(): Boolean {
                        return taskData.isOffline()
                    }
                })
                    .subscribe(object : QuickFunctionComputationOfflineService.QuickFunctionComputationOfflineServiceSubscription() {
                        override fun onComplete(serviceResult: QuickFunctionComputationOfflineService.QuickFunctionComputationOfflineServiceResult) {
                            run {
                                taskResult = object : QuickFunctionComputationTaskResult() {
                                    override fun getResult(): Function? {
                                        return serviceResult.getResult()
                                    }

                                    override fun getResultCode(): Int {
                                        return serviceResult.getResultCode()
                                    }
                                }
                                setTaskStatus(1)
                            }
                        }

                    })
            }
        }
    }

    /**
     * Call only after status 1 from a dispatch. Until a service callback completes, taskResult is unset
     * and this throws.
     */
    override fun getResult(): QuickFunctionComputationTaskResult {
       return taskResult
    }

    /**
     * Implemented by the caller. The task calls these getters lazily through the service
     * resources. activeInfoMap is read only on the web path.
     */
    abstract class QuickFunctionComputationTaskData : AbstractBaseTask.PrincipleData(){

        abstract fun isOffline(): Boolean
        abstract fun isDataAvailable(): Boolean
        abstract fun rid(): String
        abstract fun sheetId(): String
        abstract fun range(): Range<Any>
        abstract fun context(): Context
        abstract fun activeInfoMap(): Map<String, ActiveInfo>

    }

    /**
     * getResult is nullable, so a task that completed with status 1 may still carry no Function.
     * Check getResultCode before using the value.
     */
    abstract class QuickFunctionComputationTaskResult : AbstractBaseTask.PrincipleResult(){

        abstract fun getResult() : Function?
        abstract fun getResultCode(): Int

    }


}
