/*
 * Routes the editor's toolbar buttons, action-bar menu items, spinner picks and popup buttons to
 * editing actions, and builds the popups those actions need. Most actions end in ExecCmd.exec,
 * which gets a command name and an optional value string, or in a call on
 * EditorActivity.getEditorListener() for save, close, rename and create. The methods that show a
 * popup inflate its layout, often keep it in a field, and set this handler as the click listener
 * of its buttons. Those clicks then come back through onClick, which finds the views it needs
 * through the same fields. Because of this, a show method must run before the onClick branches
 * that read its views, and the shared static menupopup is reused by every popup that is shown
 * through showPopup.
 */
package com.zoho.writer.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zoho.writer.R;
import com.zoho.writer.android.adapter.Balloon;
import com.zoho.writer.android.adapter.Balloon.BalloonAdapter;
import com.zoho.writer.android.adapter.OnTaskCompleteListener;
import com.zoho.writer.android.adapter.TabView;
import com.zoho.writer.android.adapter.TableActions;
import com.zoho.writer.android.adapter.TableSelection;
import com.zoho.writer.android.adapter.ZMenu;
import com.zoho.writer.android.adapter.ZMenuPopup;
import com.zoho.writer.android.adapter.ZWScrollView;
import com.zoho.writer.android.model.DocInfo;
import com.zoho.writer.android.model.DocUtil;
import com.zoho.writer.android.model.RenderingMetaData;
import com.zoho.writer.android.model.Version;
import com.zoho.writer.android.util.AndroidGlobalVariables;
import com.zoho.writer.android.util.AndroidUtil;
import com.zoho.writer.android.util.CommonUtils;
import com.zoho.writer.android.util.CommonUtils.OnOkClickListener;
import com.zoho.writer.android.util.EditorUtil;
import com.zoho.writer.android.util.ExecCmd;
import com.zoho.writer.android.util.GeneralUtils;
import com.zoho.writer.android.util.ListUtils;
import com.zoho.writer.android.util.ZTimer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One shared instance, reached through getInstance, acts as the OnClickListener for every popup
 * button built here, so all those clicks meet in onClick and are told apart by view id.
 */
public class EditorEventHandler implements OnClickListener {

	/**
	 * Created on the first getInstance call and reused after that, so instance fields set by one
	 * popup (insertLinkView, mainScrollView, drawing buttons) are still there when a later click
	 * reads them.
	 */
	static EditorEventHandler clickHandler = null;
	/**
	 * File URI given to the camera as EXTRA_OUTPUT. It is static and is replaced each time the
	 * camera is started with request code 1, so only the most recent capture target is kept.
	 */
	public static Uri mImageCaptureUri;
	/**
	 * Balloon that shows a comment thread. It is created in showCommentPopup and dismissed by the
	 * deletecomment branch of onClick, so that branch needs a thread to have been shown first.
	 */
	public static Balloon commentPopup = null;
	/**
	 * Balloon for typing a new comment. It is created in addCommentPopup, and both the
	 * insertcomment and cancelcomment branches of onClick dismiss it.
	 */
	public static Balloon addCommentPopup = null;
	public static ZMenuPopup showComment = null;
	/**
	 * Assigned when the class is first initialised, using the activity's view lookup. The activity
	 * must therefore have its layout in place before this class is first used. initPinchZoom
	 * assigns it again from the same view id.
	 */
	public static View mainView = (ZWScrollView) EditorActivity.getActivity().findViewById(R.id.editorScrollView);
	static PopupWindow manageBookmarkPopup = null;
	/**
	 * Inflated once on the first showColorPopup call and reused for both foreground and background
	 * colour, with only its tag changed between uses.
	 */
	static View colorView = null;
	static View themeView = null;
	/**
	 * Inflated again on every showInsertTablePopup call, so cell highlights and the insert button
	 * text always start fresh.
	 */
	static View insertTableView = null;
	/**
	 * Holds the PopupWindow most recently built by the static showPopup. Its touch interceptor
	 * dismisses whatever popup this field holds when the event arrives.
	 */
	static PopupWindow drawPopupWindow = null;
	/**
	 * The single ZMenuPopup used by the non-static showPopup overloads. Many onClick branches
	 * dismiss it once their action is done.
	 */
	public static ZMenuPopup menupopup = null;
	/**
	 * Inflated once by showListPopup. Its tab and option views keep their state between openings,
	 * so showListPopup resets their backgrounds and visibility each time.
	 */
	static View listView = null;
	/**
	 * Reset to null and then inflated again by addCommentPopup. The insertcomment branch of
	 * onClick reads the comment text from it.
	 */
	public static View commentView = null;
	public static ZMenuPopup dashboardPopup = null;

	public static EditorEventHandler getInstance() {
		if (clickHandler == null) {
			clickHandler = new EditorEventHandler();
		}
		return clickHandler;
	}

	/**
	 * Handles action-bar menu items. Two separate checks come first: hiding the keypad for the
	 * Insert and View menus, and filling in the context menu. The modify-link check then runs on
	 * its own, and a single else-if chain handles every other item id.
	 */
	public void handleMenuClick(MenuItem item) {
		int menuId = item.getItemId();

		if (menuId == R.id.btnInsert || menuId == R.id.btnView) {
			AndroidUtil.hideKeyPad();
		}
		// For the context menu item, all six context actions are hidden first, then only the ones
		// matching ZMenu.contextType are shown. For example, "link" shows modify, go to and remove
		// link. Any other value leaves all six hidden.
		if (menuId == R.id.kindleCtxtMenu) {
			MenuItem modifylink = EditorActivity.mToolbarMenu.findItem(R.id.btnModifyLink);
			MenuItem gotolink = EditorActivity.mToolbarMenu.findItem(R.id.btnGoToLink);
			MenuItem removelink = EditorActivity.mToolbarMenu.findItem(R.id.btnRemoveLink);
			MenuItem commentshow = EditorActivity.mToolbarMenu.findItem(R.id.showComment);
			MenuItem commenthide = EditorActivity.mToolbarMenu.findItem(R.id.removeComment);
			MenuItem deleteImage = EditorActivity.mToolbarMenu.findItem(R.id.btnDeleteImage);

			modifylink.setVisible(false);
			gotolink.setVisible(false);
			removelink.setVisible(false);
			commentshow.setVisible(false);
			commenthide.setVisible(false);
			deleteImage.setVisible(false);
			if (ZMenu.contextType.equals("link")) {
				modifylink.setVisible(true);
				gotolink.setVisible(true);
				removelink.setVisible(true);
			}
			if (ZMenu.contextType.equals("comment")) {
				commentshow.setVisible(true);
				commenthide.setVisible(true);
			}
			if (ZMenu.contextType.equals("image")) {
				deleteImage.setVisible(true);
			}
		}
		// The current edit text is read once here and used only by the modify-link check below.
		EditText et = AndroidGlobalVariables.getCurrentEditText();

		// This check is separate from the else-if chain that follows. It takes the first URLSpan
		// that overlaps the selection and opens the link popup in modify mode, with that span's
		// URL already filled in.
		if (menuId == R.id.btnModifyLink) {
			URLSpan[] spanarray = et.getText().getSpans(et.getSelectionStart(), et.getSelectionEnd(), URLSpan.class);
			URLSpan urlspan = spanarray[0];
			String url = urlspan.getURL();
			showInsertLinkPopup("modifylink", url);
		}

		// Speech is stopped before leaving. In history view the home button goes back to the
		// editor instead of finishing the activity.
		if (menuId == android.R.id.home) {
			if (EditorActivity.ttsUtil != null) {
				EditorActivity.ttsUtil.stop();
			}

			if (HistoryView.getInstance().isHistoryView()) {
				HistoryView.getInstance().backToEditor();
			} else {
				AndroidUtil.hideKeyPad();
				EditorActivity.getActivity().finish();
			}

		} else if (menuId == R.id.btnSave) {
			// Saves through performSave, which passes no version description.
			performSave();
		} else if (menuId == R.id.insertCamera) {
			// The output file is named after the current time in milliseconds. For example, 12345
			// gives camera12345.jpg in the external storage root. isEditorActive is cleared before
			// the camera activity starts, and the result comes back with request code 1.
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			String fn = "camera" + String.valueOf(System.currentTimeMillis()) + ".jpg";
			mImageCaptureUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), fn));
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
			EditorActivity.isEditorActive = false;
			EditorActivity.getActivity().startActivityForResult(cameraIntent, 1);
		} else if (menuId == R.id.insertGallery) {
			Intent intentGallery = new Intent();
			intentGallery.setType("image/*");
			intentGallery.setAction(Intent.ACTION_GET_CONTENT);
			EditorActivity.isEditorActive = false;
			EditorActivity.getActivity().startActivityForResult(Intent.createChooser(intentGallery, "Select Picture"), 2);
		} else if (menuId == R.id.insertLink) {
			showInsertLinkPopup("createlink", "");
			EditorActivity.contextPopup.dismiss();
		} else if (menuId == R.id.addCommentPopup) {
			addCommentPopup();
		} else if (menuId == R.id.insertHr) {
			// Sends the inshr command with no value.
			ExecCmd.exec("inshr", null);
		} else if (menuId == R.id.insertTable) {
			showInsertTablePopup();
		} else if (menuId == R.id.insertBookmark) {
			insertBookmark();
		} else if (menuId == R.id.managaeBookmark) {
			showManageBookmarkPopup();
		} else if (menuId == R.id.viewhistory) {
			// init switches the screen into history view. The home button and showfileMenu both
			// check that state.
			HistoryView history = HistoryView.getInstance();
			history.init();
		} else if (menuId == R.id.fullscreen) {

			// Full screen shows only the exit button and hides the format toolbar, the keypad
			// button and the action bar.
			EditorActivity.getActivity().findViewById(R.id.btnFullScrn).setVisibility(View.VISIBLE);
			EditorActivity.getActivity().findViewById(R.id.formatToolbar).setVisibility(View.GONE);
			EditorActivity.getActivity().findViewById(R.id.btnKeyPad).setVisibility(View.GONE);
			EditorActivity.getActivity().getActionBar().hide();
		} else if (menuId == R.id.screenshot) {
			// Captures the main editor layout as a bitmap. It writes the bitmap as a JPEG at
			// quality 100 into a Screenshots folder under external storage, also inserts it into
			// the MediaStore, and shares the MediaStore copy.
			View v = EditorActivity.getActivity().findViewById(R.id.editorMainLayout);

			// The drawing cache must be enabled before getDrawingCache, or there is no cached
			// bitmap to read.
			v.setDrawingCacheEnabled(true);
			Bitmap b = v.getDrawingCache();

			// The folder path ends with a separator, so the File constructors below can use it as
			// a parent directory.
			String extr = Environment.getExternalStorageDirectory().toString() + "/Zoho Writer/Screenshots/";

			File myPath = new File(extr);

			// mkdirs creates every missing folder in the path, so the first screenshot works even
			// when the Screenshots folder does not exist yet.
			if (!myPath.exists())
				myPath.mkdirs();

			long time = System.currentTimeMillis();
			// The file name is the document name, " - ", and the time in milliseconds. For
			// example, a document named Notes gives "Notes - 12345.jpg".
			File myPath1 = new File(extr, ZWEditor.getInstance().getCurrentDocInfo().getDocName() + " - " + time + ".jpg");
			FileOutputStream fos = null;
			String pathOfBitmap = "";
			try {
				fos = new FileOutputStream(myPath1);
				b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
				// insertImage returns the content URI string of the new MediaStore entry, and only
				// that string is used for sharing. The JPEG file written above is kept separately.
				pathOfBitmap = android.provider.MediaStore.Images.Media.insertImage(EditorActivity.getActivity().getContentResolver(), b, "Screen", null);

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The finally block closes the stream again, so it is released even when compress
				// or flush throws before the close in the try block.
				if (fos != null) {
					try {
						fos.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// If any step above throws, pathOfBitmap stays "" and no share intent is
			// started.
			if (pathOfBitmap == null || pathOfBitmap.equals(""))
				return;
			// The share intent carries the MediaStore URI, not a path to the file written above.
			Uri bmpUri = Uri.parse(pathOfBitmap);

			// ACTION_SEND with type image/jpg lets the user pick a target app.
			// FLAG_ACTIVITY_NEW_TASK starts that app in its own task.
			Intent emailIntent1 = new Intent(android.content.Intent.ACTION_SEND);
			emailIntent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			emailIntent1.putExtra(Intent.EXTRA_STREAM, bmpUri);
			emailIntent1.setType("image/jpg");
			EditorActivity.getActivity().startActivity(emailIntent1);

		} else if (menuId == R.id.insertDrawing) {
			// Opens the full-screen drawing popup and closes the context popup.
			showDrawingPopup();
			EditorActivity.contextPopup.dismiss();
		} else if (menuId == R.id.btnComment) {
			addCommentPopup();
		} else if (menuId == R.id.showComment || menuId == R.id.removeComment || menuId == R.id.btnDeleteImage || menuId == R.id.btnGoToLink || menuId == R.id.btnRemoveLink) {
			// The item does what the context balloon's item of the same id does.
			View v = new View(EditorActivity.getActivity());
			// The new view is given the menu item's id, so handleClick runs the same branch as the
			// balloon button with that id. handleClick declares Exception, so any failure is
			// caught and printed here.
			v.setId(menuId);
			try {
				handleClick(v);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Saves with false and a null description. The completion callback does nothing and returns
	 * false, so nothing follows the save here.
	 */
	public void performSave() {
		EditorActivity.getEditorListener().onSave(false, null , new OnTaskCompleteListener() {
					public boolean onTaskComplete(Object data) {
						return false;
					}
				});
	}

	/**
	 * Handles toolbar and balloon buttons by view id. The context popup and any open menupopup are
	 * closed first. Every branch that finishes normally then hands focus back to the phantom edit
	 * text. An exception thrown by a branch leaves this method before that step.
	 */
	public void handleClick(View v) throws Exception {

		EditorActivity.contextPopup.dismiss();
		if (menupopup != null && menupopup.isShowing()) {
			menupopup.dismiss();
		}
		// An empty value that is passed with the bold, italic, underline, strike, superscript and
		// subscript commands.
		String cmdval = "";
		EditText et = AndroidGlobalVariables.getCurrentEditText();
		int viewId = v.getId();
		if (viewId == R.id.btnCut) {
			EditorUtil.handleCut();
		} else if (viewId == R.id.btnCopy) {
			EditorUtil.handleCopy();
		} else if (viewId == R.id.btnPaste) {
			EditorUtil.handlePaste();
		} else if (viewId == R.id.btnBold || viewId == R.id.btnItalic || viewId == R.id.btnUnderline || viewId == R.id.btnStrike || viewId == R.id.btnSuperScript || viewId == R.id.btnSubScript) {
			// The command name is the button's tag, so renaming a tag in the layout changes which
			// command is sent.
			ExecCmd.exec("" + v.getTag(), cmdval);
		} else if (viewId == R.id.btnOrderList) {
			// The tag loses its last character before it goes to showListPopup. For example, a tag
			// "abcX" becomes "abc".
			String cmd = "" + v.getTag();
			cmd.substring(cmd.length() - 1);
			cmd = cmd.substring(0, cmd.length() - 1);
			showListPopup(cmd);
		} else if (viewId == R.id.btnIndent || viewId == R.id.btnOutdent) {
			String cmd = "" + v.getTag();
			// Indent and outdent send their tag as the command, with the fixed value "indent".
			ExecCmd.exec(cmd, "indent");
		} else if (viewId == R.id.btnJustifyLeft || viewId == R.id.btnJustifyCenter || viewId == R.id.btnJustifyRight) {
			String cmd = "" + v.getTag();
			ExecCmd.exec(cmd, null);
		} else if (viewId == R.id.btnUndo || viewId == R.id.btnRedo) {
			// After undo or redo, setTextInPhantom is called. Any failure is only logged, so focus
			// is still handed back at the end.
			String cmd;
			try {
				cmd = "" + v.getTag();
				ExecCmd.exec(cmd, null);
				EditorUtil.setTextInPhantom();

			} catch (Exception ex) {
				Log.e("Exception", "UNDO REDO", ex);
			}

		} else if (viewId == R.id.btnFontNames) {
			// The font-name spinner in the toolbar gets the shared selection listener only if it
			// has none yet. performClick then opens its dropdown, and a pick sends FontName.
			spinner = (Spinner) EditorActivity.getActivity().findViewById(R.id.fontNames);

			AdapterView.OnItemSelectedListener listener = spinner.getOnItemSelectedListener();
			if (listener == null) {
				spinner.setOnItemSelectedListener(new ActionBarSpinnerItemSelectionListener());
			}
			spinner.performClick();
		} else if (viewId == R.id.bkmk_button_names) {
			// A fresh link layout is inflated and its bookmark spinner is filled with three fixed
			// entries before being opened. The inflated view is not added to any window here.
			View bk = EditorActivity.getActivity().getLayoutInflater().inflate(R.layout.link, null);
			spinner = (Spinner) bk.findViewById(R.id.bkmk_names_spinner);
			AdapterView.OnItemSelectedListener listener = spinner.getOnItemSelectedListener();
			if (listener == null) {
				spinner.setOnItemSelectedListener(new ActionBarSpinnerItemSelectionListener());
			}

			List<String> list1 = new ArrayList<String>();

			list1.add("list 1");
			list1.add("list 2");
			list1.add("list 3");
			ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(EditorActivity.getActivity(), android.R.layout.simple_spinner_item, list1);
			dataAdapter1.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
			spinner.setAdapter(dataAdapter1);
			spinner.performClick();
		} else if (viewId == R.id.btnFontSize) {
			// Works like the font-name branch, but the fontSizes spinner sends FontSize with the
			// picked text.
			spinner = (Spinner) EditorActivity.getActivity().findViewById(R.id.fontSizes);
			AdapterView.OnItemSelectedListener listener = spinner.getOnItemSelectedListener();
			if (listener == null) {
				spinner.setOnItemSelectedListener(new ActionBarSpinnerItemSelectionListener());
			}

			spinner.performClick();
		} else if (viewId == R.id.btnLineSpacing) {
			// The line-spacing adapter is rebuilt from the LineSpacing array each time, and the
			// current paragraph's value is preselected before the dropdown opens. On the first use
			// the listener is attached only after that preselection.
			spinner = (Spinner) EditorActivity.getActivity().findViewById(R.id.lineSpacing);
			String[] list = EditorActivity.getActivity().getResources().getStringArray(R.array.LineSpacing);
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(EditorActivity.getActivity(), android.R.layout.simple_list_item_single_choice, list);
			spinner.setAdapter(dataAdapter);

			AdapterView.OnItemSelectedListener listener = spinner.getOnItemSelectedListener();
			// The line spacing comes from the paragraph's "ls" value. If the paragraph has none,
			// it falls back to the theme's heading font entry for the paragraph's "hd" level, and
			// then to "1.2".
			JSONObject style = DocUtil.getParaStyle(AndroidGlobalVariables.getCursorStart());
			String lsVal = "";
			if (style != null)
				lsVal = style.optString("ls", "");
			if (lsVal.equals("")) {
				// Builds the heading key. For example, "hd" of "2" gives h2, and a paragraph with
				// no style or no "hd" gives h0. The key is looked up under theme.font in the body
				// format.
				String htype = "h" + (style != null ? style.optString("hd", "0") : "0");
				JSONObject bodyFormat = DocUtil.getBodyFormat();
				JSONObject headingStyle = bodyFormat.getJSONObject("theme").getJSONObject("font").getJSONObject(htype);
				lsVal = headingStyle.optString("ls", "1.2");
			}
			// The position is found by exact string match against the LineSpacing entries, so a
			// stored "1.5" only matches an entry written exactly "1.5".
			int pos = ((ArrayAdapter<String>) spinner.getAdapter()).getPosition(lsVal);
			spinner.setSelection(pos);

			if (listener == null) {
				spinner.setOnItemSelectedListener(new ActionBarSpinnerItemSelectionListener());
			}

			spinner.performClick();

		} else if (viewId == R.id.btnfileOperation) {
			showfileMenu();
		} else if (viewId == R.id.btnHeading) {
			// Works like the font-name branch for the headings spinner. The listener sends
			// FormatBlock with the picked row's id.
			spinner = (Spinner) EditorActivity.getActivity().findViewById(R.id.headings);
			AdapterView.OnItemSelectedListener listener = spinner.getOnItemSelectedListener();
			if (listener == null) {
				spinner.setOnItemSelectedListener(new ActionBarSpinnerItemSelectionListener());
			}
			spinner.performClick();
		} else if (viewId == R.id.btnColor) {
			// The tag names the colour kind. showColorPopup stores it on the colour fragment and
			// chooses the anchor and titles from it.
			showColorPopup("ForeColor");

		} else if (viewId == R.id.btnBgColor) {
			showColorPopup("BackColor");

		} else if (
			viewId == R.id.btnClearFormat) {
			// Clear format sends the button's tag as the command, with no value.
			String cmd = "" + v.getTag();
			ExecCmd.exec(cmd, null);
		} else if (viewId == R.id.btnRemoveLink) {
			ExecCmd.exec("RemoveLink", null);
		} else if (viewId == R.id.btnModifyLink) {
			// Same lookup as the menu version: the first URLSpan overlapping the selection
			// provides the URL that is filled in.
			et = AndroidGlobalVariables.getCurrentEditText();
			URLSpan[] spanarray = et.getText().getSpans(et.getSelectionStart(), et.getSelectionEnd(), URLSpan.class);
			URLSpan urlspan = spanarray[0];
			String url = urlspan.getURL();
			showInsertLinkPopup("modifylink", url);
		} else if (viewId == R.id.showComment) {
			showCommentPopup("show");

		} else if (viewId == R.id.btnComment) {
			addCommentPopup();
		}

		else if (
			viewId == R.id.removeComment) {
			// Finds the comment range around the selection start and sends its bounds. For
			// example, a range of 10 to 25 sends {'rangeStart':'10','rangeEnd':'25'}. optInt gives
			// 0 for a missing bound.
			int st = AndroidGlobalVariables.getCurrentEditText().getSelectionStart();
			JSONObject rangeObject = DocUtil.getRangeObject(st, "comment");
			int rangeStart = rangeObject.optInt("rangeStart");
			int rangeEnd = rangeObject.optInt("rangeEnd");
			String data = "{'rangeStart':'" + rangeStart + "','rangeEnd':'" + rangeEnd + "'}";
			ExecCmd.exec("removeComment", data);

		} else if (viewId == R.id.btnGoToLink) {

			// A URL starting with "http" (which includes https) opens in a viewer app. Any other
			// URL is treated as a bookmark target inside the document.
			URLSpan[] spanarray = et.getText().getSpans(et.getSelectionStart(), et.getSelectionEnd(), URLSpan.class);
			URLSpan urlspan = spanarray[0];
			String url = urlspan.getURL();

			if (url.startsWith("http")) {
				Intent in = new Intent(Intent.ACTION_VIEW);
				in.setData(Uri.parse(url));
				EditorActivity.getActivity().startActivity(in);
			} else {
				try {
					// For a bookmark, the target edit text comes from the span's URL, but the
					// bookmark id comes from the "url" of the text style at the cursor, and only
					// when its "cls" is "link".
					EditText bmET = RenderingMetaData.getBookmark(url);
					JSONObject fmt = DocUtil.getTextStyle(AndroidGlobalVariables.getCursorStart());
					if (fmt != null && fmt.has("cls")) {
						if (fmt.getString("cls").equals("link")) {
							String bkmkid = fmt.getString("url");
							// The bookmark's document index is turned into an index inside its
							// edit text by subtracting that edit text's start offset. For example,
							// a bookmark at 120 in an edit text starting at 100 puts the cursor at
							// 20.
							int idx = DocUtil.getElementStart("bookmark", bkmkid);
							int curPos = EditorUtil.getOffsetEditText(null, idx);
							int sel = idx - curPos;
							bmET.requestFocus();
							bmET.setSelection(sel, sel);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} else if (viewId == R.id.btnLink) {
			showInsertLinkPopup("createlink", "");
			EditorActivity.contextPopup.dismiss();
		} else if (viewId == R.id.btnCopyFormat) {
			// Stores a text format for later pasting, with its "cls" key removed. A format already
			// held in the globals comes first. Otherwise, a collapsed cursor uses the style of the
			// character before it, and a selection uses the style of its first character. For
			// example, a cursor at 5 reads style 4.
			try {
				EditorActivity.contextPopup.dismiss();
				int cursorIdx = AndroidGlobalVariables.getCursorStart();
				JSONObject copyFormat = AndroidGlobalVariables.getTextFormat();
				if (copyFormat == null) {
					int cursorEnd = AndroidGlobalVariables.getCursorEnd();
					if (cursorIdx == cursorEnd) {
						copyFormat = DocUtil.getTextStyle(cursorIdx - 1);
					} else {
						copyFormat = DocUtil.getTextStyle(cursorIdx);
					}
				}
				copyFormat.remove("cls");
				AndroidGlobalVariables.setCopyFormat(copyFormat);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (viewId == R.id.btnPasteFormat) {
			// Sends FormatPainter with no value. The stored copy format is not passed along in
			// this call.
			String cmd = "FormatPainter";
			ExecCmd.exec(cmd, null);

		} else if (viewId == R.id.btnDeleteImage) {
			// The context popup is closed before delimg is sent.
			String cmd = "delimg";
			EditorActivity.contextPopup.dismiss();
			ExecCmd.exec(cmd, null);
		} else if (viewId == R.id.documentName) {
			// Tapping the document name opens the same file menu as the file-operation button.
			showfileMenu();
		} else if (viewId == R.id.newfile) {
			// New document. If the current one is modified, the user is asked first. Yes runs
			// save, then close, then create. No runs close, then create. An unmodified document
			// goes straight to create, without a close call. Each step starts from the previous
			// step's completion callback, so the steps never overlap.
			if (EditorActivity.getEditorListener().isDocumentModified()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(EditorActivity.getActivity());
				builder.setMessage(EditorActivity.getActivity().getResources().getString(R.string.exitwithoutsave_title)).setPositiveButton(EditorActivity.getActivity().getResources().getString(R.string.confirm_yes), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						try {
							dialog.dismiss();

							EditorActivity.getEditorListener().onSave(false, null, new OnTaskCompleteListener() {
										public boolean onTaskComplete(final Object data) {
											EditorActivity.getEditorListener().onClose(new OnTaskCompleteListener() {
														public boolean onTaskComplete(Object data) {
															// Every path creates the new document with the
															// Untitled Document title from resources.
															EditorActivity.getEditorListener().onCreateNewDocument(EditorActivity.getActivity().getResources().getString(R.string.Untitled_Document_title));
															return false;
														}
													});
											return false;
										}
									});

						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}).setNegativeButton(EditorActivity.getActivity().getResources().getString(R.string.confirm_no), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						EditorActivity.getEditorListener().onClose(new OnTaskCompleteListener() {
									public boolean onTaskComplete(Object data) {
										EditorActivity.getEditorListener().onCreateNewDocument(EditorActivity.getActivity().getResources().getString(R.string.Untitled_Document_title));
										return false;
									}
								});
					}
				});
				AlertDialog dialog = builder.create();
				dialog.show();
			} else {
				EditorActivity.getEditorListener().onCreateNewDocument(EditorActivity.getActivity().getResources().getString(R.string.Untitled_Document_title));
			}
		} else if (viewId == R.id.rename) {
			// Rename opens the shared input popup filled with the current name. The trimmed input,
			// which may be empty, is passed with the current document's resource id.
			CommonUtils.showCommonPopup(EditorActivity.getActivity().getString(R.string.Rename_title), EditorActivity.getActivity().getString(R.string.Enter_Document_Name_title), AndroidGlobalVariables.getDocumentName(), EditorActivity.getActivity(), new OnOkClickListener() {
						public void onOkClick(View containerView) {
							EditText inputField = (EditText) containerView.findViewById(R.id.commondialog_userinput);
							String inputTxtFld = inputField.getText().toString().trim();
							try {
								CommonUtils.hideCommonPopup();
								EditorActivity.getEditorListener().onRename(ZWEditor.getInstance().getCurrentDocInfo().getResourceId(), inputTxtFld);
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					});
		}

		else if (viewId == R.id.saveas) {
			// Save as runs save, then close, and only then onSaveAs with the old resource id and
			// the trimmed new name, so the current document is saved before it is copied.
			CommonUtils.showCommonPopup(EditorActivity.getActivity().getResources().getString(R.string.Saveas_title), EditorActivity.getActivity().getResources().getString(R.string.Enter_Document_Name_title), AndroidGlobalVariables.getDocumentName(), EditorActivity.getActivity(), new OnOkClickListener() {
						public void onOkClick(View containerView) {
							final EditText inputField = (EditText) containerView.findViewById(R.id.commondialog_userinput);
							final String inputTxtFld = inputField.getText().toString().trim();
							try {
								CommonUtils.hideCommonPopup();

								EditorActivity.getEditorListener().onSave(false, null, new OnTaskCompleteListener() {
											public boolean onTaskComplete(Object data) {
												EditorActivity.getEditorListener().onClose(new OnTaskCompleteListener() {
															public boolean onTaskComplete(Object data) {

																EditorActivity.getEditorListener().onSaveAs(ZWEditor.getInstance().getCurrentDocInfo().getResourceId(), inputTxtFld);
																return false;
															}

														});

												return false;
											}
										});

							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					});
		}

		else if (viewId == R.id.saveastemplate) {
			// Same save, close, then act order as save as, but it ends with onSaveAsTemplate and
			// the entered template name.
			CommonUtils.showCommonPopup(EditorActivity.getActivity().getResources().getString(R.string.SaveasTemplate_title), EditorActivity.getActivity().getResources().getString(R.string.Enter_Template_Name_title), AndroidGlobalVariables.getDocumentName(), EditorActivity.getActivity(), new OnOkClickListener() {
						public void onOkClick(View containerView) {
							final EditText inputField = (EditText) containerView.findViewById(R.id.commondialog_userinput);
							final String inputTxtFld = inputField.getText().toString().trim();
							try {
								CommonUtils.hideCommonPopup();
								EditorActivity.getEditorListener().onSave(false, null, new OnTaskCompleteListener() {
											public boolean onTaskComplete(Object data) {
												EditorActivity.getEditorListener().onClose(new OnTaskCompleteListener() {
															public boolean onTaskComplete(Object data) {

																EditorActivity.getEditorListener().onSaveAsTemplate(ZWEditor.getInstance().getCurrentDocInfo().getResourceId(), inputTxtFld);
																return false;
															}

														});

												return false;
											}
										});

							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					});
		}

		// when you click viewhistory in menu
		else if (viewId == R.id.viewhistory) {
			// menupopup was already closed at the start of handleClick if it was showing. Here it
			// is dismissed without a null check before history view opens.
			menupopup.dismiss();
			
			HistoryView.getInstance().init();
		} else if (viewId == R.id.createversion) {
			
			// Create version stores a description and a time for the current version, then saves.
			// The order matters: recent versions are updated first, the current version and
			// revision are then turned into a path string, the info is recorded under that string,
			// and the save receives the description, unlike performSave.
			CommonUtils.showCommonPopup(EditorActivity.getActivity().getString(R.string.createversion_title), EditorActivity.getActivity().getString(R.string.Enter_Document_Name_title), AndroidGlobalVariables.getDocumentName(), EditorActivity.getActivity(), new OnOkClickListener() {
				public void onOkClick(View containerView) {
					final EditText inputField = (EditText) containerView.findViewById(R.id.commondialog_userinput);
					String description = inputField.getText().toString().trim();
					try {
						CommonUtils.hideCommonPopup();
						Log.d("DOCUMENTUTIL","CREATE NEW VERSION STARTED");	
						JSONObject versionInfo = new JSONObject();							
						Date date = new Date(System.currentTimeMillis());
						// The pattern gives the full weekday name, the short month, the day, the
						// year and a 12-hour time with AM or PM, in the device's default locale.
						versionInfo.put("CREATED_TIME", new SimpleDateFormat("EEEE, MMM d, yyyy hh:mm:ss a").format(date));
						versionInfo.put("VERSION_DESC", description);
						DocUtil.getDocument().updateRecentVersions();
						String versionStr = new Version(DocUtil.getDocument().currentVersion.version,DocUtil.getDocument().currentVersion.revision).toFilePathString();
						DocUtil.getDoc().updateVersionDeltas(versionStr,versionInfo);
						EditorActivity.getEditorListener().onSave(false, description, new OnTaskCompleteListener() {
									public boolean onTaskComplete(Object data) {
										return false;
									}
								});

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}

		else if (viewId == R.id.btnSpeak) {
			// The menu popup is dismissed and then reused right away by showTTSControls, so the
			// speech controls take its place before speaking starts.
			menupopup.dismiss();
			showTTSControls();
			EditorActivity.ttsUtil.speakOut();
		}

		else if (viewId == R.id.btnKeyPad) {
			// Shows the soft keypad if hidden and hides it if shown.
			AndroidUtil.toggleKeyPad();
		} else if (viewId == R.id.btnDocProps) {

			// Each statistics value is cast to String. A value stored as any other type throws
			// ClassCastException, which leaves handleClick before focus is handed back.
			JSONObject jobj = EditorUtil.docStatistics();
			String wordcount = (String) jobj.get("wordcount");
			String charcountWithSpace = (String) jobj.get("charcountwithspace");
			String charcountWithoutSpace = (String) jobj.get("charcountwithoutspace");
			String paracount = (String) jobj.get("paracount");
			Log.d("wordcount#################### : ", wordcount);
			Log.d("charcountWithSpace#################### :", charcountWithSpace);
			Log.d("charcountWithoutSpace#################### :", charcountWithoutSpace);
			View docStatView = EditorActivity.getActivity().getLayoutInflater().inflate(R.layout.doc_statistics, null);
			((TextView) docStatView.findViewById(R.id.wordcount)).setText(wordcount);
			((TextView) docStatView.findViewById(R.id.charcountwithspace)).setText(charcountWithSpace);
			((TextView) docStatView.findViewById(R.id.charcountwithoutspace)).setText(charcountWithoutSpace);
			((TextView) docStatView.findViewById(R.id.paracount)).setText(paracount);
			// The filled statistics layout is shown in the shared menu popup, centred horizontally
			// and titled from resources.
			showPopup(docStatView, Gravity.CENTER_HORIZONTAL, EditorActivity.getActivity().getResources().getString(R.string.docstat_title), "");

		} else if (viewId == R.id.btnDeleteTable) {
			TableActions.delTable();
		} else if (viewId == R.id.tableThemes) {
			// Reads the theme name from the format at the start of the table around the cursor,
			// defaulting to "tblthme1". Its index in themes preselects a button. For example,
			// "tblthme63" gives 2, and an unknown name gives 0.
			JSONObject tablefmt = DocUtil.getFormatAt(DocUtil.getTableStart(AndroidGlobalVariables.getCursorStart()));
			String s = "tblthme1";
			if (tablefmt != null && tablefmt.has("theme")) {
				s = tablefmt.optString("theme");
			}
			int themeIdx = Arrays.asList(themes).indexOf(s);
			showThemeDailog(themeIdx < 0 ? 0 : themeIdx);
		}

		else if (viewId == R.id.btnConsole) {
			// Debug console. For each style entry it prints the index, the content character at
			// that index and the format. The content string must be at least as long as the style
			// list, or charAt throws.
			View console = EditorActivity.getActivity().getLayoutInflater().inflate(R.layout.consolepopup, null);
			StringBuilder displaystring = new StringBuilder();

			LinkedList format = DocUtil.getStyleArray();
			StringBuilder content = DocUtil.getContentString();

			int j = format.size();
			for (int i = 0; i < j; i++) {
				displaystring.append(i + ". " + "\t\t\t" + content.charAt(i) + "\t\t\t" + format.get(i) + " \n");

			}
			TextView T = (TextView) console.findViewById(R.id.contentString);
			T.setText(displaystring.toString());
			((EditorActivity) EditorActivity.getActivity()).showPopup(console, Gravity.CENTER, "Debugger", "  ");

		}
		// Focus returns to the phantom edit text after every branch that did not throw.
		EditorActivity.getPhantomEditText().requestFocus();
	}

	TextView tabSelCel;
	/**
	 * Set to "delimg" by onClick before that command is sent.
	 */
	String cmd = "";
	String key = "";
	/**
	 * Shared by every spinner branch, so it holds whichever spinner was opened last.
	 */
	Spinner spinner = null;
	/**
	 * The row container of the bookmark manager. onClick walks its children to clear earlier row
	 * highlights.
	 */
	LinearLayout mainScrollView;
	View ttsControlView = null;
	boolean bColorGray = false;

	/**
	 * Shows the speech controls in the shared menu popup and wires the stop button to onClick. The
	 * status text is then found through menupopup's content view, so it must run after showPopup
	 * has set this layout as that content.
	 */
	public void showTTSControls() {
		ttsControlView = EditorActivity.getActivity().getLayoutInflater().inflate(R.layout.tts_control, null);
		showPopup(ttsControlView, Gravity.TOP | Gravity.RIGHT, EditorActivity.getActivity().getResources().getString(R.string.texttospeech_title), EditorActivity.getActivity().getResources().getString(R.string.texttospeech_play_title));
		Button btnStop = (Button) ttsControlView.findViewById(R.id.ttsStop);
		btnStop.setOnClickListener(this);
		TextView ttsStatus = (TextView) menupopup.getContentView().findViewById(R.id.ttsStatus);
		ttsStatus.setText(R.string.ttsplay);
	}

	/**
	 * The bookmark manager layout, kept so the delete branch of onClick can find its no_bkmark
	 * view.
	 */
	View insertmgbkmkView = null;

	/**
	 * The popup is shown first, then one row is added per bookmark, showing the bookmark's name.
	 * The row and its delete button both send clicks to onClick. With no bookmarks, a single
	 * message row is added with no listeners. A JSON error stops adding rows but keeps those
	 * already added.
	 */
	public void showManageBookmarkPopup() {
		insertmgbkmkView = EditorActivity.getActivity().getLayoutInflater().inflate(R.layout.modifybookmark, null);
		showPopup(insertmgbkmkView, Gravity.TOP | Gravity.RIGHT, EditorActivity.getActivity().getResources().getString(R.string.managebookmark_title), "You can delete and navigate through bookmarks from here");
		JSONObject bkmk = DocUtil.getElementsByType("bookmark");
		String key = "";
		mainScrollView = (LinearLayout) insertmgbkmkView.findViewById(R.id.mainListView);
		LayoutInflater vi = EditorActivity.getActivity().getLayoutInflater();
		if (bkmk.length() > 0) {
			Iterator<?> keys = bkmk.keys();
			try {
				while (keys.hasNext()) {
					View v = vi.inflate(R.layout.mngbklist, null);
					LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					lp.bottomMargin = 5;
					mainScrollView.addView(v, lp);
					ImageButton bkmk_delButton = ((ImageButton) v.findViewById(R.id.mg_bkDelButton));
					key = (String) keys.next();
					TextView textView = (TextView) v.findViewById(R.id.mg_bkName);
					textView.setText(bkmk.getString(key));
					bkmk_delButton.setOnClickListener(this);
					v.setOnClickListener(this);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			View v = vi.inflate(R.layout.mngbklist, null);
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			lp.bottomMargin = 5;
			mainScrollView.addView(v, lp);
			TextView textView = (TextView) v.findViewById(R.id.mg_bkName);
			textView.setText(EditorActivity.getActivity().getString(R.string.no_bookmarks_found_message));
		}

	}

	/**
	 * Finds the first bookmark whose name equals the given text. If none matches, key is left as
	 * the last key visited, or "" when there are none. The bookmark's document index is then made
	 * local to its edit text, as in the go-to-link branch.
	 */
	public void gotoBookMark(String selectedFromList, int sel_idx) {
		EditText bmET = RenderingMetaData.getBookmark(selectedFromList);
		JSONObject bkmk = DocUtil.getElementsByType("bookmark");
		Iterator<?> keys = bkmk.keys();
		String key = "";
		while (keys.hasNext()) {
			key = (String) keys.next();
			try {
				if (bkmk.getString(key).equals(selectedFromList)) {
					break;
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		int idx = DocUtil.getElementStart("bookmark", key);
		int curPos = EditorUtil.getOffsetEditText(null, idx);
		int sel = idx - curPos;
		bmET.requestFocus();
		bmET.setSelection(sel, sel);

	}

	
	/**
	 * Uses the word at the cursor as the bookmark name. If that word is empty or only spaces, it
	 * uses the bookmark title followed by a counter, which goes up only in that case. For example,
	 * a count of 3 gives the title with 3 appended and leaves 4 for next time.
	 */
	public void insertBookmark() {
		String getCurrentWord = DocUtil.getCurrentWord();
		if (getCurrentWord.replaceAll(" ", "").equals("")) {
			getCurrentWord = EditorActivity.getActivity().getString(R.string.bookmark_title) + AndroidGlobalVariables.bkmkCount;
			AndroidGlobalVariables.bkmkCount++;
		}
		ExecCmd.exec("insertBkMrk", getCurrentWord);

	}

	

	
	/**
	 * Stores the tag on the colour fragment view, then shows the shared colour layout anchored
	 * under the matching toolbar button. Any tag other than "ForeColor" gets the background button
	 * and titles. The maximum height is 40% of the display height, for example 512 on a 1280-pixel
	 * screen.
	 */
	public void showColorPopup(String tag) {
		if (colorView == null) {
			LayoutInflater factory = EditorActivity.getActivity().getLayoutInflater();
			colorView = factory.inflate(R.layout.colorpopup, null);
		}
		View fragView = colorView.findViewById(R.id.colorfragment);
		fragView.setTag(tag);
		Display display = EditorActivity.getActivity().getWindowManager().getDefaultDisplay();
		View anchor;
		if ("ForeColor".equals(tag)) {
			anchor = EditorActivity.getActivity().findViewById(R.id.btnColor);
			showPopup(colorView, anchor, "Select Text Color", "Select the color for the text", (int) (display.getHeight() * .4));
		} else {
			anchor = EditorActivity.getActivity().findViewById(R.id.btnBgColor);
			showPopup(colorView, anchor, "Select Background Color", "Select the color for the text background", (int) (display.getHeight() * .4));
		}
	}

	/**
	 * The theme grid built most recently. tableThemeOnClickListener looks its buttons up in it by
	 * index id, so it must be the grid that is on screen.
	 */
	View themeLayout = null;
	View commonPopUpLayout = null;

	/**
	 * Builds a fresh theme dialog. It records the current index, adds a new grid, borders the
	 * button whose id equals that index, and wires Apply to onClick, which sends
	 * themes[currTableThemeIdx].
	 */
	private void showThemeDailog(int thmeId) {
		LayoutInflater factory = EditorActivity.getActivity().getLayoutInflater();
		View insertTableThemeView = factory.inflate(R.layout.tablethemes, null);

		TableSelection.currTableThemeIdx = thmeId;

		LinearLayout themeView = (LinearLayout) insertTableThemeView.findViewById(R.id.themeFrgLayout);
		themeLayout = getTableThemeLayout();
		themeView.addView(themeLayout);
		ImageButton tblThm = (ImageButton) themeLayout.findViewById(thmeId);
		Button insertTable = (Button) insertTableThemeView.findViewById(R.id.applyTheme);
		insertTable.setOnClickListener(this);
		tblThm.setBackgroundResource(R.drawable.zw_themeborder);

		showPopup(insertTableThemeView, Gravity.TOP | Gravity.RIGHT, "Table Themes", "");

	}

	/**
	 * Builds the insert-table popup with a grid page and a theme page inside a ViewFlipper. Rows
	 * get ids from 1 and cells in each row get ids from 1, so a cell's own id is its column and
	 * its parent row's id is its row.
	 */
	public void showInsertTablePopup() {
		// Each new table starts with theme index 0 until a theme button changes it.
		TableSelection.currTableThemeIdx = 0;
		LayoutInflater factory = EditorActivity.getActivity().getLayoutInflater();
		insertTableView = factory.inflate(R.layout.inserttable, null);

		showPopup(insertTableView, Gravity.TOP | Gravity.RIGHT, EditorActivity.getActivity().getResources().getString(R.string.label_insert_table), "Select column and row numbers");

		final TableLayout tl = (TableLayout) insertTableView.findViewById(R.id.tableLayout);

		tableVF = (ViewFlipper) insertTableView.findViewById(R.id.table_vflipper);

		final Button insertTable = (Button) insertTableView.findViewById(R.id.insertTable);
		tabThemes = (Button) insertTableView.findViewById(R.id.tabTheme);
		rowCol = (Button) insertTableView.findViewById(R.id.rowCol);

		LinearLayout themeView = (LinearLayout) insertTableView.findViewById(R.id.tableThemeFrg);
		themeLayout = getTableThemeLayout();
		themeView.addView(themeLayout);
		tabThemes.setOnClickListener(this);
		rowCol.setOnClickListener(this);
		insertTable.setOnClickListener(this);

		for (int i = 0; i < tl.getChildCount(); i++) {
			TableRow tr = (TableRow) tl.getChildAt(i);
			tr.setId((i + 1));
			for (int j = 0; j < tr.getChildCount(); j++) {

				TextView tv = (TextView) tr.getChildAt(j);
				tv.setId(j + 1);// rowid=i+1;colid=j+1;
				tv.setOnTouchListener(new OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {

						// On touch down, all cells are cleared and the rectangle from the top left
						// to the touched cell is highlighted. The insert button text is then set
						// to the size, for example "INSERT 3x4 Cells" for row 3 column 4, which
						// highlights 12 cells. The onClick branch for insertTable reads the size
						// back from that text.
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							TableRow tr = (TableRow) v.getParent();
							int row = tr.getId();
							int col = v.getId();

							initializeTableLayout(tl);
							for (int i = 0; i < row; i++) {
								TableRow curTr = (TableRow) tl.getChildAt(i);
								for (int j = 0; j < col; j++) {
									TextView tv = (TextView) curTr.getChildAt(j);
									tv.setTextColor(Color.WHITE);
									tv.setBackgroundResource(R.drawable.zw_selborder);
								}
							}
							insertTable.setText("INSERT " + row + "x" + col + " Cells");
							// Returning true consumes the down event. Other actions return false.
							return true;
						}
						return false;
					}
				});

			}

		}
	}

	/**
	 * Returns every cell to grey text and the plain border, so a smaller new selection leaves no
	 * cells highlighted from the last one.
	 */
	public void initializeTableLayout(TableLayout tl) {
		for (int i = 0; i < tl.getChildCount(); i++) {
			TableRow curTr = (TableRow) tl.getChildAt(i);
			for (int j = 0; j < curTr.getChildCount(); j++) {
				TextView tv = (TextView) curTr.getChildAt(j);
				tv.setTextColor(Color.GRAY);
				tv.setBackgroundResource(R.drawable.zw_cellborder);
			}

		}
	}

	/**
	 * Creates a PopupWindow around the given view and stores it in drawPopupWindow, but does not
	 * show it. Callers call showAtLocation themselves. A help view fills the parent, and any other
	 * view wraps its content. If the current edit text is selected, its selection is collapsed to
	 * the cursor start first.
	 */
	public static PopupWindow showPopup(final Activity context, final View view, final boolean isHelpView) {
		drawPopupWindow = new PopupWindow(context);
		if (AndroidGlobalVariables.getCurrentEditText().isSelected()) {
			AndroidGlobalVariables.getCurrentEditText().setSelection(AndroidGlobalVariables.getCursorStart());
		}
		if (isHelpView) {
			drawPopupWindow.setWidth(LayoutParams.MATCH_PARENT);
			drawPopupWindow.setHeight(LayoutParams.MATCH_PARENT);
		} else {
			drawPopupWindow.setWidth(LayoutParams.WRAP_CONTENT);
			drawPopupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		}
		drawPopupWindow.setTouchable(true);
		drawPopupWindow.setFocusable(true);
		drawPopupWindow.setOutsideTouchable(true);
		drawPopupWindow.setTouchInterceptor(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					drawPopupWindow.dismiss();
					return true;
				}
				return false;
			}
		});

		// This later call leaves outside-touchable false, overriding the true set above.
		drawPopupWindow.setOutsideTouchable(false);

		drawPopupWindow.setContentView(view);

		return drawPopupWindow;

	}

	/**
	 * Reuses the single ZMenuPopup and replaces its content with the given view, so opening one
	 * popup replaces any other shown this way. Placement follows the gravity.
	 */
	public PopupWindow showPopup(View view2inflate, final int gravity, String title, String subtitle) {
		if (menupopup == null) {

			menupopup = new ZMenuPopup(EditorActivity.getActivity());
		}
		menupopup.setView(view2inflate);
		menupopup.show(title, subtitle, gravity);
		return menupopup;

	}

	/**
	 * Anchored form with no height limit, shown by passing -1 as the maximum height.
	 */
	public PopupWindow showPopup(View view2inflate, View anchor, String title, String subtitle) {
		return showPopup(view2inflate, anchor, title, subtitle, -1);
	}

	/**
	 * Same single ZMenuPopup, placed against the anchor view and limited to maxHeight.
	 */
	public PopupWindow showPopup(View view2inflate, View anchor, String title, String subtitle, int maxHeight) {
		if (menupopup == null) {

			menupopup = new ZMenuPopup(EditorActivity.getActivity());
		}
		menupopup.setView(view2inflate);
		menupopup.show(title, subtitle, anchor, maxHeight);
		return menupopup;

	}

	/**
	 * Nothing is shown in history view. Otherwise a fresh file menu is inflated, and its items
	 * send clicks to handleClick by id (new, rename, save as and others).
	 */
	public void showfileMenu() {
		if (!HistoryView.getInstance().isHistoryView()) {
			View v = EditorActivity.getActivity().getLayoutInflater().inflate(R.layout.zw_filemenu, null);
			// When the listener reports View.GONE for item 0, the save-as, template and version
			// entries and their separators are hidden.
			if(EditorActivity.getEditorListener().onShowMenuItem(0)==View.GONE)
			{
				v.findViewById(R.id.saveas).setVisibility(View.GONE);
				v.findViewById(R.id.saveas_seperator).setVisibility(View.GONE);
				v.findViewById(R.id.saveastemplate).setVisibility(View.GONE);
				v.findViewById(R.id.saveastemplate_seperator).setVisibility(View.GONE);
				v.findViewById(R.id.createversion).setVisibility(View.GONE);
				v.findViewById(R.id.createversion_seperator).setVisibility(View.GONE);
			}
			showPopup(v, Gravity.TOP | Gravity.LEFT, "", "");
		}
	}

	/**
	 * Opens the list-style popup under the list button. The number or bullet tab is shown to match
	 * the current paragraph, the current style is outlined, and all nine option buttons are wired
	 * to onClick. The type argument is not read.
	 */
	public void showListPopup(String type) {
		try {
			if (listView == null) {
				LayoutInflater factory = EditorActivity.getActivity().getLayoutInflater();
				listView = factory.inflate(R.layout.listtype, null);
			}
			TabView bulletheadinglayout = (TabView) listView.findViewById(R.id.bullets);
			TabView numberheadinglayout = (TabView) listView.findViewById(R.id.numbers);
			LinearLayout bulletlayout = (LinearLayout) listView.findViewById(R.id.bulletlayout);
			LinearLayout numberlayout = (LinearLayout) listView.findViewById(R.id.numberlayout);
			// Reads the format of the paragraph's last character. For example, a paragraph ending
			// at 40 reads the format at 39.
			int paraEnd = DocUtil.getParaEnd(AndroidGlobalVariables.getCursorStart()) - 1;
			JSONObject f_val = DocUtil.getFormatAt(paraEnd);
			Boolean isList = GeneralUtils.isListParagraph(f_val);
			int cst = -1;
			// For a list paragraph, ls_data gives the list id and the level. The level's "type" is
			// read from the list object's "level" + level entry, for example level0. Without a
			// list, cst stays -1.
			if (isList) {
				JSONObject ls_data = (JSONObject) f_val.get("ls_data");
				int listId = ls_data.getInt("id");
				int level = ls_data.getInt("l");
				JSONObject listObj = ListUtils.getListObj(listId);
				JSONObject levelObj = listObj.getJSONObject("level" + level);
				cst = levelObj.getInt("type");
			}

			// highlighting the selected one
			TextView numbertextview = (TextView) listView.findViewById(R.id.numbertextview);
			TextView bullettextview = (TextView) listView.findViewById(R.id.bullettextview);
			// Types below 5, and -1 for a paragraph with no list, open the numbers tab. The number
			// codes sent in onClick are 0 to 4, and the bullet codes are 6, 7, 8 and 255.
			if (cst < 5) {
				bullettextview.setBackgroundColor(Color.LTGRAY);
				bulletlayout.setVisibility(View.GONE);
				numbertextview.setBackgroundColor(Color.GRAY);
				numberlayout.setVisibility(View.VISIBLE);
				numberheadinglayout.setSelectionBoolean(true);
				bulletheadinglayout.setSelectionBoolean(false);
			} else {
				bulletlayout.setVisibility(View.VISIBLE);
				numbertextview.setBackgroundColor(Color.LTGRAY);
				numberlayout.setVisibility(View.GONE);
				bullettextview.setBackgroundColor(Color.GRAY);
				numberheadinglayout.setSelectionBoolean(false);
				bulletheadinglayout.setSelectionBoolean(true);
			}
			// postInvalidate asks both tabs to redraw, so their changed selection flags show.
			numberheadinglayout.postInvalidate();
			bulletheadinglayout.postInvalidate();
			View anchor = EditorActivity.getActivity().findViewById(R.id.btnOrderList);
			// The popup is shown before the option backgrounds are reset below, so the reset and
			// the current-style outline apply to the popup already on screen.
			showPopup(listView, anchor, "Bullets and Numbering", "Select the list type . The type could be either a bullet or a number");

			LinearLayout bullets = (LinearLayout) listView.findViewById(R.id.bullets);
			LinearLayout numbers = (LinearLayout) listView.findViewById(R.id.numbers);
			final LinearLayout bulletnone = (LinearLayout) listView.findViewById(R.id.bulletnone);
			// Every option gets the plain border first, because listView is reused and would
			// otherwise keep the last opening's outline.
			bulletnone.setBackgroundResource(R.drawable.zw_listborder);
			final LinearLayout bulletsquare = (LinearLayout) listView.findViewById(R.id.bulletsquare);
			bulletsquare.setBackgroundResource(R.drawable.zw_listborder);
			final LinearLayout bulletcircle = (LinearLayout) listView.findViewById(R.id.bulletcircle);
			bulletcircle.setBackgroundResource(R.drawable.zw_listborder);
			final LinearLayout numberdecimal = (LinearLayout) listView.findViewById(R.id.numberdecimal);
			numberdecimal.setBackgroundResource(R.drawable.zw_listborder);
			final LinearLayout bulletdisc = (LinearLayout) listView.findViewById(R.id.bulletdisc);
			bulletdisc.setBackgroundResource(R.drawable.zw_listborder);
			final LinearLayout numberloweralpha = (LinearLayout) listView.findViewById(R.id.numberloweralpha);
			numberloweralpha.setBackgroundResource(R.drawable.zw_listborder);
			final LinearLayout numberlowerroman = (LinearLayout) listView.findViewById(R.id.numberlowerroman);
			numberlowerroman.setBackgroundResource(R.drawable.zw_listborder);
			final LinearLayout numberupperalpha = (LinearLayout) listView.findViewById(R.id.numberupperalpha);
			numberupperalpha.setBackgroundResource(R.drawable.zw_listborder);
			final LinearLayout numberupperroman = (LinearLayout) listView.findViewById(R.id.numberupperroman);
			numberupperroman.setBackgroundResource(R.drawable.zw_listborder);

			// Gives press feedback. An option turns grey on touch down and gets its border back on
			// up or move. Returning false lets the click still reach onClick.
			OnTouchListener touchListener = new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {

					int action = event.getAction();
					switch (action) {
					case MotionEvent.ACTION_DOWN:

						if (v.getId() == R.id.imagenumeric) {
							numberdecimal.setBackgroundColor(Color.GRAY);
						} else if (v.getId() == R.id.imagealpha) {
							numberloweralpha.setBackgroundColor(Color.GRAY);
						} else if (v.getId() == R.id.imagealphacap) {
							numberupperalpha.setBackgroundColor(Color.GRAY);
						} else if (v.getId() == R.id.imageroman) {
							numberlowerroman.setBackgroundColor(Color.GRAY);
						} else if (v.getId() == R.id.imageromancap) {
							numberupperroman.setBackgroundColor(Color.GRAY);
						} else if (v.getId() == R.id.imagenone) {
							bulletnone.setBackgroundColor(Color.GRAY);
						} else if (v.getId() == R.id.imagesquare) {
							bulletsquare.setBackgroundColor(Color.GRAY);
						} else if (v.getId() == R.id.imagedisc) {
							bulletdisc.setBackgroundColor(Color.GRAY);
						} else if (v.getId() == R.id.imagecircle) {
							bulletcircle.setBackgroundColor(Color.GRAY);
						}

						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_MOVE:

						if (v.getId() == R.id.imagenumeric) {
							numberdecimal.setBackgroundResource(R.drawable.zw_listborder);
						} else if (v.getId() == R.id.imagealpha) {
							numberloweralpha.setBackgroundResource(R.drawable.zw_listborder);
						} else if (v.getId() == R.id.imagealphacap) {
							numberupperalpha.setBackgroundResource(R.drawable.zw_listborder);
						} else if (v.getId() == R.id.imageroman) {
							numberlowerroman.setBackgroundResource(R.drawable.zw_listborder);
						} else if (v.getId() == R.id.imageromancap) {
							numberupperroman.setBackgroundResource(R.drawable.zw_listborder);
						} else if (v.getId() == R.id.imagenone) {
							bulletnone.setBackgroundResource(R.drawable.zw_listborder);
						} else if (v.getId() == R.id.imagesquare) {
							bulletsquare.setBackgroundResource(R.drawable.zw_listborder);
						} else if (v.getId() == R.id.imagedisc) {
							bulletdisc.setBackgroundResource(R.drawable.zw_listborder);
						} else if (v.getId() == R.id.imagecircle) {
							bulletcircle.setBackgroundResource(R.drawable.zw_listborder);
						}
						break;
					default:
						break;
					}

					return false;
				}
			};

			// The list types are the same values the image buttons send with
			// "orderlist"/"unorderlist" in onClick. Any other code, including 5, marks no option.
			if (cst != -1) {
				// Outlines the option matching the current type. A type with no case here, or -1,
				// outlines nothing.
				switch (cst) {
				case ListUtils.LIST_TYPE_DECIMAL:
					numberdecimal.setBackgroundResource(R.drawable.zw_listselectionborder);
					break;
				case ListUtils.LIST_TYPE_UPPER_ROMAN:
					numberupperroman.setBackgroundResource(R.drawable.zw_listselectionborder);
					break;
				case ListUtils.LIST_TYPE_LOWER_ROMAN:
					numberlowerroman.setBackgroundResource(R.drawable.zw_listselectionborder);
					break;
				case ListUtils.LIST_TYPE_UPPER_APLHA:
					numberupperalpha.setBackgroundResource(R.drawable.zw_listselectionborder);
					break;
				case ListUtils.LIST_TYPE_LOWER_ALPHA:
					numberloweralpha.setBackgroundResource(R.drawable.zw_listselectionborder);
					break;
				case ListUtils.LIST_TYPE_DISC:
					bulletdisc.setBackgroundResource(R.drawable.zw_listselectionborder);
					break;
				case ListUtils.LIST_TYPE_CIRCLE:
					bulletcircle.setBackgroundResource(R.drawable.zw_listselectionborder);
					break;
				case ListUtils.LIST_TYPE_BOX:
					bulletsquare.setBackgroundResource(R.drawable.zw_listselectionborder);
					break;
				case ListUtils.LIST_TYPE_NONE:
					bulletnone.setBackgroundResource(R.drawable.zw_listselectionborder);
					break;

				}
			}

			ImageButton imageNone = (ImageButton) listView.findViewById(R.id.imagenone);
			ImageButton imageCircle = (ImageButton) listView.findViewById(R.id.imagecircle);
			ImageButton imageDisc = (ImageButton) listView.findViewById(R.id.imagedisc);
			ImageButton imageSquare = (ImageButton) listView.findViewById(R.id.imagesquare);
			ImageButton imageNumeric = (ImageButton) listView.findViewById(R.id.imagenumeric);
			ImageButton imageAlpha = (ImageButton) listView.findViewById(R.id.imagealpha);
			ImageButton imageAlphaCap = (ImageButton) listView.findViewById(R.id.imagealphacap);
			ImageButton imageRoman = (ImageButton) listView.findViewById(R.id.imageroman);
			ImageButton imageRomanCap = (ImageButton) listView.findViewById(R.id.imageromancap);

			// Each option has two listeners: the click listener sends the list command, and the
			// touch listener only changes the background.
			imageNone.setOnClickListener(this);
			imageNone.setOnTouchListener(touchListener);
			imageCircle.setOnClickListener(this);
			imageCircle.setOnTouchListener(touchListener);
			imageDisc.setOnClickListener(this);
			imageDisc.setOnTouchListener(touchListener);
			imageSquare.setOnClickListener(this);
			imageSquare.setOnTouchListener(touchListener);
			imageNumeric.setOnClickListener(this);
			imageNumeric.setOnTouchListener(touchListener);
			imageAlpha.setOnClickListener(this);
			imageAlpha.setOnTouchListener(touchListener);
			imageAlphaCap.setOnClickListener(this);
			imageAlphaCap.setOnTouchListener(touchListener);
			imageRoman.setOnClickListener(this);
			imageRoman.setOnTouchListener(touchListener);
			imageRomanCap.setOnClickListener(this);
			imageRomanCap.setOnTouchListener(touchListener);

			// The two tab headers send clicks to onClick, which switches between the number and
			// bullet panels.
			numbers.setOnClickListener(this);
			bullets.setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Inflated once by showInsertLinkPopup. The link branches of onClick read the URL field, the
	 * bookmark name and the OK buttons from it.
	 */
	View insertLinkView = null;

	/**
	 * Builds one white comment card: a bold orange line with the author and time, then the comment
	 * text. A failure is logged, and the layout is returned as far as it was built, possibly
	 * empty.
	 */
	public static LinearLayout commentLayout(JSONObject section, boolean addLine, boolean addPadding) {

		LinearLayout layout = new LinearLayout(EditorActivity.getActivity());
		try {
			LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

			lp.gravity = Gravity.CENTER;

			lp.setMargins(0, 0, 0, 2);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setPadding(10, 10, 10, 10);
			layout.setLayoutParams(lp);
			layout.setBackgroundColor(Color.WHITE);

			TextView authorName = new TextView(EditorActivity.getActivity());
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			authorName.setPadding(0, 10, 0, 0);

			authorName.setLayoutParams(lp1);
			authorName.setTextColor(Color.BLACK);
			authorName.setTypeface(null, Typeface.BOLD);

			// The author and time come from the format at the section's start index, not from the
			// section object.
			JSONObject sectionInfo = DocUtil.getFormatAt(section.getInt("start"));

			String author = sectionInfo.getString("userName");

			// If username is ANDROID, it is rendered as "You"
			if (author.toUpperCase().indexOf("ANDROID") != -1) {
				// For example, "Android" and "android-tablet" both show as "You". The time is then
				// appended in brackets.
				author = "You";
			}

			String time = sectionInfo.getString("time");
			author = author + "(" + time + ")";
			authorName.setText(author);
			authorName.setTextColor(Color.rgb(255, 140, 0));

			TextView commentText = new TextView(EditorActivity.getActivity());
			LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			commentText.setLayoutParams(lp2);
			// The last character is dropped. insertcomment adds a trailing newline to every
			// comment, so this removes it. Content of length 0 throws, and the card is then
			// returned without any views.
			String txt = section.getString("content").substring(0, section.getString("content").length() - 1);
			commentText.setText(txt);
			commentText.setTextSize(18);
			layout.addView(authorName, 0);
			layout.addView(commentText, 1);
		} catch (Exception e) {
			Log.v("EXCEPTION", e.toString());
		}

		return layout;

	}

	/**
	 * Opens the new-comment balloon at the cursor. With no selection, the word at the cursor is
	 * selected first. A word that is empty or reaches past the current edit text shows "Please
	 * select a word" and stops.
	 */
	public void addCommentPopup() {
		commentView = null;
		if (EditorActivity.deviceId == null)
			EditorActivity.setDeviceId();

		JSONObject word = DocUtil.getCurrentWordObj();
		int cursorStart = AndroidGlobalVariables.getCursorStart();
		int cursorEnd = AndroidGlobalVariables.getCursorEnd();

		if (cursorStart == cursorEnd) {
			try {
				int start = word.getInt("start");
				int end = word.getInt("end");
				if (start == end) {
					CommonUtils.showMessage(EditorActivity.getActivity(), "Please select a word", 17);
					return;
				}
				// The word bounds are document indexes, so the edit text's own start is
				// subtracted. For example, a word at 105 to 110 in an edit text starting at 100
				// selects 5 to 10. A start before the edit text is clamped to 0.
				int editTextPos = AndroidGlobalVariables.getAbsoluteIdxCurrentEditText();
				start = start - editTextPos;
				end = end - editTextPos;
				if (start < 0) {
					start = 0;
				}
				EditText et = AndroidGlobalVariables.getCurrentEditText();
				int length = et.length();
				if (length < end) {
					CommonUtils.showMessage(EditorActivity.getActivity(), "Please select a word", 17);
					return;
				}
				et.setSelection(start, end);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		LayoutInflater factory = EditorActivity.getActivity().getLayoutInflater();
		commentView = factory.inflate(R.layout.addcomment, null);

		LinearLayout comntLayout = (LinearLayout) commentView.findViewById(R.id.addcommentview);
		comntLayout.setPadding(20, 10, 20, 10);

		final EditText commentText = (EditText) comntLayout.findViewById(R.id.commenttext);
		// Insert and cancel send their clicks to onClick. insertcomment reads the text from
		// commentView, which is assigned just above.
		Button insertComment = (Button) comntLayout.findViewById(R.id.insertcomment);
		insertComment.setOnClickListener(this);
		Button cancelComment = (Button) comntLayout.findViewById(R.id.cancelcomment);
		cancelComment.setOnClickListener(this);
		// The keypad is shown for the comment box after a 500 ms ZTimer, once the balloon has been
		// shown below.
		ZTimer timer = new ZTimer(500) {
			public void onFinish() {
				AndroidUtil.showKeyPad(commentText);
			}
		};
		timer.start();

		commentText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		addCommentPopup = new Balloon(EditorActivity.getActivity(), true);
		addCommentPopup.isComment = true;

		CommentContent cc = new CommentContent(EditorActivity.getActivity());
		// The comment content is a fixed 250 pixels wide and as tall as its content.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(250, LayoutParams.WRAP_CONTENT);
		cc.setLayoutParams(lp);
		cc.addView(comntLayout);

		addCommentPopup.addView(cc);
		addCommentPopup.showBalloonAtCursor(true);
	}

	/**
	 * Shows the comment thread under the selection start as a balloon. The section id is the "id"
	 * in the format at the range start. The parent comment card comes first, then one card per
	 * child comment, and the delete button sends its click to onClick. The operation argument is
	 * not read.
	 */
	public void showCommentPopup(String operation) {
		LayoutInflater factory = EditorActivity.getActivity().getLayoutInflater();
		View commentView = factory.inflate(R.layout.zw_commentview, null);
		try {
			EditText edit = AndroidGlobalVariables.getCurrentEditText();
			int start = edit.getSelectionStart();
			edit.getSelectionEnd();
			JSONObject rangeObject = DocUtil.getRangeObject(start, "comment");
			Log.v("MESSAGE::", rangeObject.toString());
			int rangeStart = rangeObject.optInt("rangeStart");
			String sectionId = DocUtil.getFormatAt(rangeStart).getString("id");
			JSONObject sectionsObject = DocUtil.getSection("comment", sectionId);
			JSONObject section = sectionsObject.getJSONObject(sectionId);
			JSONObject childSection = DocUtil.getChildComments(sectionId);
			LinearLayout commentContainer = (LinearLayout) commentView.findViewById(R.id.commentcontainer);
			commentContainer.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

			LinearLayout comntLayout = (LinearLayout) commentView.findViewById(R.id.commentview);
			boolean addLine = true;
			// When the child object is empty, only the parent card is added. Otherwise the
			// children follow in the order of the JSON keys.
			if (CommonUtils.styleObjEmptyCheck(childSection)) {
				addLine = false;
				comntLayout.addView(commentLayout(section, addLine, false));
			} else {
				// First iteration
				comntLayout.addView(commentLayout(section, addLine, true));
				Iterator<String> keys = childSection.keys();
				while (keys.hasNext()) {
					String keyName = keys.next();
					JSONObject child = childSection.getJSONObject(keyName);
					comntLayout.addView(commentLayout(child, true, false));
				}
			}

			ImageView deleteButton = (ImageView) commentView.findViewById(R.id.deletecomment);
			deleteButton.setOnClickListener(this);

			commentPopup = new Balloon(EditorActivity.getActivity(), true);
			commentPopup.isComment = true;
			CommentContent cc = new CommentContent(EditorActivity.getActivity());
			cc.addView(commentContainer);

			commentPopup.addView(cc);
			// Any failure in the lookups above is printed, and no balloon is shown.
			commentPopup.showBalloonAtCursor();

			comntLayout.getChildCount();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void showInsertLinkPopup(String operation, String url) {
		LayoutInflater factory = EditorActivity.getActivity().getLayoutInflater();
		JSONObject bkmk = DocUtil.getElementsByType("bookmark");

		if (insertLinkView == null) {
			insertLinkView = factory.inflate(R.layout.insertlink, null);
		}

		showPopup(insertLinkView, Gravity.TOP | Gravity.RIGHT, EditorActivity.getActivity().getString(R.string.insertlink_title), "Set you link url and text");

		RadioButton linkButton = ((RadioButton) insertLinkView.findViewById(R.id.link_RdBtn));
		RadioButton bkmkButton = ((RadioButton) insertLinkView.findViewById(R.id.bookmark_RdBtn));
		Button linkokbutton = ((Button) insertLinkView.findViewById(R.id.linkokbutton));
		ImageButton popupbut = ((ImageButton) insertLinkView.findViewById(R.id.bkmkdropdown));
		Button bkmkokbutton = ((Button) insertLinkView.findViewById(R.id.bkmkokbutton));

		linkButton.setOnClickListener(this);
		bkmkButton.setOnClickListener(this);
		popupbut.setOnClickListener(this);

		final EditText urledittext = ((EditText) insertLinkView.findViewById(R.id.urledittext));
		if (operation.equals("modifylink")) {
			urledittext.setText(url);
			urledittext.selectAll();
			linkokbutton.setText(EditorActivity.getActivity().getString(R.string.modify_link_title));
		} else {
			urledittext.setText("http://");
			urledittext.setSelection(urledittext.getText().length());
			linkokbutton.setText(EditorActivity.getActivity().getString(R.string.insert_caps_title));
		}

		ZTimer timer = new ZTimer(500) {
			public void onFinish() {
				AndroidUtil.showKeyPad(urledittext);
			}
		};
		timer.start();

		TextView bkmk_name = ((TextView) insertLinkView.findViewById(R.id.bkmk_name));
		// The bookmark panel shows the first bookmark's name as the default choice, or a "no
		// bookmark" message when there are none.
		if (bkmk.length() > 0) {
			bkmkButton.setEnabled(true);
			Iterator<?> keys = bkmk.keys();
			String key = "";
			try {
				if (keys.hasNext()) {
					key = (String) keys.next();
					bkmk_name.setText(bkmk.getString(key));
				}

			} catch (JSONException e1) {
				e1.printStackTrace();
			}

		} else {
			bkmk_name.setText(EditorActivity.getActivity().getString(R.string.no_bookmark_found_title));

		}

		// Both OK buttons send their clicks to onClick: linkokbutton creates or changes a URL
		// link, and bkmkokbutton links to the named bookmark.
		linkokbutton.setOnClickListener(this);
		bkmkokbutton.setOnClickListener(this);
	}

	/**
	 * Sets the scale to 2 around the top-left corner. The scale is set, not multiplied, so zooming
	 * in twice stays at 2.
	 */
	public static void handleZoomIn() {
		zoom(2f, 2f, new PointF(0, 0));
	}

	/**
	 * Scales mainView around the given pivot. mainView must already point at the editor scroll
	 * view, as the field's initialiser and initPinchZoom set it.
	 */
	public static void zoom(Float scaleX, Float scaleY, PointF pivot) {
		mainView.setPivotX(pivot.x);
		mainView.setPivotY(pivot.y);
		mainView.setScaleX(scaleX);
		mainView.setScaleY(scaleY);
	}

	/**
	 * Multiplies the font zoom by value and clamps it by direction. For example, 1.5 × 1.5 = 2.25
	 * becomes 2.0, and 0.5 × 0.5 = 0.25 becomes 0.4. A value of exactly 1 takes the lower-bound
	 * branch. Only MtTextView children of the editor pane are resized, to standardFontSize ×
	 * getFontZoom().
	 */
	public static void actualZoom(float value) {

		AndroidGlobalVariables.currentFontZoomLevel *= value;

		if (value > 1) {
			AndroidGlobalVariables.currentFontZoomLevel = (float) Math.min(2.0, AndroidGlobalVariables.currentFontZoomLevel);
		} else {
			AndroidGlobalVariables.currentFontZoomLevel = (float) Math.max(0.4, AndroidGlobalVariables.currentFontZoomLevel);
		}

		LinearLayout editorPaneContainer = (LinearLayout) EditorActivity.getActivity().findViewById(R.id.editorPane);
		ArrayList<View> views = EditorUtil.getAllChildren(editorPaneContainer);
		for (View view : views) {

			if (view instanceof MtTextView) {
				((MtTextView) view).setTextSize(AndroidGlobalVariables.standardFontSize * AndroidGlobalVariables.getFontZoom());
			}
		}
	}

	/**
	 * Sets the scale to 0.5 around the top-left corner, whatever the current scale is.
	 */
	public static void handleZoomOut() {
		zoom(0.5f, 0.5f, new PointF(0, 0));
	}

	/**
	 * Builds a grid of 48 theme buttons, 12 per row, so 4 rows, each with its own click listener.
	 * Each button's id is its index, which matches its position in themes, so the index stored on
	 * click can be sent straight away by applyTheme.
	 */
	public View getTableThemeLayout() {
		LayoutInflater factory = EditorActivity.getActivity().getLayoutInflater();
		View view = factory.inflate(R.layout.tablethemesgrid, null);

		LinearLayout tableLayout = (LinearLayout) view.findViewById(R.id.tableThemes);
		LinearLayout tblRowLayout = new LinearLayout(view.getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 20, 0, 0);
		tblRowLayout.setLayoutParams(params);
		tblRowLayout.setOrientation(LinearLayout.HORIZONTAL);
		tblRowLayout.setGravity(Gravity.CENTER);
		tableLayout.addView(tblRowLayout);

		int[] themeName = { R.drawable.tblthme1, R.drawable.tblthme62, R.drawable.tblthme63, R.drawable.tblthme64, R.drawable.tblthme65, R.drawable.tblthme66, R.drawable.tblthme67, R.drawable.tblthme68, R.drawable.tblthme69, R.drawable.tblthme70, R.drawable.tblthme71,
				R.drawable.tblthme72, R.drawable.tblthme73, R.drawable.tblthme74, R.drawable.tblthme75, R.drawable.tblthme76, R.drawable.tblthme77, R.drawable.tblthme78, R.drawable.tblthme79, R.drawable.tblthme80, R.drawable.tblthme81, R.drawable.tblthme82,
				R.drawable.tblthme83, R.drawable.tblthme84, R.drawable.tblthme85, R.drawable.tblthme86, R.drawable.tblthme87, R.drawable.tblthme88, R.drawable.tblthme89, R.drawable.tblthme90, R.drawable.tblthme91, R.drawable.tblthme92, R.drawable.tblthme93,
				R.drawable.tblthme94, R.drawable.tblthme95, R.drawable.tblthme96, R.drawable.tblthme97, R.drawable.tblthme98, R.drawable.tblthme99, R.drawable.tblthme100, R.drawable.tblthme101, R.drawable.tblthme102, R.drawable.tblthme103, R.drawable.tblthme104,
				R.drawable.tblthme105, R.drawable.tblthme106, R.drawable.tblthme107, R.drawable.tblthme108 };
		for (int i = 0; i < themeName.length; i++) {
			// A new row starts at indexes 12, 24 and 36. Index 0 uses the first row made above,
			// and only that row has the 20-pixel top margin.
			if ((i % 12) == 0 && i != 0) {
				tblRowLayout = new LinearLayout(view.getContext());
				LayoutParams params1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				tblRowLayout.setLayoutParams(params1);
				tblRowLayout.setOrientation(LinearLayout.HORIZONTAL);
				tblRowLayout.setGravity(Gravity.CENTER);
				tableLayout.addView(tblRowLayout);
			}
			ImageButton btn = new ImageButton(view.getContext());
			btn.setId(i);
			btn.setImageResource(themeName[i]);
			btn.setOnClickListener(new tableThemeOnClickListener(i));
			tblRowLayout.addView(btn);
		}

		return view;

	}

	/**
	 * Points mainView again at the current editor scroll view, for when the one found at class
	 * initialisation is no longer the one on screen.
	 */
	public static void initPinchZoom() {
		mainView = (ZWScrollView) EditorActivity.getActivity().findViewById(R.id.editorScrollView);
	}

	/**
	 * Holds the content of a comment balloon as a Balloon.BalloonAdapter. onShow always returns
	 * true, and onDismiss does nothing.
	 */
	class CommentContent extends LinearLayout implements BalloonAdapter {
		public CommentContent(Context context) {
			super(context);
		}

		public boolean onShow() {
			return true;
		}

		public void onDismiss() {
		}
	}

	/**
	 * The drawing-popup views below are set by showDrawingPopup. The brush branches of onClick
	 * change their icons and backgrounds, so those branches need the drawing popup to have been
	 * opened.
	 */
	ImageButton brushColor;
	/**
	 * Holds whichever brush size or brush colour picker was opened last, so each brush choice in
	 * onClick dismisses that picker.
	 */
	PopupWindow brushSizePopUp;
	View brushView;
	ImageButton brushSize;
	ImageButton drawClear;
	ImageButton eraser;
	PopupWindow drawPopup;
	ImageButton pencil;
	View drawingView;
	/**
	 * Theme names in the same order as the drawables in getTableThemeLayout. The index stored in
	 * TableSelection.currTableThemeIdx selects the name sent with the tablethemes command.
	 */
	public static String[] themes = { "tblthme1", "tblthme62", "tblthme63", "tblthme64", "tblthme65", "tblthme66", "tblthme67", "tblthme68", "tblthme69", "tblthme70", "tblthme71", "tblthme72", "tblthme73", "tblthme74", "tblthme75", "tblthme76", "tblthme77", "tblthme78",
			"tblthme79", "tblthme80", "tblthme81", "tblthme82", "tblthme83", "tblthme84", "tblthme85", "tblthme86", "tblthme87", "tblthme88", "tblthme89", "tblthme90", "tblthme91", "tblthme92", "tblthme93", "tblthme94", "tblthme95", "tblthme96", "tblthme97",
			"tblthme98", "tblthme99", "tblthme100", "tblthme101", "tblthme102", "tblthme103", "tblthme104", "tblthme105", "tblthme106", "tblthme107", "tblthme108" };

	/**
	 * Click listener for one theme button, which knows its own index. A click borders that button,
	 * resets the previously chosen one and stores the new index.
	 */
	class tableThemeOnClickListener implements OnClickListener {

		/**
		 * Kept per listener, so it only tracks repeat clicks on this button. For a different
		 * button it is set to true.
		 */
		boolean selected = false;
		private final int position;

		public tableThemeOnClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {

			int idx = this.position;
			// If no grid has been built yet, one is built so the lookups below have a view tree to
			// search.
			if (themeLayout == null) {
				themeLayout = getTableThemeLayout();
			}

			ImageButton curTblTheme = (ImageButton) themeLayout.findViewById(idx);
			ImageButton prvTblTheme = (ImageButton) themeLayout.findViewById(TableSelection.currTableThemeIdx);

			curTblTheme.setBackgroundResource(R.drawable.zw_themeborder);

			// A repeat click on the chosen button toggles its highlight. The first click keeps the
			// border and sets selected. The next click resets it to the default background and
			// clears selected. Either way the index stays stored, so Apply still uses this theme.
			if (idx == TableSelection.currTableThemeIdx) {
				if (selected) {
					prvTblTheme.setBackgroundResource(android.R.drawable.btn_default);
					selected = false;
				} else {
					selected = true;
				}

			} else {

				prvTblTheme.setBackgroundResource(android.R.drawable.btn_default);
				selected = true;

			}

			TableSelection.currTableThemeIdx = idx;
		}

	}

	/**
	 * Shared listener for the toolbar spinners. It sends the picked text as the value of the
	 * command for that spinner. The headings spinner sends the picked row's id instead, for
	 * example "2" where the id is the position, as in an ArrayAdapter.
	 */
	private class ActionBarSpinnerItemSelectionListener implements OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long itemId) {
			String cmdvalue = parentView.getItemAtPosition(position).toString();
			int spinnerID = parentView.getId();
			if (spinnerID == R.id.fontSizes) {
				ExecCmd.exec("FontSize", cmdvalue);
			} else if (spinnerID == R.id.bkmk_names_spinner) {

				ExecCmd.exec("FontSize", cmdvalue);
			} else if (spinnerID == R.id.fontNames) {
				ExecCmd.exec("FontName", cmdvalue);
			} else if (spinnerID == R.id.headings) {
				cmdvalue = "" + itemId;
				ExecCmd.exec("FormatBlock", cmdvalue);
			} else if (spinnerID == R.id.lineSpacing) {
				ExecCmd.exec("SetLineSpacing", cmdvalue);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parentView) {
		}
	}

	Button tabThemes;
	Button rowCol;
	ViewFlipper tableVF;

	/**
	 * Handles clicks from buttons inside the popups. A first chain handles context-balloon actions
	 * and gathers the list-popup tab views. A second, independent chain handles everything else,
	 * so an id can match in both chains. Views such as insertLinkView, commentView and the drawing
	 * buttons must already be set by the matching show method.
	 */
	public void onClick(View v) {

		int viewId = v.getId();
		LinearLayout bulletLayout = null;
		LinearLayout numberLayout = null;
		TabView bulletheadinglayout = null;
		TabView numberheadinglayout = null;
		TextView bullettextview = null;
		TextView numbertextview = null;
		EditText et = AndroidGlobalVariables.getCurrentEditText();
		if (viewId == R.id.showComment) {
			// Each context action here also dismisses the context menu held by AndroidEditText.
			showCommentPopup("show");
			AndroidEditText.kindleCtxtMenu.dismiss();

		} else if (viewId == R.id.removeComment) {
			// The same range lookup and bounds string as the removeComment branch of handleClick.
			EditText edit = AndroidGlobalVariables.getCurrentEditText();
			int st = edit.getSelectionStart();
			JSONObject rangeObject = DocUtil.getRangeObject(st, "comment");
			int rangeStart = rangeObject.optInt("rangeStart");
			int rangeEnd = rangeObject.optInt("rangeEnd");
			String data = "{'rangeStart':'" + rangeStart + "','rangeEnd':'" + rangeEnd + "'}";
			ExecCmd.exec("removeComment", data);
			AndroidEditText.kindleCtxtMenu.dismiss();

		} else if (viewId == R.id.btnRemoveLink) {
			ExecCmd.exec("RemoveLink", null);
			AndroidEditText.kindleCtxtMenu.dismiss();

		} else if (viewId == R.id.btnModifyLink) {
			et = AndroidGlobalVariables.getCurrentEditText();
			URLSpan[] spanarray = et.getText().getSpans(et.getSelectionStart(), et.getSelectionEnd(), URLSpan.class);
			URLSpan urlspan = spanarray[0];
			String url = urlspan.getURL();
			showInsertLinkPopup("modifylink", url);
			AndroidEditText.kindleCtxtMenu.dismiss();

		}

		else if (viewId == R.id.btnGoToLink) {

			URLSpan[] spanarray = et.getText().getSpans(et.getSelectionStart(), et.getSelectionEnd(), URLSpan.class);
			URLSpan urlspan = spanarray[0];
			String url = urlspan.getURL();

			if (url.startsWith("http")) {
				Intent in = new Intent(Intent.ACTION_VIEW);
				in.setData(Uri.parse(url));
				EditorActivity.getActivity().startActivity(in);
			} else {
				try {
					EditText bmET = RenderingMetaData.getBookmark(url);
					JSONObject fmt = DocUtil.getTextStyle(AndroidGlobalVariables.getCursorStart());
					if (fmt != null && fmt.has("cls")) {
						if (fmt.getString("cls").equals("link")) {
							String bkmkid = fmt.getString("url");
							int idx = DocUtil.getElementStart("bookmark", bkmkid);
							int curPos = EditorUtil.getOffsetEditText(null, idx);
							int sel = idx - curPos;
							bmET.requestFocus();
							bmET.setSelection(sel, sel);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			AndroidEditText.kindleCtxtMenu.dismiss();

		} else if (viewId == R.id.numbers || viewId == R.id.bullets) {
			// The tab views are found from the clicked view's root. These locals are read by the
			// bullets and numbers branches of the second chain, which rely on this branch having
			// run first.
			View listView = v.getRootView();
			bulletLayout = (LinearLayout) listView.findViewById(R.id.bulletlayout);
			numberLayout = (LinearLayout) listView.findViewById(R.id.numberlayout);
			bullettextview = (TextView) listView.findViewById(R.id.bullettextview);
			numbertextview = (TextView) listView.findViewById(R.id.numbertextview);
			bulletheadinglayout = (TabView) listView.findViewById(R.id.bullets);
			numberheadinglayout = (TabView) listView.findViewById(R.id.numbers);

		}

		// Stop ends speech and closes the speech controls shown in the shared menu popup.
		if (viewId == R.id.ttsStop) {
			EditorActivity.ttsUtil.stop();
			menupopup.dismiss();
		} else if (viewId == R.id.deletecomment) {
			// Removes the comment at the selection start, the same way as removeComment, then
			// closes the thread balloon that held the delete button.
			int st = AndroidGlobalVariables.getCurrentEditText().getSelectionStart();
			JSONObject rangeObject = DocUtil.getRangeObject(st, "comment");
			int rangeStart = rangeObject.optInt("rangeStart");
			int rangeEnd = rangeObject.optInt("rangeEnd");
			String commentData = "{'rangeStart':'" + rangeStart + "','rangeEnd':'" + rangeEnd + "'}";
			ExecCmd.exec("removeComment", commentData);
			commentPopup.dismiss();
		} else if (viewId == R.id.btnDeleteImage) {
			cmd = "delimg";
			EditorActivity.contextPopup.dismiss();
			AndroidEditText.kindleCtxtMenu.dismiss();
			ExecCmd.exec(cmd, null);
		}

		else if (viewId == R.id.linkokbutton) {

			String url = ((EditText) insertLinkView.findViewById(R.id.urledittext)).getText().toString();
			String butTxt = ((Button) v).getText().toString();

			if (butTxt.equals("INSERT")) {
				String data = "{'url':" + JSONObject.quote(url) + ",'target':'_blank','tooltip':" + JSONObject.quote(url) + ",'lnktype':1}";
				ExecCmd.exec("CreateLink", data);
				// Only a new link calls setTextInPhantom afterwards.
				EditorUtil.setTextInPhantom();
			} else if (butTxt.equals("MODIFY")) {
				String data = "{'url':" + JSONObject.quote(url) + ",'target':'_blank','tooltip':" + JSONObject.quote(url) + ",'lnktype':1}";
				ExecCmd.exec("ModifyLink", data);
			}

			menupopup.dismiss();
		}

		else if (viewId == R.id.btnModifyLink) {
			String url = et.getText().getSpans(et.getSelectionStart(), et.getSelectionEnd(), URLSpan.class)[0].getURL();
			showInsertLinkPopup("modifylink", url);
		} else if (viewId == R.id.mg_bkDelButton) {
			// RemoveBookMark is sent with no value, then the row holding the delete button is
			// hidden. If no bookmarks remain, the delete button is hidden too and the "no
			// bookmarks" view is shown.
			ExecCmd.exec("RemoveBookMark", null);
			View bmListView = (View) v.getParent();
			JSONObject bkmks = DocUtil.getElementsByType("bookmark");
			if (bkmks == null || bkmks.length() == 0) {
				bmListView.setVisibility(View.GONE);
				v.setVisibility(View.GONE);
				RelativeLayout noBkMk = (RelativeLayout) insertmgbkmkView.findViewById(R.id.no_bkmark);
				noBkMk.setVisibility(View.VISIBLE);

			} else {
				bmListView.setVisibility(View.GONE);

			}
		} else if (viewId == R.id.mg_bmk_list) {

			// A row tap resets the rows from index 1 on to the plain background with their delete
			// buttons hidden. It then highlights the tapped row, shows its delete button and moves
			// the cursor to the bookmark with that name.
			TextView textView = (TextView) v.findViewById(R.id.mg_bkName);
			ImageButton bkmk_delButton = ((ImageButton) v.findViewById(R.id.mg_bkDelButton));
			String selTxt = textView.getText().toString();
			if (selTxt.contains(EditorActivity.getActivity().getString(R.string.bookmarks_deleted_message))) {
				manageBookmarkPopup.dismiss();
			} else {
				int count = mainScrollView.getChildCount();

				for (int i = 1; i < count; i++) {
					View childView = mainScrollView.getChildAt(i);
					ImageButton childView_bkmk_delButton = ((ImageButton) childView.findViewById(R.id.mg_bkDelButton));
					childView.setBackgroundResource(R.drawable.zw_mgbk_layout);
					childView_bkmk_delButton.setVisibility(View.GONE);

				}
				bkmk_delButton.setVisibility(View.VISIBLE);
				v.setBackgroundResource(R.drawable.zw_mgbk_sel_layout);
				gotoBookMark(selTxt, v.getId());

			}
		} else if (viewId == R.id.insertcomment) {
			// Text that is not empty gets a trailing newline and is sent as a parent comment with
			// a random section id. The balloon closes and the phantom text is refreshed even when
			// nothing was sent.
			String text = ((EditText) commentView.findViewById(R.id.commenttext)).getText().toString();
			if (!text.equals("")) {
				text = text + '\n';
				Calendar cal = Calendar.getInstance();
				EditorActivity.getActivity();
				// Calendar months start at 0, hence the +1. Minutes are not zero-padded, so 9:05
				// is written as "9.5".
				int date = cal.get(Calendar.DATE);
				int month = cal.get(Calendar.MONTH) + 1;
				int year = cal.get(Calendar.YEAR);
				int hour = cal.get(Calendar.HOUR_OF_DAY);
				int min = cal.get(Calendar.MINUTE);
				String time = month + "/" + date + "/" + year + " at " + hour + "." + min;
				// The author is "Android", which commentLayout shows as "You", unless the document
				// info has a user name. In that case the user's zuid and name are used.
				String userId = "Android";
				String userName = userId;
				DocInfo docInfo = ZWEditor.getInstance().getCurrentDocInfo();
				if (docInfo.getuserName() != null) {
					userId = String.valueOf(docInfo.getuserZuid());
					userName = docInfo.getuserName();
				}
				String cmtString = "{'st':'comment','sid':'" + GeneralUtils.randomString() + "','parentId':'null','cType':'parent','type':'section','userId':'" + userId
						+ "','userName':'" + userName + "','content':" + JSONObject.quote(text) + ",'time':'" + time + "'}";
				ExecCmd.exec("addComment", cmtString);
			}
			addCommentPopup.dismiss();
			EditorUtil.setTextInPhantom();
		} else if (viewId == R.id.cancelcomment) {
			addCommentPopup.dismiss();
		} else if (viewId == R.id.bkmkdropdown) {
			// With no bookmarks it returns before building the dropdown. Otherwise a list of every
			// bookmark name opens below the link popup, and a pick copies that name into the
			// bookmark field and closes the list.
			JSONObject bkmk = DocUtil.getElementsByType("bookmark");
			if (bkmk.length() == 0) {

				return;
			}
			LayoutInflater factory = EditorActivity.getActivity().getLayoutInflater();
			final View popupView = factory.inflate(R.layout.menu_layout, null, false);
			RelativeLayout img = ((RelativeLayout) insertLinkView.findViewById(R.id.bkmkdropdown_layout));
			((LinearLayout) insertLinkView.findViewById(R.id.bookmark)).getBottom();
			Button bkmkokbutton = ((Button) insertLinkView.findViewById(R.id.linkokbutton));
			final TextView bkmkdropdown = ((TextView) insertLinkView.findViewById(R.id.bkmk_name));
			// The dropdown is as wide as the dropdown row and 150 pixels tall. It is placed at the
			// row's left edge and 235 pixels down, using TOP|RIGHT gravity.
			PopupWindow popup = bkmkDropDownPopup(popupView, img.getWidth(), 150);

			int offset = bkmkokbutton.getMeasuredHeight() + img.getPaddingBottom();
			popup.showAtLocation(popupView, Gravity.TOP | Gravity.RIGHT, AndroidUtil.getRelativeLeft(img), 235);
			final PopupWindow popup2 = popup;

			List<String> aList = new ArrayList<String>();
			Iterator<?> keys = bkmk.keys();
			String key = "";
			try {
				while (keys.hasNext()) {
					key = (String) keys.next();
					aList.add(bkmk.getString(key));

				}

			} catch (Exception e1) {
				e1.printStackTrace();
			}

			ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(EditorActivity.getActivity(), R.layout.dropdown, aList);
			dataAdapter1.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
			ListView mainListView = (ListView) popupView.findViewById(R.id.popuplist);
			mainListView.setAdapter(dataAdapter1);

			mainListView.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, final View view, int sel_idx, long id) {
					TextView tv = (TextView) view.findViewById(R.id.bkmk_drpdown);

					bkmkdropdown.setText(tv.getText());

					popup2.dismiss();
				}
			});

		}

		else if (viewId == R.id.link_RdBtn) {
			// The two radio buttons switch between the URL panel and the bookmark panel. Each also
			// shows its own OK button and hides the other one.
			View link = insertLinkView.findViewById(R.id.hypherlink);
			View bookmark = insertLinkView.findViewById(R.id.bookmark);
			Button linkokbutton = ((Button) insertLinkView.findViewById(R.id.linkokbutton));
			Button bkmkokbutton = ((Button) insertLinkView.findViewById(R.id.bkmkokbutton));
			linkokbutton.setVisibility(View.VISIBLE);
			bkmkokbutton.setVisibility(View.GONE);
			link.setVisibility(View.VISIBLE);
			bookmark.setVisibility(View.GONE);

		} else if (viewId == R.id.bookmark_RdBtn) {
			View link = insertLinkView.findViewById(R.id.hypherlink);
			View bookmark = insertLinkView.findViewById(R.id.bookmark);
			Button linkokbutton = ((Button) insertLinkView.findViewById(R.id.linkokbutton));
			Button bkmkokbutton = ((Button) insertLinkView.findViewById(R.id.bkmkokbutton));
			linkokbutton.setVisibility(View.GONE);
			bkmkokbutton.setVisibility(View.VISIBLE);
			link.setVisibility(View.GONE);
			bookmark.setVisibility(View.VISIBLE);
		} else if (viewId == R.id.bkmkokbutton) {
			String bkmkName = ((TextView) insertLinkView.findViewById(R.id.bkmk_name)).getText().toString();
			// The bookmark name is placed between single quotes without escaping, and lnktype 2
			// marks a bookmark link. The go-to-link branch later treats any URL not starting with
			// "http" as a bookmark.
			String data = "{'url':'" + bkmkName + "','lnktype':2}";
			ExecCmd.exec("CreateLink", data);
			menupopup.dismiss();
		} else if (viewId == R.id.insertTable) {
			// Reads the size back from the button text. For example, "INSERT 3x4 Cells" becomes
			// "3x4", which gives 3 rows and 4 columns. Text with nothing left after removing those
			// words defaults to 1x1.
			String selTblCell = ((Button) v).getText().toString();
			selTblCell = selTblCell.replace("INSERT", "");
			selTblCell = selTblCell.replace(" Cells", "");
			selTblCell = selTblCell.replaceAll(" ", "");
			if (selTblCell.length() == 0) {
				selTblCell = "1x1";
			}
			String[] rowCol = selTblCell.split("x");
			EditorUtil.createTable(Integer.parseInt(rowCol[0]), Integer.parseInt(rowCol[1]));
			menupopup.dismiss();
		} else if (viewId == R.id.tabTheme) {
			// Slides to the theme page from the right and shows the button that returns to rows
			// and columns. The rowCol branch below does the reverse.
			tableVF.setInAnimation(EditorActivity.getActivity(), R.anim.in_from_right);
			tableVF.setOutAnimation(EditorActivity.getActivity(), R.anim.out_to_left);
			tableVF.showNext();
			rowCol.setVisibility(View.VISIBLE);
			tabThemes.setVisibility(View.GONE);
		} else if (viewId == R.id.rowCol) {
			tableVF.setInAnimation(EditorActivity.getActivity(), R.anim.in_from_left);
			tableVF.setOutAnimation(EditorActivity.getActivity(), R.anim.out_to_right);
			tableVF.showPrevious();
			rowCol.setVisibility(View.GONE);
			tabThemes.setVisibility(View.VISIBLE);

		} else if (viewId == R.id.bullets) {

			// Switches only when the numbers panel is showing, so tapping the tab that is already
			// active does nothing.
			if (numberLayout.getVisibility() == View.VISIBLE) {
				bulletLayout.setVisibility(View.VISIBLE);
				numberLayout.setVisibility(View.GONE);
				bulletheadinglayout.setSelectionBoolean(true);
				numberheadinglayout.setSelectionBoolean(false);
				bullettextview.setBackgroundColor(Color.GRAY);

				numbertextview.setBackgroundColor(Color.LTGRAY);

				bulletheadinglayout.postInvalidate();
				numberheadinglayout.postInvalidate();

			}
		} else if (viewId == R.id.numbers) {

			if (bulletLayout.getVisibility() == View.VISIBLE) {
				bulletLayout.setVisibility(View.GONE);
				numberLayout.setVisibility(View.VISIBLE);
				bulletheadinglayout.setSelectionBoolean(false);
				numberheadinglayout.setSelectionBoolean(true);
				bullettextview.setBackgroundColor(Color.LTGRAY);
				numbertextview.setBackgroundColor(Color.GRAY);
				bulletheadinglayout.postInvalidate();
				numberheadinglayout.postInvalidate();
			}

		} else if (viewId == R.id.imagenone) {
			// List style codes: unorderlist uses 255 for none, 6 for disc, 7 for circle and 8 for
			// square. orderlist uses 0 for decimal, 1 for upper roman, 2 for lower roman, 3 for
			// upper alpha and 4 for lower alpha. showListPopup relies on this split at 5.
			ExecCmd.exec("unorderlist", "255");
			menupopup.dismiss();
		} else if (viewId == R.id.imagecircle) {
			ExecCmd.exec("unorderlist", "7");
			menupopup.dismiss();
		} else if (viewId == R.id.imagesquare) {
			ExecCmd.exec("unorderlist", "8");
			menupopup.dismiss();
		} else if (viewId == R.id.imagedisc) {
			ExecCmd.exec("unorderlist", "6");
			menupopup.dismiss();
		} else if (viewId == R.id.imagenumeric) {
			ExecCmd.exec("orderlist", "0");
			menupopup.dismiss();
		} else if (viewId == R.id.imagealpha) {
			ExecCmd.exec("orderlist", "4");
			menupopup.dismiss();
		} else if (viewId == R.id.imageroman) {
			ExecCmd.exec("orderlist", "2");
			menupopup.dismiss();
		} else if (viewId == R.id.imagealphacap) {
			ExecCmd.exec("orderlist", "3");
			menupopup.dismiss();
		} else if (viewId == R.id.imageromancap) {
			ExecCmd.exec("orderlist", "1");
			menupopup.dismiss();
		} else if (viewId == R.id.brushSize) {

			// The size picker is inflated once, with its five buttons wired to onClick. It is
			// shown centred through the static showPopup, positioned from settings, which
			// showDrawingPopup sets.
			LayoutInflater factory = EditorActivity.getActivity().getLayoutInflater();

			if (brushView == null) {
				brushView = factory.inflate(R.layout.drawbrushlayout, null);
				ImageButton brush0 = (ImageButton) brushView.findViewById(R.id.brush0);
				ImageButton brush1 = (ImageButton) brushView.findViewById(R.id.brush1);
				ImageButton brush2 = (ImageButton) brushView.findViewById(R.id.brush2);
				ImageButton brush3 = (ImageButton) brushView.findViewById(R.id.brush3);
				ImageButton brush4 = (ImageButton) brushView.findViewById(R.id.brush4);
				brush0.setOnClickListener(this);
				brush1.setOnClickListener(this);
				brush2.setOnClickListener(this);
				brush3.setOnClickListener(this);
				brush4.setOnClickListener(this);
			}
			brushSizePopUp = showPopup(EditorActivity.getActivity(), brushView, false);
			brushSizePopUp.showAtLocation(settings, Gravity.CENTER, 0, 0);

		} else if (viewId == R.id.brushColor) {

			// The colour picker is built and shown like the size picker. It also lands in
			// brushSizePopUp, so every colour choice below dismisses it.
			LayoutInflater factory = EditorActivity.getActivity().getLayoutInflater();

			if (brushColorView == null) {

				brushColorView = factory.inflate(R.layout.brushcolorlayout, null);
				ImageButton brush0 = (ImageButton) brushColorView.findViewById(R.id.brushRed);
				ImageButton brush1 = (ImageButton) brushColorView.findViewById(R.id.brushBlack);
				ImageButton brush2 = (ImageButton) brushColorView.findViewById(R.id.brushGreen);
				ImageButton brush3 = (ImageButton) brushColorView.findViewById(R.id.brushBlue);
				ImageButton brush4 = (ImageButton) brushColorView.findViewById(R.id.brushGray);
				brush0.setOnClickListener(this);
				brush1.setOnClickListener(this);
				brush2.setOnClickListener(this);
				brush3.setOnClickListener(this);
				brush4.setOnClickListener(this);
			}
			brushSizePopUp = showPopup(EditorActivity.getActivity(), brushColorView, false);
			brushSizePopUp.showAtLocation(settings, Gravity.CENTER, 0, 0);

		} else if (viewId == R.id.eraser) {
			// The eraser and the pencil set DrawingView's eraser flag and swap the pressed
			// background between the two buttons.
			DrawingView.isEraserActive = true;
			pencil.setBackgroundDrawable(EditorActivity.getActivity().getResources().getDrawable(R.drawable.zw_buttonstyles));
			eraser.setBackgroundDrawable(EditorActivity.getActivity().getResources().getDrawable(R.drawable.zw_buttonstyles_pressed));
		}

		else if (viewId == R.id.pencil) {

			DrawingView.isEraserActive = false;
			pencil.setBackgroundDrawable(EditorActivity.getActivity().getResources().getDrawable(R.drawable.zw_buttonstyles_pressed));
			eraser.setBackgroundDrawable(EditorActivity.getActivity().getResources().getDrawable(R.drawable.zw_buttonstyles));
		} else if (viewId == R.id.drawClear) {
			// Clears the drawing by replacing everything in the draw layout with a new
			// DrawingView.
			RelativeLayout drawLayout = (RelativeLayout) drawingView.findViewById(R.id.drawLayout);
			drawLayout.removeAllViews();
			DrawingView draw = new DrawingView(EditorActivity.getActivity(), null);
			drawLayout.addView(draw);
		} else if (viewId == R.id.drawClose) {
			// Closing also resets DrawingView's static state, so the next drawing starts fresh.
			drawPopup.dismiss();
			DrawingView.resetVariables();
		} else if (viewId == R.id.applyTheme) {
			ExecCmd.exec("tablethemes", themes[TableSelection.currTableThemeIdx]);
			menupopup.dismiss();
		} else if (viewId == R.id.brushSave) {
			// Saves the drawing into the document's file folder, creating it if missing. The image
			// is named with the document id and the time in milliseconds and compressed as JPEG at
			// quality 95. It is then inserted at the cursor with half its pixel size, so an 800 by
			// 600 layout gives wid 400 and ht 300.
			File filePath = new File(ZWEditor.getInstance().getCurrentDocInfo().getFilePath());
			if (!filePath.exists())
				filePath.mkdirs();
			long currentTime = System.currentTimeMillis();
			String imgName = AndroidGlobalVariables.getDocumentId() + currentTime + ".PNG";
			File file = new File(filePath, imgName);
			View drawLayout = drawingView.findViewById(R.id.drawLayout);
			try {
				drawLayout.setDrawingCacheEnabled(true);
				Bitmap b = drawLayout.getDrawingCache();
				int width = drawLayout.getWidth();
				int height = drawLayout.getHeight();

				// The cached bitmap is copied at the layout's own size, so what is saved matches
				// the layout's measured width and height.
				b = scaleBitmap(b, width, height);
				FileOutputStream out = new FileOutputStream(file);
				try {
					b.compress(Bitmap.CompressFormat.JPEG, 95, out);
				} finally {
					out.close();
				}
				JSONObject imgStyles = new JSONObject();
				imgStyles.put("name", imgName);
				imgStyles.put("type", "image");
				imgStyles.put("a_src", imgName);
				imgStyles.put("wid", width / 2);
				imgStyles.put("ht", height / 2);

				// The insimg value is built by string concatenation: the cursor position, an
				// attribute start carrying the image styles, a single U+0013 character, and an
				// attribute end for "type".
				String str = "[{'r':" + AndroidGlobalVariables.getCursorStart() + "},{'as':{'start':" + imgStyles + "}},{'is':'\u0013'},{'as':{'end':" + "['type']}}]";

				ExecCmd.exec("insimg", str);

			} catch (Exception e) {
				e.printStackTrace();
			}
			// The popup closes whether or not the save succeeded. A failure is only printed.
			drawPopup.dismiss();
		}

		else if (viewId == R.id.brush0) {
			// Brush sizes are 3, 5, 10, 15 and 20 for brush0 to brush4. The drawing popup's size
			// button takes the matching icon.
			DrawingView.brushSize = 3;
			brushSize.setImageResource(R.drawable.brush0);
			brushSizePopUp.dismiss();
		} else if (viewId == R.id.brush1) {
			DrawingView.brushSize = 5;
			brushSize.setImageResource(R.drawable.brush1);
			brushSizePopUp.dismiss();
		}

		else if (viewId == R.id.brush2) {
			DrawingView.brushSize = 10;
			brushSize.setImageResource(R.drawable.brush2);
			brushSizePopUp.dismiss();
		}

		else if (viewId == R.id.brush3) {
			DrawingView.brushSize = 15;
			brushSize.setImageResource(R.drawable.brush3);
			brushSizePopUp.dismiss();
		} else if (viewId == R.id.brush4) {
			DrawingView.brushSize = 20;
			brushSize.setImageResource(R.drawable.brush4);
			brushSizePopUp.dismiss();
		}

		else if (viewId == R.id.brushRed) {
			// The chosen colour is stored in DrawingView and shown as the colour button's
			// background.
			DrawingView.brushColor = Color.RED;
			brushColor.setBackgroundColor(Color.RED);
			brushSizePopUp.dismiss();
		}

		else if (viewId == R.id.brushGreen) {
			DrawingView.brushColor = Color.GREEN;
			brushColor.setBackgroundColor(Color.GREEN);
			brushSizePopUp.dismiss();
		}

		else if (viewId == R.id.brushBlack) {
			DrawingView.brushColor = Color.BLACK;
			brushColor.setBackgroundColor(Color.BLACK);

			brushSizePopUp.dismiss();
		}

		else if (viewId == R.id.brushBlue) {
			DrawingView.brushColor = Color.BLUE;
			brushColor.setBackgroundColor(Color.BLUE);
			brushSizePopUp.dismiss();
		}

		else if (viewId == R.id.brushGray) {
			DrawingView.brushColor = Color.GRAY;
			brushColor.setBackgroundColor(Color.GRAY);

			brushSizePopUp.dismiss();
		}

	}

	/**
	 * The redo button, used only as the view whose window places the drawing popups.
	 */
	ImageButton settings;

	/**
	 * Inflates a new drawing layout each time and shows it full screen through the static
	 * showPopup, offset 100, 100 from the top left. Its buttons are then wired to onClick, and the
	 * fields the brush branches read are set here.
	 */
	private void showDrawingPopup() {

		LayoutInflater factory = EditorActivity.getActivity().getLayoutInflater();
		drawingView = factory.inflate(R.layout.insertfreedraw, null);

		settings = (ImageButton) EditorActivity.getActivity().findViewById(R.id.btnRedo);

		drawPopup = showPopup(EditorActivity.getActivity(), drawingView, true);
		drawPopup.showAtLocation(settings, Gravity.TOP | Gravity.LEFT, 100, 100);

		brushSize = (ImageButton) drawingView.findViewById(R.id.brushSize);
		brushColor = (ImageButton) drawingView.findViewById(R.id.brushColor);
		Button save = (Button) drawingView.findViewById(R.id.brushSave);

		eraser = (ImageButton) drawingView.findViewById(R.id.eraser);
		pencil = (ImageButton) drawingView.findViewById(R.id.pencil);
		drawClear = (ImageButton) drawingView.findViewById(R.id.drawClear);
		Button drawClose = (Button) drawingView.findViewById(R.id.drawClose);

		brushColor.setOnClickListener(this);
		drawClear.setOnClickListener(this);
		brushSize.setOnClickListener(this);
		drawClose.setOnClickListener(this);
		save.setOnClickListener(this);
		eraser.setOnClickListener(this);
		pencil.setOnClickListener(this);
	}

	View brushColorView;

	/**
	 * Draws the bitmap into a new ARGB_8888 bitmap of the requested size, scaled around the origin
	 * with bitmap filtering. For example, 1600 by 1200 into 800 by 600 scales both ways by 0.5.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
		Bitmap scaledBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);

		float scaleX = newWidth / (float) bitmap.getWidth();
		float scaleY = newHeight / (float) bitmap.getHeight();
		float pivotX = 0;
		float pivotY = 0;

		Matrix scaleMatrix = new Matrix();
		scaleMatrix.setScale(scaleX, scaleY, pivotX, pivotY);

		Canvas canvas = new Canvas(scaledBitmap);
		canvas.setMatrix(scaleMatrix);
		canvas.drawBitmap(bitmap, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));

		return scaledBitmap;
	}

	PopupWindow pw = null;

	/**
	 * Builds a focusable popup of the given size around the view, but does not show it. The caller
	 * places it. The popup is kept in pw, which the touch interceptor reads when it dismisses.
	 */
	public PopupWindow bkmkDropDownPopup(View view, int w, int h) {
		pw = new PopupWindow(EditorActivity.getActivity());
		pw.setWidth(w);
		pw.setHeight(h);
		pw.setTouchable(true);
		pw.setFocusable(true);
		pw.setOutsideTouchable(true);
		pw.setTouchInterceptor(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					pw.dismiss();
					return true;
				}
				return false;
			}
		});
		pw.setOutsideTouchable(false);
		pw.setContentView(view);
		return pw;

	}

}
