/*
 * Applies server JSON responses to an in-memory Workbook model. Each update method looks up
 * numeric string keys in its JSON section, writes the values into the workbook, and usually then
 * fires one callback on the listener. Most section handlers use an if/else-if chain over keys, so
 * only the first matching key in a fixed order is acted on per call. Sheet-list changes are also
 * recorded in lists and maps that the listener supplies. Pivots, pick lists, comments and server
 * clips are passed to helper parsers or private helpers. setListener must be called before any
 * handler that uses the listener.
 */
package com.zoho.sheet.android.data.parser

import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.RangeImpl
import com.zoho.sheet.android.data.workbook.range.WRange
import com.zoho.sheet.android.data.workbook.range.WRangeImpl
import com.zoho.sheet.android.data.workbook.range.type.collaboratorDetails.CollaboratorInfo
import com.zoho.sheet.android.data.workbook.range.type.namedRange.NamedExpressionImpl
import com.zoho.sheet.android.data.workbook.range.type.ole.WorkbookImageImpl
import com.zoho.sheet.android.data.workbook.range.type.pivot.Pivot
import com.zoho.sheet.android.data.workbook.range.type.pivot.PivotFilter

import java.io.UnsupportedEncodingException
import java.net.URLDecoder

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Every update method writes into workbook; rsid is used only when constructing the
 * DiscussionParser for comment responses, where it is passed alongside the rsid received with each
 * message.
 */
class WorkbookParserImpl(
    val workbook: Workbook,
    val rsid: String?
) :
    WorkbookParser {

    /**
     * Declared lateinit and assigned only by setListener, so any handler that reaches a listener
     * call before setListener runs throws UninitializedPropertyAccessException.
     */
    private lateinit var listener: ParsingCompleteListener
    private val TAG = "WorkbookParserImpl"

    override fun setListener(listener: ParsingCompleteListener) {
        this.listener = listener
    }

    override fun updateMaximumPermittedRows(maxRow: Int) {
        this.workbook.setMaxPermittedRows(maxRow)
    }

    override fun updateMaximumPermittedCols(maxCol: Int) {
        this.workbook.setMaxPermittedCols(maxCol)
    }

    /**
     * Each key is optional and is checked on its own, so a partial meta object changes only the
     * fields it carries. A getString, getInt or getBoolean on a present key whose value has the
     * wrong type throws JSONException, which this method does not catch. updateEditingStatus is
     * therefore reached only if every present key parsed.
     */
    override fun updateDocumentMeta(docMeta: JSONObject) {
        if (docMeta.has(24.toString()))
            workbook.setWorkbookName(docMeta.getString(24.toString()))
        if (docMeta.has(109.toString()))
            workbook.setIsEditable(docMeta.getInt(109.toString()))
        if (docMeta.has(110.toString()))
            workbook.setIsSharable(docMeta.getInt(110.toString()))
        if (docMeta.has(294.toString()))
            workbook.setIsCommentable(docMeta.getInt(294.toString()))
        // When the lock key is present, key 1001 must also be present. getString throws
        // JSONException on a missing key, and the workbook would then already be marked locked
        // without a checked-out user.
        if (docMeta.has(1000.toString())) {
            workbook.setWorkbookLocked(true)
            workbook.setWorkbookLockedBy(docMeta.getString(1000.toString()))
            workbook.setCheckedOutUserZuid(docMeta.getString(1001.toString()))
        }

        // The time arrives as a string and is converted with toLong, so a non-numeric value throws
        // NumberFormatException out of this method.
        if (docMeta.has(112.toString()))
            workbook.setModifiedTime(docMeta.getString(112.toString()).toLong())
        if (docMeta.has(145.toString()))
            workbook.setLanguage(docMeta.getString(145.toString()))
        // A country change also asks the listener to refetch its country list. updateLocaleInfo
        // does the same when it sets the country.
        if (docMeta.has(146.toString())) {
            workbook.setCountry(docMeta.getString(146.toString()))
            listener.setFetchCountryList(true)
        }
        if (docMeta.has(143.toString()))
            workbook.setSeparator(docMeta.getString(143.toString()))
        if (docMeta.has(225.toString()))
            workbook.setIsDocOwner(docMeta.getInt(225.toString()))
        if (docMeta.has(287.toString()))
            workbook.setTabId(docMeta.getString(287.toString()))
        // The share block can set allowExport from its nested publish object. Key 217 is read
        // after this block, so when both are present the top-level value wins. For example,
        // publish 217=false and top-level 217=true leaves export allowed.
        if (docMeta.has(237.toString())) {
            val sharemeta = docMeta.getJSONObject(237.toString())
            updateSharedUserInfo(sharemeta)
        }
        if (docMeta.has(323.toString()))
            workbook.setIsTeamResource(docMeta.getBoolean(323.toString()))
        if (docMeta.has(326.toString()))
            workbook.setAllowCopy(docMeta.getBoolean(326.toString()))
        if(docMeta.has(217.toString())){
            workbook.setAllowExport(docMeta.getBoolean(217.toString()))
        }
        listener.updateEditingStatus()
    }

    /**
     * Reads the optional publish flags and the collaborator list out of the share block.
     * Collaborators are merged into the workbook's existing shared-user map rather than replacing
     * it.
     */
    private fun updateSharedUserInfo(shareMeta: JSONObject) {
        if (shareMeta.has(215.toString())) {
            val publishMeta = shareMeta.getJSONObject(215.toString())
            if (publishMeta.has(217.toString())) {
                val allowAdv = publishMeta.getBoolean(217.toString())
                workbook.setAllowExport(allowAdv)
            }
            if (publishMeta.has(218.toString())) {
                val allowAdv = publishMeta.getBoolean(218.toString())
                workbook.setShowFormulas(allowAdv)
            }
        }
        // The existing map is filled in place and then set back, so collaborators already known
        // are kept unless an incoming entry has the same id.
        val sharedUserInfo = workbook.getSharedUserInfo()
        if (shareMeta.has(239.toString())) {
            val userInfoObj = shareMeta.getJSONObject(239.toString())
            if (userInfoObj.has(270.toString())) {
                var userName: String? = null
                var userId: String? = null
                var email: String? = null

                val collaboratorsArray = userInfoObj.getJSONArray(270.toString())
                val size = collaboratorsArray.length()
                for (i in 0 until size) {
                    val collaboratorObj = collaboratorsArray.getJSONObject(i)
                    if (collaboratorObj.has("name"))
                        userName = collaboratorObj.getString("name")
                    if (collaboratorObj.has("id"))
                        userId = collaboratorObj.getString("id")
                    if (collaboratorObj.has("email"))
                        email = collaboratorObj.getString("email")
                    if (userId != null) {
                        // The map is keyed by user id, so a repeated id replaces the earlier
                        // CollaboratorInfo. The literal "A" and -1 are passed the same way for
                        // every collaborator.
                        sharedUserInfo.put(
                            userId,
                            CollaboratorInfo(userName, email, "A", userId, -1)
                        )
                    }
                }
            }
        }
        workbook.setSharedUserInfo(sharedUserInfo)
    }

    /**
     * Only one kind of sheet change is handled per call: the first key found among 76, 48, 49, 52,
     * 53, 54, 250 and 251, in that order. Every branch except the 76 branch also records the
     * affected sheets in the listener's lists or maps. That branch's callback fires once after its
     * loop. The listener must return non-null ArrayList instances where the code casts with as
     * ArrayList, or the cast throws.
     */
    override fun updateWorksheets(workSheetsInfo: JSONObject) {
        if (workSheetsInfo.has(76.toString())) {
            val sheets = workSheetsInfo.getJSONArray(76.toString())
            // The whole array is handed to the workbook in one call, and no listener callback is
            // made for this initial load.
            workbook.initSheetList(sheets)
        } else if (workSheetsInfo.has(48.toString())) {
            val sheets = workSheetsInfo.getJSONArray(48.toString())
            val size = sheets.length()
            for (i in 0 until size) {
                val sheetObj = sheets.getJSONArray(i)
                // An entry needs at least five elements for the fourth and fifth to be used. For
                // example, ["a","b",2] has length 3, so it is added with "" and false as the last
                // two arguments.
                if (sheetObj.length() > 4) {
                    workbook.addSheet(
                        sheetObj.getString(0),
                        sheetObj.getString(1),
                        sheetObj.getInt(2),
                        sheetObj.getString(3),
                        sheetObj.getBoolean(4)
                    )
                } else {
                    workbook.addSheet(
                        sheetObj.getString(0),
                        sheetObj.getString(1),
                        sheetObj.getInt(2),
                        "",
                        false
                    )
                }
                (listener.getSheetInsertList() as ArrayList<String?>).add(sheetObj.getString(0))
            }
            // Fired once after all entries are added. Index 0 of each entry has been appended to
            // the listener's insert list first.
            listener.onSheetInserted()
        } else if (workSheetsInfo.has(49.toString())) {
            val sheets = workSheetsInfo.getJSONArray(49.toString())

            val size = sheets.length()
            for (i in 0 until size) {
                val sheetObj = sheets.getJSONArray(i)
                val sheetId = sheetObj.getString(0)
                // The id at index 0 is removed from the workbook and collected for onSheetDeleted.
                workbook.removeSheet(sheetId)
                (listener.getSheetDeleteList() as ArrayList<String?>).add(sheetId)
            }

            listener.onSheetDeleted()
            // A deletion also triggers onPickListUpdated, after onSheetDeleted.
            listener.onPickListUpdated()
        } else if (workSheetsInfo.has(52.toString())) {
            val sheets = workSheetsInfo.getJSONArray(52.toString())
            val size = sheets.length()
            for (i in 0 until size) {
                val sheetObj = sheets.getJSONArray(i)
                // Entries with fewer than three elements are skipped. The target position is index
                // 2, so ["id", x, 3] moves sheet "id" to 3 and records id→3 in the position map.
                if (sheetObj.length() > 2) {
                    workbook.moveSheet(sheetObj.getString(0), sheetObj.getInt(2))
                    // The safe call means a null map from the listener still lets the workbook
                    // move the sheet; only the record for the callback is lost.
                    listener.getSheetPositionMap()?.put(
                        sheetObj.getString(0),
                        sheetObj.getInt(2)
                    )

                }
            }
            listener.onSheetMoved()
        } else if (workSheetsInfo.has(53.toString())) {
            val sheets = workSheetsInfo.getJSONArray(53.toString())
            val size = sheets.length()

            for (i in 0 until size) {
                val sheetObj = sheets.getJSONArray(i)
                if (sheetObj.length() > 1) {
                    workbook.renameSheet(sheetObj.getString(0), sheetObj.getString(1))
                    listener.getSheetRenameMap()
                        ?.put(sheetObj.getString(0), sheetObj.getString(1))
                }
            }
            listener.onSheetRenamed()
        } else if (workSheetsInfo.has(54.toString())) {
            val sheets = workSheetsInfo.getJSONArray(54.toString())
            val size = sheets.length()
            for (i in 0 until size) {
                val sheetObj = sheets.getJSONArray(i)
                if (sheetObj.length() > 3) {
                    // The colour is read from index 3, so entries need at least four elements.
                    workbook.setTabcolor(sheetObj.getString(0), sheetObj.getString(3))
                    listener.getSheetTabColorMap()?.put(sheetObj.getString(0),sheetObj.getString(3))
                }
            }
            listener.onSheetTabColorChanged()
        } else if (workSheetsInfo.has(250.toString())) {
            val sheets = workSheetsInfo.getJSONArray(250.toString())
            val size = sheets.length()
            for (i in 0 until size) {
                val sheetObj = sheets.getJSONArray(i)
                if (sheetObj.length() > 4) {
                    val sheetName = sheetObj.getString(0)
                    val sheetId = sheetObj.getString(1)
                    // Both the hide and unhide branches call hideSheet. The boolean at index 4
                    // decides the resulting state, and only the list that is filled and the
                    // callback differ.
                    workbook.hideSheet(sheetId, sheetName, sheetObj.getBoolean(4))
                    (listener.getSheetHiddenList() as ArrayList<String?>).add(sheetObj.getString(0))
                }
            }
            listener.onSheetHidden()
        } else if (workSheetsInfo.has(251.toString())) {
            val sheets = workSheetsInfo.getJSONArray(251.toString())
            val size = sheets.length()
            for (i in 0 until size) {
                val sheetObj = sheets.getJSONArray(i)
                if (sheetObj.length() > 4) {
                    val sheetName = sheetObj.getString(0)
                    val sheetId = sheetObj.getString(1)
                    workbook.hideSheet(sheetId, sheetName, sheetObj.getBoolean(4))
                    (listener.getSheetUnhiddenList() as ArrayList<String?>).add(sheetObj.getString(0))
                }
            }
            listener.onSheetUnHidden()
        }
    }

    /**
     * Three mutually exclusive modes: key 76 passes the whole object to initCellStyles, key 80
     * adds each id→name pair, and key 79 syncs each pair. Keys are visited in the JSONObject's
     * iteration order.
     */
    override fun updateCellStyleDefinition(cellStyleDefinitions: JSONObject) {
        if (cellStyleDefinitions.has(76.toString())) {
            val cellStylesObj = cellStyleDefinitions.getJSONObject(76.toString())
            workbook.initCellStyles(cellStylesObj)
        } else if (cellStyleDefinitions.has(80.toString())) {
            val cellStylesObj = cellStyleDefinitions.getJSONObject(80.toString())
            val keys = cellStylesObj.keys()
            while (keys.hasNext()) {
                val statusId = keys.next()
                val statusName = cellStylesObj.getString(statusId)
                workbook.addCellStyle(statusId, statusName)
            }
        } else if (cellStyleDefinitions.has(79.toString())) {
            val cellStylesObj = cellStyleDefinitions.getJSONObject(79.toString())
            val keys = cellStylesObj.keys()
            while (keys.hasNext()) {
                val statusId = keys.next()
                val statusName = cellStylesObj.getString(statusId)
                workbook.syncCellStyles(statusId, statusName)
            }
        }
    }

    override fun updateRowStylesDefinition(rowStylesDefinition: JSONObject) {
        if (rowStylesDefinition.has(76.toString())) {
            val rowStylesObj = rowStylesDefinition.getJSONObject(76.toString())
            workbook.initRowStyles(rowStylesObj)
        } else if (rowStylesDefinition.has(80.toString())) {
            val rowStylesObj = rowStylesDefinition.getJSONObject(80.toString())
            val keys = rowStylesObj.keys()
            while (keys.hasNext()) {
                val statusId = keys.next()
                // In the add branch each value is read with getInt, while the sync branch below
                // reads values as strings. A non-numeric value here throws JSONException.
                workbook.addRowStyle(statusId, rowStylesObj.getInt(statusId))
            }
        } else if (rowStylesDefinition.has(79.toString())) {
            val rowStylesObj = rowStylesDefinition.getJSONObject(79.toString())
            val keys = rowStylesObj.keys()
            while (keys.hasNext()) {
                val statusId = keys.next()
                val statusName = rowStylesObj.getString(statusId)
                workbook.syncRowStyle(statusId, statusName)
            }
        }
    }

    override fun updateColumnStyleDefinition(columnStylesDefinition: JSONObject) {
        if (columnStylesDefinition.has(76.toString())) {
            val columnStylesObj = columnStylesDefinition.getJSONObject(76.toString())
            workbook.initColumnStyles(columnStylesObj)
        } else if (columnStylesDefinition.has(80.toString())) {
            val columnStylesObj = columnStylesDefinition.getJSONObject(80.toString())
            val keys = columnStylesObj.keys()
            while (keys.hasNext()) {
                val statusId = keys.next()
                // Like the row branch above, column adds read integer values and column syncs read
                // strings.
                workbook.addColumnStyle(statusId, columnStylesObj.getInt(statusId))
            }
        } else if (columnStylesDefinition.has(79.toString())) {
            val columnStylesObj = columnStylesDefinition.getJSONObject(79.toString())
            val keys = columnStylesObj.keys()
            while (keys.hasNext()) {
                val statusId = keys.next()
                val statusName = columnStylesObj.getString(statusId)
                workbook.syncColumnStyle(statusId, statusName)
            }
        }
    }

    /**
     * Key 116 is applied first, then 95 or 93 if present. setExecutedActionId is called again in
     * that case, so 95, or failing that 93, decides the final id. For example, 116=10 and 93=12
     * leaves 12.
     */
    override fun updateActionIdentifier(actionIdentifier: JSONObject) {
        if (actionIdentifier.has(116.toString()))
            workbook.setExecutedActionId(actionIdentifier.getLong(116.toString()))

        if (actionIdentifier.has(95.toString())) {
            workbook.setExecutedActionId(actionIdentifier.getLong(95.toString()))
            // The same value is read again with getInt for the banner, so an id beyond Int range
            // reaches the banner truncated by org.json's conversion while the stored Long is
            // exact.
            listener.updateLoggerBanner("" + actionIdentifier.getInt(95.toString()).toString())
        } else if (actionIdentifier.has(93.toString())) {
            workbook.setExecutedActionId(actionIdentifier.getLong(93.toString()))
            listener.updateLoggerBanner("" + actionIdentifier.getInt(93.toString()).toString())
        }
    }

    override fun updateFaultySheets(faultySheets: JSONObject) {
        // Unlike the other handlers this does not check for the key, so a section without 21
        // throws JSONException out of the method.
        val sheetsArray = faultySheets.getJSONArray(21.toString())
        val size = sheetsArray.length()
        for (i in 0 until size) {
            val sheetId = sheetsArray.getString(i)
            workbook.setSheetFaulty(sheetId)
        }
    }

    override fun updateFormSheets(formSheets: JSONObject) {
    }

    override fun updateActiveSheet(activeInfo: JSONObject) {
        if (activeInfo.has(22.toString())) {
            // A sheet switch from the server is applied only when no tapped sheet is pending, or
            // when the pending tap is the same sheet. This way a tab the user just tapped is not
            // replaced by a different server choice.
            if (workbook.getLastSheetTapForSwitch() == null || workbook.getLastSheetTapForSwitch().equals(
                    activeInfo.getString(22.toString())
                )
            ) {
                val sheetId = activeInfo.getString(22.toString())
                workbook.setActiveSheet(sheetId)
            }
        }
    }

    override fun updateUserInfo(userInfo: JSONObject?) {
        // A null object or one without key 34 leaves both the workbook and the listener unchanged.
        if (userInfo != null && userInfo.has(34.toString())) {
            val remoteZuid = userInfo.getString(34.toString())
            workbook.setRemoteZuid(remoteZuid)
            listener.setRemoteZuid(remoteZuid)
        }
    }

    override fun updateDocId(docId: String) {
        workbook.setDocId(docId)
    }

    override fun updateAccessIdentity(accessIdentity: String) {
        workbook.setAccessIdentity(accessIdentity)
    }

    override fun updateRevertVersion(isRevertVersion: Boolean) {
        listener.isVersionReverted(isRevertVersion)
    }

    override fun updateLocaleInfo(localeInfo: JSONObject) {
        if (localeInfo.has(219.toString())) {
            // The value is converted to a string and parsed again, so this accepts either a nested
            // JSON object or a string holding JSON.
            val localeInfoObj = JSONObject(localeInfo.get(219.toString()).toString())
            if (localeInfoObj.has(145.toString())) {
                val language = localeInfoObj.getString(145.toString())
                workbook.setLanguage(language)
            }
            if (localeInfoObj.has(146.toString())) {
                val country = localeInfoObj.getString(146.toString())
                workbook.setCountry(country)
                listener.setFetchCountryList(true)
            }
            if (localeInfoObj.has(143.toString())) {
                val separator = localeInfoObj.getString(143.toString())
                workbook.setSeparator(separator)
            }
            if (localeInfoObj.has(144.toString())) {
                val decimalSeparator = localeInfoObj.getString(144.toString())
                workbook.setDecimalSeparator(decimalSeparator)
            }
            if (localeInfoObj.has(221.toString())) {
                val timeZone = localeInfoObj.getString(221.toString())
                workbook.setTimeZone(timeZone)
            }
            if (localeInfoObj.has(300.toString())) {
                val regionalFormat = localeInfoObj.getString(300.toString())
                workbook.setRegionalFormat(regionalFormat)
            }
        }

        if (localeInfo.has(161.toString())) {
            val dateTimeFormats = JSONObject(localeInfo.get(161.toString()).toString())
            if (dateTimeFormats.has(165.toString())) {
                val dateTimeFormatArray = dateTimeFormats.getJSONArray(165.toString())
                // Only the first element of the format array is used, and the first key of that
                // object is taken as the format id whose value becomes the default date format. An
                // empty array leaves the default unchanged.
                if(dateTimeFormatArray.length()!=0) {
                    val defaultCodeObj = JSONObject(dateTimeFormatArray.get(0).toString())
                    val formatId = defaultCodeObj.keys().next()

                    if (defaultCodeObj.has(formatId)) {
                        val formatValue = defaultCodeObj.getString(formatId)
                        workbook.setDefaultDateFormat(formatValue)
                    }
                }
            }
        }
    }

    override fun updateProtectedSheets(protectedSheet: JSONObject) {
        // Key 76 locks only entries whose element 1 equals 1 and then asks the listener to
        // refresh. Entries with other flags or fewer than two elements are left untouched rather
        // than unlocked.
        if (protectedSheet.has(76.toString())) {
            val protectedSheets = protectedSheet.getJSONArray(76.toString())
            val size = protectedSheets.length()

            for (i in 0 until size) {
                val sheetObj = protectedSheets.getJSONArray(i)
                if (sheetObj.length() > 1 && sheetObj.getInt(1) == 1) {
                    val sheetId = sheetObj.getString(0)
                    workbook.lockSheet(sheetId, true)
                }
            }
            listener.protectedSheetsRefresh()
        } else if (protectedSheet.has(45.toString())) {
            val protectedSheets = protectedSheet.getJSONArray(45.toString())
            val size = protectedSheets.length()
            for (i in 0 until size) {
                val sheetObj = protectedSheets.getJSONArray(i)
                if (sheetObj.length() > 1 && sheetObj.getInt(1) == 1) {
                    val sheetId = sheetObj.getString(0)
                    workbook.lockSheet(sheetId, true)
                    (listener.getLockedSheetsList() as ArrayList<String?>).add(sheetObj.getString(0))
                }
            }
            val lockedSheetsList = listener.getLockedSheetsList()
            if (lockedSheetsList != null) {
                // The collected list is passed back to the listener that owns it; a null list
                // skips the callback.
                listener.onSheetLocked(lockedSheetsList as List<String>)
            }
        } else if (protectedSheet.has(46.toString())) {
            val protectedSheets = protectedSheet.getJSONArray(46.toString())
            val size = protectedSheets.length()

            for (i in 0 until size) {
                val sheetObj = protectedSheets.getJSONArray(i)

                // This branch has no length check, so every entry must have element 1. Flag 1
                // locks the sheet and any other value unlocks it, and each id goes to the matching
                // listener list.
                if (sheetObj.getInt(1) == 1) {
                    val sheetId = sheetObj.getString(0)
                    workbook.lockSheet(sheetId, true)
                    (listener.getLockedSheetsList() as ArrayList<String?>).add(sheetObj.getString(0))
                } else {
                    val sheetId = sheetObj.getString(0)
                    workbook.lockSheet(sheetId, false)
                    (listener.getUnlockedSheetList() as ArrayList<String?>).add(sheetObj.getString(0))
                }
            }

            // Both callbacks fire even when one of the lists received nothing from this response.
            listener.onSheetLocked(listener.getLockedSheetsList() as List<String>)
            listener.onSheetUnlocked(listener.getUnlockedSheetList() as List<String>)
        } else if (protectedSheet.has(47.toString())) {
            val protectedSheets = protectedSheet.getJSONArray(47.toString())
            val size = protectedSheets.length()

            for (i in 0 until size) {
                val sheetObj = protectedSheets.getJSONArray(i)

                val sheetId = sheetObj.getString(0)
                // Every listed sheet is unlocked regardless of any flag in the entry.
                workbook.lockSheet(sheetId, false)
                (listener.getUnlockedSheetList() as ArrayList<String?>).add(sheetObj.getString(0))
            }

            listener.onSheetUnlocked(listener.getUnlockedSheetList() as List<String>)
        }
    }



    override fun updatePivotInfo(pivotInfo: JSONObject) {

        // Loads every pivot in the object. Each needs source (107) and destination (108) arrays of
        // sheet id plus four ints. There is no length check here, so a short array throws
        // JSONException. The catch then ends the loop, keeping pivots already added. No grid
        // update is requested for this load.
        if (pivotInfo.has(76.toString())) {
            try {
                val pivotInfoObj = pivotInfo.getJSONObject(76.toString())
                val keys = pivotInfoObj.keys()
                while (keys.hasNext()) {
                    val pivotId = keys.next()
                    val pivotObj = pivotInfoObj.getJSONObject(pivotId)
                    val pivotSourceArray = pivotObj.getJSONArray(107.toString())
                    val pivotDesArray = pivotObj.getJSONArray(108.toString())

                    val sourceRange: WRange<Pivot> = WRangeImpl(

                        pivotSourceArray.getString(0),
                        pivotSourceArray.getInt(1),
                        pivotSourceArray.getInt(2),
                        pivotSourceArray.getInt(3),
                        pivotSourceArray.getInt(4)
                    )

                    val destinationRange: WRange<Pivot> = WRangeImpl(
                        pivotDesArray.getString(0),
                        pivotDesArray.getInt(1),
                        pivotDesArray.getInt(2),
                        pivotDesArray.getInt(3),
                        pivotDesArray.getInt(4)
                    )

                    // The pivot is built from its id and ranges, then its filter, column and
                    // function data are filled in before it is added to the workbook.
                    val pivot =
                        Pivot(
                            pivotId,
                            sourceRange,
                            destinationRange
                        )
                    updatePivotFilterData(pivotObj,pivot)

                    workbook.addPivot(pivot)
                }

            } catch (e: JSONException) {
            }
        } else if (pivotInfo.has(45.toString())) {
            try {
                val addPivots = pivotInfo.getJSONObject(45.toString())
                val keys = addPivots.keys()
                while (keys.hasNext()) {
                    val pivotId = keys.next()
                    val pivotObj = addPivots.getJSONObject(pivotId)
                    val pivotSrcArray = pivotObj.getJSONArray(107.toString())
                    val pivotDesArray = pivotObj.getJSONArray(108.toString())

                    // An array of five elements is the minimum; for example, a source array of
                    // length 4 makes the whole pivot be skipped while the loop continues with the
                    // next id.
                    if (pivotSrcArray.length() <= 4 || pivotDesArray.length() <= 4) {
                        continue
                    }

                    val sourceRange: WRange<Pivot> = WRangeImpl(
                        pivotSrcArray.getString(0),
                        pivotSrcArray.getInt(1),
                        pivotSrcArray.getInt(2),
                        pivotSrcArray.getInt(3),
                        pivotSrcArray.getInt(4)
                    )

                    val destinationRange: WRange<Pivot> = WRangeImpl(
                        pivotDesArray.getString(0),
                        pivotDesArray.getInt(1),
                        pivotDesArray.getInt(2),
                        pivotDesArray.getInt(3),
                        pivotDesArray.getInt(4)
                    )
                    val pivot = Pivot(pivotId, sourceRange, destinationRange)
                    updatePivotFilterData(pivotObj,pivot)
                    workbook.addPivot(pivot)
                }

                // After adds, removes and modifies the grid is asked to redraw, but only if the
                // whole loop finished without a JSONException.
                listener.updateGrid()
            } catch (e: JSONException) {
            }


        } else if (pivotInfo.has(49.toString())) {
            try {
                val removePivots = pivotInfo.getJSONObject(49.toString())
                val keys: MutableIterator<String> = removePivots.keys()
                while (keys.hasNext()) {
                    val pivotId = keys.next()
                    workbook.removePivot(pivotId)
                }
                listener.updateGrid()
            } catch (e: JSONException) {
            }
        } else if (pivotInfo.has(46.toString())) {
            try {
                val modifyPivots = pivotInfo.getJSONObject(46.toString())
                val keys = modifyPivots.keys()

                while (keys.hasNext()) {
                    val pivotId = keys.next()
                    val pivotObj = modifyPivots.getJSONObject(pivotId)
                    val sourcePivotArray = pivotObj.getJSONArray(107.toString())
                    val destPivotArray = pivotObj.getJSONArray(108.toString())

                    if (sourcePivotArray.length() <= 4 || destPivotArray.length() <= 4)
                        continue

                    // Modifications for ids the workbook does not know are ignored; new pivots
                    // arrive only through the add branch.
                    if(workbook.doesPivotTableExists(pivotId)) {
                        val sourceRange: WRange<Any> = WRangeImpl(
                            sourcePivotArray.getString(0),
                            sourcePivotArray.getInt(1),
                            sourcePivotArray.getInt(2),
                            sourcePivotArray.getInt(3),
                            sourcePivotArray.getInt(4)
                        )
                        val destinationRange: WRange<Any> = WRangeImpl(
                            destPivotArray.getString(0),
                            destPivotArray.getInt(1),
                            destPivotArray.getInt(2),
                            destPivotArray.getInt(3),
                            destPivotArray.getInt(4)
                        )

                        workbook.modifyPivot(pivotId, sourceRange, destinationRange)

                        // The pivot is fetched again after modifyPivot so filter data is written
                        // onto the instance the workbook now holds.
                        val pivot = workbook.getPivotById(pivotId)
                        if (pivot != null)
                            updatePivotFilterData(pivotObj, pivot)
                    }
                }

                listener.updateGrid()
            } catch (e: JSONException) {
            }

        }
    }

    /**
     * Fills a pivot from four optional arrays: "2901" filters, "af" field descriptions, "fn"
     * function ids and "df" data-function labels. "df" looks up entries that "fn" and "af" added,
     * so that order matters. A JSONException anywhere stops the rest of this method silently.
     */
    private fun updatePivotFilterData(respObj: JSONObject, pivotObj: Pivot) {
        try {
            if (respObj.has("2901")) {
                val pivotFilterAry = respObj.getJSONArray("2901")
                updatePivotFilterList(pivotFilterAry, pivotObj)
            }
            /** colContentMap  */
            if (respObj.has("af")) {
                // Each field entry may feed two maps: column index→content when both are present,
                // and content→fieldType when both are present. One entry can add to both.
                val respAry = respObj.getJSONArray("af")
                for (i in 0 until respAry.length()) {
                    val respObj = respAry.getJSONObject(i)
                    if (respObj != null && respObj.has("colIndex") && respObj.has("content")) {
                        val col = respObj.getInt("colIndex")
                        val content = respObj.getString("content")
                        pivotObj.addToColContentMap(col, content)
                    }
                    if (respObj != null && respObj.has("content") && respObj.has("fieldType")) {
                        val content = respObj.getString("content")
                        val fieldType = respObj.getString("fieldType")
                        pivotObj.addToSourceDataMap(content, fieldType)
                    }
                }
            }
            if (respObj.has("fn")) {
                val funAry = respObj.getJSONArray("fn")
                for (i in 0 until funAry.length()) {
                    val pivotFunctionObj = funAry.getJSONObject(i)
                    // Only the first key of each function object is used as the function id; an
                    // empty object adds nothing.
                    if (pivotFunctionObj.keys().hasNext()) {
                        val functionId = pivotFunctionObj.keys().next()
                        pivotObj.addToFunctionList(functionId)
                    }
                }
            }
            /** data fn */
            if (respObj.has("df")) {
                // Position i in "df" is paired with function i, and the value at i is a column
                // index. For example, function "sum" at 0 and df[0]=3 where column 3's content is
                // "Sales" gives "sum of Sales". Positions with no function are skipped.
                val dfAry = respObj.getJSONArray("df")
                for (i in 0 until dfAry.length()) {
                    if (pivotObj.getFunction(i) != null)
                        pivotObj.addToDataFunctionList(
                            pivotObj.getFunction(i) + " of " + pivotObj.getContentFromCol(
                                dfAry.getInt(i)
                            )
                        )
                }
            }
        } catch (e: JSONException) {
        }

    }

    private fun updatePivotFilterList(pivotFilterAry: JSONArray, pivot: Pivot) {
        try {
            // The filter list is emptied first, so each call replaces the pivot's filters rather
            // than appending to them.
            pivot.filtersList.clear()
            for (i in 0 until pivotFilterAry.length()) {
                val pivotFilterObj = pivotFilterAry.getJSONObject(i)
                // Each filter covers a single cell: the same row and col are used for both the
                // start and the end of the range.
                val range: Range<Any> = RangeImpl(
                    pivotFilterObj.getInt("row"),
                    pivotFilterObj.getInt("col"),
                    pivotFilterObj.getInt("row"),
                    pivotFilterObj.getInt("col")
                )
                // The cell text is read from the currently active sheet. No filter is created when
                // there is no active sheet or the cell has no content.
                val sheet = workbook.getActiveSheet()
                val cellContent =
                    sheet?.getCellContent(range.getStartRow(), range.getStartCol())
                var filter: PivotFilter? = null
                if (sheet != null && cellContent != null) {
                    val iconType = getPivotIconType(pivotFilterObj)
                    val pft = pivotFilterObj.getString("pft")
                    val hidx = pivotFilterObj.getInt("hidx")
                    filter =
                        PivotFilter(iconType, range, pft, hidx, cellContent)
                }

                if (filter != null) {
                    pivot.addFilterToList(filter)
                }
            }
        } catch (e: JSONException) {
        }
    }

    /**
     * Maps the "pic" string to an icon type. A missing key or an unrecognised string gives null,
     * and PivotFilter receives that null.
     */
    private fun getPivotIconType(filterObj: JSONObject): PivotFilter.IconType? {
        try {
            if (filterObj.has("pic")) {
                return when (filterObj.getString("pic")) {
                    "filterApplied" -> PivotFilter.IconType.FILTER_APPLIED
                    "filter_new" -> PivotFilter.IconType.FILTER_NEW
                    "pivot_ascending" -> PivotFilter.IconType.PIVOT_ASCENDING
                    "pivot_filter_ascending" -> PivotFilter.IconType.PIVOT_FILTER_ASCENDING
                    "pivot_descending" -> PivotFilter.IconType.PIVOT_DESCENDING
                    "pivot_filter_descending" -> PivotFilter.IconType.PIVOT_FILTER_DESCENDING
                    else -> null
                }
            }
        } catch (e: JSONException) {
        }
        return null
    }

    /**
     * Key 76 passes the whole array to initNamedExpressions. Keys 45 and 46 build one
     * NamedExpressionImpl per entry of at least three elements, from name, int and object at
     * indices 0–2, and then add or modify it. Key 49 deletes by name.
     */
    override fun updateNamedRanges(namedRangesInfo: JSONObject) {
        if (namedRangesInfo.has(76.toString())) {
            val namedRangeInfoArray = namedRangesInfo.getJSONArray(76.toString())
            workbook.initNamedExpressions(namedRangeInfoArray)
        } else if (namedRangesInfo.has(45.toString())) {
            val namedRanges = namedRangesInfo.getJSONArray(45.toString())
            val size = namedRanges.length()
            for (i in 0 until size) {
                val namedRangeArray = namedRanges.getJSONArray(i)
                if (namedRangeArray.length() > 2) {
                    val sheet = workbook.getActiveSheet()
                    val activeInfo = sheet?.getActiveInfo()
                    val activeCellRange = activeInfo?.getActiveCellRange()
                    var namedExpression: NamedExpressionImpl? = null
                    // Building an expression needs the active sheet, its active info and its
                    // active cell range. If any is missing, the entry is silently skipped but
                    // onNameRangeUpdated still fires.
                    if (sheet != null && activeInfo != null && activeCellRange != null) {
                        namedExpression = NamedExpressionImpl(
                            workbook.getWorkSheet()?.getSheetPropertiesMap(),
                            activeCellRange,
                            workbook.getActiveSheetId(),
                            workbook.getActiveSheet()?.getName(),
                            StringBuffer(workbook.getResourceId()),
                            namedRangeArray.getString(0),
                            namedRangeArray.getInt(1),
                            namedRangeArray.getJSONObject(2),
                            workbook.getSheetList(),
                            workbook.getMaxPermittedRows(),
                            workbook.getMaxPermittedCols()
                        )
                    }
                    if (namedExpression != null) {
                        workbook.addNamedExpression(namedExpression)
                    }
                }
            }

            listener.onNameRangeUpdated()
        } else if (namedRangesInfo.has(49.toString())) {
            val namedRanges = namedRangesInfo.getJSONArray(49.toString())
            val size = namedRanges.length()
            // Only the last deleted name is reported. For example, entries "A" then "B" delete
            // both and call onNameRangeDeleted("B"). An empty array deletes nothing and makes no
            // callback.
            var result = ""
            if (namedRanges.length() > 0) {
                for (i in 0 until size) {
                    val namedRangeArray = namedRanges.getJSONArray(i)
                    workbook.deleteNamedExpression(namedRangeArray.getString(0))
                    result = namedRangeArray.getString(0)
                }
                listener.onNameRangeDeleted(result)
            }
        } else if (namedRangesInfo.has(46.toString())) {
            val namedRanges = namedRangesInfo.getJSONArray(46.toString())
            val size = namedRanges.length()
            for (i in 0 until size) {
                val namedRangeArray = namedRanges.getJSONArray(i)
                if (namedRangeArray.length() > 2) {
                    val sheet = workbook.getActiveSheet()
                    val activeInfo = sheet?.getActiveInfo()
                    val activeCellRange = activeInfo?.getActiveCellRange()
                    var namedExpression: NamedExpressionImpl? = null
                    if (sheet != null && activeInfo != null && activeCellRange != null) {
                        namedExpression = NamedExpressionImpl(
                            workbook.getWorkSheet()?.getSheetPropertiesMap(),
                            activeCellRange,
                            workbook.getActiveSheetId(),
                            workbook.getActiveSheet()!!.getName(),
                            StringBuffer(workbook.getResourceId()),
                            namedRangeArray.getString(0),
                            namedRangeArray.getInt(1),
                            namedRangeArray.getJSONObject(2),
                            workbook.getSheetList(),
                            workbook.getMaxPermittedRows(),
                            workbook.getMaxPermittedCols()
                        )
                    }
                    if (namedExpression != null) {
                        workbook.modifyNamedExpression(namedExpression)
                    }
                }
            }
            listener.onNameRangeUpdated()
        }
    }

    override fun updateIsContainsOleObj(isContainsOleObj: Boolean) {
        listener.isContainsOleObj(isContainsOleObj)
    }

    override fun updateServerClip(serverClip: String) {
        // A new parser is created for each clip.
        val parser = SheetMessageParser()
        parser.listener = listener

        // The nested parser shares this parser's listener, so callbacks from the clip reach the
        // same receiver.
        parser.parseMessage(serverClip, true)
    }

    override fun updatePickList(pl_object: JSONObject) {
        try {
            // A pick-list parser exists only while an active sheet id is set; without one every
            // branch below does nothing.
            val pickListParser =
                workbook.getActiveSheetId()?.let { PickListResponseParser(workbook, it) }
            if (pl_object.has(76.toString())) {
                val pickListArray = pl_object.getJSONArray(76.toString())
                pickListParser?.initPickListDoc(pickListArray)
            } else if (pl_object.has(45.toString())) {
                val pickListArray = pl_object.getJSONObject(45.toString())
                pickListParser?.addPickListDoc(pickListArray, false)
            } else if (pl_object.has(202.toString())) {
                val pickListArray = pl_object.getJSONObject(202.toString())
                pickListParser?.addPickListDoc(pickListArray, true)
            } else if (pl_object.has(47.toString())) {
                val pickListArray = pl_object.getJSONArray(47.toString())
                pickListParser?.deletePickListDoc(pickListArray)
            }
        } catch (e: JSONException) {
        }
    }

    /**
     * A new DiscussionParser is built per response with the constructor rsid. The comments object
     * under 246 is parsed with the rsid received in the message. A missing 246 or a parse error is
     * caught, and nothing is reported.
     */
    override fun updateCommentsResponse(receivedRsid: String, rid: String, resourceData: JSONObject, userZuid: String?) {
        val parser = DiscussionParser(
            workbook,
            rsid,
            userZuid
        )
        try {
            parser.setListener(listener)
            val commentsData = resourceData.getJSONObject(246.toString())
            parser.parseComment(commentsData, receivedRsid)
        } catch (e: JSONException) {
        }
    }

    override fun updateCustomFormulas(delugeFunctionResponse: String) {
        listener.updateCustomFunctions(delugeFunctionResponse)
    }

    /**
     * Key 76 resets the workbook's images before loading and key 48 only supplies images to add.
     * The image list is handed over in a single addImageData call.
     */
    override fun updateImageInfo(images: JSONObject) {
        var imagesArray: JSONArray? = null
        if (images.has(76.toString())) {
            imagesArray = images.getJSONArray(76.toString())
            workbook.initWorkBookImages()
        }
        // When both keys are present the array under 48 replaces the one under 76, but the reset
        // from 76 has already happened.
        if (images.has(48.toString()))
            imagesArray = images.getJSONArray(48.toString())

        // An absent or empty array returns here. After a 76 reset this leaves the workbook with no
        // images.
        if (imagesArray == null || imagesArray.length() < 1) return

        val imageList =
            ArrayList<WorkbookImageImpl>(imagesArray.length())

        for (i in 0 until imagesArray.length()) {
            val imageObj = imagesArray.getJSONObject(i)

            // Missing fields fall back to defaults: id "", width and height 0, and level -1.
            val imageId = if (imageObj.has(
                    192.toString()
                )
            ) imageObj.getString(192.toString()) else ""
            val actualHeight =
                if (imageObj.has(199.toString())) imageObj.getInt(
                    199.toString()
                ) else 0
            val actualWidth =
                if (imageObj.has(200.toString())) imageObj.getInt(
                    200.toString()
                ) else 0


            val imgLevel: Int =
                if (imageObj.has(201.toString())) imageObj.getInt(
                    201.toString()
                ) else -1

            var isImageData = false
            var urlStr = ""
            if (imageObj.has(195.toString())) {
                try {
                    // The value is URL-decoded as UTF-8 before the checks below. Inline JPEG or
                    // PNG base64 data takes the else branch, and anything else is treated as a
                    // link.
                    urlStr = URLDecoder.decode(
                        imageObj.getString(195.toString()), "UTF-8"
                    )
                    if (!urlStr.contains("data:image/jpeg;base64,") && !urlStr.contains(
                            "data:image/png;base64,"
                        )
                    ) {
                        if (!urlStr.contains("https://"))
                            urlStr =
                                listener.getCompleteUrl(urlStr)
                        // The doc id is appended with "&", so this form expects the URL to already
                        // carry a query string.
                        if (urlStr.contains("remoteImageDisplay.do")) {
                            urlStr = "$urlStr&doc=${workbook.getDocId()}"
                        }
                    } else {
                        // Inline image: keep only the base64 payload after the comma
                        val dataStr =
                            imageObj.getString(195.toString())
                        // The payload is taken from the raw value after its first comma. For
                        // "data:image/png;base64,AAAA" the comma is at index 21, so substring(22)
                        // keeps "AAAA".
                        val index = dataStr.indexOf(",") + 1
                        urlStr = dataStr.substring(index)
                        isImageData = true
                    }

                } catch (e: UnsupportedEncodingException) {
                    // If decoding throws, urlStr stays "" and isImageData stays false, and the
                    // image is still added.
                    e.printStackTrace()
                }

            }

            val workbookImage = WorkbookImageImpl()

            workbookImage.setActualWidth(actualWidth)
            workbookImage.setActualHeight(actualHeight)
            workbookImage.setUrl(urlStr)
            workbookImage.setName(imageId)
            // The value read from key 201 is stored through setId and the key 192 value through
            // setName.
            workbookImage.setId(imgLevel)
            workbookImage.setImageData(isImageData)

            imageList.add(workbookImage)

        }
        workbook.addImageData(imageList)
    }
}
