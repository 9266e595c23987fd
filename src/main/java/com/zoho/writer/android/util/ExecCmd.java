package com.zoho.writer.android.util;

import android.util.Log;
import android.widget.EditText;

import com.zoho.writer.android.activity.EditorActivity;
import com.zoho.writer.android.adapter.ImageSelection;
import com.zoho.writer.android.adapter.TableActions;
import com.zoho.writer.android.constant.Constants;
import com.zoho.writer.android.model.Doc;
import com.zoho.writer.android.model.DocOpUtil;
import com.zoho.writer.android.model.DocUtil;
import com.zoho.writer.android.model.Op;
import com.zoho.writer.android.model.TrackChange;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExecCmd {
public static void exec(String cmd, String cmdval) {
		
		boolean updatetoolbar = false;
		JSONArray clientMsg = null;
		
		int start = AndroidGlobalVariables.getCursorStart();
		int end = AndroidGlobalVariables.getCursorEnd();
		if (EditorActivity.contextPopup != null) {
			EditorActivity.contextPopup.dismiss();
		}
		
		if (cmd.equals("inschar")) {
			try {
				clientMsg = new JSONArray(cmdval);
				int retain = ((JSONObject) clientMsg.get(0)).getInt("r");
				int charLen = 0;
				for (int i = 1; i < clientMsg.length(); i++) {
					JSONObject jn = (JSONObject) clientMsg.get(i);
					if (jn.has("is")) {
						charLen = jn.optString("is").length();
						break;
					}
				}
				Op.fillCursorPos(retain + charLen, retain + charLen);
				Op.processMessage(clientMsg);
			} catch (Exception e) {
				Log.e("ONCLCK", "INS CHAR", e);
			}
		} else if (cmd.equals("inspara")) {
			try {
				JSONObject style = DocUtil.getParaStyle(start);
				int paraend = DocUtil.getParaEnd(start) - 1;
				if (start == paraend) {
					DocUtil.removeHeaders(start);
				}
				clientMsg = DocOpUtil.getDocOpArrayForInsertion(start, style,
						"\n");
				Op.fillCursorPos(start + 1, start + 1);
				Op.processMessage(clientMsg);
			} catch (Exception e) {
				Log.e("ONCLCK", "INS PARA", e);
			}
		} else if (cmd.equals("paste")) {
			try {
				if (start != end) {
					String txtToPaste = DocUtil.deleteContent(start, end);
					clientMsg = new JSONArray(txtToPaste);
					Op.fillCursorPos(start, end);
					Op.processMessage(clientMsg);
				}
				JSONObject style = new JSONObject();
				style.put("type", "text");
				clientMsg = DocOpUtil.getDocOpArrayForInsertion(start, style,
						cmdval);
				Op.fillCursorPos(cmdval.length() + start, cmdval.length() + start);
				Op.processMessage(clientMsg);
			} catch (Exception e) {
				Log.e("ONCLCK", "PASTE HANDLING", e);
			}
		} else if (cmd.equals("insimg")) {
			try {
				clientMsg = new JSONArray(cmdval);
				Op.fillCursorPos(start + 1, start + 1);
				Op.processMessage(clientMsg);
				if (EditorActivity.tableSelectionLayer != null) {
					TableActions.resetSelectionLayer.start();	
				}
			} catch (Exception e) {
				Log.e("ONCLCK", "INS CHAR", e);
			}
			
		} else if (cmd.equals("delimg")) {
			try {
				if (ImageSelection.isCursorAfterImage) {
					start -= 1;
				}
				clientMsg = DocOpUtil.getDocOpArrayForDeletion(start, "\u0013");
				Op.fillCursorPos(start, end);
				Op.processMessage(clientMsg);
				if(EditorActivity.tableSelectionLayer != null) {
					TableActions.resetSelectionLayer.start();
				}
				if(EditorActivity.imageSelectionLayer != null) {
					EditorActivity.imageSelectionLayer.clearSelection();
				}
			} catch (Exception e) {
				Log.e("ONCLCK", "INS CHAR", e);
			}
		} else if (cmd.equals("delete")) {
			try {
				clientMsg = new JSONArray(cmdval);
				Op.fillCursorPos(start, start);
				Op.processMessage(clientMsg);
			} catch (Exception e) {
				Log.e("ONCLCK", "INS CHAR", e);
			}
		} else if (cmd.equals("bold") || cmd.equals("italic")
				|| cmd.equals("line-through") || cmd.equals("underline")
				|| cmd.equals("sub") || cmd.equals("super")) {
			try {
				JSONObject textformat = null;
				textformat = getTextStyle(start, end, cmd);
				if (start == end) {
					AndroidGlobalVariables.setTextFormat(textformat);
					EditorUtil.updateToolBar(textformat);
					return;
				}
				clientMsg = DocOpUtil.getDocOpArray(start, end, textformat);
				Op.fillCursorPos(start, end);
				Op.processMessage(clientMsg);
				updatetoolbar = true;
			} catch (Exception e) {
				Log.e("EXCEPTION", "FORMAT", e);
			}
		} else if (cmd.equals("clearFormat")) {
			try {
				int paraEnd = DocUtil.getParaEnd(start) - 1;
				JSONObject resetStyle = new JSONObject(
						"{'ts':{},'hd':0,'type':'paragraph'}");
				clientMsg = DocOpUtil.getDocOpArray(paraEnd, paraEnd + 1,
						resetStyle);
				Op.processMessage(clientMsg);
				if (start == end) {

					int selectionstart = DocUtil.findPreviousIndexOf(
							" |\n|\u0003", start, null);
					if (selectionstart == start) {
						selectionstart = DocUtil.findPreviousIndexOf(
								" |\n|\u0003", start - 1, null);
					}
					start = selectionstart + 1;
					end = DocUtil.findNextIndexOf(" |\n|\u0003", end, null);
					if (end == -1) {
						end = 0;
					}

					JSONObject textStyle = new JSONObject(
							"{'type':'text','ts_null':true}");
					clientMsg = DocOpUtil.getDocOpArray(start, end, textStyle);
					Op.fillCursorPos(end, end);
					Op.processMessage(clientMsg);
				} else {
					ArrayList paras = DocUtil.getParas(start, end);
					int size = paras.size();
					for (int i = 0; i < size; i++) {
						Integer[] para = (Integer[]) paras.get(i);
						JSONObject textStyle = new JSONObject(
								"{'type':'text','ts_null':true}");
						clientMsg = DocOpUtil.getDocOpArray(para[0],
								para[1] - 1, textStyle);
						Op.fillCursorPos(start, end);
						Op.processMessage(clientMsg);
					}
				}
				updatetoolbar = true;
			} catch (Exception e) {
				Log.e("EXCEPTION", "clearFormat", e);
			}
		} else if (cmd.equals("orderlist") || cmd.equals("unorderlist")) {
			Op.fillCursorPos(start, end);
			ListUtils.initList(cmd, cmdval, start, end);
		} else if (cmd.equals("indent") || cmd.equals("outdent")) {
			boolean isOutdent = cmd.equals("outdent");
			boolean isIndent = cmdval != null ? cmdval.equals("indent")
					: false;
			boolean isRemoveIndent = false;
			if (!isIndent) {
				isRemoveIndent = cmdval != null ? cmdval.equals("removeIndent")
						: false;
			}
			Op.fillCursorPos(start, end);
			ListUtils.listHandlinginoutandindent(isOutdent, isIndent,
					start, end, isRemoveIndent);
		} else if (cmd.equals("JustifyLeft") || cmd.equals("JustifyCenter")
				|| cmd.equals("JustifyRight")) {

			Op.fillCursorPos(start, end);
			if (start == end) {
				int paraEnd = DocUtil.getParaEnd(start) - 1;
				justifyProcessMessage(cmd, paraEnd);
			} else {
				ArrayList paras = DocUtil.getParas(start, end);
				int size = paras.size();
				for (int j = 0; j < size; j++) {
					Integer[] para = (Integer[]) paras.get(j);
					justifyProcessMessage(cmd, para[1] - 1);
				}
			}
			updatetoolbar = true;
		} else if (cmd.equals("SetLineSpacing")) {
			String key = "ls";
			Op.fillCursorPos(start, end);
			try {
				if (start == end) {
					int paraEnd = DocUtil.getParaEnd(start) - 1;
					JSONObject js = new JSONObject();
					js.put("type", "paragraph");
					js.put(key, cmdval);
					clientMsg = DocOpUtil.getDocOpArray(paraEnd, paraEnd + 1,
							js);
					Op.processMessage(clientMsg);
				} else {
					ArrayList paras = DocUtil.getParas(start, end);
					int size = paras.size();
					for (int j = 0; j < size; j++) {
						Integer[] para = (Integer[]) paras.get(j);
						int paraEnd = para[1] - 1;
						JSONObject js = new JSONObject();
						js.put("type", "paragraph");
						js.put(key, cmdval);
						clientMsg = DocOpUtil.getDocOpArray(paraEnd,
								paraEnd + 1, js);
						Op.processMessage(clientMsg);
					}
				}
			} catch (Exception e) {
				Log.e("EXCEPTION", "LINE SPACING ", e);
			}
		} else if (cmd.equals("tablethemes")) {
			try {
				TableActions.applyThemes(cmdval);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (cmd.equals("ForeColor") || cmd.equals("BackColor")) {

			try {
				String key = "fgc";
				JSONObject textformat = null;
				if (AndroidGlobalVariables.getTextFormat() == null) {
					if (start == end) {
						textformat = DocUtil.getTextStyle(start - 1);
					} else {
						textformat = DocUtil.getTextStyle(start);
					}
				} else {
					textformat = AndroidGlobalVariables.getTextFormat();
				}
				textformat.put("type", "text");
				if ("BackColor".equals(cmd)) {
					key = "bgc";
				}
				textformat.put(key, cmdval);
				if (start == end) {
					AndroidGlobalVariables.setTextFormat(textformat);
					return;
				}
				clientMsg = DocOpUtil.getDocOpArray(start, end, textformat);
				Op.fillCursorPos(start, end);
				Op.processMessage(clientMsg);
			} catch (Exception e) {
				Log.e("ONCLCK", "CONSTRUCTOPSMSG", e);
			}
		}

		

		else if (cmd.equals("FontSize") || cmd.equals("FontName")) {

			try {
				JSONObject textformat = null;				
				if (AndroidGlobalVariables.getTextFormat() == null) {
					if (start == end) {
						textformat = DocUtil.getTextStyle(start - 1);
					} else {
						textformat = DocUtil.getTextStyle(start);
					}
				} else {
					textformat = AndroidGlobalVariables.getTextFormat();
				}

				if (cmd.equals("FontSize")) {
					textformat = textformat.put("size", Integer.parseInt(cmdval));
				} else {
					textformat = textformat.put("ff", cmdval);	
				}
				
				if (start == end) {
					AndroidGlobalVariables.setTextFormat(textformat);
					return;
				}
				clientMsg = DocOpUtil.getDocOpArray(start, end, textformat);
				Op.fillCursorPos(start, end);
				Op.processMessage(clientMsg);
			} catch (Exception e) {
				Log.e("ONCLCK", "CONSTRUCTOPSMSG", e);
			}
		}

		else if (cmd.equals("FormatBlock")) {

			String key = "hd";
			int paraEnd = DocUtil.getParaEnd(start);
			try {
				paraEnd = paraEnd - 1;
				Op.fillCursorPos(start, end);
				if (start == end) {
					int paraend = DocUtil.getParaEnd(start) - 1;
					JSONObject js = new JSONObject();
					js.put("type", "paragraph");
					js.put(key, cmdval);
					clientMsg = DocOpUtil.getDocOpArray(paraend, paraend + 1,
							js);
					Op.processMessage(clientMsg);
				} else {
					ArrayList paras = DocUtil.getParas(start, end);
					int size = paras.size();
					for (int j = 0; j < size; j++) {
						Integer[] para = (Integer[]) paras.get(j);
						int paraendIndex = para[1] - 1;
						JSONObject js = new JSONObject();
						js.put("type", "paragraph");
						js.put(key, cmdval);
						clientMsg = DocOpUtil.getDocOpArray(paraendIndex,
								paraendIndex + 1, js);
						Op.processMessage(clientMsg);
					}
				}
			} catch (Exception e) {
				Log.e("EXCEPTION", "FORMATBLOCK", e);
			}
		}

	

		// start ---> Bookmark operation

		else if (cmd.equals("insertBkMrk")) {
			String id = GeneralUtils.randomString();
			Op.fillCursorPos(start, end);
			bookmarkOperation(cmd, cmdval, id, start, end);

		}

		// end -------------> BookMark operation

		// start----------> Comments Operation

		else if (cmd.endsWith("addComment")) {
			Op.fillCursorPos(end + 2, end + 2);
			commentOperation(cmd, cmdval, start, end);
		} else if (cmd.equals("removeComment")) {
			removeCommentOperation(cmd, cmdval, start, end);
		}

		// end-------------> comment operation

		// start----------> Link Operation

		else if (cmd.equals("CreateLink")) {
			String id = GeneralUtils.randomString();
			Op.fillCursorPos(start + 1, end + 1);
			linkOperation(cmd, cmdval, id, start, end);
		} else if (cmd.equals("ModifyLink")) {
			Op.fillCursorPos(start, end);
			String id = GeneralUtils.randomString();

			JSONObject rangeObj = DocUtil.getRangeObject(start, "link");
			int startlinkPos = rangeObj.optInt("rangeStart");
			int endlinkPos = rangeObj.optInt("rangeEnd");
			linkOperation(cmd, cmdval, id, startlinkPos, endlinkPos);

		} else if (cmd.equals("RemoveBookMark")) {

			try {
				JSONObject rangeObj = DocUtil.getRangeObject(start,
						"bookmark");
				int startPos = rangeObj.getInt("rangeStart");
				int endPos = rangeObj.getInt("rangeEnd");

				Op.fillCursorPos(start, end);
				String srndMsg = Character.toString('\u000E');
				clientMsg = DocOpUtil.getDocOpArrayForDeletion(startPos,
						srndMsg);
				Op.processMessage(clientMsg);
				srndMsg = Character.toString('\u000F');
				clientMsg = DocOpUtil
						.getDocOpArrayForDeletion(endPos - 1, srndMsg);
				Op.processMessage(clientMsg);
			} catch (Exception e) {
				Log.e("EditorUtil", "RemoveBookMark", e);
			}
		} else if (cmd.equals("RemoveLink")) {
			try {
				JSONObject rangeObj = DocUtil.getRangeObject(start, "link");
				int startPos = rangeObj.optInt("rangeStart");
				int endPos = rangeObj.optInt("rangeEnd");

				Op.fillCursorPos(start, end);

				String srndMsg = null;
				JSONObject Obj = new JSONObject();
				Obj.put("cls", "unlink");
				Obj.put("type", "text");
				clientMsg = DocOpUtil.getDocOpArray(startPos + 1, endPos,
						Obj);
				Op.processMessage(clientMsg);
				srndMsg = Character.toString('\u000E');
				clientMsg = DocOpUtil.getDocOpArrayForDeletion(startPos,
						srndMsg);
				Op.processMessage(clientMsg);
				srndMsg = Character.toString('\u000F');
				clientMsg = DocOpUtil.getDocOpArrayForDeletion(endPos - 1,
						srndMsg);
				Op.processMessage(clientMsg);
			} catch (Exception e) {
				Log.e("EditorUtil", "RemoveLink", e);
			}
		}

		// start----------> undo Operation
		else if (cmd.equals("undo")) {

			try {
				AndroidGlobalVariables.setCurrentOperation("UNDO");
				JSONObject Obj = SnapshotManager.getPrevious();
				if (Obj == null) {
					Log.v("undo", "handle stack empty");
					return;
				}
				clientMsg = Obj.optJSONArray("ops");
				int cursorStart = Obj.getInt("cursorStartPos");
				int cursorEnd = Obj.getInt("cursorEndPos");

				if (EditorActivity.tableSelectionLayer != null) {

					EditorActivity.tableSelectionLayer.hide();

				}
				Op.fillCursorPos(cursorStart, cursorEnd);
				EditText ed = EditorUtil.getEditText(null, cursorStart);
				try {
					int prevdsposition = DocUtil.findPreviousIndexOf(
							Constants.EDITTEXTBLOCKS, cursorStart, null);
					int idx = prevdsposition + 1;
					AndroidGlobalVariables.setAbsoluteIdxCurrentEditText(idx);

					AndroidGlobalVariables.setCurrentEditText(ed);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Op.processMessage(clientMsg);
				updatetoolbar = true;
			} catch (Exception e) {
				Log.e("EXCEPTION", "UNDO", e);
			}
		} // End----------> undo Operation

		// start----------> redo Operation
		else if (cmd.equals("redo")) {

			try {
				AndroidGlobalVariables.setCurrentOperation("REDO");
				JSONObject Obj = SnapshotManager.getNext();
				if (Obj == null) {
					Log.v("redo", "handle stack empty");
					return;
				}
				clientMsg = Obj.optJSONArray("ops");
				int cursorStart = Obj.getInt("cursorStartPos");
				int cursorEnd = Obj.getInt("cursorEndPos");
				Op.fillCursorPos(Obj.getInt("cursorStartPos"), cursorEnd);
				EditText ed = EditorUtil.getEditText(null, cursorStart);
				try {
					int prevdsposition = DocUtil.findPreviousIndexOf(
							Constants.EDITTEXTBLOCKS, cursorStart, null);
					int idx = prevdsposition + 1;
					AndroidGlobalVariables.setAbsoluteIdxCurrentEditText(idx);

					AndroidGlobalVariables.setCurrentEditText(ed);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Op.processMessage(clientMsg);
				updatetoolbar = true;
			} catch (Exception e) {
				Log.e("EXCEPTION", "REDO", e);
			}
		} // End----------> Redo Operation
		else if (cmd.equals("inshr")) {
			try {
				JSONObject hrStyles = new JSONObject();
				hrStyles.put("type", "hr");
				int paraend = DocUtil.getParaEnd(end) - 1;
				JSONObject style = DocUtil.getParaStyle(paraend);
				CommonUtils.getStyleKeyNames(style);
				if (start == paraend) {
					DocUtil.removeHeaders(start);
				}
				Op.fillCursorPos(start, start);
				if(!AndroidUtil.isCollapsed()){
					DocUtil.generateDsForSelection();
					Op.sendMessage();
				}
				Op.fillCursorPos(start + 2, start + 2);
				clientMsg = DocOpUtil.getDocOpArrayForInsertion(start, style,
						"\n");
				Op.processMessage(clientMsg);
				String hrChar = Character.toString('\r');	
				clientMsg = DocOpUtil.getDocOpArrayForInsertion(start, hrStyles,hrChar);
				Doc doc = DocUtil.getDoc();
				TrackChange tcDetails=doc.getTrackChangeDetails();
				tcDetails.setStopProcessingTC(true);
				Op.processMessage(clientMsg);	
				tcDetails.setStopProcessingTC(false);
			} catch (Exception e) {
				Log.e("EXCEPTION", "HR", e);
			}
			
		} else if (cmd.equals("instable")
				|| cmd.equals("insrowafter") || cmd.equals("insrowbefore")) {
			try {
				clientMsg = new JSONArray(cmdval);
				if (cmd.equals("instable")) {
					start = start + 1 + 1 + 1;
					Op.fillCursorPos(start, start);
					TableActions.focusEditText.start();
					if (EditorActivity.tableSelectionLayer != null) {
						EditorActivity.tableSelectionLayer.removeAllViews();
						EditorActivity.tableSelectionLayer.hide();
					}
				}				
				Op.processMessage(clientMsg);
				Log.v("clientOp", clientMsg.toString());
				if (!cmd.equals("instable")) {
					TableActions.resetSelectionLayer.start();
					TableActions.hideCursor.start();
				}
			} catch (Exception e) {
				Log.e("EXCEPTION", cmd, e);
			}
		} else if(cmd.equals("FormatPainter")) {
			try {
				JSONObject copyformat = AndroidGlobalVariables.getCopyFormat();
				if(copyformat == null || AndroidGlobalVariables.getCopyFormat().length() == 0) {
					Log.v("LOG","Copy format is empy");
					return;
				}
				clientMsg = DocOpUtil.getDocOpArray(start, end, copyformat);
				Op.fillCursorPos(start, end);
				Op.processMessage(clientMsg);				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Op.sendMessage();
		if (updatetoolbar) {
			EditorUtil.updateToolBar();
		}
	}

	public static void justifyProcessMessage(String cmd, int paraEnd) {
		try {
			JSONArray clientMsg;
			String key = "al";
			JSONObject js = new JSONObject();
			js.put("type", "paragraph");
			int alignValue = 0;
			if (cmd.equals("JustifyLeft")) {
				alignValue = 0;
			} else if (cmd.equals("JustifyCenter")) {
				alignValue = 1;
			} else if (cmd.equals("JustifyRight")) {
				alignValue = 2;
			}

			js.put(key, alignValue);
			clientMsg = DocOpUtil.getDocOpArray(paraEnd, paraEnd + 1,
					js);
			Op.processMessage(clientMsg);
		} catch (Exception e) {
			Log.e("EXCEPTION", "JUSTIFY", e);
		}
	}

	public static JSONObject getTextStyle(int start, int end, String cmd)
			throws Exception {
		JSONObject textformat;

		String key = Constants.getKeyForCommand(cmd);

		if (AndroidGlobalVariables.getTextFormat() == null) {
			if (start == end) {
				textformat = DocUtil.getTextStyle(start - 1);
			} else {			
				textformat = DocUtil.getTextStyle(start);
			}
		} else {
			textformat = AndroidGlobalVariables.getTextFormat();
		}

		String value = textformat.optString(key);				
		if (value != null && value.length() > 0) {
			if (key.equals("td")) {
				if (value.equals(cmd)) {
					cmd = "none";
				} else if (value.indexOf(cmd) != -1) {
					cmd = value.replace(cmd, "").trim();
				} else {
					cmd = value + " " + cmd;
				}
			} else if (key.equals("va")) {
				if (value.equals(cmd)) {
					cmd = "none";
				}
			} else if (value.equals("none") || value.equals("normal")) {
				// style is currently off, so cmd turns it on
			} else {
				cmd = "none";
			}
		}

		if (AndroidGlobalVariables.getTextFormat() == null && start !=end) {
			textformat = new JSONObject();
		}
		textformat.put("type", "text");
		textformat.put(key, cmd);
		return textformat;
	}

	/*
	 * Adds the bookmark range markers: char 14 at the start and
	 * char 15 at the end of the selection.
	 */
	public static void bookmarkOperation(String operation,
			String cmdValue, String id, int startlinkpos, int endlinkpos) {

		try {
			
			JSONObject linkstyle = new JSONObject();
			if (operation.equals("insertBkMrk")) {
				linkstyle.put("id", id);
			}
			linkstyle.put("type", "bookmark");
			linkstyle.put("name", cmdValue);
			JSONObject rangeStart = new JSONObject("{'char':'\u000E','style':"
					+ linkstyle + "}");
			JSONObject rangeEnd = new JSONObject("{'char':'\u000F','style':"
					+ linkstyle + "}");

			JSONObject obj = null;
			obj = DocUtil.getTextStyle(startlinkpos);
			JSONArray clientMsg = DocOpUtil
					.getDocOpArray(startlinkpos, endlinkpos, obj);
			Op.processMessage(clientMsg);

			if (operation.equals("insertBkMrk")) {
				String srndMsg = EditorUtil.getSurroundTextMessage(rangeStart,
						rangeEnd);
				JSONArray clientMsg1 = new JSONArray(srndMsg);
				Op.processMessage(clientMsg1);
			}

		} catch (Exception e) {
			Log.e("ExecCmd.java[linkoperation method]",
					"Exception when add or modify the link : ", e);
		}

	}
	
	/*
	 * Removes a comment: retains up to the range start, deletes the start
	 * marker (char 14), clears the comment style, deletes the end marker
	 * (char 15) and removes the comment section.
	 */

	public static void removeCommentOperation(String opertion, String cmdValue,
			int startlinkpos, int endlinkpos) {

		try {
			JSONObject rangeObj = new JSONObject(cmdValue);
			int startPos = rangeObj.getInt("rangeStart");
			int endPos = rangeObj.getInt("rangeEnd");

			String srndMsg = "[{'r':" + (startPos) + "},{'ds':'\u000E'},"
					+ "{'as':{'start':{'cls':'uncomment','type':'text'}}},"
					+ "{'r':" + (endPos - startPos - 1) + "},"
					+ "{'as':{'end':['cls','type']}},{'ds':'\u000F'}]";

			JSONArray clientMsg = new JSONArray(srndMsg);
			JSONObject textStyle = DocUtil.getFormatAt(startPos);

			String sectionId = textStyle.getString("id");
			Op.fillCursorPos(startPos, startPos);
			Op.processMessage(clientMsg);

			SectionUtils comment = new SectionUtils("comment", sectionId);
			comment.remove();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void commentOperation(String opertion, String cmdValue,
			int startlinkpos, int endlinkpos) {

		try {

			JSONObject commentInfo = new JSONObject(cmdValue);
			JSONObject textStyle = new JSONObject();
			JSONObject rangeInfo = new JSONObject();
			rangeInfo.put("type", "comment");
			rangeInfo.put("id", commentInfo.get("sid"));

			JSONObject rangeStart = new JSONObject("{'char':'\u000E','style':"
					+ rangeInfo + "}");
			JSONObject rangeEnd = new JSONObject("{'char':'\u000F','style':"
					+ rangeInfo + "}");
			String cls = "ui-comment-indication";
			textStyle.put("cls", cls);
			textStyle.put("type", "text");
			JSONArray clientMsg = DocOpUtil.getDocOpArray(startlinkpos,
					endlinkpos, textStyle);
			Op.processMessage(clientMsg);
			String srndMsg = EditorUtil.getSurroundTextMessage(rangeStart,
					rangeEnd);
			JSONArray clientMsg1 = new JSONArray(srndMsg);
			Op.processMessage(clientMsg1);

			SectionUtils commentSection = new SectionUtils(commentInfo);
			commentSection.insert();

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
	
	// Method to process the link
		public static void linkOperation(String operation, String cmdValue,
				String id, int startlinkpos, int endlinkpos) {

			try {
				int cursorStart = AndroidGlobalVariables.getCursorStart();
				int cursorEnd = AndroidGlobalVariables.getCursorEnd();
				JSONObject linkstyle = new JSONObject(cmdValue);
				JSONObject obj = new JSONObject();
				if (operation.equals("CreateLink")) {
					linkstyle.put("id", id);
					obj.put("id", id);
					obj.put("type", "link");
				}
				linkstyle.put("type", "link");
				JSONObject rangeStart = new JSONObject(
						"{'char':'\u000E','style':" + linkstyle + "}");
				JSONObject rangeEnd = new JSONObject("{'char':'\u000F','style':"
						+ linkstyle + "}");

				JSONObject Obj = new JSONObject();
				Obj.put("cls", "link");
				Obj.put("url", linkstyle.optString("url"));
				Obj.put("lnktype", linkstyle.optInt("lnktype"));
				Obj.put("target", linkstyle.optString("target"));
				Obj.put("tooltip", linkstyle.optString("tooltip"));
				Obj.put("type", "text");

				JSONObject textformat = null;
				JSONArray clientMsg;
				textformat = DocUtil.getTextStyle(startlinkpos);

				CommonUtils.updateJSONObj(Obj, textformat);

				// a collapsed CreateLink inserts the url text instead of styling a selection
				if (!operation.equals("CreateLink") || cursorStart != cursorEnd) {
					clientMsg = DocOpUtil.getDocOpArray(startlinkpos,
							endlinkpos, Obj);
					Op.processMessage(clientMsg);
				}

				if (operation.equals("CreateLink")) {

					String text = linkstyle.optString("url");
					String srndMsg;
					if (AndroidGlobalVariables.getCursorStart() == AndroidGlobalVariables.getCursorEnd()) {
						srndMsg = EditorUtil.getCreateLinkMessageWithText(
								rangeStart, rangeEnd, text, Obj);
					} else {
						srndMsg = EditorUtil.getSurroundTextMessage(rangeStart,
								rangeEnd);
					}
					JSONArray clientMsg1 = new JSONArray(srndMsg);
					Op.processMessage(clientMsg1);
					int insertedLen = cursorStart == cursorEnd ? text.length() : 0;
					Op.fillCursorPos(insertedLen + endlinkpos + 2, insertedLen + endlinkpos + 2);
				}
			} catch (Exception e) {
				Log.e("ExecCmd.java[linkoperation method]",
						"Exception when add or modify the link : ", e);
			}
		}
}
