/*
 * Holds one selection-handle rectangle (a border, a resize handle or a picture icon) as a live
 * position, size and rotation plus a committed "actual" copy. Drag and resize calls change the
 * live values, and the update methods commit them into the actual fields.
 */
package com.zoho.show.shapeeditor;

import java.util.HashMap;

public class BBoxData {
    /**
     * Unprefixed fields are the live values; the actual fields are the committed ones that
     * relative moves and rotations start from.
     */
    float left, top, width, height, actualWidth, actualHeight, actualLeft , actualTop ;
    int rotate, actualRotate;
    boolean isFill = false;
    String  bboxType, geomType;
    boolean locked = false;

    public BBoxData(){}

    /**
     * bboxType must be non-null because it is compared with equals. Any key not listed below
     * leaves geomType null.
     */
    BBoxData( float left, float top, float width, float height, int rotate, String bboxType, boolean locked){
        this.left = left;
        this.top = top;
        this.height = height;
        this.width = width;
        this.rotate = rotate;
        this.actualLeft = left;
        this.actualTop = top;
        this.actualWidth = width;
        this.actualHeight = height;
        this.bboxType = bboxType;
        this.actualRotate = rotate;
        this.locked = locked;
        if (bboxType.equals("border")) {
            this.geomType = "BORDER";
        }
        else if (bboxType.equals("nebox") || bboxType.equals("nwbox") || bboxType.equals("sebox") || bboxType.equals("swbox")) {
            this.geomType = "CIRCLE";
        }
        else if(bboxType.equals("ebox") || bboxType.equals("wbox") || bboxType.equals("nbox") || bboxType.equals("sbox")) {
            this.geomType = "RECT";
        } else if (bboxType.equals("changePicture")) {
            this.geomType = "CHANGE_PICTURE";
        } else if (bboxType.equals("insertPicture")) {
            this.geomType = "INSERT_PICTURE";
        } else if(bboxType.equals("loadingPicture")) {
            this.geomType = "LOADING_PICTURE";
        }
    }

    /**
     * Returns only the live and committed position and the handle type. Size and rotation are left
     * out.
     */
    public HashMap getValues(){
        HashMap values = new HashMap<String, Object>();
        values.put("left", left);
        values.put("top", top);
        values.put("actualLeft", actualLeft);
        values.put("actualTop", actualTop);
        values.put("type", bboxType);
        return values;
    }

    /**
     * Sets both the live and the committed values, so nothing is left pending to commit.
     */
    public void setBBoxValues(float left, float top, float width, float height, int rotate){
        this.left = left;
        this.top = top;
        this.height = height;
        this.width = width;
        this.rotate = rotate;
        this.actualLeft = left;
        this.actualTop = top;
        this.actualHeight = height;
        this.actualWidth = width;
        this.actualRotate = rotate;
    }

    /**
     * The offset is added to the committed position, not the live one, so repeated calls during
     * one drag do not add up.
     */
    public void setBBoxValues(float dx, float dy){
        this.left = actualLeft + dx;
        this.top = actualTop + dy;
    }

    public void updatePos(){
        actualLeft = left;
        actualTop = top;
    }

    public void updateRotate(){
        actualRotate = rotate;
    }

    public void updateDimensions(){
        actualWidth = width;
        actualHeight = height;
    }

    /**
     * Unlike the move method, this adds to the current live size, so each call adds to the one
     * before it.
     */
    public void setBBoxDimensions(float dx, float dy){
        this.width = width + dx;
        this.height = height + dy;
    }
    /**
     * Adds r to the committed rotation and wraps negative sums, e.g. r = -30 and actualRotate = 10
     * give -20, and -20 % 360 + 360 = 340.
     */
    public void setRotate(int r){
        int i = r + actualRotate;
        rotate = i < 0 ? (i % 360) + 360 : i % 360;
    }
}
