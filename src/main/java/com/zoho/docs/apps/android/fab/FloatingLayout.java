/*
 * Frame layout that hosts a FloatingButton in its bottom-right corner and treats every child at
 * index 2 or higher as a menu item. Index 0 is a translucent dimming overlay and index 1 is the
 * button. onMeasure stacks the items above the button in portrait, or in a row to its left in
 * landscape. The button toggles the menu based on its rotation. Opening rotates it to 135 degrees
 * and slides and fades the items in with staggered delays. Closing rotates it back to 0 and
 * cancels any item animations still running. Clicking an item closes the menu and passes that view
 * to the registered OnFloatingButtonClick.
 */
package com.zoho.docs.apps.android.fab;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.FrameLayout;

import com.zoho.docs.R;
import com.zoho.docs.apps.android.utils.ZDocsUtil;

import java.util.ArrayList;

public class FloatingLayout extends FrameLayout implements View.OnClickListener {

	/**
	 * Length in milliseconds of every rotation, slide and fade.
	 */
	private static final long DURATION = 150;

	public interface OnFloatingButtonClick {
		public void onFloatingButtonClick(View v);
	}

	private FloatingButton floatingButton;
	private View emptyView;
	private OnFloatingButtonClick floatingButtonClick;
	/**
	 * Animator sets started while opening, kept so they can be cancelled and cleared on close.
	 */
	private ArrayList<AnimatorSet> animationSetList;

	public FloatingLayout(Context context) {
		this(context, null);
	}

	public FloatingLayout(final Context context, AttributeSet attrs) {
		super(context, attrs);
		// The button is built from the same attributes, so it reads this layout's FAB styleable
		// values too.
		floatingButton = new FloatingButton(getContext(), attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FAB);
		// Width and height default to 144 pixels when the attributes are absent.
		int width = (int) a.getDimension(3, 144);
		int height = (int) a.getDimension(2, 144);
		a.recycle();
		LayoutParams params = new LayoutParams(width, height);
		params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		params.setMargins(0, 0, 20, 20);
		floatingButton.setLayoutParams(params);
		floatingButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Rotation serves as the open/closed state: 0 means closed.
				if (floatingButton.getRotation() == 0) {
					showAllChildView(VISIBLE, true);
				} else {
					showAllChildView(INVISIBLE, true);
				}
			}
		});
		init();
	}

	public FloatingButton getFloatingButton() {
		return this.floatingButton;
	}

	private void init() {
		animationSetList = new ArrayList<AnimatorSet>();
		// The overlay and then the button are added here, before any inflated children, so they
		// sit at indices 0 and 1. Every item loop starts at 2 because of this order.
		emptyView = new View(getContext());
		emptyView.setBackgroundColor(Color.parseColor("#88000000"));
		emptyView.setVisibility(INVISIBLE);
		addView(emptyView);
		emptyView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				FloatingLayout.this.showAllChildView(INVISIBLE, true);
				// showAllChildView has just made the overlay INVISIBLE; this then removes it from
				// layout.
				v.setVisibility(GONE);
			}
		});
		addView(floatingButton);
	}

	public OnFloatingButtonClick getOnFloatingButtonClick() {
		return floatingButtonClick;
	}

	public void setOnFloatingButtonClick(OnFloatingButtonClick buttonClick) {
		this.floatingButtonClick = buttonClick;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			// Each item is centred on the button: with a 144-pixel button, a 20-pixel margin and a
			// 96-pixel item, the right margin is 20 + 24 = 44. Bottom margins start at 164 and
			// grow by each item's height.
			int horizontalMargin = ((LayoutParams) floatingButton.getLayoutParams()).rightMargin;
			int floatingButtonWidth = floatingButton.getMeasuredWidth();
			int bottom = floatingButton.getMeasuredHeight() + 20;
			for (int i = 2; i < getChildCount(); i++) {
				View childView = getChildAt(i);
				int marginStart = ((floatingButtonWidth - childView.getMeasuredWidth()) / 2);
				LayoutParams params = (LayoutParams) childView.getLayoutParams();
				params.setMargins(0, 0, horizontalMargin + marginStart, bottom);
				getChildAt(i).setLayoutParams(params);
				bottom += childView.getMeasuredHeight();
			}

		} else {
			// In landscape, items line up leftwards from the button and share its bottom margin.
			int bottomMargin = ((LayoutParams) floatingButton.getLayoutParams()).bottomMargin;
			int right = floatingButton.getMeasuredWidth() + 20;
			for (int i = 2; i < getChildCount(); i++) {
				View childView = getChildAt(i);
				LayoutParams params = (LayoutParams) childView.getLayoutParams();
				params.setMargins(0, 0, right, bottomMargin);
				getChildAt(i).setLayoutParams(params);
				right += childView.getMeasuredWidth();
			}
		}
		// Routes every item click to onClick below; this is reapplied on each measure pass.
		for (int i = 2; i < getChildCount(); i++) {
			getChildAt(i).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		showAllChildView(INVISIBLE, true);
		if (floatingButtonClick != null) {
			floatingButtonClick.onFloatingButtonClick(v);
		}
	}

	protected void showAllChildView(int visibility, boolean isAnimation) {
		for (int i = 2; i < getChildCount(); i++) {
			final View childView = getChildAt(i);
			// The overlay is updated inside the loop, so with no items its visibility never
			// changes.
			emptyView.setVisibility(visibility);
			if (visibility == VISIBLE && isAnimation) {
				// The overlay reveal grows from the button's centre to the larger of the layout's
				// width and height.
				if (ZDocsUtil.isAndroidL(Build.VERSION.SDK_INT)) {
					int cx = (int) (floatingButton.getX() + floatingButton.getMeasuredWidth() / 2);
					int cy = (int) (floatingButton.getY() + floatingButton.getMeasuredHeight() / 2);
					ViewAnimationUtils.createCircularReveal(emptyView, cx, cy, 0, Math.max(getMeasuredWidth(), getMeasuredHeight())).start();
				}
				AnimatorSet animatorSet = new AnimatorSet();
				int orientation = getResources().getConfiguration().orientation;
				Animator xAnimation;
				if (orientation == Configuration.ORIENTATION_PORTRAIT) {
					// Each item slides in from one item height (or width) away while fading in.
					xAnimation = ObjectAnimator.ofFloat(childView, "translationY", childView.getHeight(), 0).setDuration(DURATION);
				} else {
					xAnimation = ObjectAnimator.ofFloat(childView, "translationX", childView.getWidth(), 0).setDuration(DURATION);
				}
				Animator alphaAnimation = ObjectAnimator.ofFloat(childView, "alpha", 0, 1).setDuration(DURATION);
				animatorSet.playTogether(xAnimation, alphaAnimation);
				// Stagger: the item at index 2 starts at once, index 3 after 50 ms, and index 4
				// after 100 ms.
				animatorSet.setStartDelay((i - 2) * 50);
				animatorSet.start();
				animationSetList.add(animatorSet);
				// Alpha starts at 0 so a delayed item does not show fully opaque before its
				// animation begins.
				childView.setAlpha(0);
			}
			// On close, items hide at once without animation, whatever isAnimation says.
			childView.setVisibility(visibility);
		}
		if (visibility == INVISIBLE) {
			// A single target value animates from the current rotation, even if an opening
			// rotation is still running.
			ObjectAnimator.ofFloat(floatingButton, "rotation", 0).setDuration(DURATION).start();
			for (AnimatorSet animationSet : animationSetList) {
				// Cancels leftover opening animations so they don't keep altering items that are
				// now hidden.
				animationSet.cancel();
			}
			animationSetList.clear();
		} else {
			ObjectAnimator.ofFloat(floatingButton, "rotation", 135).setDuration(DURATION).start();
		}
	}

	/**
	 * isAnimation only affects opening; closing always animates the button's rotation.
	 */
	public void setShowingMenu(boolean isShow, boolean isAnimation) {
		if (isShow) {
			this.showAllChildView(VISIBLE, isAnimation);
		} else {
			this.showAllChildView(INVISIBLE, isAnimation);
		}
	}

	public boolean isShowingMenu() {
		// Because this reads rotation, it reports the menu as showing until the closing rotation
		// reaches exactly 0.
		return floatingButton.getRotation() != 0;
	}

}
