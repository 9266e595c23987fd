/*
 * Shows a rounded, shadowed rectangle holding one icon at the right of the view. A tap inside it
 * animates the left edge across the view and reveals a row of option bitmaps. Tapping an enabled
 * option, or pressing back, animates the rectangle closed again, and a selection also reports the
 * option's index to OnItemSelected. onLayout fixes the rectangle's vertical band and right edge.
 * Touch and key handlers call expand or collapse, which set the start and end values and the start
 * time that onDraw interpolates frame by frame. The expanded flag and the rectangle are handed to
 * the saved instance state.
 */
package com.zoho.docs.apps.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.zoho.docs.R;

import java.util.ArrayList;
import java.util.List;

public class CanvasView extends View {

	private Paint paint = new Paint();
	private float radius = 50;
	private float initialWidth, initialRadius;
	private int backgroundColor;
	private RectF r;
	private boolean animate = false;
	/**
	 * fromWidth and toWidth hold the rectangle's starting and final left edge, and fromRadius and
	 * toRadius hold its corner radii. width is the right edge set in onLayout.
	 */
	private long startTime, animationDuration;
	private int framesPerSecond;
	private float fromWidth, toWidth, fromRadius, toRadius, viewTop, viewBottom, width;
	private List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	/**
	 * Indices of options that are drawn dimmed and ignored on tap; only contains is checked, so
	 * duplicates have no effect.
	 */
	private List<Integer> disabledIcons = new ArrayList<Integer>();
	private boolean expanded = false;
	private OnItemSelected onItemSelected;
	private PointF start = new PointF();
	/**
	 * Default collapsed icon, replaced when the initialDrawable attribute is set. Either one must
	 * be a BitmapDrawable for the cast to succeed.
	 */
	private Bitmap bitmap = ((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.ic_listview_audio)).getBitmap();

	public interface OnItemSelected {
		public void onItemSelected(View canvasView, int position);
	}

	public CanvasView(Context context) {
		this(context, null);
	}

	public CanvasView(Context context, AttributeSet attrs) {
		this(context, attrs , 0);
	}

	public CanvasView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CanvasView);

		backgroundColor = a.getColor(R.styleable.CanvasView_backgroundColor, Color.BLACK);
		initialWidth = a.getDimension(R.styleable.CanvasView_initialWidth, 100);
		initialRadius = a.getDimension(R.styleable.CanvasView_initialRadius, 100);
		// Shadow defaults are radius 10, no horizontal offset, 0.3 downward, and black at alpha
		// 100.
		paint.setShadowLayer(
				a.getDimension(R.styleable.CanvasView_shadowRadius, 10), 
				a.getDimension(R.styleable.CanvasView_shadowDx, 0),
				a.getDimension(R.styleable.CanvasView_shadowDy, 0.3f), 
				a.getInt(R.styleable.CanvasView_shadowColor, Color.argb(100, 0, 0, 0)));
		// The frame delay is 1000 / framesPerSecond, which is 16 ms at the default 60, so the
		// value must be positive. The animation lasts 200 ms unless set.
		framesPerSecond = a.getInt(R.styleable.CanvasView_framesPerSecond, 60);
		animationDuration = a.getInt(R.styleable.CanvasView_animationDuration, 200);
		Drawable bitmapDrawable = a.getDrawable(R.styleable.CanvasView_initialDrawable);
		if (bitmapDrawable != null) {
			bitmap = ((BitmapDrawable) bitmapDrawable).getBitmap();
		}
		
		a.recycle();
		
		init();
	}

	private void init() {
		paint.setAntiAlias(true);
		paint.setColor(backgroundColor);

		r = new RectF();
		// Focus lets onKeyDown receive the back key that collapses the options.
		setFocusable(true);
		setFocusableInTouchMode(true);
		setLayerType(View.LAYER_TYPE_SOFTWARE, null); // NOTE: this is required for shadows to work				
	}
	
	public void addDisabledPosition(int position) {
		disabledIcons.add(position);
	}
	
	public void addOptions(BitmapDrawable bitmap) {
		addOptions(bitmap.getBitmap());
	}

	public void addOptions(Bitmap bmp) {
		bitmaps.add(bmp);		
	}
		
	public void addOptions(BitmapDrawable bitmap, int position) {
		addOptions(bitmap.getBitmap(), position);
	}

	/**
	 * Inserts at the given index and shifts later options right; entries in disabledIcons are not
	 * shifted with them.
	 */
	public void addOptions(Bitmap bmp, int position) {
		bitmaps.add(position, bmp);		
	}

	@Override 
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		// Centres a band initialWidth tall. A measured height of 200, initialWidth 100 and no top
		// padding give viewTop 50 and viewBottom 150. The right edge sits 10 px inside the right
		// padding.
		viewTop = (this.getMeasuredHeight() - initialWidth - this.getPaddingTop()) / 2;
		width = this.getMeasuredWidth() - this.getPaddingRight() - 10;
		viewBottom = viewTop + initialWidth;

		// r can be null after a restore from a parcel, because only the expanded flag is written
		// there.
		if (this.r == null) {
			this.r = new RectF();
		}

		r.top = viewTop;
		r.bottom = viewBottom;
		r.right = width;
		// Collapsed, the shape is a square initialWidth wide at the right end. Expanded, it spans
		// the band from x 0 with radius 0.
		if (!expanded) {
			r.left = r.right - initialWidth;
			radius = initialRadius;
		} else {
			r.left = 0f;
			radius = 0f;
		}

	}	

	@Override
	protected void onDraw(Canvas canvas) {
		if (animate) { // we are animating
			long elapsed = (System.currentTimeMillis() - startTime);
			if (elapsed < animationDuration) {
				// Linear interpolation: 100 ms into a 200 ms run, the left edge is fromWidth plus
				// half the distance minus the right padding, and the radius moves by the same
				// fraction.
				r.left = fromWidth + (toWidth - fromWidth) * elapsed / animationDuration - getPaddingRight();
				radius = fromRadius + (toRadius - fromRadius) * elapsed / animationDuration;
				canvas.drawRoundRect(r, radius, radius, paint);

				// Schedule the next frame
				postInvalidateDelayed(1000 / framesPerSecond);
			} else {
				// Draw one last final frame
				r.left = toWidth;
				radius = toRadius;
				canvas.drawRoundRect(r, radius, radius, paint);
				// Icons are drawn only on this final frame, so while the shape moves it is drawn
				// empty.
				if (expanded) {
					// draw all image options 
					drawAllImages(canvas, bitmaps);
				} else {
					drawInitialBitmat(canvas, r, bitmap);
				}


				animate = false;
			}
		} else {
			if (expanded) { 
				// draw all image options 
				canvas.drawRoundRect(r, radius, radius, paint);
				drawAllImages(canvas, bitmaps);
			} else {
				// The collapsed state uses initialRadius directly rather than the radius field.
				canvas.drawRoundRect(r, initialRadius, initialRadius, paint);
				drawInitialBitmat(canvas, r, bitmap);
			}
		}
	}

	private void drawInitialBitmat(Canvas canvas, RectF rectangle, Bitmap bitmap) {
		// Centres the bitmap in the rectangle: a 40 px icon in a 100 px-wide rect whose left is
		// 500 is drawn at x 530.
		canvas.drawBitmap(
				bitmap, 
				rectangle.left + ((rectangle.right - rectangle.left - bitmap.getWidth())/2), 
				rectangle.top + ((rectangle.bottom - rectangle.top - bitmap.getHeight())/2), 
				paint);
	}

	private void drawAllImages(Canvas canvas, List<Bitmap> bitmaps) {
		// Color matrix that draws disabled icons semi-transparent
		float e0 = 1;
		float e1 = 0;
		float e2 = 0;
		float e3 = 0;
		float e4 = 0;
		float e5 = 0;
		float e6 = 1;
		float e7 = 0;
		float e8 = 0;
		float e9 = 0;
		float e10 = 0;
		float e11 = 0;
		float e12 = 1;
		float e13 = 0;
		float e14 = 0;
		float e15 = 0;
		float e16 = 0;
		float e17 = 0;
		// Identity except that alpha is scaled by 0.37, so an opaque disabled icon is drawn at
		// about alpha 94 of 255 with its colours unchanged.
		float e18 = 0.37f;
		float e19 = 0;

		ColorMatrix matrix = new ColorMatrix();
		matrix.setSaturation(0);
		matrix.set(new float[] {e0, e1, e2, e3, e4, e5, e6, e7, e8, e9, e10, e11, e12, e13, e14, e15, e16, e17, e18, e19});
		ColorMatrixColorFilter cmcf = new ColorMatrixColorFilter(matrix);
		Paint ipaint = new Paint();
		ipaint.setColorFilter(cmcf);
		
		int totalIconWidth = getTotalWidth(bitmaps);
		// Each icon gets intervalWidth of space on both sides. A 600 px view with three 100 px
		// icons gives 300/3/2 = 50, which puts the icons at x 50, 250 and 450. The list must not
		// be empty, since its size is a divisor.
		int intervalWidth = (getWidth() - totalIconWidth) / bitmaps.size() / 2;
		float width = intervalWidth;
		float height;
		for (int x = 0; x < bitmaps.size(); x++) {
			Bitmap currBitmap = bitmaps.get(x);
			// Each icon is centred vertically in the whole view height.
			height = (getHeight() - currBitmap.getHeight()) / 2;
			width += currBitmap.getWidth();
			if (disabledIcons.contains(x)) {
				canvas.drawBitmap(currBitmap, width - currBitmap.getWidth(), height, ipaint);
			} else {
				canvas.drawBitmap(currBitmap, width - currBitmap.getWidth(), height, paint);
			}
			width += intervalWidth * 2;
		}
		
		paint.setColorFilter(null);
	}

	private int getPosition(float x, float y) {
		// Each hit box spans an icon's width plus one full interval to its right, starting from x
		// 0, and vertically from viewTop to viewBottom. Returns -1 if no box contains the point.
		int intervalWidth = (getWidth() - getTotalWidth(bitmaps)) / bitmaps.size();
		// This interval is twice the one used for drawing. With the same 600 px and three icons
		// the boxes are 0-200, 200-400 and 400-600, and each encloses its drawn icon.
		float width = 0f;
		for (int i = 0; i < bitmaps.size(); i++) {
			width += bitmaps.get(i).getWidth() + intervalWidth;
			RectF icon = new RectF(width - intervalWidth - bitmaps.get(i).getWidth(), viewTop, width, viewBottom);
			if (icon.contains(x, y)) {
				return i;
			}
		}
		return -1;
	}

	private int getTotalWidth(List<Bitmap> bitmaps) {
		int width = 0;
		for (Bitmap curr : bitmaps) {
			width += curr.getWidth();
		}
		return width;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed only while expanded; otherwise it goes to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && expanded) {
			collapse();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}	

	@Override 
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		float x1 = event.getX(0);
		float y1 = event.getY(0);
		switch (action) {
		case MotionEvent.ACTION_DOWN: 
			// Returning true for ACTION_DOWN is what makes the view receive the following
			// ACTION_UP.
			start.set(x1, y1);
			return true;
		case MotionEvent.ACTION_UP:
			// While expanded, every tap is consumed. A tap on an enabled option collapses the view
			// first and then reports the index; any other tap leaves it expanded.
			if (expanded) {
				int index = getPosition(x1, y1);
				if ((index >= 0) && (index <= bitmaps.size() - 1) && !disabledIcons.contains(index)) {
					collapse();
					if (onItemSelected != null) {
						onItemSelected.onItemSelected(this, index);
					}
				}
				return true;
			}
			// While collapsed, only a tap inside the rectangle expands the view.
			if (r.contains(x1, y1)) {
				expand();
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_OUTSIDE: 
		case MotionEvent.ACTION_CANCEL:
			return false;
		}
		return false;
	}

	public void expand() {
		// Repeated calls in the same state are ignored. expanded flips at once, so onDraw treats
		// the view as already in its target state for the whole animation.
		if (expanded == false) {
			animate = true; 
			// The left edge travels from the collapsed position to x 10 while the corner radius
			// shrinks to 1.
			fromWidth = width - initialWidth;
			toWidth = 10;
			fromRadius = initialRadius;
			toRadius = 1;
			startTime = System.currentTimeMillis();
			expanded = true;
			postInvalidate();
		}
	}

	public void collapse() {
		if (expanded == true) {
			animate = true; 
			fromWidth = 0;
			toWidth = width - initialWidth;
			fromRadius = 1;
			toRadius = initialRadius;
			startTime = System.currentTimeMillis();
			expanded = false;
			postInvalidate();
		}
	}

	public OnItemSelected getOnItemSelected() {
		return onItemSelected;
	}

	public void setOnItemSelected(OnItemSelected onItemSelected) {
		this.onItemSelected = onItemSelected;
	}
	
	//save and restore instance state
	@Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState ss = (SavedState) state;          
        super.onRestoreInstanceState(ss.getSuperState());
        boolean expanded = ss.isExpanded();
        this.expanded = expanded;
        // Restores the flag and rect as saved; after a parcel round trip the rect is null until
        // onLayout re-creates it.
        this.r = ss.getRect();
    }
	
	@Override 
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.setExpaneded(expanded);
        ss.setRect(r);
        return ss;
    }
	
	/**
	 * Holds the expanded flag and the rect, but only the flag is written to the parcel, as 1 or 0.
	 */
	static class SavedState extends BaseSavedState {
        private boolean expanded;
        private RectF r;

        public void setRect(RectF r) {
        	this.r = r;
        }
        
        public RectF getRect() {
        	return this.r;
        }
        
        public boolean isExpanded() {
        	return expanded;
        }
        
        public void setExpaneded(boolean expanded) {
        	this.expanded = expanded;
        }
        
        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel in) {
            super(in);
            // Reads the flag after the superclass state, in the same order writeToParcel wrote
            // them.
            this.expanded = (in.readInt()==1) ?true:false;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt((this.expanded==true)?1:0);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
