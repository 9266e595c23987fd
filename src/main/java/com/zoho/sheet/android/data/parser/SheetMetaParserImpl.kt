/*
 * Applies one sheet's server JSON response to that sheet by forwarding each section found to a
 * worksheet parser bound to the sheet. parseSheetMeta creates a WorksheetParserImpl for the given
 * workbook and sheet and passes it the listener. parseSheetObjects then checks numeric string keys
 * in a fixed order and hands each section that is present to the matching update method. The cell
 * meta section goes through parseCellMeta, which also reports faulty ranges to the listener.
 * setListener must run before parseSheetMeta is given a non-null sheet, and onComplete works only
 * after such a parse has created the worksheet parser.
 */
package com.zoho.sheet.android.data.parser

import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.RangeImpl
import com.zoho.sheet.android.data.workbook.range.type.iconset.IconSetStyle
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import org.json.JSONArray
import org.json.JSONObject

class SheetMetaParserImpl : SheetMetaParser{
    private val TAG = "SheetMetaParserImpl"
    /**
     * Replaced on every parse that has a non-null sheet; reading it before the first such parse
     * throws UninitializedPropertyAccessException.
     */
    lateinit var worksheetParser: WorksheetParser
    /**
     * Must be assigned through setListener before parsing, because both the new worksheet parser
     * and the faulty range handling read it.
     */
    private lateinit var listener : ParsingCompleteListener

    // The listener is handed on to the worksheet parser and receives the faulty ranges found in the cell meta.
    override fun setListener(listener: ParsingCompleteListener){
        this.listener = listener
    }

    /**
     * This method is used to parse the sheet meta = row header, column header,
     * merge cells, freeze pane record, cell meta...
     *
     * @param sheetResponse the response received from server in JSONObject format
     * @param workbook the Workbook instance
     * @param sheet adds the SheetMeta related data object to the passed in sheet instance if
     * provided
     * @returns a boolean indicating whether any of the tracked sheet data was updated; false if no sheet was given
     */
    override fun parseSheetMeta(sheetResponse: JSONObject, workbook : Workbook, sheet : Sheet?, iconSetStyleList : ArrayList<IconSetStyle>): Boolean {
        // A null sheet returns false without building a parser, so any parser left from an earlier
        // call stays in place for onComplete.
        if (sheet != null) {
            // A new parser per call keeps one sheet's parser state out of the next sheet's parse.
            worksheetParser = WorksheetParserImpl(workbook, sheet)
            worksheetParser.setListener(listener)
            return parseSheetObjects(sheetResponse, iconSetStyleList)
        }
        return false
    }


    /**
     * Delegates to the parser from the latest parse, so it throws if no parse with a sheet has run
     * yet.
     */
    override fun onComplete(){
        worksheetParser.onComplete()
    }



    /**
     * This method is used to pass the data to methods defined to update the Sheet Object
     * according to the data passed to them
     *
     * @param sheetObject the Sheet related data in the server provided JSON format, keyed by numeric codes
     * @returns a boolean indicating whether any of the tracked sheet data was updated
     */
    private fun parseSheetObjects(sheetObject: JSONObject, iconSetStyleList: ArrayList<IconSetStyle>): Boolean{

        // Only some sections set this flag: row and column headers, freeze panes, hidden rows and
        // columns, protected ranges, filter, the 117 and 136/236 blocks, grid direction, and
        // shifts reported by cell meta. Every other section is applied without changing the
        // result.
        var isSuccess = false

        // Keys are integers turned into strings, so 31 looks up the key "31".
        if(sheetObject.has(31.toString())){
            worksheetParser.updateRowHeaders(sheetObject.getJSONObject(31.toString()))
            isSuccess = true
        }
        if(sheetObject.has(32.toString())){
            worksheetParser.updateColumnHeaders(sheetObject.getJSONObject(32.toString()))
            isSuccess = true
        }
        if(sheetObject.has(298.toString())){
            val sheetView = sheetObject.getString(298.toString())
                // Only failures inside updateSheetView are caught; they are printed and the
                // remaining sections are still parsed.
                try {
                    worksheetParser.updateSheetView(sheetView)
                }catch (e : Exception){
                    e.printStackTrace()
                }
        }

        if(sheetObject.has(69.toString())){
            worksheetParser.updateColumnLevelCellStyles(sheetObject.getJSONObject(69.toString()))
        }

        if(sheetObject.has(13.toString())){
            worksheetParser.updateFreezePanes(sheetObject.getJSONObject(13.toString()))
            isSuccess = true
        }
        if(sheetObject.has(11.toString())){
            worksheetParser.updateHiddenRows(sheetObject.getJSONObject(11.toString()))
            isSuccess = true
        }
        if(sheetObject.has(12.toString())){
            worksheetParser.updateHiddenColumns(sheetObject.getJSONObject(12.toString()))
            isSuccess = true
        }
        if(sheetObject.has(10.toString())){
            worksheetParser.updateMergeCells(sheetObject.getJSONObject(10.toString()), false)
        }

        if(sheetObject.has(203.toString())){
            worksheetParser.updateMergeAcross(sheetObject.getJSONObject(203.toString()))
        }

        if(sheetObject.has(4.toString())){
            worksheetParser.updateArrayFormulas(sheetObject.getJSONObject(4.toString()))
        }
        if(sheetObject.has(75.toString())){
            worksheetParser.updateDataValidation(sheetObject.getJSONObject(75.toString()))
        }
        if(sheetObject.has(74.toString())){
            worksheetParser.updateConditionalFormat(sheetObject.getJSONObject(74.toString()))
        }

        if(sheetObject.has(102.toString())){
            worksheetParser.updateProtectedRanges(sheetObject.getJSONObject(102.toString()))
            isSuccess = true
        }

        if(sheetObject.has(64.toString())){
            // Only the first filter object in the array is used; an empty array makes
            // getJSONObject throw and stops the rest of the parse.
            val autofilter = sheetObject.getJSONArray(64.toString()).getJSONObject(0)
            worksheetParser.updateFilterDetails(autofilter)
            isSuccess = true
        }
        if(sheetObject.has(28.toString())){
            worksheetParser.updateFormRange(sheetObject.getJSONObject(28.toString()))
        }
        if(sheetObject.has(206.toString())){
            worksheetParser.updateMaxUsedCellFormat(sheetObject.getJSONObject(206.toString()))
        }
        if(sheetObject.has(113.toString())){
            worksheetParser.updateMaxUsedCell(sheetObject.getJSONObject(113.toString()))
        }
        if(sheetObject.has(78.toString())){
            // parseCellMeta sits left of the || so that it always runs; with the operands swapped,
            // an isSuccess already true would short-circuit and skip the cell meta entirely.
            isSuccess = (parseCellMeta(sheetObject.getJSONObject(78.toString()), iconSetStyleList)) || isSuccess
        }

        if(sheetObject.has(41.toString())){
            val persistedRow = sheetObject.getJSONObject(41.toString())
            if(persistedRow.has(1.toString())){
                val positionArray = persistedRow.getJSONArray(1.toString())
                worksheetParser.updatePersistedPosition(positionArray)
            }
            if(persistedRow.has(42.toString())){
                    worksheetParser.updateActiveRange(persistedRow.getJSONArray(42.toString()))
            }
            // Key 37 is read without a has check, so a 41 section is expected to always carry it;
            // if it is missing, getJSONArray throws and no later section is parsed.
            worksheetParser.updateActiveCell(persistedRow.getJSONArray(37.toString()))
        }

        if(sheetObject.has(135.toString())){
            worksheetParser.updateCheckBoxRanges(sheetObject.getJSONObject(135.toString()))
        }
        if(sheetObject.has(117.toString())){
            // The cast throws ClassCastException if the value is not a JSON object.
            val childObject = sheetObject.get(117.toString()) as JSONObject
            // Keys 76, 45 and 46 are tried in that order and only the first present one is used;
            // index 1 of its array is read as the visibility flag. isSuccess is set even when none
            // of the three keys exists.
            if(childObject.has(76.toString())){
                val gridlineCheckList = childObject.getJSONArray(76.toString())
                worksheetParser.updateGridlineVisibility(gridlineCheckList.getBoolean(1))
            }else if(childObject.has(45.toString())){
                val gridlineCheckList = childObject.getJSONArray(45.toString())
                worksheetParser.updateGridlineVisibility(gridlineCheckList.getBoolean(1))
            }else if(childObject.has(46.toString())){
                val gridlineCheckList = childObject.getJSONArray(46.toString())
                worksheetParser.updateGridlineVisibility(gridlineCheckList.getBoolean(1))
            }
            isSuccess = true
        }

        // Either section or both may be present; a missing one is passed as null, so the parser
        // gets a single call covering both.
        if ((sheetObject.has(136.toString())) ||
            (sheetObject.has(236.toString()))){
            worksheetParser.updateImageAndButtonRanges(
               if (sheetObject.has(136.toString())) {
                   sheetObject.getJSONObject(136.toString())
               }
               else{
                   null
               },
                if (sheetObject.has(236.toString())) {
                    sheetObject.getJSONObject(236.toString())
                }else{
                    null
                })
            isSuccess = true
        }
        if(sheetObject.has(141.toString())){
            val childObject = sheetObject.get(141.toString()) as JSONObject
            worksheetParser.updateChartInfo(childObject)
        }

        if(sheetObject.has(305.toString())){
            worksheetParser.updatePicklistRange(sheetObject.getJSONObject(305.toString()))
        }
        if(sheetObject.has(242.toString())){
           val sparkLineObject = sheetObject.getJSONObject(242.toString())
            worksheetParser.updateSparklineInfo(sparkLineObject)
        }
        if(sheetObject.has(222.toString())){
            worksheetParser.updateGridDirection(sheetObject.getString(222.toString()))
            isSuccess = true
        }

        return isSuccess
    }



    /**
     * This method is used to pass the cell related data to methods defined to update the Sheet
     * Object
     * according to the data passed to them
     *
     * @param cellData the Cell related data in the server provided JSON format
     * @param iconSetStyle the icon set styles passed on along with the applied conditional style names
     * @return a boolean indicating whether any cells were shifted
     */
    private fun parseCellMeta(cellData: JSONObject, iconSetStyle: ArrayList<IconSetStyle>):Boolean {

        // Only the shift sections at the end set this, so faulty ranges and cell data never change
        // the result.
        var isSuccess = false
        // One list serves both faulty range blocks and is never cleared. With two ranges under 84
        // and one under 224, the listener first gets a list of two and then the same list holding
        // three.
        val faultyCellList = ArrayList<Range<Any>>()

        if(cellData.has(84.toString())){
            //The conditional formatting will be handled here.
            val objectHandler = cellData.getJSONObject(84.toString())
            if(objectHandler.has(85.toString())){
                // The flag is false in this block and true in the matching 224 block, and that is
                // the only difference between the two paths.
                worksheetParser.updateFaultyCells(objectHandler.getJSONArray(85.toString()),
                        false)
            }
            if(objectHandler.has(86.toString())){
                val faultyRanges = objectHandler.getJSONArray(86.toString())
                for(i in 0 until faultyRanges.length()){
                    val individualFaultyRange = faultyRanges.getJSONArray(i)
                    // Positions 0 to 3 of the inner array go to the RangeImpl constructor in that
                    // order.
                    val range: Range<Any> =
                            RangeImpl(individualFaultyRange.getInt(0),individualFaultyRange.getInt
                            (1),individualFaultyRange.getInt(2),individualFaultyRange.getInt(3))
                    worksheetParser.updateFaultyRange(range,false)
                    // The range is always applied to the parser, but it is collected for the
                    // listener only when the listener asks for the list.
                    if(listener.getUpdateFaultyList()){
                        faultyCellList.add(range)
                    }
                }
                if(faultyCellList.isNotEmpty()){
                    listener.updateFaultyRange(faultyCellList)
                }
            }
        }
        // Starts empty so that the later length check skips applying styles when no 224/76 list
        // arrives. It must be filled before the cell data step, because updateCellData receives
        // it.
        var listToBeApplied = JSONArray()
        if(cellData.has(224.toString())){
            val conditionalMeta = cellData.getJSONObject(224.toString())
            if(conditionalMeta.has(76.toString())){
                // The cast throws ClassCastException if the value is not a JSON array.
                listToBeApplied = conditionalMeta.get(76.toString()) as JSONArray
            }
            if(conditionalMeta.has(84.toString())){
                val objectHandler = conditionalMeta.getJSONObject(84.toString())
                if(objectHandler.has(85.toString())){
                    worksheetParser.updateFaultyCells(objectHandler.getJSONArray(85.toString()),
                            true)
                }
                if(objectHandler.has(86.toString())){
                    val faultyRanges = objectHandler.getJSONArray(86.toString())
                    for(i in 0 until faultyRanges.length()){
                        val individualFaultyRange = faultyRanges.getJSONArray(i)
                        val range: Range<Any> =
                                RangeImpl(individualFaultyRange.getInt(0),individualFaultyRange.getInt
                                (1),individualFaultyRange.getInt(2),individualFaultyRange.getInt(3))
                        worksheetParser.updateFaultyRange(range,true)
                        if(listener.getUpdateFaultyList()){
                            faultyCellList.add(range)
                        }
                    }
                    if(faultyCellList.isNotEmpty()){
                        listener.updateFaultyRange(faultyCellList)
                    }
                }
            }
        }
        if(cellData.has(76.toString())){
            val cellMetaData = cellData.getJSONObject(76.toString())
            // Cell data is applied only when both the 7 chunk array and the 8 object are present;
            // either one alone is ignored.
            if(cellMetaData.has(7.toString())) {
                val cellChunk = cellMetaData.getJSONArray(7.toString())
                if(cellMetaData.has(8.toString())){
                    val cellArray = cellMetaData.getJSONObject(8.toString())
                    worksheetParser.updateCellData(cellChunk,cellArray,listToBeApplied)
                }
            }
        }
        // Applied after the cell data, together with the caller's icon set styles.
        if(listToBeApplied.length() > 0){
            worksheetParser.updateAppliedCondStyleName(listToBeApplied,iconSetStyle)
        }

        // Shifts run in the fixed order right, down, up, left, and any one of them makes the
        // result true.
        if(cellData.has(99.toString())){
            worksheetParser.shiftCellsRight(cellData.getJSONArray(99.toString()))
            isSuccess = true
        }
        if(cellData.has(98.toString())){
            worksheetParser.shiftCellsDown(cellData.getJSONArray(98.toString()))
            isSuccess = true
        }
        if(cellData.has(100.toString())){
            worksheetParser.shiftCellsUp(cellData.getJSONArray(100.toString()))
            isSuccess = true
        }
        if(cellData.has(101.toString())){
            worksheetParser.shiftCellsLeft(cellData.getJSONArray(101.toString()))
            isSuccess = true
        }

        return isSuccess
    }
}
