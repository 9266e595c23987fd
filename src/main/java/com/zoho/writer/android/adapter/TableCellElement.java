/*
 * A vertical LinearLayout that acts as one table cell inside a TableRowElement, which sits inside
 * a TableElement. Its onDraw asks the table's theme to paint the background and borders from the
 * cell's row and column position. Per-cell override fields set here take priority over the theme.
 * When the static EditorActivity.isTCEnabled flag is off, releasing a touch on the cell replaces
 * the shared table selection layer with one for this cell.
 */
package com.zoho.writer.android.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableRow;

import com.zoho.writer.android.activity.EditorActivity;

import org.json.JSONException;

public class TableCellElement extends LinearLayout implements View.OnTouchListener {
	
	/**
	 * Colour string for Color.parseColor; when non-null it replaces any theme background.
	 */
	private String mBgColor = null;
	
	/**
	 * Per-cell border overrides: a colour of -2 or a width of -1 means unset, so the theme's value
	 * is used instead.
	 */
	public int border_top_color = -2, border_right_color = -2,
			border_bottom_color = -2, border_left_color = -2, 
			border_top_width = -1,border_right_width = -1,
			border_bottom_width = -1,border_left_width = -1;
	public TableCellElement(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOrientation(LinearLayout.VERTICAL);
		// Weight 1 on every cell lets the row share its spare width among them.
		LayoutParams tclp = new TableRow.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, 1.0f);
		this.setLayoutParams(tclp);
		// Without this, LinearLayout skips onDraw, so the theme would never paint the cell.
		this.setWillNotDraw(false);
	}

	public TableCellElement(Context context) {
		super(context);
		this.setOrientation(LinearLayout.VERTICAL);

		LayoutParams tclp = new TableRow.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, 1.0f);

		this.setLayoutParams(tclp);
		this.setWillNotDraw(false);
	}
	
	/**
	 * The parent must be a TableRowElement; a detached cell has no parent, so the cast or the call
	 * fails.
	 */
	public int getCellIndex() {
		return ((TableRowElement)this.getParent()).indexOfChild(this);
	}

	public TableRowElement getParentNode() {
		return (TableRowElement) this.getParent();
	}
	
	/**
	 * Fresh params are built here, so any column span set earlier goes back to 1; call setColSpan
	 * after this.
	 */
	public void setWidth(int width) {
		TableRow.LayoutParams tvp = new TableRow.LayoutParams(width,
				LayoutParams.FILL_PARENT, 1.0f);
		this.setLayoutParams(tvp);
	}
	
	/**
	 * The current width is kept, so layout params must already exist, as both constructors ensure.
	 */
	public void setColSpan(int cspan) {
		TableRow.LayoutParams tvp = new TableRow.LayoutParams(this.getLayoutParams().width,
				LayoutParams.FILL_PARENT, 1.0f);
		tvp.span = cspan;
		this.setLayoutParams(tvp);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The index is reduced modulo 10, so a cell at index 12 is styled as column 2 for the
		// parity and first/last checks.
		int colIndex = getCellIndex() % 10;
		int rowIndex = ((TableRowElement) (this.getParent())).getRowIndex();
		TableElement tbl = (TableElement)this.getParent().getParent();
		try {
			tbl.getTheme().setCellStyle(this, canvas, rowIndex, colIndex);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean value = true;
		// While the flag is set, the event is consumed here and never reaches child views.
		if (!EditorActivity.isTCEnabled) {
			if (ev.getAction() == MotionEvent.ACTION_UP) {
				TableElement tele = (TableElement) this.getParent().getParent();
				
				// The previous selection layer is cleared and hidden before a new one for this
				// table and cell replaces it in the static field.
				if(EditorActivity.tableSelectionLayer != null) {
					EditorActivity.tableSelectionLayer.removeAllViews();
					EditorActivity.tableSelectionLayer.hide();
				}
				EditorActivity.tableSelectionLayer = new TableSelection(this.getContext(), tele, this);
				EditorActivity.editorLayer.addView(EditorActivity.tableSelectionLayer);
				try {
					EditorActivity.tableSelectionLayer.show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			value = super.dispatchTouchEvent(ev);
		}
		return value;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Log.v("writer","ontouch of tablecell called");
		// Returning false leaves the event unconsumed.
		return false;
	}
	public void setBgColor(String color) {
		mBgColor = color;
	}
	public String getBgColor() {
		return mBgColor;
	}

}
