/*
 * Draws a row of equal circles, one per page of a ViewPager's adapter, and draws the pager's
 * current page with a separate paint. setViewPager must be given a pager that already has an
 * adapter before the view is measured or drawn, because onMeasure and onDraw read the adapter's
 * count. The view registers itself as the pager's page-change listener and redraws when a page is
 * selected. It passes every callback on to an optional client listener. Colour, fill style and
 * stroke width for both paints come from XML attributes, and setters can change them later and
 * redraw.
 */
package com.zoho.docs.apps.android.viewpageindicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.zoho.docs.R;

public class CirclePageIndicator extends View implements PageIndicator {

	/**
	 * Radius in pixels, and also the spacing used when the attribute is absent; the radius field
	 * is only ever set from this constant.
	 */
	private final static int DEFAULT_RADIUS = 10;

	private int radius = DEFAULT_RADIUS;
	/**
	 * mCurrentPaint draws the circle of the pager's current item; mPaint draws every other circle.
	 */
	private Paint mCurrentPaint = new Paint(), mPaint = new Paint();
	private ViewPager mViewPager;
	private float mSpaceBetween;
	private ViewPager.OnPageChangeListener mOnPageChangeListener;

	private int mCurrentColor;
	private int mCurrentFillType;
	private float mCurrentStrokeWidth;

	private int mCircleColor;
	private int mCircleFillType;
	private float mCircleStrokeWidth;


	public CirclePageIndicator(final Context context) {
		this(context, null);
	}

	public CirclePageIndicator(final Context context, final AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public CirclePageIndicator(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);

		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CirclePageIndicator);

		// Gap between neighbouring circles in pixels, 10 when unset. Both paints default to opaque
		// white, fill type 0 and stroke width 0.
		mSpaceBetween = a.getDimension(R.styleable.CirclePageIndicator_mSpaceBetween, DEFAULT_RADIUS);
		int defaultColor = Color.argb(255, 255, 255, 255);
		mCurrentColor = a.getColor(R.styleable.CirclePageIndicator_currentColor, defaultColor);
		mCurrentFillType = a.getInt(R.styleable.CirclePageIndicator_currentFillType, 0);
		mCurrentStrokeWidth = a.getDimension(R.styleable.CirclePageIndicator_currentStrokeWidth, 0);
		mCurrentPaint.setStrokeWidth(mCurrentStrokeWidth);
		mCurrentPaint.setColor(mCurrentColor);
		setFillType(mCurrentPaint, mCurrentFillType);

		mCircleColor = a.getColor(R.styleable.CirclePageIndicator_circleColor, defaultColor);
		mCircleFillType = a.getInt(R.styleable.CirclePageIndicator_circleFillType, 0);
		mCircleStrokeWidth = a.getDimension(R.styleable.CirclePageIndicator_circleStrokeWidth, 0);
		mPaint.setStrokeWidth(mCircleStrokeWidth);
		mPaint.setColor(mCircleColor);
		setFillType(mPaint, mCircleFillType);
		a.recycle();
	}

	/**
	 * Maps the fill-type attribute to a paint style: 0 is fill, 1 is fill and stroke, 2 is stroke.
	 * Any other value leaves the paint's current style unchanged.
	 */
	private static void setFillType(Paint paint, int fillType) {
		switch (fillType) {
		case 0:
			paint.setStyle(Paint.Style.FILL);
			break;
		case 1:
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			break;
		case 2:
			paint.setStyle(Paint.Style.STROKE);
			break;
		}
	}

	@Override
	public void setViewPager(final ViewPager viewPager) {
		// Rebinding the same pager, or passing null, does nothing, so null never clears an
		// existing binding.
		if (mViewPager == viewPager) {
			return;
		}
		if (viewPager == null) {
			return;
		}
		if (viewPager.getAdapter() == null) {
			throw new IllegalArgumentException("viewpager is set without the adapter");
		}
		
		// The previous pager is detached so it stops calling this indicator. ViewPager keeps a
		// single listener set this way, so client callbacks belong in this class's
		// setOnPageChangeListener.
		if (mViewPager != null) {
			mViewPager.setOnPageChangeListener(null);
		}
		mViewPager = viewPager;
		mViewPager.setOnPageChangeListener(this);
		invalidate();
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		// Measure our width and height
		setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
	}

	private int measureWidth(final int measureSpec) {
		final int specMode = MeasureSpec.getMode(measureSpec);
		final int specSize = MeasureSpec.getSize(measureSpec);

		if (specMode == MeasureSpec.EXACTLY) {
			// We were told how big to be
			return specSize;
		}

		// Measure the width
		final int count = mViewPager.getAdapter().getCount();
		// The width fits count circles plus count-1 gaps. With 5 pages, radius 10 and spacing 10
		// that is 5*20 + 4*10 = 140 plus horizontal padding, and the float sum is truncated to
		// int.
		int result = (int) (getPaddingLeft() + getPaddingRight() + (count * 2 * radius) + ((count - 1) * mSpaceBetween));

		if (specMode == MeasureSpec.AT_MOST) {
			// Respect AT_MOST value if that was what is called for by
			// measureSpec
			result = Math.min(result, specSize);
		}
		return result;
	}

	/**
	 * The height is one diameter plus vertical padding, which is 20 plus padding at the default
	 * radius, capped by the spec size under AT_MOST.
	 */
	private int measureHeight(final int measureSpec) {
		final int specMode = MeasureSpec.getMode(measureSpec);
		final int specSize = MeasureSpec.getSize(measureSpec);

		if (specMode == MeasureSpec.EXACTLY) {
			// We were told how big to be
			return specSize;
		}

		// Measure the height
		int result = getPaddingTop() + getPaddingBottom() + (radius * 2);
		if (specMode == MeasureSpec.AT_MOST) {
			// Respect AT_MOST value if that was what is called for by
			// measureSpec
			result = Math.min(result, specSize);
		}

		return result;
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		final int count = mViewPager.getAdapter().getCount();
		// All centres share dY, and the first sits one radius in from the left padding. Each step
		// moves 2*radius + spacing, so with defaults and no padding the centres fall at x = 10,
		// 40, 70, ...
		int dX = radius + getPaddingLeft();
		final int dY = radius + getPaddingTop();
		Paint tempPaint;
		for (int i = 0; i < count; i++) {

			tempPaint = mPaint;
			// Only the circle whose index equals the pager's current item gets the highlight
			// paint.
			if (mViewPager.getCurrentItem() == i) {
				tempPaint = mCurrentPaint;
			}

			canvas.drawCircle(dX, dY, radius, tempPaint);
			dX += ((2 * radius) + mSpaceBetween);
		}
	}

	@Override
	public void onPageScrollStateChanged(final int state) {
		if (mOnPageChangeListener != null) {
			mOnPageChangeListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
		if (mOnPageChangeListener != null) {
			mOnPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(final int position) {
		// The view redraws so the highlight moves to the newly selected page, then the client
		// listener is told.
		invalidate();
		if (mOnPageChangeListener != null) {
			mOnPageChangeListener.onPageSelected(position);
		}
	}
	
	@Override
	public boolean isInEditMode() {
		return true;
	}

	@Override
	public void setCurrentItem(final int item) {
		
		// Requests out of range are clamped: with 5 pages, 7 selects page 4 and -2 selects page 0.
		if (item >= mViewPager.getAdapter().getCount()) {
			mViewPager.setCurrentItem(mViewPager.getAdapter().getCount() - 1);
		} else if (item < 0) {
			mViewPager.setCurrentItem(0);
			
		} else  {
			mViewPager.setCurrentItem(item);
		}
	}

	@Override
	public void setOnPageChangeListener(final ViewPager.OnPageChangeListener listener) {
		// Holds the one client listener that the page callbacks above forward to; null stops
		// forwarding.
		if (mOnPageChangeListener == listener) {
			return;
		}
		mOnPageChangeListener = listener;
	}
	
	@Override
	public void notifyDataChanged() {
		invalidate();
	}

	
	public float getSpaceBetween() {
		return mSpaceBetween;
	}

	public void setSpaceBetween(float spaceBetween) {
		mSpaceBetween = spaceBetween;
		invalidate();
	}

	public int getCurrentColor() {
		return mCurrentColor;
	}

	/**
	 * Each setter stores the value, applies it to the matching paint and invalidates, so the
	 * change shows on the next draw.
	 */
	public void setCurrentColor(int currentColor) {
		mCurrentColor = currentColor;
		mCurrentPaint.setColor(mCurrentColor);
		invalidate();
	}

	public int getCurrentFillType() {
		return mCurrentFillType;
	}

	public void setCurrentFillType(int currentFillType) {
		mCurrentFillType = currentFillType;
		setFillType(mCurrentPaint, mCurrentFillType);
		invalidate();
	}

	public float getCurrentStrokeWidth() {
		return mCurrentStrokeWidth;
	}

	public void setCurrentStrokeWidth(float currentStrokeWidth) {
		mCurrentStrokeWidth = currentStrokeWidth;
		mCurrentPaint.setStrokeWidth(mCurrentStrokeWidth);
		invalidate();
	}

	public int getCircleColor() {
		return mCircleColor;
	}

	public void setCircleColor(int circleColor) {
		mCircleColor = circleColor;
		mPaint.setColor(mCircleColor);
		invalidate();
	}

	public int getCircleFillType() {
		return mCircleFillType;
	}

	public void setCircleFillType(int circleFillType) {
		mCircleFillType = circleFillType;
		setFillType(mPaint, mCircleFillType);
		invalidate();
	}

	public float getCircleStrokeWidth() {
		return mCircleStrokeWidth;
	}

	public void setCircleStrokeWidth(float circleStrokeWidth) {
		mCircleStrokeWidth = circleStrokeWidth;
		mPaint.setStrokeWidth(mCircleStrokeWidth);
		invalidate();
	}
	
}
