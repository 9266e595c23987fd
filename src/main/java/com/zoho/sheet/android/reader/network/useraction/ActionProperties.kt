/*
 * Maps an integer action code to an ordered list of request parameter names and a short endpoint
 * string. The secondary constructor is one `when` over the code. Each branch assigns `params` and
 * `url` and does nothing else. Several codes share a branch by being listed together, and many
 * branches repeat identical lists as separate literals. Every list in the table includes "rid",
 * though its position varies. The no-argument constructor assigns neither property, so a caller
 * using it must set both before reading them.
 */
package com.zoho.sheet.android.reader.network.useraction

/**
 * Plain mutable holder. Nothing here checks that `params`, `url` and `action` agree with one
 * another.
 */
class ActionProperties {
    /**
     * Because it is lateinit, reading `params` before a branch or a caller assigns it throws
     * UninitializedPropertyAccessException; `::params.isInitialized` can be tested first. Names
     * stay in the order the branch wrote them, and nothing here sorts or deduplicates them.
     */
    lateinit var params: List<String>
    /**
     * Endpoint string for the code; for example, code 210 gives "save" and code 0 gives
     * "gridaction". Case differs between branches ("commentAction", "filterAction" and
     * "sendMessage" against all-lowercase others) and is kept exactly as written. The same
     * lateinit read rule as `params` applies.
     */
    lateinit var url: String
    /**
     * Starts true, and no branch of the constructor changes it, so every instance built here
     * reports true until a caller reassigns it.
     */
    var isDocSpecificUrl: Boolean = true
    /**
     * Starts false, and no constructor branch sets it to true, so it stays false unless a caller
     * assigns it.
     */
    var action: Boolean = false

    /**
     * Leaves `params` and `url` unassigned; only `isDocSpecificUrl` and `action` hold values, from
     * their initialisers.
     */
    constructor()

    /**
     * Runs after the property initialisers, so `isDocSpecificUrl` and `action` already hold their
     * defaults when the `when` starts. Kotlin's `when` takes the first matching branch, so if a
     * code were listed again in a later branch, that later branch would never run. As written,
     * each code appears once.
     */
    constructor(action: Int) {
        // unknown action codes leave params and url uninitialized
        when (action) {
            // Nine names sent to "gridaction". "validateDV" appears only in this list, and "plid"
            // is shared with the 10028, 10029 and 10032 branches.
            0 -> {
                params = listOf("sheetList", "rangeList", "activeCell", "cellValue", "isCSE", "colWidth", "rid", "validateDV", "plid")
                url = "gridaction"
            }
            // Both codes share one 60-name list sent to "chartaction". The same list minus its
            // first two entries, "sheetList" and "activeCell" (58 names), is a separate literal
            // under code 696, so editing one leaves the other unchanged.
            652,
            75 -> {
                // Names such as "appedingWay" are kept exactly as spelled; each is a plain string
                // and nothing compares it against another list.
                params = listOf("sheetList", "activeCell", "currentSheet", "id", "chartType", "dataRange", "seriesIn", "frl", "fcl", "lpos", "sr", "sc", "srd", "scd", "left", "top", "wd", "ht", "title", "subTitle", "xTitle", "tooltip", "zoom", "animation", "trendline", "isFloating", "majorGridLineWidth", "minorTickInterval", "xLabel", "yLabel", "isSingleYAxis", "isIncludeHiddenCells", "labelFormat", "spline", "appedingWay", "isMarker", "trendlineType", "threshold", "degree", "autoExpand", "actionList", "isPivotChart", "isCloned", "comboChartTypes", "yAxis", "lineStyles", "isFromZia", "rid", "aggregation", "filter", "titleAlign", "subTitleAlign", "inverted", "reversed", "binning", "sortingOrder", "labelPosition", "isDataSorted", "defaultColorsState", "defaultColors")
                url = "chartaction"
            }
            // Fifteen codes share the five-name list sheetList, rangeList, activeCell, value, rid.
            // An identical list also appears in the separate branches for 129, 10023 and
            // 322/667/754.
            5,
            4,
            2,
            31,
            3,
            38,
            6,
            7,
            9,
            61,
            1,
            8,
            77, 32,
            905 -> {
                params = listOf("sheetList", "rangeList", "activeCell", "value", "rid")
                url = "gridaction"
            }
            // The fifteen-code list above with "isOptimal" inserted after "value", giving six
            // names.
            10,
            41 -> {
                params = listOf("sheetList", "rangeList", "activeCell", "value", "isOptimal", "rid")
                url = "gridaction"
            }
            // The basic selection list with "type" and "borderStyle" inserted before "rid".
            36 -> {
                params = listOf("sheetList", "rangeList", "activeCell", "type", "borderStyle", "rid")
                url = "gridaction"
            }
            // Seventeen codes send only the four selection names. Identical four-name lists are
            // repeated in separate branches: 109/110, 325/324, 673/674/676 and 675 go to
            // "gridaction"; 260/645, 262 and 2700 go to "filterAction"; 155/195/695/10057 go to
            // "useraction".
            37,
            149,
            150,
            151,
            152,
            162,
            167,
            170,
            172,
            173,
            196,
            321,
            323,
            43,
            42,
            44,
            45 -> {
                params = listOf("sheetList", "rangeList", "activeCell", "rid")
                url = "gridaction"
            }
            109,
            110 -> {
                params = listOf("sheetList", "rangeList", "activeCell", "rid")
                url = "gridaction"
            }
            54 -> {
                // Eight names; "srcCount" and "fillDirection" appear only in this branch.
                params = listOf("sheetList", "rangeList", "activeCell", "isCtrlPressed", "srcCount", "fillDirection", "type", "rid")
                url = "gridaction"
            }
            55 -> {
                // Puts "value" before "rangeList", unlike the other grid lists where "rangeList"
                // is second. The written order is kept as is.
                params = listOf("sheetList", "value", "rangeList", "rid")
                url = "gridaction"
            }

            123,
            124 -> {
                // Carries both the target "rangeList" and a "srcRangeList", plus the "isDragDrop"
                // name.
                params = listOf("sheetList", "rangeList", "activeCell", "isDragDrop", "srcRangeList", "rid")
                url = "gridaction"
            }
            56 -> {
                // The "url" entry here is a parameter name inside `params` and is unrelated to the
                // `url` property set on the next line.
                params = listOf("sheetList", "rangeList", "activeCell", "subMode", "cellValue", "url", "rid")
                url = "gridaction"
            }
            57 -> {
                // Carries "comment" as its own name, while the commentAction branches below use
                // "content".
                params = listOf("sheetList", "rangeList", "activeCell", "subMode", "comment", "rid", "currSheetName")
                url = "gridaction"
            }
            // The commentAction branches put "rid" first. Code 1000 is the only one without
            // "disId"; it sends "activeCell" instead.
            1000 -> {
                params = listOf("rid", "sheetList", "content", "rangeList", "activeCell")
                url = "commentAction"
            }
            1001,
            1007 -> {
                params = listOf("rid", "sheetList", "disId", "rangeList", "content")
                url = "commentAction"
            }
            1003,
            1004,
            1005,
            1006,
            1012 -> {
                // Shortest commentAction list: four names and no "content".
                params = listOf("rid", "sheetList", "disId", "rangeList")
                url = "commentAction"
            }
            1008,
            1009 -> {
                // The 1001/1007 list with "cid" appended.
                params = listOf("rid", "sheetList", "disId", "rangeList", "content", "cid")
                url = "commentAction"
            }
            1010,
            1013 -> {
                // The 1008/1009 names without "content", and in a different order: "cid" comes
                // before "disId".
                params = listOf("rid", "sheetList", "rangeList", "cid", "disId")
                url = "commentAction"
            }
            1015,
            1014,
            1011 -> {
                // These three codes send a single name, "rid", to "discussionaction".
                params = listOf("rid")
                url = "discussionaction"
            }
            2002 -> {
                params = listOf("subaction", "rid")
                url = "getwmsusers"
            }
            902 -> {
                // Uses "associatedSheetName" and "ranges" in place of the sheetList/rangeList pair
                // found in most branches.
                params = listOf("associatedSheetName", "ranges", "meta", "rid", "isPersist", "isTruncateViewPort", "isDataNeeded", "isCachedViewPort")
                url = "fetchdata"
            }
            903 -> {
                // Along with 902, this is the only branch using "ranges" and "meta"; it also
                // carries both "oldrsid" and "sid".
                params = listOf("currentSheet", "oldrsid", "sid", "ranges", "rid", "meta")
                url = "hjoincollab"
            }
            455 -> {
                params = listOf("rid", "collabstatus", "bv")
                url = "getstatus"
            }
            204,
            218,
            202,
            203,
            214 -> {
                // Five codes share a six-name list carrying "imageJsonArray". Code 200 below uses
                // the same names in the same order plus "isCellImage".
                params = listOf("sheetList", "activeCell", "imageJsonArray", "currSheetName", "rid", "rangeList")
                url = "gridaction"
            }
            10031 -> {
                params = listOf("rid")
                url = "useraction"
            }
            10111 -> {
                // Same names as the image list above, except "srcSheetList" replaces
                // "currSheetName", and the order differs.
                params = listOf("sheetList", "srcSheetList", "activeCell", "rid", "rangeList", "imageJsonArray")
                url = "gridaction"
            }
            210 -> {
                // Codes 210 and 213 send the same two names, newDocName and rid, but to different
                // endpoints: "save" and "copydoc".
                params = listOf("newDocName", "rid")
                url = "save"
            }
            213 -> {
                params = listOf("newDocName", "rid")
                url = "copydoc"
            }
            10030,
            10033 -> {
                params = listOf("rid", "sheetList", "rangeList")
                url = "useraction"
            }
            200 -> {
                params = listOf("sheetList", "activeCell", "imageJsonArray", "currSheetName", "rid", "rangeList", "isCellImage")
                url = "gridaction"
            }
            254 -> {
                params = listOf("sheetList", "rangeList", "activeCell", "cellContent", "isNext", "isCaseSensitive", "isExactMatch", "traverseMode","rid")
                url = "useraction"
            }
            255, 256 -> {
                // The 254 list with "replaceString" added, but sent to "gridaction" where 254 goes
                // to "useraction".
                params = listOf("sheetList", "rangeList", "activeCell", "cellContent", "replaceString", "isNext", "isCaseSensitive", "isExactMatch", "traverseMode", "rid")
                url = "gridaction"
            }
            650 -> {
                // Codes 650, 74 and 73 also reach "chartaction", with lists far shorter than
                // 652/75. Codes 650 and 74 carry "isReadChartOptions", and only 650 also sends
                // "wd" and "ht".
                params = listOf("sheetList", "rangeList", "activeCell", "id", "wd", "ht", "sr", "sc", "srd", "scd", "left", "top", "isReadChartOptions", "rid", "currSheetName")
                url = "chartaction"
            }
            101 -> {
                params = listOf("sheetList", "position", "rid")
                url = "sheetaction"
            }
            147 -> {
                params = listOf("sheetList", "rangeList", "activeCell", "type", "formatString", "frmtCellsParam", "rid")
                url = "gridaction"
            }
            148 -> {
                // Pairs source names (srcSheetList, srcRangeList) with target names (sheetList,
                // rangeList), plus "isSameSheet".
                params = listOf("srcSheetList", "srcRangeList", "activeCell", "type", "isSameSheet", "sheetList", "rangeList", "rid")
                url = "gridaction"
            }
            241, 242, 243 -> {
                // Three codes share one list holding "dateFormat" and "timeFormat", with no
                // rangeList.
                params = listOf("sheetList", "dateFormat", "timeFormat", "activeCell", "currSheetName", "rid")
                url = "useraction"
            }
            1281 -> {
                params = listOf("sheetList", "rid", "prevSheetView", "sheet_view", "cellRespNeeded")
                url = "gridaction"
            }
            263 -> {
                // The only filterAction list with "filterCol"; it has no "rangeList".
                params = listOf("sheetList", "filterCol", "index", "rid")
                url = "filterAction"
            }
            260,
            645 -> {
                params = listOf("sheetList", "rangeList", "activeCell", "rid")
                url = "filterAction"
            }
            325,
            324 -> {
                params = listOf("sheetList", "rangeList", "activeCell", "rid")
                url = "gridaction"
            }
            60 -> {
                params = listOf("sheetList", "rangeList", "activeCell", "sortAndIndex", "numberOfColumns", "isSortColumns", "containsHeader", "isCaseSensitive", "rid")
                url = "gridaction"
            }
            163,
            164 -> {
                // Two names only; no range or active cell is sent.
                params = listOf("sheetList", "rid")
                url = "gridaction"
            }
            9000 -> {
                params = listOf("currentSheet", "rangeList", "sheetList", "activeCell", "rid")
                url = "useraction"
            }
            9007 -> {
                params = listOf("sheetList", "activeCell", "rangeList", "rid")
                url = "useraction"
            }
            168,
            169,
            171 -> {
                params = listOf("sheetList", "rangeList", "activeCell", "type", "rid")
                url = "gridaction"
            }
            679 -> {
                params = listOf("sheetList", "rangeList", "activeCell", "validateFor", "valCFInpsJson", "rid")
                url = "useraction"
            }
            9004 -> {
                params = listOf("currentSheet", "query", "dataRange", "sheetList", "activeCell", "rid")
                url = "useraction"
            }
            9008 -> {
                params = listOf("currentSheet", "holderID", "sheetList", "activeCell", "limit", "rid")
                url = "useraction"
            }
            9010 -> {
                params = listOf("currentSheet", "holderID", "sheetList", "activeCell", "fRanges", "rid")
                url = "useraction"
            }
            9009 -> {
                params = listOf("currentSheet", "holderID", "sheetList", "activeCell", "resetAction", "rid")
                url = "useraction"
            }
            262 -> {
                params = listOf("sheetList", "rangeList", "activeCell", "rid")
                url = "filterAction"

            }
            2700 -> {
                params = listOf("sheetList", "rangeList", "activeCell", "rid")
                url = "filterAction"
            }
            261 -> {
                // Twelve names. "fv1", "fc1", "fv2" and "fc2" alternate and are followed by "fo",
                // all kept in this order.
                params = listOf("sheetList", "index", "dt", "fv1", "fc1", "fv2", "fc2", "fo", "rangeList", "activeCell", "filtertype", "rid")
                url = "filterAction"
            }
            2703 -> {
                // The 2703–2706 filterAction branches use "filterName" or the "oldName"/"newName"
                // pair; 2708 sends only sheetList and rid.
                params = listOf("sheetList", "activeCell", "rid", "filterName")
                url = "filterAction"
            }
            2704 -> {
                params = listOf("sheetList", "rid", "filterName")
                url = "filterAction"
            }
            2705 -> {
                params = listOf("sheetList", "rid", "oldName", "newName", "isDefault")
                url = "filterAction"
            }
            2706 -> {
                params = listOf("sheetList", "rid", "filterName", "isDefault")
                url = "filterAction"
            }
            2708 -> {
                params = listOf("sheetList", "rid")
                url = "filterAction"
            }
            239,
            240 -> {
                // Branches 239/240, 238, 752 and 753 are separate but carry the same five names
                // ending with "conditionsparam" and "rid". They are independent literals, so
                // editing one leaves the others unchanged.
                params = listOf("sheetList", "rangeList", "activeCell", "conditionsparam", "rid")
                url = "gridaction"
            }
            238 -> {
                params = listOf("sheetList", "rangeList", "activeCell", "conditionsparam", "rid")
                url = "gridaction"
            }
            212 -> {
                // Seven names for "savetomyacc", none of them sheetList or rangeList. "RMNAME"
                // keeps its upper case.
                params = listOf("saveChanges", "remoteView", "sheetName", "RMNAME", "doc", "mode", "rid")
                url = "savetomyacc"
            }
            236 -> {
                params = listOf("rid", "currentSheet", "name", "sheetList", "activeCell")
                url = "gridaction"
            }
            231 -> {
                // Codes 231–234 all send "left", "top", "height" and "width". Code 231 adds
                // "caption" and "cloneType", 232/233 add "name", and 234 adds both "name" and
                // "caption".
                params = listOf("rid", "currentSheet", "left", "top", "height", "width", "caption", "cloneType", "sheetList", "activeCell")
                url = "gridaction"
            }
            232,
            233 -> {
                params = listOf("rid", "currentSheet", "left", "top", "height", "width", "name", "sheetList", "activeCell")
                url = "gridaction"
            }
            234 -> {
                params = listOf("rid", "currentSheet", "left", "top", "height", "width", "name", "caption", "sheetList", "activeCell")
                url = "gridaction"
            }
            245,
            246 -> {
                params = listOf("sheetList", "rid", "currSheetName")
                url = "gridaction"
            }
            752 -> {
                params = listOf("sheetList", "rangeList", "activeCell", "conditionsparam", "rid")
                url = "gridaction"
            }
            753 -> {
                params = listOf("sheetList", "rangeList", "activeCell", "conditionsparam", "rid")
                url = "gridaction"
            }
            673,
            674,
            676 -> {
                params = listOf("sheetList", "rangeList", "activeCell", "rid")
                url = "gridaction"
            }
            177 -> {
                // Sent to "hpostdocloadaction" and, unlike most lists, carries "currentSheet" but
                // no sheetList.
                params = listOf("currentSheet", "isCurrentVersion", "isCloseVersionHistory", "readCharts", "affectedCharts", "rid")
                url = "hpostdocloadaction"
            }
            73 -> {
                params = listOf("sheetList", "rangeList", "activeCell", "id", "rid", "currSheetName")
                url = "chartaction"
            }
            74 -> {
                params = listOf("sheetList", "rangeList", "activeCell", "id", "sr", "sc", "srd", "scd", "left", "top", "isReadChartOptions", "rid", "currSheetName")
                url = "chartaction"
            }
            166 -> {
                // The only list with "loginname", "userid", "color" and "editstatus"; it goes to
                // "sendMessage".
                params = listOf("sheetList", "rangeList", "activeCell", "loginname", "userid", "color", "editstatus", "rid", "currSheetName")
                url = "sendMessage"
            }
            100 -> {
                params = listOf("sheetList", "formDeleteUrl", "rid")
                url = "sheetaction"
            }
            129 -> {
                params = listOf("sheetList", "rangeList", "activeCell", "value", "rid")
                url = "gridaction"
            }
            139 -> {
                // Code 139 has the same names as the identical six-name lists for 137 and 138,
                // minus "range".
                params = listOf("sheetList", "rangeList", "activeCell", "rangeName", "rid")
                url = "gridaction"
            }
            138 -> {
                params = listOf("sheetList", "rangeList", "activeCell", "rangeName", "range", "rid")
                url = "gridaction"
            }
            137 -> {
                params = listOf("sheetList", "rangeList", "activeCell", "rangeName", "range", "rid")
                url = "gridaction"
            }
            102 -> {
                params = listOf("sheetList", "oldSheetName", "newSheetName", "rid")
                url = "sheetaction"
            }
            104 -> {
                params = listOf("sheetList", "insertAtEnd", "isPivotSheet", "rid")
                url = "sheetaction"
            }
            10023 -> {
                params = listOf("sheetList", "rangeList", "activeCell", "value", "rid")
                url = "gridaction"
            }
            155,
            195,
            695,
            10057 -> {
                params = listOf("sheetList", "rangeList", "activeCell", "rid")
                url = "useraction"
            }
            10059 -> {
                params = listOf("sheetList", "rangeList", "activeCell", "pns", "isCustom", "rid")
                url = "gridaction"
            }
            10060 -> {
                params = listOf("sheetList", "activeCell", "rangeList", "id", "rid")
                url = "useraction"
            }
            697 -> {
                params = listOf("sheetList", "activeCell", "dataRange", "isCol", "rid")
                url = "previewaction"
            }
            696 -> {
                // Sent to "previewaction", as 697 is, rather than "chartaction".
                params = listOf("currentSheet", "id", "chartType", "dataRange", "seriesIn", "frl", "fcl", "lpos", "sr", "sc", "srd", "scd", "left", "top", "wd", "ht", "title", "subTitle", "xTitle", "tooltip", "zoom", "animation", "trendline", "isFloating", "majorGridLineWidth", "minorTickInterval", "xLabel", "yLabel", "isSingleYAxis", "isIncludeHiddenCells", "labelFormat", "spline", "appedingWay", "isMarker", "trendlineType", "threshold", "degree", "autoExpand", "actionList", "isPivotChart", "isCloned", "comboChartTypes", "yAxis", "lineStyles", "isFromZia", "rid", "aggregation", "filter", "titleAlign", "subTitleAlign", "inverted", "reversed", "binning", "sortingOrder", "labelPosition", "isDataSorted", "defaultColorsState", "defaultColors")
                url = "previewaction"
            }
            664 -> {
                params = listOf("sheetList", "rangeList", "activeCell", "tparts", "partnum", "rid")
                url = "useraction"
            }
            103 -> {
                params = listOf("sheetList", "rid", "isHide")
                url = "sheetaction"
            }
            181 -> {
                params = listOf("sheetList", "currSheetName", "rangeList", "macroName", "moduleName", "rid")
                url = "macro"
            }
            10028 -> {
                // Codes 10028, 10032, 10029 and 10025 each send a different subset of "plits",
                // "pld", "plid" and "pldi"; only 10028 includes "pldi".
                params = listOf("rid", "sheetList", "rangeList", "plits", "pld", "plid", "pldi")
                url = "gridaction"
            }
            10032 -> {
                params = listOf("rid", "sheetList", "plid")
                url = "gridaction"
            }
            10029 -> {
                params = listOf("rid", "sheetList", "rangeList", "plid")
                url = "gridaction"
            }
            10025 -> {
                params = listOf("rid", "sheetList", "rangeList", "plits", "pld")
                url = "gridaction"
            }
            684 -> {
                // Fourteen names. It shares "filtertype", "fc1", "fv1" and "fv2" with the
                // filterAction list for 261, but is sent to "gridaction".
                params = listOf("rid", "sheetList", "activeCell", "pivotId", "fieldType", "headerIndex", "pivotFilterJsonParam", "selectAll", "overwriteData", "filtertype", "fc1", "fv1", "fv2", "sortMode")
                url = "gridaction"
            }
            680 -> {
                // Sixteen names covering three sheet/range pairs: the "src" pair, plain
                // sheetList/rangeList, and the "dstn" pair.
                params = listOf("srcSheetList", "srcRangeList", "activeCell", "sheetList", "rangeList", "dstnSheetList", "dstnRangeList", "fields", "pivotFunctions", "pivotId", "groups", "overwriteData", "isNewSheet", "pivotTemplateID", "totalOption", "rid")
                url = "gridaction"
            }
            322,
            667,
            754 -> {
                params = listOf("sheetList", "rangeList", "activeCell", "value", "rid")
                url = "gridaction"
            }
            768 -> {
                params = listOf("sheetList", "subMode", "insertAfter", "copyLocks", "rid")
                url = "sheetaction"
            }
            767 -> {
                params = listOf("currentSheet", "startRow", "startCol", "cellContent", "rid", "currSheetName", "isHtmlData", "isFormatApply")
                url = "gridaction"
            }
            760,
            761 -> {
                params = listOf("sheetList", "rangeList", "activeCell", "isSolidCopy", "isRequiredTabSeparatedValues", "ver", "rid", "currSheetName")
                url = "useraction"
            }
            682 -> {
                // Three names only, with no sheet, range or active cell.
                params = listOf("pivotId", "overwriteData", "rid")
                url = "gridaction"
            }
            689 -> {
                params = listOf("rid", "currentSheet", "pivotId", "value", "row", "column")
                url = "useraction"
            }
            687 -> {
                params = listOf("rid", "sheetList", "activeCell", "pivotId", "fieldType", "headerIndex", "isAscending", "overwriteData", "sortMode")
                url = "gridaction"
            }
            661 -> {
                // At seventeen names, this is the longest list sent to "gridaction". It uses
                // explicit start and end row/column names instead of "rangeList".
                params = listOf("srcSheet", "currentSheet", "startRow", "startCol", "endRow", "endCol", "delimiters", "enclosure", "isMergeDelimitersChecked", "destStartRow", "destStartCol", "columnHeads", "cellContent", "countryName", "startsFromRow", "rid", "currSheetName")
                url = "gridaction"
            }
            6005 -> {
                // Includes "isAndroidClient" and reuses chart names such as seriesIn, dataRange,
                // appedingWay, fcl and frl, but goes to "useraction".
                params = listOf("sheetList", "activeCell", "currentSheet", "rid", "seriesIn", "dataRange", "appedingWay", "fcl", "frl", "isIncludeHiddenCells", "isAndroidClient")
                url = "useraction"
            }
            904 -> {
                // This is the only branch that writes `action` as well as `params` and `url`.
                this.action = false
                params = listOf("activeSheetId", "workBookDetails", "copyDoc", "versionNo", "rid")
                url = "hclosedoc"
            }
            763 -> {
                // Eight names, with "rid" before a trailing "type". "PasteType" keeps its capital
                // P and is a separate name from "type".
                params = listOf("sheetList", "rangeList", "activeCell", "PasteType", "isTranspose", "isSameSheet", "rid", "type")
                url = "gridaction"
            }
            10112 -> {
                params = listOf("sheetList", "activeCell", "currSheetName", "rid", "rangeList", "imageJsonArray")
                url = "gridaction"
            }
            10115 -> {
                params = listOf("sheetList", "activeCell", "rid", "rangeList", "imageDisplayMode")
                url = "gridaction"
            }
            675 -> {
                params = listOf("sheetList", "rangeList", "activeCell", "rid")
                url = "gridaction"
            }
            277 -> {
                // Codes 277, 759 and 762 each send one sheet-level name ("sheetTabColor", "stc",
                // "crs") with currSheetName, to three different endpoints.
                params = listOf("sheetList", "sheetTabColor", "currSheetName", "rid")
                url = "sheetaction"
            }
            759 -> {
                params = listOf("sheetList", "stc", "currSheetName", "rid")
                url = "useraction"
            }
            762 -> {
                params = listOf("sheetList", "crs", "currSheetName", "rid")
                url = "gridaction"
            }
            783 -> {
                // The 767 names minus "isHtmlData", in a different order.
                params = listOf("rid", "startRow", "startCol", "currentSheet", "currSheetName", "cellContent", "isFormatApply")
                url = "gridaction"
            }
            888 -> {
                params = listOf("sheetList", "isRTL", "rid")
                url = "sheetaction"
            }
            890 -> {
                params = listOf("currentSheet", "query", "holderID", "sheetList", "activeCell", "rid")
                url = "useraction"
            }
            908 -> {
                // Carries "isCopy" together with both source and target sheet/range names.
                params = listOf("rid", "sheetList", "activeCell", "srcSheetList", "srcRangeList", "rangeList", "isCopy", "currSheetName")
                url = "gridaction"
            }
        }
    }
}
