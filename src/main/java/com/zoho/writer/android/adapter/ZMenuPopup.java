/*
 * Shows a popup balloon with a title and a scrollable content area, placed either by gravity or
 * under an anchor view in the format toolbar. The balloon content view holds a title block and a
 * bordered frame around a ScrollView. Callers pass content through setView, then call a show
 * overload. Every show runs _beforeShow, which closes open popups, hides the keypad, measures the
 * balloon, centres the nose and caps the content height. The outer fields noseHeight and nosepoint
 * are shared with the balloon's onDraw, which builds its paths from them, so both must be final
 * before the window first draws.
 */
package com.zoho.writer.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zoho.writer.R;
import com.zoho.writer.android.activity.AndroidEditText;
import com.zoho.writer.android.activity.EditorActivity;
import com.zoho.writer.android.util.AndroidUtil;

public class ZMenuPopup extends PopupWindow {
	/**
	 * Height in pixels of the nose triangle at the top. The anchored show sets it to 20 and the
	 * gravity show sets it to 1, which flattens the nose. The title padding and both balloon paths
	 * read it.
	 */
	private int noseHeight = 20;
	/**
	 * X position of the nose tip inside the balloon. _beforeShow sets it to half the measured
	 * width, and the anchored show may move it.
	 */
	private int nosepoint = 0;
	
	/**
	 * Title block with a white 20sp title above an italic grey 12sp subtitle. The subtitle starts
	 * GONE, and setSubtitle only changes its text.
	 */
	private class PopupTitle extends LinearLayout {
		Paint p = new Paint();
		DashPathEffect dashPathEffect = new DashPathEffect(new float[] { 5, 3 }, 0);
		TextView titleContainer;
		TextView subtitleContainer;

		public PopupTitle(Context context, String title, String subtitle) {
			super(context);
			setOrientation(VERTICAL);
			titleContainer = new TextView(context);
			titleContainer.setText(title);
			addView(titleContainer);
			titleContainer.setHorizontalFadingEdgeEnabled(true);
			titleContainer.setHorizontallyScrolling(true);
			titleContainer.setMovementMethod(new ScrollingMovementMethod());
			titleContainer.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			titleContainer.setPadding(0, 0, 10, 0);
			titleContainer.setTextColor(Color.WHITE);
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			titleContainer.setTextSize(20);
			subtitle = (subtitle == null) ? "" : subtitle;

			subtitleContainer = new TextView(context);
			subtitleContainer.setText(subtitle);
			addView(subtitleContainer);
			subtitleContainer.setHorizontalFadingEdgeEnabled(true);
			subtitleContainer.setHorizontallyScrolling(true);
			subtitleContainer.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			subtitleContainer.setPadding(0, 0, 2, 2);
			subtitleContainer.setTextColor(Color.LTGRAY);
			subtitleContainer.setTypeface(null, Typeface.ITALIC);
			subtitleContainer.setTextSize(12);
			subtitleContainer.setMovementMethod(new ScrollingMovementMethod());
			subtitleContainer.setVisibility(View.GONE);

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Top padding of noseHeight keeps the text below the nose triangle. Both show
			// overloads reset this padding after noseHeight is chosen.
			setPadding(0, noseHeight, 0, 2);
			setBackgroundColor(Color.TRANSPARENT);
			setLayoutParams(lp);

		}

		/**
		 * Draws a grey dashed line (5 on, 3 off) two pixels above the bottom edge, with a black
		 * one a pixel higher, as a two-tone underline.
		 */
		@Override
		public void onDraw(Canvas c) {
			super.onDraw(c);
			p.setStyle(Paint.Style.STROKE);
			p.setPathEffect(dashPathEffect);
			p.setColor(Color.GRAY);
			c.drawLine(5, getHeight() - 2, getWidth() - 5, getHeight() - 2, p);
			p.setColor(Color.BLACK);
			c.drawLine(5, getHeight() - 3, getWidth() - 5, getHeight() - 3, p);
		}

		public void setTitle(String title) {
			titleContainer.setText(title);
		}

		public void setSubtitle(String text) {
			subtitleContainer.setText(text);
		}

	}

	/**
	 * Frame around the scroll content. calculateAndAjustHeight sets drawBorders only when the
	 * content is clipped.
	 */
	private class OuterFrame extends FrameLayout {

		Paint p = new Paint();
		Paint p1 = new Paint();
		boolean drawBorders = false;

		public OuterFrame(Context context) {
			super(context);
			// FrameLayout skips onDraw by default, so without this line the border would never
			// paint.
			setWillNotDraw(false);
			p.setStyle(Paint.Style.STROKE);
			p.setColor(Color.BLACK);
			p1.setColor(Color.GRAY);
		}

		@Override
		public void onDraw(Canvas c) {
			super.onDraw(c);
			if (drawBorders) {
				c.drawRect(0, 0, getWidth() - 1, getHeight() - 1, p);
				c.drawLine(0, getHeight() - 2, getWidth(), getHeight() - 2, p1);
			}
		}
	}

	/**
	 * Scroll container whose scrollbar never fades, so a height-capped list visibly scrolls.
	 */
	private class PopupContent extends ScrollView {
		public PopupContent(Context context) {
			super(context);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			setPadding(0, 0, 0, 0);
			setBackgroundColor(Color.TRANSPARENT);
			setVerticalScrollBarEnabled(true);
			setScrollbarFadingEnabled(false);
			setLayoutParams(lp);
		}
	}

	public class PopupBalloon extends LinearLayout {
		Context context = null;
		BitmapShader shader = null;

		Paint borderPaint = new Paint();
		Paint bgPaint = new Paint();
		Path borderPath = new Path();
		Path bgPath = new Path();

		/**
		 * r is the corner radius and dia is its diameter, so corner arcs fit 20-pixel boxes.
		 * nose_w is the nose base width. sw insets the right and bottom edges (the left uses sw +
		 * 2), which leaves room for the 2,2 offset shadow.
		 */
		int r = 10;
		/**
		 * These are 0 at construction. onDraw refreshes w and h before any path uses them.
		 */
		int w = getWidth();
		int h = getHeight();
		int nose_w = 30;
		int sw = 8;
		int dia = r * 2;
		/**
		 * _beforeShow sets this flag and onDraw clears it. Paths and paints are therefore rebuilt
		 * only on the first draw after a show, and later redraws reuse them.
		 */
		public boolean shouldCalculatePath = false;
		PopupTitle titleContainer;
		PopupContent contentContainer;
		OuterFrame frame;

		public PopupBalloon(Context ctxt) {
			super(ctxt);
			context = ctxt;
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			setLayoutParams(lp);
			setOrientation(VERTICAL);
			setGravity(Gravity.CENTER);
			setPadding(10, 10, 10, 10);
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			// This default title is replaced by setTitle on every show.
			titleContainer = new PopupTitle(ctxt, "Zoho Writer", "");
			addView(titleContainer);

			contentContainer = new PopupContent(ctxt);
			frame = new OuterFrame(ctxt);
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
			lp1.setMargins(10, 10, 10, 10);
			frame.setPadding(1, 1, 2, 3);
			frame.setLayoutParams(lp1);
			frame.addView(contentContainer);
			addView(frame);

			setWillNotDraw(false);
			// The dark pattern is tiled in both directions and used as the fill shader for the
			// background path.
			Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.bgpattern_dark);
			shader = new BitmapShader(bmp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

		}

		/**
		 * A null or empty title hides the whole title block, including the subtitle.
		 */
		public void setTitle(String title) {
			if (title == null || title.length() == 0) {
				titleContainer.setVisibility(GONE);
			} else {
				titleContainer.setVisibility(VISIBLE);
				titleContainer.setTitle(title);
			}
		}

		public void setSubtitle(String text) {
			titleContainer.setSubtitle(text);
		}

		/**
		 * The fill is drawn before the border, so the stroke lies on top of the shadowed
		 * background.
		 */
		@Override
		protected void onDraw(Canvas c) {
			super.onDraw(c);
			w = this.getWidth();
			h = this.getHeight();
			createBGPath();
			c.drawPath(bgPath, bgPaint);
			createBorderPath();
			c.drawPath(borderPath, borderPaint);
			shouldCalculatePath = false;
		}

		/**
		 * Builds the nose triangle plus a rounded rectangle from (sw+2, noseHeight) to (w-8, h-8).
		 * Example with nosepoint 100 and noseHeight 20: nose_w/2 + 1 = 16, giving the points
		 * (84,20), (100,1) and (116,20).
		 */
		private void createBGPath() {
			if (shouldCalculatePath) {
				bgPaint.setShader(shader);
				bgPaint.setAntiAlias(true);
				bgPaint.setShadowLayer(5, 2, 2, Color.BLACK);
				bgPath.reset();
				bgPath.moveTo(nosepoint - nose_w / 2 - 1, (float) noseHeight);
				bgPath.lineTo(nosepoint, 1);
				bgPath.lineTo(nosepoint + nose_w / 2 + 1, (float) noseHeight);
				bgPath.addRoundRect(new RectF(sw + 2, (float) noseHeight, w - 8, h - 8), 10f, 10f, Path.Direction.CCW);
			}

		}

		/**
		 * Traces one outline: the nose, then the top edge, right edge, bottom edge and left edge,
		 * with an r-radius arc at each corner, ending back at the nose base. Each arc's 90-degree
		 * sweep continues the direction of travel.
		 */
		private void createBorderPath() {

			if (shouldCalculatePath) {
				borderPaint.setColor(Color.LTGRAY);
				borderPaint.setStyle(Paint.Style.STROKE);
				borderPaint.setStrokeWidth(2);
				borderPaint.setAntiAlias(true);
				borderPath.reset();
				borderPath.moveTo(nosepoint - nose_w / 2 - 1, noseHeight);
				borderPath.lineTo(nosepoint, 1);
				borderPath.lineTo(nosepoint + nose_w / 2 + 1, noseHeight);
				// Top right corner
				borderPath.lineTo(w - r - sw, noseHeight);
				borderPath.addArc(new RectF(w - dia - sw, noseHeight, w - sw, noseHeight + dia), 270.0F, 90.0f);
				// Right bottom corner
				borderPath.lineTo(w - sw, h - r - sw);
				borderPath.addArc(new RectF(w - dia - sw, h - dia - sw, w - sw, h - sw), 0.0f, 90.0f);
				// Bottom left corner
				borderPath.lineTo(r + 10, h - sw);
				borderPath.addArc(new RectF(sw + 2, h - dia - sw, dia + 10, h - sw), 90.0f, 90.0f);

				// Left top corner
				borderPath.lineTo(sw + 2, noseHeight + r);
				borderPath.addArc(new RectF(sw + 2, noseHeight, sw + 2 + dia, dia + noseHeight), 180.0f, 90.0f);
				borderPath.lineTo(nosepoint - nose_w / 2 - 1, noseHeight);
			}

		}

		/**
		 * Measures the content without limits and fixes its layout size to that. The height is
		 * then capped at the display height minus the toolbar bottom (toolbar top - 5 + toolbar
		 * height, or 0 with no toolbar). Example: display 1280, toolbar top 100 and height 60 give
		 * a limit of 1125. With ht -1 the cap becomes 1125, and 1500px of content is cut to 1125
		 * with the shadow and borders on.
		 */
		public void calculateAndAjustHeight(int ht) {
			contentContainer.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentContainer.getLayoutParams();
			lp.width = contentContainer.getMeasuredWidth();
			lp.height = contentContainer.getMeasuredHeight();
			View fmtTB = ((Activity) ctxt).findViewById(R.id.formatToolbarContainer);
			int fmtBt = (fmtTB == null) ? 0 : AndroidUtil.getRelativeTop(fmtTB) - 5 + fmtTB.getHeight();
			Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
			int avaiableHt = display.getHeight() - fmtBt;
			if (ht == -1 || ht > avaiableHt) {
				ht = avaiableHt;
			}
			if (lp.height > ht) {
				// ht is already at most avaiableHt here, so this always assigns ht.
				lp.height = (ht > avaiableHt) ? avaiableHt : ht;
				frame.setForeground(getResources().getDrawable(R.drawable.zw_dropshadow));
				frame.setForegroundGravity(Gravity.FILL_HORIZONTAL);
				frame.drawBorders = true;
			} else {
				frame.drawBorders = false;
				frame.setForeground(null);
			}
		}

		/**
		 * Keeps one content child. The child is detached from any earlier parent first, because
		 * Android rejects adding a view that already has a parent.
		 */
		public void addContent(View child) {
			contentContainer.removeAllViews();
			ViewGroup parent = (ViewGroup) child.getParent();
			if (parent != null) {
				parent.removeView(child);
			}
			contentContainer.addView(child);
		}
	}

	private PopupBalloon container;
	private Context ctxt = null;

	public ZMenuPopup(Context ctxt) {
		super(ctxt);
		this.ctxt = ctxt;
		container = new PopupBalloon(ctxt);
		// A non-null background lets PopupWindow handle outside touches and the back key. Disabled
		// clipping lets the window extend past the screen edges.
		setBackgroundDrawable(new BitmapDrawable());
		setContentView(container);
		setClippingEnabled(false);
		setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
	}

	public void setView(View v) {
		container.addContent(v);
	}

	/**
	 * Order matters here. The title is set before measuring so the width includes it, and
	 * nosepoint is derived from that width before the height cap runs.
	 */
	private void _beforeShow(String title, String subtitle, int maxHeight) {
		if (isShowing()) {
			dismiss();
		}
		if (EditorActivity.contextPopup != null) {
			EditorActivity.contextPopup.dismiss();
		}
		// Records in a static whether the keypad was open, and hides it if so.
		AndroidEditText.wasKeypadOpenBeforePopupShow = EditorActivity.keyPadShown;
		if (AndroidEditText.wasKeypadOpenBeforePopupShow) {
			AndroidUtil.hideKeyPad();
		}
		container.setTitle(title);
		container.setSubtitle(subtitle);
		container.shouldCalculatePath = true;
		container.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		int w = container.getMeasuredWidth();
		nosepoint = w / 2;
		container.calculateAndAjustHeight(maxHeight);
	}

	/**
	 * Gravity placement with no anchor, using no height limit.
	 */
	public void show(String title, String subtitle, int gravity) {
		show(title, subtitle, gravity, -1);
	}

	public void show(String title, String subtitle, int gravity, int maxHeight) {
		_beforeShow(title, subtitle, maxHeight);
		// noseHeight changes after _beforeShow but before the draw, so the paths still pick up the
		// flat nose.
		noseHeight = 1;
		View fmtTB = ((Activity) ctxt).findViewById(R.id.formatToolbarContainer);
		// y is 5 pixels above the toolbar top, or 0 when there is no toolbar.
		int yOffset = (fmtTB == null) ? 0 : AndroidUtil.getRelativeTop(fmtTB) - 5;
		container.titleContainer.setPadding(20, noseHeight, 20, 10);
		showAtLocation(container.getChildAt(0), gravity, 0, yOffset);
	}

	public void show(String title, String subtitle, View anchor) {
		show(title, subtitle, anchor, -1);
	}

	/**
	 * With a null anchor this falls back to the gravity show at the top right.
	 */
	public void show(String title, String subtitle, View anchor, int maxHeight) {
		if (anchor == null) {
			show(title, subtitle, Gravity.RIGHT | Gravity.TOP, maxHeight);
		} else {
			_beforeShow(title, subtitle, maxHeight);
			noseHeight = 20;
			int anchorLeft = (anchor == null) ? 0 : anchor.getLeft();
			// A first correction uses the unscrolled anchor position. The scroll-aware values
			// below recompute it if the balloon still runs off screen.
			if (anchorLeft - nosepoint < 0) {
				nosepoint = anchorLeft + (anchor.getWidth() / 2) + 20;
			}
			container.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			container.titleContainer.setPadding(20, noseHeight, 20, 10);
			// Requires formatToolbarContainer to exist and be a HorizontalScrollView. Its scrollX
			// turns the anchor's toolbar x into a visible x.
			HorizontalScrollView hs = (HorizontalScrollView) EditorActivity.getActivity().findViewById(R.id.formatToolbarContainer);

			int scrollX = hs.getScrollX();

			// Puts the nose tip under the anchor centre. Example: anchor left 300, width 40,
			// scrollX 50, nosepoint 120, toolbar left 0 gives left = 150, and the tip lands at 150
			// + 120 = 270, the anchor centre.
			int left = (anchor.getLeft() - scrollX - nosepoint) + (anchor.getWidth() / 2) + AndroidUtil.getRelativeLeft(hs);
			// When the balloon would start off the left edge or overflow the right edge, it is
			// pinned at x 0 and the nose moves to 30 pixels past the anchor centre.
			if (left < 0) {
				left = 0;
				nosepoint = (anchor.getLeft() - scrollX) + (anchor.getWidth() / 2) + AndroidUtil.getRelativeLeft(hs) + 30;
			}

			Rect rect = new Rect();
			((Activity) ctxt).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
			if ((container.getMeasuredWidth() + left) > rect.right) {
				left = 0;
				nosepoint = (anchor.getLeft() - scrollX) + (anchor.getWidth() / 2) + AndroidUtil.getRelativeLeft(hs) + 30;
			}
			// The top of the popup sits just below the anchor's bottom edge.
			showAtLocation(container.getChildAt(0), Gravity.LEFT | Gravity.TOP, left, AndroidUtil.getRelativeTop(anchor) + anchor.getHeight());
		}
	}

	/**
	 * Any exception from the base dismiss is logged and swallowed, so the dismiss calls in
	 * _beforeShow cannot abort a show.
	 */
	@Override
	public void dismiss() {
		try {
			super.dismiss();
		} catch (Exception e) {
			Log.d("", "EXCEPTION OCCURED"  + e);
		}
	}
}
