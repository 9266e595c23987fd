/*
 * Draws numbered badges over shapes for animation editing and maps taps on them to the animation
 * each badge labels. Badge rectangles, numbers and ids live in the static drawData array, which
 * other code fills. onDraw paints every entry and highlights the one whose animId matches the
 * static touchedAnimId. animEventHandler hit-tests a touch against the same rectangles and records
 * the touched animation, shape, width and position in static fields. init must run before a draw
 * with draw set true, because onDraw uses the paints it creates.
 */
package com.zoho.show.util;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.zoho.show.ShowMainActivity;
import com.zoho.show.shapeeditor.TouchUtil;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnimNumberHandler extends ImageView {

	public AnimNumberHandler(Context context) {
		super(context);
	}

	private static Paint fillPaint, selectedFillPaint, strokePaint, textPaint,
			strokePaint1;

	/**
	 * Each entry holds "rec" as a RectF object rather than JSON, plus "number" and "animId"; touch
	 * handling also reads "shapeId" and "shapeDim" with a "width" field.
	 */
	public static JSONArray drawData = new JSONArray();

	/**
	 * Badge size in pixels, scaled from density-independent units once at class load; a density of
	 * 2 gives 64 by 56.
	 */
	public static float numWidth = 32 * ShowMainActivity.deviceDencity;
	public static float numHeight = 28 * ShowMainActivity.deviceDencity;

	public static boolean animMode = false;

	public static String touchedAnimId = null;
	public static String touchedShapeId = null;
	public static PointF touchedPosition = new PointF();
	/**
	 * Width of the touched shape in pixels: the shapeDim width times the device density.
	 */
	public static int touchedShapeWidth = 0;

	public String selectedAnimId;
	public String selectedNum;
	public boolean draw = false;

	private Path mPath1, mPath2;

	private Path clearPath = new Path();
	private Paint clearPaint = new Paint();

	private LinkedList<Path> paths = new LinkedList<Path>();

	public AnimNumberHandler(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AnimNumberHandler(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The paints are static, so calling init again replaces the paints used by every instance.
	 */
	public void init() {

		fillPaint = new Paint();
		fillPaint.setColor(Color.LTGRAY);
		fillPaint.setStyle(Paint.Style.FILL);

		selectedFillPaint = new Paint();
		selectedFillPaint.setColor(Color.CYAN);
		selectedFillPaint.setStyle(Paint.Style.FILL);

		strokePaint = new Paint();
		strokePaint.setColor(Color.BLACK);
		strokePaint.setStrokeWidth(1);
		strokePaint.setStyle(Paint.Style.STROKE);

		textPaint = new Paint();
		textPaint.setColor(Color.BLACK);
		textPaint.setTextSize(18);

		clearPath = new Path();
		clearPaint = new Paint();

		strokePaint1 = new Paint();
		strokePaint1.setShadowLayer(20, 0, 2, Color.BLACK);

		// An outer blur draws nothing inside the shape, so unselected badges get a soft gray halo
		// outside the rectangle rather than a solid fill.
		fillPaint.setMaskFilter(new BlurMaskFilter(18, BlurMaskFilter.Blur.OUTER));
		mPath1 = new Path();
		mPath2 = new Path();

	}

	@Override
	public void onDraw(Canvas canvas) {
		if(draw) {

			try {

				canvas.drawPath(clearPath, clearPaint);
				for(int i = 0; i < drawData.length(); i++) {

					JSONObject data = drawData.getJSONObject(i);
					// The cast works only because callers store a RectF object under "rec".
					RectF rec = (RectF) data.get("rec");

					String number = data.getString("number");
					String animId = data.getString("animId");

					if(animId.equals(touchedAnimId)) {
						canvas.drawRect(rec, selectedFillPaint);
					} else {
						canvas.drawRect(rec, fillPaint);
					}

					canvas.drawRect(rec, strokePaint);

					// One-digit numbers start at 35% of the badge width and longer ones at 20%;
					// with a 64 px badge that is 22.4 px versus 12.8 px from the left edge, and
					// the baseline sits at 70% of the height.
					float alignVal = 0.2f;
					if(number.length() == 1) {
						alignVal = 0.35f;
					}
					canvas.drawText(number, rec.left + numWidth * alignVal, (float) (rec.top + numHeight * 0.7), textPaint);
				}
				// touchedShapeId stays set only from a touch until the next drawn frame.
				touchedShapeId = null;
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			// With drawing off the selection is cleared, so badges shown later start
			// unhighlighted.
			touchedAnimId = null;
			touchedShapeId = null;
			canvas.drawPath(clearPath, clearPaint);
		}
	}

	/**
	 * Returns true when a down touch lands inside a badge, which means the animation panel should
	 * open; a JSON error on any entry propagates to the caller.
	 */
	public boolean animEventHandler(MotionEvent event) throws JSONException {

		float x = (int) event.getX();
		float y = (int) event.getY();

		boolean panelNeedToOpen = false;
		int action = event.getAction();
		int actionCode = action & MotionEvent.ACTION_MASK;

		switch (actionCode) {
		case MotionEvent.ACTION_DOWN :


			// Bounds are inclusive, and the first matching badge wins because the loop breaks on
			// it.
			for(int i = 0; i < drawData.length(); i++) {

				JSONObject data = drawData.getJSONObject(i);
				RectF rec = (RectF) data.get("rec");
				if(x >= rec.left && x <= rec.right && y >= rec.top && y <= rec.bottom) {
					panelNeedToOpen = true;
					touchedAnimId = data.getString("animId");
					touchedShapeId = data.getString("shapeId");

					JSONObject touchedShapeDim = data.getJSONObject("shapeDim");
					if (touchedShapeDim != null) {
						touchedShapeWidth = (int) (touchedShapeDim.getInt("width") * ShowMainActivity.deviceDencity);
					}

					// touchedPosition takes TouchUtil's left and top values rather than the
					// truncated x and y above.
					JSONObject downAtXY = TouchUtil.getEventXY(event, 0, true);
					float X = downAtXY.getInt("left");
					float Y = downAtXY.getInt("top");
					touchedPosition.set(X,Y);
					break;
				}
				panelNeedToOpen = false;
			}
			if(panelNeedToOpen && touchedAnimId != null) {
				invalidate();
			}
			else {
				// A touch outside every badge dismisses the shared animation dialog; touchedAnimId
				// keeps its earlier value.
				ShowMainActivity.animationDialog.dismiss();
				invalidate();
			}
			break;
		// Up and all other actions change nothing and return false.
		case MotionEvent.ACTION_UP :
			break;

		}

		return panelNeedToOpen;
	}


	/**
	 * Highlights the badge for animId on the next draw without a touch; an id that matches no
	 * entry leaves every badge plain.
	 */
	public void selectAnimNumber(String animId) {
		touchedAnimId = animId;
		invalidate();
	}

}
