/*
 * Builds the query parameters and target URL for one reader request against a workbook. Setting
 * action loads that action's ActionProperties, takes its ordered parameter names and clears the
 * map. setParameters then supplies values in the same order. toMap pairs names with values and
 * adds document, remote-user, session and tab entries from the injected workbook and
 * UserDataContainer. getURL picks the endpoint from the same workbook state and the injected
 * resource id, while toString and toJsonString only format what the map holds now.
 */
package com.zoho.sheet.android.reader.network

import android.content.Context

import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.reader.data.UserDataContainer
import com.zoho.sheet.android.reader.network.useraction.ActionProperties
import com.zoho.sheet.android.utils.NetworkUtil
import com.zoho.sheet.android.utils.ZSLogger

import javax.inject.Inject
import javax.inject.Named

/**
 * resourceId is read only by getURL, where it keys the published and cookbook URLs for workbooks
 * that are not remote.
 */
class RequestParameters @Inject constructor(@Named("rid") var resourceId: StringBuffer) {

    var opType: Int = 0
    /**
     * Assigning action, even the same value, replaces the map, so entries from an earlier request
     * are dropped; a null action still builds ActionProperties for 0.
     */
    var action: Int? = null
        set(value) {
            reset()
            field = value
            actionProps = ActionProperties(value ?: 0)
            params = actionProps?.params
        }
    var params: List<String>? = null
    var valueAry: List<String?>? = null
    /**
     * Only the action setter clears this map; toMap writes into it without clearing, so a second
     * call keeps earlier entries and overwrites matching keys.
     */
    var map: HashMap<String, String> = HashMap()
    var actionProps: ActionProperties? = null

    @Inject
    lateinit var workbook: Workbook

    private fun reset() {
        map = HashMap()
    }

    private fun getParametersAsMap() {
        try {
            // If the workbook was never injected, nothing is added and toMap returns the map
            // unchanged.
            if (::workbook.isInitialized) {
                val accessType = workbook.getAccessType()
                // params and valueAry are read by the same index, so valueAry must be set and at
                // least as long as params, or this throws.
                if (!params!!.isEmpty()) {
                    for (index in params!!.indices) {
                        val key = params!![index]
                        ZSLogger.LOGD("RequestParameters", "getParametersAsMap $valueAry")
                        val value = valueAry!![index]
                        // A value rejected by hasValue leaves no key at all, while an accepted
                        // null is sent as an empty string.
                        if (hasValue(key, value)) {
                            map[key] = value ?: ""
                        }
                    }
                }
                if(workbook.isRemote()){
                    workbook.getDocId()?.let{
                        map["doc"] = it
                    }
                }
                if (actionProps!!.isDocSpecificUrl) {
                    addDocParams()
                }
                if (workbook.isRemote()) {
                    // With neither a remote zuid nor a signed-in user zuid the method returns
                    // here, so tabType, rsid and utid are not added on that call.
                    var zuid = workbook.getRemoteZuid() ?: UserDataContainer.getInstance().userZuid
                        ?: return
                    map["RMNAME"] = zuid
                    if (accessType == "auth_remote") {
                        workbook.getResponseKey()?.let {
                            map["rid"] = it
                        }
                    }
                }
                map["tabType"] = "cached"
                if (UserDataContainer.getInstance().rawClientId != null) {
                    map["rsid"] = UserDataContainer.getInstance().rawClientId!!
                }
                workbook.getTabId()?.let {
                    map["utid"] = it
                }
            }
        }catch (e : Workbook.NullException){
            e.printStackTrace()
        }
    }

    fun addDocParams() {
        map["proxyURL"] = actionProps!!.url
        map["action"] = "" + this.action
    }


    /**
     *
     * no need to send params with no value except, new sheet name creation - 213 , cell value - 0
     *
     */
    fun hasValue(key: String, value: String ?): Boolean {
        // Example: action 0, key cellValue and value "null" keeps the literal text; action 213,
        // key newDocName and value null sends the key empty; any other null or "null" value is
        // dropped.
        return if (value == null || value == "null") {
            if (value != null && action != null && action == 0 && key == "cellValue") {
                return true
            } else {
                return (action !=null && action == 213 && key == "newDocName") // add param for newDoc
            }
        } else {
            true
        }
    }

    /**
     * It return request parameters as map
     */
    fun toMap(): HashMap<String, String> {
        this.getParametersAsMap()
        return map
    }

    fun setParameters(requestParams: List<String?>?) {
        this.valueAry = requestParams
    }

    fun getURL(context: Context?): String? {
        var url: String? = null
        if (context != null) {
            try {
                // Under this switch, remote workbooks use the sheet path by access identity and
                // doc id when signed in, or officeapi/v1 with the doc id otherwise; local ones use
                // published or cookbook URLs. The other scheme joins the access identity with the
                // doc id for remote or the resource id for local.
                if (NetworkUtil.switch_new_url) {
                    if (workbook.isRemote()) {
                        val iamInstance: IAMOAuth2SDK = IAMOAuth2SDK.getInstance(context)
                        if (iamInstance.isUserSignedIn) {
                            url = NetworkUtil.getSheetsUrl(context).append("/sheet")
                                .append("/").append(workbook.getAccessIdentity())
                                .append(workbook.getDocId()).toString()
                        } else {
                            url = NetworkUtil.getSheetsUrl(context).append("/sheet")
                                .append("/officeapi/v1").append("/").append(workbook.getDocId())
                                .toString()
                        }

                    } else {
                        url = if (workbook.isPublishedDoc()) {
                            val key: String = resourceId.toString()
                            NetworkUtil.getPublishedDocUrl(context, key)
                        } else {
                            val key: String = resourceId.toString()
                            NetworkUtil.getCookbookUrl(context, key, null, null)
                        }
                    }
                } else {
                    url = NetworkUtil.getSheetsUrl(context.getApplicationContext()).toString() + "/sheet" + "/" + workbook.getAccessIdentity() + (if (workbook.isRemote()) workbook.getDocId() else workbook.getResourceId())

                }
            }catch (e : Workbook.NullException){
                // A workbook NullException is only logged, so the caller gets null here, just as
                // for a null context.
                ZSLogger.LOGD("RequestParameters","getURL ${e.message}")
            }
        }
        return url
    }

    override fun toString(): String {
        val it = map.entries.iterator()
        val response_str = StringBuffer()
        while (it.hasNext()) {
            val pair = it.next() as Map.Entry<*, *>
            response_str.append(" " + pair.key + " = " + pair.value + " \n")
        }
        return response_str.toString()
    }

    fun toJsonString(): String {
        val it = map.entries.iterator()
        val response_str = StringBuffer()
        response_str.append("{")
        while (it.hasNext()) {
            val pair = it.next() as Map.Entry<*, *>
            // Each key and value is wrapped in single quotes as they are, with commas only between
            // entries, for example {'a':'1','b':'2'}.
            response_str.append("'" + pair.key + "':'" + pair.value + "'")
            if (it.hasNext()) {
                response_str.append(",")
            }
        }
        response_str.append("}")
        return response_str.toString()
    }


}
