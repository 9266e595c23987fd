/*
 * Converts a sequence of recorded spreadsheet actions, each a JSON object whose integer "a"
 * selects the action, into the text of a VBA Sub. record() is the entry point: it ignores
 * unsupported codes, treats 163 and 164 as undo and redo by moving text chunks between contentList
 * and undoList, and otherwise builds one chunk from selection statements plus action statements,
 * pushes it, and reloads the anchor position from the action's first range. getContent() wraps the
 * surviving chunks between a Sub header and an End Sub footer. The generated text depends on state
 * carried between calls: the active sheet name, the sheet-name cache, the anchor position and the
 * last-emitted selection JSON. Calls must therefore arrive in the order the actions happened.
 */
package com.adventnet.zoho.websheet.model;

import com.adventnet.zoho.websheet.model.util.CellUtil;
import com.adventnet.zoho.websheet.model.util.Utility;
import com.zoho.sheet.util.ClientUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * Holds the recording state for a single macro; each record() call reads and updates fields that
 * the next call depends on.
 */
public class MacroRecorder {

	/**
	 * Anchor of the last recorded selection; relative scripts subtract startRow and startCol to
	 * turn absolute positions into ActiveCell offsets.
	 */
	int startRow;
	int endRow;
	int startCol;
	int endCol;
	/**
	 * Set with the range bounds by resetSelections and clearPosition.
	 */
	int column;
	int row;

	/**
	 * Sheet the generated macro is on at this point; sheet selections are emitted only for names
	 * that differ from it, and a rename updates it.
	 */
	String activeSheetName;

	String macroName;
	String macroComments;
	/**
	 * When true, selections, formulas and sort keys are written relative to ActiveCell instead of
	 * as fixed A1 references.
	 */
	boolean isRelativeReference;

	/**
	 * contentList keeps one chunk per recorded action, in order; undoList keeps chunks removed by
	 * undo so redo can restore them, and recording a new action does not clear it.
	 */
	ArrayList<StringBuffer> contentList, undoList;

	/**
	 * Maps an associated sheet name to its display name; entries are filled on first lookup from
	 * the workbook and rewritten when a sheet is renamed.
	 */
	Map<String, String> sheetMap;

	/**
	 * STARTLINE begins each emitted statement on a new line with a four-space indent; SUBLINE is
	 * that indent without the newline, used to nest a line one level deeper.
	 */
	static final String STARTLINE = "\n    ";
	static final String SUBLINE = STARTLINE.substring(1);
	/**
	 * Newline followed by the VBA comment apostrophe and an indent.
	 */
	static final String COMMENTSTART = "\n'  ";

	/**
	 * Action codes that record() drops entirely; code 191 is dropped there as well.
	 */
	static final ArrayList<Integer> UNSUPPORTED_ACTIONS = new ArrayList<Integer>(Arrays.asList(
			162, 196, 230, 235, 231, 236, 232, 233, 234, 260, 262, 261, 238, 752,
			780, 781, 239, 240, 680, 681, 682, 683, 684, 686, 687, 691, 692, 693));

	/**
	 * Codes for which getSelectionBuffer writes no range selection; the sheet list below is a
	 * subset, so those codes also skip sheet selection.
	 */
	static final ArrayList<Integer> EXCLUDE_RANGE_SELECTIONS = new ArrayList<Integer>(Arrays.asList(
			137, 139, 138, 768, 104, 101, 100, 102, 75, 73, 74, 650, 1122));

	static final ArrayList<Integer> EXCLUDE_SHEET_SELECTIONS = new ArrayList<Integer>(Arrays.asList(
			137, 139, 138, 768, 104, 101, 100, 102));

	/**
	 * Every listed key must be present; the json-lib getters throw on a missing key. Both chunk
	 * lists start empty.
	 */
	public MacroRecorder(JSONObject macroJSON, String macroComments) {
		this.macroName = macroJSON.getString("mn");
		this.macroComments = macroComments;
		this.startRow = macroJSON.getInt("sr");
		this.startCol = macroJSON.getInt("sc");
		this.endRow = macroJSON.getInt("er");
		this.endCol = macroJSON.getInt("ec");
		this.row = macroJSON.getInt("r");
		this.column = macroJSON.getInt("c");
		this.activeSheetName = macroJSON.getString("sn");
		this.isRelativeReference = macroJSON.getBoolean("rr");

		this.contentList = new ArrayList<StringBuffer>();
		this.undoList = new ArrayList<StringBuffer>();

		this.sheetMap = new HashMap<String, String>();
	}

	private void setActiveSheetName(String name) {
		this.activeSheetName = name;
	}

	private String getActiveSheetName() {
		return this.activeSheetName;
	}

	private boolean isRelativeReference() {
		return this.isRelativeReference;
	}

	private void setStartRow(int startRow) {
		this.startRow = startRow;
	}

	private void setEndRow(int endRow) {
		this.endRow = endRow;
	}

	private void setStartCol(int startCol) {
		this.startCol = startCol;
	}

	private void setEndColumn(int endColumn) {
		this.endCol = endColumn;
	}

	private void setRow(int row) {
		this.row = row;
	}

	private void setColumn(int column) {
		this.column = column;
	}

	private int getStartRow() {
		return this.startRow;
	}

	private int getStartCol() {
		return this.startCol;
	}

	/**
	 * Comments are appended directly after "()" with no separator, so any comment text has to
	 * begin with its own line break to form valid VBA.
	 */
	private static StringBuffer getMacroHeader(String macroName, String comments) {
		StringBuffer header = new StringBuffer();
		header.append("Sub ").append(macroName).append("()")
				.append(comments);
		return header;
	}

	private static StringBuffer getMacroFooter() {
		StringBuffer footer = new StringBuffer();
		footer.append("\nEnd Sub");
		return footer;
	}

	/**
	 * Makes text safe inside an already opened VBA string literal: quotes are doubled, and CR and
	 * LF close the literal, concatenate Chr(13) or Chr(10), and reopen it. For example, a"b
	 * followed by a newline and c becomes a""b"& Chr(10) &"c. Null passes through unchanged.
	 */
	private static String vbaStringContent(String s) {
		if(s == null) {
			return s;
		}
		return s.replace("\"", "\"\"")
				.replace("\r", "\"& Chr(13) &\"")
				.replace("\n", "\"& Chr(10) &\"");
	}

	/**
	 * Uses only the first range of the first list as the new anchor; record calls this after
	 * pushing the chunk, so the next action's relative offsets are measured from this action's
	 * first range.
	 */
	private static void resetSelections(MacroRecorder recorder, JSONObject data) {
		JSONObject range = data.getJSONArray("rangeList").getJSONArray(0).getJSONObject(0);
		recorder.setRow(range.getInt("sr"));
		recorder.setColumn(range.getInt("sc"));
		
		recorder.setStartRow(range.getInt("sr"));
		recorder.setStartCol(range.getInt("sc"));
		recorder.setEndRow(range.getInt("er"));
		recorder.setEndColumn(range.getInt("ec"));
	}

	/**
	 * Reads only the first inner array. A range spanning rows 0 to 65535 becomes a column span,
	 * one spanning columns 0 to 255 becomes a row span, and anything else becomes a single cell or
	 * a corner-to-corner block. Returns null for an empty list.
	 */
	private String getAbsoluteRangeScript(JSONArray rangeList) {

		rangeList = rangeList.getJSONArray(0);
		int rangeListLength = rangeList.length();
		String selectString = "";
		String fn = "Range(\"";


		for(int i=0; i<rangeListLength; i++) {

			JSONObject range = rangeList.getJSONObject(i);
			
			int sr = range.getInt("sr");
			int sc = range.getInt("sc");
			int er = range.getInt("er");
			int ec = range.getInt("ec");
			 
			String stringRef;
			// A full-height range is written as columns, and this check runs before the row check,
			// so a range that is both full height and full width is written as columns.
			if ( sr == 0 && er == 65535){
			    stringRef = CellUtil.getColumnReference(sc) + ":" + CellUtil.getColumnReference(ec);
			    fn = "Columns(\"";
			}
			else{
			    if ( sc == 0 && ec == 255){
				fn = "Rows(\"";
				stringRef = CellUtil.getRowReferenceForFormula(sr) + ":" + CellUtil.getRowReferenceForFormula(er);
			    }
			    else{
				stringRef = CellUtil.getCellReference(sr, sc, false, false);
				if(sr != er || sc != ec)
				    stringRef = stringRef + ":"
					+ CellUtil.getCellReference(er, ec,  false, false) ;
			    }
			}
			selectString += stringRef + ",";
		}
		// With several areas, the Columns or Rows prefix chosen for the last range is discarded,
		// and the whole comma-separated list goes through Range.
		if( rangeListLength > 1 ) {
		    fn = "Range(\"";
		}
		if(selectString.equals("")) {
			return null;
		}
		// The substring removes the trailing comma left by the loop.
		selectString = fn + selectString.substring(0, selectString.length()-1) + "\")" + ".Select";
		return selectString;
	}

	/**
	 * Two passes. The first pass finds the smallest row and column offset of all ranges from the
	 * anchor. The second pass writes each range relative to that corner. Example: anchor (2,3) and
	 * one range (5,3)-(6,4) give rowMin 3 and colMin 0, so the prefix is ActiveCell.Offset(3,0).
	 * and the references are built from (0,0) to (1,1).
	 */
	private String getRelativeRangeScript(JSONArray rangeList) {

		rangeList = rangeList.getJSONArray(0);
		int rangeListLength = rangeList.length();
		String selectString = "";
		String fn = "Range(\"";


		// Starting values are one past the largest row and column indexes, so any real range
		// lowers them.
		int rowMin = 65536;
		int colMin = 256;
		for(int i=0; i<rangeListLength; i++) {
			JSONObject range = rangeList.getJSONObject(i);

			int sr = range.getInt("sr") - getStartRow();
			int sc = range.getInt("sc") - getStartCol();
			if(sr < rowMin )
				rowMin = sr;
			if(sc < colMin )
				colMin = sc;
		}
		// Offsets can be negative when a range lies above or to the left of the anchor; they are
		// converted back to absolute values so the second pass can subtract them.
		String selectLine = getOffsetLine(rowMin, colMin);
		rowMin = rowMin + getStartRow();
		colMin = colMin + getStartCol();

		for(int i=0; i<rangeList.length(); i++) {
			JSONObject range = rangeList.getJSONObject(i);
			
			int sr = range.getInt("sr");
			int sc = range.getInt("sc");
			int er = range.getInt("er");
			int ec = range.getInt("ec");
			String stringRef = "";
			if ( sr == 0 && er == 65535){
			    stringRef = CellUtil.getColumnReference(sc-colMin) + ":" + CellUtil.getColumnReference(ec-colMin);
			    fn = "Columns(\"";
			}
			else{
			    if ( sc == 0 && ec == 255){
				stringRef = CellUtil.getRowReferenceForFormula(sr-rowMin) + ":" + CellUtil.getRowReferenceForFormula(er-rowMin);
				fn = "Rows(\"";
			    }
			    else{
				stringRef = CellUtil.getCellReference(sr-rowMin, sc-colMin,false,false);
				if(sr != er || sc != ec)
				    stringRef = stringRef + ":"
					+ CellUtil.getCellReference(er - rowMin, ec - colMin, false, false);
				fn = "Range(\"";
			    }
			}
			selectString += stringRef + ",";
		}
		if( rangeListLength > 1 ) {
		    fn = "Range(\"";
		}
		if(selectString.equals("")) {
			return null;
		}
		selectString = fn + selectString.substring(0, selectString.length()-1) + "\")" + ".Select";
		// The prefix ends with a dot, so the result reads
		// ActiveCell.Offset(r,c).Range("...").Select, or ActiveCell.Range(...) when both offsets
		// are zero.
		selectString = selectLine + selectString;
		return selectString;
	}

	/**
	 * Example: (0,0) gives "ActiveCell."; (2,-1) gives "ActiveCell.Offset(2,-1).".
	 */
	private static String getOffsetLine(int r, int c) {
		StringBuffer strBuf = new StringBuffer();
		strBuf.append("ActiveCell.");
		if(r != 0 || c != 0) {
			strBuf.append("Offset(").append(r).append(",").append(c).append(").");
		}
		return strBuf.toString();
	}

	/**
	 * Resolves each associated name through sheetMap, or the workbook on a miss, and adds a sheet
	 * only when it differs from the active one. The active name is updated after each addition.
	 * Example: active "A" and a list resolving to "B","B" yield Sheets(Array("B")).Select. Returns
	 * null when nothing changed.
	 */
	private String getSheetSelectionScript(JSONArray sheetList, WorkbookContainer wbContainer) throws Exception {
		String selectString = "";
		String sheetName = "";
		String arrayName = "";

		sheetList = sheetList.getJSONArray(0);
		Workbook wb = wbContainer.getWorkbook(null);
		for(int i=0; i<sheetList.length(); i++) {
			arrayName = sheetList.getString(i);
			if(sheetMap.containsKey(arrayName)) {
				sheetName = sheetMap.get(arrayName);
			}
			else {
				sheetName = wb.getSheetByAssociatedName(arrayName).getName();
				sheetMap.put(arrayName, sheetName);
			}
			if(!getActiveSheetName().equals( sheetName)) {
				selectString += "\"" + vbaStringContent(sheetName) + "\",";
				setActiveSheetName(sheetName);
			}
		}
		if(selectString.equals("")) {
			return null;
		}
		selectString = "Sheets(Array(" + selectString.substring(0, selectString.length()-1) + "))" + ".Select";
		return selectString;
	}

	/**
	 * For the copy, cut and insert codes listed, ignoreCurrentSelection=true reads srcRangeList
	 * and srcSheetList, so record selects the source first. getContentBuffer then calls again with
	 * false to select the destination. Sheet selection is written before range selection because
	 * an unqualified Range acts on the active sheet.
	 */
	public StringBuffer getSelectionBuffer(JSONObject dataJSON, WorkbookContainer wbContainer, boolean ignoreCurrentSelection) throws Exception {

		JSONArray rangeList = null;
		JSONArray sheetinfoList = null;
		int action = dataJSON.getInt("a");
		switch(action){
		case 52:
		case 53:
		case 148:
		case 121:
		case 122:
		case 123:
		case 124:
			if(ignoreCurrentSelection) {
				rangeList = dataJSON.has("srcRangeList") ? dataJSON.getJSONArray("srcRangeList") : null;
				sheetinfoList = dataJSON.has("srcSheetList") ? dataJSON.getJSONArray("srcSheetList") : null;
			}
			else {
				rangeList = dataJSON.has("rangeList") ? dataJSON.getJSONArray("rangeList") : null;
				sheetinfoList = dataJSON.has("sheetList") ? dataJSON.getJSONArray("sheetList") : null;
			}	
			break;
		default:
			rangeList = dataJSON.has("rangeList") ? dataJSON.getJSONArray("rangeList") : null;
			sheetinfoList = dataJSON.has("sheetList") ? dataJSON.getJSONArray("sheetList") : null;
		}
		StringBuffer strBuffer = new StringBuffer();
		// Skipped when the sheet list's JSON text equals the last one seen; the cache is updated
		// even if the script turns out null.
		if(sheetinfoList != null && !EXCLUDE_SHEET_SELECTIONS.contains(action) && 
				!sheetinfoList.toString().equals(sheetArrayCache.toString())) {
			sheetArrayCache = sheetinfoList.toString();
			String sheetSelection = getSheetSelectionScript(sheetinfoList, wbContainer);
			if(sheetSelection != null) {
				strBuffer.append(STARTLINE);
				strBuffer.append(sheetSelection);
			}
		}

		// The same JSON-text comparison suppresses a range selection that repeats the previous
		// one, for example consecutive formatting actions on the same cells.
		if(rangeList != null && !EXCLUDE_RANGE_SELECTIONS.contains(action) && 
				!rangeList.toString().equals(rangeArrayCache.toString())) {
			rangeArrayCache = rangeList.toString();
			String rangeSelection =  isRelativeReference() ? getRelativeRangeScript(rangeList) : getAbsoluteRangeScript(rangeList);
			if(rangeSelection != null) {
				strBuffer.append(STARTLINE);
				strBuffer.append(rangeSelection);
			}
		}
		return strBuffer;
	}

	/**
	 * Last sheet and range JSON text that passed through getSelectionBuffer, shared by the source
	 * and destination calls; undo and redo leave both unchanged.
	 */
	String sheetArrayCache = "";
	String rangeArrayCache = "";
	/**
	 * Writes the statements for one action against the current selection. Unknown codes give an
	 * empty buffer. Sheet insert, move, copy and delete also zero the anchor, and copy/cut codes
	 * embed the destination selection between the cut or copy and the paste.
	 */
	private StringBuffer getContentBuffer(JSONObject dataJSON, WorkbookContainer wbContainer) throws Exception {
		StringBuffer command = new StringBuffer();
		String arrayName,  sheetName, oldSheetName, newSheetName;
		int pos;
		boolean flag;
		int action = dataJSON.getInt("a");
		switch(action) {
		case 0:
		case 51:
		case 767:
			// When the "isCSE" key is present, nothing is written for the value.
			String formula =Utility.getDecodedString(dataJSON.getString("v"));
			if( formula !=  null){
				JSONObject range = dataJSON.getJSONArray("rangeList")
										   .getJSONArray(0)
										   .getJSONObject(0);
				int x, y;
				x = range.getInt("sr");
				y = range.getInt("sc");
				if (! dataJSON.has("isCSE")) {
					// Only a value starting with "=" is rewritten as R1C1; plain values and
					// absolute mode use Formula with the text unchanged.
					if(isRelativeReference() && formula.indexOf("=") == 0) {
						// rewrite cell references as R1C1 offsets from the edited cell, skipping those inside string literals
						String regex = "([a-zA-Z]|([a-hA-H][a-zA-Z]?)|([iI][a-vA-V]))(([1-6][0-5][0-5][0-3][0-6])|([1-9][0-9][0-9][0-9])|([1-9][0-9][0-9])|([1-9][0-9])|[1-9])";
						// The pieces are the text between matched references. Each matched
						// reference is recovered as the formula text between the end of piece i
						// and the start of piece i+1, both located with indexOf.
						String refArr[] = formula.split(regex);
						int startIndex = 0;
						int endIndex = 0;
						int nextIndex;
						boolean needWrite = true;
						if(refArr.length != 0) {
							StringBuilder strBuf = new StringBuilder();
							for(int i=0; i<refArr.length; i++) {
								strBuf.append(refArr[i]);
								// A piece containing exactly one quote toggles needWrite, so
								// references after an opening quote are copied verbatim until
								// another single-quote piece closes the literal; pieces with two
								// or more quotes do not toggle.
								if(refArr[i].indexOf("\"") >= 0 && refArr[i].indexOf("\"", refArr[i].indexOf("\"")+1) < 0) {
									if(needWrite!=true)
										needWrite=true;
									else
										needWrite=false;
								}
								// endIndex reaching the formula length means no reference follows
								// this piece, so the loop ends.
								endIndex = formula.indexOf(refArr[i],startIndex) + refArr[i].length();
								if(endIndex == formula.length()) {
									break;
								}
								else if(i+1 < refArr.length)
									nextIndex = formula.indexOf(refArr[i+1],endIndex);
								else
									nextIndex = formula.length();
								// Searching the next piece from just before the reference keeps
								// indexOf from matching an earlier copy of identical text.
								startIndex = nextIndex - 1;
								if(needWrite) {
									// Element 1 is compared with the edited row and element 0 with
									// the edited column. Example: edited cell row 4, reference at
									// row 6 in the same column gives R[2]C; equal coordinates drop
									// the bracket.
									Integer[] cellPos = ClientUtils.getCellPosByLabel(formula.substring(endIndex,nextIndex).toUpperCase());
									strBuf.append("R");
									if(x != cellPos[1])
										strBuf.append("[").append(cellPos[1] - x).append("]");
									strBuf.append("C");
									if(y != cellPos[0])
										strBuf.append("[").append(cellPos[0] - y).append("]");
								}
								else 
									strBuf.append(formula.substring(endIndex,nextIndex));
							}
							command.append(STARTLINE).append("ActiveCell.FormulaR1C1=\"").append(vbaStringContent(strBuf.toString())).append("\"");
						}
						else {
							// An empty split result falls back to the plain Formula form.
							command.append(STARTLINE).append("ActiveCell.Formula=\"").append(vbaStringContent(formula)).append("\"");
						}
					}
					else {
						command.append(STARTLINE).append("ActiveCell.Formula=\"").append(vbaStringContent(formula)).append("\"");
					}
				}
			}
			break;
		case 57:
			String macroName = dataJSON.getString("m");
			// The decoded comment gets quotes doubled and LF converted to Chr(10); CR is not
			// converted here. An unrecognised "m" writes nothing.
			String cmt = Utility.getDecodedString(dataJSON.getString("v"));
			if(!cmt.equals(""))
				cmt = cmt.replaceAll("\"", "\"\"").replaceAll("\n","\"& Chr(10) &\"");
			if(macroName.equals("add")) {
				command.append(STARTLINE).append("ActiveCell.AddComment Text:=\"").append(cmt).append("\"");
			}
			else if(macroName.equals("edit")) {
				command.append(STARTLINE).append("ActiveCell.Comment.Text Text:=\"").append(cmt).append("\"");
			}
			else if(macroName.equals("remove")) {
				command.append(STARTLINE).append("Selection.ClearComments");
			}
			break;

		case 44:
			command.append(STARTLINE).append("Selection.EntireRow.Delete");
			break;
		case 42:
			command.append(STARTLINE).append("Selection.EntireRow.insert");
			break;
		case 45:
			command.append(STARTLINE).append("Selection.EntireColumn.Delete");
			break;
		case 43:
			command.append(STARTLINE).append("Selection.EntireColumn.insert");
			break;

		case 60: 
			boolean columnHeader, caseSensitive, rowSort;
			String whichKeyUsedList, orderList;
			String[] whichKeyArr, orderArr;
			columnHeader = dataJSON.getBoolean("ich");
			caseSensitive = dataJSON.getBoolean("ics");
			// Any "isc" value other than the exact string "TRUE" sorts top to bottom.
			rowSort = "TRUE".equals(dataJSON.getString("isc"));
			boolean order;
			int fieldOrder;
			command.append(STARTLINE).append("Selection.Sort ");
			whichKeyUsedList = dataJSON.getString("fo");
			orderList = dataJSON.getString("so");
			whichKeyArr = whichKeyUsedList.split(",");
			orderArr = orderList.split(",");
			JSONObject range = dataJSON.getJSONArray("rangeList").getJSONArray(0).getJSONObject(0);
			int sr = range.getInt("sr");
			int sc = range.getInt("sc");
			int er = range.getInt("er");
			int ec = range.getInt("ec");
			int count =1;

			// At most three keys are written. Entries of -1 are skipped without using up a Key
			// number, so "fo"="-1,3,1" yields Key1 from field 3 and Key2 from field 1. orderArr
			// needs an entry for every index that is reached.
			for( int i=0; i<whichKeyArr.length && i<=2; i++){
				order = Boolean.parseBoolean(orderArr[i]);
				fieldOrder = Integer.parseInt(whichKeyArr[i]);
				if(fieldOrder != -1){
					if(rowSort) {
						if(isRelativeReference()) {
							// Field 0 writes no Offset, so the key starts at ActiveCell itself,
							// and the Range spans the selection width ec-sc.
							command.append("Key").append(count).append(":=ActiveCell");
							if(fieldOrder > 0 )
								command.append(".Offset(").append((fieldOrder + sr) - getStartRow()).append(",").append(sc - getStartCol()).append(")");
							command.append(".Range(\"A1:")
							.append(CellUtil.getCellReference(ec - sc, 0)).append("\"),");
						}
						else {
							command.append("Key").append(count).append(":=")
							.append("Range(\"")
							.append(CellUtil.getCellReference(sc, fieldOrder + sr))
							.append(":")
							.append(CellUtil.getCellReference(ec, fieldOrder + sr))
							.append("\"),");
						}
					}
					else {
						// Relative column key: example anchor (5,2), sr=5, sc=2 and fieldOrder 1
						// give ActiveCell.Offset(0,1).Range(...) spanning er-sr rows.
						if(isRelativeReference()) {
							command.append("Key").append(count).append(":=").append("ActiveCell");
							if(fieldOrder > 0 )
								command.append(".Offset(").append(sr - getStartRow()).append(",").append((fieldOrder + sc) - getStartCol()).append(")");
							command.append(".Range(\"A1:")
							.append(CellUtil.getCellReference(0, er - sr)).append("\"),");
						}
						else {
							command.append("Key").append(count).append(":=")
							.append("Range(\"")
							.append(CellUtil.getCellReference(fieldOrder + sc, sr ))
							.append(":")
							.append(CellUtil.getCellReference(fieldOrder + sc, er))
							.append("\"),");
						}
					}
					if(order) {
						command.append("Order").append(count).append(":=xlAscending,");
					}
					else {
						command.append("Order").append(count).append(":=xlDescending,");
					}
					count++;
				}
			}
			// Header is written only when true; no xlNo form is emitted. Every fragment ends with
			// a comma except Orientation, which always closes the argument list.
			if(columnHeader)
				command.append("Header:=xlYes,");
			
			command.append("MatchCase:=").append(caseSensitive).append(",");
			if(rowSort)
				command.append("Orientation:=xlLeftToRight");
			else
				command.append("Orientation:=xlTopToBottom");
			break;
		case 109:
			command.append(STARTLINE).append("Selection.EntireRow.Hidden = true");
			break;
		case 110:
			command.append(STARTLINE).append("Selection.EntireRow.Hidden = false");
			break;
		case 324:
			command.append(STARTLINE).append("Selection.EntireColumn.Hidden = true");
			break;
		case 325:
			command.append(STARTLINE).append("Selection.EntireColumn.Hidden = false");
			break;

		// The selection buffer here reads the destination lists, and because of the JSON-text
		// cache it is empty when the destination equals the source.
		case 124:
			command.append(STARTLINE).append("Selection.Cut");
			command.append(getSelectionBuffer(dataJSON, wbContainer, false)).append("\n    Selection.Insert Shift:=xlToRight");
			command.append(STARTLINE).append("ActiveSheet.Paste");
			break;
		case 122:
			command.append(STARTLINE).append("Selection.Copy");
			command.append(getSelectionBuffer(dataJSON, wbContainer, false)).append("\n    Selection.Insert Shift:=xlToRight");
			command.append(STARTLINE).append("ActiveSheet.Paste");
			break;
		case 123:
			command.append(STARTLINE).append("Selection.Cut");
			command.append(getSelectionBuffer(dataJSON, wbContainer, false)).append("\n    Selection.Insert Shift:=xlDown");
			command.append(STARTLINE).append("ActiveSheet.Paste");
			break;
		case 121:
			command.append(STARTLINE).append("Selection.Copy");
			command.append(getSelectionBuffer(dataJSON, wbContainer, false)).append("\n    Selection.Insert Shift:=xlDown").append("\n    ActiveSheet.Paste");
			break;

		case 104:
			// "iae" must be the string "true" to append at the end; otherwise the named sheet is
			// selected and the new one is added before it.
			flag = dataJSON.getString("iae").equals("true") ? true : false;
			if(flag) {
				command.append(STARTLINE).append("Sheets.Add");
			}
			else {
				sheetName = vbaStringContent(dataJSON.getJSONArray("sheetNamesList").getJSONArray(0).getString(0));
				command.append(STARTLINE).append("Sheets(\"").append(sheetName).append("\")").append(".Select");
				command.append(STARTLINE).append("Sheets.Add Before:=ActiveSheet");
			}
			// Zeroes the anchor; record then calls resetSelections, which reloads it from this
			// action's first range.
			clearPosition();
			break;

		case 102:
			oldSheetName = dataJSON.getString("osn");
			sheetName = dataJSON.getString("sn");
			command.append(STARTLINE).append("Sheets(\"").append(vbaStringContent(oldSheetName)).append("\").Name = \"").append(vbaStringContent(sheetName)).append("\"");
			// Rewrites every cache entry that pointed at the old name, so later selections resolve
			// to the renamed sheet without another workbook lookup.
			for(Map.Entry<String, String> entry : sheetMap.entrySet()) {
				if(entry.getValue().equals(oldSheetName)) {
					entry.setValue(sheetName);
				}
			}
			setActiveSheetName(sheetName);
			break;

		case 101:
			arrayName = vbaStringContent(dataJSON.getJSONArray("sheetNamesList").getJSONArray(0).getString(0));
			command.append(STARTLINE).append("Sheets(\"").append(arrayName).append("\").Select");
			pos = dataJSON.getInt("pos");
			// Position 0 means in front of the first sheet; otherwise pos is used directly as a
			// one-based index, e.g. pos 2 gives Move After:=Sheets(2).
			if(pos == 0) {
				command.append(STARTLINE).append("Sheets(\"").append(arrayName).append("\").Move Before:=Sheets(1)");
			}
			else {
				command.append(STARTLINE).append("Sheets(\"").append(arrayName).append("\").Move After:=Sheets(").append(pos).append(")");
			}
			clearPosition();
			break;

		case 99:
		case 768:
			arrayName = vbaStringContent(dataJSON.getJSONArray("sheetNamesList").getJSONArray(0).getString(0));
			newSheetName = vbaStringContent(dataJSON.getString("nsn"));
			command.append(STARTLINE).append("Sheets(\"").append(arrayName).append("\").Select");
			pos = dataJSON.getInt("pos");
			// The copy's index is needed to rename it: before sheet 1 it becomes Sheets(1); after
			// sheet pos it becomes Sheets(pos+1), e.g. pos 3 renames Sheets(4).
			if(pos == 0) {
				command.append(STARTLINE).append("Sheets(\"").append(arrayName).append("\").Copy Before:=Sheets(")
				.append(1).append(")").append(STARTLINE).append("Sheets(").append(1).append(").Name = \"").append(newSheetName).append("\"");
			}
			else {
				command.append(STARTLINE).append("Sheets(\"").append(arrayName).append("\").Copy After:=Sheets(")
				.append(pos).append(")").append(STARTLINE).append("Sheets(").append(pos+1).append(").Name = \"").append(newSheetName).append("\"");
			}
			clearPosition();
			break;

		case 100:
			arrayName = vbaStringContent(dataJSON.getJSONArray("sheetNamesList").getJSONArray(0).getString(0));
			command.append(STARTLINE).append("Sheets(\"").append(arrayName).append("\").Select");
			command.append(STARTLINE).append("Sheets(\"").append(arrayName).append("\").Delete");
			clearPosition();
			break;

		case 52:
		case 53:
		case 148:

			// 53 cuts; 52 and 148 copy, and 148 pastes only formats after the destination is
			// selected.
			if(action == 53)
				command.append(STARTLINE).append("Selection.cut");
			else
				command.append(STARTLINE).append("Selection.copy");

			command.append(getSelectionBuffer(dataJSON, wbContainer, false));
			if(action == 148){
				command.append(STARTLINE).append("Selection.PasteSpecial Paste:=xlPasteFormats, SkipBlanks:=False, Transpose:=False");
			}
			else{
				command.append(STARTLINE).append("ActiveSheet.Paste");
			}
			break;

		case 32:
			command.append(STARTLINE).append("Selection.ClearContents");
			break;

		case 61:
			command.append(STARTLINE).append("Selection.Clear");
			break;

		case 31:
			command.append(STARTLINE).append("Selection.ClearFormats");
			break;
		case 38:
			command.append(STARTLINE).append("Selection.Font.bold = ").append(dataJSON.getInt("v") == 1 ? "True" : "False");
			break;
		case 1:
			command.append(STARTLINE).append("Selection.Font.Italic = ").append(dataJSON.getInt("v") == 1 ? "True" : "False");
			break;
		case 2:
			command.append(STARTLINE).append("Selection.Font.Underline = ").append(dataJSON.getInt("v") == 1 ? "xlUnderlineStyleSingle" : "xlUnderlineStyleNone");
			break;
		case 77:
			command.append(STARTLINE).append("Selection.Font.Strikethrough = ").append(dataJSON.getInt("v") == 1 ? "True" : "False");
			break;

		case 3:
			command.append(STARTLINE).append("Selection.Font.Name = \"").append(vbaStringContent(dataJSON.getString("v"))).append("\"");
			break;

		case 4:
			// Converts a point suffix to a decimal, e.g. "12pt" becomes "12.0".
			command.append(STARTLINE).append("Selection.Font.Size = ").append(dataJSON.getString("v").replaceAll("pt", ".0"));
			break;

		case 5:
			// An unrecognised value leaves the assignment without a right-hand side; the same
			// holds for horizontal alignment below.
			command.append(STARTLINE).append("Selection.VerticalAlignment = ");
			String ValignType = dataJSON.getString("v");
			if(ValignType.equals("middle")) {
				command.append("xlCenter");
			}
			else if(ValignType.equals("top")) {
				command.append("xlTop");
			}
			else if(ValignType.equals("bottom")) {
				command.append("xlBottom");
			}
			break;

		case 6:
			command.append(STARTLINE).append("Selection.HorizontalAlignment = ");
			String alignType = dataJSON.getString("v");
			if(alignType.equals("center")) {
				command.append("xlCenter");
			}
			else if(alignType.equals("end")) {
				command.append("xlRight");
			}
			else if(alignType.equals("start")) {
				command.append("xlLeft");
			}
			break;

		case 37:
			command.append(STARTLINE).append("Selection.UnMerge");
			break;
		case 150:
			command.append(STARTLINE).append("For Each Column In Selection.Columns");
			command.append(STARTLINE).append(SUBLINE).append("Column.Merge");
			command.append(STARTLINE).append("Next Column");
			break;
		case 149:
			command.append(STARTLINE).append("Selection.Merge");
			break;
		case 152:
			command.append(STARTLINE).append("With Selection");
			command.append(STARTLINE).append("    .HorizontalAlignment = xlCenter");
			command.append(STARTLINE).append("    .Merge"); 
			command.append(STARTLINE).append("End With");
			break;
		case 151:
			command.append(STARTLINE).append("Selection.Merge True");
			break;

		case 156:
			command.append(STARTLINE).append("Calculate");
			break;

		case 9:
			command.append(STARTLINE).append("Selection.WrapText = ").append(dataJSON.getInt("v") == 1 ? "True" : "False");
			break;
		case 171:
			command.append(STARTLINE).append("Selection.Style=\"Percent\"");
			break;
		case 170:
			command.append(STARTLINE).append("Selection.Style = \"Comma\"");
			break;
		case 168:
		case 169:
			String pns = dataJSON.getString("pns");
			command.append(STARTLINE).append("Selection.Numberformat=\"").append(vbaStringContent(pns)).append("\"");
			break;
		case 172:
		case 173:
			String patternString = dataJSON.getString("pns");
			command.append(STARTLINE).append("Selection.Numberformat = \"").append(vbaStringContent(patternString)).append("\"");
			break;
		case 41:
			command.append(STARTLINE);
			// Only "-1" writes AutoFit; any other value leaves an empty indented line.
			if(dataJSON.getString("v").equals("-1")) {
				command.append("Selection.EntireColumn.AutoFit");
			}
			break;

		case 167:
			// Rewrites the date pattern step by step: d to D, y to Y, E to N, a to AM/PM, and h to
			// H only when AM/PM is present. Example: "dd/MM/yyyy" becomes "DD/MM/YYYY". With "cy"
			// equal to JP, AAA then becomes EEE.
			String cy = "JP";
			flag = dataJSON.has("cy") && cy.equals(dataJSON.getString("cy"));
			String fs = dataJSON.getString("fs").replaceAll("d","D");
			fs = fs.replaceAll("y","Y");
			//for months
			fs = fs.replaceAll("NNNN, ","NNNN");
			//for days
			fs = fs.replaceAll("E","N");
			fs = fs.replaceAll(":mm", ":MM");
			fs = fs.replaceAll(":ss", ":SS");
			fs = fs.replaceAll("a", "AM/PM");
			if(fs.contains("AM/PM")){  //For 12 hours clock
				fs = fs.replaceAll("h", "H");
			}
			fs = flag ? fs.replaceAll("AAA", "EEE") : fs;
			command.append(STARTLINE).append("Selection.Numberformat = \"").append(vbaStringContent(fs)).append("\"");
			break;

		case 608:


			fs = dataJSON.getString("fs");
			// The colour code is replaced by the word RED, and an empty pattern becomes General.
			if(fs.contains("#ff0000")) {
				fs = fs.replace("#ff0000", "RED");
			}
			fs = fs.isEmpty() ? "General" : fs;
			command.append(STARTLINE).append("Selection.Numberformat = \"").append(vbaStringContent(fs)).append("\"");
			break;

		case 137:
		case 138:
			// Both name and value are URL-decoded. A leading "=" is removed and then restored
			// unless the value starts with a quote; quoted values lose their enclosing quotes
			// instead. Example: "\"abc\"" becomes abc. Any exception is swallowed, leaving
			// whatever was decoded so far.
			String nor = dataJSON.getString("nor");
			String value = dataJSON.getString("v");
			try{
				if(nor != null)
					nor = URLDecoder.decode(nor, "UTF-8");
				if(value != null) {
					value = URLDecoder.decode(value, "UTF-8");
					if(value.length()!=0){
						if(value.charAt(0) == '='){
							value=value.substring(1);	
						}
						/*getting the first character to check if it is a string, if it is string(within ""), then no need to prepend '=', else prepend*/
						if(value.charAt(0) != '"'){
							value="="+value;
						}
						else{
							/*if it is a string(within ""), strip the enclosing quotes*/
							if(value.startsWith("\"") && value.endsWith("\"")){
								value=value.substring(1,value.length()-1);
							}
						}
						value=vbaStringContent(value);
					}
				}
			} catch (Exception e) {
			}
			
			// 137 adds a new name; 138 addresses an existing one with Names.Item and then writes
			// the same RefersTo text.
			if(action == 137) {
				command.append(STARTLINE).append("ActiveWorkbook.Names.Add Name:=\"");
			}
			else {
				command.append(STARTLINE).append("ActiveWorkbook.Names.Item(\"");
			}
			command.append(vbaStringContent(nor));
			command.append("\", RefersTo:=\"").append(value).append("\"");

			break;

		case 139:
			String name = dataJSON.getString("v");
			command.append(STARTLINE).append("ActiveWorkbook.Names.Item(\"").append(vbaStringContent(name)).append("\").Delete");
			break;
		case 56:
			// "remove" deletes hyperlinks and ends the case immediately. A link starting with "#"
			// is written as SubAddress without the "#". An empty decoded link writes nothing.
			if(dataJSON.getString("m").equals("remove")) {
				command.append(STARTLINE).append("Selection.Hyperlinks.Delete");
				break;
			}
			String link = Utility.getDecodedString(dataJSON.getString("l"));
			if(!link.equals("")) {
				String linkText = Utility.getDecodedString(dataJSON.getString("la"));
				if(link.startsWith("#")){
					command.append(STARTLINE).append("ActiveSheet.Hyperlinks.Add Anchor:=Selection, Address:=\"\", SubAddress:=\"").append(vbaStringContent(link.substring(1)));
				}
				else {
					command.append(STARTLINE).append("ActiveSheet.Hyperlinks.Add Anchor:=Selection, Address:=\"").append(vbaStringContent(link));
				}
				command.append("\", TextToDisplay:=\"").append(vbaStringContent(linkText)).append("\"");
			}
			break;

		default: 
			break;
		}
		return command;
	}

	/**
	 * Chunks appear in contentList order, and undone chunks are left out; no state is cleared, so
	 * the method can be called repeatedly.
	 */
	public String getContent() {
		StringBuilder strBuilder = new StringBuilder();
		strBuilder.append(getMacroHeader(macroName, macroComments));
		for(StringBuffer strBuf : contentList) {
			strBuilder.append(strBuf);
		}
		strBuilder.append(getMacroFooter());
		return strBuilder.toString(); 
	}

	private void pushContent(StringBuffer macroBuffer, ArrayList<StringBuffer> stack) {
		stack.add(macroBuffer);
	}

	/**
	 * Returns the most recent chunk, or null when the list is empty.
	 */
	private StringBuffer popContent(ArrayList<StringBuffer> stack) {
		StringBuffer buffer;
		int size = stack.size();
		if(size>=1) {
			buffer = stack.remove(size-1);
		}
		else
			buffer = null;
		return buffer;
	}

	/**
	 * Does nothing on an empty list; the selection caches and the anchor are not restored.
	 */
	private void undo(JSONObject dataJSON) {
		StringBuffer strBuff = popContent(contentList);
		if(strBuff != null) {
			pushContent(strBuff, undoList);
		}
	}

	private void redo(JSONObject dataJSON) {
		StringBuffer strBuff = popContent(undoList);
		if(strBuff != null) {
			pushContent(strBuff, contentList);
		}
	}

	/**
	 * Resets all six position fields to zero.
	 */
	private void clearPosition(){
		this.startRow = 0;
		this.startCol = 0;
		this.endRow = 0;
		this.endCol = 0;
		this.row = 0;
		this.column = 0;
	}
	/**
	 * Undo and redo move existing chunks and emit nothing. Any other supported action gets the
	 * source selection first, then its statements. The chunk is pushed before resetSelections
	 * reads rangeList for the new anchor.
	 */
	public void record(JSONObject dataJSON, WorkbookContainer wbContainer) throws Exception {
		int action = dataJSON.getInt("a");

		StringBuffer strBuff = new StringBuffer();
		if(!UNSUPPORTED_ACTIONS.contains(action) && action != 191) {
			if(action == 163) {
				undo(dataJSON);
			}
			else if(action == 164) {
				redo(dataJSON);
			}
			else {
				strBuff.append(getSelectionBuffer(dataJSON, wbContainer, true)).append(getContentBuffer(dataJSON, wbContainer));
				pushContent(strBuff, contentList);
				resetSelections(this, dataJSON);
			}
		}
	}
}
