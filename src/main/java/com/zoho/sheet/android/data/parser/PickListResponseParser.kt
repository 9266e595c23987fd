/*
 * Turns JSON pick-list payloads into calls on a workbook and on one of its sheets. The sheet
 * methods read arrays of integers, build RangeImpl ranges from them, and add those ranges to the
 * sheet or remove them. The document methods read objects with numeric-string keys and turn them
 * into pick-list definitions stored on the workbook. The sheet is looked up once in the
 * constructor, so if getSheet returns null, every sheet call is skipped. The init methods clear
 * their target before adding, while the add methods append to what is already there.
 */
package com.zoho.sheet.android.data.parser

import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.RangeImpl
import com.zoho.sheet.android.data.workbook.range.type.Picklist
import com.zoho.sheet.android.data.workbook.range.type.picklist.PickListItems
import com.zoho.sheet.android.data.workbook.sheet.Sheet

import java.io.UnsupportedEncodingException
import java.net.URLDecoder

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class PickListResponseParser(workbook: Workbook, sheetId: String) {
    private var sheet: Sheet?
    private var workbook: Workbook?

    init {
        sheet = workbook.getSheet(sheetId)
        this.workbook = workbook
    }

    fun initPickListSheet(plArray: JSONArray) {
        sheet?.initPickList()
        addPickListSheet(plArray)
    }

    fun addPickListSheet(plArray: JSONArray) {
        // If any entry throws a JSONException, the loop stops without reporting it, and the
        // entries added before it stay on the sheet.
        try {
            val total = plArray.length()
            for (i in 0 until total) {
                val plJsonArray = plArray.getJSONArray(i)
                // Each entry is read as [list id, four range ints]: indices 1 to 4 go to RangeImpl
                // in order, and index 0 picks the list, so [7,0,0,4,2] adds the range (0,0,4,2) to
                // list 7.
                val range: Range<Picklist> = RangeImpl(plJsonArray.getInt(1), plJsonArray.getInt(2), plJsonArray.getInt(3), plJsonArray.getInt(4))
                sheet?.addPickListRange(range, plJsonArray.getInt(0))
            }
        } catch (e: JSONException) {

        }
    }

    fun deletePickListRangeSheet(plId: Int) {
        sheet?.removePickList(plId)
    }

    fun editPickListRangeSheet(pl_object: JSONObject) {
        try {
            val pl_array = pl_object.getJSONArray("ranges")
            val pl_id: Int = pl_object.getInt("id")
            sheet?.let {
                // The new ranges are added only when removePickList returns true, so an edit for
                // an id the sheet does not hold changes nothing; the ranges array uses the same
                // [id, four ints] layout as addPickListSheet.
                if (it.removePickList(pl_id)) {
                    addPickListSheet(pl_array)
                }
            }

        } catch (e: JSONException) {

        }
    }

    @Throws(JSONException::class)
    fun deletePickListRangeSheet(plDeleteArray: JSONArray) {
        for (i in 0 until plDeleteArray.length()) {
            val jArray = plDeleteArray[i] as JSONArray
            // These entries carry no id, and indices 0 to 3 form the range, so deletion is by
            // range alone. A JSONException, or a ClassCastException from an entry that is not an
            // array, reaches the caller.
            val range: Range<Picklist> = RangeImpl(jArray.getInt(0), jArray.getInt(1), jArray.getInt(2), jArray.getInt(3))
            sheet?.deletePickListRange(range)
        }
    }

    @Throws(UnsupportedEncodingException::class, JSONException::class)
    fun initPickListDoc(plArray: JSONArray) {
        workbook?.initPickList()
        var pickList: JSONObject
        val total: Int = plArray.length()
        for (i in 0 until total) {
            pickList = plArray.getJSONObject(i)
            // Passing false sends every entry to addPickList after the workbook list has been
            // reset.
            addPickListDoc(pickList, false)
        }
    }

    @Throws(UnsupportedEncodingException::class, JSONException::class)
    fun addPickListDoc(addObject: JSONObject, isEdited: Boolean) {
        val plId: Int = addObject.getInt(299.toString())
        val defaultItem: Int = addObject.getInt(310.toString())
        val plItemArray: JSONArray = addObject.getJSONArray(306.toString())
        // The isEdited flag chooses between editPickList and addPickList; both receive the same
        // id, default item and parsed items.
        if (isEdited) {
            workbook?.editPickList(plId, defaultItem, parsePickListItem(plItemArray, defaultItem))
        } else {
            workbook?.addPickList(plId, defaultItem, parsePickListItem(plItemArray, defaultItem))
        }

    }

    @Throws(JSONException::class)
    fun deletePickListDoc(plIdArray: JSONArray) {
        for (i in 0 until plIdArray.length()) {
            val plId = plIdArray.getInt(i)
            workbook?.deletePickList(plId)
        }
    }

    @Throws(UnsupportedEncodingException::class, JSONException::class)
    fun parsePickListItem(itemArray: JSONArray, default_item: Int): java.util.ArrayList<PickListItems> {
        var item: JSONObject
        val total: Int = itemArray.length()
        val itemList: java.util.ArrayList<PickListItems> = java.util.ArrayList()
        var plItem: PickListItems
        for (j in 0 until total) {
            item = itemArray.getJSONObject(j)
            val sortID: Int = item.getInt(304.toString())
            val text: String = item.getString(300.toString())
            // URL-decoding turns '+' into a space and %XX sequences into UTF-8 characters; a
            // malformed escape throws IllegalArgumentException.
            val decodedText = URLDecoder.decode(text, "UTF-8")
            var backgroundColor = ""
            var fontColor = ""

            // The style object is optional; if it is missing, or it lacks the bg or tc key, that
            // color stays empty.
            if (item.has(302.toString())) {
                val styleObj = item.getJSONObject(302.toString())
                backgroundColor = if (styleObj.has("bg")) styleObj.getString("bg") else ""
                fontColor = if (styleObj.has("tc")) styleObj.getString("tc") else ""
            }

            // An item is marked as the default when its sort id equals default_item. With
            // default_item 3, the item whose sort id is 3 is marked; if no item matches, none is
            // marked, and if several share that sort id, all of them are marked.
            plItem = PickListItems(decodedText, sortID, backgroundColor, fontColor, (default_item == sortID))

            itemList.add(plItem)
        }
        return itemList

    }

}
