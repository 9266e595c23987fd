/*
 * Custom view that paints a shadowed circular button with a centred bitmap and can slide itself
 * off the bottom of the screen and back. init reads colour, size, shadow, icon and text
 * attributes, and records the screen height as the hidden y position. The first onLayout records
 * the laid-out y as the shown position. hide animates the y property between those two positions,
 * or just toggles visibility on older platforms. The setters swap the icon or fill colour and
 * request a redraw.
 */
package com.zoho.docs.apps.android.fab;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.zoho.docs.R;

public class FloatingButton extends View {

	private boolean mHidden;

	private final Interpolator mInterpolator = new AccelerateDecelerateInterpolator();

	private final Paint buttonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint drawablePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Y position used when hidden; init replaces the default of 800 with the display height.
	 */
	private float mHiddenPlace = 800f;
	/**
	 * -1 means not yet captured; onLayout fills it once on the first layout.
	 */
	private float mShowPlace = -1;
	private long duration = 200;
	private Matrix matrix = new Matrix();
	private int color;
	/**
	 * -1 means the attribute was absent; onMeasure then uses the width from the measure spec.
	 */
	private int fabWidth = -1;
	private int fabHeight = -1;
	/**
	 * Icon drawn when no drawable attribute is given or no setter is called.
	 */
	private final Bitmap defaultBitmap = ((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.ic_listview_menu)).getBitmap();
	private Bitmap bitmap = defaultBitmap;
	private float radius, dx, dy;
	private int shadowColor;
	private String text;


	public FloatingButton(Context context) {
		this(context, null);
	}

	public FloatingButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FloatingButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	public void hide(boolean hide) {
		// Asking for the state the button is already in does nothing, so no animation restarts.
		if (mHidden != hide) {
			mHidden = hide;
			if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB) {
				// Hiding animates y from mShowPlace to mHiddenPlace, and showing animates the
				// other way.
				final ObjectAnimator va = ObjectAnimator.ofFloat(this, "y", mHidden ? mShowPlace : mHiddenPlace, mHidden ? mHiddenPlace : mShowPlace).setDuration(duration);
				va.setInterpolator(mInterpolator);
				va.start();
			} else {
				setVisibility(mHidden ? INVISIBLE : VISIBLE);
			}

		}
	}

	private void init(Context context, AttributeSet attrs) {

		// Attributes are read by index in the FAB styleable: 0 colour, 1 icon, 2 height, 3 width,
		// 4 shadow colour, 5 and 6 shadow offsets, 7 shadow radius, 8 text.
		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FAB);
		buttonPaint.setColor(color = a.getInt(0, Color.WHITE));
		buttonPaint.setStyle(Paint.Style.FILL);
		fabWidth = (int) a.getDimension(3, -1);
		fabHeight = (int) a.getDimension(2, -1);
		drawablePaint.setColor(Color.argb(255, 255, 255, 255));
		textPaint.setColor(Color.argb(255, 0, 0, 0));

		radius = a.getDimension(7, 10);
		dx = a.getDimension(5, 0);
		dy = a.getDimension(6, 0.3f);
		shadowColor = a.getInt(4, Color.argb(100, 0, 0, 0));
		buttonPaint.setShadowLayer(radius, dx, dy, shadowColor);
		text = a.getString(8);
		Drawable d = a.getDrawable(1);
		if (d != null) {
			// The cast expects a BitmapDrawable; any other drawable type throws
			// ClassCastException.
			bitmap = ((BitmapDrawable) d).getBitmap();
		}

		// Recycled only after every attribute has been read, since the TypedArray must not be used
		// afterwards.
		a.recycle();


		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Software rendering is used so the shadow layer on buttonPaint is drawn around the
			// circle; hardware rendering skips shadow layers on shapes on older API levels.
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		Point p = new Point();
		// Display.getSize needs API 13, so older versions fall back to getHeight.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			display.getSize(p);
			mHiddenPlace = p.y;
		} else {
			mHiddenPlace = display.getHeight();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		// Captured only once, so later y changes, including those made by the hide animation,
		// never overwrite the resting position.
		if (mShowPlace == -1 && android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB) {
			mShowPlace = getY();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Without a width attribute, the circle is sized from the width the parent offers.
		if (fabWidth == -1) {
			fabWidth = MeasureSpec.getSize(widthMeasureSpec);
		}
		// In portrait with label text, the view spans the parent's measured width (at least 100).
		// Its height is the exact spec size, super's result under AT_MOST, or 100 when
		// unspecified.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (!TextUtils.isEmpty(text)) {
				int height = 100;
				int mode = MeasureSpec.getMode(heightMeasureSpec);
				int heightSize = MeasureSpec.getSize(heightMeasureSpec);
				if (mode == MeasureSpec.EXACTLY) {
					height = heightSize;
				} else if (mode == MeasureSpec.AT_MOST) {
					height = getMeasuredHeight();
				}
				setMeasuredDimension(Math.max(100, ((ViewGroup) getParent()).getMeasuredWidth()), height);
			}
		}
	}



	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Integer division runs before widening, so a 145-pixel-wide view gives cx = 72.
		final float cx = getWidth() / 2, cy = getHeight() / 2;
		// The radius is fabWidth / 2.6, for example about 55.4 for 144, leaving room for the
		// shadow inside the 72-pixel half width.
		canvas.drawCircle(cx, cy, (float) (fabWidth / 2.6), buttonPaint);
		float w = bitmap.getWidth();
		float h = bitmap.getHeight();
		// Centres the bitmap: a 48-pixel icon in a 144-pixel view is translated by 48 on each
		// axis.
		matrix.setTranslate((getWidth() - w) / 2, (getHeight() - h) / 2);
		canvas.drawBitmap(bitmap, matrix, drawablePaint);
	}

	public void setImageBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		invalidate();
	}

	public void setImageDrawable(BitmapDrawable drawable) {
		this.bitmap = drawable.getBitmap();
		invalidate();
	}

	public void setColor(int color) {
		this.color = color;
		buttonPaint.setColor(color);
		invalidate();
	}

	/**
	 * Only bitmap drawables are accepted; any other type throws IllegalArgumentException.
	 */
	public void setImageResource(int resId) {
		Drawable drawable = getContext().getResources().getDrawable(resId);
		if (drawable instanceof BitmapDrawable) {
			setImageBitmap(((BitmapDrawable) drawable).getBitmap());
		} else {
			throw new IllegalArgumentException("bitmap should be instance of BitmapDrawable");
		}
	}

}
