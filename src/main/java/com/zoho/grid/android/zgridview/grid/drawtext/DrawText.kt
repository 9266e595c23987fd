/*
 * Draws the text of one cell at a time. calcTextPoints pads the cell bounds through
 * CalcTextPointsUseCase and builds a fresh TextPaint. applyTextStyles then sets the typeface,
 * color, underline and strike-through, narrows the left and right bounds for icons through
 * ComputeTextPointsWithIconsUseCase, and passes the result to DrawRotatedText or DrawSimpleText.
 * Both drawers are built in the constructor and receive this instance and the same canvas and
 * metadata. The two use-case input objects are created once and overwritten on every call.
 * isRotated is set by calcTextPoints and read by applyTextStyles within the same call.
 */
package com.zoho.grid.android.zgridview.grid.drawtext

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint

import com.zoho.grid.android.zgridview.GridMetaData
import com.zoho.grid.android.zgridview.SheetGridMeta
import com.zoho.grid.android.zgridview.data.CellContent
import com.zoho.grid.android.zgridview.grid.ComputeGridData
import com.zoho.grid.android.zgridview.grid.DrawGridComponent
import com.zoho.grid.android.zgridview.grid.drawtext.usecase.CalcTextPointsUseCase
import com.zoho.grid.android.zgridview.grid.drawtext.usecase.ComputeTextPointsWithIconsUseCase
import com.zoho.grid.android.zgridview.utils.CellStyleUtil

/**
 * This class is responsible for drawing text in the cells
 */

class DrawText(
    computeGridData: ComputeGridData, canvas: Canvas,
    gridMetaData: GridMetaData, sheetGridMeta: SheetGridMeta?, drawGridComponent: DrawGridComponent
) {

    private var computeGridData: ComputeGridData
    internal var canvas: Canvas
    internal var gridMetaData: GridMetaData
    private var sheetGridMeta: SheetGridMeta?
    private val drawGridComponent: DrawGridComponent
    var drawSimpleText: DrawSimpleText? = null
    var drawTextRotation: DrawRotatedText? = null
    /**
     * coRightPoint and coLeftPoint start at -1f in the constructor. setCoRightPoint and
     * setCoLeftPoint store Int values here as Float.
     */
    internal var coRightPoint: Float = 0.toFloat()
    internal var coLeftPoint: Float = 0.toFloat()
    /**
     * isRotated is overwritten on each calcTextPoints call and picks the drawer in
     * applyTextStyles.
     */
    var isRotated: Boolean = false
    private var defaultHorizontalPadding: Float = 0.toFloat()
    private var tempTextPaint: TextPaint
    private var calcTextPointsUseCase: CalcTextPointsUseCase
    private var calcTextPointsInput: CalcTextPointsUseCase.CalcTextPointsInput
    private var computeTextPointsWithIconsUseCase: ComputeTextPointsWithIconsUseCase
    private var computeTextPointsWithIconsInput: ComputeTextPointsWithIconsUseCase.ComputeTextPointsWithIconsInput

    init {
        this.computeGridData = computeGridData
        this.canvas = canvas
        this.gridMetaData = gridMetaData
        this.sheetGridMeta = sheetGridMeta
        this.drawGridComponent = drawGridComponent
        // -1f is the value held until a setter stores a point.
        this.coRightPoint = -1f
        this.coLeftPoint = -1f
        // default horizontal padding is 2dp
        this.defaultHorizontalPadding =
            (2 * computeGridData.context.getResources().getDisplayMetrics().density)
        this.tempTextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG or Paint.LINEAR_TEXT_FLAG)
        // Creates both drawers. Each gets a reference to this DrawText together with the shared
        // canvas, component and metadata.
        init()
        this.calcTextPointsUseCase = CalcTextPointsUseCase()
        // A single mutable input object is reused for every cell instead of allocating one per
        // call. Every field is reassigned before each use, so nothing carries over between cells.
        this.calcTextPointsInput = object : CalcTextPointsUseCase.CalcTextPointsInput() {
            override var leftPoint: Float = 0f
            override var topPoint: Float = 0f
            override var rightPoint: Float = 0f
            override var bottomPoint: Float = 0f
            override var horizontalTextPadding: Float = 0f
            override var verticalTextPadding: Float = 0f
        }
        this.computeTextPointsWithIconsUseCase = ComputeTextPointsWithIconsUseCase()
        // This input object is also reused, and applyTextStyles refills all six of its fields
        // before every call.
        this.computeTextPointsWithIconsInput =
            object : ComputeTextPointsWithIconsUseCase.ComputeTextPointsWithIconsInput() {
                override var hasPickList: Boolean = false
                override var isFilterApplied: Boolean = false
                override var isIconSetApplied: Boolean = false
                override var leftPoint: Float = 0f
                override var rightPoint: Float = 0f
                override var textSize: Float = 0f
            }
    }

    private fun init() {
        this.drawSimpleText = DrawSimpleText(
            this, drawGridComponent, computeGridData,
            canvas, gridMetaData, sheetGridMeta
        )
        this.drawTextRotation = DrawRotatedText(
            this, canvas, drawGridComponent,
            gridMetaData, computeGridData, sheetGridMeta
        )
    }

    internal fun setCoRightPoint(rightPoint: Int) {
        this.coRightPoint = rightPoint.toFloat()
    }

    internal fun setCoLeftPoint(leftPoint: Int) {
        this.coLeftPoint = leftPoint.toFloat()
    }

    // padding for left and right
    val horizontalTextPadding: Float
        get() {
            // The sheet's configured padding is used when present. Otherwise the padding is 2dp
            // converted to pixels, for example 6px at density 3.
            return sheetGridMeta?.horizontalTextPadding?.toFloat()
                ?: (2 * computeGridData.context.getResources().getDisplayMetrics().density)
        }

    // padding for top and bottom align
    val verticalTextPadding: Float
        get() {
            // Without a sheet value, the vertical padding is 0, whatever the density.
            return sheetGridMeta?.verticalTextPadding?.toFloat()
                ?: (0 * computeGridData.context.getResources().getDisplayMetrics().density)
        }

    /**
     * This function is responsible for calculating all the coordinate points for
     * a cell after taking icon and padding into consideration.
     *
     * @param leftPoint
     * @param topPoint
     * @param rightPoint
     * @param bottomPoint
     * @param row
     * @param col
     * @param cellContent
     * @param textSize
     * @param isMerged
     * @param text
     * @param textAlign
     * @param isIconSetApplied
     * @param hasPickList
     * @param isOverlayedCell
     * @param key
     * @param isFilterApplied
     */
    fun calcTextPoints(
        leftPoint: Float, topPoint: Float, rightPoint: Float,
        bottomPoint: Float, row: Int, col: Int, cellContent: CellContent,
        textSize: Float, isMerged: Boolean, text: String,
        textAlign: String, colEndPaint: Int, isIconSetApplied: Boolean,
        hasPickList: Boolean, isOverlayedCell: Boolean, key: String,
        isFilterApplied: Boolean
    ) {

        // isRotated is read right after rotatedDegree(cellContent) runs. It decides whether this
        // cell goes to the rotated drawer or the simple drawer.
        this.drawTextRotation?.rotatedDegree(cellContent)
        isRotated = this.drawTextRotation?.isRotated!!
        if (isRotated) {
            // Re-initialize the rotation values for this row and column.
            this.drawTextRotation?.initializeTextRotationValues(row, col)
            this.drawTextRotation?.resetCalculatedDimensions()
        }

        // The raw cell bounds and current paddings go into the shared input object. The use case
        // returns the padded rp, lp, tp and bp.
        calcTextPointsInput.bottomPoint = bottomPoint
        calcTextPointsInput.leftPoint = leftPoint
        calcTextPointsInput.rightPoint = rightPoint
        calcTextPointsInput.topPoint = topPoint
        calcTextPointsInput.horizontalTextPadding = horizontalTextPadding
        calcTextPointsInput.verticalTextPadding = verticalTextPadding

        val calcTextPoints =
            calcTextPointsUseCase.calcTextPoints(calcTextPointsInput)

        val rp = calcTextPoints.rp

        val lp = calcTextPoints.lp

        val tp = calcTextPoints.tp

        val bp = calcTextPoints.bp

        // A new paint is made per cell because the style methods only ever switch underline and
        // strike-through on and change the typeface. Reusing a paint would carry one cell's style
        // into the next.
        this.tempTextPaint = TextPaint()
        tempTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG or Paint.LINEAR_TEXT_FLAG)

        var isHyperLink = false
        // A non-empty hyperlink turns the paint blue. The flag then stops applyForeColor from
        // overriding the blue and forces underline in applyUnderline.
        if (cellContent.hyperLink != null && cellContent.hyperLink?.isNotEmpty() == true) {
            tempTextPaint.setColor(Color.BLUE)
            isHyperLink = true
        }
        tempTextPaint.setTextSize(textSize)

        // hasPickList, isFilterApplied and isOverlayedCell arrive in applyTextStyles as dvIcon,
        // isFunctionApplied and isContDrawned.
        this.applyTextStyles(
            cellContent, lp, tp, rp, bp, row, col, isMerged,
            text, textAlign, tempTextPaint, isHyperLink,
            isIconSetApplied, hasPickList, key, isFilterApplied, textSize, isOverlayedCell
        )

    }


    /**
     * This function applies the text styles, adjusts the points for icons
     * and draws the text at cell level.
     *
     * @param cellContent
     * @param lp
     * @param tp
     * @param rp
     * @param bp
     * @param row
     * @param col
     * @param isMerged
     * @param text
     * @param textAlign
     * @param tempTextPaint
     * @param isHyperLink
     * @param isIconSetApplied
     * @param dvIcon
     * @param key
     * @param isFunctionApplied
     * @param textSize
     * @param isContDrawned
     */
    private fun applyTextStyles(
        cellContent: CellContent,
        lp: Float, tp: Float, rp: Float, bp: Float, row: Int, col: Int,
        isMerged: Boolean, text: String, textAlign: String, tempTextPaint: TextPaint,
        isHyperLink: Boolean, isIconSetApplied: Boolean,
        dvIcon: Boolean, key: String, isFunctionApplied: Boolean,
        textSize: Float, isContDrawned: Boolean
    ) {

        var rp = rp
        var lp = lp

        //Styles are applied using methods
        this.applyFontFamily(cellContent, tempTextPaint)
        // Font family must be set before applyBoldItalic, because bold and italic are derived from
        // the paint's current typeface.
        this.applyBoldItalic(cellContent, tempTextPaint)
        this.applyForeColor(cellContent, tempTextPaint, isHyperLink)
        this.applyStrikeThrough(cellContent, tempTextPaint)
        this.applyUnderline(cellContent, tempTextPaint, isHyperLink)

        // The icon flags and the padded horizontal bounds are copied into the reused input. Only
        // the left and right points can change. tp and bp pass through untouched.
        computeTextPointsWithIconsInput.hasPickList = dvIcon

        computeTextPointsWithIconsInput.isFilterApplied = isFunctionApplied

        computeTextPointsWithIconsInput.isIconSetApplied = isIconSetApplied

        computeTextPointsWithIconsInput.leftPoint = lp

        computeTextPointsWithIconsInput.rightPoint = rp

        // This is the same textSize that calcTextPoints set on the paint.
        computeTextPointsWithIconsInput.textSize = tempTextPaint.getTextSize()

        val output =
            computeTextPointsWithIconsUseCase.computeTextPointsWithIcons(
                computeTextPointsWithIconsInput,
            )

        // The icon-adjusted bounds replace the padded ones before drawing.
        rp = output.rightPoint
        lp = output.leftPoint

        // The rotated drawer does not receive row, col, isMerged or isIconSetApplied. The simple
        // drawer gets all of them.
        if (isRotated) {
            drawTextRotation?.applyTextRotatedStyles(
                cellContent, lp, tp, rp, bp,
                text, textAlign, tempTextPaint, textSize, isContDrawned, key
            )
        } else {
            this.drawSimpleText?.applyTextStyles(
                cellContent,
                lp,
                tp,
                rp,
                bp,
                row,
                col,
                isMerged,
                text,
                textAlign,
                tempTextPaint,
                isIconSetApplied,
                key,
                textSize,
                isContDrawned
            )
        }
    }


    //Font family is applied
    private fun applyFontFamily(cellContent: CellContent, tempTextPaint: TextPaint) {
        val fontFamilySet = cellContent.fontFamily != null
        if (fontFamilySet) {
            tempTextPaint.setTypeface(cellContent.fontFamily)
        }
    }

    //Font is made bold and italic
    private fun applyBoldItalic(cellContent: CellContent, tempTextPaint: TextPaint) {
        // Both flags give BOLD_ITALIC, then bold alone, then italic alone. With neither flag set,
        // the typeface from applyFontFamily, or the default, stays as it is.
        if (cellContent.bold && cellContent.italic)
            tempTextPaint.setTypeface(
                Typeface.create(
                    tempTextPaint.getTypeface(),
                    Typeface.BOLD_ITALIC
                )
            )
        else if (cellContent.bold)
            tempTextPaint.setTypeface(Typeface.create(tempTextPaint.getTypeface(), Typeface.BOLD))
        else if (cellContent.italic)
            tempTextPaint.setTypeface(Typeface.create(tempTextPaint.getTypeface(), Typeface.ITALIC))
    }

    //Foreground color is applied
    private fun applyForeColor(
        cellContent: CellContent,
        tempTextPaint: TextPaint,
        isHyperLink: Boolean
    ) {
        // For a non-hyperlink cell, a color that passes checkForStyle and is not "UNDEFINED" is
        // converted to an Int. Any other value, such as "UNDEFINED", gives black. Hyperlink cells
        // keep the blue set earlier.
        if (CellStyleUtil.checkForStyle(cellContent.foreColor) && cellContent.foreColor != "UNDEFINED" && !isHyperLink) {
            val colorCode = cellContent.foreColor
            tempTextPaint.setColor(CellStyleUtil.convertColorCodeToInt(colorCode))
        } else if (!isHyperLink) {
            tempTextPaint.setColor(Color.BLACK)
        }
    }


    private fun applyUnderline(
        cellContent: CellContent,
        tempTextPaint: TextPaint,
        isHyperLink: Boolean
    ) {
        // Hyperlinks are underlined even when the cell style has no underline.
        if (cellContent.underLine || isHyperLink) {
            tempTextPaint.setUnderlineText(true)
        }
    }


    //Strike through applied
    private fun applyStrikeThrough(cellContent: CellContent, tempTextPaint: TextPaint) {

        // A cell without strike-through leaves the fresh paint's default untouched.
        val isXOut = cellContent.strikeThrough
        if (isXOut) {
            tempTextPaint.setStrikeThruText(true)
        }
    }

}
