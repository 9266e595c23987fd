/*
 * Runs a find against an offline workbook and reports the matched cell to a subscriber. A caller
 * first passes the search inputs to create, then calls subscribe, which stores the subscriber and
 * runs the search at once. The inputs become a Find action, which is written into the shared
 * requestParameters and turned into JSON. That JSON picks the offline container by its "rid" and
 * is passed to UserAction.execute. The row, column and sheet in the reply go back as a
 * FindOfflineServiceResult: code 200 with the position, code 200 with -1 positions when nothing
 * came back, or code 500 on any exception.
 */
package com.zoho.sheet.android.editor.service.web.search

import android.content.Context

import com.zoho.sheet.action.UserAction
import com.zoho.sheet.android.data.workbook.range.selection.ActiveInfo
import com.zoho.sheet.android.offline.data.ZSheetOfflineContainer
import com.zoho.sheet.android.reader.network.RequestParameters
import com.zoho.sheet.android.reader.network.useraction.actionObject.Find
import com.zoho.sheet.android.reader.service.AbstractBaseService
import com.zoho.sheet.android.reader.service.BaseService
import com.zoho.sheet.android.utils.ZSLogger

import javax.inject.Inject

import org.json.JSONObject

class FindOfflineService @Inject constructor() : AbstractBaseService<FindOfflineService.FindOfflineServiceSubscription>(), BaseService< FindOfflineService.FindOfflineServiceResource > {

    /**
     * Each find overwrites this object's action and values, so it holds only the latest request.
     */
    @Inject
    lateinit var requestParameters : RequestParameters

    /**
     * Set by create. subscribe reads it, so create must run first.
     */
    lateinit var serviceResource: FindOfflineServiceResource

    /**
     * The search runs on the calling thread, so the subscriber's onComplete is called before this
     * returns.
     */
    override fun subscribe(subscription: FindOfflineServiceSubscription): FindOfflineService {
        super.setSubscriber(subscription)
        executeFindAction()
        return this
    }

    override fun create(data: FindOfflineServiceResource): FindOfflineService {
        serviceResource = data
        return this
    }

    private fun executeFindAction() {

        // Built outside the try, so an exception thrown here is not turned into a 500 result and
        // reaches the caller of subscribe.
        val actionObject = Find(serviceResource.resourceId, serviceResource.activeSheetId, serviceResource.startRow, serviceResource.startCol, serviceResource.textToFind,
                serviceResource.isNext, serviceResource.isCaseSensitive, serviceResource.isExactMatch, serviceResource.traverseMode , serviceResource.activeInfo, serviceResource.activeInfoMap)

        requestParameters.action = actionObject.action
        requestParameters.valueAry = actionObject.values
        requestParameters.toMap()

        try {
            // The JSON text is the payload UserAction.execute receives, and its "rid" value
            // selects which offline workbook container to search.
            var s: String? = requestParameters.toJsonString()
            var json = JSONObject(s)
            val findOfflineReaderContainer = ZSheetOfflineContainer.getOfflineWorkbookContainer(json.getString("rid"))
            var result: String? = null
            // Only user actions are run against the offline workbook
            if (json.has("proxyURL") && (json.getString("proxyURL") == "useraction")) {
                result = UserAction.execute(findOfflineReaderContainer, json.toString())
            }
            // A null result (the proxyURL was not "useraction") and an empty string both go to the
            // else branch.
            if (result != null && (result.length != 0)) {
                var jsonObjectRes = JSONObject(result)
                // getInt throws if "row" or "col" is missing. The catch below then sends a 500
                // result.
                val newRowValue = jsonObjectRes.getInt("row")
                val newColValue = jsonObjectRes.getInt("col")

                var foundSheetName: String? = null

                // -1 in either coordinate means no match, and "sheet" is read only when both are
                // set. For example, row 4 and col -1 leave the sheet name null and never touch
                // "sheet".
                if (newRowValue != -1 && newColValue != -1) {
                    foundSheetName = jsonObjectRes.getString("sheet")
                }

                // Code 200 with the parsed position. The raw reply string is kept as the response.
                getSubscriber()!!.onComplete(object : FindOfflineServiceResult() {
                    private var storedSheetName: String? = null
                    private var storedNewRow: Int = -1
                    private var storedNewCol: Int = -1
                    private var storedIsNext: Boolean = false

                    override fun getResultCode(): Int {
                        return 200
                    }

                    override fun getResponse(): String? {
                        return result
                    }

                    // Getters report the found position; setters only record values
                    override fun getSheetName(): String? {
                        return foundSheetName
                    }

                    // Reports the direction from the request, not any value assigned later.
                    override var isNext: Boolean
                        get() = serviceResource.isNext
                        set(value) {
                            storedIsNext = value
                        }

                    override var newRow: Int
                        get() = newRowValue
                        set(value) {
                            storedNewRow = value
                        }

                    override var newCol: Int
                        get() = newColValue
                        set(value) {
                            storedNewCol = value
                        }

                    override fun setSheetName(sheetName: String?) {
                        this.storedSheetName = sheetName
                    }


                });
            } else {
                // Code 200 with a null response and -1 positions. The subscriber can tell this is
                // not a match from newRow and newCol.
                getSubscriber()!!.onComplete(object : FindOfflineServiceResult() {
                    private var storedSheetName: String? = null
                    override var newRow: Int = -1
                    override var newCol: Int = -1
                    override var isNext: Boolean = false

                    override fun getResultCode(): Int {
                        return 200
                    }

                    override fun getResponse(): String? {
                        return null
                    }

                    override fun getSheetName(): String? {
                        return storedSheetName
                    }

                    override fun setSheetName(sheetName: String?) {
                        this.storedSheetName = sheetName
                    }
                })
            }

        } catch (e: Exception) {
            // Reached by JSON parsing errors, a failed container lookup or a failing action
            // execution inside the try.
            ZSLogger.LOGD("FindAction", "Exception on executing actions $e")
            // Code 500 with -1 positions and a null response. The sheet name stays null unless
            // setSheetName is called.
            getSubscriber()!!.onComplete(object : FindOfflineServiceResult() {
                private var storedSheetName: String? = null
                override var newRow: Int = -1
                override var newCol: Int = -1
                override var isNext: Boolean = false

                override fun getResultCode(): Int {
                    return 500
                }

                override fun getResponse(): String? {
                    return null
                }

                override fun getSheetName(): String? {
                    return storedSheetName
                }

                override fun setSheetName(sheetName: String?) {
                    this.storedSheetName = sheetName
                }
            })
        }

    }

    /**
     * Inputs to one search: the workbook and sheet ids, the start cell, the text, the direction
     * and match options, the traverse mode and the active selection info. They reach Find in the
     * order listed here.
     */
    public abstract class FindOfflineServiceResource : AbstractBaseService.ServiceResource() {
        abstract val resourceId: String
        abstract val activeSheetId: String
        abstract val startRow: Int
        abstract val startCol: Int
        abstract val textToFind: String
        abstract val isNext: Boolean
        abstract val isCaseSensitive: Boolean
        abstract val isExactMatch: Boolean
        abstract val traverseMode: Int
        abstract val activeInfo: ActiveInfo
        abstract val activeInfoMap: Map<String, ActiveInfo>
        abstract val context: Context
    }

    /**
     * Gets the outcome of each search through onComplete, whether it succeeded, found nothing or
     * failed.
     */
    public abstract class FindOfflineServiceSubscription : AbstractBaseService.Subscription<FindOfflineServiceResult>() {
        abstract fun onComplete(serviceResult: FindOfflineServiceResult)
    }

    /**
     * Outcome of a search. newRow and newCol equal -1 when no match was found.
     */
    public abstract class FindOfflineServiceResult : AbstractBaseService.ServiceResult() {
        abstract fun getResponse(): String?
        abstract fun getSheetName(): String?
        abstract fun setSheetName(sheetName: String?)
        abstract var newRow: Int
        abstract var newCol: Int
        abstract var isNext: Boolean
    }
}
