/*
 * A freehand drawing view that records touch strokes as Android Paths and, in editor mode, also as
 * JSON path commands in slide coordinates that are sent to the web view as a custom shape. init
 * sets the mode. "slideshow" keeps a color and width for each stroke in static lists so strokes
 * can be redrawn. "editor" wires the undo and done buttons and builds move, quad and line entries.
 * Touches go through customShapeEvent to touch_start, touch_move and touch_up, each followed by
 * invalidate so onDraw repaints every stored path. The static lists are shared by all instances,
 * and init must run before any touch or draw because it sets mPaint and mode.
 */
package com.zoho.show.shapeeditor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.zoho.show.AndroidUtil;
import com.zoho.show.R;
import com.zoho.show.ShowMainActivity;
import com.zoho.show.SlideShowEventHandler;
import com.zoho.show.SlideShowInterface;
import com.zoho.show.ZohoShowInterface;
import com.zoho.show.util.SlideShowUtil;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomShapeView extends ImageView {
    /**
     * Every stroke's Path, shared by all instances; in slideshow mode onDraw pairs index i here
     * with the same index in colors and strokeWidths.
     */
    public static LinkedList<Path> paths = new LinkedList<>();
    public Paint mPaint;
    public Path mPath = new Path();
    /**
     * Appended only by touch_start outside editor mode, so in slideshow they grow in step with
     * paths; in editor mode they stay empty and onDraw uses drawColor and drawStroke instead.
     */
    public static LinkedList<Integer> colors = new LinkedList<>();
    public static LinkedList<Integer> strokeWidths = new LinkedList<>();
    public static int penWidth = 6;
    public static int hlWidth = 15;

    /**
     * One JSONArray of commands per finished editor stroke, added by touch_up and later merged by
     * recalculatePath.
     */
    public static LinkedList<JSONArray> pathList = new LinkedList<>();

    public String mode;
    public String penType;
    public String pen = "pen";
    public String highlighter = "highlighter";
    public boolean laserEnabled = false, penEnabled = false;

    public Bitmap mBitmap;
    public static Button undo, done, cancel;
    private Paint dummyPaint = new Paint();
    /**
     * Last touch point in view coordinates; serves as the next quad control point and as the laser
     * position.
     */
    private float mX, mY;
    /**
     * A move shorter than this on both axes adds no curve segment.
     */
    private static final float TOUCH_TOLERANCE = 2;
    /**
     * Commands of the stroke in progress; touch_start replaces it, so it only ever holds one
     * stroke.
     */
    public JSONArray data = new JSONArray();
    public JSONArray pathObj = new JSONArray();
    private int drawColor = Color.RED;
    private int drawStroke = penWidth;
    public boolean touch_up = false;
    /**
     * Bounding box in slide coordinates over all editor strokes since the last reset; both stay
     * null until the first editor touch_start seeds them.
     */
    public PointF smallXY = null;
    public PointF bigXY = null;
    /**
     * One box snapshot per stroke, appended at stroke start and overwritten on each move.
     */
    public JSONArray positions = new JSONArray();


    private Path clearPath;
    private Paint clearPaint;

    public CustomShapeView(Context context) {
        super(context);
    }

    public CustomShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomShapeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void initForEditor() {
        undo = (Button) AndroidUtil.sActivity.findViewById(R.id.customShapeUndo);
        cancel = (Button) AndroidUtil.sActivity.findViewById(R.id.customShapeCancel);
        done = (Button) AndroidUtil.sActivity.findViewById(R.id.customShapeCompleted);
        disableButtons();
    }

    /**
     * Builds the shared stroke paint and the transparent clear paint, loads the laser bitmap, and
     * sets up the buttons only in editor mode.
     */
    public void init(String modeVal) {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(drawColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.MITER);
        mPaint.setStrokeCap(Paint.Cap.SQUARE);
        mPaint.setStrokeWidth(penWidth);
        new Canvas();
        drawStroke = penWidth;
        clearPath = new Path();
        clearPaint  = new Paint();
        // Alpha 0 makes clearPath invisible; onDraw draws it only when no pen is active.
        clearPaint.setAlpha(0);

        mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.laser_large);
        mode = modeVal;
        if (mode.equals("editor")) {
            initForEditor();
        }
    }

    /**
     * Takes a color only from a SOLID fill with a non-null rgb array, e.g. [255, 0, 0] gives
     * Color.rgb(255, 0, 0); other fill types keep the current color.
     */
    public void updateStrokeData(JSONObject customShapeStroke) throws JSONException{
        JSONObject fill = customShapeStroke.getJSONObject("fill");

        if (fill.getString("type").equals("SOLID")) {
            JSONObject color = fill.getJSONObject("solid").getJSONObject("color");

            if (!color.isNull("rgb")) {
                JSONArray rgb = color.getJSONArray("rgb");
                drawColor = Color.rgb(rgb.getInt(0), rgb.getInt(1), rgb.getInt(2));
            }
        }

        // The width is taken only when present, and only a new width is passed through pxToDp.
        drawStroke = customShapeStroke.isNull("width") ? drawStroke : (int) AndroidUtil.pxToDp(customShapeStroke.getInt("width"));
    }

    /**
     * Masking drops the pointer-index bits, so the first finger's down, move and up drive the
     * stroke; every other action is ignored, yet true is returned so the event is still consumed.
     */
    public boolean customShapeEvent(MotionEvent event) throws JSONException {
        float x = event.getX();
        float y = event.getY();
        int action = event.getAction();
        int actionCode = action & MotionEvent.ACTION_MASK;
        switch (actionCode) {
            case MotionEvent.ACTION_DOWN:
                touch_start(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                touch_move(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                touch_up();
                invalidate();
                break;
        }
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        int i = 0;
        if (penType == null && penEnabled == false) {
            canvas.drawPath(clearPath, clearPaint);
        }

        for (Path p : paths) {
            if (mode.equals("slideshow")) {
                int color = (colors.size() > 0) ? colors.get(i) : drawColor;
                int strokeWidth = (strokeWidths.size() > 0) ? strokeWidths.get(i) : drawStroke;
                mPaint.setColor(color);
                mPaint.setStrokeWidth(strokeWidth);
                if (strokeWidth == hlWidth) {
                    mPaint.setAlpha(70);
                }
            }
            else if (mode.equals("editor")) {
                mPaint.setColor(drawColor);
                mPaint.setStrokeWidth(drawStroke);
            }
            i++;
            canvas.drawPath(p, mPaint);
        }
        // The laser image shows only while a finger is down, shifted by laserPosition on both axes
        // from the touch point.
        if (laserEnabled && !touch_up) {
            canvas.drawBitmap(mBitmap, mX - SlideShowUtil.laserPosition, mY - SlideShowUtil.laserPosition, dummyPaint);
        }
    }

    /**
     * Replaces the static lists, so strokes vanish from every instance at the next draw.
     */
    public void clearCanvas() {
        paths = new LinkedList<>();
        colors = new LinkedList<>();
        strokeWidths = new LinkedList<>();
    }

    /**
     * Turns off the pen, empties the strokes, redraws, and removes the drawn data kept for the
     * current slide.
     */
    public void clearSlideShowCanvas(){
        penType = null;
        penEnabled = false;
        clearCanvas();
        invalidate();
        SlideShowEventHandler.clearDrawnData(SlideShowInterface.currentSlideId);
    }

    /**
     * Acts on the view held in SlideShowUtil.freeDrawView, which need not be this instance.
     */
    public void stopDraw() {
        SlideShowUtil.freeDrawView.penType = null;
        SlideShowUtil.freeDrawView.penEnabled = false;
    }

    public void setColor(int color) {
        // 0 is read as "keep the current color", so Color.TRANSPARENT, whose value is 0, cannot be
        // chosen here.
        if (color == 0) { // no color change
            color = drawColor;
        }
        drawColor = color;
    }

    public void setPenType(String pType) {
        penEnabled = true;
        laserEnabled = false;
        penType = pType;
        if (mode.equals("slideshow")) {
            // In slideshow mode only, the pen type picks the width: hlWidth (15) for the
            // highlighter, else penWidth (6); editor width comes from updateStrokeData or
            // setPenStrokeWidth.
            drawStroke = (penType == highlighter) ? hlWidth : penWidth;
        }
    }

    public void setLaser(String pType) {
        penEnabled = false;
        laserEnabled = true;
    }

    public void setPenStrokeWidth(int sWidth) {
        drawStroke = sWidth;
    }

    /**
     * A new Path is added on every down, even in laser mode, where it stays empty and draws
     * nothing.
     */
    public void touch_start(float x, float y) throws JSONException {
        SlideShowUtil.hideSlideShowMenu(true);
        mPath = new Path();
        if (penEnabled) {
            mPath.reset();
            mPath.moveTo(x, y);
        }

        if (mode.equals("editor")) {
            JSONObject move = new JSONObject();
            JSONObject moveToVal = new JSONObject();
            PointF offset = new PointF();
            // getScaled changes the PointF it is given and returns that same object.
            offset = getScaled(new PointF(x, y));
            moveToVal.put("x", offset.x);
            moveToVal.put("y", offset.y);
            move.put("m", moveToVal);
            move.put("type", "M");
            data = new JSONArray();
            data.put(move);

            // The box is seeded with the first point only once per session; later strokes only
            // widen it.
            if (smallXY == null && bigXY == null) {
                smallXY = new PointF();
                bigXY = new PointF();
                smallXY.set(offset);
                bigXY.set(offset);
            }
            setDimension(offset, "START");
        }
        else {
            // Storing the color and width per stroke keeps earlier strokes unchanged when the pen
            // settings change later.
            colors.add(drawColor);
            strokeWidths.add(drawStroke);
        }
        mX = x;
        mY = y;
        paths.add(mPath);
        touch_up = false;
    }

    /**
     * Smooths the stroke by curving to the midpoint between the last and current points, with the
     * last point as control. E.g. last (10,10), now (20,14): control (10,10), end (15,12).
     */
    public void touch_move(float x, float y) throws JSONException {
        if (penEnabled) {
            float dx = Math.abs(x - mX);
            float dy = Math.abs(y - mY);
            if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
                if (mode.equals("editor")) {
                    mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
                    JSONObject quad = new JSONObject();

                    JSONObject ctrlPoints = new JSONObject();
                    JSONObject endPoints = new JSONObject();

                    PointF ctrPts = new PointF();
                    PointF endPts = new PointF();
                    ctrPts = getScaled(new PointF(mX, mY));
                    endPts = getScaled(new PointF(x, y));
                    mX = x;
                    mY = y;

                    ctrlPoints.put("x", ctrPts.x);
                    ctrlPoints.put("y", ctrPts.y);
                    // The end point is the midpoint taken after scaling; since getScaled is
                    // linear, it matches the on-screen midpoint used in quadTo.
                    endPoints.put("x", (endPts.x + ctrPts.x)/2);
                    endPoints.put("y", (endPts.y + ctrPts.y)/2);

                    JSONArray quadTo = new JSONArray();
                    quadTo.put(ctrlPoints);
                    quadTo.put(endPoints);

                    quad.put("qc", quadTo);
                    quad.put("type", "QC");
                    data.put(quad);
                    // MOVE updates the last positions entry, so it relies on START having added
                    // one for this stroke.
                    setDimension(new PointF((endPts.x + ctrPts.x)/2, (endPts.y + ctrPts.y)/2), "MOVE");
                }
                else if (mode.equals("slideshow")) {
                    mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
                    mX = x;
                    mY = y;
                }
            }
        }
        else {
            // With the pen off, the point is only tracked, which moves the laser image.
            mX = x;
            mY = y;
        }
    }

    public void touch_up() throws JSONException {
        if (penEnabled) {
            // Closes the stroke with a line command at the last point and stores the finished
            // stroke in pathList.
            if (mode.equals("editor")) {
                JSONObject line = new JSONObject();
                JSONObject lineTo = new JSONObject();
                PointF ctrPts = new PointF();
                ctrPts = getScaled(new PointF(mX, mY));

                lineTo.put("x", ctrPts.x);
                lineTo.put("y", ctrPts.y);

                line.put("l", lineTo);
                line.put("type", "L");
                data.put(line);
                pathList.add(data);
            }
            if(mode.equals("editor")){
                enableButtons();
            }
        }
        // Hides the laser until the next down.
        touch_up = true;
    }

    /**
     * Widens the box to include offset. E.g. box (5,5)-(20,20) and point (30,2) gives
     * (5,2)-(30,20). START appends a copy of the box, and MOVE overwrites the newest entry.
     */
    public void setDimension(PointF offset, String actionType) {
        float x = offset.x, y = offset.y;
        smallXY.x = (x < smallXY.x) ? x : smallXY.x;
        bigXY.x = (x > bigXY.x) ? x : bigXY.x;
        smallXY.y = (y < smallXY.y) ? y : smallXY.y;
        bigXY.y = (y > bigXY.y) ? y : bigXY.y;

        try {
            if (actionType.equals("START")) {
                JSONObject pos = new JSONObject();
                PointF sXY = new PointF();
                PointF bXY = new PointF();
                sXY.x = smallXY.x;
                sXY.y = smallXY.y;
                bXY.x = bigXY.x;
                bXY.y = bigXY.y;
                // Fresh PointF copies are stored, so later box growth does not change earlier
                // snapshots; sendCustomShapeData casts them back.
                pos.put("small", sXY);
                pos.put("big", bXY);
                positions.put(pos);
            }
            else if (actionType.equals("MOVE")) {
                JSONObject pos = positions.getJSONObject(positions.length() - 1);
                PointF sXY = new PointF();
                PointF bXY = new PointF();
                sXY.x = smallXY.x;
                sXY.y = smallXY.y;
                bXY.x = bigXY.x;
                bXY.y = bigXY.y;
                pos.put("small", sXY);
                pos.put("big", bXY);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts view dp to px, then removes the slide container offset and scale. E.g. if dpToPx
     * gives 200, left is 40 and scale is 2, x becomes (200 − 40) / 2 = 80.
     */
    public PointF getScaled(PointF offset) throws JSONException {
        JSONObject slideContainerTrans = (JSONObject) ZohoShowInterface.containersDim.get("slidecontainer");
        float scale =  Float.parseFloat(slideContainerTrans.getString("scale"));
        float scLeft = Float.parseFloat(slideContainerTrans.getString("left"));
        float scTop = Float.parseFloat(slideContainerTrans.getString("top"));

        offset.x = AndroidUtil.dpToPx(offset.x);
        offset.y = AndroidUtil.dpToPx(offset.y);

        offset.x = (offset.x - scLeft) / scale;
        offset.y = (offset.y - scTop) / scale;
        return  offset;
    }

    /**
     * Returns a new array holding arr1's elements followed by arr2's; the element objects are
     * shared, not duplicated.
     */
    private JSONArray concatArray(JSONArray arr1, JSONArray arr2) throws JSONException {
        JSONArray result = new JSONArray();
        int i;
        for (i = 0; i < arr1.length(); i ++) {
            result.put(arr1.get(i));
        }
        for (i = 0; i < arr2.length(); i ++) {
            result.put(arr2.get(i));
        }
        return  result;
    }

    /**
     * Appends every stored stroke to pathObj, then shifts each M, L and QC point by the box's
     * top-left so the path is relative to the shape's own origin. The objects are edited in place,
     * so the entries inside pathList change as well.
     */
    private void recalculatePath() throws JSONException {
        int i;
        for (i = 0; i < pathList.size(); i ++) {
            pathObj = concatArray(pathObj, pathList.get(i));
        }

        for (i = 0; i < pathObj.length(); i++) {
            JSONObject dt = pathObj.getJSONObject(i);
            String type = dt.getString("type");
            // Commands with any other type are left as they are.
            if(type == "M"){
                JSONObject m = dt.getJSONObject("m");
                Double x = (Double)m.get("x");
                Double y = (Double)m.get("y");
                x = x - smallXY.x;
                y = y - smallXY.y;
                m.put("x", x);
                m.put("y", y);
                dt.put("m", m);
            }else if(type == "L"){
                JSONObject l = dt.getJSONObject("l");
                Double x = (Double)l.get("x");
                Double y = (Double)l.get("y");
                x = x - smallXY.x;
                y = y - smallXY.y;
                l.put("x", x);
                l.put("y", y);
                dt.put("l", l);
            }else if(type == "QC"){
                JSONArray qc = dt.getJSONArray("qc");
                JSONObject ctPt = qc.getJSONObject(0);
                JSONObject enPt = qc.getJSONObject(1);
                Double x = (Double)ctPt.get("x");
                Double y = (Double)ctPt.get("y");
                x = x - smallXY.x;
                y = y - smallXY.y;
                ctPt.put("x", x);
                ctPt.put("y", y);
                x = (Double)enPt.get("x");
                y = (Double)enPt.get("y");
                x = x - smallXY.x;
                y = y - smallXY.y;
                enPt.put("x", x);
                enPt.put("y", y);
                qc.put(0, ctPt);
                qc.put(1, enPt);
                dt.put("qc", qc);
            }
            pathObj.put(i, dt);
        }
    }

    /**
     * Sends only when the current stroke has commands and a box snapshot exists. The newest
     * snapshot gives left, top, width and height, and the shifted path is passed to
     * ShowAPI.shape.add as JSON inside single quotes. The toolbar is hidden in every case.
     */
    public void sendCustomShapeData() throws JSONException {
        if (data.length() > 0 && positions.length() > 0) {
            JSONObject pos = positions.getJSONObject(positions.length() - 1);

            // The newest snapshot covers all strokes drawn so far, because the box only grows.
            smallXY = (PointF) pos.get("small");
            bigXY = (PointF) pos.get("big");

            float height = bigXY.y - smallXY.y;
            float width = bigXY.x - smallXY.x;

            JSONArray pathListObj = new JSONArray();
            JSONObject path = new JSONObject();
            path.put("height", height);
            path.put("width", width);
            path.put("left", smallXY.x);
            path.put("top", smallXY.y);

            recalculatePath();

            path.put("path", pathObj);
            pathListObj.put(path);

            JSONObject data = new JSONObject();
            data.put("pathList", pathListObj);
            data.put("type", "CUSTOM");

            ShowMainActivity.myWebView.loadUrl("javascript:$.ShowAPI.shape.add('" + data.toString() + "')");

        }
        showHideToolbar(false);
    }

    /**
     * Switches between the custom-shape toolbar and the default one; the up button shows only with
     * the default toolbar, and showing the custom toolbar also disables undo and done.
     */
    public static void showHideToolbar(boolean showToolbar) {
        View textToolbar = AndroidUtil.sActivity.findViewById(R.id.customToolbar);
        View defaultToolbar = AndroidUtil.sActivity.findViewById(R.id.showToolBar);
        if(showToolbar){
            AndroidUtil.sActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            textToolbar.setVisibility(View.VISIBLE);
            defaultToolbar.setVisibility(View.GONE);
            disableButtons();
        }else{
            AndroidUtil.sActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            defaultToolbar.setVisibility(View.VISIBLE);
            textToolbar.setVisibility(View.GONE);
        }
    }

    @SuppressLint("NewApi")
    public void undo() throws JSONException {
        int len = paths.size();
        if (paths.size() > 0) {
            paths.remove(len - 1);
            if (paths.size() < 1) {
                disableButtons();
            }
            invalidate();
        }
        if (pathList.size() > 0) {
            pathList.remove(pathList.size() - 1);
            if(positions.length() > 0) {
                positions.remove(positions.length() - 1);
            }
        }
    }

    /**
     * Sends the shape, then resets all stroke and box state; with smallXY null, the next
     * touch_start seeds a new box.
     */
    public void exitDraw() throws JSONException {
        sendCustomShapeData();
        penType = null;
        penEnabled = false;
        clearCanvas();

        data = new JSONArray();
        pathList = new LinkedList<>();

        pathObj = new JSONArray();
        smallXY = null;
        bigXY = null;
        positions = new JSONArray();
        showHideToolbar(false);
    }

    /**
     * The same reset as exitDraw but without sending, plus a redraw so the removed strokes
     * disappear.
     */
    public void cancelDraw() throws JSONException {
        penType = null;
        penEnabled = false;
        clearCanvas();

        data = new JSONArray();
        pathList = new LinkedList<>();

        pathObj = new JSONArray();
        smallXY = null;
        bigXY = null;
        positions = new JSONArray();
        invalidate();
        showHideToolbar(false);
    }

    /**
     * Uses the static buttons found by initForEditor; the buttons are dimmed to half alpha and
     * stop taking clicks.
     */
    public static void disableButtons(){
        done.setAlpha((float)0.5);
        undo.setAlpha((float)0.5);

        done.setClickable(false);
        undo.setClickable(false);
    }

    /**
     * Called after an editor stroke ends, so undo and done become usable once at least one stroke
     * exists.
     */
    public static void enableButtons(){
        done.setAlpha((float)1);
        undo.setAlpha((float)1);
        done.setClickable(true);
        undo.setClickable(true);
    }
}
