/*
 * Parses a typed reference against the workbook's sheet list and row and column limits, all during
 * construction. The reference can be a sheet name, a cell, a row span, a column span or a cell
 * range, optionally prefixed by a sheet name with "!" or ".". The init block runs
 * validateExpression on the lowercased text, which picks a parse path, resolves the target sheet
 * and fills the flags and range. It then scans the trimmed original text for any reference to a
 * hidden sheet. The private helpers share range, sheetId and isValidRange, so the order in which
 * they run decides the result.
 */
package com.zoho.sheet.android.data.workbook.range.validator

import com.zoho.sheet.android.data.workbook.range.WRange
import com.zoho.sheet.android.data.workbook.range.WRangeImpl
import com.zoho.sheet.android.data.workbook.sheet.SheetProperties
import java.util.Locale

/**
 Class for Validating Range and sheetname
 */
class RangeValidatorImpl(
        var activeSheetId: String?,
        val sheetProperties: List<SheetProperties>?,
        expression: String,
        val maxRows: Int,
        val maxCols: Int
) : RangeValidator {

    /**
     * Target sheet for the result; it starts as activeSheetId and is replaced when a sheet name in
     * the expression resolves to an id.
     */
    var sheetId: String? = null
    /**
     * Set only when a sheet name in the expression matched an entry of sheetProperties, ignoring
     * case.
     */
    var isSheetAvailable = false
    /**
     * Helpers also read this while parsing, so it must be set before checkForSplitingRowCol runs;
     * while it is false that method builds nothing.
     */
    override var isValidRange = false
    /**
     * Zero-based rows and columns; null when parsing fails or no sheet id is known.
     */
    override var range: WRange<Any>? = null
    /**
     * Set by checkForSplitingRowCol for every valid parse, single cells included.
     */
    override var isContainingCellRange = false

    /** To check if range contains valid hidden sheet**/
    override var isHiddenRange = false
    /**
     * Returns the id of the first sheet whose name matches ignoring case, or null when the list is
     * null or nothing matches.
     */
    private fun getSheetId(sheetName: String): String? {
        sheetProperties?.let {
            for (i in it.indices) {
                if (it[i].name.equals(sheetName, ignoreCase = true)) {
                    return it[i].id
                }
            }
        }
        return null
    }

    /**
     * Same lookup as getSheetId, but returns the hidden flag; an unknown name counts as not
     * hidden.
     */
    private fun getSheetByNameIsHidden(name: String): Boolean {
        sheetProperties?.let {
            for (i in it.indices) {
                if (it[i].name.equals(name, ignoreCase = true)) {
                    return it[i].isHiddenSheet
                }
            }
        }
        return false;
    }

    private fun validateExpression(expression: String) {
        val sheetNameCell = arrayOfNulls<String>(2)
        sheetId = activeSheetId
        // Branch order sets precedence: a separator beats a colon, and "!" beats ".", so
        // "my.sheet!a1" gives sheet "my.sheet" and cell "a1". Text with a leading separator falls
        // through with nothing set.
        when {
            // Sheet-qualified form, "name!cell" or "name.cell". lastIndexOf keeps any separator
            // inside the sheet name, and surrounding quotes are stripped in both forms.
            expression.contains("!") || expression.contains(".") -> {
                if (!expression.startsWith("!") && !expression.startsWith(".")) {
                    if (expression.contains("!")) {
                        val index = expression.lastIndexOf("!")
                        sheetNameCell[0] = expression.substring(0, index)
                        if (sheetNameCell[0]!!.length > 1 && sheetNameCell[0]!![0] == '\'' && sheetNameCell[0]!![sheetNameCell[0]!!.length - 1] == '\'') {
                            sheetNameCell[0] = sheetNameCell[0]!!.substring(1, sheetNameCell[0]!!.length - 1)
                        }
                        if (index < expression.length) sheetNameCell[1] = expression.substring(index + 1, expression.length)
                    } else {
                        val index = expression.lastIndexOf(".")
                        sheetNameCell[0] = expression.substring(0, index)
                        // The name can't be empty here, because a leading "." is excluded above,
                        // so reading its first character is in bounds.
                        if (sheetNameCell[0]!![0] == '\'' && sheetNameCell[0]!![sheetNameCell[0]!!.length - 1] == '\'') {
                            if (sheetNameCell[0]!!.length > 1) {
                                sheetNameCell[0] = sheetNameCell[0]!!.substring(1, sheetNameCell[0]!!.length - 1)
                            }
                        }
                        if (index < expression.length) sheetNameCell[1] = expression.substring(index + 1, expression.length)
                    }
                    isSheetAvailable = checkSheet(sheetNameCell[0]!!)
                    // An unknown sheet leaves isValidRange false, so the cell part is never parsed
                    // and range stays null.
                    if (isSheetAvailable && getSheetId(sheetNameCell[0]!!) != null) {
                        isValidRange = true
                        sheetId = getSheetId(sheetNameCell[0]!!)
                    }

                    if (isValidRange) {
                        // validateRange1 must run first: checkForSplitingRowCol reads the updated
                        // isValidRange and returns the old range when the cell part is invalid.
                        isValidRange = validateRange1(sheetNameCell[1]!!)
                        range = checkForSplitingRowCol(sheetNameCell[1]!!)
                    }
                }
            }
            expression.contains(":") && !expression.startsWith(":") -> {
                isValidRange = validateRange1(expression)
                if (isValidRange) range = checkForSplitingRowCol(expression)
            }
            else -> {
                // A sheet name is tried before a cell, so if a sheet is named "a1" the text "a1"
                // selects that sheet at (0,0,0,0).
                isValidRange = validateSheet(expression)
                if (!isValidRange && !isSheetAvailable) {
                    // Passing false for the range flag means a bare column like "c" or a bare row
                    // like "5" is rejected here; only a full cell such as "b3" passes.
                    if (validateCell(expression, false, null, false)) {
                        isValidRange = true
                    }
                    range = checkForSplitingRowCol(expression)
                }
                sheetId?.let { id ->
                    if (isValidRange) {
                        range?.let {
                            range = WRangeImpl(id, it.startRow, it.startCol, it.startRow,it.startCol)
                        }
                    }
                }
            }
        }

        // Final pass for every branch: reversed bounds are put in order and the range is rebuilt
        // on the resolved sheet.
        if (sheetId != null && range != null) {
            range?.let {
                if (checkForRange(it.startRow, it.startCol, it.endRow, it.endCol)) {
                    range = WRangeImpl(sheetId!!, it.startRow, it.startCol, it.endRow, it.endCol)
                }
            }
        }
    }

    /**
     * A match marks the sheet available and sets range to its first cell, (0,0,0,0).
     */
    private fun validateSheet(expression: String): Boolean {
        sheetProperties?.let {
            for (i in it.indices) {
                if (expression.equals(it[i].name, ignoreCase = true)) {
                    val sheet = it[i].name
                    isSheetAvailable = true
                    if (getSheetId(sheet) != null) {
                        sheetId = getSheetId(sheet)
                    }
                    range = sheetId?.let { it -> WRangeImpl(it, 0, 0, 0, 0) }
                    return true
                }
            }
        }
        return false
    }

    /**
     * Turns an already validated expression into bounds. Missing halves default to the sheet
     * edges: rows 0 to 65535 and columns 0 to 255.
     */
    private fun checkForSplitingRowCol(exp: String): WRange<Any>? {
        if (isValidRange) {
            isContainingCellRange = true
            range = sheetId?.let { it -> WRangeImpl(it, 0, 0, 0, 0) }
            val rangeEnds = exp.split(":".toRegex(), 0).toTypedArray()
            // Column span: "b:d" gives columns 1 to 3 across rows 0 to 65535.
            if (rangeEnds.size > 1 && rangeEnds[0].matches("[a-zA-Z]*".toRegex())
                    && rangeEnds[1].matches("[a-zA-Z]*".toRegex())) {  // col only range
                val col1 = convertToColumnNumber(rangeEnds[0])
                val col2 = convertToColumnNumber(rangeEnds[1])
                range = parseRange(sheetId, 0, col1, 65535, col2)
                return range
            }

            // Row span: "2:4" gives rows 1 to 3 across columns 0 to 255.
            if (rangeEnds.size > 1 && rangeEnds[0].matches("[0-9]*".toRegex()) && rangeEnds[1].matches("[0-9]*".toRegex())) { //row only range
                val row1 = rangeEnds[0].toInt() - 1
                val row2 = rangeEnds[1].toInt() - 1
                range?.startRow = row1
                range?.startCol = 0
                range?.endRow = row2
                range?.endCol = 255
                range = parseRange(sheetId, row1, 0, row2, 255)
                return range
            }

            // row and col range

            val col1: Int
            var row1: Int
            var row2: Int
            val col2: Int

            if (!rangeEnds[0].matches("[0-9]+".toRegex())) {
                // The split breaks between a non-digit and a digit, so "b3" becomes ["b", "3"],
                // giving col1 1 and row1 2.
                val startCell = rangeEnds[0].split("(?<=\\D)(?=\\d)".toRegex(), 0).toTypedArray()
                col1 = convertToColumnNumber(startCell[0])
                row1 = 0
                if (startCell.size > 1) {
                    row1 = startCell[1].toInt() - 1
                }
            } else {
                row1 = rangeEnds[0].toInt() - 1
                col1 = 0
            }
            // Example: "a1:c5" gives end column 2 and end row 4; a letters-only end keeps row2 at
            // 65535.
            if (rangeEnds.size > 1) {
                if (!rangeEnds[1].matches("[0-9]+".toRegex())) {
                    val endCell = rangeEnds[1].split("(?<=\\D)(?=\\d)".toRegex(), 0).toTypedArray()
                    col2 = convertToColumnNumber(endCell[0])
                    row2 = 65535
                    if (endCell.size > 1) {
                        row2 = endCell[1].toInt() - 1
                    }
                } else {
                    row2 = rangeEnds[1].toInt() - 1
                    col2 = 255
                }
            } else {
                // A single cell reference becomes a one-cell range.
                row2 = row1
                col2 = col1
            }

            range = parseRange(sheetId, row1, col1, row2, col2);
        }
        return range
    }

    /**
     * Writes the bounds into the current range, then replaces it with a new range on sheetId; the
     * result is null if range was null or sheetId is null.
     */
    private fun parseRange(sheetId: String?, startRow: Int, startCol: Int, endRow: Int, endCol: Int): WRange<Any>? {
        range?.startRow = startRow
        range?.startCol = startCol
        range?.endRow = endRow
        range?.endCol = endCol
        range?.let {
            range = if (sheetId != null) {
                WRangeImpl(sheetId, it.startRow, it.startCol, it.endRow, it.endCol)
            } else null
        }
        return range
    }

    /**
     * Accepts one cell or two ends joined by a colon; more than one colon fails at once.
     */
    private fun validateRange1(exp: String): Boolean {
        val rangeEnds: Array<String> = exp.split(":".toRegex(), 0).toTypedArray()
        if (rangeEnds.size > 2) return false
        var isExp2Valid = false
        var isExp1Valid = false
        when {
            rangeEnds.isEmpty() -> {
            }
            rangeEnds.size > 1 -> {
                // The second end is checked against the first so both ends have the same form, and
                // only then is the first end checked.
                isExp2Valid = validateCell(rangeEnds[1], true, rangeEnds[0], true)
                if (isExp2Valid) {
                    isExp1Valid = validateCell(rangeEnds[0], false, null, true)
                }
            }
            else -> {
                isExp2Valid = !exp.contains(":")
                isExp1Valid = validateCell(rangeEnds[0], false, null, false)
            }
        }
        return isExp1Valid && isExp2Valid
    }

    /**
     * True when both ends are letters only or both digits only; otherwise it returns the given
     * flag.
     */
    private fun checkForFullRange(exp1: String, exp2: String, isFirstExpValid: Boolean): Boolean {

        if (exp1.matches("[a-zA-Z]*".toRegex()) && exp2.matches("[a-zA-Z]*".toRegex()) ||
                exp1.matches("[0-9]*".toRegex()) && exp2.matches("[0-9]*".toRegex())) {
            return true
        }
        return isFirstExpValid
    }

    /**
     * These three read dollarPosition: -1 means relative, 0 means the start is absolute, and above
     * 0 means the end is.
     */
    override val isRelativeRange: Boolean
        get() = dollarPosition == -1

    private fun checkSheet(substring: String): Boolean {
        sheetProperties?.let {
            for (i in it.indices) {
                if (substring.equals(it[i].name, ignoreCase = true)) {
                    return true
                }
            }
        }
        return false
    }

    var dollarPosition = -1
    override val isRelativeStartRange: Boolean
        get() = dollarPosition == 0

    override val isRelativeEndRange: Boolean
        get() = dollarPosition > 0

    /**
     * When isSecondExpression is set, both ends must share a form: both letters, both digits or
     * both cells. An empty string matches both the letter and the digit pattern.
     */
    private fun validateCell(exp: String, isSecondExpression: Boolean, firstExpression: String?, containsSecondExpression: Boolean): Boolean {
        var exp = exp
        return try {
            if (isSecondExpression) {
                if (firstExpression!!.matches("[a-zA-Z]*".toRegex())) {
                    if (!exp.matches("[a-zA-Z]*".toRegex())) return false
                }
                if (!firstExpression.matches("[a-zA-Z]*".toRegex())) {
                    if (exp.matches("[a-zA-Z]*".toRegex())) return false
                }
                if (!(firstExpression.matches("[0-9]*".toRegex()))) {
                    if (exp.matches("[0-9]*".toRegex())) return false
                }
                if (firstExpression.matches("[0-9]*".toRegex())) {
                    if (!exp.matches("[0-9]*".toRegex())) return false
                }
            }
            if (exp.matches("[a-zA-Z]*".toRegex())) {
                exp = exp.lowercase(Locale.getDefault())
                val col = convertToColumnNumber(exp)
                if (col < 0 || col > maxCols - 1) return false
                // A bare column, such as "c" giving column 2, counts as valid only inside a
                // two-part range.
                return containsSecondExpression
            }
            if (exp.matches("[0-9]*".toRegex())) {
                // Rows are typed from 1, so "1" maps to row 0 and "0" fails.
                val row = exp.toInt() - 1
                if (row < 0 || row > maxRows - 1) return false
                return containsSecondExpression
            }
            exp = exp.lowercase(Locale.getDefault())
            val cellParts = exp.split("(?<=\\D)(?=\\d)".toRegex(), 0).toTypedArray() // a1
            // zero index based
            val c = convertToColumnNumber(cellParts[0])
            // With no digit part, r is set to maxRows, which is out of bounds, so text like "$a"
            // fails the check.
            val r = if (cellParts.size > 1) cellParts[1].toInt() - 1 else maxRows
            return (c >= 0 && r >= 0 && c <= maxCols - 1 && r <= maxRows - 1)
        } catch (n: NumberFormatException) {
            // Non-numeric or overflowing row text ends here: "a1b" splits to ["a", "1b"], and "1b"
            // fails toInt.
            false
        }

    }

    /**
     * Reads letters as bijective base 26, skipping "$": "c" gives 2 and "aa" gives 1*26+1-1 = 26.
     * It expects lowercase letters, and an empty name gives -1.
     */
    private fun convertToColumnNumber(colName: String): Int {

        // To store  result (Excel column number)
        var result = 0

        val length = colName.length
        for (i in 0..length - 1) {
            if(!('$' == colName.toCharArray()[i])) {
                result *= 26
                result += colName.toCharArray()[i].code - 'a'.code + 1
            }
        }


        return result-1
    }

    /**
     * If either axis is reversed, the bounds of each reversed axis of range are swapped and true
     * is returned. The caller then rebuilds range on the resolved sheet.
     */
    fun checkForRange(startRow: Int, startCol: Int, endRow: Int, endCol: Int): Boolean {
        // Both axes go through min and max, so only the reversed one changes: rows 5..2 become
        // 2..5. range must be non-null, which validateExpression checks before calling.
        if (endRow < startRow || endCol < startCol) {
            range!!.startRow = minOf(startRow, endRow)
            range!!.endRow = maxOf(startRow, endRow)
            range!!.startCol = minOf(startCol, endCol)
            range!!.endCol = maxOf(startCol, endCol)
            return true
        }
        return false
    }

    /**
     * Each ";"-separated part is checked in turn; the first part naming a hidden sheet sets
     * isHiddenRange and ends the scan.
     */
    private fun validateForHiddenSheet(rangeExpression: String) {
        val tempSplitedArray = rangeExpression.split(";".toRegex(), 0).toTypedArray()
        val tempSplitedList = tempSplitedArray.toList()
        for (i in tempSplitedList) {
            if (i.startsWith("!") || i.startsWith(".")) continue

            var templist: Array<String>? = null
            when {
                i.contains("!") -> {
                    // With "!" the name is the text before the first "!"; with "." it is the text
                    // before the last ".".
                    templist = i.split("!".toRegex(), 0).toTypedArray()
                }
                i.contains(".") -> {
                    templist = i.split("\\.".toRegex(), 0).toTypedArray()
                    val index = i.lastIndexOf(".")
                    templist[0] = i.substring(0, index)
                }
            }
            if (templist == null || templist.isEmpty()) {
                continue
            }
            // Every apostrophe is removed, not just the surrounding quotes, before the
            // case-insensitive lookup.
            val curName = templist[0].replace("'","")
            if (curName.isNotEmpty() &&  getSheetByNameIsHidden(curName)){
                isHiddenRange = true
                break
            }
        }
    }


    init {
        dollarPosition = -1
        // Parsing uses the lowercased text, but the hidden-sheet scan below uses the original
        // text; the lookup ignores case either way.
        validateExpression(expression.lowercase(Locale.getDefault()))

        var st = 0
        var end = expression.length - 1
        var isRange = false

        // Trims characters at or below a space from both ends: st moves past leading ones, then
        // end moves back past trailing ones.
        while (st <= end) {
            val iswhiteSpace = expression[if (!isRange) st else end] <= ' '
            if (!isRange) {
                if (!iswhiteSpace) isRange = true
                else st++
            } else {
                if (!iswhiteSpace) break
                else end--
            }
        }
        // For all-whitespace input, st ends at the length and end at the length minus one, so the
        // scan gets an empty string.
        val trimmedExpression = expression.subSequence(st, end + 1)
        validateForHiddenSheet(trimmedExpression.toString())

    }

}
