/*
 * Paints a table cell's background and four borders onto its canvas from style property maps keyed
 * by position. setCellStyle picks the maps in cellProps whose position rule matches the cell and
 * applies each in turn, so later matches paint over earlier ones. Each application fills the
 * background from the cell's own colour or the map's. It then draws every border with the cell's
 * override or the map's value, defaulting to nothing visible.
 */
package com.zoho.writer.android.adapter;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Hashtable;

import org.json.JSONException;

public class TableTheme {
	private static final String TAG = "MyApp";
	private Paint paint = new Paint();
	/**
	 * Maps position keys such as "or" or "lc" to Hashtables of style properties; border entries
	 * must be Integer and background-color a string Color.parseColor accepts, or the casts and
	 * parsing throw.
	 */
	public Hashtable cellProps =new Hashtable();
	public void setCellStyle(TableCellElement cell, Canvas canvas,int rowIndex,int cellIndex) throws JSONException {
		
		//apply theme styles
		TableElement table = (TableElement)cell.getParent().getParent();
		TableRowElement row = (TableRowElement)cell.getParent();
		int cols = row.getChildCount();
		// One less than the child count: with 5 children, the "lr" rule matches the row at index
		// 3.
		int rows = table.getChildCount() -1;
		
		// The order sets precedence: row parity, column parity, first column, last column, first
		// row, last row, each painting over the one before. A missing key gives null props, which
		// still draws borders, so only the cell's own overrides show.
		if((rowIndex+1)%2 == 1) {
			setAllStylesFromProperties((Hashtable) cellProps.get("or"), canvas, cell);
		}
		if((rowIndex+1)%2 == 0) {
			setAllStylesFromProperties((Hashtable) cellProps.get("er"), canvas, cell);
		}
	
		if((cellIndex+1)%2 == 1) {
			setAllStylesFromProperties((Hashtable) cellProps.get("oc"), canvas, cell);
		}
		if((cellIndex+1)%2 == 0) {
			setAllStylesFromProperties((Hashtable) cellProps.get("ec"), canvas, cell);
		}
		if(cellIndex+1 == 1) {
			setAllStylesFromProperties((Hashtable) cellProps.get("fc"), canvas, cell);
		}
		if(cellIndex+1 == cols) {
			setAllStylesFromProperties((Hashtable) cellProps.get("lc"), canvas, cell);
		}
		if(rowIndex+1 == 1) {
			setAllStylesFromProperties((Hashtable) cellProps.get("fr"), canvas, cell);
		}
		if(rowIndex+1 == rows) {
			setAllStylesFromProperties((Hashtable) cellProps.get("lr"), canvas, cell);
		}
	}
	
	@Override
	public String toString() {
		return cellProps.toString();
	}
	private void setAllStylesFromProperties(Hashtable props, Canvas canvas,
			TableCellElement cell) throws JSONException {
		
		//fill bgcolor
		if ((props!=null && props.containsKey("background-color")) || cell.getBgColor() != null) {
			
				// If props is null this branch is reached only when the cell has its own colour,
				// so the ternary below never reads null props.
				Paint myPaint = new Paint();
				// The cell's colour wins over the theme's.
				myPaint.setColor(Color.parseColor(cell.getBgColor()==null?(String)props.get("background-color"):cell.getBgColor()));
				canvas.drawRect(0, 0, cell.getWidth(), cell.getHeight(),
						myPaint);
			}
		int color = 0;
		int size = 0;
		// draw borders
		
		// top-border
		// color
		if(cell.border_top_color == -2) {
			// -2 marks an unset cell colour, while -1 here would be opaque white.
			color = (props!=null && props.containsKey("border-top-color")) ? (Integer)props.get("border-top-color") : 0;
		} else {
			color = cell.border_top_color;
		}
		// width
		if(cell.border_top_width == -1) {
			size = props!=null && props.containsKey("border-top-width")? (Integer)props.get("border-top-width"):0;
		} else {
			size = cell.border_top_width;
		}
		// Side numbers: 0 top, 1 right, 2 bottom, 3 left.
		setBorder(canvas, cell, 0, color, size, Paint.Style.FILL);
		
		// right-border
		// color
		if(cell.border_right_color == -2) {
			color = props!=null && props.containsKey("border-right-color")? (Integer)props.get("border-right-color"):0;
		} else {
			color = cell.border_right_color;
		}
		// width
		if(cell.border_right_width == -1) {
			size = props!=null && props.containsKey("border-right-width")? (Integer)props.get("border-right-width"):0;
		} else {
			size = cell.border_right_width;
		}
		setBorder(canvas, cell, 1, color, size, Paint.Style.FILL);
		
		// bottom-border
		// color
		if(cell.border_bottom_color == -2) {
			color = props!=null && props.containsKey("border-bottom-color")? (Integer)props.get("border-bottom-color"):0;
		} else {
			color = cell.border_bottom_color;
		}
		// width
		if(cell.border_bottom_width == -1) {
			size = props!=null && props.containsKey("border-bottom-width")? (Integer)props.get("border-bottom-width"):0;
		} else {
			size = cell.border_bottom_width;
		}
		setBorder(canvas, cell, 2, color, size, Paint.Style.FILL);
		
		// left-border
		// color
		if(cell.border_left_color == -2) {
			color = props!=null && props.containsKey("border-left-color")? (Integer)props.get("border-left-color"):0;
		} else {
			color = cell.border_left_color;
		}
		// width
		if(cell.border_left_width == -1) {
			size = props!=null && props.containsKey("border-left-width")? (Integer)props.get("border-left-width"):0;
		} else {
			size = cell.border_left_width;
		}
		setBorder(canvas, cell, 3, color, size, Paint.Style.FILL);
		
		
	}
	private void setBorder(Canvas canvas, TableCellElement cell, int side,
			int color, int size, Paint.Style style) {
		// The paint is shared across calls, so style, colour and width are all reset here each
		// time.
		paint.setStyle(style);
		// A zero width forces a transparent colour, because a zero stroke would otherwise draw a
		// one-pixel hairline.
		paint.setColor(size==0?0:color);
		// The stroke is centred on the cell edge, so half of it falls beyond the cell's bounds;
		// size 2 gives a 4-pixel stroke with about 2 pixels inside.
		paint.setStrokeWidth(size * 2);
		switch (side) {
		case 0:
			canvas.drawLine(0, 0, cell.getWidth(), 0, paint);
			break;
		case 1:
			canvas.drawLine(cell.getWidth(), 0, cell.getWidth(),
					cell.getHeight(), paint);
			break;
		case 2:
			canvas.drawLine(0, cell.getHeight(), cell.getWidth(),
					cell.getHeight(), paint);
			break;
		case 3:
			canvas.drawLine(0, 0, 0,
					cell.getHeight(), paint);
			break;
		}
	}
}
