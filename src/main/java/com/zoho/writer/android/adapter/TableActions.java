package com.zoho.writer.android.adapter;

import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.EditText;

import com.zoho.writer.android.activity.EditorActivity;
import com.zoho.writer.android.model.DocUtil;
import com.zoho.writer.android.model.Op;
import com.zoho.writer.android.util.AndroidGlobalVariables;
import com.zoho.writer.android.util.CommonUtils;
import com.zoho.writer.android.util.ExecCmd;
import com.zoho.writer.android.util.ZTimer;

import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TableActions
{
	/**
	 * When this timer finishes, it takes the EditText in the first cell of the first row of the
	 * selected table and sends it an ACTION_DOWN and then an ACTION_UP at (0,0), which acts as a
	 * tap on that field.
	 */
	public static ZTimer focusEditText = new ZTimer(1000)
	{
		@Override
		public void onFinish()
		{
			EditText ed = (EditText)((TableCellElement)((TableRowElement)TableSelection.getSelectedTableElement().getChildAt(0)).getChildAt(0)).getChildAt(0);
			ed.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
			ed.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
		}
		
	};
	
	/**
	 * When this timer finishes, it sends an ACTION_UP to the EditText in the second cell of the
	 * first row of the table that holds the current EditText. The edit methods start it after they
	 * place the cursor.
	 */
	public static ZTimer hideCursor = new ZTimer(500)
	{
		@Override
		public void onFinish()
		{
			try
			{
				int cursor_start = AndroidGlobalVariables.getCursorStart();
				DocUtil.getTableStart(cursor_start);
				// Climbs three parents from the current EditText (cell, row, table) and then goes
				// down to child 1 of row 0. Any failure in this walk, such as a missing cell, is
				// caught below and printed.
				EditText ed = (EditText)((TableCellElement)((TableRowElement) ((TableElement) AndroidGlobalVariables.getCurrentEditText().getParent().getParent().getParent()).getChildAt(0)).getChildAt(1)).getChildAt(0);
				MotionEvent motionEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis() + 100, MotionEvent.ACTION_UP, 0, 0, 0);
				ed.dispatchTouchEvent(motionEvent);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * When this timer finishes, it rebuilds the selection overlay. The old layer is emptied and
	 * hidden before a new TableSelection for the current table and cell replaces it in the editor
	 * layer.
	 */
	public static ZTimer resetSelectionLayer = new ZTimer(500)
	{
		@Override
		public void onFinish()
		{
			if(EditorActivity.tableSelectionLayer != null)
			{
				EditorActivity.tableSelectionLayer.removeAllViews();
				EditorActivity.tableSelectionLayer.hide();
			}
			EditorActivity.tableSelectionLayer = new TableSelection(EditorActivity.getActivity(), TableSelection.getSelectedTableElement(), TableSelection.getSelectedCellElement());
			EditorActivity.editorLayer.addView(EditorActivity.tableSelectionLayer);
			try
			{
				EditorActivity.tableSelectionLayer.show();
			}
			catch (JSONException e)
			{	
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Inserts a row after row rowIdx (0-based) and sends it through ExecCmd as "insrowafter". The
	 * new row has as many cells as the selected row's view has children. Each cell gets an equal
	 * share of the table width and a copy of the paragraph style at the cursor.
	 */
	public static void insertRowAfter(int rowIdx) throws Exception 
	{
		int cursor_start = AndroidGlobalVariables.getCursorStart();
		TableCellElement curr_cell = TableSelection.getSelectedCellElement();
		TableRowElement curr_row = (TableRowElement) curr_cell.getParent();
		int cell_count = curr_row.getChildCount();
		
		int curr_rowStart = getSelectedRowStart(rowIdx);
		int curr_rowEnd = DocUtil.getRowEnd(curr_rowStart + 1);
		
		Stack<String> msg = new Stack<String>();
		JSONObject rowStyles = new JSONObject();
		// rowEndKeys is read before "type" is added to rowStyles, so it holds only the keys
		// present at this point.
		JSONArray rowEndKeys = CommonUtils.getStyleKeyNames(rowStyles);//styles to remove
		
		int colCount = getColCount();
		int tableStart = DocUtil.getTableStart(cursor_start);
		JSONObject tableStyles = DocUtil.getFormatAt(tableStart);
		// The table width must be a string containing "in", such as "6.0in", or substring(0, -1)
		// throws. Example: "6.0in" with 3 columns gives 6.0 / 3 = 2.0, which is stored below as
		// "2.0in".
		String table_wid = (String)tableStyles.get("wid");
		int last_idx = table_wid.indexOf("in");
		float wid = Float.parseFloat(table_wid.substring(0, last_idx)) / colCount;
		
		String s = "\u0012";
		rowStyles.put("type", "row");
		// The first entry positions the edit at the end of the selected row, so the new row marker
		// lands right after that row.
		msg.push("{'r':"+curr_rowEnd+"},{'as':{'start':"+rowStyles+"}},{'is':'"+s+"'},{'as':{'end':"+rowEndKeys+"}}");
		// Each new cell adds two entries: a cell marker styled with width and type, then a newline
		// styled with the paragraph style. Both are closed by end entries that list their keys.
		for(int i=1;i<=cell_count;i++)
		{
			JSONObject cellStyles =  new JSONObject();
			cellStyles.put("wid", wid+"in");
			
			JSONObject paraFormat = DocUtil.getParaStyle(cursor_start);
			JSONObject pStyle = CommonUtils.cloneJsonObject(paraFormat);//styles to add
			JSONArray endKeys = CommonUtils.getStyleKeyNames(pStyle);//styles to remove
			// cellEndKeys is read before "type" is put, so it lists only "wid".
			JSONArray cellEndKeys = CommonUtils.getStyleKeyNames(cellStyles);
			
			cellStyles.put("type", "cell");
			s = "\u001c";
			msg.push("{'as':{'start':"+cellStyles+"}},{'is':'"+s+"'},{'as':{'end':"+cellEndKeys+"}}");
			s = "\n";
			msg.push("{'as':{'start':"+pStyle+"}},{'is':'"+s+"'},{'as':{'end':"+endKeys+"}}");
		}
		// Places the cursor one past the selected row's marker. The call comes before exec so the
		// command runs with this position.
		Op.fillCursorPos(curr_rowStart + 1, curr_rowStart + 1);
		// Stack.toString joins the entries as "[a, b, ...]". Because each entry is itself a
		// comma-separated list of objects, the result reads as one flat array.
		ExecCmd.exec("insrowafter", msg.toString());
	}

	/**
	 * Builds the same row as insertRowAfter, but positions it at the selected row's own marker so
	 * the new row comes before it. The command name is "insrowbefore".
	 */
	public static void insertRowBefore(int rowIdx) throws Exception 
	{
		TableCellElement curr_cell = TableSelection.getSelectedCellElement();
		TableRowElement curr_row = (TableRowElement) curr_cell.getParent();
		int cell_count = curr_row.getChildCount();
		int curr_rowStart = getSelectedRowStart(rowIdx);
		DocUtil.getRowEnd(curr_rowStart+1);
	
		Stack<String> msg = new Stack<String>();
		JSONObject rowStyles = new JSONObject();
		JSONArray rowEndKeys = CommonUtils.getStyleKeyNames(rowStyles);//styles to remove
		
		int cursor_start = AndroidGlobalVariables.getCursorStart();
		int colCount = getColCount();
		int tableStart = DocUtil.getTableStart(cursor_start);
		JSONObject tableStyles = DocUtil.getFormatAt(tableStart);
		String table_wid = (String)tableStyles.get("wid");
		int last_idx = table_wid.indexOf("in");
		float wid = Float.parseFloat(table_wid.substring(0, last_idx)) / colCount;
		
		String s = "\u0012";
		rowStyles.put("type", "row");
		msg.push("{'r':"+curr_rowStart+"},{'as':{'start':"+rowStyles+"}},{'is':'"+s+"'},{'as':{'end':"+rowEndKeys+"}}");
		for (int i = 1; i <= cell_count; i++)
		{
			JSONObject cellStyles =  new JSONObject();
			cellStyles.put("wid", wid+"in");
			
			JSONObject paraFormat = DocUtil.getParaStyle(cursor_start);
			JSONObject pStyle = CommonUtils.cloneJsonObject(paraFormat);//styles to add
			JSONArray endKeys = CommonUtils.getStyleKeyNames(pStyle);//styles to remove
			JSONArray cellEndKeys = CommonUtils.getStyleKeyNames(cellStyles);
		
			
			cellStyles.put("type", "cell");
			s = "\u001c";
			msg.push("{'as':{'start':"+cellStyles+"}},{'is':'"+s+"'},{'as':{'end':"+cellEndKeys+"}}");
			s = "\n";
			msg.push("{'as':{'start':"+pStyle+"}},{'is':'"+s+"'},{'as':{'end':"+endKeys+"}}");
		}
		// The cursor goes two past the old row start, because the inserted row marker now sits in
		// front of it.
		Op.fillCursorPos(curr_rowStart + 2, curr_rowStart + 2);
		ExecCmd.exec("insrowbefore", msg.toString());
		
	}

	/**
	 * Adds a column after column colIdx. Every cell in every row is restyled to width / (colCount
	 * + 1), for example "6.0in" with 2 columns gives 2.0in. In each row, a new cell marker and
	 * paragraph are inserted at the end of cell colIdx.
	 */
	public static void insertColAfter(int colIdx) throws Exception
	{
		int cursor_start = AndroidGlobalVariables.getCursorStart();
		int cell_end;
		int tableStart = DocUtil.getTableStart(cursor_start);
		int tableEnd = DocUtil.getTableEnd(cursor_start);
		int curr_cell_idx = colIdx;
		StringBuilder content = DocUtil.getContentString();
		Boolean fillCursor = false;

		int colCount = getColCount();
		JSONObject tableStyles = DocUtil.getFormatAt(tableStart);
		String table_wid = (String)tableStyles.get("wid");
		int last_idx = table_wid.indexOf("in");
		float wid = Float.parseFloat(table_wid.substring(0, last_idx)) / (colCount + 1);
		
		// The outer scan stops only at row markers. The inner scan visits that row's cells through
		// rowEnd inclusive, and the i assignment below resumes the outer loop at rowEnd.
		for(int i = tableStart; i < tableEnd; i++)
		{
			char c = content.charAt(i);
			
			if(c == '\u0012')//if starting row
			{
				int rowEnd = DocUtil.getRowEnd(i + 1);
				int cell_count = 0;
				
				for(int j = i + 1; j <=rowEnd; j++)
				{
					if(content.charAt(j) == '\u001c') // if starting cell
					{
						cell_count++;
						Stack<String> msg = new Stack<String>();
						JSONObject cellStyles = DocUtil.getFormatAt(j);
						cellStyles.put("wid", wid+"in");
						JSONArray cellEndKeys = CommonUtils.getStyleKeyNames(cellStyles);
						
						// cell_count is 1-based after the increment, so subtracting one compares
						// it with the 0-based colIdx.
						if(cell_count - 1 == curr_cell_idx) // if current cell
						{
							cell_end = DocUtil.getCellEnd(j);
							JSONObject paraFormat = DocUtil.getParaStyle(cursor_start);
							JSONArray endKeys = CommonUtils.getStyleKeyNames(paraFormat);
							JSONObject pStyle = CommonUtils.cloneJsonObject(paraFormat);
							String s = "\u001c";
							msg.push("{'r':"+cell_end+"},{'as':{'start':"+cellStyles+"}},{'is':'"+s+"'},{'as':{'end':"+cellEndKeys+"}}");
							s = "\n";
							msg.push("{'as':{'start':"+pStyle+"}},{'is':'"+s+"'},{'as':{'end':"+endKeys+"}}");
							// Only the first matched row sets the cursor and starts hideCursor.
							// Later rows just add their cells.
							if (!fillCursor)
							{
								Op.fillCursorPos(cell_end, cell_end + 1);//for using retain cell
								fillCursor = true;
								hideCursor.start();
							}
						}
						else // other cells
						{
							// Cells other than the target only have their style reapplied over one
							// character at their marker.
							msg.push("{'r':"+j+"},{'as':{'start':"+cellStyles+"}},{'r':1},{'as':{'end':"+cellEndKeys+"}}");
						}
						
						JSONArray clientMsg = new JSONArray(msg.toString());
						// Each cell's entries are processed at once, and everything is sent once
						// after the scan.
						Op.processMessage(clientMsg);
					}
				}
				i = rowEnd - 1;
			}
		}
		Op.sendMessage();
		resetSelectionLayer.start();
	}

	/**
	 * Adds a column before column colIdx, with the same width rule and row scan as insertColAfter.
	 * The new cell goes just before the target cell's marker.
	 */
	public static void insertColBefore(int colIdx) throws Exception
	{
		int cursor_start = AndroidGlobalVariables.getCursorStart();
		int retain_start;
		int tableStart = DocUtil.getTableStart(cursor_start);
		int tableEnd = DocUtil.getTableEnd(cursor_start);
		int curr_cell_idx = colIdx;
		
		int colCount = getColCount();
		JSONObject tableStyles = DocUtil.getFormatAt(tableStart);
		String table_wid = (String)tableStyles.get("wid");
		int last_idx = table_wid.indexOf("in");
		float wid = Float.parseFloat(table_wid.substring(0, last_idx)) / (colCount + 1);
		
		StringBuilder content = DocUtil.getContentString();
		Boolean fillCursor = false;
		
		for (int i = tableStart; i < tableEnd; i++) 
		{
			char c = content.charAt(i);
			if (c == '\u0012')// if starting row
			{
				int rowEnd = DocUtil.getRowEnd(i + 1);
				int cell_count = 0;

				for (int j = i + 1; j <= rowEnd; j++) 
				{
					if (content.charAt(j) == '\u001c') // if starting cell
					{
						cell_count++;
						Stack<String> msg = new Stack<String>();
						JSONObject cellStyles = DocUtil.getFormatAt(j);
						cellStyles.put("wid", wid+"in");
						JSONArray cellEndKeys = CommonUtils.getStyleKeyNames(cellStyles);
						
						if(cell_count - 1 == curr_cell_idx) // if current cell
						{
							// For a column other than the first, the insertion point is the end of
							// the previous cell, found from two characters before the target
							// marker. For column 0 it is the target marker itself.
							if(curr_cell_idx != 0)
								{
									retain_start = DocUtil.getCellEnd(j - 2);
								}
							else
							{
								retain_start = j;
							}
							
							JSONObject paraFormat = DocUtil.getParaStyle(cursor_start);
							JSONArray endKeys = CommonUtils.getStyleKeyNames(paraFormat);
							JSONObject pStyle = CommonUtils.cloneJsonObject(paraFormat);
							String s = "\u001c";
							msg.push("{'r':"+retain_start+"},{'as':{'start':"+cellStyles+"}},{'is':'"+s+"'},{'as':{'end':"+cellEndKeys+"}}");
							s = "\n";
							msg.push("{'as':{'start':"+pStyle+"}},{'is':'"+s+"'},{'as':{'end':"+endKeys+"}}");
							if(!fillCursor)
							{
								Op.fillCursorPos(retain_start + 1, retain_start + 1);
								fillCursor = true;
								hideCursor.start();
							}
						}
						else // other cells
						{
							msg.push("{'r':"+j+"},{'as':{'start':"+cellStyles+"}},{'r':1},{'as':{'end':"+cellEndKeys+"}}");
						}
						JSONArray clientMsg = new JSONArray(msg.toString());
						Op.processMessage(clientMsg);
					}
				}
				i = rowEnd - 1;
			}
		}
		Op.sendMessage();
		resetSelectionLayer.start();
	}

	/**
	 * Deletes row rowIdx (0-based). If the table's view has only one row, the whole table is
	 * deleted instead. The overlay is rebuilt in both cases.
	 */
	public static void delrow(int rowIdx) throws Exception
	{
		TableCellElement curr_cell = TableSelection.getSelectedCellElement();
		TableRowElement curr_row = (TableRowElement) curr_cell.getParent();
		TableElement curr_table = (TableElement) curr_row.getParent();
		if (curr_table.getChildCount() == 1)// deleting if only row
		{
			delTable();
		}
		else 
		{
			int cursor_start = AndroidGlobalVariables.getCursorStart();
			int row_start = DocUtil.getRowStart(cursor_start);
			DocUtil.getRowEnd(cursor_start);
			int curr_rowStart = getSelectedRowStart(rowIdx);
			int curr_rowEnd = DocUtil.getRowEnd(curr_rowStart + 1);
			String dsOp = DocUtil.deleteContent(curr_rowStart, curr_rowEnd);
			JSONArray clientMsg = new JSONArray(dsOp);
			// The cursor goes one past the start of the row the cursor was in, not the deleted
			// row.
			Op.fillCursorPos(row_start+1, row_start+1);
			// The caret is hidden before processing, and hideCursor later sends its touch event.
			AndroidGlobalVariables.getCurrentEditText().setCursorVisible(false);
			Op.processMessage(clientMsg);
			Op.sendMessage();
			hideCursor.start();
		}
		resetSelectionLayer.start();
	}

	/**
	 * Deletes column colIdx by removing that cell's range in each row. When the table's view has a
	 * single row, the whole table is deleted instead of one column.
	 */
	public static void delcol(int colIdx) throws Exception
	{
		int cursor_start = AndroidGlobalVariables.getCursorStart();
		int cell_start, cell_end;
		int tableStart = DocUtil.getTableStart(cursor_start);
		int tableEnd = DocUtil.getTableEnd(cursor_start);
		TableCellElement curr_cell = TableSelection.getSelectedCellElement();
		TableRowElement curr_row = (TableRowElement) curr_cell.getParent();
		TableElement curr_table = (TableElement) curr_row.getParent();
		Boolean fillCursor = false;
		if (curr_table.getChildCount() == 1) // deleting if only one row
		{
			delTable();
		}
		else
		{
			int curr_cell_idx = colIdx;
			StringBuilder content = DocUtil.getContentString();

			for (int i = tableStart; i < tableEnd; i++) 
			{
				char c = content.charAt(i);
				if (c == '\u0012')// if starting row
				{
					int rowEnd = DocUtil.getRowEnd(i + 1);
					int cell_count = 0;

					for (int j = i + 1; j <= rowEnd; j++) 
					{
						if (content.charAt(j) == '\u001c') // if starting cell
						{
							cell_count++;
							// Only the cell whose 0-based position in its row equals colIdx is
							// deleted. Each deletion is processed as soon as it is found, and the
							// changes are sent once after the scan.
							if (cell_count - 1 == curr_cell_idx)// if current cell 
							{
								cell_start = j;
								cell_end = DocUtil.getCellEnd(j);
								String dsOp = DocUtil.deleteContent(cell_start, cell_end);
								JSONArray clientMsg = new JSONArray(dsOp);
								if (!fillCursor)
								{
									Op.fillCursorPos(cell_start+1, cell_start+1);
									fillCursor = true;
									hideCursor.start();
								}
								Op.processMessage(clientMsg);
							}
						}
					}
					i = rowEnd - 1;
				}
			}
			Op.sendMessage();
		}
		resetSelectionLayer.start();
	}

	/**
	 * Deletes the range from the table's start to its end and puts the cursor one character before
	 * where the table began. EditorActivity.tableSelectionLayer must be non-null here, because its
	 * views are cleared without a check.
	 */
	public static void delTable() throws Exception
	{
		TableSelection.getSelectedCellElement();
		int cursor_start = AndroidGlobalVariables.getCursorStart();
		int table_start = DocUtil.getTableStart(cursor_start);
		int table_end = DocUtil.getTableEnd(cursor_start);
		String dsOp = DocUtil.deleteContent(table_start, table_end);
		JSONArray clientMsg = new JSONArray(dsOp);
		Op.processMessage(clientMsg);
		Op.fillCursorPos(table_start - 1, table_start - 1);
		Op.sendMessage();
		EditorActivity.tableSelectionLayer.removeAllViews();
	}

	/**
	 * Applies a theme by styling one character at the table's start with "theme" and "type". Only
	 * Op.processMessage is called here; Op.sendMessage is not.
	 */
	public static void applyThemes(String themeName) throws Exception
	{
		TableSelection.getSelectedTableElement();
		int cursor_start = AndroidGlobalVariables.getCursorStart();
		int table_start = DocUtil.getTableStart(cursor_start);
		DocUtil.getTableEnd(cursor_start);
		Stack<String> msg = new Stack<String>();
		
		JSONObject tableStyles = new JSONObject();
		tableStyles.put("theme", themeName);
		tableStyles.put("type", "table");
		JSONArray tableEndKeys = CommonUtils.getStyleKeyNames(tableStyles);
		msg.push("{'r':"+table_start+"},{'as':{'start':"+tableStyles+"}},{'r':1},{'as':{'end':"+tableEndKeys+"}}");
		JSONArray clientMsg = new JSONArray(msg.toString());
		Op.processMessage(clientMsg);
	}

	/**
	 * Counts the cell markers from the start to the end of the cursor's row, both ends included. A
	 * row with three cell markers returns 3.
	 */
	public static int getColCount() throws Exception
	{
		int cursor_start = AndroidGlobalVariables.getCursorStart();
		int rowStart = DocUtil.getRowStart(cursor_start);
		int rowEnd = DocUtil.getRowEnd(cursor_start);
		int cell_count = 0;
		StringBuilder content = DocUtil.getContentString();
		for(int i = rowStart; i <= rowEnd; i++)
		{
			if(content.charAt(i) == '\u001c')
			{
				cell_count++;
			}
		}
		return cell_count;
	}
	
	/**
	 * Example: widthPixels 2160, xdpi 400 give 2160 / 400 = 5.4in. The margin is 5.4 *
	 * 2.2 / 8.5 ≈ 1.398, so 2 columns get about 2.001in each.
	 */
	public static String getCellWidth(int cols) 
	{
		DisplayMetrics metrics = new DisplayMetrics();
		EditorActivity.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		float absoluteWidthInPx = metrics.widthPixels;
		float deviceDensity = metrics.density;
		float actualWidth = absoluteWidthInPx;
		float physicalPixelPerInchX = metrics.xdpi;
		// xdpi is physical pixels per inch across the screen, so this division gives the screen
		// width in inches.
		float widthInInches = actualWidth / physicalPixelPerInchX;
		float margin = (float) ((widthInInches * 2.2) / 8.5);
		// The result carries the "in" suffix, the same format that the edit methods parse from a
		// table's "wid". A cols value of 0 makes the float division give Infinity.
		return (widthInInches - margin) / cols +"in";
	}
	
	/**
	 * Returns the content position of row marker number idx + 1 in the cursor's table, so idx is
	 * 0-based. For example, idx 1 finds the second marker. If there are fewer rows, it returns 0.
	 */
	public static int getSelectedRowStart(int idx) throws Exception
	{
		int cursor_start = AndroidGlobalVariables.getCursorStart();
		int curr_table_start = DocUtil.getTableStart(cursor_start);
		int curr_table_end = DocUtil.getTableEnd(cursor_start);
		int row_count = 0, row_start = 0;
		for(int i = curr_table_start; i < curr_table_end; i++)
		{
			if(DocUtil.getCharAt(i) == '\u0012')//if starting row
			{
				row_count++;
				if(row_count == idx + 1)
				{
					row_start = i;
					break;
				}
			}
		}
		return row_start;
	}
	
	/**
	 * Finds the first row from two characters past the table start, then returns the position of
	 * cell marker number colIdx + 1 in that row. It returns 0 when the row has fewer cells. The
	 * row end is excluded from the scan.
	 */
	public static int getSelectedColStart(int colIdx) throws Exception
	{
		int cursor_start = AndroidGlobalVariables.getCursorStart();
		int curr_table_start = DocUtil.getTableStart(cursor_start);
		int first_row_start = DocUtil.getRowStart(curr_table_start + 2);
		int first_row_end = DocUtil.getRowEnd(first_row_start + 1);
		int cell_count = 0 , cell_start = 0;
		for(int i = first_row_start; i < first_row_end; i++)
		{
			if(DocUtil.getCharAt(i) == '\u001c')//if starting cell
			{
				cell_count++;
				if(cell_count == colIdx + 1)
				{
					cell_start = i;
					break;
				}
			}
		}
		return cell_start;
	}

	/**
	 * Counts row markers from the table start up to, but not including, the cursor, and subtracts
	 * one to get a 0-based index. A cursor before the first row marker gives -1.
	 */
	public static int getCurrRowIdx() throws Exception
	{
		int cursor_start = AndroidGlobalVariables.getCursorStart();
		int curr_table_start = DocUtil.getTableStart(cursor_start);
		int row_count = 0;
		for(int i = curr_table_start ; i< cursor_start; i++)
		{
			if(DocUtil.getCharAt(i) == '\u0012')
			{
				row_count++;
			}
		}
		return row_count - 1;

	}
	
	/**
	 * Counts cell markers from the cursor's row start up to the cursor and subtracts one. A cursor
	 * inside the second cell counts 2 markers and returns 1.
	 */
	public static int getCurrColIdx() throws Exception
	{
		int cursor_start = AndroidGlobalVariables.getCursorStart();
		int curr_row_start = DocUtil.getRowStart(cursor_start);
		int cell_count = 0;
		for(int i = curr_row_start ; i< cursor_start; i++)
		{
			if(DocUtil.getCharAt(i) == '\u001c')
			{
				cell_count++;
			}
		}
		return cell_count - 1;
	}
}
