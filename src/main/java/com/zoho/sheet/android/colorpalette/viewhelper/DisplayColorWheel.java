/*
 * Drives a custom color picker: touches on a wheel image pick a hue by sampling pixels from a
 * scaled copy of the wheel's bitmap, and touches on a vertical white-to-color-to-black gradient
 * pick a lighter or darker shade of that hue. Each pick updates a preview swatch, the public
 * selectedColor string and an optional CustomColorSelectedListener. The constructor must run after
 * the CustomColorView has inflated its children, because init looks them up by id and reads their
 * layout params. A wheel pick re-tints the gradient and recenters its slider, so after each wheel
 * pick the shade slider starts from the picked hue. Recent colors are kept per view tag in the
 * ColorHolder singleton.
 */
package com.zoho.sheet.android.colorpalette.viewhelper;

import com.zoho.sheet.android.reader.GridUtils;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.zoho.sheet.android.colorpalette.CustomColorView;
import com.zoho.sheet.android.colorpalette.R;

import org.json.JSONArray;
import org.json.JSONException;

public class DisplayColorWheel {
    Context context;
    CustomColorView customColorView;
    ViewGroup root;
    ScrollView scrollView;
    // define maximum x position of selected color circle
    int maxLeftMargin = 0;
    // define maximum y position of selected color circle
    int maxTopMargin = 0;
    // define maximum y position of gradient slider
    int maxTopMarginSlider = 0;
    // define Y center of color wheel
    int centerY;
    // define X center of color wheel
    int centerX;
    // get radius of Touch wheel
    int colorWheelRadius;
    int bitmapWidth;
    int bitmapHeight;
    int selCircleradius;
    /**
     * Extra inset added to the selector's x and y whenever it is positioned, read from the
     * cp_color_wheel_offset dimension.
     */
    float selCircleOffset = 0;
    View selCircle;
    View colorWheel;
    ViewGroup gradColorRel;
    /**
     * Scaled copy of the wheel image, bitmapWidth by bitmapHeight pixels; scanColorFromBitmap
     * indexes it with wheel-view coordinates.
     */
    Bitmap bitmap = null;
    View gradColor = null;
    View gradColorSlider = null;
    View previewColor = null;
    CustomColorSelectedListener customColorSelectedListener;
    /**
     * Last chosen color; setPrevColor stores it as lowercase "#rrggbb" without alpha, while
     * addToRecentColors stores whatever string it is given.
     */
    public String selectedColor = "";
    public boolean showRecentColors = false;
    private JSONArray recentlyUsedColors;

    public DisplayColorWheel(Context context, CustomColorView customColorView,boolean showRecentColors){
        this.context = context;
        this.customColorView = customColorView;
        this.showRecentColors = showRecentColors;
        recentlyUsedColors = new JSONArray();
        // The offset must be read before init, which uses it to place the selector.
        selCircleOffset = context.getResources().getDimension(R.dimen.cp_color_wheel_offset);
        init();
    }

    private void init() {

        scrollView = customColorView.findViewById(R.id.cp_color_wheel_scroll_view);
        selCircle = customColorView.findViewById(R.id.selectColorCircle);
        colorWheel = customColorView.findViewById(R.id.colorPickerImg);

        gradColorRel = (ViewGroup) customColorView.findViewById(R.id.gradColorRel);
        gradColor = customColorView.findViewById(R.id.gradColor);
        gradColorSlider  = customColorView.findViewById(R.id.gradColorSlider);
        previewColor  = customColorView.findViewById(R.id.previewColor);

        gradColor.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Highest slider top that still keeps the whole slider inside the gradient.
                float maxY = gradColor.getMeasuredHeight() - gradColorSlider.getMeasuredHeight();
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_MOVE:
                        // Centers the slider on the finger; with a 20 px slider, a touch at y=50
                        // gives a top of 40, which is then clamped to [0, maxY].
                        float iniY = event.getY() - gradColorSlider.getMeasuredHeight() / 2;
                        // avoiding out of boundary conditions
                        if (iniY < 0) {
                            iniY = 0;
                        }
                        if (iniY > maxY) {
                            iniY = maxY;
                        }
                        // Falls back to white when the slider top lies below the rendered bitmap.
                        int pixel = 0xffffffff;
                        // Renders the gradient view into a new bitmap on every event, so the
                        // sampled pixel matches the gradient's current colors; sampling uses the
                        // middle column.
                        Bitmap bitmap = loadBitmapFromView(gradColor);
                        float iniX = bitmap.getWidth()/2;
                        // at the very top, sample from the middle of the slider instead of row 0
                        if (iniY < bitmap.getHeight()) {
                            pixel = bitmap.getPixel((int) iniX,
                                    iniY == 0 ? gradColorSlider.getMeasuredHeight() / 2 : (int) iniY);
                        }
                        int colorR = Color.red(pixel);
                        int colorB = Color.blue(pixel);
                        int colorG = Color.green(pixel);
                        final int color = Color.rgb(colorR, colorG, colorB);
                        // Color.rgb sets alpha to ff, so the hex string always has 8 digits
                        // starting with ff, and dropping two leaves the RGB part; red 0xffff0000
                        // gives "#ff0000".
                        String strColor = "#" + Integer.toHexString(color).substring(2);
                        if(customColorSelectedListener!=null) {
                            customColorSelectedListener.onColorChanged(strColor);
                        }
                        // setPrevColor also fires onCustomColorSelected, so each slider event
                        // reaches the listener through both callbacks.
                        setPrevColor(color);
                        gradColorSlider.setY(iniY);
                        break;
                    default:
                        break;
                }
                gradColorRel.requestLayout();
                // Keeps the enclosing ScrollView from taking over vertical drags meant for the
                // slider.
                scrollView.requestDisallowInterceptTouchEvent(true);
                return true;
            }
        });

        colorWheel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float iniX = 0;
                float iniY = 0;
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_MOVE:
                        /* user position of event.getX() - event.getY()*/
                        float x = event.getX();
                        float y = event.getY();
                       // The selector's top-left is the touch point minus its radius, so the
                       // selector's center sits under the finger.
                       iniX = event.getX() - selCircleradius;
                       iniY = event.getY() - selCircleradius;
                       // outside the wheel: project the touch point onto the wheel's edge
                       if(!isInsideColorWheel((int)x, (int)y))  {
                           // Projects the touch onto the rim: center + R*(p-center)/|p-center|;
                           // with center (100,100), R=100 and a touch at (250,100), the distance
                           // is 150 and x becomes 100+100*150/150=200, y stays 100.
                           iniX = (int) (centerX + colorWheelRadius * (x - centerX) / Math.sqrt(Math.pow(x - centerX, 2) + Math.pow(y - centerY, 2)))
                                   - selCircleradius;
                           iniY = (int) (centerY + colorWheelRadius * (y - centerY) / Math.sqrt(Math.pow(x - centerX, 2) + Math.pow(y - centerY, 2)))
                                   - selCircleradius;

                       }
                        // move the selector circle
                        selCircle.setX(selCircleOffset + iniX );
                        selCircle.setY(selCircleOffset + iniY);

                        boolean setGrad = false;
                        if(event.getAction() == MotionEvent.ACTION_UP) {
                            setGrad = true;
                        }
                        // Samples at the selector's center, which is the touch point or its
                        // projection onto the rim.
                        scanColorFromBitmap((int)(iniX + selCircleradius), (int)(iniY + selCircleradius), setGrad);
                        break;
                    default:
                        break;
                }
                scrollView.requestDisallowInterceptTouchEvent(true);
                return true;
            }
        });

        customColorView.requestLayout();
        root = (ViewGroup) customColorView.findViewById(R.id.colorPicketRelLayout);
        ImageView ring = (ImageView) root.findViewById(R.id.colorPickerImg);
        // Requires the wheel ImageView to hold a BitmapDrawable; otherwise the cast fails.
        bitmap = ((BitmapDrawable) ring.getDrawable()).getBitmap();

        int bitmapDimension = (int) root.getContext().getResources().getDimension(R.dimen.cp_color_wheel_dimension);
        // Rescales the wheel image to a square of cp_color_wheel_dimension pixels; filtering is
        // off, so neighboring colors are not blended.
        bitmap = Bitmap.createScaledBitmap(bitmap,bitmapDimension,bitmapDimension,false);
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();

        FrameLayout.LayoutParams layoutParamsCircle =
                (FrameLayout.LayoutParams) selCircle.getLayoutParams();
        int selCircleWidth = layoutParamsCircle.width;
        int selCircleHeight = layoutParamsCircle.height;
        maxTopMarginSlider = gradColor.getLayoutParams().height - gradColorSlider.getLayoutParams().height;
        int customColorWidth = root.getLayoutParams().width;
        int customColorHeight = root.getLayoutParams().height;
        maxLeftMargin = customColorWidth - selCircleWidth;
        maxTopMargin =  customColorHeight - selCircleHeight ;
        // Center and radius all come from half the wheel's layout width, so the wheel is treated
        // as a square with an inscribed circle; a width of 300 gives center (150,150) and radius
        // 150.
        centerX = centerY = colorWheelRadius = colorWheel.getLayoutParams().width / 2;
        selCircleradius = selCircleWidth / 2;

        setSliderTopMargin();

        // Places the selector on the wheel center before any touch.
        layoutParamsCircle.leftMargin = centerX - selCircleradius + (int)selCircleOffset;
        layoutParamsCircle.topMargin = centerY - selCircleradius + (int)selCircleOffset ;
        selCircle.setLayoutParams(layoutParamsCircle);
        selCircle.invalidate();

        // Seeds the preview, gradient and listener with the color at the wheel center.
        scanColorFromBitmap(centerX,centerY,false);
    }

    private Bitmap loadBitmapFromView(View v) {
        // Requires the view's layout params to hold fixed positive pixel sizes; createBitmap
        // rejects non-positive dimensions.
        Bitmap bmp = Bitmap.createBitmap(v.getLayoutParams().width, v.getLayoutParams().height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        // Lays the view out at its layout-param size so that draw paints the full gradient into
        // the bitmap.
        v.layout(0, 0, v.getLayoutParams().width, v.getLayoutParams().height);
        v.draw(c);
        return bmp;
    }


    /**
     * Requires previewColor's background to be a GradientDrawable; it tints the swatch, stores
     * "#rrggbb" and reports it through onCustomColorSelected.
     */
    private void setPrevColor(int color) {
        GradientDrawable bgShape = (GradientDrawable) previewColor.getBackground();
        bgShape.setColor(color);
        selectedColor = Integer.toHexString(color);
        selectedColor = "#"+selectedColor.substring(2);
        if(customColorSelectedListener != null) {
            customColorSelectedListener.onCustomColorSelected(selectedColor);
        }
    }

    /**
     * Loads the shared list for this view's tag, then, only when recent colors are shown, trims
     * it, adds the color if it is new and trims again; a full list of 10 grows to 11, and the
     * second trim drops index 0, leaving 10.
     */
    public void addToRecentColors(String selectedColor) {
        this.selectedColor = selectedColor;
        recentlyUsedColors = ColorHolder.getInstance().getRecentlyUsedColors(customColorView.tag);
        if(showRecentColors) {
            updateRecentColorArray();
            putColorInArray(selectedColor, recentlyUsedColors);
            updateRecentColorArray();
        }
    }

    /**
     * Uses an exact, case-sensitive match, so a color already present is neither added again nor
     * moved; appends to the recentlyUsedColors field and saves it under the view tag, even after a
     * JSONException while scanning.
     */
    private void putColorInArray(String selectedColor, JSONArray recentlyUsedColorArray) {

        try{
            for (int index = 0; index < recentlyUsedColorArray.length() ; index++) {
                if(recentlyUsedColorArray.getString(index).equals(selectedColor)) {
                    return;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        recentlyUsedColors.put(selectedColor);
        ColorHolder.getInstance().setRecentlyUsedColors(recentlyUsedColors,customColorView.tag);

    }

    private void updateRecentColorArray() {
        // Drops only the oldest entry, and only when there are more than ten.
        if(recentlyUsedColors.length()>10) {
            recentlyUsedColors.remove(0);
        }
    }

    private boolean isInsideColorWheel(int x, int y) {
        // Comparing squared distances avoids a square root; points exactly on the rim count as
        // inside.
        return (x-centerX)*(x-centerX)+(y-centerY)*(y-centerY) <= colorWheelRadius*colorWheelRadius;
    }

    private void scanColorFromBitmap(int x, int y,boolean add) {
        int pixel = 0xffffffff;
        // Clamps into the bitmap: negatives go to 0, and a coordinate at or past the edge is
        // pulled back by the selector radius, so a width of 300 and a radius of 15 turn x=320 into
        // 285.
        if(x<0){
            x = 0;
        } else if(x >= bitmapWidth) {
            x = bitmapWidth - selCircleradius;
        }
        if(y<0){
            y = 0;
        } else if(y >= bitmapHeight) {
            y = bitmapHeight - selCircleradius;
        }
        if (bitmap != null) {
            if(x<bitmapWidth && y<bitmapHeight) {
                pixel = bitmap.getPixel(x, y);
            } else {
                // Reached when the pulled-back coordinate is still outside, as with a selector
                // radius of zero; the center pixel is used instead.
                pixel = bitmap.getPixel(bitmapWidth/2, bitmapHeight/2);
            }

            int colorR = Color.red(pixel);
            int colorB = Color.blue(pixel);
            int colorG = Color.green(pixel);
            // Discards alpha from the wheel image.
            final int color = Color.rgb(colorR, colorG, colorB);
            String strColor = "#" + Integer.toHexString(color).substring(2);
            if(customColorSelectedListener!=null) {
                customColorSelectedListener.onColorChanged(strColor);
            }

            setPrevColor(color);
            setGradColor(color);
            // Resets the slider to the middle of the new white-to-color-to-black gradient, where
            // the color is the picked one.
            setSliderTopMargin();

        }
    }

    private void setSliderTopMargin() {
        // Uses measured heights, which are 0 before the first measure pass.
        gradColorSlider.setY((gradColor.getMeasuredHeight()/2)- (gradColorSlider.getMeasuredHeight()/2));
    }

    private void setGradColor(int currentColor) {
        GradientDrawable colorDraw = (GradientDrawable) gradColor.getBackground();
        colorDraw.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        // Three evenly spread stops: white at the top, the picked color in the middle, black at
        // the bottom.
        colorDraw.setColors(new int[]{Color.WHITE,currentColor,Color.BLACK});
    }

    public void setListener(CustomColorSelectedListener customColorSelectedListener) {
        this.customColorSelectedListener = customColorSelectedListener;
    }

    /**
     * Updates only the preview and the gradient, leaving the wheel selector and slider where they
     * are; it reports through onCustomColorSelected but not onColorChanged, and the alpha byte
     * from parseColor is masked off.
     */
    public void setColorSelected(String color) {
         int tempColor = GridUtils.Companion.parseColor(color);
         int colorR = (tempColor >> 16) & 0xFF;
         int colorG = (tempColor >> 8) & 0xFF;
         int colorB = (tempColor >> 0) & 0xFF;
         int pixel = Color.rgb(colorR, colorG, colorB);
         setPrevColor(pixel);
         setGradColor(pixel);
    }
}
