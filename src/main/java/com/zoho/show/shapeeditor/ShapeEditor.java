/*
 * Applies a move, rotate or resize gesture to every selected bounding box in
 * ShowMainActivity.bboxcontainer. Each child is cast to CustomImageView, and children whose type
 * is "bbox" and that are not locked are edited, with graphic frames also skipped for rotate and
 * resize. Each edit is followed by invalidate so the box redraws. resize takes the touched shape
 * and handle from EventHandler and maps that handle onto each other shape according to their
 * rotation relative to the touched one.
 */
package com.zoho.show.shapeeditor;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.zoho.show.ShowMainActivity;

import java.util.Arrays;

import org.json.JSONException;

public class ShapeEditor {

    /**
     * Every unlocked box is shifted by the same dx and dy.
     */
    public static void move(float dx, float dy){
        for(int i=0;i<ShowMainActivity.bboxcontainer.getChildCount();i++){
            CustomImageView cImg=(CustomImageView) ShowMainActivity.bboxcontainer.getChildAt(i);
            if(cImg.type.equals("bbox") && cImg.lock!=true){
                cImg.moveShape(dx, dy);
                cImg.invalidate();
            }
        }
    }

    public static void rotate (int rotate){
        for(int i=0;i<ShowMainActivity.bboxcontainer.getChildCount();i++){
            CustomImageView cImg=(CustomImageView) ShowMainActivity.bboxcontainer.getChildAt(i);
            if(cImg.type.equals("bbox") && cImg.lock!=true && cImg.graphicFrame!=true){
                cImg.rotateShape(rotate);
                cImg.invalidate();
            }
        }
    }

    /**
     * The width and height change is computed once from the touched shape and handle, then applied
     * to every selected box.
     */
    public static void resize(MotionEvent event) throws JSONException {
        //while resizing we should get the difference b/w the dragged image to the center of bbox.
        //because of after resize only we should apply the difference to the center of bbox.
        CustomImageView touchedChild=((CustomImageView)ShowMainActivity.bboxcontainer.getChildAt(EventHandler.touchedShapeIndex));
        PointF dimDiff=touchedChild.getDimDiff(EventHandler.touchedBBox, event.getX(), event.getY());
        int touchedAngle=touchedChild.shapeRotate;
        float dw=dimDiff.x;
        float dh=dimDiff.y;

        //offset of the touch point from the center of the touched handle
        PointF touchedxy = touchedChild.getBBoxCenter(EventHandler.touchedBBox);
        // Offset of the finger from the touched handle's centre; it is subtracted from each box's
        // own handle centre so all boxes receive the same displacement.
        float diffX=touchedxy.x-event.getX();
        float diffY=touchedxy.y-event.getY();
        String tb = EventHandler.touchedBBox;
        // A handle found in neither list leaves isCorner false and is treated as a middle handle.
        boolean isCorner =false;
        if(Arrays.asList(BBoxViewHandler.bboxMid).contains(EventHandler.touchedBBox)) {
            isCorner=false;
        }
        else if(Arrays.asList(BBoxViewHandler.bboxCorner).contains(EventHandler.touchedBBox)){
            isCorner=true;
        }
        int rotate;
        for(int i=0;i<ShowMainActivity.bboxcontainer.getChildCount();i++) {
            CustomImageView cImg= (CustomImageView) ShowMainActivity.bboxcontainer.getChildAt(i);
            if(cImg.type.equals("bbox") && cImg.lock!=true && cImg.graphicFrame!=true){
                PointF xy=cImg.getBBoxCenter(EventHandler.touchedBBox);
                // Relative angle normalised to 0 to 359; for example 30 minus 100 gives -70, which
                // becomes 290.
                rotate=cImg.shapeRotate-touchedAngle;
                if(rotate<0){
                    rotate=rotate%360+360;
                }
                else {
                    rotate=rotate%360;
                }
                float cx=xy.x-diffX;
                float cy=xy.y-diffY;

                // For other shapes the handle that points the same way on screen is chosen by
                // shifting its index in the corner or middle list, with wrap-around. From 45 to
                // 134 degrees it moves back one and width and height swap; from 135 to 180 back
                // two; from 181 to 225 forward two; from 226 to 314 forward one with a swap.
                // Outside these bands the handle is unchanged. At 90 degrees index 0 becomes the
                // last index.
                if (cImg.shapeId!=EventHandler.touchedShape){
                    String[] temp;
                    if(isCorner)
                        temp=BBoxViewHandler.bboxCorner;
                    else
                        temp=BBoxViewHandler.bboxMid;

                    tb = EventHandler.touchedBBox;
                    int index =Arrays.asList(temp).indexOf(tb);
                    float ndw=dw;
                    float ndh=dh;
                    if(rotate>44 && rotate<135){
                        index=index-1;
                        if(index<0) index=temp.length-1;
                        tb=temp[index];
                        ndw=dh;
                        ndh=dw;
                    }
                    else if(rotate>134 && rotate<181){
                        index=index-2;
                        if(index<0) index=index+temp.length;
                        tb=temp[index];
                    }
                    else if(rotate>180 && rotate<226){
                        index=index+2;
                        if(index>(temp.length-1)) index=index-temp.length;
                        tb=temp[index];
                    }
                    else if(rotate>225 && rotate<315){
                        index=index+1;
                        if(index>(temp.length-1)) index=0;
                        tb=temp[index];
                        ndw=dh;
                        ndh=dw;
                    }
                    // The centre and target point are recomputed for the remapped handle before
                    // resizing.
                    xy=cImg.getBBoxCenter(tb);
                    cx=xy.x-diffX;
                    cy=xy.y-diffY;
                    cImg.resizeShape(tb, cx, cy, ndw, ndh);
                    cImg.invalidate();
                }
                else{
                    // The touched shape keeps its own handle and the unswapped deltas.
                    cImg.resizeShape(EventHandler.touchedBBox,cx,cy,dw,dh);
                    cImg.invalidate();
                }
            }
        }
    }
}
