/*
 * Turns a sheet id, a cell range and the active cell into a positional parameter list for a copy
 * action. It writes that list, together with the action id, into an injected RequestParameters
 * object. create stores the resource, and subscribe stores the subscription and runs the
 * conversion at once, so create must come first or the lateinit resource throws. copy only assigns
 * the action and valueAry fields of requestParameters.
 */
package com.zoho.sheet.android.reader.service.offline.contextmenu

import com.zoho.sheet.android.data.workbook.range.RangeImpl
import com.zoho.sheet.android.data.workbook.range.selection.ActiveInfo
import com.zoho.sheet.android.reader.network.RequestParamConstructor
import com.zoho.sheet.android.reader.network.RequestParameters
import com.zoho.sheet.android.reader.service.AbstractBaseService
import com.zoho.sheet.android.reader.service.BaseService

import javax.inject.Inject

import org.json.JSONArray

class CopyOfflineService @Inject constructor() : AbstractBaseService<CopyOfflineService.CopyOfflineServiceSubscription>(), BaseService<CopyOfflineService.CopyOfflineServiceResource> {

    lateinit var resource: CopyOfflineServiceResource
    lateinit var subscription: CopyOfflineServiceSubscription
    /**
     * Filled in by the injector; reading it on an instance that was not built through injection
     * throws, because it is lateinit.
     */
    @Inject lateinit var requestParameters: RequestParameters

    override fun create(data: CopyOfflineServiceResource): CopyOfflineService {
        this.resource = data

        return this
    }

    override fun subscribe(subscription: CopyOfflineServiceSubscription): CopyOfflineService {
        this.subscription = subscription
        copy()
        return this
    }

    private fun copy() {
        // Only one sheet is involved, so this array holds a single id, from which
        // RequestParamConstructor builds its sheet list.
        val sheetArray = JSONArray().apply {
            put(resource.sheetId())
        }
        val rangeArray = JSONArray().apply {
            // The bounds are passed as start row, start column, end row and end column, in the
            // order of the RangeImpl constructor arguments.
            put(RangeImpl<Any>(resource.startRow(), resource.startCol(), resource.endRow(), resource.endCol()))
        }

        val paramConstructor = RequestParamConstructor(sheetArray)
        // Each value is identified only by its position in this list, so reordering or inserting
        // entries changes what every later slot carries.
        val valueAry = listOf(
            paramConstructor.sheetList.toString(),
            paramConstructor.getCustomRangeList(rangeArray, -1).toString(),
            paramConstructor.activeCellInActiveSheet(resource.activeInfo()).toString(),
            "false",
            "false",
            "",
            resource.resourceId(),
            resource.currentSheetName()
        )
        // Overwrites any action and values that an earlier subscribe left on the same injected
        // object.
        this.requestParameters.action = resource.actionId()
        this.requestParameters.valueAry = valueAry
    }

    abstract class CopyOfflineServiceSubscription : AbstractBaseService.Subscription<CopyOfflineServiceResult>() {
        abstract fun onComplete(serviceResult: CopyOfflineServiceResult)
    }

    abstract class CopyOfflineServiceResult : AbstractBaseService.ServiceResult() {
        var response: String? = null
        abstract override fun getResultCode(): Int
    }

    abstract class CopyOfflineServiceResource : AbstractBaseService.ServiceResource() {
        abstract fun startRow(): Int
        abstract fun startCol(): Int
        abstract fun endRow(): Int
        abstract fun endCol(): Int
        abstract fun sheetId(): String
        abstract fun actionId(): Int
        abstract fun resourceId(): String
        abstract fun currentSheetName(): String
        abstract fun activeInfo(): ActiveInfo
    }
}
