package com.zoho.sheet.android.reader.feature.ole

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.content.res.AppCompatResources

import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.RangeImpl
import com.zoho.sheet.android.data.workbook.range.type.ole.Image
import com.zoho.sheet.android.data.workbook.range.type.ole.OleObject
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import com.zoho.sheet.android.reader.GridUtils
import com.zoho.sheet.android.reader.feature.ole.customview.OleView
import com.zoho.sheet.android.utils.OleUtilR
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R

import kotlin.jvm.JvmStatic
import kotlin.math.abs

/**
 * Declares no state of its own; each helper reads and writes only the sheets, objects, views,
 * lists and drawables handed to it.
 */
object OleUtil : OleUtilR() {

    /**
     * True when the object's range overlaps the viewport rectangle given by inclusive start and
     * end rows and columns. Each axis uses the usual overlap test, start <= other end and end >=
     * other start; for example rows 5..8 against viewport rows 0..5 pass because 5 <= 5 and 8 >=
     * 0.
     */
    fun isIntersects(sheet: Sheet?, `object`: OleObject?, viewportstrow: Int, viewportstcol: Int,
                     viewportendrow: Int, viewportendcol: Int): Boolean {

        // A null sheet gives a null range and therefore false; a non-null sheet with a null object
        // throws here.
        val objectRange = if (sheet != null) `object`!!.getRange(sheet) else null;

        var iswithinRange = false;
        iswithinRange = (objectRange != null && objectRange.startRow <= viewportendrow && objectRange.endRow >= viewportstrow
                && `object`!!.startCol <= viewportendcol && objectRange.endCol >= viewportstcol);

        return iswithinRange;
    }

    /**
     * Sizes and places the quadrant containers inside parent from its measured size, so it gives
     * zero-sized results if called before parent has been measured. For type 1 with a 1000x800
     * parent and a 200x150 frozen area, quadrant 0 is 200x150 at (0,0), 1 is 800x150 at (200,0), 2
     * is 200x650 at (0,150) and 3 is 800x650 at (200,150).
     */
    fun setQuadrantSizeAndPosition(freezePaneWidth: Float, freezePaneHeight: Float, freezetype: Int,
                                   parent: FrameLayout?, quadrants: List<Quadrant>?) {

        ZSLogger.LOGD(Quadrant::class.java.simpleName, "setQuadrantSizeAndPosition called")

        // A null parent throws here, before any quadrant is touched.
        val parentwidth = parent!!.measuredWidth;
        val parentheight = parent.measuredHeight;

        when(freezetype) {

            1-> {
                // Each layout needs its exact quadrant count; on a mismatch the method returns and
                // leaves every quadrant as it was.
                if (quadrants!!.size != 4) return;
                quadrants[0].setDimensions(freezePaneWidth.toFloat(), freezePaneHeight.toFloat());
                quadrants[1].setDimensions(parentwidth - freezePaneWidth.toFloat(), freezePaneHeight.toFloat())

                quadrants[2].setDimensions(freezePaneWidth.toFloat(), parentheight - freezePaneHeight.toFloat());
                quadrants[3].setDimensions(parentwidth - freezePaneWidth.toFloat(), parentheight - freezePaneHeight.toFloat())

                quadrants[0].setPosition(0.0f, 0.0f);
                quadrants[1].setPosition(freezePaneWidth.toFloat(), 0.0f);
                quadrants[2].setPosition(0.0f, freezePaneHeight.toFloat());
                quadrants[3].setPosition(freezePaneWidth.toFloat(), freezePaneHeight.toFloat());


            }

            // Frozen rows only: two full-width bands, the top one freezePaneHeight tall and the
            // lower one taking the rest, e.g. 150 and 650 in an 800-pixel parent.
            2-> {
                if (quadrants!!.size != 2) return;
                quadrants[0].setDimensions(parentwidth.toFloat(), freezePaneHeight.toFloat());
                quadrants[1].setDimensions(parentwidth.toFloat(), parentheight - freezePaneHeight.toFloat())

                quadrants[0].setPosition(0.0f, 0.0f);
                quadrants[1].setPosition(0.0f, freezePaneHeight.toFloat());



            }

            // Frozen columns only: two full-height strips split at freezePaneWidth.
            3-> {

                if (quadrants!!.size != 2) return;

                quadrants[0].setDimensions(freezePaneWidth.toFloat(), parentheight.toFloat())
                quadrants[1].setDimensions(parentwidth - freezePaneWidth.toFloat(), parentheight.toFloat())

                quadrants[0].setPosition(0.0f, 0.0f);
                quadrants[1].setPosition(freezePaneWidth.toFloat(), 0.0f);


            }

            else-> {

                // With no freeze, only the first quadrant is laid out to fill the parent; an empty
                // list returns with nothing done.
                if(quadrants!!.size==0)return;
                quadrants[0].setDimensions(parentwidth.toFloat(), parentheight.toFloat())
                quadrants[0].setPosition(0.0f,0.0f)


            }

        }

    }

    /**
     * Returns the ids of the quadrants that rng overlaps. For type 1 it builds one range per
     * quadrant from the frozen row and column counts out to the workbook's last permitted row and
     * column and tests each; for types 2 and 3 it compares rng's start and end against the freeze
     * line directly. Types 0 and anything else yield [0].
     */
    fun getIntersectingQuadrants (workbook: Workbook,sheet:Sheet,rng:Range<Any>,freezetype:Int):IntArray{


                    when(freezetype){

                        1->{

                            val quadrantIds = mutableListOf<Int>();

                            val freezeRow = sheet.freezeRows;
                            val freezeCol = sheet.freezeColumns;

                            // Quadrant 0 covers rows 0..freezeRows-1 and columns
                            // 0..freezeColumns-1; quadrants 1, 2 and 3 extend past the freeze line
                            // to the workbook's maximum row or column.
                            val f0Start_r = 0;
                            val f0Start_c = 0;
                            val f0End_r = freezeRow-1;
                            val f0End_c = freezeCol-1;

                            val f0Range = RangeImpl<Any>(f0Start_r,f0Start_c,f0End_r,f0End_c);

                            val f1Start_r = 0;
                            val f1Start_c = freezeCol;
                            val f1End_r = freezeRow-1;
                            val f1End_c = workbook.maxPermittedCols-1;
                            val f1Range = RangeImpl<Any>(f1Start_r,f1Start_c,f1End_r,f1End_c);


                            val f2Start_r = freezeRow;
                            val f2Start_c = 0;
                            val f2End_r = workbook.maxPermittedRows-1;
                            val f2End_c = freezeCol-1;
                            val f2Range = RangeImpl<Any>(f2Start_r,f2Start_c,f2End_r,f2End_c);

                            val f3Start_r = freezeRow;
                            val f3Start_c = freezeCol;
                            val f3End_r = workbook.maxPermittedRows-1;
                            val f3End_c = workbook.maxPermittedCols-1;
                            val f3Range = RangeImpl<Any>(f3Start_r,f3Start_c,f3End_r,f3End_c);


                            // For example, with freezeRows 3 and freezeColumns 2, a range over
                            // rows 1..5 and column 0 meets quadrant 0 and quadrant 2 but neither 1
                            // nor 3, giving [0, 2].
                            ZSLogger.LOGD(
                                OleUtil::class.java.simpleName,
                                "getIntersectingQuadrants finding intersecting quadrants for " + rng);

                            if(rng.isIntersect(f0Range)){
                                ZSLogger.LOGD(
                                    OleUtil::class.java.simpleName,
                                    "getIntersectingQuadrants f0"
                                );
                                quadrantIds.add(0);

                            }

                            if(rng.isIntersect(f1Range)){
                                ZSLogger.LOGD(
                                    OleUtil::class.java.simpleName,
                                    "getIntersectingQuadrants f1"
                                );
                                quadrantIds.add(1);
                            }

                            if(rng.isIntersect(f2Range)){
                                ZSLogger.LOGD(
                                    OleUtil::class.java.simpleName,
                                    "getIntersectingQuadrants f2"
                                );
                                quadrantIds.add(2);
                            }

                            if(rng.isIntersect(f3Range)){
                                ZSLogger.LOGD(
                                    OleUtil::class.java.simpleName,
                                    "getIntersectingQuadrants f3"
                                );
                                quadrantIds.add(3);
                            }

                            // The comma-separated id list built here is only used in the log
                            // message below.
                            val sbQid = StringBuffer();
                            quadrantIds.forEach { id->
                                sbQid.append(id);
                                sbQid.append(",");
                            }

                            ZSLogger.LOGD(
                                OleUtil::class.java.simpleName,
                                "getIntersectingQuadrants ids " + sbQid + " <-////->\n" +
                                        " img range " + rng + " freezerows=" + freezeRow + " freezecols=" + freezeCol
                            );



                            // Ids come out in ascending order because the quadrants are tested 0
                            // to 3; splitImage relies on the sum of a two-id pair to tell which
                            // pair it has.
                            return quadrantIds.toIntArray();

                        }

                        2->{


                            // Rows only: beginsIn means the range starts above the freeze line,
                            // endsIn that it also ends there. With freezeRows 4, rows 2..3 give
                            // [0], rows 2..6 give [0, 1] and rows 5..9 give [1].
                            val beginsIn = rng.startRow < sheet.freezeRows;
                            val endsIn = rng.endRow < sheet.freezeRows;


                            when{

                                beginsIn && endsIn -> return intArrayOf(0);

                                beginsIn -> return intArrayOf(0,1);

                                else -> return intArrayOf(1);
                            }

                        }

                        3->{


                            // Same test on columns: with freezeColumns 2, columns 0..1 give [0],
                            // columns 1..4 give [0, 1] and columns 3..6 give [1].
                            val beginsIn = rng.startCol < sheet.freezeColumns;
                            val endsIn = rng.endCol < sheet.freezeColumns;

                            when{

                                beginsIn && endsIn->{
                                    return intArrayOf(0);
                                }

                                beginsIn->{

                                    return intArrayOf(0,1);
                                }

                                else -> {

                                    return intArrayOf(1)
                                }
                            }

                        }

                        0->{
                            return intArrayOf(0);
                        }

                    }

                    // Freeze types other than 0 to 3 fall through to a single quadrant.
                    return intArrayOf(0);

    }

    fun getQuadrantDimensions(qid:Int): IntArray{

        return intArrayOf(0,0);
    }

    /**
     * Applies the zoomed size and position of the object to its view and sets the view's z from
     * the object's zIndex, so views stack in the objects' own order. A null object throws inside
     * getObjectRelativeSize before the view changes.
     */
    fun setObjectSizeAndPosition(sheet: Sheet, view: OleView, `object`: OleObject?) {


        val objectSize = getObjectRelativeSize(sheet.zoom, `object`);

        ZSLogger.LOGD(
                OleUtil::class.java.simpleName,
                "setObjectSizeAndPosition " + objectSize[0] + " " + objectSize[1]
        );

        // The handle diameter goes to the view with the size; getObjectRelativePosition moves the
        // view by half this same diameter, so both must keep using
        // OleView.selectionHandleDiameter.
        view.setDimensions(objectSize[0], objectSize[1], OleView.selectionHandleDiameter);

        val objectPosition = getObjectRelativePosition(sheet, `object`);


        view.x = objectPosition[0];
        view.y = objectPosition[1];

        view.z = `object`!!.zIndex.toFloat();

    }

    /**
     * Returns [width, height] as rounded ints after passing the unscaled size and the zoom to
     * GridUtils.multiplyFactor. A split piece uses the extent of its split rectangle instead of
     * the whole object, with splitValues read as left, top, right, bottom; for example splits (40,
     * 0, 200, 90) give an unscaled 160 by 90.
     */
    fun getObjectRelativeSize(zoomvalue: Float, `object`: OleObject?): IntArray {

        val size = IntArray(2);

        ZSLogger.LOGD(
                OleUtil::class.java.simpleName,
                "getObjectRelativeSize " + `object`!!.isSplit
        );

        // Only Image objects can be split here; a split non-Image would fail the cast below.
        if (`object`.isSplit) {

            val image = `object` as Image;
            val splits = image.splitValues!!;



            size[0] = Math.round(GridUtils.multiplyFactor((splits[2] - splits[0]), zoomvalue));
            size[1] = Math.round(GridUtils.multiplyFactor(splits[3] - splits[1], zoomvalue));

        } else {
            // An unsplit object uses its full width and height.
            size[0] = Math.round(GridUtils.multiplyFactor(`object`.width.toFloat(), zoomvalue));
            size[1] = Math.round(GridUtils.multiplyFactor(`object`.height.toFloat(), zoomvalue));
        }

        return size;
    }

    /**
     * i/p sheet will be active sheet
     * o/p will be top,left pixel position w.r.t active sheet
     */

    fun getObjectRelativePosition(sheet: Sheet, `object`: OleObject?): FloatArray {

        // The anchor is the object's start cell plus its offsets inside that cell, in unzoomed
        // sheet units: x = left of startCol + colDiff, y = top of startRow + rowDiff.
        val startCol = `object`!!.startCol;
        val startRow = `object`.startRow;

        val rowDiff = `object`.rowDiff;
        val colDiff = `object`.colDiff;


        var pos = floatArrayOf(0.0f, 0.0f);


        pos[0] = (sheet.getColumnLeft(startCol) + colDiff).toFloat();
        pos[1] = (sheet.getRowTop(startRow) + rowDiff).toFloat();

        // A split piece is moved by its own offset within the image and, when it lies in the
        // scrolling part of the sheet, by minus the frozen pane's width or height, so its position
        // is relative to its quadrant. For example, in LTR with anchor x 150, split left 50 and
        // the first scrolling column starting at 100, x becomes 150 + 50 - 100 = 100.
        if (`object`.isSplit) {

            val image = `object` as Image;
            val splits = image.splitValues!!;


            ZSLogger.LOGD(
                    OleUtil::class.java.simpleName,
                    "getImageRelativePosition " + splits[0] + " " + splits[1]
            );

            // In LTR, a piece that starts right of the image's left edge (split left > 0) belongs
            // to the scrolling columns; in RTL, splitImage gives the scrolling piece a split left
            // of 0. Either way, an image anchored past the frozen columns is always shifted.
            if (if (sheet.isRtl) {
                    (splits[0] == 0.0f)
                } else {
                    (splits[0] > 0.0f)
                } || image.startCol > sheet.freezeColumns - 1) {

                // In RTL the next two lines reduce to pos = xPos, the image's edge on the far side
                // from its anchor column, and then the piece's right offset and the frozen width
                // are taken off.
                if (sheet.isRtl) {
                    val xPos = (pos[0] + `object`.width)
                    val startColumn = sheet.getColHeaderPosition(xPos)
                    pos[0] = sheet.getColumnLeft(startColumn).toFloat()
                    pos[0] += (xPos - sheet.getColumnLeft(startColumn));
                    pos[0] -= splits[2] + sheet.getColumnLeft(sheet.freezeColumns);
                } else {
                    pos[0] = pos[0] + splits[0] - sheet.getColumnLeft(sheet.freezeColumns);
                }
            }


            // The vertical shift has no RTL form: a piece below the image's top (split top > 0) or
            // an image anchored below the frozen rows loses the frozen height.
            if ((splits[1] > 0.0f) || (image.startRow > sheet.freezeRows - 1)) {
                pos[1] = pos[1] + splits[1] - sheet.getRowTop(sheet.freezeRows);
            }

        } else {

            // Unsplit objects drop the frozen width only when they start past the frozen columns;
            // objects that are not images always drop it, and the same holds for rows below.
            if (`object`.startCol > sheet.freezeColumns - 1 || `object`.type != OleObject.TYPE_IMAGE)
                pos[0] -= sheet.getColumnLeft(sheet.freezeColumns).toFloat();

            if (`object`.startRow > sheet.freezeRows - 1 || `object`.type != OleObject.TYPE_IMAGE) {
                pos[1] -= sheet.getRowTop(sheet.freezeRows).toFloat();

            }

            ZSLogger.LOGD(
                    OleUtil::class.java.simpleName,
                    "getObjectRelativePosition " + sheet.getRowTop(sheet.freezeRows) + " " + sheet.getColumnLeft(sheet.freezeColumns)
            )
        }

        // Scaling by the zoom happens only after all sheet-unit offsets are applied; the view is
        // then moved up and left by half the handle diameter that setObjectSizeAndPosition passes
        // to setDimensions.
        pos[0] = GridUtils.multiplyFactor(pos[0], sheet.zoom) - (OleView.selectionHandleDiameter / 2);
        pos[1] = GridUtils.multiplyFactor(pos[1], sheet.zoom) - (OleView.selectionHandleDiameter / 2);

        return pos;
    }

    /**
     * Cuts image into per-quadrant pieces whose split rectangles are in the image's own unzoomed
     * units, and returns them as an array with quadrant ids set. ids should be the ascending ids
     * from getIntersectingQuadrants. In two-piece cases the first entry is image itself, re-split
     * in place, and only the second is a clone; the four-piece case clones all four. Returns null
     * when the layout has no matching case.
     */
    fun splitImage(freezetype: Int, sheet: Sheet, image: Image, quadrants: List<Quadrant>?, vararg ids: Int):Array<Image?>? {


        var origin = floatArrayOf();


        // In RTL the image's end column is recomputed and stored on image; origin x works out to
        // the image's edge on the far side from its anchor column, since columnLeft(endCol) +
        // (xPos - columnLeft(endCol)) is xPos.
        if (sheet.isRtl) {
            val xPos = (sheet.getColumnLeft(image.startCol) + image.colDiff + image.width)
            image.endCol = sheet.getColHeaderPosition(xPos.toFloat())
            origin = floatArrayOf(
                (sheet.getColumnLeft(image.endCol) + (xPos - sheet.getColumnLeft(image.endCol))).toFloat(),
                (sheet.getRowTop(image.startRow) + image.rowDiff).toFloat()
            )
        } else {
            // In LTR origin is the image's top-left corner in sheet units.
            origin = floatArrayOf(
                (sheet.getColumnLeft(image.startCol) + image.colDiff).toFloat(),
                (sheet.getRowTop(image.startRow) + image.rowDiff).toFloat()
            )
        }

        // Width and height are truncated to whole units before they become the far edges of the
        // pieces.
        val origindimensions = floatArrayOf(image.width.toInt().toFloat(), image.height.toInt().toFloat());

        // freezin is the sheet-unit position of the freeze lines: the left of the first scrolling
        // column and the top of the first scrolling row.
        val freezin = floatArrayOf(sheet.getColumnLeft(sheet.freezeColumns).toFloat(), sheet.getRowTop(sheet.freezeRows).toFloat());

        //reset the splitting before someone else processes this.
        image.setSplitRect(-1f, -1f, -1f, -1f);
        // Nothing later in this method sets isSplit to true.
        image.isSplit = false;


        when (freezetype) {
            1 -> {


                // Four pieces: f0W and f0H are the distances from the image's corner to the freeze
                // lines, which is the size of the top-left piece. With origin (150, 60), freeze
                // lines at (200, 100) and a 120x90 image, f0W is 50 and f0H 40, giving
                // (0,0,50,40), (50,0,120,40), (0,40,50,90) and (50,40,120,90) for quadrants 0 to
                // 3.
                if (ids.size == 4) {

                    val f0W = (freezin[0] - origin[0])
                    val f0H = (freezin[1] - origin[1])


                    val img = arrayOfNulls<Image>(4);

                    // The RTL width is measured from the freeze line to the mirrored origin, and
                    // the horizontal halves swap: the part from f0W to the full width goes to
                    // quadrants 0 and 2, the part from 0 to f0W to quadrants 1 and 3.
                    if (sheet.isRtl) {

                        val f0W = origin[0] - freezin[0]
                        val f0H = (freezin[1] - origin[1])

                        img[0] = image.clone()!!.setSplitRect(f0W, 0f, origindimensions[0], f0H)!!.setQuadrantId(0)!!;
                        img[1] = image.clone()!!.setSplitRect(0f, 0f, f0W, f0H)!!.setQuadrantId(1)!!;
                        img[2] = image.clone()!!.setSplitRect(f0W, f0H, origindimensions[0], origindimensions[1])!!.setQuadrantId(2)!!;
                        img[3] = image.clone()!!.setSplitRect(0f, f0H, f0W, origindimensions[1])!!.setQuadrantId(3)!!;

                    } else {


                        img[0] = image.clone()!!.setSplitRect(0.0f, 0.0f, f0W, f0H)!!.setQuadrantId(0)!!;
                        img[1] = image.clone()!!.setSplitRect(f0W, 0.0f, origindimensions[0], f0H)!!.setQuadrantId(1)!!;
                        img[2] = image.clone()!!.setSplitRect(0.0f, f0H, f0W, origindimensions[1])!!.setQuadrantId(2)!!;
                        img[3] = image.clone()!!.setSplitRect(f0W, f0H, origindimensions[0], origindimensions[1])!!.setQuadrantId(3)!!;

                    }


                    return img;


                } else if (ids.size == 2) {

                    // The sum of two ascending ids names the pair: 0+1 = 1 top row, 0+2 = 2 left
                    // column, 1+3 = 4 right column, 2+3 = 5 bottom row. Pairs summing to 3, that
                    // is 0 with 3 or 1 with 2, return null.
                    val qidselect = ids[0] + ids[1];

                    when (qidselect) {

                        // Top row pair: the image is cut at the freeze column, keeping its full
                        // height, and the halves go to quadrants 0 and 1; the cut is measured from
                        // the origin, mirrored in RTL.
                        1 -> {

                            val f0W = origindimensions[0]
                            val f1H = origindimensions[1]

                            val img = arrayOfNulls<Image>(2);

                            if (sheet.isRtl) {

                                img[0] = image.setSplitRect(origin[0] - sheet.getColumnLeft(sheet.freezeColumns), 0.0f, f0W, f1H)!!.setQuadrantId(0)!!
                                img[1] = image.clone()!!.setSplitRect(0.0f, 0.0f, origin[0] - sheet.getColumnLeft(sheet.freezeColumns), f1H)!!.setQuadrantId(1)!!

                                return img;

                            } else {

                                img[0] = image.setSplitRect(0.0f, 0.0f, sheet.getColumnLeft(sheet.freezeColumns) - origin[0], f1H)!!.setQuadrantId(0)!!
                                img[1] = image.clone()!!.setSplitRect(sheet.getColumnLeft(sheet.freezeColumns) - origin[0], 0.0f, f0W, f1H)!!.setQuadrantId(1)!!

                                return img;
                            }

                        }

                        // Left column pair: cut at the freeze row with full width, pieces for
                        // quadrants 0 and 2; f0W and f1W are the same width.
                        2 -> {

                            val f0W = origindimensions[0]
                            val f1W = origindimensions[0];


                            val img = arrayOfNulls<Image>(2);

                            img[0] = image.setSplitRect(0.0f, 0.0f, f0W, freezin[1] - origin[1])!!.setQuadrantId(0)!!;
                            img[1] = image.clone()!!.setSplitRect(0.0f, freezin[1] - origin[1], f1W, origindimensions[1])!!.setQuadrantId(2)!!;

                            return img;

                        }

                        // Right column pair: same horizontal cut as the left column but the pieces
                        // take quadrants 1 and 3.
                        4 -> {

                            val f0W = origindimensions[0]
                            val f1W = origindimensions[0];

                            val img = arrayOfNulls<Image>(2);

                            img[0] = image.setSplitRect(0.0f, 0.0f, f0W, freezin[1] - origin[1])!!.setQuadrantId(1)!!;
                            img[1] = image.clone()!!.setSplitRect(0.0f, freezin[1] - origin[1], f1W, origindimensions[1])!!.setQuadrantId(3)!!;

                            return img;

                        }

                        // Bottom row pair: same vertical cut as the top row but the pieces take
                        // quadrants 2 and 3.
                        5 -> {

                            val f0W = origindimensions[0]
                            val f1H = origindimensions[1]

                            val img = arrayOfNulls<Image>(2);

                            if (sheet.isRtl) {

                                img[0] = image.setSplitRect(origin[0] - sheet.getColumnLeft(sheet.freezeColumns), 0.0f, f0W, f1H)!!.setQuadrantId(2)!!
                                img[1] = image.clone()!!.setSplitRect(0.0f, 0.0f, origin[0] - sheet.getColumnLeft(sheet.freezeColumns), f1H)!!.setQuadrantId(3)!!

                                return img;

                            } else {

                                img[0] = image.setSplitRect(0.0f, 0.0f, sheet.getColumnLeft(sheet.freezeColumns) - origin[0], f1H)!!.setQuadrantId(2)!!
                                img[1] = image.clone()!!.setSplitRect(sheet.getColumnLeft(sheet.freezeColumns) - origin[0], 0.0f, f0W, f1H)!!.setQuadrantId(3)!!

                                return img;
                            }
                        }

                        else -> return null;

                    }

                }


            }

            // Frozen rows only: the image is always cut in two at the freeze row, whatever ids
            // holds, with the upper part in quadrant 0 and the rest in quadrant 1. For origin y 60
            // and freeze row top 100, the cut falls 40 units down the image.
            2 -> {

                val img = arrayOfNulls<Image>(2);

                img[0] = image.setSplitRect(0.0f, 0.0f, origindimensions[0], freezin[1] - origin[1])!!.setQuadrantId(0)!!;
                img[1] = image.clone()!!.setSplitRect(0.0f, freezin[1] - origin[1], origindimensions[0], origindimensions[1])!!.setQuadrantId(1)!!;

                return img;

            }

            // Frozen columns only: always cut in two at the freeze column, with the RTL cut
            // measured from the mirrored origin as in the pairs above.
            3 -> {

                val img = arrayOfNulls<Image>(2);

                if (sheet.isRtl) {

                    img[0] = image.setSplitRect(origin[0] - sheet.getColumnLeft(sheet.freezeColumns), 0.0f, origindimensions[0], origindimensions[1])!!.setQuadrantId(0)!!
                    img[1] = image.clone()!!.setSplitRect(0.0f, 0.0f, origin[0] - sheet.getColumnLeft(sheet.freezeColumns), origindimensions[1])!!.setQuadrantId(1)!!

                } else {

                    img[0] = image.setSplitRect(0.0f, 0.0f, sheet.getColumnLeft(sheet.freezeColumns) - origin[0], origindimensions[1])!!.setQuadrantId(0)!!
                    img[1] = image.clone()!!.setSplitRect(sheet.getColumnLeft(sheet.freezeColumns) - origin[0], 0.0f, origindimensions[0], origindimensions[1])!!.setQuadrantId(1)!!

                }


                return img;

            }


        }

        // Reached for freeze type 1 with an id count other than 2 or 4, and for types 0 and
        // anything else.
        return null;

    }

    /**
     * Builds the visible cell range of one quadrant from the sheet's viewport boundaries, as start
     * row, start col, end row, end col. For type 1, quadrant 0 pairs the frozen rows with the
     * frozen columns, 1 the frozen rows with the scrolling columns, 2 the scrolling rows with the
     * frozen columns and 3 both scrolling; any other quadrant id gets the scrolling range.
     */
    fun getViewportRange(workbook: Workbook,sheet: Sheet,freezetype: Int,quadrant: Int):Range<*>{

        val vpFreezSR = sheet.viewportBoundaries.freezeStartRow
        val vpFreezSC = sheet.viewportBoundaries.freezeStartCol
        val vpFreezER = sheet.viewportBoundaries.freezeEndRow
        val vpFreezEC = sheet.viewportBoundaries.freezeEndCol
        val vpSR = sheet.viewportBoundaries.startRow
        val vpSC = sheet.viewportBoundaries.startCol
        val vpER = sheet.viewportBoundaries.endRow
        val vpEC = sheet.viewportBoundaries.endCol

        when(freezetype){

            1->{

                return when(quadrant){
                    0->{
                        RangeImpl<Any>(vpFreezSR,vpFreezSC,vpFreezER,vpFreezEC)
                    }

                    1->{
                        RangeImpl<Any>(vpFreezSR,vpSC,vpFreezER,vpEC)
                    }

                    2->{
                        RangeImpl<Any>(vpSR,vpFreezSC,vpER,vpFreezEC)
                    }

                    3->{
                        RangeImpl<Any>(vpSR,vpSC,vpER,vpEC)
                    }

                    else->{
                        RangeImpl<Any>(vpSR,vpSC,vpER,vpEC)
                    }
                }

            }

            2->{

                // Frozen rows only: the top quadrant spans from the frozen start column out to the
                // workbook's last permitted column, so its column extent is not limited to the
                // viewport.
                return when(quadrant){
                    0->{
                        RangeImpl<Any>(vpFreezSR,vpFreezSC,vpFreezER,workbook.maxPermittedCols-1)
                    }

                    else->{
                        RangeImpl<Any>(vpSR,vpSC,vpER,vpEC)
                    }
                }

            }

            3->{
                // Frozen columns only: the left quadrant runs from the frozen start row down to
                // the workbook's last permitted row.
                return when(quadrant){
                    0->{
                        RangeImpl<Any>(vpFreezSR,vpFreezSC,workbook.maxPermittedRows-1,vpFreezEC)
                    }

                    else->{
                        RangeImpl<Any>(vpSR,vpSC,vpER,vpEC)
                    }
                }

            }

            // With no freeze, and for unknown types, the whole view is the scrolling viewport.
            0->{
                return RangeImpl<Any>(vpSR,vpSC,vpER,vpEC);
            }

            else-> return RangeImpl<Any>(vpSR,vpSC,vpER,vpEC);
        }

    }

    /**
     * Compares element by element in order, so [0,1] and [1,0] differ and arrays of unequal length
     * are never equal; two empty arrays are equal. Id arrays from getIntersectingQuadrants are
     * ascending, so equal sets compare equal.
     */
    fun hasEqualIds (first_ids:IntArray,second_ids:IntArray):Boolean{

        when{

            first_ids.size != second_ids.size->{

                return false;
            }

            else->{

                first_ids.indices.forEach {i->

                    if(first_ids[i] != second_ids[i]) return false;
                }

                return true;
            }

        }

    }

    /**
     * Returns the quadrant that holds the scrolling rows and columns: index 3 when both rows and
     * columns are frozen, index 1 when only one of them is, and index 0 otherwise. A null list or
     * one too short for the chosen index throws.
     */
    fun getLastQuadrant(freezedPane: Int, quadrants: List<Quadrant>?): Quadrant {


        when(freezedPane){

            0->{
                return quadrants!![0]
            }

            1->{
                return quadrants!![3]
            }

            2->{
                return quadrants!![1]
            }

            3->{
                return quadrants!![1]
            }

        }

        return quadrants!![0]

    }

    /**
     * Builds the selection border for one view as a layer list and hides layers by setting their
     * alpha to 0. Images lose the four middle handles; split images also lose the edges and
     * corners that face a freeze line, so the pieces in neighbouring quadrants read as one
     * outline. Charts and a null object keep every layer.
     */
    fun getSelectionBackground(context: Context?, freezetype: Int, sheet: Sheet,qid:Int,`object`: OleObject?):LayerDrawable{

        // mutate() gives this drawable its own state, so the alpha changes below do not leak into
        // other drawables loaded from the same resource. A null context throws, and the cast needs
        // the resource to be a layer list.
        val drawable = AppCompatResources.getDrawable(context!!,R.drawable.bg_ole_selection_border)!!.mutate();

        val lDrawable = (drawable as LayerDrawable);

        if(`object` == null) return lDrawable;

        if (`object`.type == OleObject.TYPE_IMAGE) {

            //make mid circle transparent
            val right_mid = lDrawable.findDrawableByLayerId(R.id.right_mid);
            right_mid.alpha = 0;

            val top_mid = lDrawable.findDrawableByLayerId(R.id.top_mid)
            top_mid.alpha = 0

            val left_mid = lDrawable.findDrawableByLayerId(R.id.left_mid)
            left_mid.alpha = 0;

            val bottom_mid = lDrawable.findDrawableByLayerId(R.id.bottom_mid)
            bottom_mid.alpha = 0;


            // Unsplit images stop here with only the middle handles hidden.
            if (!`object`.isSplit) return lDrawable

            when (freezetype) {

                2 -> {

                    // Frozen rows only: the top piece (qid 0) hides its bottom edge and bottom
                    // corners; any other qid is the lower piece and hides its top edge and top
                    // corners.
                    if (qid == 0) {
                        val edge = lDrawable.findDrawableByLayerId(R.id.bottom_edge);
                        edge.alpha = 0;

                        val whiteedge = lDrawable.findDrawableByLayerId(R.id.bottom_edge_white);
                        whiteedge.alpha = 0;

                        val right_bottom = lDrawable.findDrawableByLayerId(R.id.right_bottom);
                        right_bottom.alpha = 0;

                        val left_bottom = lDrawable.findDrawableByLayerId(R.id.left_bottom);
                        left_bottom.alpha = 0;

                    } else {

                        val edge = lDrawable.findDrawableByLayerId(R.id.top_edge);
                        edge.alpha = 0;


                        val whiteedge = lDrawable.findDrawableByLayerId(R.id.top_edge_white);
                        whiteedge.alpha = 0;

                        val left_top = lDrawable.findDrawableByLayerId(R.id.left_top);
                        left_top.alpha = 0;

                        val right_top = lDrawable.findDrawableByLayerId(R.id.right_top);
                        right_top.alpha = 0;

                    }


                }

                3 -> {

                    // Frozen columns only: piece 0 hides its right edge and right corners, piece 1
                    // its left edge and left corners; any other qid keeps its border.
                    when (qid) {
                        0 -> {

                            val edge = lDrawable.findDrawableByLayerId(R.id.right_edge);
                            edge.alpha = 0;

                            val whiteedge = lDrawable.findDrawableByLayerId(R.id.right_edge_white);
                            whiteedge.alpha = 0;

                            val right_top = lDrawable.findDrawableByLayerId(R.id.right_top);
                            right_top.alpha = 0;

                            val right_bottom = lDrawable.findDrawableByLayerId(R.id.right_bottom);
                            right_bottom.alpha = 0;

                        }
                        1 -> {

                            val edge = lDrawable.findDrawableByLayerId(R.id.left_edge);
                            edge.alpha = 0;

                            val whiteedge = lDrawable.findDrawableByLayerId(R.id.left_edge_white);
                            whiteedge.alpha = 0;

                            val left_top = lDrawable.findDrawableByLayerId(R.id.left_top);
                            left_top.alpha = 0;

                            val left_bottom = lDrawable.findDrawableByLayerId(R.id.left_bottom);
                            left_bottom.alpha = 0;

                        }

                    }
                }

                1 -> {

                    // Last frozen row and column index; with freezeRows 3 they are row 2.
                    val lockedRows = sheet.freezeRows-1;
                    val lockedCols = sheet.freezeColumns-1;

                        val startRow = `object`!!.startRow;
                        val startCol = `object`!!.startCol;

                        // Rows and columns holding the image's bottom and right edges, found from
                        // the anchor cell plus offset plus size in sheet units.
                        val bottomRow = sheet.getRowHeaderPosition((sheet.getRowTop(startRow) + `object`!!.rowDiff + `object`!!.height).toFloat())
                        val lastCol = sheet.getColHeaderPosition((sheet.getColumnLeft(startCol) + `object`!!.colDiff + `object`!!.width).toFloat())


                        // Each flag says whether the image reaches one quadrant. With freezeRows 3
                        // and freezeColumns 2, an image starting at row 1, column 0 whose bottom
                        // lands in row 5 and right edge in column 4 sets all four.
                        val topLeftSheet = startRow <= lockedRows && startCol <= lockedCols;
                        val topRightSheet = startRow <= lockedRows && lastCol > lockedCols
                        val bottomLeftSheet = startCol <= lockedCols && bottomRow > lockedRows
                        val bottomRightSheet = bottomRow > lockedRows && lastCol > lockedCols;


                    ZSLogger.LOGD(OleUtil::class.java.simpleName, "getSelectionBackground resize making " + topLeftSheet + " " + topRightSheet + " " + bottomLeftSheet + " " + bottomRightSheet + " " + startRow + " " + startCol + " range=" + startRow + "," + startCol + " QID=" + qid);

                        // Spanning all four quadrants: piece 0 hides its right and bottom sides, 1
                        // its left and bottom, 2 its right and top, 3 its left and top, each along
                        // with the corner layers listed for that qid.
                        if (topLeftSheet && topRightSheet && bottomLeftSheet && bottomRightSheet) {

                            when (qid) {

                                0 -> {

                                    val edge = lDrawable.findDrawableByLayerId(R.id.right_edge);
                                    edge.alpha = 0;

                                    val whiteedge = lDrawable.findDrawableByLayerId(R.id.right_edge_white);
                                    whiteedge.alpha = 0;

                                    val bottom_edge = lDrawable.findDrawableByLayerId(R.id.bottom_edge);
                                    bottom_edge.alpha = 0;

                                    val whitebottom_edge = lDrawable.findDrawableByLayerId(R.id.bottom_edge_white);
                                    whitebottom_edge.alpha = 0;

                                    val right_top = lDrawable.findDrawableByLayerId(R.id.right_top);
                                    right_top.alpha = 0;

                                    val right_bottom = lDrawable.findDrawableByLayerId(R.id.right_bottom);
                                    right_bottom.alpha = 0;

                                    val left_bottom = lDrawable.findDrawableByLayerId(R.id.left_bottom);
                                    left_bottom.alpha = 0;

                                }

                                1 -> {

                                    val left_edge = lDrawable.findDrawableByLayerId(R.id.left_edge_white);
                                    left_edge.alpha = 0;

                                    val left_edge_white = lDrawable.findDrawableByLayerId(R.id.left_edge);
                                    left_edge_white.alpha = 0;

                                    val bottom_edge = lDrawable.findDrawableByLayerId(R.id.bottom_edge);
                                    bottom_edge.alpha = 0;

                                    val whitebottom_edge = lDrawable.findDrawableByLayerId(R.id.bottom_edge_white);
                                    whitebottom_edge.alpha = 0;

                                    val right_bottom = lDrawable.findDrawableByLayerId(R.id.left_top);
                                    right_bottom.alpha = 0;

                                    val right_top = lDrawable.findDrawableByLayerId(R.id.right_bottom);
                                    right_top.alpha = 0;

                                    val left_bottom = lDrawable.findDrawableByLayerId(R.id.left_bottom);
                                    left_bottom.alpha = 0;

                                }

                                2 -> {

                                    val edge = lDrawable.findDrawableByLayerId(R.id.right_edge);
                                    edge.alpha = 0;

                                    val whiteedge = lDrawable.findDrawableByLayerId(R.id.right_edge_white);
                                    whiteedge.alpha = 0;

                                    val bottom_edge = lDrawable.findDrawableByLayerId(R.id.top_edge);
                                    bottom_edge.alpha = 0;

                                    val whitebottom_edge = lDrawable.findDrawableByLayerId(R.id.top_edge_white);
                                    whitebottom_edge.alpha = 0;

                                    val right_top = lDrawable.findDrawableByLayerId(R.id.right_bottom);
                                    right_top.alpha = 0;

                                    val right_bottom = lDrawable.findDrawableByLayerId(R.id.left_top);
                                    right_bottom.alpha = 0;

                                    val rightpt = lDrawable.findDrawableByLayerId(R.id.right_top);
                                    rightpt.alpha = 0;

                                }

                                3 -> {

                                    val left_edge = lDrawable.findDrawableByLayerId(R.id.left_edge);
                                    left_edge.alpha = 0;

                                    val left_edge_white = lDrawable.findDrawableByLayerId(R.id.left_edge_white);
                                    left_edge_white.alpha = 0;

                                    val bottom_edge = lDrawable.findDrawableByLayerId(R.id.top_edge);
                                    bottom_edge.alpha = 0;

                                    val whitebottom_edge = lDrawable.findDrawableByLayerId(R.id.top_edge_white);
                                    whitebottom_edge.alpha = 0;

                                    val right_bottom = lDrawable.findDrawableByLayerId(R.id.right_top);
                                    right_bottom.alpha = 0;

                                    val right_top = lDrawable.findDrawableByLayerId(R.id.left_bottom);
                                    right_top.alpha = 0;

                                    val leftpt = lDrawable.findDrawableByLayerId(R.id.left_top);
                                    leftpt.alpha = 0;

                                }

                            }

                        } else if ((topLeftSheet && topRightSheet) || (bottomLeftSheet && bottomRightSheet)) {

                            // Spanning left to right across the freeze column: pieces 0 and 2 hide
                            // their right edge and right corners, pieces 1 and 3 their left edge
                            // and left corners.
                            when (qid) {

                                0 -> {

                                    val edge = lDrawable.findDrawableByLayerId(R.id.right_edge);
                                    edge.alpha = 0;

                                    val whiteedge = lDrawable.findDrawableByLayerId(R.id.right_edge_white);
                                    whiteedge.alpha = 0;

                                    val right_top = lDrawable.findDrawableByLayerId(R.id.right_top);
                                    right_top.alpha = 0;

                                    val right_bottom = lDrawable.findDrawableByLayerId(R.id.right_bottom);
                                    right_bottom.alpha = 0;

                                }

                                2 -> {

                                    val edge = lDrawable.findDrawableByLayerId(R.id.right_edge);
                                    edge.alpha = 0;

                                    val whiteedge = lDrawable.findDrawableByLayerId(R.id.right_edge_white);
                                    whiteedge.alpha = 0;

                                    val right_top = lDrawable.findDrawableByLayerId(R.id.right_top);
                                    right_top.alpha = 0;

                                    val right_bottom = lDrawable.findDrawableByLayerId(R.id.right_bottom);
                                    right_bottom.alpha = 0;

                                }


                                1 -> {

                                    val left_edge = lDrawable.findDrawableByLayerId(R.id.left_edge);
                                    left_edge.alpha = 0;

                                    val left_edge_white = lDrawable.findDrawableByLayerId(R.id.left_edge_white);
                                    left_edge_white.alpha = 0;

                                    val left_top = lDrawable.findDrawableByLayerId(R.id.left_top);
                                    left_top.alpha = 0;

                                    val left_bottom = lDrawable.findDrawableByLayerId(R.id.left_bottom);
                                    left_bottom.alpha = 0;

                                }

                                3 -> {

                                    val left_edge = lDrawable.findDrawableByLayerId(R.id.left_edge);
                                    left_edge.alpha = 0;

                                    val left_edge_white = lDrawable.findDrawableByLayerId(R.id.left_edge_white);
                                    left_edge_white.alpha = 0;

                                    val left_top = lDrawable.findDrawableByLayerId(R.id.left_top);
                                    left_top.alpha = 0;

                                    val left_bottom = lDrawable.findDrawableByLayerId(R.id.left_bottom);
                                    left_bottom.alpha = 0;
                                }

                            }

                        } else if ((topLeftSheet && bottomLeftSheet) || (topRightSheet && bottomRightSheet)) {

                            // Spanning top to bottom across the freeze row: pieces 0 and 1 hide
                            // their bottom edge and bottom corners, piece 2 and any other qid hide
                            // their top edge and top corners.
                            when (qid) {

                                0 -> {

                                    val edge = lDrawable.findDrawableByLayerId(R.id.bottom_edge);
                                    edge.alpha = 0;

                                    val whiteedge = lDrawable.findDrawableByLayerId(R.id.bottom_edge_white);
                                    whiteedge.alpha = 0;

                                    val right_top = lDrawable.findDrawableByLayerId(R.id.right_bottom);
                                    right_top.alpha = 0;

                                    val left_bottom = lDrawable.findDrawableByLayerId(R.id.left_bottom);
                                    left_bottom.alpha = 0;

                                }


                                1 -> {

                                    val edge = lDrawable.findDrawableByLayerId(R.id.bottom_edge);
                                    edge.alpha = 0;

                                    val whiteedge = lDrawable.findDrawableByLayerId(R.id.bottom_edge_white);
                                    whiteedge.alpha = 0;

                                    val right_top = lDrawable.findDrawableByLayerId(R.id.right_bottom);
                                    right_top.alpha = 0;

                                    val left_bottom = lDrawable.findDrawableByLayerId(R.id.left_bottom);
                                    left_bottom.alpha = 0;
                                }

                                2 -> {

                                    val edge = lDrawable.findDrawableByLayerId(R.id.top_edge);
                                    edge.alpha = 0;

                                    val whiteedge = lDrawable.findDrawableByLayerId(R.id.top_edge_white);
                                    whiteedge.alpha = 0;

                                    val top_edge = lDrawable.findDrawableByLayerId(R.id.left_top);
                                    top_edge.alpha = 0;

                                    val whitetop_edge = lDrawable.findDrawableByLayerId(R.id.right_top);
                                    whitetop_edge.alpha = 0;

                                }

                                else -> {

                                    val edge = lDrawable.findDrawableByLayerId(R.id.top_edge);
                                    edge.alpha = 0;

                                    val whiteedge = lDrawable.findDrawableByLayerId(R.id.top_edge_white);
                                    whiteedge.alpha = 0;

                                    val top_edge = lDrawable.findDrawableByLayerId(R.id.left_top);
                                    top_edge.alpha = 0;

                                    val whitetop_edge = lDrawable.findDrawableByLayerId(R.id.right_top);
                                    whitetop_edge.alpha = 0;

                                }

                            }

                        }


                }


            }


        }

        // An image in a type 1 layout that sets none of the spanning combinations keeps every
        // layer except the middle handles.
        return lDrawable;
    }

    /**
     * Returns the first touch circle of the view that contains (x, y), in the order
     * getTouchCircles lists them, or null when none does. Hits on charts are returned at once. On
     * an unsplit image, circles with an odd type are skipped and only logged. On a split piece, a
     * circle counts only when it sits on a corner of the whole image, not on an edge cut by a
     * freeze line.
     */
    fun getTouchCircle(
            oleView: OleView,
            x: Float,
            y: Float,
            zoomvalue: Float
    ): OleView.TouchCircle? {


        ZSLogger.LOGD(
                OleUtil::class.java.simpleName,
                "getTouchCircle x and y " + x + " " + y + " " + oleView.quadrantId
        );

        for (tc in oleView.getTouchCircles(0f, 0f)!!) {

            ZSLogger.LOGD(
                    OleUtil::class.java.simpleName,
                    "getTouchCircle " + tc.toString() + " type = " + tc!!.type
            );

            // A view with no data throws on the image check below once a circle is hit.
            val data = oleView.getData();

            if (tc.isInside(x, y)) {


                if(data!!.type == OleObject.TYPE_IMAGE){
                    // The circle centre is converted back to unzoomed units with divideFactor so
                    // it can be compared with the image's stored width, height and split offsets.
                    val zx = GridUtils.divideFactor(tc.centerx.toFloat(), zoomvalue);
                    val zy = GridUtils.divideFactor(tc.centery.toFloat(), zoomvalue);

                    if (data.isSplit) {

                        val image = (data) as Image;
                        val split = image.splitValues!!;
                        val radius = GridUtils.divideFactor(tc.radius.toFloat(), zoomvalue);

                        // Adding the piece's split offset turns the centre into a position on the
                        // whole image; a and b test nearness to its left or right edge, c and d to
                        // its top or bottom, each within one radius. For example, with split left
                        // 50, an unzoomed centre x of 70, width 120 and radius 10, f0 is 120 and b
                        // holds.
                        val f0 = zx + split[0];
                        val f1 = zy + split[1];

                        val a = f0 > -radius && f0 < radius;
                        val b = f0 > data.width - radius && f0 < data.width + radius;
                        val c = f1 > -radius && f1 < radius;
                        val d = f1 > data.height - radius && f1 < data.height + radius

                        ZSLogger.LOGD(
                                OleUtil::class.java.simpleName,
                                "getTouchCircle $a $b $c $d"
                        );

                        ZSLogger.LOGD(
                                OleUtil::class.java.simpleName,
                                "getTouchCircle view width height = " + oleView.measuredWidth + " " + oleView.measuredHeight + " circle x,y = " + tc.centerx + " " + tc.centery
                        )


                        // Only a point near an edge on both axes, which is a corner of the whole
                        // image, is accepted.
                        if ((a || b) && (c || d)) {

                            return tc;
                        }


                    } else {

                        if(tc.type % 2 != 0) {
                            ZSLogger.LOGD("OleUtil", "getTouchCircle mid circle touched [type]=" + tc.type);
                        }else  return tc;
                    }



                }else {

                    return tc;

                }

            }

        }

        return null;
    }

    /**
     * Returns the highest z among the OleView children that are not focused, or 0 when there are
     * none or all are at or below 0. Children of other types are skipped, and the focused view is
     * left out so its own z does not count.
     */
    fun getMaximumZ(container: ViewGroup):Float{

        val num_oleviews = container.childCount;

        var maxz = 0.0f;

        for(i in 0 until num_oleviews){

            if(container.getChildAt(i) is OleView) {

                var view = container.getChildAt(i) as OleView;

                if(view.z > maxz && !view.focused) maxz = view.z;
            }
        }

        return maxz;
    }

    /**
     * Returns the first view whose quadrantId matches qid, or null when none does; a null list
     * throws.
     */
    fun getViewFromList(
            views: List<OleView>?,
            qid: Int
    ): OleView? {

        for (view in views!!) {

            if (view.quadrantId == qid) return view;

        }

        return null;
    }

    @JvmStatic
    fun getRotatedBitmap(bitmap: Bitmap, degrees: Int): Bitmap {
        // The rotation is about the bitmap's bottom-right corner, and filtering is on so rotated
        // pixels are smoothed. createBitmap returns a new bitmap holding the rotated source.
        val matrix = Matrix()
        matrix.preRotate(degrees.toFloat(), bitmap.width.toFloat(), bitmap.height.toFloat())
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /**
     * Renders the drawable into a new ARGB_8888 bitmap at its intrinsic size. Drawables without an
     * intrinsic size report -1, which becomes 1 because createBitmap rejects sizes of zero or
     * less. setBounds changes the bounds of the drawable passed in.
     */
    fun drawableToBitmap(drawable: Drawable): Bitmap {
        var width = drawable.intrinsicWidth
        width = if (width > 0) width else 1
        var height = drawable.intrinsicHeight
        height = if (height > 0) height else 1
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }


    /**
     * Returns the visible width to work with while resizing horizontally, minus totaldistanceX.
     * For a split image it adds the widths of the visible neighbour views, each less the handle
     * diameter its layout includes; pieces side by side (ids differing by 1 outside a rows-only
     * freeze, or any split with frozen columns only) all count, and with four pieces only
     * quadrants 0 and 1 count. Widths 90 and 150 with diameter 20 and totaldistanceX 30 give 70 +
     * 130 - 30 = 170.
     */
    fun getAggregatedWidth(
            oleView: OleView?,
            totaldistanceX: Float,
            freezetype: Int
    ): Float {

        var aggregatedWidth = 0.0f;

        if (oleView!!.isImage) {

            val image = oleView.imageDetails!!;

            if (image.isSplit) {

                val qids = image.splitQuadrants!!;

                if ((qids.size == 2 && abs(qids[0] - qids[1]) == 1 && freezetype != 2) || freezetype == 3) {

                    for (nview in oleView.getNeighbors()) {

                        if (nview!!.visibility == View.VISIBLE) {

                            aggregatedWidth += nview.layoutParams.width.toFloat() - OleView.selectionHandleDiameter;
                        }

                    }

                } else if(qids.size == 4) {

                    for(nview in oleView.getNeighbors()){

                        if(nview!!.visibility == View.VISIBLE)  {

                            if (nview.quadrantId == 0 || nview.quadrantId == 1) {
                                aggregatedWidth += (nview.layoutParams.width.toFloat() - OleView.selectionHandleDiameter);
                            }
                        }


                    }
                }

            }
        }

        // An unsplit image, a chart, or a sum that comes to exactly zero falls back to this view's
        // own width less the handle diameter.
        if (aggregatedWidth == 0.0f) aggregatedWidth = ((oleView.layoutParams.width - OleView.selectionHandleDiameter).toFloat())

        return aggregatedWidth - totaldistanceX;

    }
    /**
     * Vertical counterpart of getAggregatedWidth: pieces stacked on top of each other (ids
     * differing by 2 outside a columns-only freeze, or any split with frozen rows only) add their
     * visible heights less the handle diameter, and with four pieces only quadrants 0 and 2 count.
     * The result is the summed height minus totaldistanceY.
     */
    fun getAggregatedHeight(oleView: OleView?,
                            totaldistanceY: Float, freezetype: Int): Float {

        var aggregatedHeight = 0.0f;

        if (oleView!!.isImage) {

            val image = (oleView.imageDetails!!);

            // affected counts the neighbours added, for the log only.
            var affected = 0;

            if (image.isSplit) {

                val qids = image.splitQuadrants!!;

                ZSLogger.LOGD(
                        OleUtil::class.java.simpleName,
                        "getAggregatedHeight " + qids.size + " " + oleView.getNeighbors().size + " view" + " qid " + oleView.quadrantId
                )
                if ((qids.size == 2 && abs(qids[0] - qids[1]) == 2 && freezetype != 3) || freezetype == 2) {

                    for (nview in oleView.getNeighbors()) {

                        if (nview!!.visibility == View.VISIBLE) {
                            affected++;
                            aggregatedHeight += (nview.layoutParams.height.toFloat() - OleView.selectionHandleDiameter);
                        }

                    }

                    ZSLogger.LOGD(
                            OleUtil::class.java.simpleName,
                            "getAggregatedHeight affected $affected"
                    )

                } else if(qids.size == 4) {

                    for(nview in oleView.getNeighbors()) {


                        if ((nview!!.quadrantId == 0 || nview.quadrantId == 2) && nview.visibility == View.VISIBLE) {


                            aggregatedHeight += (nview.layoutParams.height.toFloat() - OleView.selectionHandleDiameter);
                        }
                    }
                }

            }
        }

        // Falls back to this view's own height less the handle diameter when nothing was added.
        if (aggregatedHeight == 0.0f) aggregatedHeight = (oleView.layoutParams.height - OleView.selectionHandleDiameter).toFloat()


        return aggregatedHeight - totaldistanceY;

    }

    /**
     * Returns the first object whose range overlaps selectedRange, checking every image before any
     * chart and each list in its own order, or null when none does. A null image list is skipped;
     * the chart list is iterated without a null check.
     */
    fun  getOleObjectIntersetingRange(activeSheet: Sheet, selectedRange: Range<Any>): OleObject? {

        val imageList = activeSheet.images;
        val chartList = activeSheet.chartList;

        if (imageList != null) {
            for (image in imageList) {
                val imageIntersectingRange = image?.getRange(activeSheet) as Range<Any>;

                if (selectedRange.isIntersect(imageIntersectingRange)) {
                    return image;
                }
            }
        }

        for(chart in chartList){

            val chartIntersectingRange = chart.getRange(activeSheet) as Range<Any>;

            if(selectedRange.isIntersect(chartIntersectingRange))   return chart;
        }


        return null;
    }

    fun doesImageNeedsToBeSplit(sheet: Sheet?,image: Image?):Boolean{

        return false
    }

    fun offsetEventWrtQuadrant(e: MotionEvent, freezedPane: Int, quadrantId: Int): MotionEvent {
        return e;
    }
    /**
     * Inclusive tolerance check: with target 100 and deviation 2, src from 98 to 102 passes and
     * 97.9 fails; a negative deviation never passes.
     */
    fun isAround(src: Float, target: Float, deviation: Float): Boolean {

        return src >= target - deviation && src <= target+deviation;
    }

}
