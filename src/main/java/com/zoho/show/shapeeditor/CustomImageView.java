/*
 * Holds and draws the selection overlay of one slide shape: a set of BBoxData entries for its
 * border and handles, with the border's geometry copied into the shape fields. setCustomImageData
 * loads the set and calls updateTransform to fill those fields. moveShape, rotateShape and
 * resizeShape then change the entries during a touch gesture, and onDraw paints them with paints
 * from BBoxViewHandler. getTransform reports the result as JSON and reads flip state that
 * resizeShape sets and flipped edges that onDraw records, so its flip values are current only
 * after a resize followed by a redraw. Modes and text state come from static fields of
 * EventHandler.
 */
package com.zoho.show.shapeeditor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zoho.show.AndroidUtil;
import com.zoho.show.ShowMainActivity;
import com.zoho.show.ZohoShowInterface;

import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomImageView extends ImageView{
    /**
     * One entry per border or handle. The BORDER entry supplies the shape geometry, and
     * resizeShape replaces the whole set rather than editing its entries.
     */
    public HashSet<BBoxData> imageData = new HashSet<BBoxData>();
    /**
     * Geometry of the BORDER entry as of the last updateTransform. Width and height are stored as
     * absolute values, while the center uses the signed size.
     */
    public float shapeLeft;
    public float shapeTop;
    public float shapeWidth;
    public float shapeHeight;
    public float shapeCx;
    public float shapeCy;
    public String shapeId;
    private boolean aspectRatio = false;
    /**
     * Flip state reported by getTransform. setFlip sets it, and getTransform inverts it when a
     * resize has flipped the shape.
     */
    private boolean fliph = false;
    private boolean flipv = false;
    /**
     * Set by resizeShape when the new width or height is negative, and read by onDraw and
     * getTransform.
     */
    private boolean fliphorizontal = false;
    private boolean flipvertical = false;
    /**
     * Flipped left and top edges recorded by onDraw while drawing a flipped border. getTransform
     * uses them, so they are current only after a redraw that follows the resize.
     */
    private float flipLeft;
    private float flipTop;
    public int shapeRotate;
    public boolean placeHolder = false;
    public boolean lock = false;
    public boolean groupShape = false;
    public boolean graphicFrame = false;
    public boolean noBbox = false;
    public String type;
    /**
     * Plain paint passed when drawing placeholder bitmaps.
     */
    public Paint dummy = new Paint();
    /**
     * When true, resizeShape keeps the width-to-height ratio of the shape.
     */
    public boolean noAspectChange = false;

    /**
     * Stores the handle set and flags, then derives the shape fields from the set. shapeType must
     * be non-null because equals is called on it, and the aChange argument becomes noAspectChange.
     */
    public void setCustomImageData(HashSet<BBoxData> imageDt,String sId, boolean locked, String shapeType, boolean nBBox, boolean aChange, boolean phIcon){
        this.imageData = imageDt;
        this.shapeId = sId;
        this.lock = locked;
        this.groupShape = shapeType.equals("GROUPSHAPE");
        this.graphicFrame = shapeType.equals("GRAPHICFRAME");
        this.noBbox = nBBox;
        this.noAspectChange = aChange;
        updateTransform();
        this.placeHolder = phIcon;
    }
    public void setFlip(boolean fliphorizontal,boolean flipvertical){
        this.fliph = fliphorizontal;
        this.flipv = flipvertical;
    }

    public HashSet<BBoxData> getCustumImageData(){
        return  this.imageData;
    }

    public JSONObject getShapeCenter() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("shapecx", this.shapeCx);
        obj.put("shapecy", this.shapeCy);
        return obj;
    }

    /**
     * Refreshes each entry's position, rotation and size, and copies the BORDER entry into the
     * shape fields. Example: a border with left 10 and width -40 gives shapeWidth 40 and shapeCx
     * 10 + (-40 × 0.5) = -10, the true midpoint of the span from -30 to 10. If more than one entry
     * is BORDER, the one iterated last wins, and HashSet order is unspecified.
     */
    public void updateTransform() {
        for (BBoxData bbox : imageData) {
            bbox.updatePos();
            bbox.updateRotate();
            bbox.updateDimensions();
            if (bbox.geomType.equals("BORDER")) {
                this.shapeLeft = bbox.left;
                this.shapeTop = bbox.top;
                this.shapeHeight = Math.abs(bbox.height);
                this.shapeWidth = Math.abs(bbox.width);
                this.shapeRotate = bbox.rotate;
                this.shapeCx = (float) (bbox.left + bbox.width * 0.5);
                this.shapeCy = (float) (bbox.top + bbox.height * 0.5);
            }
        }
    }

    /**
     * Builds an object with pos, dim, rotate, fliph and flipv from the shape fields, optionally
     * mapped from device pixels into slide coordinates.
     */
    public JSONObject getTransform(Boolean convertToPx) throws JSONException {
        JSONObject transfrom = new JSONObject();
        JSONObject pos;
        JSONObject dim;
        float left;
        float top;
        float width;
        float height;
        float scale;
        float scLeft;
        float scTop;
        left = shapeLeft;
        top = shapeTop;
        // While a resize has flipped the shape, the edge that onDraw recorded becomes the left
        // edge and overwrites shapeLeft. Each call in this state inverts fliph again, so two calls
        // restore the earlier value.
        if(fliphorizontal){
            left = flipLeft;
            shapeLeft = flipLeft;
            this.fliph = !fliph;
        }
        if(flipvertical){
            top = flipTop;
            shapeTop = flipTop;
            this.flipv = flipv?false:true;
        }
        left = (convertToPx? AndroidUtil.dpToPx(left):left);
        top = (convertToPx?AndroidUtil.dpToPx(top):top);
        width = (convertToPx?AndroidUtil.dpToPx(shapeWidth):shapeWidth);
        height = (convertToPx?AndroidUtil.dpToPx(shapeHeight):shapeHeight);
        // Maps pixels into slide coordinates by removing the slide container's offset and scale,
        // which are read as strings from ZohoShowInterface.containersDim. Example: a left of 300
        // px with container left 20 and scale 2 gives (300 - 20) / 2 = 140. The "slidecontainer"
        // entry must be present.
        if (convertToPx) {
            JSONObject slideContainerTrans = (JSONObject) ZohoShowInterface.containersDim.get("slidecontainer");
            scale = Float.parseFloat(slideContainerTrans.getString("scale"));
            scLeft = Float.parseFloat(slideContainerTrans.getString("left"));
            scTop = Float.parseFloat(slideContainerTrans.getString("top"));
            left = (left - scLeft) / scale;
            top = (top - scTop) / scale;
            width = width / scale;
            height = height / scale;
        }
        pos = new JSONObject();
        pos.put("left", left);
        pos.put("top", top);
        transfrom.put("pos", pos);
        dim = new JSONObject();
        dim.put("width", width);
        dim.put("height", height);
        transfrom.put("dim", dim);
        transfrom.put("rotate", shapeRotate);
        transfrom.put("fliph",fliph);
        transfrom.put("flipv",flipv);
        return transfrom;
    }

    /**
     * Returns the scale factors from the current shape size to the size TouchUtil computes for the
     * dragged handle. For example, a new width of 150 against a shapeWidth of 100 gives x = 1.5. A
     * zero width or height yields an infinite or NaN factor.
     */
    public PointF getDimDiff(String bboxType, float currentX, float currentY) throws JSONException {
        PointF dimDiff = new PointF();
        JSONObject newDimension = getShapeDimension(bboxType, currentX, currentY);
        PointF newDim = (PointF) newDimension.get("dim");
        dimDiff.x = (newDim.x / this.shapeWidth);
        dimDiff.y = (newDim.y / this.shapeHeight);
        return dimDiff;
    }

    /**
     * Packs the shape fields into points and delegates to TouchUtil.getShapeDimension. The callers
     * read "dim", "anchor" and "isNegative" from its result.
     */
    private JSONObject getShapeDimension(String bboxType, float currentX, float currentY) throws JSONException {
        PointF oldPos = new PointF();
        oldPos.set(this.shapeLeft,this.shapeTop);
        PointF oldDim = new PointF();
        oldDim.set(this.shapeWidth,this.shapeHeight);
        PointF currentXY = new PointF();
        currentXY.set(currentX,currentY);
        PointF shapeCenter = new PointF();
        shapeCenter.set(shapeCx,shapeCy);
        return TouchUtil.getShapeDimension(bboxType,shapeRotate,oldPos,oldDim,currentXY,shapeCenter);
    }

    /**
     * Resizes by scale factors against the shape fields, which this method does not update.
     * Factors from getDimDiff therefore stay relative to the size at the last updateTransform, not
     * to the previous drag step.
     */
    public void resizeShape(String bboxType, float currentX, float currentY,float diffWidth,float diffHeight) throws JSONException {
        JSONObject newDimension = getShapeDimension(bboxType, currentX, currentY);
        PointF anchorPos = (PointF) newDimension.get("anchor");
        int isNegative = newDimension.getInt("isNegative");
        PointF newDim = (PointF) newDimension.get("dim");
        // The size from TouchUtil is replaced by the given factors, so only its anchor and
        // isNegative are used.
        newDim.x = this.shapeWidth * diffWidth;
        newDim.y = this.shapeHeight * diffHeight;
        // Aspect lock: east and west handles drive height from width, north and south handles
        // drive width from height, and corners follow whichever axis grew more relative to the
        // ratio. Example: a 200×100 shape (ratio 2) dragged by a corner to 300×120 gives 300 >
        // 240, so height becomes 150. The int cast truncates the results to whole numbers, and a
        // zero shapeHeight makes the ratio infinite.
        if(noAspectChange){
            float ratio = this.shapeWidth / this.shapeHeight;
            boolean widthBbox = EventHandler.touchedBBox.equals("ebox") || EventHandler.touchedBBox.equals("wbox");
            boolean heightBbox = EventHandler.touchedBBox.equals("nbox") || EventHandler.touchedBBox.equals("sbox");
            boolean otherBbox = !(widthBbox || heightBbox);

            boolean widthBase = false;
            if(widthBbox) widthBase = true;
            else if(otherBbox) {
                if (newDim.x > newDim.y * ratio) widthBase = true;
                else widthBase = false;
            }
            if(widthBase)
                newDim.y =(int) (newDim.x / ratio);
            else
                newDim.x = (int) (newDim.y *ratio);
        }

        float sWidth = newDim.x;
        float sHeight = newDim.y;
        PointF newPos = TouchUtil.positionShape(shapeRotate,newDim,anchorPos,isNegative);
        float sLeft = newPos.x;
        float sTop = newPos.y;
        fliphorizontal = false;
        flipvertical = false;
        // This holds only when the size is negative, meaning the handle was dragged past the
        // anchor, and it marks the shape as flipped.
        if( sLeft > sLeft + sWidth){
            fliphorizontal = true;
        }
        if(sTop>sTop+sHeight){
            flipvertical = true;
        }
        // Asks BBoxViewHandler for fresh border and handle geometry at the new rectangle and
        // rebuilds the set from it. Values under the shape id that are not objects are skipped.
        JSONObject bboxes = BBoxViewHandler.getBBoxes(this.shapeId, sLeft, sTop, sWidth, sHeight, shapeRotate, false, true);
        HashSet<BBoxData> bboxRects = new HashSet<BBoxData>();
        JSONObject bbArr = bboxes.getJSONObject(this.shapeId);
        Iterator<?> bboxIds = bbArr.keys();
        while (bboxIds.hasNext()){
            String key = (String) bboxIds.next();
            if(bbArr.get(key) instanceof JSONObject){
                JSONObject bbox = bbArr.getJSONObject(key);
                JSONObject dim = bbox.getJSONObject("dim");
                JSONObject pos = bbox.getJSONObject("pos");
                int rotate = bbox.getInt("rotate");
                // Values are fetched with getString and then parsed, so they can be numbers or
                // numeric strings in the JSON.
                float lt = Float.parseFloat(pos.getString("left"));
                float tp =  Float.parseFloat(pos.getString("top"));
                float w =  Float.parseFloat(dim.getString("width"));
                float h =  Float.parseFloat(dim.getString("height"));
                BBoxData dt = new BBoxData(lt,tp,w,h,rotate,key,false);
                bboxRects.add(dt);
            }
        }
        // Replacing the set makes onDraw show the new geometry on the next draw. The shape fields
        // still hold the pre-resize values.
        this.imageData = bboxRects;
    }

    /**
     * Shifts every entry by the same offset. The shape fields stay as they are until
     * updateTransform runs.
     */
    public void moveShape(float dx, float dy) {
        for (BBoxData bbox : imageData) {
            bbox.setBBoxValues(dx, dy);
        }
    }

    /**
     * Applies one rotation to every entry.
     */
    public void rotateShape(int rotate) {
        for (BBoxData bbox : imageData) {
           bbox.setRotate(rotate);
        }
    }

    /**
     * Returns the handle position on the unrotated shape rectangle. For left 10, top 20, width 100
     * and height 50, "ebox" gives (110, 45). An unknown type leaves the point at (0, 0).
     */
    public PointF getBBoxCenter(final String bboxType) {
        PointF center = new PointF();
        if (bboxType.equals("ebox")) center.set(shapeLeft + shapeWidth, (float) (shapeTop + shapeHeight * 0.5));
        else if (bboxType.equals("sbox")) center.set((float) (shapeLeft + shapeWidth * 0.5), shapeTop + shapeHeight);
        else if (bboxType.equals("wbox")) center.set(shapeLeft, (float) (shapeTop + shapeHeight * 0.5));
        else if (bboxType.equals("nbox")) center.set((float) (shapeLeft + shapeWidth * 0.5), shapeTop);
        else if (bboxType.equals("nebox")) center.set(shapeLeft + shapeWidth, shapeTop);
        else if (bboxType.equals("sebox")) center.set(shapeLeft + shapeWidth, shapeTop + shapeHeight);
        else if (bboxType.equals("swbox")) center.set(shapeLeft, shapeTop + shapeHeight);
        else if (bboxType.equals("nwbox")) center.set(shapeLeft, shapeTop);
        return center;
    }

    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Draws in two passes: first the border, then the handles, lock glyphs or picture icons. The
     * second pass is skipped entirely in text mode or for a graphic frame.
     */
    @Override
    public void onDraw(Canvas canv) {
        // The border is filled while a gesture is in progress, that is, in any mode other than
        // NONE and TEXTMOVE.
        boolean isFill = (EventHandler.mode != TouchUtil.NONE && EventHandler.mode != TouchUtil.TEXTMOVE);
        float left,top,width,height;
        for (BBoxData bbox : imageData) {
            // The right and bottom edges travel in width and height because drawBorder builds a
            // RectF from left, top, right and bottom. On a flip the edges swap, and the swapped
            // left and top are kept for getTransform.
            if (bbox.geomType == "BORDER") {
                left = bbox.left;
                top = bbox.top;
                width = bbox.left + bbox.width;
                height = bbox.height + bbox.top;
                if(fliphorizontal){
                    left = bbox.left + bbox.width;
                    width = bbox.left;
                    flipLeft = left;
                }
                if(flipvertical){
                    top = bbox.top + bbox.height;
                    height = bbox.top;
                    flipTop = top;
                }
                drawBorder(canv, left, top, width, height, bbox.rotate,isFill);
            }
        }

        if(EventHandler.textMode || graphicFrame){
            return;
        }
        for (BBoxData bbox : imageData) {
            // Locked and group shapes show a lock glyph on the four corner handles only; their
            // edge handles are not drawn.
            if (lock || groupShape) {
                if(bbox.geomType == "CIRCLE" || bbox.geomType == "RECT"){
                    if(bbox.bboxType.equals("nebox") || bbox.bboxType.equals("nwbox") || bbox.bboxType.equals("sebox") || bbox.bboxType.equals("swbox")){
                        float radius = (float) (bbox.actualHeight * 0.5);
                        try {
                            drawLock(canv,bbox.left,bbox.top,bbox.width,bbox.height,radius);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    continue;
                }
            }
            // Circle handles are positioned by their top-left corner, so the center is offset by
            // the radius, which is half of actualHeight.
            if (bbox.geomType == "CIRCLE") {
                float radius = (float) (bbox.actualHeight * 0.5);
                drawCircle(canv, bbox.left + radius, bbox.top + radius, radius);
            } else if (bbox.geomType == "RECT") {
                drawRect(canv, bbox.left, bbox.top, bbox.left + bbox.width, bbox.top + bbox.height);
            } else {
                if(lock || groupShape || graphicFrame){continue;}
                int i = (int) (100 * ShowMainActivity.deviceDencity);
                // Picture placeholder icons are drawn only in mode NONE.
                if(EventHandler.mode == TouchUtil.NONE ) {
                    if(bbox.geomType == "INSERT_PICTURE")
                        canv.drawBitmap(ShowMainActivity.insertImageBMap, bbox.left, bbox.top, dummy);
                    else if(bbox.geomType == "CHANGE_PICTURE")
                        canv.drawBitmap(ShowMainActivity.insertImageBMap, bbox.left, bbox.top, dummy);
                }
            }
        }
    }

    /**
     * Because this override does nothing, a color filter set on the view never reaches ImageView's
     * drawable.
     */
    @Override
    public void setColorFilter(ColorFilter cf) {
        // Intentionally a no-op.
    }

    @Override
    public void setAlpha(int alpha) {
        // Intentionally a no-op.
    }

    /**
     * Draws the rectangle rotated about its own center; width and height here are the right and
     * bottom edges. A locked shape gets only the lock stroke. Otherwise an optional fill is
     * followed by a stroke chosen by shape type.
     */
    public void drawBorder(Canvas canvas,float left,float top,float width,float height,float rotate,boolean isFill){
        RectF rec = new RectF(left, top, width, height);
        canvas.save();
        canvas.rotate(rotate, rec.centerX(), rec.centerY());
        if(lock) canvas.drawRect(rec,BBoxViewHandler.lockstrokePaint);
        else {
            if(isFill) canvas.drawRect(rec,BBoxViewHandler.borderFillPaint);
            if(groupShape) canvas.drawRect(rec,BBoxViewHandler.groupStrokePaint);
            else if(graphicFrame) {
                // The shared paint is copied before its stroke width is changed, so other users of
                // graphicStrokePaint keep their width.
                Paint pt = new Paint();
                pt.set(BBoxViewHandler.graphicStrokePaint);
                pt.setStrokeWidth(15f);
                canvas.drawRect(rec,pt);
            } else {
                canvas.drawRect(rec,BBoxViewHandler.borderStrokePaint);
                // In text mode a second, wider stroke is drawn over the regular border, again on a
                // copy of the shared paint.
                if(EventHandler.textMode) {
                    Paint textBorder = new Paint();
                    textBorder.set(BBoxViewHandler.borderStrokePaint);
                    textBorder.setStrokeWidth(5f);
                    textBorder.setPathEffect(new DashPathEffect(new float[]{3, 0}, 0));
                    canvas.drawRect(rec, textBorder);
                }
            }
        }
        canvas.restore();
    }
    /**
     * Fills, then strokes, so the outline sits on top. The paint pair depends on whether the shape
     * is a group, a graphic frame or neither.
     */
    public void drawCircle(Canvas canvas,float cx,float cy, float radius){
        canvas.save();
        if(groupShape) {
            canvas.drawCircle(cx, cy, radius, BBoxViewHandler.groupFillPaint);
            canvas.drawCircle(cx, cy, radius, BBoxViewHandler.groupStrokePaint);
        }
        else if (graphicFrame){
            canvas.drawCircle(cx, cy, radius, BBoxViewHandler.graphicFillPaint);
            canvas.drawCircle(cx, cy, radius, BBoxViewHandler.graphicStrokePaint);
        }
        else {
            canvas.drawCircle(cx, cy, radius, BBoxViewHandler.fillPaint);
            canvas.drawCircle(cx, cy, radius, BBoxViewHandler.strokePaint);
        }
    }
    /**
     * Uses the same paint choice as drawCircle, for a rectangular handle given by its edges.
     */
    public void drawRect(Canvas canvas,float left,float top, float right, float bottom){
        RectF rec = new RectF(left,top,right,bottom);
        canvas.save();
        if(groupShape) {
            canvas.drawRect(rec, BBoxViewHandler.groupFillPaint);
            canvas.drawRect(rec, BBoxViewHandler.groupStrokePaint);
        }
        else if(graphicFrame){
            canvas.drawRect(rec,BBoxViewHandler.graphicFillPaint);
            canvas.drawRect(rec,BBoxViewHandler.graphicStrokePaint);
        }
        else {
            canvas.drawRect(rec, BBoxViewHandler.fillPaint);
            canvas.drawRect(rec, BBoxViewHandler.strokePaint);
        }
    }
    /**
     * Draws the lock glyph inside the handle's box. A locked shape gets a filled ellipse crossed
     * by an X, and a group gets two overlapping rectangles offset by 5.
     */
    public void drawLock(Canvas canvas,float left,float top,float width,float height,float radius) throws JSONException {
        canvas.save();
        if(lock) {
            float angle1 = (float) Math.toRadians(225);
            float angle2 = (float) Math.toRadians(45);
            float midX = (float) (width * 0.5);
            float midY = (float) (height * 0.5);
            // The ends of the X lie on the ellipse at 225 and 45 degrees, measured from the box's
            // top-left. Example: a width of 20 gives midX 10, x1 = 10 + 10·cos 225° ≈ 2.93 and x2
            // ≈ 17.07. Each end is then pulled 2 inward.
            float base1 = (float) (midX * Math.cos(angle1));
            float height1 = (float) (midY * Math.sin(angle1));
            float x1, y1, x2, y2;
            x1 = midX + base1;
            y1 = midY + height1;
            base1 = (float) (midX * Math.cos(angle2));
            height1 = (float) (midY * Math.sin(angle2));
            x2 = midX + base1;
            y2 = midY + height1;
            Path path = new Path();
            // Four quarter arcs build the full ellipse that is filled.
            RectF oval = new RectF(left, top, left + width, top + height);
            path.arcTo(oval, 0, 90);
            path.arcTo(oval, 90, 90);
            path.arcTo(oval, 180, 90);
            path.arcTo(oval, 270, 90);
            canvas.drawPath(path, BBoxViewHandler.lockfillPaint);
            path = new Path();
            // Two lines join opposite ends to form the X.
            path.moveTo(left + x1 + 2, top + y1 + 2);
            path.lineTo(left + x2 - 2, top + y2 - 2);
            path.moveTo(left + x2 - 2, top + y1 + 2);
            path.lineTo(left + x1 + 2, top + y2 - 2);
            canvas.drawPath(path, BBoxViewHandler.lockstrokeLinePaint);
        } else if(graphicFrame){
            RectF rec = new RectF(left, top, left + width, top + height);
            canvas.drawRect(rec, BBoxViewHandler.graphicFillPaint);
            canvas.drawRect(rec, BBoxViewHandler.graphicStrokePaint);
            Path path = new Path();
            // Vertical and horizontal lines through the middle divide the frame box into four.
            path.moveTo((float)(left+width*0.5),top);
            path.lineTo((float)(left+width*0.5),top+height);
            canvas.drawPath(path,BBoxViewHandler.graphicStrokePaint);
            path = new Path();
            path.moveTo(left,(float)(top+height*0.5));
            path.lineTo(left+width,(float)(top+height*0.5));
            canvas.drawPath(path,BBoxViewHandler.graphicStrokePaint);

        } else if(groupShape){
            // The lower-right and upper-left rectangles overlap, and the second is drawn on top.
            RectF rec = new RectF(left+5, top+5, left + width, top + height);
            canvas.drawRect(rec, BBoxViewHandler.groupFillPaint);
            canvas.drawRect(rec, BBoxViewHandler.groupStrokePaint);

            RectF rec1 = new RectF(left, top, left + width - 5, top + height -5);
            canvas.save();
            canvas.drawRect(rec1, BBoxViewHandler.groupFillPaint);
            canvas.drawRect(rec1, BBoxViewHandler.groupStrokePaint);
        }
    }
}
