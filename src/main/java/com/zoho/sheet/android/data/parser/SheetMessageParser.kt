/*
 * Turns a clipboard message string into a range clip or a sheet clip and reports it to a
 * SheetMessageParserListener, or asks the listener to drop its clip data. parseMessage selects the
 * clip object into cc, parseCopyClipboard chooses the clip kind and fills it through
 * parseRangeClip or parseSheetClip, and updateClip adds the shared document fields before calling
 * the listener. The steps pass state through fields, so serverClipType and inopAvailabilityStatus
 * must be set before updateClip reads them. JSON errors after the message string itself is parsed
 * are printed or ignored, not thrown.
 */
package com.zoho.sheet.android.data.parser

import com.zoho.sheet.android.data.workbook.range.RangeImpl
import com.zoho.sheet.android.data.workbook.range.type.serverclip.RangeServerClip
import com.zoho.sheet.android.data.workbook.range.type.serverclip.RangeServerClipImpl
import com.zoho.sheet.android.data.workbook.range.type.serverclip.ServerClip
import com.zoho.sheet.android.data.workbook.range.type.serverclip.SheetServerClip
import com.zoho.sheet.android.data.workbook.range.type.serverclip.SheetServerClipImpl
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class SheetMessageParser {
    var listener: SheetMessageParserListener? = null
    var responseObject: JSONObject? = null
    /**
     * Holds the clip object: either the nested cC object, or the whole message when rtc sits at
     * its top level.
     */
    var cc: JSONObject? = null
    var rtc: JSONObject? = null
    var stc: JSONArray? = null
    var serverClipType:String? = null
    /**
     * Set only by parseRangeClip; true when the clip carried an inop value.
     */
    var inopAvailabilityStatus:Boolean= false

    public fun parseMessage(message:String, isFromPostDocLoad:Boolean){
        responseObject = JSONObject(message)
        // A paste action clears both clip fields and tells the listener to remove clip data after
        // the paste; nothing else in the message is read.
        if(responseObject!!.has("pasteAction")){
            rtc = null
            stc = null
            listener?.removeClipData(true)
            return
        }
        if (responseObject!!.has("cC")) {
            try {
                cc = responseObject!!.getJSONObject("cC")
                parseCopyClipboard(isFromPostDocLoad)
            }
            catch (e: JSONException) {
                // cC may instead be a boolean: false removes the clip data and true does nothing.
                // A JSONException thrown inside parseCopyClipboard also lands here, where
                // getBoolean fails on the object and the failure is ignored.
                try {
                    if(!responseObject!!.getBoolean("cC")) {
                        listener?.removeClipData(false)
                    }
                } catch (e: Exception) {
                }
            }
        }
        else if (responseObject!!.has("rtc")) {
            try {
                cc = responseObject
                parseCopyClipboard(isFromPostDocLoad)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    private fun parseCopyClipboard(isFromPostDocLoad: Boolean) {
        //Range type / sheet type
        if(cc!!.has("rtc")){
            rtc = cc!!.getJSONObject("rtc")
            stc = null
            val serverClip = RangeServerClipImpl()
            parseRangeClip(serverClip)
            serverClipType = "Range"
            // updateClip runs even if parseRangeClip stopped early on a JSONException, so the
            // listener can receive a partly filled clip.
            updateClip(serverClip, isFromPostDocLoad)
        }
        else if(cc!!.has("stc")){
            rtc = null
            stc = cc!!.getJSONArray("stc")
            val serverClip = SheetServerClipImpl()
            parseSheetClip(serverClip)
            serverClipType = "Sheet"
            updateClip(serverClip, isFromPostDocLoad)
        }
        else {
            rtc = null
            stc = null
            listener?.removeClipData(false)
        }
    }

    /**
     * rsid is optional, while rid, docId, dn, sn, ts, fl and ccttl are required; a missing one
     * ends the method before the listener is called.
     */
    private fun updateClip(serverClip: ServerClip, isFromPostDocLoad:Boolean) {

        try{
            if (cc!!.has("rsid")) {
                serverClip.setRsid(cc!!.getString("rsid"))
            }
            serverClip.setResourceId(cc!!.getString("rid"))
            serverClip.setDocId(cc!!.getString("docId"))
            serverClip.setDocName(cc!!.getString("dn"))
            serverClip.setSheetName(cc!!.getString("sn"))
            serverClip.setTimeStamp(cc!!.getLong("ts"))
            serverClip.setLanguage(cc!!.getString("fl"))
            serverClip.setCopyClip_TimeToLive(cc!!.getInt("ccttl"))
            listener?.serverClipData(serverClipType!!,inopAvailabilityStatus,serverClip, isFromPostDocLoad)
        }
        catch(e:JSONException){
            e.printStackTrace()
        }
    }

    private fun parseRangeClip(rangeServerClip: RangeServerClip) {
        try{
            var rangeList = mutableListOf<RangeImpl<Any>>()
            // Only the first inner array of rangeList is used, and each object in it becomes one
            // RangeImpl built from sr, sc, er and ec in that order, so [[{..},{..}]] yields two
            // ranges.
            var ranges = cc!!.getJSONArray("rangeList").getJSONArray(0)!!
            for (i  in 0 until ranges.length()){
                var range = ranges.getJSONObject(i)
                rangeList.add(RangeImpl(
                        range.getInt("sr"),
                        range.getInt("sc"),
                        range.getInt("er"),
                        range.getInt("ec")
                ))
            }
            rangeServerClip.setRange(rangeList)
            // sheetList may be nested as [[id]] or flat as [id]. The flat form makes
            // getJSONArray(0) fail, so it is read again as a flat array. A missing sheetList
            // leaves the sheet id unset.
            try {
                rangeServerClip.setSheetId(cc!!.getJSONArray("sheetList").getJSONArray(0).getString(0))
            }
            catch (e:JSONException){
                if(cc!!.has("sheetList")) {
                    rangeServerClip.setSheetId(cc!!.getJSONArray("sheetList").getString(0))
                }
            }

            if(cc!!.has("inop")){
                rangeServerClip.setInsertOption(cc!!.getBoolean("inop"))
                inopAvailabilityStatus = true
            }
            else{
                inopAvailabilityStatus = false
            }
            rangeServerClip.setInsertType()
            rangeServerClip.setAction(cc!!.getInt("a"))
            // Action 760 marks the clip as a copy and 761 as a cut; any other action leaves both
            // flags unchanged.
            if(rangeServerClip.action==760) rangeServerClip.isCopy = true
            else if (rangeServerClip.action==761) rangeServerClip.isCut = true
        }
        catch(e:JSONException){
            e.printStackTrace()
        }

    }

    private fun parseSheetClip(sheetServerClip: SheetServerClip) {
        try{
            // The first stc entry is used both as the stc value and as the sheet id.
            sheetServerClip.setStc(cc!!.getJSONArray("stc").get(0).toString())
            sheetServerClip.setSheetId(cc!!.getJSONArray("stc").get(0).toString())
            sheetServerClip.setAction(cc!!.getInt("a"))
        }
        catch(e:JSONException){
            e.printStackTrace()
        }

    }

     interface SheetMessageParserListener{
        fun serverClipData(serverClipType: String, inopAvailabilityStatus: Boolean, serverClip: ServerClip, isFromPostDocLoad: Boolean)
        fun removeClipData(removeAfterPaste: Boolean)
    }


}
