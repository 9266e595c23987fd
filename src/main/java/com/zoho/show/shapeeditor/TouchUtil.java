/*
 * Geometry helpers for touch editing of rotated shapes on a slide. They measure two-finger
 * gestures, rotate points about a centre, hit-test a touch against each shape's handle boxes, and
 * turn a handle drag into a new size and position. Nearly every calculation goes through
 * getRotatedValue, whose result is packed as a JSONObject with "left" and "top" that callers parse
 * back into floats. getShapeDimension returns a signed size, a fixed anchor and a corner code in
 * the same 0-3 scheme that positionShape takes to compute a new top-left. The hit-test and
 * updateShapeTransform read static state held by ShowMainActivity and ZohoShowInterface.
 */
package com.zoho.show.shapeeditor;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.zoho.show.AndroidUtil;
import com.zoho.show.ShowMainActivity;
import com.zoho.show.ZohoShowInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TouchUtil {
	
    /**
     * Mode codes for a touch interaction, distinct ints with 0 meaning no mode.
     */
    public static final int NONE = 0;
    public static final int MOVE = 1;
    public static final int ROTATE = 2;
    public static final int RESIZE = 3;
    public static final int TEXTMOVE = 4;
    public static JSONObject eventXY = new JSONObject();

	
	/**
	 * Straight-line distance between the first two pointers. The event must carry at least two
	 * pointers, since index 1 is read unconditionally. E.g. pointers at (0,0) and (30,40) give 50.
	 */
	public static float spacing(MotionEvent event) {
    	float x = event.getX(0) - event.getX(1);
    	float y = event.getY(0) - event.getY(1);
    	return (float) Math.sqrt(x * x + y * y);
    }
	
	/**
	 * Writes the average of the first two pointer positions into the caller's PointF instead of
	 * allocating a new one, so pos is overwritten. It also needs two pointers.
	 */
	public static void midPoint(PointF pos, MotionEvent event) {
	    float x = event.getX(0) + event.getX(1);
	    float y = event.getY(0) + event.getY(1);
	    pos.set(x / 2, y / 2);
	}
	
	/**
	 * Angle in degrees of the vector from pointer 1 to pointer 0. Because it uses atan2, the
	 * result spans -180 to 180, and the cast truncates toward zero. E.g. pointer 0 at (10,10) and
	 * pointer 1 at (0,0) give atan2(10,10) = 45. Since y grows downward on screen, a positive
	 * angle points clockwise from the x axis.
	 */
	public static int rotation(MotionEvent event) {
	   	double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (int) Math.toDegrees(radians);
	}
	
	public static JSONObject getEventXY(MotionEvent event, int pos, boolean convertToPx) {

		// Pointer coordinates are truncated to whole pixels before any dp conversion, so 12.7
		// becomes 12 and is then scaled.
		float X = (int) event.getX(pos);
		float Y = (int) event.getY(pos);
		if(convertToPx) {
			X = AndroidUtil.dpToPx(X);
			Y = AndroidUtil.dpToPx(Y);
		}
		JSONObject obj = new JSONObject();
		// put rejects NaN or infinite numbers; such a failure is only logged, and the object is
		// returned without that key.
		try {
			obj.put("left", X);
			obj.put("top", Y);
		} catch(JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}
	
	/**
	 * Rotates the rectangle's four corners about (cx, cy) and returns, under "min" and "max", the
	 * corners with the smallest and the largest y, that is, the highest and lowest on screen. The
	 * values are PointF objects stored directly, so callers must cast them back. Comparisons are
	 * strict, so on a tie the earlier corner wins, in the order top-left, top-right, bottom-right,
	 * bottom-left.
	 */
	public static JSONObject getMinMaxTop(float rotate, float left, float top, float width, float height, float cx, float cy) throws JSONException {
		JSONObject obj = new JSONObject();
		PointF min  = new PointF();
		PointF max = new PointF();
		float [] xArray = {left, left+width, left+width, left};
		float [] yArray = {top, top, top+height, top+height};
        for(int i=0; i<xArray.length; i++) {
            JSONObject dat = getRotatedValue(rotate, xArray[i], yArray[i], cx, cy);
            float cTop = Float.parseFloat(dat.getString("top"));
            float cLeft = Float.parseFloat(dat.getString("left"));
            // The first corner seeds both extremes so the later corners have something to compare
            // against.
            if(i == 0) {
                min = new PointF(cLeft, cTop);
                max = new PointF(cLeft, cTop);
            }else{
                if(min.y > cTop) {
                    min = new PointF(cLeft, cTop);
                }
                if(max.y < cTop) {
                    max = new PointF(cLeft, cTop);
                }
            }
        }
        obj.put("min",min);
        obj.put("max",max);
        return obj;
    }
	
	/**
	 * Hit-tests a touch against every child of the shared bbox container. Each child must be a
	 * CustomImageView, and its centre must hold parseable "shapecx" and "shapecy". Later matches
	 * overwrite earlier ones, so the hit with the highest child index wins. With no hit, or when
	 * only children with a null tag are hit, the returned object stays empty.
	 */
	public static JSONObject getTouchedShape(float eventx, float eventy) throws JSONException {
		JSONObject touchedShape = new JSONObject();
        for(int i=0; i<ShowMainActivity.bboxcontainer.getChildCount(); i++) {
            CustomImageView child = (CustomImageView) ShowMainActivity.bboxcontainer.getChildAt(i);
            HashSet<BBoxData> bboxData = child.getCustumImageData();
            String shapeId = (String) child.getTag();
            JSONObject shapeMid = child.getShapeCenter();
            float shapeCx = Float.parseFloat(shapeMid.getString("shapecx"));
            float shapeCy = Float.parseFloat(shapeMid.getString("shapecy"));
            String touchedBBox = shapeTouched(eventx, eventy, shapeCx, shapeCy, bboxData);
            if(shapeId != null && touchedBBox != null) {
                touchedShape.put("shapeid", shapeId);
                touchedShape.put("bbox", touchedBBox);
                touchedShape.put("shapeindex", i);
            }
        }
        return touchedShape;
    }
	
	/**
	 * Returns the type of the handle box containing the touch, or null. Each box is rotated about
	 * the shape's centre, not its own, and is then replaced by the axis-aligned rectangle around
	 * its rotated corners. For a rotated box, the hit area therefore also covers the corners of
	 * that enclosing rectangle.
	 */
	private static String shapeTouched(float eventLeft, float eventTop, float shapeCx, float shapeCy, HashSet<BBoxData> imageData) throws JSONException {
        String touchedBBox = null;
        // Margin in pixels scaled by screen density; at density 3 it is 45 pixels on each side.
        float buffer = 15.0f * ShowMainActivity.deviceDencity;
        ArrayList<Float> xArr = new ArrayList<Float>();
        ArrayList<Float> yArr = new ArrayList<Float>();
        for(BBoxData bbox : imageData) {

			float[] cornerX = {bbox.left, bbox.left+bbox.width, bbox.left+bbox.width, bbox.left};
			float[] cornerY = {bbox.top, bbox.top, bbox.top+bbox.height, bbox.top+bbox.height};
			// The lists are reused for each box, so they must be cleared, or min and max would mix
			// in the corners of earlier boxes.
			xArr.clear();
			yArr.clear();
			for(int i=0; i<cornerX.length; i++) {
				JSONObject obj = getRotatedValue(bbox.rotate, cornerX[i], cornerY[i], shapeCx, shapeCy);
				float x = Float.parseFloat(obj.getString("left"));
				float y = Float.parseFloat(obj.getString("top"));
				xArr.add(x);
				yArr.add(y);
			}
			float maxX = Collections.max(xArr);
			float minX = Collections.min(xArr);
			float maxY = Collections.max(yArr);
			float minY = Collections.min(yArr);


            if(bbox.bboxType != "border") {
                minX = minX - buffer;
                minY = minY - buffer;
                maxX = maxX + buffer;
                maxY = maxY + buffer;
            }
            // Strict comparisons leave a touch lying exactly on an edge outside the box. HashSet
            // order is unspecified, so when several boxes contain the touch, the last one visited
            // wins. The exception is a box of one of the three picture types: it ends the search
            // at once, so it wins over any other box containing the touch.
            if(eventLeft > minX && eventLeft < maxX && eventTop > minY && eventTop < maxY) {
                touchedBBox = bbox.bboxType;
                if(touchedBBox.equals("insertPicture") || touchedBBox.equals("loadingPicture") || touchedBBox.equals("changePicture")) {
                    break;
                }
            }
        }
        return touchedBBox;
    }
	
	// Rotates (x, y) by angle degrees around (cx, cy)
	public static JSONObject getRotatedValue(float angle,float x,float y,float cx,float cy) {
        JSONObject obj = new JSONObject();
        double radAngle = Math.toRadians(angle);
        double a = Math.cos(radAngle);
        double c = -1 * Math.sin(radAngle);
        double b = Math.sin(radAngle);
        double d = Math.cos(radAngle);
        // a to f form the affine matrix of the rotation, with e and f the translation that keeps
        // (cx, cy) fixed. So finX = cx + (x-cx)cos - (y-cy)sin and finY = cy + (x-cx)sin +
        // (y-cy)cos. E.g. angle 90 about (0,0) sends (1,0) to about (0,1), which is clockwise on a
        // y-down screen. Results carry floating-point error: cos 90° is tiny but not exactly 0.
        double e = cy * b - cx * d + cx;
        double f = cy - cx * b - cy * d;

        float finX = (float) (x *  a +  y * c + e);
        float finY = (float) (x *  b +  y * d + f);
        try {
			obj.put("left", finX);
			obj.put("top", finY);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
        return obj;
    }
	
	/**
	 * Builds a new array that skips index pos and leaves the input unchanged. A pos outside
	 * 0..length-1 yields a full copy. Any exception is logged, and the part copied so far is
	 * returned.
	 */
	public static JSONArray removeJSONArrayValue(JSONArray jarray, int pos) {
        JSONArray Njarray=new JSONArray();
        try {
            for(int i=0; i<jarray.length(); i++) {
                if(i!=pos)
                    Njarray.put(jarray.get(i));
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return Njarray;
    }
	
	/**
	 * Signed perpendicular distance from (diffX, diffY) to the infinite line through (x1,y1) and
	 * (x2,y2), written as ax + by + c = 0. isY negates a and b before c is derived from them, so
	 * it only flips the sign of the result. E.g. the line from (0,0) to (0,10) and the point (5,3)
	 * give a=10, b=0, c=0, so d = 50/10 = 5; with isY it is -5.
	 */
	public static float distanceOf(float x1,float y1,float x2,float y2,float diffX,float diffY,boolean isY) {
        float a = y2 - y1;
		if (isY) a *= -1;
        float b = x1 - x2;
		if (isY) b *= -1;
        float c = -1 * b * y1 - a * x1 ;

        float d = 0;

        // Coincident endpoints leave no line; the distance then stays 0 instead of dividing by
        // zero.
        float denominator = (float) Math.sqrt(Math.pow(a, 2) + Math.pow(b, 2));
        if(denominator!=0) {
            d = (a * diffX + b * diffY + c) / denominator;
        }
        return d;
    }
	
	/**
	 * Returns the top-left for a box of size newDim, rotated by angle about its own centre, such
	 * that the corner chosen by isNegative lands on pos. The codes are 0 top-left, 1 bottom-right,
	 * 2 top-right, 3 bottom-left, and any other value acts like 0. The two adjustments reduce to
	 * pos minus that corner's rotated local coordinates. E.g. angle 90, size 100x50, code 0:
	 * corner (0,0) rotated about (50,25) is (75,-25), giving (pos.x-75, pos.y+25).
	 */
	public static PointF positionShape(int angle, PointF newDim, PointF pos, int isNegative) throws JSONException {
        float cx = (float) (newDim.x * 0.5);
        float cy = (float) (newDim.y * 0.5);
        float x1 = 0;
        float y1 = 0;
        if(isNegative == 1) {
            x1 = newDim.x;
            y1 = newDim.y;
        }
        else if(isNegative == 2) {
            x1 = newDim.x;
        }
        else if(isNegative == 3) {
            y1 = newDim.y;
        }
        JSONObject val1 = getRotatedValue(angle, x1, y1, cx, cy);
        float x = Float.parseFloat(val1.getString("left"));
        float y = Float.parseFloat(val1.getString("top"));

        float l = pos.x + (x1 - x);
        float t = pos.y + (y1 - y);

        if(isNegative == 1) {
            l = l - newDim.x;
            t = t - newDim.y;
        }
        else if(isNegative == 2) {
            l = l - newDim.x;
        }
        else  if(isNegative == 3) {
            t = t - newDim.y;
        }
        PointF newPos = new PointF();
        newPos.set(l, t);
        return newPos;
    }

	/**
	 * Rotates both endpoints of a segment about (cx, cy) and returns them as PointF objects under
	 * "p1" and "p2", which callers cast back.
	 */
	public static JSONObject getLinePoints(int angle, float x1, float y1, float x2, float y2, float cx, float cy) throws JSONException {
		JSONObject line = new JSONObject();
		PointF p1 = new PointF();
		PointF p2 = new PointF();
		JSONObject point1 = getRotatedValue(angle, x1, y1, cx, cy);
		p1.set(Float.parseFloat(point1.getString("left")), Float.parseFloat(point1.getString("top")));
		JSONObject point2 = getRotatedValue(angle, x2, y2, cx, cy);
		p2.set(Float.parseFloat(point2.getString("left")), Float.parseFloat(point2.getString("top")));
		line.put("p1", p1);
		line.put("p2", p2);
		return line;
	}
	
	/**
	 * Turns the drag of a resize handle into a new signed size. Each changed dimension is the
	 * perpendicular distance from the touch to the rotated edge opposite the handle, which works
	 * at any rotation. It also returns the rotated corner that stays fixed, plus that corner's
	 * code in positionShape's 0-3 scheme. Dragging away from the fixed edge gives a positive size,
	 * and crossing it gives a negative one. An unknown type keeps both sizes, with anchor (0,0)
	 * and code 0.
	 */
	public static JSONObject getShapeDimension(String bboxType, int shapeRotate, PointF pos, PointF dim, PointF currentXY, PointF shapeCenter) throws JSONException {
    	float shapeLeft = pos.x;
	    float shapeTop = pos.y;
	    float shapeWidth = dim.x;
	    float shapeHeight = dim.y;
	    float currentX = currentXY.x;
	    float currentY = currentXY.y;
	    float shapeCx = shapeCenter.x;
	    float shapeCy = shapeCenter.y;
        float sWidth = shapeWidth;
        float sHeight = shapeHeight;

        JSONObject shapeDimension = new JSONObject();
        PointF anchorPos = new PointF();
        PointF newDim = new PointF();
        int isNegative = 0;
        if(bboxType.equals("ebox")) { // Width & Anchor Update | Anchor which bbox not rotated eg: sbox(anchor point) for ebox
            // The opposite edge is the left side, from top to bottom. Width is the touch's
            // distance to the right of it, and the rotated top-left stays fixed.
            JSONObject line = getLinePoints(shapeRotate, shapeLeft, shapeTop, shapeLeft, shapeTop + shapeHeight, shapeCx, shapeCy);
            PointF p1 = (PointF) line.get("p1");
            PointF p2 = (PointF) line.get("p2");
            float d = TouchUtil.distanceOf(p1.x, p1.y, p2.x, p2.y, currentX, currentY, false);
            sWidth = d;
            anchorPos.set(p1.x, p1.y);
            isNegative = 0;
        }
        else if(bboxType.equals("nbox")) { //Height & Anchor Update
            // Bottom edge, from left to right. With isY the raw distance is negated twice, so at
            // angle 0 the height is top+height-y. E.g. top 20, height 50 and touch y 40 give 30.
            // The rotated bottom-left stays fixed.
            JSONObject line = getLinePoints(shapeRotate, shapeLeft, shapeTop + shapeHeight, shapeLeft + shapeWidth, shapeTop + shapeHeight, shapeCx, shapeCy);
            PointF p1 = (PointF) line.get("p1");
            PointF p2 = (PointF) line.get("p2");
            float d = TouchUtil.distanceOf(p1.x, p1.y, p2.x, p2.y, currentX, currentY, true);
            sHeight = -d;
            anchorPos.set(p1.x, p1.y);
            isNegative = 3;
        }
        else if(bboxType.equals("wbox")) { // Width & Anchor Update
            // Right edge. At angle 0, distanceOf gives x-left-width, which is negative left of the
            // edge, so it is negated to make width grow as the touch moves left. The rotated
            // top-right stays fixed.
            JSONObject line = getLinePoints(shapeRotate, shapeLeft + shapeWidth, shapeTop, shapeLeft + shapeWidth, shapeTop + shapeHeight, shapeCx, shapeCy);
            PointF p1 = (PointF) line.get("p1");
            PointF p2 = (PointF) line.get("p2");
            float d = TouchUtil.distanceOf(p1.x, p1.y, p2.x, p2.y, currentX, currentY, false);
            sWidth = -d;
            anchorPos.set(p1.x, p1.y);
            isNegative = 2;
        }
        else if(bboxType.equals("sbox")) { // Height & Anchor Update
            // Top edge. At angle 0 the isY distance is y-top, so height grows as the touch moves
            // down, away from the top-left anchor.
            JSONObject line = getLinePoints(shapeRotate, shapeLeft, shapeTop, shapeLeft + shapeWidth, shapeTop, shapeCx, shapeCy);
            PointF p1 = (PointF) line.get("p1");
            PointF p2 = (PointF) line.get("p2");
            float d = TouchUtil.distanceOf(p1.x, p1.y, p2.x, p2.y, currentX, currentY, true);
            sHeight = d;
            anchorPos.set(p1.x, p1.y);
            isNegative = 0;
        }
        else if(bboxType.equals("nwbox")) { //Width & Anchor Update, Height & Anchor Update
            // Corner handles combine two edge cases: height comes from the bottom edge and width
            // from the right edge. The rotated bottom-right, the second point of the right edge,
            // stays fixed.
            JSONObject line = getLinePoints(shapeRotate, shapeLeft, shapeTop + shapeHeight, shapeLeft + shapeWidth, shapeTop + shapeHeight, shapeCx, shapeCy);
            PointF p1 = (PointF) line.get("p1");
            PointF p2 = (PointF) line.get("p2");
            float h = TouchUtil.distanceOf(p1.x, p1.y, p2.x, p2.y, currentX, currentY, true);
            sHeight = -h;
            line = getLinePoints(shapeRotate, shapeLeft + shapeWidth, shapeTop, shapeLeft + shapeWidth, shapeTop + shapeHeight, shapeCx, shapeCy);
            PointF p11 = (PointF) line.get("p1");
            PointF p21 = (PointF) line.get("p2");
            float w = TouchUtil.distanceOf(p11.x, p11.y, p21.x, p21.y, currentX, currentY, false);
            sWidth = -w;
            anchorPos.set(p21.x, p21.y);
            isNegative = 1;
        }
        else if(bboxType.equals("swbox")) { //Width & Anchor Update, Height & Anchor Update
            // Height comes from the top edge and width from the right edge. The fixed corner is
            // the rotated top-right, the first point of the second line.
            JSONObject line = getLinePoints(shapeRotate, shapeLeft, shapeTop, shapeLeft + shapeWidth, shapeTop, shapeCx, shapeCy);
            PointF p1 = (PointF) line.get("p1");
            PointF p2 = (PointF) line.get("p2");
            float h = TouchUtil.distanceOf(p1.x, p1.y, p2.x, p2.y, currentX, currentY, true);
            sHeight = h;
            line = getLinePoints(shapeRotate, shapeLeft + shapeWidth, shapeTop, shapeLeft + shapeWidth, shapeTop + shapeHeight, shapeCx, shapeCy);
            PointF p11 = (PointF) line.get("p1");
            PointF p21 = (PointF) line.get("p2");
            float w = TouchUtil.distanceOf(p11.x, p11.y, p21.x, p21.y, currentX, currentY, false);
            sWidth = -w;
            anchorPos.set(p11.x, p11.y);
            isNegative = 2;
        }
        else if(bboxType.equals("nebox")) { //Width & Anchor Update, Height & Anchor Update
            // Height comes from the bottom edge and width from the left edge. The fixed corner is
            // the rotated bottom-left, the second point of the left edge.
            JSONObject line = getLinePoints(shapeRotate, shapeLeft, shapeTop + shapeHeight, shapeLeft + shapeWidth, shapeTop + shapeHeight, shapeCx, shapeCy);
            PointF p1 = (PointF) line.get("p1");
            PointF p2 = (PointF) line.get("p2");
            float h = TouchUtil.distanceOf(p1.x, p1.y, p2.x, p2.y, currentX, currentY, true);
            sHeight = -h;
            line = getLinePoints(shapeRotate, shapeLeft, shapeTop, shapeLeft, shapeTop + shapeHeight, shapeCx, shapeCy);
            PointF p11 = (PointF) line.get("p1");
            PointF p21 = (PointF) line.get("p2");
            float w = TouchUtil.distanceOf(p11.x, p11.y, p21.x, p21.y, currentX, currentY, false);
            sWidth = w;
            anchorPos.set(p21.x, p21.y);
            isNegative = 3;
        }
        else if(bboxType.equals("sebox")) { //Width & Anchor Update, Height & Anchor Update
            // Height comes from the top edge and width from the left edge. Both are positive away
            // from the rotated top-left, which stays fixed.
            JSONObject line = getLinePoints(shapeRotate, shapeLeft, shapeTop, shapeLeft + shapeWidth, shapeTop, shapeCx, shapeCy);
            PointF p1 = (PointF) line.get("p1");
            PointF p2 = (PointF) line.get("p2");
            float h = TouchUtil.distanceOf(p1.x, p1.y, p2.x, p2.y, currentX, currentY, true);
            sHeight = h;
            line = getLinePoints(shapeRotate, shapeLeft, shapeTop, shapeLeft, shapeTop + shapeHeight, shapeCx, shapeCy);
            PointF p11 = (PointF) line.get("p1");
            PointF p21 = (PointF) line.get("p2");
            float w = TouchUtil.distanceOf(p11.x, p11.y, p21.x, p21.y, currentX, currentY, false);
            sWidth = w;
            anchorPos.set(p11.x, p11.y);
            isNegative = 0;
        }
        // dim and anchor are PointF objects placed directly in the JSON, so readers must cast
        // them.
        newDim.set(sWidth, sHeight);
        shapeDimension.put("dim", newDim);
        shapeDimension.put("anchor", anchorPos);
        shapeDimension.put("isNegative", isNegative);
        return shapeDimension;
    }
	
	/**
	 * Applies newTransform in place to every selected-shape entry whose nvOProps.nvDProps.id
	 * equals shapeId. Each key present is written twice: as given into props.transform, and
	 * converted to screen terms into offset using the slide container's scale and origin. A null
	 * newTransform, or one with none of the keys, changes nothing. isNull is true both for absent
	 * keys and for JSON null.
	 */
	public static void updateShapeTransform(String shapeId, JSONObject newTransform) throws JSONException {
        // containersDim must hold "slidecontainer" with parseable scale, left and top, or an
        // exception ends the call before any shape is updated.
        JSONObject slideContainerTrans = (JSONObject) ZohoShowInterface.containersDim.get("slidecontainer");
        float scale = Float.parseFloat(slideContainerTrans.getString("scale"));
        float scLeft = Float.parseFloat(slideContainerTrans.getString("left"));
        float scTop = Float.parseFloat(slideContainerTrans.getString("top"));
        for(int i=0; i<ZohoShowInterface.selectedShapes.length(); i++) {
            JSONObject shapeData =  ZohoShowInterface.selectedShapes.getJSONObject(i);
            JSONObject shape = shapeData.getJSONObject("shapeData");
            JSONObject offset = shapeData.getJSONObject("offset");
            JSONObject nvOProps = shape.getJSONObject("nvOProps");
            JSONObject nvDProps = nvOProps.getJSONObject("nvDProps");
            String sId = nvDProps.getString("id");
            if(sId.equals(shapeId)) {
                JSONObject props = shape.getJSONObject("props");
                JSONObject transform = props.getJSONObject("transform");
                if(newTransform != null) {
                    // rotate is read with getString, so a numeric angle is stored back as text in
                    // both places.
                    if(!newTransform.isNull("rotate")) {
                        transform.put("rotate", newTransform.getString("rotate"));
                        offset.put("rotate", newTransform.getString("rotate"));
                    }
                    if(!newTransform.isNull("pos")) {
                        JSONObject pos = newTransform.getJSONObject("pos");
                        transform.put("pos", pos);
                        float left = Float.parseFloat(pos.getString("left"));
                        float top = Float.parseFloat(pos.getString("top"));
                        // Positions are scaled and also shifted by the container's origin: with
                        // scale 0.5 and container left 40, a left of 200 becomes 140.
                        left = left * scale + scLeft;
                        top = top * scale + scTop;
                        offset.put("left", left);
                        offset.put("top", top);
                    }
                    if(!newTransform.isNull("dim")) {
                        JSONObject dim = newTransform.getJSONObject("dim");
                        transform.put("dim", dim);
                        float width = Float.parseFloat(dim.getString("width"));
                        float height = Float.parseFloat(dim.getString("height"));
                        // Sizes are only scaled, since an extent does not move with the
                        // container's origin.
                        width = width * scale;
                        height = height * scale;
                        offset.put("width", width);
                        offset.put("height", height);
                    }
                    // Flip values go into transform as given, but into offset through getBoolean,
                    // which also accepts the strings "true" and "false".
                    if(!newTransform.isNull("flipv")) {
                        transform.put("flipv", newTransform.get("flipv"));
                        offset.put("flipv", newTransform.getBoolean("flipv"));
                    }
                    if(!newTransform.isNull("fliph")) {
                        transform.put("fliph", newTransform.get("fliph"));
                        offset.put("fliph", newTransform.getBoolean("fliph"));
                    }
                }
            }
        }
    }
}
