/*
 * Builds and tracks the overlay views that draw selection borders, resize handles and picture
 * icons over slide shapes. The constructor must run first, because it stores the container that
 * every static method uses and creates the shared Paint objects. For each selected shape or empty
 * placeholder, constructBBox reads the shape JSON and converts its offset to dp. getBBoxes then
 * lays out the handle rectangles, and the result is wrapped in BBoxData objects. These are
 * attached to one CustomImageView tagged with the shape id, and the per-id handle set is stored in
 * bboxes. Two id lists record which shapes currently show handles and which show a placeholder
 * icon, so a shape is not drawn twice.
 */
package com.zoho.show.shapeeditor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.widget.RelativeLayout;

import com.zoho.show.AndroidUtil;
import com.zoho.show.R;
import com.zoho.show.ShowMainActivity;
import com.zoho.show.ZohoShowInterface;
import com.zoho.show.util.ImagesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class BBoxViewHandler {
    private static Bitmap mBitmap;
    private static RelativeLayout bboxcontainer;

    /**
     * Maps a shape id to the BBoxData set last built for it by constructBBox.
     */
    public static HashMap<String, HashSet> bboxes = new HashMap<>();
    //Drawing bboxes only once
    public static ArrayList<String> drawnBBoxes = new ArrayList<>();
    /**
     * Ids of shapes whose view is currently in the placeholder-icon role. An id is kept in at most
     * one of this list and drawnBBoxes after constructBBox runs.
     */
    public static ArrayList<String> drawnIcons = new ArrayList<>();

    public static String handleFillColor = "#FCF017";
    public static String bboxFillColor = "#C1E3E8";
    public static String strokeColor = "#7F7F7F";
    public static String borderFillColor = "#C0C0C0";
    public static String lockFillColor = "#FF4444";
    public static String lockStrokeColor = "#CC0000";
    public static String lockStrokeLineColor = "#CC0000";
    public static String groupFillColor = "#0099CC";
    public static String groupStrokeColor = "#CCB5E5";
    public static String graphicFillColor = "#99CC00";
    public static String graphicStrokeColor = "#669900";




    /**
     * Side of each square resize handle, scaled by device density once when the class loads.
     */
    public static float bboxDim = 14 * ShowMainActivity.deviceDencity;
    /**
     * Icon side is not scaled by density, unlike bboxDim.
     */
    public static float imageDim = 40;

    public static Paint fillPaint;
    public static Paint strokePaint;
    public static Paint lockstrokePaint;
    public static Paint lockstrokeLinePaint;
    public static Paint lockfillPaint;
    public static Paint borderStrokePaint;
    public static Paint borderFillPaint;
    public static Paint groupStrokePaint;
    public static Paint groupFillPaint;
    public static Paint graphicStrokePaint;
    public static Paint graphicFillPaint;

    /**
     * Handle keys produced by getBBoxes, grouped into edge midpoints and corners.
     */
    public static String bboxMid [] = { "nbox", "ebox", "sbox", "wbox"};
    public static String bboxCorner [] = { "nwbox", "nebox", "sebox", "swbox"};

    public  BBoxViewHandler(RelativeLayout bboxcont){
            init(bboxcont);
    }

    /**
     * Rebuilds handles for every selected shape after removing the old handle views. Placeholder
     * icons are left as they are.
     */
    public static void createBBoxes(){
        try{
            clearBBoxes();
            for (int i = 0; i < ZohoShowInterface.selectedShapes.length(); i++) {
                JSONObject shapeData = ZohoShowInterface.selectedShapes.getJSONObject(i);
                constructBBox(shapeData);
            }

        }  catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Flags each empty placeholder so constructBBox treats it as an icon, not a handle set. This
     * changes the JSON objects held in emptyPlaceholders.
     */
    public static void createIcons(){
        try{
            clearIcons();
            for (int i = 0; i < ZohoShowInterface.emptyPlaceholders.length(); i++) {
                JSONObject shapeData = ZohoShowInterface.emptyPlaceholders.getJSONObject(i);
                shapeData.put("placeholdericon", true);
                constructBBox(shapeData);
            }

        } catch(JSONException e){
            e.printStackTrace();
        }
    }


    /**
     * Clears the drawn flag for the id and removes child views tagged with it. Every child is cast
     * to CustomImageView and must carry a String tag.
     */
    public static void clearBBoxesById(String shapeId){
        drawnBBoxes.remove(shapeId);
        for(int i = 0; i < bboxcontainer.getChildCount(); i++){
            CustomImageView child = (CustomImageView) bboxcontainer.getChildAt(i);
            String sId = (String) child.getTag();
            if(sId.equals(shapeId)){
                bboxcontainer.removeViewAt(i);
            }
        }
    }

    public static void clearBBoxContainer(){
        clearBBoxes();
        clearIcons();
    }

    /**
     * findViewWithTag returns the first matching view, so one view per recorded id is removed.
     */
    public static void clearBBoxes(){
        for (int i = 0 ; i< drawnBBoxes.size(); i++){
            String shapeID = drawnBBoxes.get(i);
            CustomImageView child = (CustomImageView) bboxcontainer.findViewWithTag(shapeID);
            if(child != null){
                bboxcontainer.removeView(child);
            }

        }
        drawnBBoxes.clear();
    }

    public static void clearIcons(){
        for (int i = 0; i< drawnIcons.size(); i++){
            String shapeID = drawnIcons.get(i);

            CustomImageView child = (CustomImageView) bboxcontainer.findViewWithTag(shapeID);
            if(child != null){
                bboxcontainer.removeView(child);
            }
        }
        drawnIcons.clear();
    }

    /**
     * Expects offset, shapeData.nvOProps.nvDProps.id and shapeData.props.transform. A missing one
     * throws JSONException from the getJSONObject or getString call.
     */
    public static void constructBBox(JSONObject shapeData) throws JSONException {
        boolean canDraw;
        HashSet<BBoxData> bboxRects = new HashSet<>();
        JSONObject shapeOffset = shapeData.getJSONObject("offset");
        boolean locked = shapeData.isNull("locked") ? false : shapeData.getBoolean("locked");
        boolean placeholderIcon = shapeData.isNull("placeholdericon") ? false : shapeData.getBoolean("placeholdericon");
        boolean noAspectChange = shapeData.isNull("noAspectRatio") ? false : shapeData.getBoolean("noAspectRatio");
        JSONObject shape = shapeData.getJSONObject("shapeData");
        String shapeType = shape.getString("type");

        // A placeholder stays in the icon role only when its shape type is "SHAPE".
        if (placeholderIcon && !shape.isNull("type")) {
            placeholderIcon = shape.get("type").equals("SHAPE") ? true : false;
        }

        JSONObject placeholder = shape.isNull("placeHolder") ? null : shape.getJSONObject("placeHolder");
        boolean phIconNeeded = false;
        // A shape also gets a picture icon when its placeholder image has a non-null render entry.
        if (placeholder != null && placeholder.has("image")) {
            JSONObject pHImage = placeholder.getJSONObject("image");
            if (pHImage != null) {
                phIconNeeded = pHImage.isNull("render") ? false : true;
            }
        }
        JSONObject nvOProps = shape.getJSONObject("nvOProps");
        JSONObject nvDProps = nvOProps.getJSONObject("nvDProps");
        String shapeId = nvDProps.getString("id");
        JSONObject props = shape.getJSONObject("props");
        JSONObject transform = props.getJSONObject("transform");
        boolean fliph = transform.isNull("fliph") ? false : transform.getBoolean("fliph");
        boolean flipv = transform.isNull("flipv") ? false : transform.getBoolean("flipv");

        int rotate = transform.isNull("rotate") ? 0 : transform.getInt("rotate");
        // Offsets are read as strings and parsed, then converted from px to dp before the handles
        // are laid out.
        float left = Float.parseFloat(shapeOffset.getString("left"));
        float top = Float.parseFloat(shapeOffset.getString("top"));
        float height = Float.parseFloat(shapeOffset.getString("height"));
        float width = Float.parseFloat(shapeOffset.getString("width"));

        float shapeLeft = AndroidUtil.pxToDp(left);
        float shapeTop = AndroidUtil.pxToDp(top);
        float shapeWidth = AndroidUtil.pxToDp(width);
        float shapeHeight = AndroidUtil.pxToDp(height);



        // Placeholder icons get only the border and the icon. Normal selections also get the eight
        // resize handles.
        boolean getPhIcon = placeholderIcon ? true : (phIconNeeded && shapeType.equals("SHAPE") ? true : false);
        boolean drawBBox = placeholderIcon ? false : true;


        // getBBoxes receives getPhIcon as its placeholderIcon argument.
        JSONObject bboxes = getBBoxes(shapeId, shapeLeft, shapeTop, shapeWidth, shapeHeight, rotate, getPhIcon, drawBBox);

        JSONObject bbArr = bboxes.getJSONObject(shapeId);

        Iterator<?> bboxIds = bbArr.keys();
        while (bboxIds.hasNext()) {
            String key = (String) bboxIds.next();
            // Only object values become handles. Each one shares the shape's rotation and lock
            // flag, and its key decides its geomType.
            if (bbArr.get(key) instanceof JSONObject) {
                JSONObject bbox = bbArr.getJSONObject(key);
                JSONObject bbdim = bbox.getJSONObject("dim");
                JSONObject bbpos = bbox.getJSONObject("pos");
                float lt = Float.parseFloat(bbpos.getString("left"));
                float tp = Float.parseFloat(bbpos.getString("top"));
                float w = Float.parseFloat(bbdim.getString("width"));
                float h = Float.parseFloat(bbdim.getString("height"));
                BBoxData dt = new BBoxData(lt, tp, w, h, rotate, key, locked);
                bboxRects.add(dt);
            }
        }

        // Drawing is skipped when the id is already in the list for the role being drawn.
        if(placeholderIcon){
            if(!drawnIcons.contains(shapeId)){
                canDraw = true;
            } else {
                canDraw = false;
            }
        } else{
            if(!drawnBBoxes.contains(shapeId)){
                canDraw = true;
            } else {
                canDraw = false;
            }
        }

        if(canDraw){
            CustomImageView imageView = null;
            // One view per shape switches roles. A handle build reuses the shape's existing icon
            // view, and an icon build reuses its existing handle view, before a new view is
            // created.
            if(!placeholderIcon){
                drawnBBoxes.add(shapeId);
                for (int i = 0; i < bboxcontainer.getChildCount(); i++) {
                    CustomImageView child = (CustomImageView) ShowMainActivity.bboxcontainer.getChildAt(i);
                    if(child.type.equals("icon")){
                        String sId = (String) child.getTag();
                        if(sId.equals(shapeId)){
                            imageView = child;
                        }
                    }
                }
            }else{
                drawnIcons.add(shapeId);
                for (int i = 0; i < bboxcontainer.getChildCount(); i++) {
                    CustomImageView child = (CustomImageView) ShowMainActivity.bboxcontainer.getChildAt(i);
                    if(child.type.equals("bbox")){
                        String sId = (String) child.getTag();
                        if(sId.equals(shapeId)){
                            imageView = child;
                        }
                    }
                }
            }

            // Reusing a view replaces its data in place and adds no second view with the same tag.
            if(imageView == null){
                imageView = createImageView(bboxRects, shapeId, locked, shapeType, !drawBBox, noAspectChange, getPhIcon);
            } else {
               imageView.setCustomImageData(bboxRects, shapeId, locked, shapeType, !drawBBox, noAspectChange, getPhIcon);
            }

            imageView.setWillNotDraw(false);
            imageView.setFlip(fliph, flipv);
            // The type set here is what the role lookups above match on.
            imageView.type = placeholderIcon ? "icon" : "bbox";
            BBoxViewHandler.bboxes.put(shapeId, bboxRects);
            // The id is dropped from the other role's list because the view now plays this role.
            if(placeholderIcon){
                if(drawnBBoxes.contains(shapeId)){
                    drawnBBoxes.remove(shapeId);
                }
            }else{
                if(drawnIcons.contains(shapeId)){
                    drawnIcons.remove(shapeId);
                }
            }

        } else {
            // When the shape is already drawn, only icon-role views for this id are invalidated so
            // they redraw. Handle-role views are left untouched.
            for (int i = 0; i < bboxcontainer.getChildCount(); i++) {
                CustomImageView child = (CustomImageView) ShowMainActivity.bboxcontainer.getChildAt(i);
                if(child.type.equals("icon")){
                    String sId = (String) child.getTag();
                    if(sId.equals(shapeId)){
                        CustomImageView imageView = child;
                        imageView.invalidate();

                    }
                }
            }
        }
    }

    /**
     * Returns the first child tagged with the id, or null when there is none.
     */
    public static CustomImageView getImageView(String shapeId){
        CustomImageView imageView = null;
        for(int i = 0; i < ShowMainActivity.bboxcontainer.getChildCount(); i++){
            CustomImageView child = (CustomImageView) ShowMainActivity.bboxcontainer.getChildAt(i);
            String sId = (String) child.getTag();
            if(sId.equals(shapeId)){
                imageView = child;
                break;
            }
        }
        return imageView;
    }

    /**
     * Decodes the bitmap on every call into the static mBitmap. The view fills the container, and
     * its tag is the shape id that every lookup here relies on.
     */
    public static CustomImageView createImageView(HashSet<BBoxData> bboxRects, String shapeId, boolean locked, String shapeType, boolean noBBox, boolean noAspectChange, boolean getPhIcon  ){
        mBitmap = BitmapFactory.decodeResource(bboxcontainer.getContext().getResources(),
                R.drawable.ic_launcher);
        CustomImageView imageView = new CustomImageView(bboxcontainer.getContext());
        imageView.setCustomImageData(bboxRects, shapeId, locked, shapeType, noBBox, noAspectChange, getPhIcon);
        imageView.setImageBitmap(mBitmap);
        RelativeLayout.LayoutParams lp =new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        imageView.setTag(shapeId);
        bboxcontainer.addView(imageView, lp);
        return imageView;
    }


    /**
     * Colors are parsed from the hex strings above. Every stroke paint uses width 2.
     */
    private void init(RelativeLayout bboxcont) {
        bboxcontainer = bboxcont;

        fillPaint = new Paint();
        fillPaint.setColor(Color.parseColor(bboxFillColor));
        fillPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint();
        strokePaint.setColor(Color.parseColor(strokeColor));
        strokePaint.setStrokeWidth(2f);
        strokePaint.setStyle(Paint.Style.STROKE);

        lockfillPaint = new Paint();
        lockfillPaint.setColor(Color.parseColor(lockFillColor));
        lockfillPaint.setStyle(Paint.Style.FILL);

        lockstrokePaint = new Paint();
        lockstrokePaint.setColor(Color.parseColor(lockStrokeColor));
        lockstrokePaint.setStrokeWidth(2f);
        lockstrokePaint.setStyle(Paint.Style.STROKE);

        lockstrokeLinePaint = new Paint();
        lockstrokeLinePaint.setColor(Color.parseColor(lockStrokeLineColor));
        lockstrokeLinePaint.setStrokeWidth(2f);
        lockstrokeLinePaint.setStyle(Paint.Style.STROKE);


        borderStrokePaint = new Paint();
        borderStrokePaint.setColor(Color.parseColor(strokeColor));
        borderStrokePaint.setStrokeWidth(2f);
        borderStrokePaint.setStyle(Paint.Style.STROKE);
        // Dashed border, 1 px on and 1 px off.
        borderStrokePaint.setPathEffect(new DashPathEffect(new float[]{1, 1}, 0));

        borderFillPaint = new Paint();
        borderFillPaint.setColor(Color.parseColor(borderFillColor));
        borderFillPaint.setStyle(Paint.Style.FILL);
        // Alpha 80 of 255 keeps the border fill translucent.
        borderFillPaint.setAlpha(80);


        groupFillPaint = new Paint();
        groupFillPaint.setStyle(Paint.Style.FILL);
        groupFillPaint.setColor(Color.parseColor(groupFillColor));

        groupStrokePaint = new Paint();
        groupStrokePaint.setStyle(Paint.Style.STROKE);
        groupStrokePaint.setStrokeWidth(2f);
        groupStrokePaint.setColor(Color.parseColor(groupStrokeColor));


        graphicFillPaint = new Paint();
        graphicFillPaint.setStyle(Paint.Style.FILL);
        graphicFillPaint.setColor(Color.parseColor(graphicFillColor));

        graphicStrokePaint = new Paint();
        graphicStrokePaint.setStyle(Paint.Style.STROKE);
        graphicStrokePaint.setStrokeWidth(2f);
        graphicStrokePaint.setColor(Color.parseColor(graphicStrokeColor));
    }

    /**
     * Returns {shapeId: {key: {dim, pos, rotate, locked}}}. The border always matches the shape
     * rectangle, and each handle is a bboxDim square centered on a corner or edge midpoint.
     */
    public static JSONObject getBBoxes(String shapeId, float left, float top, float width, float height, int rotate, boolean placeholderIcon, boolean drawBBox) throws JSONException {
        JSONObject bboxData = new JSONObject();
        JSONObject bboxes = new JSONObject();
        JSONObject bboxObj = new JSONObject();
        bboxObj = getBBoxObject(left, top, rotate, width, height);
        bboxes.put("border", bboxObj);
        if(drawBBox) {
            //nwbox
            float l = (float) (left - bboxDim * 0.5);
            float t = (float) (top - bboxDim * 0.5);
            bboxObj = getBBoxObject(l, t, rotate, bboxDim, bboxDim);
            bboxes.put("nwbox", bboxObj);

            //nbox
            l = (float) (left + width * 0.5 - bboxDim * 0.5);
            t = (float) (top - bboxDim * 0.5);
            bboxObj = getBBoxObject(l, t, rotate, bboxDim, bboxDim);
            bboxes.put("nbox", bboxObj);

            //nebox
            l = (float) (left + width - bboxDim * 0.5);
            t = (float) (top - bboxDim * 0.5);
            bboxObj = getBBoxObject(l, t, rotate, bboxDim, bboxDim);
            bboxes.put("nebox", bboxObj);

            //ebox
            l = (float) (left + width - bboxDim * 0.5);
            t = (float) (top + height * 0.5 - bboxDim * 0.5);
            bboxObj = getBBoxObject(l, t, rotate, bboxDim, bboxDim);
            bboxes.put("ebox", bboxObj);

            //sebox
            l = (float) (left + width - bboxDim * 0.5);
            t = (float) (top + height - bboxDim * 0.5);
            bboxObj = getBBoxObject(l, t, rotate, bboxDim, bboxDim);
            bboxes.put("sebox", bboxObj);

            //sbox
            l = (float) (left + width * 0.5 - bboxDim * 0.5); //center horizontaly
            t = (float) (top + height - bboxDim * 0.5);
            bboxObj = getBBoxObject(l, t, rotate, bboxDim, bboxDim);
            bboxes.put("sbox", bboxObj);

            //swbox
            l = (float) (left - bboxDim * 0.5);
            t = (float) (top + height - bboxDim * 0.5);
            bboxObj = getBBoxObject(l, t, rotate, bboxDim, bboxDim);
            bboxes.put("swbox", bboxObj);

            //wbox
            l = (float) (left - bboxDim * 0.5);
            t = (float) (top + height * 0.5 - bboxDim * 0.5); //center verticaly
            bboxObj = getBBoxObject(l, t, rotate, bboxDim, bboxDim);
            bboxes.put("wbox", bboxObj);
        }

        // At most one icon is added, checked in this order: loading while an image is added and
        // the operation is not "insert", then the insert icon when not in text mode, then
        // change-picture.
        if(ImagesUtil.imageAdded && drawBBox && !ZohoShowInterface.imageOperation.equals("insert")){
            // The icon's top-left sits 15 density-scaled units up and left of the shape center.
            float l = (float) (left + width * 0.5 - 15 * ShowMainActivity.deviceDencity);
            float t = (float) (top + height * 0.5 - 15 * ShowMainActivity.deviceDencity);


            bboxObj = getBBoxObject(l, t, rotate, imageDim, imageDim);
            bboxes.put("loadingPicture", bboxObj);
        }
        else if (placeholderIcon && !EventHandler.textMode) {
            float l = (float) (left + width * 0.5 - 15 * ShowMainActivity.deviceDencity);
            float t = (float) (top + height * 0.5 - 15 * ShowMainActivity.deviceDencity);
            bboxObj = getBBoxObject(l, t, rotate, imageDim, imageDim);
            //imagebox
            bboxes.put("insertPicture", bboxObj);
        } else if (AndroidUtil.isPicture() && ZohoShowInterface.selectedShapes.length() == 1 && width > 50) {
            float l = left + width - (50 * ShowMainActivity.deviceDencity);
            float t = top + (20 * ShowMainActivity.deviceDencity) ;
            bboxObj = getBBoxObject(l, t, rotate, imageDim, imageDim);
            bboxes.put("changePicture", bboxObj);
        }
        bboxData.put(shapeId, bboxes);
        return bboxData;
    }

    /**
     * Rotation is stored as a float, and locked is always false here. constructBBox reads only dim
     * and pos, and it takes the lock flag from the shape data instead.
     */
    private static JSONObject getBBoxObject(float left, float top, float rotate, float width, float height ) throws JSONException{
        JSONObject bboxObj = new JSONObject();
        JSONObject dim = new JSONObject();
        dim.put("height", height);
        dim.put("width", width);
        bboxObj.put("dim", dim);
        JSONObject pos = new JSONObject();
        pos.put("left", left);
        pos.put("top", top);
        bboxObj.put("pos", pos);
        bboxObj.put("rotate", rotate);
        bboxObj.put("locked", false);
        return bboxObj;
    }

    /**
     * Clears both id lists before removing all views, so later builds do not treat shapes as
     * already drawn.
     */
    public static void destroyParams(){
        clearBBoxContainer();
        CustomTextView.textCursorBlinkStop();
        bboxcontainer.removeAllViews();
    }
}
