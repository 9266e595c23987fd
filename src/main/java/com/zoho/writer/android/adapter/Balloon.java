/*
 * A popup balloon draws a rounded body with a triangular nose behind one adapter view. The popup's
 * content is a horizontal scroll view wrapping LayoutContainer, whose onDraw paints the shape
 * behind its children. Both show methods first dismiss a visible balloon, ask the adapter's onShow
 * whether to appear, clear the cached paths and pick a nose direction. They then move y below the
 * toolbar bottom if needed and call showAtLocation. On the next draw the paths are rebuilt for the
 * current size and nose direction, then painted as shadow, fill and outline.
 */
package com.zoho.writer.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zoho.writer.R;
import com.zoho.writer.android.util.AndroidGlobalVariables;
import com.zoho.writer.android.util.AndroidUtil;
import com.zoho.writer.android.util.ZTimer;

/**
* Popup balloon with a nose, drawn around its content.
* Calling class should use addView(BalloonAdapter) method
*/
public class Balloon extends PopupWindow
{
    public LayoutContainer layoutContainer = null;

    private Paint fillPaint = null,outlinePaint = null,shadowPaint = null;
    /**
     * Cached shapes, cleared by both show methods so the next onDraw rebuilds them for the newly
     * chosen nose direction.
     */
    private Path fillPath = null,outlinePath = null;
    /**
     * Last drawn size of LayoutContainer; onDraw compares it with the current size to detect a
     * resize.
     */
    private float h = 100,w = 100;
    /**
     * With r = 10 the arc box dia is 20, so each corner arc has radius r; sw = 10 insets the body
     * from every edge, and sdw = 5 sets the nose tip's gap from the bottom in the bottom outline.
     */
    private int r = 10,dia = r*2,sw = 10, sdw = sw/2;
    /**
     * nose_h sets both the nose depth and LayoutContainer's bottom padding.
     */
    private int nose_w = 20,nose_h = 14,nose_dir = 0;
    private static final int NOSE_DIRECTION_BOTTOM = 0,NOSE_DIRECTION_TOP = 1;
    private Context ctxt = null;
    
    public BalloonAdapter inflatedItem = null;
    /**
     * Only changes the outline color: white when true, gray otherwise.
     */
    public boolean isComment = false;
    
    /**
     * Screen position last passed to showAtLocation, after any toolbar adjustment.
     */
    public int x = 0,y = 0;
    
    public Balloon(Context ctxt,boolean isCallout)
    {
        super(ctxt);
        
        this.ctxt = ctxt;
        setTouchable(true);
        setFocusable(false);
        setOutsideTouchable(true);
        
        // This must run before LayoutContainer is built, because its constructor reads nose_h for
        // the bottom padding, so non-callouts get a 5 px nose and padding.
        if(!isCallout)
        {
            nose_h = 5;
        }
        
        HorizontalScrollView scroll = new HorizontalScrollView(ctxt);
        scroll.setScrollBarStyle(2);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        scroll.setLayoutParams(params);
        
        layoutContainer = new LayoutContainer(ctxt);
        scroll.addView(layoutContainer);

        this.setContentView(scroll);
        layoutContainer.setGravity(Gravity.CENTER);
        
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        
        // A transparent background leaves only the shape drawn by LayoutContainer visible.
        setBackgroundDrawable(ctxt.getResources().getDrawable(R.drawable.zw_transparent));
    }
    
    /**
     * The view must be both a BalloonAdapter and a LinearLayout, because getFillPaint casts it. Both
     * show methods and dismiss() throw NullPointerException until this has been called.
     */
    public void addView(BalloonAdapter view)
    {
        ((View)view).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        inflatedItem = view;
        layoutContainer.addView((View)view);
    }

    /**
     * Shows at a caller-given position, keeping the nose at the bottom even when y is moved. For
     * example, with a toolbar bottom of 120 and y = 80, the balloon is shown at y = 125.
     */
    public void showBalloonAt(View v,int x,int y)
    {
        if(isShowing())
        {
            dismiss();
            inflatedItem.onDismiss();
        }

        // onShow is asked every time; false leaves the balloon hidden, but the paths are still
        // cleared.
        boolean show = inflatedItem.onShow();
        fillPath = null;
        outlinePath = null;
        
        nose_dir = NOSE_DIRECTION_BOTTOM;
        
        if(show)
        {            
            this.x = x;
            this.y = y;
            
            int tb = AndroidUtil.getToolbarBottom();
            if(this.y < tb)
            {
                y = tb + 5;
                this.y = y;
            }
                
            showAtLocation(v, Gravity.NO_GRAVITY, x, y);
        }
    }
    
    public void showBalloonAtCursor()
    {
        showBalloonAtCursor(false);
    }
    
    /**
     * Centers the balloon horizontally over the current selection and places it just above the
     * selection start.
     */
    public void showBalloonAtCursor(boolean focusable)
    {        
        setFocusable(focusable);
        
        if(isShowing())
        {
            dismiss();
            inflatedItem.onDismiss();
        }
        
        boolean show = inflatedItem.onShow();
        
        nose_dir = NOSE_DIRECTION_BOTTOM;
        
        int tb = AndroidUtil.getToolbarBottom();
        
        fillPath = null;
        outlinePath = null;
        EditText et = AndroidGlobalVariables.getCurrentEditText();
        
        // Requires a current EditText; both positions come back as absolute x,y pairs.
        int sxy[] = AndroidUtil.getAbsoluteCurPos(et, et.getSelectionStart());
        int exy[] = AndroidUtil.getAbsoluteCurPos(et, et.getSelectionEnd());
                
        View cm = getContentView();
        // Measuring with spec 0 (UNSPECIFIED) gives the content its natural size, which the
        // centering below needs.
        cm.measure(0, 0);
        
        // Example: start x 100, end x 300, left padding 8, width 120 gives x = 100 + 100 + 8 − 60
        // = 148; start y 400, height 90, top padding 8 gives y = 318.
        int x = sxy[0] + ((exy[0]-sxy[0])/2) + et.getPaddingLeft() - cm.getMeasuredWidth()/2,y = sxy[1] - cm.getMeasuredHeight() + et.getPaddingTop();
        
        // If the balloon would go above the toolbar, it drops below it and its nose flips to point
        // up. For example, toolbar bottom 120 and y = 80 give y = 125 with a top nose.
        if(y < tb)
        {
            y = tb + 5;
            this.y = y;
            nose_dir = NOSE_DIRECTION_TOP;
        }
        
        if(show)
        {            
            this.x = x;
            this.y = y;
            
            showAtLocation(et, Gravity.NO_GRAVITY, x, y);
        }
    }

    /**
     * The adapter is told first, then the popup closes; any exception from closing or from the
     * timer start is logged and not rethrown.
     */
    @Override
    public void dismiss()
    {
        inflatedItem.onDismiss();
        try 
        { 
            super.dismiss();
            
            new ZTimer(500)
            {
                @Override
                public void onFinish()
                {
                    Log.d("","");
                }
            }.start();
        }
        catch(Exception e){Log.d("", "EXCEPTION OCCURED"+e);}
    }
    
    private Path createPath_Nose()
    {
            // This returns the shape matching nose_dir.
            return (nose_dir == NOSE_DIRECTION_TOP) ? createPath_Nose_top() : createPath_Nose_bottom();
    }
    
    /**
     * The nose tip is at (w/2, 0) and its base sits on y = nose_h, widened by 1 px each side, so w
     * = 200 gives a base from 89 to 111. The body runs from nose_h down to h − sw.
     */
    private Path createPath_Nose_top()
    {
        Path p = new Path();
        p.reset();
        
        p.moveTo((w / 2) - (nose_w / 2) - 1, nose_h);
        p.lineTo(w / 2, 0);
        p.lineTo((w / 2) + (nose_w / 2) + 1, nose_h);
        p.addRoundRect(new RectF(sw,nose_h,w-sw,h-sw), r, r, Path.Direction.CCW);
        
        return p;
    }
    
    /**
     * Mirror of the top nose: the tip sits 4 px above the bottom edge and the body spans sw to h −
     * nose_h.
     */
    private Path createPath_Nose_bottom()
    {
        Path p = new Path();
        p.reset();
        
        p.moveTo((w / 2) - (nose_w / 2) - 1, h - nose_h);
        p.lineTo(w / 2, h-4);
        p.lineTo((w / 2) + (nose_w / 2) + 1, h - nose_h);
        p.addRoundRect(new RectF(sw,sw,w-sw,h-nose_h), r, r, Path.Direction.CCW);
        
        return p;
    }
    
    /**
     * Traces the nose, then the right edge, top and left edge, each corner added as a dia-sized
     * arc. Each lineTo continues from the arc's end point, so the segments join into one outline.
     */
    private Path createOutlinePath_bottom() // Draws the outer line of balloon
    {
        Path p = new Path();
        p.reset();
        
        p.moveTo((w / 2) - (nose_w / 2) - 1, h - nose_h);
        p.lineTo(w / 2, h - sdw);
        p.lineTo((w / 2) + (nose_w / 2) + 1, h - nose_h); 
        
        p.lineTo(w - r - sw, h - nose_h);
        p.addArc(new RectF(w - dia - sw,h - nose_h - dia,w - sw,h - nose_h),90,-90);
        
        p.lineTo(w - sw, r + sw);
        p.addArc(new RectF(w - dia - sw,sw,w - sw,dia + sw),0,-90);
        
        p.lineTo(r + sw, sw);
        p.addArc(new RectF(sw,sw,sw + dia,sw + dia),270,-90);
        
        p.lineTo(sw, h - nose_h - r);
        p.addArc(new RectF(sw,h - nose_h - dia,sw + dia,h - nose_h),180,-90);
        
        p.lineTo((w / 2) - (nose_w / 2), h - nose_h);
        
        return p;
    }
    
    /**
     * Same trace for an upward nose, starting at the nose's right base and running
     * counter-clockwise around the body.
     */
    private Path createOutlinePath_top()
    {
        Path p = new Path();
        p.reset();
        
        p.moveTo((w / 2) + (nose_w / 2) + 1, nose_h);
        p.lineTo(w / 2, 0);
        p.lineTo((w / 2) - (nose_w / 2) - 1, nose_h); 
        
        p.lineTo(sw, nose_h);
        p.lineTo(r + sw, nose_h);
        p.addArc(new RectF(sw,nose_h,sw + dia,sw + dia + nose_h),270,-90);
        
        p.lineTo(sw, h - dia);
        p.addArc(new RectF(sw,h - dia,sw + dia,h - sw),180,-90);
        
        p.lineTo(w - r - sw, h - sw);
        p.addArc(new RectF(w - dia - sw,h - sw - dia,w - sw,h - sw),90,-90);
        
        p.lineTo(w - sw, r + nose_h);
        p.addArc(new RectF(w - dia - sw,nose_h,w - sw,dia + nose_h),0,-90);
        
        p.lineTo((w / 2) + (nose_w / 2) + 1, nose_h);
        
        return p;
    }

    /**
     * Each child view is drawn after this layout's onDraw, so the balloon shape appears behind the
     * adapter's content.
     */
    private class LayoutContainer extends LinearLayout
    {
        public LayoutContainer(Context ctxt)
        {
            super(ctxt);
            
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            setLayoutParams(lp);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            setPadding(4,4,4,nose_h);

            // A software layer is needed so the shadow layer on the shadow paint is drawn for
            // paths.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            
            // LinearLayout skips onDraw by default; without this the balloon shape would never be
            // painted.
            setWillNotDraw(false);
        }
        
        
        @Override
        protected void onDraw(Canvas c)
        {
            super.onDraw(c);
            
            // A width or height change rebuilds the paths.
            boolean diff = (getWidth() != w) || (getHeight() != h);
            
            h = getHeight();
            w = getWidth();
            
            // Rebuilt when a show method cleared the path or the size changed; paints are
            // recreated at the same time.
            if(fillPath == null || diff)
            {
                fillPaint = getFillPaint();
                shadowPaint = getShadowPaint();
                fillPath = createPath_Nose();
            }
            
            if(outlinePath == null || diff)
            {
                outlinePaint = getOutlinePaint();
                outlinePath = (nose_dir == NOSE_DIRECTION_TOP) ? createOutlinePath_top() : createOutlinePath_bottom();
            }
            
            // The gray shadow is drawn first so that the fill covers all of it except the blurred
            // offset edge.
            c.drawPath(fillPath, shadowPaint);
            c.drawPath(fillPath, fillPaint);
            c.drawPath(outlinePath, outlinePaint);
        }
    }
    
    /**
     * Gray with a 5 px blur offset by 2 px right and down.
     */
    private Paint getShadowPaint()
    {
        Paint p = new Paint();
        p.setColor(Color.GRAY);
        p.setShadowLayer(5, 2, 2, Color.GRAY);
        return p;
    }
    
    /**
     * The fill tiles a bitmap pattern in both directions, decoded again on each rebuild.
     */
    private Paint getFillPaint()
    {
        Paint p = new Paint();        
        p.setAntiAlias(true);
        
        if(((LinearLayout)inflatedItem).getOrientation() == LinearLayout.VERTICAL)
        {
        }
        
        final Bitmap bmp = BitmapFactory.decodeResource(ctxt.getResources(), R.drawable.bgpattern_dark);
      	final BitmapShader shader = new BitmapShader(bmp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
      	p.setShader(shader);
        return p;
    }
    
    /**
     * A 2 px anti-aliased stroke, white for comments and gray otherwise.
     */
    private Paint getOutlinePaint()
    {
        Paint p = new Paint();
        p.setColor(isComment?Color.WHITE:Color.GRAY);
        p.setStrokeWidth(2);
        p.setStyle(Paint.Style.STROKE);
        p.setShader(null);
        p.setAntiAlias(true);
        return p;
    }
    
    /**
     * onShow returning false keeps the balloon hidden; onDismiss runs whenever dismiss() is
     * called.
     */
    public interface BalloonAdapter
    {
        public boolean onShow();
        public void onDismiss();
    }
}
