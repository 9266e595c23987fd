/*
 * Overlays a selected inline image in an EditText with a translucent copy framed by a border and
 * draggable handle bullets, and turns handle drags into a new image size. showSelection reads the
 * ImageSpan at a text offset, places the border over the image's on-screen rectangle and positions
 * the bullets around it. A bullet's touch listener snapshots the bullet and border geometry into
 * static fields, and onHandlerTouch then moves the bullets and resizes the border using drag
 * offsets measured against that snapshot. On release the border's size goes to the registered
 * OnImageResizeListener, and the selection is shown again at the new size. MyOnResizeListener is
 * the listener provided here: it rewrites the span's drawable bounds and sends an image-style
 * command.
 */
package com.zoho.writer.android.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.style.ImageSpan;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zoho.writer.R;
import com.zoho.writer.android.activity.EditorActivity;
import com.zoho.writer.android.activity.HistoryView;
import com.zoho.writer.android.util.AndroidGlobalVariables;
import com.zoho.writer.android.util.AndroidUtil;
import com.zoho.writer.android.util.EditorUtil;
import com.zoho.writer.android.util.ExecCmd;
import com.zoho.writer.android.util.GeneralUtils;

import org.json.JSONObject;

public class ImageSelection extends RelativeLayout {

	/*To store the current activatable bullet the user is moving*/
	public static ResizeBullet selectedBullet = null;

	/*To store initial touch co-ordinates of the user's point while an image area is being selected
	 * Will be used to:
	 * Find the amount of drag towards any direction
	 * */
	public static int start_x = 0 , start_y = 0;

	/*To store top left margin positions of currently active bullet*/
	public static int startLeftMargin = 0 , startTopMargin = 0;

	/*To store top left margin positions of image area*/
	public static int bgStartLeft = 0 , bgStartTop = 0;

	/*To store dimensions of image area when a bullet is touched*/
	public static int startWidth = 0 , startHeight = 0;

	/*To check whether an image is being resized*/
	public static boolean isImageResize = false;

	/*Set when the cursor lies after the selected image*/
	public static boolean isCursorAfterImage = false;

	/**
	 * Edit text holding the selected image, kept from showSelection so that ACTION_UP can report
	 * to the listener and reselect in the same field.
	 */
	private EditText et = null;

	private Context ctxt = null;

	/*Current image Index*/
	private int index = 0;

	/**
	 * Receives the final border size on ACTION_UP; it must be set through setOnResizeListener
	 * before a drag ends, because onHandlerTouch calls it without a null check.
	 */
	private OnImageResizeListener resizeListener = null;

	/*Ratio of the image selection*/
	private float weight = 1;

	/*maximum offset of image area*/
	private int maxWidth = 0;

	/*Individual Bullets*/
	public ResizeBullet nw = null , sw = null , ne = null , se = null , n = null , e = null , s = null , w = null;

	public float factor = 1f;

	/*Image Border for area selection*/
	public ImageGhost border = null;

	/**
	 * Builds the hidden border and bullets at once, so showSelection only has to position them.
	 */
	public  ImageSelection(Context ctx) {
		super(ctx);
		this.ctxt = ctx;
		initImageSelectionLayer();
	}

	public void setOnResizeListener(OnImageResizeListener listener) {
		this.resizeListener = listener;
	}

	/**
	 * Translucent preview of the image: the drawable goes on an inner ImageView at 0.3 alpha over
	 * a blue background, and onDraw strokes a frame around the edge.
	 */
	class ImageGhost extends LinearLayout {
		private Paint p = new Paint();
		ImageView innerImg = null;
		public ImageGhost(Context context) {
			super(context);
			innerImg = new ImageView(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT);
			innerImg.setLayoutParams(lp);
			innerImg.setAlpha(0.3f);
			this.setBackgroundColor(Color.BLUE);
			addView(innerImg);
			// Layouts skip onDraw by default; clearing this flag lets the frame be painted.
			setWillNotDraw(false);
		}
		/**
		 * Sends the drawable to the inner view, so the ghost's own blue background stays and shows
		 * through the faded image.
		 */
		@Override
		public void setBackgroundDrawable(Drawable d) {
			innerImg.setBackgroundDrawable(d);
		}

		@Override
		protected void onDraw(Canvas c) {
			super.onDraw(c);
			p.setColor(Color.parseColor("#66336699"));
			p.setStrokeWidth(3);
			p.setStyle(Paint.Style.STROKE);
			// Replaces the alpha parsed from the color string, so the frame stroke is drawn fully
			// opaque.
			p.setAlpha(255);
			// The 1 and 2 pixel insets keep most of the 3-pixel stroke, which is centered on the
			// rectangle's edges, inside the view bounds.
			c.drawRect(1, 1, this.getWidth() - 2, this.getHeight() - 2, p);
		}
	}

	//To init image selection mechanism
	private void initImageSelectionLayer() {
		//Image selection area
		border = new ImageGhost(ctxt);
		// Placeholder size and position; showSelection replaces both with the image's bounds
		// before the layer becomes visible.
		LayoutParams borderLp = new LayoutParams(300,300);
		borderLp.leftMargin  = 0;
		borderLp.topMargin = 0;
		border.setLayoutParams(borderLp);
		// The layer stays hidden until showSelection finds an image span.
		this.setVisibility(INVISIBLE);
		this.addView(border);

		//Initializing image selection bullets
		nw = new ResizeBullet(ctxt, ResizeBullet.DIRECTION_NW);
		ne = new ResizeBullet(ctxt, ResizeBullet.DIRECTION_NE);
		sw = new ResizeBullet(ctxt, ResizeBullet.DIRECTION_SW);
		se = new ResizeBullet(ctxt, ResizeBullet.DIRECTION_SE);
		n = new ResizeBullet(ctxt, ResizeBullet.DIRECTION_N);
		e = new ResizeBullet(ctxt, ResizeBullet.DIRECTION_E);
		s = new ResizeBullet(ctxt, ResizeBullet.DIRECTION_S);
		w = new ResizeBullet(ctxt, ResizeBullet.DIRECTION_W);
		// Only the four corner bullets are attached as children here; showSelection positions all
		// eight.
		this.addView(nw);
		this.addView(ne);
		this.addView(sw);
		this.addView(se);
	}

	//clear image selection
	public void clearSelection() {
		// Global cursor offsets count across the whole document, so subtracting the current
		// field's absolute start index makes them field-relative; for example, cursor 250 in a
		// field starting at 200 becomes 50.
		AndroidGlobalVariables.getCurrentEditText()
		.setSelection(AndroidGlobalVariables.getCursorStart() - AndroidGlobalVariables.getAbsoluteIdxCurrentEditText(),
				AndroidGlobalVariables.getCursorEnd() - AndroidGlobalVariables.getAbsoluteIdxCurrentEditText());
		this.setVisibility(INVISIBLE);
	}
	
	//Show image selection area when on image is clicked
	public void showSelection(EditText et,int idxs,int idxe) {
		// Nothing is shown while the history view is active.
		if(!HistoryView.getInstance().isHistoryView()){
			this.et = et;
			index = idxs;
			// Only the first ImageSpan in the range is used; with none, the layer is left as it
			// was.
			ImageSpan[] spans = et.getText().getSpans(idxs, idxe, ImageSpan.class);
			if(spans.length!=0) {
				ImageSpan img = spans[0];
				Drawable d = img.getDrawable();
				// A new drawable from the constant state gives the ghost its own instance rather
				// than the one the span draws.
				border.setBackgroundDrawable(d.getConstantState().newDrawable());
				Rect rect = new Rect();
				// The drawable's bounds give the image's displayed width and height.
				d.copyBounds(rect);
				
				//Calculating maximum left offset based on the display width
				Display display = EditorActivity.getActivity().getWindowManager().getDefaultDisplay();
				// Upper limit for a corner bullet's left margin during drags: the display width
				// less 100 pixels.
				maxWidth = display.getWidth()-100;
				
				//Calculating top-left co-ordinates of image area
				Layout layout = et.getLayout();
				// Comparing the horizontal positions at idxs and at the preceding offset tells
				// which side of the image idxs lies on.
				int pH = (int) layout.getPrimaryHorizontal(idxs);
				int pHPrev = (int) layout.getPrimaryHorizontal(idxs-1);
				int x = AndroidUtil.getRelativeLeft(et) + pH;
				isCursorAfterImage = false;
				// A gap equal to the image width means the character just before idxs is the
				// image, so the offset sits after it. The left edge then moves back to pHPrev and
				// index steps back to the image's own offset. For example, pHPrev 40, pH 160 and
				// width 120 give x based on 40 and index idxs-1.
				if((pH-pHPrev) == rect.width())
				{
					isCursorAfterImage = true;
					x = AndroidUtil.getRelativeLeft(et) + pHPrev;
					index--;
				}
				int line = layout.getLineForOffset(idxs);
				// The image is placed with its bottom on the line's bottom, so its top is the line
				// bottom minus the image height, shifted by the field's position.
				int y = AndroidUtil.getRelativeTop(et) + layout.getLineBottom(line) - rect.height();
				View fmtTB = EditorActivity.getActivity().findViewById(R.id.formatToolbarContainer);
				int fmtBottom = AndroidUtil.getRelativeTop(fmtTB) + fmtTB.getHeight();
				GeneralUtils.getDeviceDensity();
				x += AndroidGlobalVariables.getCurrentEditText().getPaddingLeft();
				// Adds the field's padding and subtracts the format toolbar's bottom edge, so y is
				// measured from that edge.
				y = y + AndroidGlobalVariables.getCurrentEditText().getPaddingTop() - fmtBottom;
				LayoutParams lp = (LayoutParams) border.getLayoutParams();
				lp.leftMargin = x;
				lp.topMargin = y;
				lp.width = rect.width();
				lp.height = rect.height();
				// Width-to-height ratio that the corner drags keep; a 120x80 image gives 1.5.
				weight = (float)rect.width() / (float)rect.height() ;
				border.setLayoutParams(lp);
				// Half of the 50-pixel bullet size, so each bullet's center lands on a corner or
				// an edge midpoint. For x 40, y 100 and a 120x80 image, nw goes to (15, 75) and se
				// to (135, 155).
				int center = 25;
				nw.setPosition(x - center, y - center);
				ne.setPosition((x + lp.width) - center, y - center);
				sw.setPosition(x - center, y + lp.height - center);
				se.setPosition(x - center + lp.width, y + lp.height - center);
				n.setPosition(x - center + lp.width / 2, y - center);
				e.setPosition(x - center + lp.width, y + lp.height / 2 - center);
				s.setPosition(x - center + lp.width / 2, y + lp.height - center);
				w.setPosition(x - center, y + lp.height/2 - center);
				this.setVisibility(VISIBLE);
				// Hides the text cursor while the image handles are shown.
				AndroidGlobalVariables.getCurrentEditText().setCursorVisible(false);
			}
		}
	}

	/**
	 * A 50-pixel handle whose direction constant picks the branch of onHandlerTouch that reshapes
	 * the border when this handle is dragged.
	 */
	class ResizeBullet extends ImageView implements OnTouchListener {

		public static final int DIRECTION_NW = 0;
		public static final int DIRECTION_NE = 1;
		public static final int DIRECTION_SW = 2;
		public static final int DIRECTION_SE = 3;

		public static final int DIRECTION_N = 4;
		public static final int DIRECTION_E = 5;
		public static final int DIRECTION_S = 6;
		public static final int DIRECTION_W = 7;

		public int direction = 0;

		public ResizeBullet(Context ctxt, int dir) {
			super(ctxt);
			direction = dir;
			this.setImageResource(R.drawable.zw_icon_thumb);
			this.setOnTouchListener(this);
		}

		/**
		 * Creates new params on each call with a fixed 50x50 size, so only the margins carry the
		 * position.
		 */
		public void setPosition(int x, int y) {
			LayoutParams lp = new LayoutParams(50,50);
			lp.leftMargin = x;
			lp.topMargin = y;
			this.setLayoutParams(lp);
			this.setScaleType(ScaleType.CENTER_INSIDE);
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			isImageResize = true;
			selectedBullet = (ResizeBullet) v;
			LayoutParams lp = (LayoutParams) getLayoutParams();
			startLeftMargin = lp.leftMargin;
			startTopMargin = lp.topMargin;

			LayoutParams lp1 = (LayoutParams) border.getLayoutParams();
			startWidth = lp1.width;
			startHeight = lp1.height;
			bgStartLeft = lp1.leftMargin;
			bgStartTop = lp1.topMargin;
			return false;
		}
	}

	/**
	 * Returns a new default listener on each call without registering it; it has to be passed to
	 * setOnResizeListener to take effect.
	 */
	public OnImageResizeListener getResizeListener() {
		return new MyOnResizeListener();
	}
	
	/*Calculation for image resize based on the mapping status of various bullets*/
	public boolean onHandlerTouch(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			start_x = (int) event.getX();
			start_y = (int) event.getY();
			break;
		case MotionEvent.ACTION_CANCEL:

			break;
		case MotionEvent.ACTION_MOVE:
			// A start coordinate of exactly 0 counts as unset, so a move without a preceding
			// ACTION_DOWN takes its own point as the origin and yields a zero offset.
			start_x = (start_x == 0) ? (int) event.getX() : start_x;
			start_y = (start_y == 0) ? (int) event.getY() : start_y;
			ResizeBullet currentBullet = selectedBullet;
			int deltaX = (int) (event.getX() - start_x);
			int deltaY = (int) (event.getY() - start_y);
			
			// Keeps the aspect ratio: the larger offset wins and the other is derived from weight.
			// With weight 1.5 and a drag of (30, 10), deltaY becomes 20, so the border grows by 30
			// in width and 20 in height while its top-left stays fixed.
			if (currentBullet.direction == ResizeBullet.DIRECTION_SE) {
				if (deltaX > deltaY) {
					deltaY = (int) (deltaX / weight);
				} else {
					deltaX = (int) (deltaY * weight);
				}
				LayoutParams lp = (LayoutParams) currentBullet.getLayoutParams();
				lp.leftMargin = startLeftMargin + deltaX;
				lp.topMargin = startTopMargin + deltaY;
				// The new bullet position must lie right of and below the layer's origin and left
				// of maxWidth. Otherwise the bullet is not re-laid, and the other bullets and the
				// border are not updated on this move.
				if (lp.leftMargin > 0 && lp.topMargin > 0 && lp.leftMargin < maxWidth) {
					currentBullet.setLayoutParams(lp);
					LayoutParams lp1 = (LayoutParams) EditorActivity.imageSelectionLayer.sw
							.getLayoutParams();
					lp1.topMargin = startTopMargin + deltaY;
					LayoutParams lp2 = (LayoutParams) EditorActivity.imageSelectionLayer.ne
							.getLayoutParams();
					lp2.leftMargin = startLeftMargin + deltaX;
					// Sibling positions come from the SE bullet's start margins. Its top minus the
					// start height gives the top row, and its left minus half the start width
					// gives the horizontal middle.
					lp2.topMargin = startTopMargin - startHeight;
					LayoutParams lp3 = (LayoutParams) EditorActivity.imageSelectionLayer.n
							.getLayoutParams();
					lp3.leftMargin = startLeftMargin - (startWidth / 2) + (deltaX / 2);
					LayoutParams lp4 = (LayoutParams) EditorActivity.imageSelectionLayer.e
							.getLayoutParams();
					lp4.topMargin = startTopMargin - (startHeight / 2) + (deltaY / 2);
					lp4.leftMargin = startLeftMargin + deltaX;
					LayoutParams lp5 = (LayoutParams) EditorActivity.imageSelectionLayer.s
							.getLayoutParams();
					lp5.topMargin = startTopMargin + deltaY;
					lp5.leftMargin = startLeftMargin - (startWidth / 2) + (deltaX / 2);
					LayoutParams lp6 = (LayoutParams) EditorActivity.imageSelectionLayer.w
							.getLayoutParams();
					lp6.topMargin = startTopMargin - (startHeight / 2) + (deltaY / 2);
					lp6.leftMargin = startLeftMargin - startWidth;
					LayoutParams lp7 = (LayoutParams) border.getLayoutParams();
					lp7.width = startWidth + deltaX;
					lp7.height = startHeight + deltaY;
				}
			}
			
			// A drag right and up (deltaX > 0, deltaY < 0) negates deltaX, leaving both offsets
			// negative so the box shrinks. Any other drag takes absolute values so the box grows.
			// The aspect lock then applies as for SE.
			if (currentBullet.direction == ResizeBullet.DIRECTION_SW) {
				if (deltaX > 0 && deltaY < 0) {
					deltaX *= -1;
				} else {
					deltaY = Math.abs(deltaY);
					deltaX = Math.abs(deltaX);
				}
				if (Math.abs(deltaX) > Math.abs(deltaY)) {
					deltaY = (int) (deltaX / weight);
				} else {
					deltaX = (int) (deltaY * weight);
				}
				LayoutParams lp = (LayoutParams) currentBullet.getLayoutParams();
				// The right edge stays put: the bullet's and border's left margins drop by deltaX
				// and the width rises by it. For example, a drag of (-30, 10) at weight 1.5
				// becomes (30, 20).
				lp.leftMargin = startLeftMargin - deltaX;
				lp.topMargin = startTopMargin + deltaY;
				if (lp.leftMargin > 0 && lp.topMargin > 0 && lp.leftMargin < maxWidth) {
					currentBullet.setLayoutParams(lp);
					LayoutParams lp1 = (LayoutParams) EditorActivity.imageSelectionLayer.se
							.getLayoutParams();
					lp1.topMargin = startTopMargin + deltaY;
					EditorActivity.imageSelectionLayer.se.setLayoutParams(lp1);
					LayoutParams lp2 = (LayoutParams) EditorActivity.imageSelectionLayer.nw
							.getLayoutParams();
					lp2.leftMargin = startLeftMargin - deltaX;
					EditorActivity.imageSelectionLayer.nw.setLayoutParams(lp2);
					LayoutParams lp3 = (LayoutParams) EditorActivity.imageSelectionLayer.n
							.getLayoutParams();
					lp3.leftMargin = startLeftMargin + (startWidth / 2) - (deltaX / 2);
					LayoutParams lp4 = (LayoutParams) EditorActivity.imageSelectionLayer.e
							.getLayoutParams();
					lp4.topMargin = startTopMargin - (startHeight / 2) + (deltaY / 2);
					lp4.leftMargin = startLeftMargin + startWidth;
					LayoutParams lp5 = (LayoutParams) EditorActivity.imageSelectionLayer.s
							.getLayoutParams();
					lp5.topMargin = startTopMargin + deltaY;
					lp5.leftMargin = startLeftMargin + (startWidth / 2) - (deltaX / 2);
					LayoutParams lp6 = (LayoutParams) EditorActivity.imageSelectionLayer.w
							.getLayoutParams();
					lp6.topMargin = startTopMargin - (startHeight / 2) + (deltaY / 2);
					lp6.leftMargin = startLeftMargin - deltaX;
					LayoutParams lp7 = (LayoutParams) border.getLayoutParams();
					lp7.leftMargin = bgStartLeft - deltaX;
					lp7.width = startWidth + deltaX;
					lp7.height = startHeight + deltaY;
				}
			}
			
			// A drag left and down (deltaX < 0, deltaY > 0) negates deltaY, so both offsets are
			// negative and the box shrinks; otherwise absolute values make it grow. Upward growth
			// works by subtracting deltaY from the top margins of this bullet, the top row and the
			// border.
			if (currentBullet.direction == ResizeBullet.DIRECTION_NE) {
				if (deltaX < 0 && deltaY > 0) {
					deltaY *= -1;
				} else {
					deltaY = Math.abs(deltaY);
					deltaX = Math.abs(deltaX);
				}
				if (Math.abs(deltaX) > Math.abs(deltaY)) {
					deltaY = (int) (deltaX / weight);
				} else {
					deltaX = (int) (deltaY * weight);
				}
				LayoutParams lp = (LayoutParams) currentBullet.getLayoutParams();
				lp.leftMargin = startLeftMargin + deltaX;
				lp.topMargin = startTopMargin - deltaY;
				if (lp.leftMargin > 0 && lp.topMargin > 0 && lp.leftMargin < maxWidth) {
					currentBullet.setLayoutParams(lp);
					LayoutParams lp1 = (LayoutParams) EditorActivity.imageSelectionLayer.nw
							.getLayoutParams();
					lp1.topMargin = startTopMargin - deltaY;
					EditorActivity.imageSelectionLayer.nw.setLayoutParams(lp1);
					LayoutParams lp2 = (LayoutParams) EditorActivity.imageSelectionLayer.se
							.getLayoutParams();
					lp2.leftMargin = startLeftMargin + deltaX;
					EditorActivity.imageSelectionLayer.se.setLayoutParams(lp2);
					LayoutParams lp3 = (LayoutParams) EditorActivity.imageSelectionLayer.n
							.getLayoutParams();
					lp3.leftMargin = startLeftMargin - (startWidth / 2) + (deltaX / 2);
					lp3.topMargin = startTopMargin - deltaY;
					LayoutParams lp4 = (LayoutParams) EditorActivity.imageSelectionLayer.e
							.getLayoutParams();
					lp4.topMargin = startTopMargin + (startHeight / 2) - (deltaY / 2);
					lp4.leftMargin = startLeftMargin + deltaX;
					LayoutParams lp5 = (LayoutParams) EditorActivity.imageSelectionLayer.s
							.getLayoutParams();
					lp5.topMargin = startTopMargin + startHeight;
					lp5.leftMargin = startLeftMargin - (startWidth / 2)
							+ (deltaX / 2);
					LayoutParams lp6 = (LayoutParams) EditorActivity.imageSelectionLayer.w
							.getLayoutParams();
					lp6.topMargin = startTopMargin + (startHeight / 2) - (deltaY / 2);
					lp6.leftMargin = startLeftMargin - startWidth;
					LayoutParams lp7 = (LayoutParams) border.getLayoutParams();
					// The bottom edge stays put: the top margin drops by deltaY and the height
					// grows by the same amount.
					lp7.topMargin = bgStartTop - deltaY;
					lp7.width = startWidth + deltaX;
					lp7.height = startHeight + deltaY;
				}
			}
			// Uses the same aspect lock as SE, but the offsets move the top-left corner, so the
			// border's left and top shift by them and its size shrinks. At weight 1.5 a drag of
			// (15, 5) becomes (15, 10). The border then moves 15 right and 10 down and loses 15 in
			// width and 10 in height.
			if (currentBullet.direction == ResizeBullet.DIRECTION_NW) {
				if (deltaX > deltaY) {
					deltaY = (int) (deltaX / weight);
				} else {
					deltaX = (int) (deltaY * weight);
				}
				LayoutParams lp = (LayoutParams) currentBullet.getLayoutParams();
				lp.leftMargin = startLeftMargin + deltaX;
				lp.topMargin = startTopMargin + deltaY;
				if (lp.leftMargin > 0 && lp.topMargin > 0 && lp.leftMargin < maxWidth) {
					currentBullet.setLayoutParams(lp);
					LayoutParams lp1 = (LayoutParams) EditorActivity.imageSelectionLayer.ne
							.getLayoutParams();
					lp1.topMargin = startTopMargin + deltaY;
					EditorActivity.imageSelectionLayer.ne.setLayoutParams(lp1);
					LayoutParams lp2 = (LayoutParams) EditorActivity.imageSelectionLayer.sw
							.getLayoutParams();
					lp2.leftMargin = startLeftMargin + deltaX;
					EditorActivity.imageSelectionLayer.sw.setLayoutParams(lp2);
					LayoutParams lp3 = (LayoutParams) EditorActivity.imageSelectionLayer.n
							.getLayoutParams();
					lp3.leftMargin = startLeftMargin + (startWidth / 2) + (deltaX / 2);
					lp3.topMargin = startTopMargin + deltaY;
					LayoutParams lp4 = (LayoutParams) EditorActivity.imageSelectionLayer.e
							.getLayoutParams();
					lp4.topMargin = startTopMargin + (startHeight / 2) + (deltaY / 2);
					lp4.leftMargin = startLeftMargin + startWidth;
					LayoutParams lp5 = (LayoutParams) EditorActivity.imageSelectionLayer.s
							.getLayoutParams();
					lp5.topMargin = startTopMargin + startHeight;
					lp5.leftMargin = startLeftMargin + (startWidth / 2) + (deltaX / 2);
					LayoutParams lp6 = (LayoutParams) EditorActivity.imageSelectionLayer.w
							.getLayoutParams();
					lp6.topMargin = startTopMargin + (startHeight / 2) + (deltaY / 2);
					lp6.leftMargin = startLeftMargin + deltaX;
					LayoutParams lp7 = (LayoutParams) border.getLayoutParams();
					lp7.topMargin = bgStartTop + deltaY;
					lp7.leftMargin = bgStartLeft + deltaX;
					lp7.width = startWidth - deltaX;
					lp7.height = startHeight - deltaY;
				}
			}
			
			// Edge bullets follow one axis only, with no aspect lock and no bounds check. Here
			// deltaX is zeroed and the top edge follows the drag: the border's top margin rises by
			// deltaY and its height falls by it, so dragging down 20 trims 20 from the top.
			if (currentBullet.direction == ResizeBullet.DIRECTION_N) {
				deltaX = 0;
				LayoutParams lp = (LayoutParams) currentBullet.getLayoutParams();
				lp.leftMargin = startLeftMargin;
				lp.topMargin = startTopMargin + deltaY;
				currentBullet.setLayoutParams(lp);
				LayoutParams lp1 = (LayoutParams) EditorActivity.imageSelectionLayer.ne
						.getLayoutParams();
				lp1.topMargin = startTopMargin + deltaY;
				LayoutParams lp2 = (LayoutParams) EditorActivity.imageSelectionLayer.nw
						.getLayoutParams();
				lp2.topMargin = startTopMargin + deltaY;
				LayoutParams lp4 = (LayoutParams) EditorActivity.imageSelectionLayer.e
						.getLayoutParams();
				lp4.topMargin = startTopMargin + (startHeight / 2) + (deltaY / 2);
				lp4.leftMargin = startLeftMargin + (startWidth / 2);
				LayoutParams lp5 = (LayoutParams) EditorActivity.imageSelectionLayer.s
						.getLayoutParams();
				lp5.topMargin = startTopMargin + startHeight;
				lp5.leftMargin = startLeftMargin;
				LayoutParams lp6 = (LayoutParams) EditorActivity.imageSelectionLayer.w
						.getLayoutParams();
				lp6.topMargin = startTopMargin + (startHeight / 2) + (deltaY / 2);
				lp6.leftMargin = startLeftMargin - (startWidth / 2);
				LayoutParams lp7 = (LayoutParams) border.getLayoutParams();
				lp7.topMargin = bgStartTop + deltaY;
				lp7.leftMargin = bgStartLeft + deltaX;
				lp7.width = startWidth - deltaX;
				lp7.height = startHeight - deltaY;
			}
			// Only horizontal movement counts: deltaY is zeroed, and the border's left margin and
			// width both increase by deltaX.
			if (currentBullet.direction == ResizeBullet.DIRECTION_W) {
				deltaY = 0;
				LayoutParams lp = (LayoutParams) currentBullet.getLayoutParams();
				lp.leftMargin = startLeftMargin + deltaX;
				currentBullet.setLayoutParams(lp);
				LayoutParams lp1 = (LayoutParams) EditorActivity.imageSelectionLayer.nw
						.getLayoutParams();
				lp1.topMargin = startTopMargin - (startHeight / 2);
				lp1.leftMargin = startLeftMargin + deltaX;
				LayoutParams lp2 = (LayoutParams) EditorActivity.imageSelectionLayer.sw
						.getLayoutParams();
				lp2.leftMargin = startLeftMargin + deltaX;
				lp2.topMargin = startTopMargin + (startHeight / 2);
				LayoutParams lp3 = (LayoutParams) EditorActivity.imageSelectionLayer.n
						.getLayoutParams();
				lp3.leftMargin = startLeftMargin + (startWidth / 2) + (deltaX / 2);
				lp3.topMargin = startTopMargin - (startHeight / 2);
				LayoutParams lp5 = (LayoutParams) EditorActivity.imageSelectionLayer.s
						.getLayoutParams();
				lp5.topMargin = startTopMargin + (startHeight / 2);
				lp5.leftMargin = startLeftMargin + (startWidth / 2) + (deltaX / 2);
				LayoutParams lp7 = (LayoutParams) border.getLayoutParams();
				lp7.topMargin = bgStartTop + deltaY;
				lp7.leftMargin = bgStartLeft + deltaX;
				lp7.width = startWidth + deltaX;
				lp7.height = startHeight + deltaY;
			}
			// Only horizontal movement counts: deltaY is zeroed, and the border's left margin
			// gains deltaX while its width loses the same amount.
			if (currentBullet.direction == ResizeBullet.DIRECTION_E) {
				deltaY = 0;
				LayoutParams lp = (LayoutParams) currentBullet.getLayoutParams();
				lp.leftMargin = startLeftMargin + deltaX;
				currentBullet.setLayoutParams(lp);
				LayoutParams lp1 = (LayoutParams) EditorActivity.imageSelectionLayer.ne
						.getLayoutParams();
				lp1.topMargin = startTopMargin - (startHeight / 2);
				lp1.leftMargin = startLeftMargin + deltaX;
				LayoutParams lp2 = (LayoutParams) EditorActivity.imageSelectionLayer.se
						.getLayoutParams();
				lp2.leftMargin = startLeftMargin + deltaX;
				lp2.topMargin = startTopMargin + (startHeight / 2);
				LayoutParams lp3 = (LayoutParams) EditorActivity.imageSelectionLayer.n
						.getLayoutParams();
				lp3.leftMargin = startLeftMargin - (startWidth / 2) + (deltaX / 2);
				lp3.topMargin = startTopMargin + (startHeight / 2);
				LayoutParams lp5 = (LayoutParams) EditorActivity.imageSelectionLayer.s
						.getLayoutParams();
				lp5.topMargin = startTopMargin + (startHeight / 2);
				lp5.leftMargin = startLeftMargin - (startWidth / 2) + (deltaX / 2);
				LayoutParams lp7 = (LayoutParams) border.getLayoutParams();
				lp7.topMargin = bgStartTop + deltaY;
				lp7.leftMargin = bgStartLeft + deltaX;
				lp7.width = startWidth - deltaX;
				lp7.height = startHeight - deltaY;
			}
			// deltaX is zeroed, so only the bottom edge moves: the border's height grows by deltaY
			// while its left margin and width stay at their start values.
			if (currentBullet.direction == ResizeBullet.DIRECTION_S) {
				deltaX = 0;
				LayoutParams lp = (LayoutParams) currentBullet.getLayoutParams();
				lp.leftMargin = startLeftMargin;
				lp.topMargin = startTopMargin + deltaY;
				currentBullet.setLayoutParams(lp);
				LayoutParams lp1 = (LayoutParams) EditorActivity.imageSelectionLayer.se
						.getLayoutParams();
				lp1.topMargin = startTopMargin + deltaY;
				LayoutParams lp2 = (LayoutParams) EditorActivity.imageSelectionLayer.sw
						.getLayoutParams();
				lp2.topMargin = startTopMargin + deltaY;
				LayoutParams lp4 = (LayoutParams) EditorActivity.imageSelectionLayer.e
						.getLayoutParams();
				lp4.topMargin = startTopMargin - (startHeight / 2) + (deltaY / 2);
				lp4.leftMargin = startLeftMargin + (startWidth / 2);
				LayoutParams lp6 = (LayoutParams) EditorActivity.imageSelectionLayer.w
						.getLayoutParams();
				lp6.topMargin = startTopMargin - (startHeight / 2) + (deltaY / 2);
				lp6.leftMargin = startLeftMargin - (startWidth / 2);
				LayoutParams lp7 = (LayoutParams) border.getLayoutParams();
				lp7.leftMargin = bgStartLeft + deltaX;
				lp7.width = startWidth - deltaX;
				lp7.height = startHeight + deltaY;
			}
			break;
		case MotionEvent.ACTION_OUTSIDE:

			break;
		case MotionEvent.ACTION_UP:
			// Ends the drag by clearing the resize flag and the start point for the next gesture.
			// It then reports the border's current width and height for the image at index, and
			// reshows the selection so the handles match the image's new bounds.
			isImageResize = false;
			start_y = 0; start_x = 0;
			resizeListener.onResize(et, index, border.getWidth(), border.getHeight());
			showSelection(et, index, index+1);
			break;
		// Scroll events are reported as not handled.
		case MotionEvent.ACTION_SCROLL:
			return false;
		default:
			break;
		}
		return true;
	}

	/**
	 * Callback for the end of a resize; onHandlerTouch passes the border's width and height in the
	 * last two parameters.
	 */
	public interface OnImageResizeListener {

		void onResize(EditText et,int idx,int deltaX , int deltaY);

	}

	public class MyOnResizeListener implements OnImageResizeListener {

		@Override
		public void onResize(EditText et, int idx, int deltaX, int deltaY) {
			ImageSpan[] spans = et.getText().getSpans(idx, idx+1, ImageSpan.class);
			if(spans.length!=0) {
				ImageSpan img = spans[0];
				Drawable d = img.getDrawable();
				Rect currentBounds = d.getBounds();
				d.setBounds(currentBounds.left, currentBounds.top, currentBounds.left  + deltaX, currentBounds.top + deltaY);
				try{
					JSONObject imgStyles = new JSONObject();
					imgStyles.put("type", "image");
					imgStyles.put("wid", currentBounds.width());
					imgStyles.put("ht", currentBounds.height());
					ViewGroup container = EditorActivity.getEditorContainerView();
					// The command works on document positions, so the field-relative offset
					// becomes an absolute index within the editor container.
					idx = EditorUtil.getEditTextAbsoluteIndexForGivenRelativeIndex(container, et, idx);
					String args;
					args = "[{'r':"+idx+"},{'as':{'start':"+imgStyles+"}},{'r':'1'},{'as':{'end':['type']}}]";
					ExecCmd.exec("insimg",args);	
				}catch (Exception exc) {
					exc.printStackTrace();
				}
			}
		}

	}	

}
