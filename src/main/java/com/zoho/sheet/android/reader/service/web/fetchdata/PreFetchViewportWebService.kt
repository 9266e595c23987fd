/*
 * Prefetches cell and conditional-format data for the area around each visible pane of a sheet. It
 * grows the pane bounds outward in five passes and posts a server request for the parts not yet
 * loaded. A caller stores the inputs with create and then calls subscribe, which runs
 * preFetchViewport at once. Each pass gives every pane's bounds to getCacheBoundary, which widens
 * them by half a viewport on each side and collects the uncached strips that splitRange cuts out;
 * splitForFilter then splits those strips around hidden rows and columns, keeps the blocks
 * getBoundary reports as missing data, and sends them unless the workbook is offline. Responses go
 * to the ResponseManager and then to the subscriber, and the sheet's cached viewport map is
 * updated with the final bounds.
 */
package com.zoho.sheet.android.reader.service.web.fetchdata

import android.content.Context
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.RangeImpl
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import com.zoho.sheet.android.data.workbook.sheet.data.ViewportBoundaries
import com.zoho.sheet.android.httpclient.Request
import com.zoho.sheet.android.network.response.ResponseManager
import com.zoho.sheet.android.reader.GridUtils
import com.zoho.sheet.android.reader.network.RequestParameters
import com.zoho.sheet.android.reader.service.AbstractBaseService
import com.zoho.sheet.android.reader.service.BaseService
import com.zoho.sheet.android.utils.ZSLogger
import javax.inject.Inject
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * create must be called before subscribe, since preFetchViewport reads serviceResource, a lateinit
 * field that throws UninitializedPropertyAccessException if unset. The injected request and
 * requestParameters instances are reconfigured and sent again on every pass that finds missing
 * data.
 */
class PreFetchViewportWebService @Inject constructor() : AbstractBaseService<PreFetchViewportWebService.PreFetchViewportWebServiceSubscription>(), BaseService<PreFetchViewportWebService.PreFetchViewportWebServiceResource> {
    /**
     * Supplies the maximum permitted row and column counts used for clamping, and the offline flag
     * that decides whether anything is sent.
     */
    @Inject
    lateinit var workbook: Workbook
    /**
     * Receives every successful response body through onCompleteAction.
     */
    @Inject
    lateinit var responseManager: ResponseManager
    @Inject
    lateinit var request: Request<*>
    @Inject
    lateinit var requestParameters: RequestParameters

    /**
     * Set by create; also supplies the resource id, context and workbook used when the request is
     * built and answered.
     */
    private lateinit var serviceResource: PreFetchViewportWebServiceResource

    /**
     * The whole prefetch runs before this returns, but the request is sent with setAsync(true), so
     * subscriber callbacks can arrive afterwards.
     */
    override fun subscribe(subscription: PreFetchViewportWebServiceSubscription): PreFetchViewportWebService {
        setSubscriber(subscription)
        preFetchViewport()
        return this
    }

    override fun create(data: PreFetchViewportWebServiceResource): PreFetchViewportWebService {
        serviceResource = data
        return this
    }

    /**
     * Always returns 0, and does nothing when the resource has no sheet. The associated name and
     * both viewport maps are asserted non-null, so a sheet lacking any of them throws
     * NullPointerException.
     */
    private fun preFetchViewport(): Int {
        // Getting active sheet instance from resource.
        val sheet: Sheet? = serviceResource.getSheet()
        if (sheet != null) {
            // Getting associated id of sheet object.
            val associatedId: String = sheet.associatedName!!
            // Getting active viewport of dimension objects.
            val viewportBoundaries: ViewportBoundaries = sheet.viewportBoundaries!!
            // Getting cached viewport of dimension objects.
            val cacheViewports: ViewportBoundaries = sheet.cachedViewportBoundaries!!

            // Getting unique panes of sheet from active viewport; the bounds are updated in place on every pass.
            val boundarySplittedRange = GridUtils.getSheetBoundaryList(sheet, viewportBoundaries) as MutableMap<String, IntArray?>
            // Each of the five passes starts from the bounds the previous pass wrote back, so the
            // prefetched area grows outward ring by ring. Each IntArray is ordered startRow,
            // endRow, startCol, endCol.
            var i = 0
            while (i < 5) {
                // Created fresh on each pass: the expanded range of each pane, and the uncached
                // strips found across all panes in this pass.
                val rangeCacheBoundaryMap = HashMap<String, Range<Any>>()
                val alreadySplittedRange = ArrayList<Range<Any>>()
                for ((paneKey, paneValue) in boundarySplittedRange) {
                    val startRow = paneValue!![0]
                    val endRow = paneValue[1]
                    val startCol = paneValue[2]
                    var endCol = paneValue[3]
                    // Only the first pass rounds the end column up to the last column of its block
                    // of 8. For example, endCol 10 becomes (10/8+1)*8-1 = 15, endCol 7 stays 7,
                    // and endCol 8 becomes 15.
                    if (i == 0) {
                        // Extending the end column to the next block of 8 columns.
                        endCol = (endCol / 8 + 1) * 8 - 1
                    }
                    // Half of the viewport height, added above and below the viewport.
                    val scrollHeight: Float =
                        ((sheet.getRowTop(endRow + 1) - sheet.getRowTop(startRow))) / 2f
                    // Half of the viewport width, added left and right of the viewport.
                    val scrollWidth: Float =
                        (sheet.getColumnLeft(endCol + 1) - sheet.getColumnLeft(startCol)) / 2f

                    // The margins are half the pixel span of rows startRow..endRow and columns
                    // startCol..endCol inclusive, since getRowTop(endRow + 1) is the bottom edge
                    // of endRow. The cached range passed here is the one stored before
                    // preFetchViewport began, because cacheViewports is only updated after all
                    // passes.
                    getCacheBoundary(sheet, paneKey, startRow, startCol, endRow, endCol, scrollHeight, scrollWidth, cacheViewports.getRangesfromMap(paneKey), rangeCacheBoundaryMap, alreadySplittedRange)

                    // Writes the expanded range back in the array order startRow, endRow,
                    // startCol, endCol; it becomes this pane's viewport in the next pass.
                    val bounds = IntArray(4)
                    bounds[0] = rangeCacheBoundaryMap.get(paneKey)?.startRow ?: 0
                    bounds[1] = rangeCacheBoundaryMap.get(paneKey)?.endRow ?: 0
                    bounds[2] = rangeCacheBoundaryMap.get(paneKey)?.startCol ?: 0
                    bounds[3] = rangeCacheBoundaryMap.get(paneKey)?.endCol ?: 0
                    boundarySplittedRange[paneKey] = bounds
                }

                //Go for request for each loop.
                val unionRange: Range<Any>? = getCacheUnionRange(alreadySplittedRange)
                // The union is null only when no pane produced an uncached strip, and then this
                // pass sends nothing.
                if (unionRange != null) {
                    // The quoted JSON literal is passed through unchanged as fromCell and sent as
                    // the third request value.
                    splitForFilter(serviceResource.getResourceId(), sheet, associatedId, "{\"23\":0,\"77\":1,\"78\":65535}", alreadySplittedRange, unionRange)
                }
                i++
            }

            // Records the final, five-times-expanded bounds in the cached viewport map. RangeImpl
            // takes startRow, startCol, endRow, endCol, so the array is read in the order 0, 2, 1,
            // 3.
            for (key in boundarySplittedRange.keys) {
                val bounds = boundarySplittedRange.get(key)

                if (bounds != null) {
                    // With a cached range present, the bounds are recorded only when isSubset of
                    // the cached range against them returns false; otherwise nothing is added for
                    // this pane.
                    if (cacheViewports.getRangesfromMap(key) != null) {
                        val rangeSubSet = cacheViewports.getRangesfromMap(key)!!
                        if (!rangeSubSet.isSubset(RangeImpl<Any>(bounds[0], bounds[2], bounds[1], bounds[3]))) {
                            cacheViewports.addRangestoMap(key, RangeImpl(bounds[0], bounds[2], bounds[1], bounds[3]))
                            cacheViewports.addTotalRangesToMap(key, RangeImpl(bounds[0], bounds[2], bounds[1], bounds[3]))
                            continue
                        }
                    }
                    // A pane with no cached range yet always gets the final bounds as both its
                    // current and its total range.
                    if (cacheViewports.getRangesfromMap(key) == null) {
                        cacheViewports.addRangestoMap(key, RangeImpl(bounds[0], bounds[2], bounds[1], bounds[3]))
                        cacheViewports.addTotalRangesToMap(key, RangeImpl(bounds[0], bounds[2], bounds[1], bounds[3]))
                    }
                }
            }
            ZSLogger.LOGD("Rangesss ", "CacheRangesss  list values " + cacheViewports.map?.keys + " v " + cacheViewports.map?.values)
        }
        return 0
    }


    /**
     * Returns the bounding box of all strips, or null for an empty list. A single strip is
     * returned as the same object, while two or more build a new RangeImpl. For example,
     * (0,0,10,5) and (3,2,20,8), given as startRow, startCol, endRow, endCol, give (0,0,20,8).
     */
    private fun getCacheUnionRange(boundaryRange: List<Range<Any>>): Range<Any>? {
        var result: Range<Any>? = null

        if (boundaryRange.isNotEmpty()) {
            // Checks if split range size is equal to 1.
            if (boundaryRange.size == 1) {
                // As range is only single, union will give entire boundary range.
                result = boundaryRange[0]
            } else {
                // Looping all split ranges.
                for (i in boundaryRange.indices) {
                    if (i == 0) {
                        // Initialises a range object with the values of the first range.
                        result = RangeImpl(boundaryRange[0].startRow, boundaryRange[0].startCol, boundaryRange[0].endRow, boundaryRange[0].endCol)
                    } else {
                        val boundarys = boundaryRange[i]
                        if (result != null) {
                            // Extending the union to cover this range.
                            result.startRow = if (result.startRow > boundarys.startRow) boundarys.startRow else result.startRow
                            result.startCol = if (result.startCol > boundarys.startCol) boundarys.startCol else result.startCol
                            result.endRow = if (result.endRow > boundarys.endRow) result.endRow else boundarys.endRow
                            result.endCol = if (result.endCol > boundarys.endCol) result.endCol else boundarys.endCol
                        }
                    }
                }
            }
        }
        return result

    }

    /** Gets cache boundary.
     * @param sheet object.
     * @param type of the sheet pane
     * @param startRow first visible row.
     * @param startCol first visible column
     * @param endRow last visible row.
     * @param endCol last visible column.
     * @param scrollViewportHeight height added above and below the viewport.
     * @param scrollViewportWidth width added left and right of the viewport.
     * @param existingRangeInSheet range already cached for the pane, nullable.
     * @param cacheRanges map receiving the cache boundary of each pane.
     * @param rangeMap list of already splitted ranges.
     */
    private fun getCacheBoundary(sheet: Sheet, type: String, startRow: Int, startCol: Int, endRow: Int, endCol: Int, scrollViewportHeight: Float, scrollViewportWidth: Float, existingRangeInSheet: Range<Any>?, cacheRanges: HashMap<String, Range<Any>>, rangeMap: ArrayList<Range<Any>>) {
        // Stays 0,0,0,0 when the pane key matches none of the four branches, and that range is
        // still stored for the pane at the end.
        var range: Range<Any> = RangeImpl(0, 0, 0, 0)
        val all_cols = IntArray(4)
        val visible_cols = IntArray(4)
        val boundaries = IntArray(4)
        //Gets the dimension at top, bottom, left, right at current visible boundary.
        val top = sheet.getRowTop(startRow)
        val left = sheet.getColumnLeft(startCol)
        // bottom and right are the top and left edges of the last row and column, not their far
        // edges, so the margin below and to the right is measured from there.
        val bottom = sheet.getRowTop(endRow)
        val right = sheet.getColumnLeft(endCol)
        // Getting frozen rows and cols from sheet.
        val frozenRows: Int = sheet.freezeRows
        val frozenCols: Int = sheet.freezeColumns
        val all_rows = IntArray(4)
        // Checks if type is to either pane1 to pane2.
        if (type === "pane1" || type === "pane2") {
            //Checking max value of row header position and assigning to all_rows.
            all_rows[0] = if (sheet.getRowHeaderPosition(top - scrollViewportHeight) > 0) sheet.getRowHeaderPosition(top - scrollViewportHeight) else 0
            // Rows of pane1 and pane2 are clamped to 0..frozenRows. For example, with frozenRows
            // 3, a margin reaching row 7 is cut back to 3.
            all_rows[1] = if (sheet.getRowHeaderPosition(bottom + scrollViewportHeight) < frozenRows) sheet.getRowHeaderPosition(bottom + scrollViewportHeight) else frozenRows
            //Getting max value of col header positions and assigning to all_cols.
            if (type === "pane1") {
                // pane1 columns are clamped to 0..frozenCols, so pane1 covers the corner where the
                // frozen rows and columns meet.
                all_cols[0] = if (sheet.getColHeaderPosition(left - scrollViewportWidth) > 0) sheet.getColHeaderPosition(left - scrollViewportWidth) else 0
                all_cols[1] = if (sheet.getColHeaderPosition(right + scrollViewportWidth) < frozenCols) sheet.getColHeaderPosition(right + scrollViewportWidth) else frozenCols
                boundaries[0] = all_rows[0]
                boundaries[1] = all_rows[1]
                boundaries[2] = all_cols[0]
                boundaries[3] = all_cols[1]
                range = RangeImpl(boundaries[0], boundaries[2], boundaries[1], boundaries[3])
            } else {
                visible_cols[0] = all_rows[0]
                visible_cols[1] = all_rows[1]
                // pane2 columns run from frozenCols to the last permitted column, maxPermittedCols
                // - 1.
                visible_cols[2] = if (sheet.getColHeaderPosition(left - scrollViewportWidth) > frozenCols) sheet.getColHeaderPosition(left - scrollViewportWidth) else frozenCols
                visible_cols[3] = if (sheet.getColHeaderPosition(right + scrollViewportWidth) < workbook.maxPermittedCols - 1) sheet.getColHeaderPosition(right + scrollViewportWidth) else workbook.maxPermittedCols - 1
                boundaries[0] = visible_cols[0]
                boundaries[1] = visible_cols[1]
                boundaries[2] = visible_cols[2]
                boundaries[3] = visible_cols[3]
                range = RangeImpl(boundaries[0], boundaries[2], boundaries[1], boundaries[3])
            }
        }
        // Checks if type is to either pane0 to pane3.
        if (type === "pane3" || type === "pane0") {
            // Getting max and min row and col from the row and col positions.
            all_rows[0] = if (sheet.getRowHeaderPosition(top - scrollViewportHeight) > frozenRows) sheet.getRowHeaderPosition(top - scrollViewportHeight) else frozenRows
            // Rows of pane3 and pane0 run from frozenRows to maxPermittedRows - 1.
            all_rows[1] = if (sheet.getRowHeaderPosition(bottom + scrollViewportHeight) < workbook.maxPermittedRows - 1) sheet.getRowHeaderPosition(bottom + scrollViewportHeight) else workbook.maxPermittedRows - 1
            // Getting max and min row and col from all_cols positions.
            if (type === "pane3") {
                // Getting visible cols.
                all_cols[0] = if (sheet.getColHeaderPosition(left - scrollViewportWidth) > 0) sheet.getColHeaderPosition(left - scrollViewportWidth) else 0
                // pane3 columns are clamped to 0..frozenCols, as in pane1.
                all_cols[1] = if (sheet.getColHeaderPosition(right + scrollViewportWidth) < frozenCols) sheet.getColHeaderPosition(right + scrollViewportWidth) else frozenCols
                boundaries[0] = all_rows[0]
                boundaries[1] = all_rows[1]
                boundaries[2] = all_cols[0]
                boundaries[3] = all_cols[1]
                range = RangeImpl(boundaries[0], boundaries[2], boundaries[1], boundaries[3])
            } else {
                // Getting secondary dimension.
                visible_cols[0] = all_rows[0]
                visible_cols[1] = all_rows[1]
                // Getting max and min row and col from all cols positions.
                visible_cols[2] = if (sheet.getColHeaderPosition(left - scrollViewportWidth) > frozenCols) sheet.getColHeaderPosition(left - scrollViewportWidth) else frozenCols
                // pane0 columns, as in pane2, run from frozenCols to maxPermittedCols - 1, so
                // pane0 lies beyond both the frozen rows and the frozen columns.
                visible_cols[3] = if (sheet.getColHeaderPosition(right + scrollViewportWidth) < workbook.maxPermittedCols - 1) sheet.getColHeaderPosition(right + scrollViewportWidth) else workbook.maxPermittedCols - 1
                boundaries[0] = visible_cols[0]
                boundaries[1] = visible_cols[1]
                boundaries[2] = visible_cols[2]
                boundaries[3] = visible_cols[3]
                range = RangeImpl(boundaries[0], boundaries[2], boundaries[1], boundaries[3])
            }
        }

        // Strips are collected only when the expanded range overlaps the viewport. splitRange then
        // returns the parts of the expanded range outside the viewport, so area covered by earlier
        // passes is not listed again.
        if (range.isIntersect(RangeImpl<Any>(startRow, startCol, endRow, endCol))) {
            val splitedValues = splitRange(range, RangeImpl(startRow, startCol, endRow, endCol), type)
            ZSLogger.LOGD("splitValuee ", "ViewportRanges " + RangeImpl<Any>(startRow, startCol, endRow, endCol) + " " + splitedValues + " " + existingRangeInSheet + " " + range)

            // Without a cached range, every strip is requested.
            if (existingRangeInSheet == null) {
                rangeMap.addAll(splitedValues)
            } else {

                for (range1 in splitedValues) {
                    // A strip whose cell data is not fully available is requested whole.
                    // Otherwise, only what the cached range does not already cover is kept: the
                    // parts outside it when isNonSubsetIntersects holds, nothing when the strip
                    // equals the cached range or isSubset holds, and the whole strip in any other
                    // case.
                    val isDataAvailable = sheet.isCellDataAvailable(range1.startRow, range1.startCol, range1.endRow, range1.endCol)
                    if (isDataAvailable) {
                        if (range1.isNonSubsetIntersects(existingRangeInSheet)) {
                            val rngs = splitRange(range1, existingRangeInSheet, type)
                            rangeMap.addAll(rngs)
                        } else {
                            if (existingRangeInSheet == range1 || range1.isSubset(existingRangeInSheet)) {
                            } else {
                                rangeMap.add(range1)
                            }
                        }
                    } else {
                        rangeMap.add(range1)
                    }
                }

            }
        }
        ZSLogger.LOGD("CachedRangess ", "Valuess " + rangeMap)
        // Stored whether or not any strip was found, since preFetchViewport reads it back as the
        // pane's next bounds.
        cacheRanges[type] = range
    }

    /**
     * Turns each strip into blocks of contiguous visible cells, keeps those that getBoundary
     * reports as missing data, and posts them in one request together with the union. client_loc
     * is the resource id and sheet_name is the sheet's associated name.
     */
    private fun splitForFilter(client_loc: String, sheet: Sheet, sheet_name: String, fromCell: String, cacheVPRanges: List<Range<Any>>, union: Range<Any>) {
        var rgJr: JSONArray
        val rangeArray = JSONArray()
        for (i in cacheVPRanges.indices) {
            rgJr = JSONArray()
            val result = JSONArray()
            val range = cacheVPRanges[i]
            val sR = range.startRow
            val eR = range.endRow
            val sC = range.startCol
            val eC = range.endCol
            var tempSC = sR //VisibleRow

            // Splitting the range into row blocks around hidden rows.
            while (tempSC <= eR) {
                // Example: for rows 10..20, where getNextHiddenRow(10) returns 15 and
                // getNextVisibleRow(14) returns 16, the blocks are 10..14 and 16..20. A next
                // hidden row of -1 or beyond eR closes the last block.
                if (sheet.getNextHiddenRow(tempSC) == -1 || sheet.getNextHiddenRow(tempSC) > eR) {
                    rgJr.put(RangeImpl<Any>(tempSC, sC, eR, eC))
                    break
                }
                val endRow = sheet.getNextHiddenRow(tempSC) - 1 // last visible row before the hidden row.
                rgJr.put(RangeImpl<Any>(tempSC, sC, endRow, eC))
                if (sheet.getNextVisibleRow(endRow) != -1) {
                    tempSC = sheet.getNextVisibleRow(endRow)
                } else {
                    // With no visible row left, the scan jumps to the last permitted row.
                    tempSC = workbook.maxPermittedRows - 1
                }
            }
            if (rgJr.length() > 0) {
                // Splitting each row block into column blocks around hidden columns.
                for (ii in 0 until rgJr.length()) {
                    try {
                        val range_json = rgJr.get(ii) as Range<Any>
                        // Each row block restarts at sC, so every block is cut at the same hidden
                        // columns.
                        var j = sC

                        while (j <= eC) {
                            val nextHiddenColumn: Int
                            try {
                                nextHiddenColumn = sheet.getNextHiddenCol(j)
                            } catch (e: JSONException) {
                                break
                            }
                            // A hidden column inside the block ends the current piece just before
                            // it. Scanning resumes at the next visible column, or at the last
                            // permitted column when there is none.
                            if (nextHiddenColumn != -1 && sheet.getNextHiddenCol(j) <= eC) {
                                val hideColumn: Int = sheet.getNextHiddenCol(j)
                                val hideColumnEnd = hideColumn - 1
                                result.put(RangeImpl<Any>(range_json.startRow, j, range_json.endRow, hideColumnEnd))
                                j = if (sheet.getNextVisibleColumn(hideColumnEnd) != -1) { // a visible column follows the hidden ones
                                    sheet.getNextVisibleColumn(hideColumnEnd)
                                } else {
                                    workbook.maxPermittedCols - 1
                                }
                                continue
                            }
                            try {
                                // With no hidden column up to eC, the rest of the block becomes
                                // one piece.
                                result.put(RangeImpl<Any>(range_json.startRow, j, range_json.endRow, eC))
                            } catch (e: JSONException) {
                            }

                            break
                        }
                    } catch (e: JSONException) {
                    }
                }
            }
            // rangeArray is shared across strips, so it ends up holding the boundary objects of
            // every piece of every strip that lacks data.
            val ranges: Array<Range<Any>?> = arrayOfNulls(result.length())
            for (ii in 0 until result.length()) {
                try {
                    val rangesValue = result.get(ii) as Range<Any>
                    // getBoundary returns null for pieces whose data is already loaded, and those
                    // pieces are left out of the request.
                    val rangeJsonObject: JSONObject? = getBoundary(sheet, rangesValue.startRow, rangesValue.startCol, rangesValue.endRow, rangesValue.endCol)
                    ranges[ii] = RangeImpl(rangesValue.startRow, rangesValue.startCol, rangesValue.endRow, rangesValue.endCol)
                    rangeJsonObject?.let { rangeArray.put(it) }
                } catch (e: JSONException) {
                }
            }
        }
        var missedAry = false
        // Because getBoundary only returns objects with missed or cfMissed, this flag is true
        // whenever rangeArray holds anything.
        for (i in 0 until rangeArray.length()) {
            try {
                if (rangeArray.getJSONObject(i).has("missed") || rangeArray.getJSONObject(i).has("cfMissed")) {
                    missedAry = true
                    break
                }
            } catch (e: JSONException) {
            }
        }
        // Nothing is sent when every piece already has its data.
        if (rangeArray.length() > 0) {
            // The eight values are sent in this fixed order, under action 902, through
            // requestParameters.
            val valueAry: List<String> = listOf(sheet_name, rangeArray.toString(), fromCell, client_loc, "true", "null", missedAry.toString(), "true")
            requestParameters.apply {
                action = 902
                this.valueAry = valueAry
            }
            // The shared request is reconfigured here on every call; its URL comes from the
            // resource context, and getURL's result is asserted non-null.
            request.apply {
                setMethod(Request.MethodType.POST)
                setUrl(requestParameters.getURL(serviceResource.getContext())!!)
                setAsync(true)
                setParameters(requestParameters.toMap())
            }
            // When the workbook is offline, the request is configured but gets no listeners and is
            // not sent, so the subscriber is not called for this pass.
            if(!workbook.isOffline){
            // On success, the body is first handed to the ResponseManager; then the subscriber
            // gets it along with the union for this pass and code 200.
            request.setListener(2, object : Request.OnCompleteListener {
                override fun onComplete(result: String) {
                    onCompleteAction(result)
                    val subscriber = getSubscriber()!!
                    subscriber.onComplete(
                        object : PreFetchViewportWebServiceResult() {
                            override fun getResponse() = result
                            override fun getBoundaryRange() = union
                            override fun getResultCode() = 200

                        }
                    )
                }
            })
            // A failure also reaches the subscriber's onComplete with code 200, differing from
            // success only in its null response and null boundary range.
            request.setListener(9, object : Request.ExceptionCallback {
                override fun onException(e: Exception?) {
                    val subscriber = getSubscriber()!!
                    subscriber.onComplete(
                        object : PreFetchViewportWebServiceResult() {
                            override fun getResponse() = null
                            override fun getBoundaryRange() = null

                            override fun getResultCode() = 200
                        }
                    )
                }
            })
            request.send()
        }}

    }

    /**
     * Builds the request entry for one block: the sheet's associated name and the bounds as [sr,
     * sc, eR, eC]. It adds missed when cell data is not available. It adds cfMissed when
     * conditional-format data is not available and the conditional format range list is absent,
     * empty, or has a range intersecting the block. It returns null when neither key was added.
     */
    private fun getBoundary(sheet: Sheet, sr: Int, sc: Int, eR: Int, eC: Int): JSONObject? {
        val rangeJson = JSONObject()
        var jAry: JSONArray
        var cfjAry: JSONArray
        try {
            jAry = JSONArray()
            jAry.put(sr)
            jAry.put(sc)
            jAry.put(eR)
            jAry.put(eC)
            rangeJson.put("sheetId", sheet.associatedName)
            rangeJson.put("boundry", jAry)
            val isDataAvailable = sheet.isCellDataAvailable(sr, sc, eR, eC)
            val isDataAvailableConditionalFormatting = sheet.cf.isDataAvailable(sr, sc, eR, eC)
            ZSLogger.LOGD("CachedRangess ", "isDataAvailbale " + isDataAvailable + " " + sr + " " + sc + " " + eR + " " + eC)

            // Example: a block whose cells are loaded but whose conditional formats are missing,
            // on a sheet with an empty conditional format range list, gets only cfMissed.
            if (!isDataAvailable) {
                if (!isDataAvailableConditionalFormatting) {
                    if (sheet.conditionalFormatRangeManager?.getRangeList() != null) {
                        val cfRangeList = sheet.conditionalFormatRangeManager?.getRangeList()!!
                        if (cfRangeList.size > 0) {
                            for (range in cfRangeList) {
                                // cfMissed is rewritten with the same value for every intersecting
                                // range, so one intersection is enough.
                                if (range != null && range.isIntersect(RangeImpl<Any>(sr, sc, eR, eC))) {
                                    cfjAry = sheet.getCFMissedAry(sr, sc, eR, eC)
                                    rangeJson.put("cfMissed", cfjAry.toString())
                                }
                            }
                        } else {
                            cfjAry = sheet.getCFMissedAry(sr, sc, eR, eC)
                            rangeJson.put("cfMissed", cfjAry.toString())
                        }
                    } else {
                        cfjAry = sheet.getCFMissedAry(sr, sc, eR, eC)
                        rangeJson.put("cfMissed", cfjAry.toString())
                    }
                }
                // missed is added whenever cell data is unavailable, whatever the outcome of the
                // conditional format check above.
                jAry = sheet.getMissedAry(sr, sc, eR, eC)
                rangeJson.put("missed", jAry.toString())
            } else if (!isDataAvailableConditionalFormatting) {
                if (sheet.conditionalFormatRangeManager?.getRangeList() != null) {
                    val cfRangeList = sheet.conditionalFormatRangeManager?.getRangeList()!!
                    if (cfRangeList.size > 0) {
                        for (range in cfRangeList) {
                            if (range != null && range.isIntersect(RangeImpl<Any>(sr, sc, eR, eC))) {
                                cfjAry = sheet.getCFMissedAry(sr, sc, eR, eC)
                                rangeJson.put("cfMissed", cfjAry.toString())
                            }
                        }
                    } else {
                        cfjAry = sheet.getCFMissedAry(sr, sc, eR, eC)
                        rangeJson.put("cfMissed", cfjAry.toString())
                    }
                } else {
                    cfjAry = sheet.getCFMissedAry(sr, sc, eR, eC)
                    rangeJson.put("cfMissed", cfjAry.toString())
                }
            }
        } catch (e: JSONException) {
        }
        // Only boundaries with missing cell or conditional format data are requested.
        return if (!rangeJson.has("missed") && !rangeJson.has("cfMissed")) {
            null
        } else rangeJson

    }

    /**
     * Returns up to four strips covering the part of range outside boundaryRangeOfSheet, each
     * clamped to the permitted rows and columns; an empty list means range lies within it. Each
     * later strip starts from bounds already trimmed by earlier ones. Example: range rows 0..40
     * cols 0..20 against rows 10..30 cols 5..15 gives rows 0..9 cols 0..20, rows 10..40 cols 0..4,
     * rows 31..40 cols 5..20 and rows 10..30 cols 16..20.
     */
    private fun splitRange(range: Range<Any>, boundaryRangeOfSheet: Range<Any>, type: String): ArrayList<Range<Any>> {
        // Getting start rows and columns and end rows and columns of range.
        val rangeStartRow = range.startRow
        val rangeStartCol = range.startCol
        val rangeEndRow = range.endRow
        val rangeEndCol = range.endCol
        // List which holds ranges.
        val list = ArrayList<Range<Any>>()

        // Start and end bounds still left to split.
        var startRow = rangeStartRow
        var startCol = rangeStartCol
        var endRow = rangeEndRow
        var endCol = rangeEndCol

        // Checks if rows start of range is less than boundaries range start row.
        if (rangeStartRow < boundaryRangeOfSheet.startRow) {
            val newRange: Range<Any> = RangeImpl(0, 0, 0, 0)

            newRange.startRow = rangeStartRow
            newRange.startCol = startCol
            // Ends one row above the boundary, capped at maxPermittedRows - 1.
            newRange.endRow = (if (boundaryRangeOfSheet.startRow - 1 >= workbook.maxPermittedRows) workbook.maxPermittedRows else boundaryRangeOfSheet.startRow) - 1
            newRange.endCol = if (endCol >= workbook.maxPermittedCols) workbook.maxPermittedCols - 1 else endCol
            // Later strips start at the boundary's first row, so they do not repeat the top strip.
            startRow = boundaryRangeOfSheet.startRow

            list.add(newRange)
        }


        // Checks if column start of range is less than boundaries range start column.
        if (rangeStartCol < boundaryRangeOfSheet.startCol) {
            val newRange: Range<Any> = RangeImpl(0, 0, 0, 0)

            newRange.startRow = startRow
            newRange.startCol = rangeStartCol
            newRange.endRow = if (endRow >= workbook.maxPermittedRows) workbook.maxPermittedRows - 1 else endRow
            newRange.endCol = (if (boundaryRangeOfSheet.startCol - 1 >= workbook.maxPermittedCols) workbook.maxPermittedCols else boundaryRangeOfSheet.startCol) - 1
            // Later strips start at the boundary's first column, so they do not repeat the left
            // strip.
            startCol = boundaryRangeOfSheet.startCol
            list.add(newRange)
        }

        // Checks if endRow of range is greater than endRow of boundary range.
        if (rangeEndRow > boundaryRangeOfSheet.endRow) {
            val newRange: Range<Any> = RangeImpl(0, 0, 0, 0)

            // The bottom strip starts right after the boundary's last row and uses the already
            // trimmed start column.
            newRange.startRow = boundaryRangeOfSheet.endRow + 1
            newRange.startCol = startCol
            if (endRow >= workbook.maxPermittedRows) {
                endRow = workbook.maxPermittedRows - 1
            }
            newRange.endRow = endRow
            newRange.endCol = if (endCol >= workbook.maxPermittedCols) workbook.maxPermittedCols - 1 else endCol
            // Pulling endRow back to the boundary makes the right strip stop where the bottom
            // strip begins.
            endRow = boundaryRangeOfSheet.endRow

            list.add(newRange)
        }

        // Checks if endCol of range is greater than endCol of the boundary range of sheet.
        if (rangeEndCol > boundaryRangeOfSheet.endCol) {
            val newRange: Range<Any> = RangeImpl(0, 0, 0, 0)

            newRange.startRow = startRow
            // The right strip starts right after the boundary's last column and spans only the
            // rows left after trimming.
            newRange.startCol = boundaryRangeOfSheet.endCol + 1
            if (endRow >= workbook.maxPermittedRows) {
                endRow = workbook.maxPermittedRows - 1
            }
            newRange.endRow = endRow
            if (endCol >= workbook.maxPermittedCols) {
                endCol = workbook.maxPermittedCols - 1
            }
            newRange.endCol = endCol

            list.add(newRange)
        }
                return list
    }
    /**
     * Hands a successful response body to the ResponseManager together with the resource's
     * workbook; the completion listener calls it before notifying the subscriber.
     */
    fun onCompleteAction(result: String?) {
            responseManager.executeResponseAndNotifyCallbacks(serviceResource.getWorkbook(), result, true, null)

    }
    /**
     * Inputs supplied through create: the sheet to prefetch (null makes preFetchViewport do
     * nothing), the workbook for response handling, the context for the request URL, and the
     * resource id sent as client_loc.
     */
    abstract class PreFetchViewportWebServiceResource : AbstractBaseService.ServiceResource() {
        abstract fun getWorkbook(): Workbook
        abstract fun getSheet(): Sheet?
        abstract fun getContext(): Context
        abstract fun getResourceId(): String
        abstract fun getViewportBoundaries(): ViewportBoundaries?

    }

    /**
     * onComplete is called once for each request actually sent, so a single subscribe can produce
     * up to five callbacks, or none.
     */
    abstract class PreFetchViewportWebServiceSubscription : AbstractBaseService.Subscription<PreFetchViewportWebServiceResult>() {
        abstract fun onComplete(serviceResult: PreFetchViewportWebServiceResult)
    }

    /**
     * getBoundaryRange holds the union of the strips requested in that pass, or null on failure;
     * getResponse holds the raw response body.
     */
    abstract class PreFetchViewportWebServiceResult : AbstractBaseService.ServiceResult() {
        abstract fun getResponse(): String?
        abstract fun getBoundaryRange(): Range<Any>?
    }
}
