package com.zoho.writer.android.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.BackgroundColorSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import com.zoho.writer.R;
import com.zoho.writer.android.activity.CursorAnchor;
import com.zoho.writer.android.activity.EditorActivity;
import com.zoho.writer.android.activity.EditorEventHandler;
import com.zoho.writer.android.activity.MtTextView;
import com.zoho.writer.android.adapter.AutoFieldSpan;
import com.zoho.writer.android.adapter.CustomTypefaceSpan;
import com.zoho.writer.android.adapter.TableCellElement;
import com.zoho.writer.android.adapter.TableEndElement;
import com.zoho.writer.android.adapter.TableRowElement;
import com.zoho.writer.android.adapter.TableSelection;
import com.zoho.writer.android.constant.Constants;
import com.zoho.writer.android.model.DocUtil;
import com.zoho.writer.android.model.Op;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditorUtil {
	
	private static Dialog progressDialog = null;
	private static String progressMsg = "";
	
	static View.OnClickListener onClickListener = new View.OnClickListener() {
		
		public void onClick(View v) {
			try {
				EditText et = (EditText)v;
				
				if(EditorEventHandler.menupopup != null){
					EditorEventHandler.menupopup.dismiss();
				}
				
				Spannable sp = et.getEditableText();
				
				// move the cursor past an auto field instead of placing it inside
				AutoFieldSpan[] aFSpans = sp.getSpans(et.getSelectionStart(), et.getSelectionEnd(), AutoFieldSpan.class);
				if(aFSpans.length > 0){
					AutoFieldSpan afSpan = aFSpans[0];
					int end = sp.getSpanEnd(afSpan);
					et.setSelection(end, end);
				}
				
				updateToolBar();

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	};
	
	static EditText eText = null;
	static ArrayList<CharacterStyle> cstyles = null;
	
	public static void updateToolBar(){
		try{
			int start = AndroidGlobalVariables.getCursorStart();
			int end = AndroidGlobalVariables.getCursorEnd();
			
			if(start > 0 && start == end) {
				start = start-1;
			}
			
			JSONObject textFormat = DocUtil.getTextStyle(start);
			JSONObject style = DocUtil.getParaStyle(start);
			if(textFormat != null){
				CommonUtils.updateStylesKeys(textFormat, style, false);
				updateToolBar(textFormat);	
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void setTextInPhantom(){

		EditorActivity.getPhantomEditText().removeTextChangedListener(EditorActivity.phantomWatcher);
		EditorActivity.getPhantomEditText().setText(AndroidGlobalVariables.getCurrentEditText().getEditableText().toString());			
		EditorActivity.getPhantomEditText().addTextChangedListener(EditorActivity.phantomWatcher);
		EditorActivity.getPhantomEditText().setSelection(AndroidGlobalVariables.getCursorStart() 
				- AndroidGlobalVariables.getAbsoluteIdxCurrentEditText(),
				AndroidGlobalVariables.getCursorEnd() - AndroidGlobalVariables.getAbsoluteIdxCurrentEditText());

		Op.clearCollabOp();
	}

	public static void updateToolBar(JSONObject textFormat){
		try{
			JSONObject styleButtons = AndroidGlobalVariables.getStyleButtons();
			Iterator<?> it = styleButtons.keys();
			while(it.hasNext()){
				String key = (String) it.next();
				((ImageButton)styleButtons.get(key)).setBackgroundColor(Color.TRANSPARENT);
			}
			Iterator<?> it1 = textFormat.keys();
			while(it1.hasNext()){
				String key = (String) it1.next();
				String keyStyle = textFormat.optString(key,null);
				String buttonKey = "";
				if(key.equals("al")) buttonKey = key;
				if(keyStyle != null && !keyStyle.equals("text")){
					String[] styles = keyStyle.split(" ");
					for(int i=0;i<styles.length;i++){
						ImageButton img = (ImageButton) styleButtons.opt(buttonKey+styles[i]);
						if(img != null) {
							img.setBackgroundColor(Color.parseColor("#C5C5C5"));
						}
					}
				}
			}
		}catch(Exception ex){
			Log.e("Exception", "GetTextStyle",ex);
		}
	}
	
	public static void updateEditorValues(EditText ed, int startIdx, int endIdx) {
		ViewGroup editorContainer = EditorActivity.getEditorContainerView();
		viewGroupIterate(editorContainer, ed, startIdx, endIdx);
		AndroidGlobalVariables.setCurrentEditText(ed);
		AndroidGlobalVariables.setTextFormat(null);
	} 
	
	public static EditText createEditText(){
		MtTextView actual = new MtTextView(EditorActivity.getActivity());
		actual.setBackgroundColor(Color.TRANSPARENT);
		actual.setOnClickListener(onClickListener);
		actual.setPadding(0, 0, 0, 0);
				
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(AndroidGlobalVariables.editorLeftMargin, AndroidGlobalVariables.editorTopMargin, 0, 0);
		actual.setLayoutParams(lp);
		actual.setTextSize(AndroidGlobalVariables.standardFontSize*AndroidGlobalVariables.getFontZoom());
		actual.setFocusable(true);
		actual.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI); 

		// keep the system selection action mode popup from showing
		actual.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

			@Override
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				return false;
			}

			@Override
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				return false;
			}

			@Override
			public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
				return false;
			}

			@Override
			public void onDestroyActionMode(ActionMode mode) {
			}
		});

		if(EditorActivity.isTCEnabled){
			actual.setOnClickListener(null);
			actual.setOnTouchListener(null);
			actual.setFocusable(false);
		}
		if(EditorActivity.isTCEnabled){
			actual.setKeyListener(null);
		}
	
		return actual;
	}
	

	public static void createTable(int rows, int cols){

		int idx = AndroidGlobalVariables.getCursorStart();
		String s ="\u0010";
		Stack<String> msg = new Stack<String>();
		
		float tableWidth = 6.5f; // fixing Tablewidth to 6.5 inch
		
		try{
			EditText et = AndroidGlobalVariables.getCurrentEditText();
			ViewGroup vg = (ViewGroup)et.getParent();
			if(vg instanceof TableCellElement){
				TableCellElement tcl = (TableCellElement)vg;
				tableWidth = tcl.getWidth() / 92f;
			}

			//2. Cursor should be at the paragraph start
			JSONObject paraFormat = DocUtil.getParaStyle(idx);
			JSONArray endKeys = CommonUtils.getStyleKeyNames(paraFormat);
			CommonUtils.cloneJsonObject(paraFormat);
			ExecCmd.exec("inspara", null);

			//3. Add Table Message
			JSONObject tableStyles = new JSONObject();
			tableStyles.put("type", "table");
			tableStyles.put("theme", EditorEventHandler.themes[TableSelection.currTableThemeIdx]);

			DisplayMetrics metrics = new DisplayMetrics();
			EditorActivity.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
			
			float widthInInches = metrics.widthPixels / metrics.densityDpi;
			
			float f = (float)((widthInInches * 2.2) / 8.5);
			
			int maxWidth = CommonUtils.dpToPx(EditorActivity.getActivity(), 462);

			String colWid = ""+(tableWidth/cols)+"in";
			tableStyles.put("wid", ""+tableWidth+"in");
			JSONArray tableEndKeys = CommonUtils.getStyleKeyNames(tableStyles);
			msg.push("{'r':"+(idx+1)+"},{'as':{'start':"+tableStyles+"}},{'is':'"+s+"'},{'as':{'end':"+tableEndKeys+"}}");

			JSONObject cellStyles_tmp = new JSONObject();
			cellStyles_tmp.put("type", "cell");

			JSONArray cellEndKeys = CommonUtils.getStyleKeyNames(cellStyles_tmp);

			JSONObject rowStyles_tmp = new JSONObject();
			rowStyles_tmp.put("type", "row");

			JSONArray rowEndKeys = CommonUtils.getStyleKeyNames(rowStyles_tmp);

			for(int r=0;r<rows;r++){
				JSONObject rowStyles = new JSONObject();
				rowStyles.put("type", "row");
				s ="\u0012";
				msg.push("{'as':{'start':"+rowStyles+"}},{'is':'"+s+"'},{'as':{'end':"+rowEndKeys+"}}");

				for(int c = 0;c<cols;c++){
					JSONObject cellStyles = new JSONObject();
					JSONObject pStyle = CommonUtils.cloneJsonObject(paraFormat);
					cellStyles.put("wid",colWid );
					cellStyles.put("type", "cell");
					s ="\u001c";

					msg.push("{'as':{'start':"+cellStyles+"}},{'is':'"+s+"'},{'as':{'end':"+cellEndKeys+"}}");

					/*
					 * Each cell gets an empty para carrying the current para style
					 */
					s = "\n";
					msg.push("{'as':{'start':"+pStyle+"}},{'is':'"+s+"'},{'as':{'end':"+endKeys+"}}");
				}
			}
			
			/*
			 * Close the table.
			 */
			msg.push("{'is':'\u0011'}");
			Log.v("OPS",msg.toString());
			ExecCmd.exec("instable", msg.toString());

		}catch(Exception ex){
			Log.e("Exception", "createTable",ex);
		}

	}
	
	public static String getSurroundTextMessage(JSONObject startChar, JSONObject endChar) throws Exception{
		int start = AndroidGlobalVariables.getCursorStart();
		int end = AndroidGlobalVariables.getCursorEnd();
		String msg = "";
		int index = DocUtil.getSectionStart(start);
		if(index < 0){
			index = 0;
		}

		if(index == start){
			start = start+1;
		}

		JSONObject rngStartStyle = startChar.optJSONObject("style");
		String sChar = startChar.optString("char");
		
		JSONObject rngEndStyle = endChar.optJSONObject("style");
		String eChar = endChar.optString("char");

		if(rngStartStyle == null && rngEndStyle == null){
			msg = "[{'r':"+start +"},{'is':"+sChar+"},{'r':"+(end-start)+"},{'is':"+eChar+"}]";
		}else{
			JSONArray stKeyArr = CommonUtils.getStyleKeyNames(startChar.optJSONObject("style"));
			JSONArray endKeyArr = CommonUtils.getStyleKeyNames(endChar.optJSONObject("style"));

			msg = "[{'r':"+start +"},{'as':{'start':"+rngStartStyle+"}},{'is':"+sChar+"},{'as':{'end':"+stKeyArr+"}},{'r':"+(end-start)+"},{'as':{'start':"+rngEndStyle+"}},{'is':"+eChar+"},{'as':{'end':"+endKeyArr+"}}]";
		}
		return msg;
	}

	
   public static String getCreateLinkMessageWithText(JSONObject startChar, JSONObject endChar, String text, JSONObject textStyle) throws Exception{
		
        	int start = AndroidGlobalVariables.getCursorStart();
			int end = AndroidGlobalVariables.getCursorEnd();
			int index = DocUtil.getSectionStart(start);
			if(index < 0){
				index = 0;
			}
	
			if(index == start){
				start = start+1;
			}
	
			JSONObject rngStartStyle = startChar.optJSONObject("style");
			String sChar = startChar.optString("char");
			
			JSONArray textStyleArray = CommonUtils.getStyleKeyNames(textStyle);
			
			JSONObject rngEndStyle = endChar.optJSONObject("style");
			String eChar = endChar.optString("char");
	
			JSONArray stKeyArr = CommonUtils.getStyleKeyNames(startChar.optJSONObject("style"));
			JSONArray endKeyArr = CommonUtils.getStyleKeyNames(endChar.optJSONObject("style"));
			
			return "[{'r':"+start +"},{'as':{'start':"+rngStartStyle+"}},{'is':"+sChar+"},{'as':{'end':"+stKeyArr+"}},{'as':{'start':"+textStyle+"}},{'is':'"+GeneralUtils.escapeStr(text)+"'},{'as':{'end':"+textStyleArray+"}},{'as':{'start':"+rngEndStyle+"}},{'is':"+eChar+"},{'as':{'end':"+endKeyArr+"}}]";
	}
	
	//get ALL children in the view
	public static ArrayList<View> getAllChildren(View v) {  
	    if (!(v instanceof ViewGroup)) {  
	        ArrayList<View> viewArrayList = new ArrayList<View>();  
	        viewArrayList.add(v);  
	        return viewArrayList;  
	    }
	   
	    ArrayList<View> result = new ArrayList< View >();   
	    ViewGroup vg = (ViewGroup) v;  
	    result.add(v);
	    for (int i = 0; i < vg.getChildCount(); i++) {  
	        View child = vg.getChildAt(i);  
	        ArrayList<View> viewArrayList = new ArrayList< View >();      
	        viewArrayList.addAll(getAllChildren(child));  
	        result.addAll(viewArrayList);  
	    }  
	    return result;  
	}  

	
	public static boolean isIndexIncrementView(View child){
		return (child instanceof TableLayout
				|| child instanceof TableRowElement
				|| child instanceof TableCellElement
				|| child instanceof TableEndElement);
	}
	
	// the model's index of the first field: 1 after the section mark where one stands at 0, else 0
	private static int firstFieldStart(){
		return DocUtil.getCharAt(0) == '\u0003' ? 1 : 0;
	}
	
	// iterate the viewgroup and returns the EditText for corresponding cursor Position..
	public static EditText getEditText(ViewGroup container, int index){
		
		ViewGroup group = container;		
		if(group == null){
			group = getActiveContainer(index);
		}
		
		int curPosIndex = firstFieldStart();
		ArrayList<View> children = getAllChildren(group);
		int count = children.size();
		EditText edit = null;
		for (int i = 0; i < count; i++) {
			View v = children.get(i);
			edit = null;
			if(isIndexIncrementView(v)){
				curPosIndex++;
			}else if(v.getClass().getSimpleName().equals("MtTextView"))
			{
				edit = (EditText) v;
				curPosIndex = curPosIndex + edit.getText().length();
				if(curPosIndex >= index)
				{
					return edit;
				}
				edit = null;
			}
		}
		return edit;
	}
	
	public static int getOffsetEditText(ViewGroup container, int index) {
		
		ViewGroup group = container;
		if(group == null) group = getActiveContainer(index);
		
		int curPosIndex = firstFieldStart();
		ArrayList<View> children = getAllChildren(group);
		int count = children.size();
		for (int i = 0; i < count; i++) {
			View child = children.get(i);
			if(isIndexIncrementView(child)){
				curPosIndex++;
			}else if(child != null && child instanceof EditText){
				EditText ed = (EditText)child;
				curPosIndex = curPosIndex+ed.getText().length();
				if(curPosIndex >= index){
					curPosIndex = curPosIndex - ed.getText().length();
					return curPosIndex;
				}
			}
		}
		return curPosIndex;
	}
	
	// returns the absolute index of the given table view group, or -1 if it is not found
	public static int getAbsIndexOfViewGroup(ViewGroup vg, int index){
		
		ViewGroup container = getActiveContainer(index);
		
		int curPosIndex = firstFieldStart();
		int vgIndex = -1;
		if(container != vg){
			ArrayList<View> children = getAllChildren(container);
			int count = children.size();
			for (int i = 0; i < count; i++) {
				View child = children.get(i);
				if(isIndexIncrementView(child)){
					curPosIndex++;
					if(child == vg){
						vgIndex = curPosIndex;
						break;
					}
				}else if(child != null && child instanceof EditText){
					EditText ed = (EditText)child;
					curPosIndex = curPosIndex+ed.getText().length();
				}
			}
			curPosIndex = vgIndex;
		}
		return curPosIndex;
	}
	
	
	public static void viewGroupIterate(ViewGroup editorContainer, EditText editText, int curStart, int curEnd) {
		
		int curPosIndex = firstFieldStart();
		ArrayList<View> children = getAllChildren(editorContainer);
		int count = children.size();
		for (int i = 0; i < count; i++) {
			View child = children.get(i);
			if(isIndexIncrementView(child)){
				curPosIndex++;
			}else if(child != null && child instanceof MtTextView){
				EditText ed = (EditText)child;
				if(ed == editText) {
					AndroidGlobalVariables.setAbsoluteIdxCurrentEditText(curPosIndex);
					AndroidGlobalVariables.setCursorStart(curPosIndex + curStart);
					AndroidGlobalVariables.setCursorend(curPosIndex + curEnd);
					break; // found and break
				}else{
					curPosIndex = curPosIndex+ed.getText().length();
				}
			}
		}
	}


	public static int getEditTextAbsoluteIndexForGivenRelativeIndex(ViewGroup editorContainer, EditText editText, int idx) {
		
		int absIdx = firstFieldStart();
		ArrayList<View> children = getAllChildren(editorContainer);
		int count = children.size();
		for (int i = 0; i < count; i++) {
			View child = children.get(i);
			if(isIndexIncrementView(child)){
				absIdx++;
			}else if(child instanceof MtTextView){
				EditText ed = (EditText)child;
				if(ed == editText){
					absIdx = absIdx + idx;
					break; // found and break
				}else{
					absIdx = absIdx+ed.getText().length();
				}
			}
		}
		return absIdx;
	}
	
	public static JSONObject getChildIndexOf(ViewGroup container, int index) throws Exception{
		
		ViewGroup group = container;
		if(group == null){
			group = getActiveContainer(index);
		}

		JSONObject js = null;

		int curPosIndex = firstFieldStart();
		ArrayList<View> children = getAllChildren(group);
		int count = children.size();
		for (int i = 0; i < count; i++) {
			View child = children.get(i);
			if(child instanceof ViewGroup){
				
				if(child instanceof TableLayout){
					curPosIndex++;
				}else if(child instanceof TableRowElement){
					curPosIndex++;
				}else if(child instanceof TableCellElement){
					curPosIndex++;
				}
	
				if(curPosIndex > index){
					ViewGroup v;
					if(child instanceof TableLayout){
						v = (ViewGroup)child.getParent().getParent(); //vgroup - LL
					}else{
						v = (ViewGroup)child;
					}			
					int childIndex = ((ViewGroup)v.getParent()).indexOfChild(v);
					js = new JSONObject();
					js.put("VIEWGROUP", v.getParent());
					js.put("CHILDINDEX", childIndex);
					break;
				}
			}else if(child instanceof TableEndElement){
				curPosIndex++;
				if(curPosIndex > index){
					ViewGroup v = (ViewGroup)child.getParent();
		
					js = new JSONObject();
					js.put("VIEWGROP", v);
					js.put("CHILDINDEX", i);
					break;
				}
			}else if(child != null && child instanceof EditText){
				EditText ed = (EditText)child;
				curPosIndex = curPosIndex+ed.getText().length();
				if(curPosIndex > index){
					ViewGroup v = (ViewGroup)child.getParent();
					js = new JSONObject();
					js.put("VIEWGROP", v);
					js.put("CHILDINDEX", i);
					break;
				}
			}
		}
		return js;
	}
	
	// get viewgroup in the given cursorPosition in the editor..
	public static ViewGroup getViewInEditor(ViewGroup container, int index){
		
		ViewGroup v = null;
		
		ViewGroup group = container;
		if(group == null) group = getActiveContainer(index);
		boolean ffound = false;
		
		int curPosIndex = firstFieldStart();
		ArrayList<View> children = getAllChildren(group);
		int count = children.size();
		for (int i = 0; !ffound && i < count; i++) {
			View child = children.get(i);
			if(child instanceof ViewGroup){
				if(child instanceof TableLayout){
					curPosIndex++;
				}else if(child instanceof TableRowElement){
					curPosIndex++;
				}else if(child instanceof TableCellElement){
					curPosIndex++;
				}
			}else if(child instanceof TableEndElement){
				curPosIndex++;
				if(curPosIndex >= index){
					v = (ViewGroup)child.getParent().getParent().getParent().getParent();
					return v;
				}
			}else if(child != null && child instanceof EditText){
				EditText ed = (EditText)child;
				curPosIndex = curPosIndex+ed.getText().length();
				if(curPosIndex >= index){
					v = (ViewGroup)ed.getParent();
					return v;
				}
			}
		}
		return v;
	}
	
	public static ViewGroup getActiveContainerOfView(View v){
		
		View v1 = (View) v.getParent();
		ViewGroup group;
		
		if(v1 == EditorActivity.getEditorContainerView() ||
				v1 == EditorActivity.getHeaderContainerView() ||
				v1 == EditorActivity.getFooterContainerView()){
			group = (ViewGroup)v1;
		}else{
			v1 = getActiveContainerOfView(v1);
			group = (ViewGroup) v1;
		}
		
		return group;
	}
	
	public static ViewGroup getActiveContainer(int idx){
		
		ViewGroup vg = null;
		int secStart = DocUtil.getSectionStart(idx);
		if(secStart == 0){
			vg = EditorActivity.getEditorContainerView();
		}else{
			String sid = DocUtil.getFormatAt(secStart).optString("sid", "");
			if(sid.equals("header_primary")){
				vg = EditorActivity.getHeaderContainerView();
			}else if(sid.equals("footer_primary")){
				vg = EditorActivity.getFooterContainerView();
			}
		}
		return vg;
	}
    
	public static void loadDocumentContent() {

		EditorActivity.getEditorListener().onLoad();
		
		CommonUtils.showMessage(EditorActivity.getActivity(),String.format(EditorActivity.getActivity().getResources().getString(R.string.loading_document_title),AndroidGlobalVariables.getDocumentName()),Gravity.TOP);
		
		CommonUtils.showLoadingProgress(String.format(EditorActivity.getActivity().getResources().getString(R.string.loading_document_title),AndroidGlobalVariables.getDocumentName()),EditorActivity.getActivity());
		
		RenderUtil.editTextID = 1;
		
		if(MtTextView.selectionBars != null){
			((CursorAnchor)MtTextView.selectionBars).clearSelection();
		}
		
		ViewGroup editorContainer = EditorActivity.getEditorContainerView();
		ViewGroup headerContainer = EditorActivity.getHeaderContainerView();
		ViewGroup footerContainer = EditorActivity.getFooterContainerView();
		
		editorContainer.removeAllViews();
		headerContainer.removeAllViews();
		footerContainer.removeAllViews();
		if (EditorActivity.tableSelectionLayer != null) {
			EditorActivity.tableSelectionLayer.removeAllViews();
			EditorActivity.tableSelectionLayer.hide();
		}
		if (EditorActivity.imageSelectionLayer != null) {
			EditorActivity.imageSelectionLayer.clearSelection();
		}

		AndroidGlobalVariables.setLoaded(false);
		EditorActivity.setDocumentName(AndroidGlobalVariables.getDocumentName());

		DocUtil.initVariables();
		UserUtils.initUserSettings();
		RenderUtil.renderContent(0, (DocUtil.getDocumentLength()), null, null);
		
		AndroidGlobalVariables.setLoaded(true);

		try {
			EditText et = getEditText(EditorActivity.getEditorContainerView(), 0);
			EditorActivity.getPhantomEditText().removeTextChangedListener(AndroidGlobalVariables.currentPhantom);
			EditorActivity.getPhantomEditText().setText(et.getText().toString()); 
			EditorActivity.getPhantomEditText().addTextChangedListener(AndroidGlobalVariables.currentPhantom);
			
			updateEditorValues(et, 0, 0);
			updateToolBar();
			RenderUtil.updateNumberedLists();
			EditorActivity.keyPadShown = true;
			Drawable hide = EditorActivity.getActivity().getResources().getDrawable(R.drawable.zw_hidekeys);
			EditorActivity.getActivity().findViewById(R.id.btnKeyPad).setBackgroundDrawable(hide);
			
		} catch (Exception e) {
			
			CommonUtils.hideLoadingProgress();
			
			CommonUtils.showMessage(EditorActivity.getActivity(),String.format(EditorActivity.getActivity().getResources().getString(R.string.loaddocument_errormsg_title),AndroidGlobalVariables.getDocumentName()),Gravity.TOP);
			
			e.printStackTrace();
			Log.d("", "EXCEPTION IN LOAD DOCUMENT, SO START CLOSING THE EDITOR"+e);
			Log.v("", "EXCEPTION IN LOAD DOCUMENT, SO START CLOSING THE EDITOR"+e);
			
			final AlertDialog alertDialog = new AlertDialog.Builder(EditorActivity.getActivity()).create();
			alertDialog.setTitle(R.string.app_name);
			alertDialog.setCancelable(false);
			alertDialog.setMessage(String.format(EditorActivity.getActivity().getResources().getString(R.string.renderdocument_errormsg_title),AndroidGlobalVariables.getDocumentName()));
			alertDialog.setButton(EditorActivity.getActivity().getResources().getString(R.string.back_to_editor_title), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					try {
						Log.d("", "EXCEPTION IN LOAD DOCUMENT, SO CLOSING THE EDITOR");
						EditorActivity.getActivity().finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			alertDialog.show();
			
		}
		
		CommonUtils.hideLoadingProgress();
		
		Log.d("EDITORUTIL", "LOAD DOCUMENT CONTENT COMPLETED");
		

	}

	public static void setEditText(EditText et)
	{
		eText = et;			
	}
	
	public static EditText getEditText()
	{
		return eText;
	}

	public static void toggleEditorReadOnlyMode(boolean enable){

		ViewGroup editorContainer = EditorActivity.getEditorPaneContainer();
		int j = editorContainer.getChildCount();

		for(int i=0;i<j;i++){
			View child = editorContainer.getChildAt(i);
			if(child instanceof ViewGroup){
				ViewGroup v = (ViewGroup)child;
				v.setEnabled(enable);
			}else if(child instanceof TableEndElement){
				TableEndElement end = (TableEndElement)child;
				end.setEnabled(enable);
			}else if(child != null && child instanceof EditText){
				EditText ed = (EditText)child;
				ed.setEnabled(enable);
			}
			// toggle the touch....
			child.setClickable(enable);
			child.setSelected(enable);
		}
	}

	public static void handlePaste(){

		ClipboardManager clipboard = (ClipboardManager) EditorActivity.getActivity().getSystemService(EditorActivity.getActivity().CLIPBOARD_SERVICE);

		if(clipboard.getText() != null)
		{
			String pasteString = GeneralUtils.escapeStr(clipboard.getText().toString().replaceAll("\u000e|\u000f|\n", " "));
			int startIndex = AndroidGlobalVariables.getCursorStart() - AndroidGlobalVariables.getAbsoluteIdxCurrentEditText();
			int endIndex = AndroidGlobalVariables.getCursorEnd() - AndroidGlobalVariables.getAbsoluteIdxCurrentEditText();
			EditorActivity.getPhantomEditText().getEditableText().replace(startIndex, endIndex, pasteString);
		}
	}
	
	public static void handleCut(){

		JSONArray clientMsg = null;
		String txtToClip = "";
		txtToClip = DocUtil.getContent(AndroidGlobalVariables.getCursorStart(),
				AndroidGlobalVariables.getCursorEnd()).replaceAll("\u000e|\u000f", "");

		int startIndex = AndroidGlobalVariables.getCursorStart() - AndroidGlobalVariables.getAbsoluteIdxCurrentEditText();
		int endIndex = AndroidGlobalVariables.getCursorEnd() - AndroidGlobalVariables.getAbsoluteIdxCurrentEditText();
		EditorActivity.getPhantomEditText().getEditableText().replace(startIndex, endIndex, "");

		String txtToPaste = DocUtil.deleteContent(AndroidGlobalVariables.getCursorStart(),
				AndroidGlobalVariables.getCursorEnd());

		try {
			clientMsg = new JSONArray(txtToPaste);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch(Exception e){
			Log.d("", "EXCEPTION IN HANDLE CUT"+e);
		}

		ClipboardManager clipboard = (ClipboardManager) EditorActivity.getActivity().getSystemService(EditorActivity.getActivity().CLIPBOARD_SERVICE);
		
		ClipData clip = ClipData.newPlainText("", txtToClip);
		clipboard.setPrimaryClip(clip);
	
		Op.fillCursorPos(AndroidGlobalVariables.getCursorStart(), AndroidGlobalVariables.getCursorStart());

		Op.processMessage(clientMsg);

		Op.sendMessage();
	}

	public static void handleSelectAll(){

		int startIdx = 1;
		int endIdx = DocUtil.getSectionEnd(startIdx);
		EditText et = AndroidGlobalVariables.getCurrentEditText();
		et.setSelection(0, et.getText().length());
	}
	
	public static void handleCopy(){

		String txtToClip = DocUtil.getContent(AndroidGlobalVariables.getCursorStart(),
				AndroidGlobalVariables.getCursorEnd()).replaceAll("\u000e|\u000f", "");
		ClipboardManager clipboard = (ClipboardManager) EditorActivity.getActivity().getSystemService(EditorActivity.getActivity().CLIPBOARD_SERVICE);
		ClipData clip = ClipData.newPlainText("", txtToClip);
		clipboard.setPrimaryClip(clip);
	}

	public static int calculateInSampleSize(BitmapFactory.Options options,int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			int heightRatio = Math.round((float)height / (float)reqHeight);
			int widthRatio = Math.round((float)width / (float)reqWidth);
			if (heightRatio > widthRatio) {
				inSampleSize = heightRatio;
			} else {
				inSampleSize = widthRatio;
			}
		}
		return inSampleSize;
	}
	
	public static int[] getPageDimensions(){

		JSONObject bodyFormat = null;
		try {
			bodyFormat = DocUtil.getBodyFormat();
		} catch (Exception e) {
			e.printStackTrace();
		}

		String paperWidth = bodyFormat.optString("pw");
		String paperHeight = bodyFormat.optString("ph");
		int unit = 4;

		if(paperWidth.endsWith("mm")){
			unit = 5;
		}

		float pwf = Float.parseFloat(paperWidth.substring(0, paperWidth.length() - 2));

		int pw = AndroidUtil.webunitsToDP(pwf, unit);
		float phf = Float.parseFloat(paperHeight.substring(0, paperHeight.length() - 2));

		int ph = AndroidUtil.webunitsToDP(phf, unit);

		int[] paperDim = {pw,ph};
		return paperDim;

	}

	public static boolean isCursorCollapsed(){
		if(AndroidGlobalVariables.getCursorStart() == AndroidGlobalVariables.getCursorEnd()){
			return true;
		}
		return false;
	}
	
	public static JSONObject docStatistics() throws Exception{
		
		JSONObject jsonObj = new JSONObject();
		 String strContent = DocUtil.getContentString().toString();
		 String[] wordcount = strContent.trim().split("\\s+");
		 String[] paracount = strContent.split("\n");	 
		 jsonObj.put("wordcount", ""+(strContent.trim().isEmpty() ? 0 : wordcount.length));
		 String pattern = "\\"+Constants.UNICODE.PARA.getCode()+"|"
							+Constants.UNICODE.SECTION_START.getCode()+"|"
							+Constants.UNICODE.RANGE_START.getCode()+"|"
							+Constants.UNICODE.RANGE_END.getCode() +"|"
							+Constants.UNICODE.TABLE.getCode()+"|"
							+Constants.UNICODE.TABLEEND.getCode() +"|"
							+Constants.UNICODE.ROW.getCode() +"|"
							+Constants.UNICODE.CELL.getCode() +"|"
							+Constants.UNICODE.BR.getCode() +"|"
							+Constants.UNICODE.TAB.getCode();
		 String regExpWithOutSpace = "("+pattern+"|"+ Constants.UNICODE.SPACE.getCode()+")";
		 String textChars = strContent.replaceAll(regExpWithOutSpace,"");
		 String regExpWithSpace = "("+pattern+")";
		 String textWithoutChars = strContent.replaceAll(regExpWithSpace,"");
		 
		 jsonObj.put("charcountwithspace", ""+textWithoutChars.length());
		 jsonObj.put("charcountwithoutspace",""+textChars.length());
		 jsonObj.put("paracount",""+paracount.length);
		return jsonObj;
	}
	public static void setStyleSpans() {
		cstyles =  null;
	}
	
	public static ArrayList<CharacterStyle> getStyleSpans() {
		if(cstyles != null && cstyles.size() > 0){
			return cstyles;
		}
		cstyles = new ArrayList<CharacterStyle>();
		CharacterStyle cs;
		try {
			JSONObject textFormat;
			if(AndroidGlobalVariables.getTextFormat() == null){
				textFormat = DocUtil.getTextStyle(AndroidGlobalVariables.getCursorStart()-1);
			}else{
				textFormat = AndroidGlobalVariables.getTextFormat();
			}
			if(textFormat == null) return null;
			Iterator<?> it = textFormat.keys();
			while(it.hasNext()){
				String key = (String) it.next();
				
				if("bold".equalsIgnoreCase(textFormat.optString(key))){
					cstyles.add(new StyleSpan(Typeface.BOLD));
				}else if("italic".equalsIgnoreCase(textFormat.optString(key))){
					cstyles.add(new StyleSpan(Typeface.ITALIC));
				}else if(key.equals("va") && "super".equalsIgnoreCase(textFormat.getString(key))){
					cstyles.add(new SuperscriptSpan());
				}else if(key.equals("va") && "sub".equalsIgnoreCase(textFormat.getString(key))){
					cstyles.add(new SubscriptSpan());
				}else if(key.equals("fgc") && (textFormat.optString(key,"").startsWith("#"))){
					cs = new ForegroundColorSpan(Color.parseColor(textFormat.optString("fgc")));
					cstyles.add(cs);
				}else if(key.equals("fgc") && (textFormat.optString(key,"").startsWith("rgb"))){
					
					String rgbValue = textFormat.optString("fgc");
					// strip the "rgb(" prefix and ")" suffix
					rgbValue = rgbValue.substring(4,rgbValue.length()-1);
					rgbValue = rgbValue.trim();
					String ar[] = rgbValue.split(",");
					int r = Integer.parseInt(ar[0].trim());
					int g = Integer.parseInt(ar[1].trim());
					int b = Integer.parseInt(ar[2].trim());
					cs = new ForegroundColorSpan(Color.rgb(r,g,b));
					cstyles.add(cs);
					
				}else if(key.equals("bgc") && (textFormat.optString("bgc").startsWith("#"))){
					cs = new BackgroundColorSpan(Color.parseColor(textFormat.optString("bgc")));
					cstyles.add(cs);
				}else if(key.equals("bgc") && (textFormat.optString("bgc").startsWith("rgb"))){
					
					String rgbValue = textFormat.optString("bgc");
					rgbValue = rgbValue.substring(4,rgbValue.length()-1);
					rgbValue = rgbValue.trim();
					String ar[] = rgbValue.split(",");
					int r = Integer.parseInt(ar[0].trim());
					int g = Integer.parseInt(ar[1].trim());
					int b = Integer.parseInt(ar[2].trim());
					cs =  new BackgroundColorSpan(Color.rgb(r, g, b));
					cstyles.add(cs);
					
				}else if(textFormat.optString(key,null) != null){
					try{
						String fontName = textFormat.optString("ff");
						HashMap sysFontList = FontManager.getInstance().getSystemFonts();
						Typeface typeFace = (Typeface) sysFontList.get(fontName.toLowerCase());
						if(typeFace == null){
							typeFace = FontManager.getInstance().get(fontName,0);
							if(typeFace == null){
								String font[] = fontName.split(",");
								int xlen = font.length;
								for(int x=0;x<xlen;x++){
									typeFace = FontManager.getInstance().get(font[x],0);
									if(typeFace != null){
										break;
									}
								}
								if(typeFace == null){
									typeFace = Typeface.DEFAULT;
								}
							}
						}
						CustomTypefaceSpan cs1 = new CustomTypefaceSpan(fontName,typeFace);
						cstyles.add(cs1);

					}catch(Exception ex){
						Log.e("Exception In Font Family","ff"+ex);
					}
				}
			}
			if(textFormat.optString("td","").indexOf("underline") != -1) cstyles.add(new UnderlineSpan());
			if(textFormat.optString("td","").indexOf("line-through") != -1)	cstyles.add(new StrikethroughSpan());
			float value = 0;
			String fSizeStr = textFormat.optString("size",null);
			if(fSizeStr == null){
				value = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, UserUtils.getFontSize(), EditorActivity.getActivity().getResources().getDisplayMetrics());
			}else {
				value = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, Constants.getFontSize(fSizeStr), EditorActivity.getActivity().getResources().getDisplayMetrics());
			}
			value = value / AndroidGlobalVariables.standardFontSize;
			cstyles.add(new RelativeSizeSpan(value));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return cstyles;
	}

	public static void makeReadOnly(){
		
		// Hide the toolbar and keypad
		EditorActivity.getActivity().findViewById(R.id.formatToolbar).setVisibility(View.GONE);
		EditorActivity.getActivity().findViewById(R.id.btnKeyPad).setVisibility(View.GONE);
		// Hide the action bar
		EditorActivity.getActivity().getActionBar().hide();
		
		InputMethodManager imm = (InputMethodManager)EditorActivity.getActivity().getSystemService(
			      Context.INPUT_METHOD_SERVICE);
		
		// Hide soft IME
		imm.hideSoftInputFromWindow(EditorActivity.getPhantomEditText().getWindowToken(),0);
		
		// Show a popup telling the document is read only
		final AlertDialog alertDialog = new AlertDialog.Builder(EditorActivity.getActivity()).create();
		alertDialog.setTitle(R.string.read_only_title);
		alertDialog.setCancelable(true);
		alertDialog.setMessage(EditorActivity.getActivity().getResources().getString(R.string.read_only_message));
		alertDialog.setButton(EditorActivity.getActivity().getResources().getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
			}
		});
		alertDialog.show();

	}
	
	public static void disconnectTextWatcher(){
		EditorActivity.getPhantomEditText().removeTextChangedListener(EditorActivity.phantomWatcher);
	}
	public static void connectTextWatcher(){
		EditorActivity.getPhantomEditText().addTextChangedListener(EditorActivity.phantomWatcher);
	}
	
}
