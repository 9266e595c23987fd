/*
 * Turns the sheet ids in sheetArray, together with selection data, into the JSON shapes sent as
 * request parameters. Most builders read sheetArray when they are called and return an empty
 * object or array when it is null or empty; sheetList returns null instead. Active-cell objects
 * use only the first sheet id, while rangeList walks every sheet id in order. JSONExceptions are
 * caught and logged inside each builder, so it returns whatever it managed to assemble.
 */
package com.zoho.sheet.android.reader.network

import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.selection.ActiveInfo
import com.zoho.sheet.android.utils.ZSLogger
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Contains methods to build the parameters required while making a request
 */
class RequestParamConstructor(var sheetArray: JSONArray?) {


    // Returns the sheet array wrapped in a JSONArray, or null when there are no sheets
    val sheetList: JSONArray?
        get() {
            val list = JSONArray()
            if (sheetArray != null) {
                if (sheetArray!!.length() > 0) {
                    // The whole array goes in as one element, so ["a","b"] becomes [["a","b"]].
                    list.put(sheetArray)
                } else {
                    return null
                }
            } else {
                return null
            }
            return list
        }

    // Parse ActiveInfoMap to send requestParams in Structured JSON
    // [
    //   [
    //     {1,2,8,10}
    //   ]
    // ]
    fun rangeList(activeInfoMap: Map<String, ActiveInfo>): JSONArray {
        // The result holds one inner array per sheet at that sheet's index; a sheet missing from
        // the map or with null ranges still gets an empty inner array, so positions match
        // sheetArray.
        val listOflists = JSONArray()
        if (sheetArray != null) {
            if (sheetArray!!.length() > 0) {
                val len = sheetArray!!.length()
                for (i in 0 until len) {
                    try {
                        val activeInfo = activeInfoMap[sheetArray!!.getString(i)]
                        val list = JSONArray()
                        if (activeInfo != null) {
                            val ranges = activeInfo.getRanges()
                            if (ranges != null) {
                                // Each range is JSONObject having start Row and end row,start coloumn and end coloumn
                                for (range in ranges) {
                                    val responeRange = JSONObject()
                                    // A null range still adds an empty object, so the inner array
                                    // keeps one entry per range.
                                    if (range != null) {
                                        responeRange.put("startRow", range.getStartRow())
                                        responeRange.put("startCol", range.getStartCol())
                                        responeRange.put("endRow", range.getEndRow())
                                        responeRange.put("endCol", range.getEndCol())
                                        // Every range of a sheet carries that sheet's single
                                        // active id.
                                        responeRange.put("id", activeInfo.getActiveId())
                                    }
                                    list.put(responeRange)
                                }
                            }
                        }
                        // put at index i pads any skipped earlier index with null, so a sheet
                        // whose lookup threw leaves a null slot rather than shifting later sheets.
                        listOflists.put(i, list)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
            }
        }
        return listOflists
    }

    // {
    //   "s":"1",
    //   "r":1,
    //   "c":1
    // }
    // returns activeCell info
    fun activeCellInActiveSheet(activeInfo: ActiveInfo): JSONObject {
        val range = JSONObject()
        if (sheetArray != null) {
            if (sheetArray!!.length() > 0) {
                try {
                    // Example: sheetArray ["s1","s2"] with active row 4 and column 2 gives
                    // {"s":"s1","r":4,"c":2}; the other sheets are ignored.
                    val row = activeInfo.activeRow
                    val col = activeInfo.activeCol
                    range.put("s", sheetArray!!.getString(0))
                    range.put("r", row)
                    range.put("c", col)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
        }
        return range
    }

    // [[{1,2,8,10}]]
    fun getCustomRangeList(range: JSONArray?, activeId: Int): JSONArray {
        val array = JSONArray()
        val list = JSONArray()
        if (range != null && range.length() > 0) {
            val length = range.length()
            for (i in 0 until length) {
                val jsonObject = JSONObject()
                try {
                    // Each element must be a Range; any other type throws ClassCastException,
                    // which the JSONException handler does not catch.
                    jsonObject.put("startRow", (range.get(i) as Range<*>).getStartRow())
                    jsonObject.put("startCol", (range.get(i) as Range<*>).getStartCol())
                    jsonObject.put("endRow", (range.get(i) as Range<*>).getEndRow())
                    jsonObject.put("endCol", (range.get(i) as Range<*>).getEndCol())
                    // An activeId of -1 means the objects carry no id field.
                    if (activeId != -1) {
                        jsonObject.put("id", activeId)
                    }
                    list.put(i, jsonObject)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
        }
        // Exactly one inner list is wrapped, so a null or empty input still yields [[]].
        array.put(list)
        return array
    }

    // [[{1,2,8,10}], [{1,2,8,10}]]
    fun getCustomMultiRangeList(range: JSONArray?, activeId: Int): JSONArray {
        val array = JSONArray()
        if (range != null && range.length() > 0) {
            val length = range.length()
            for (i in 0 until length) {
                try {
                    // Each element must itself be an array of Range objects; index 0 unwraps the
                    // single list, so two groups give [[...],[...]]. A failing element is logged
                    // and skipped, so the result can be shorter than the input.
                    array.put(getCustomRangeList(range.getJSONArray(i), activeId).getJSONArray(0))
                } catch (e: JSONException) {
                    ZSLogger.LOGD(TAG, "getCustomMultiRangeList>>>> error:" + e)
                }

            }
        }
        return array
    }

    /**
     * Same shape as activeCellInActiveSheet, but row and column come from the range's start
     * corner.
     */
    fun getActiveCellFromSheet(range: Range<*>): JSONObject {
        val jsonObject = JSONObject()
        if (sheetArray != null) {
            if (sheetArray!!.length() > 0) {
                try {
                    val row = range.getStartRow()
                    val col = range.getStartCol()
                    jsonObject.put("s", sheetArray!!.getString(0))
                    jsonObject.put("r", row)
                    jsonObject.put("c", col)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
        }
        return jsonObject
    }


    companion object {

        private const val TAG = "RequestParamConstructor"
    }
}
