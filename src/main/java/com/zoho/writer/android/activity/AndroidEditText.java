/*
 * Rich-text EditText for the document editor that mirrors its selection into global absolute
 * cursor positions, draws bookmark icons beside lines, and turns hardware keys, touches and
 * clipboard menu items into calls on the document model and editor helpers. A local offset becomes
 * a document offset by adding the absolute index of the current EditText kept in
 * AndroidGlobalVariables, so the handlers rely on that global matching the view being edited.
 * Context popups run through two static timers: the show timer displays the balloon at the cursor,
 * then starts the hide timer that dismisses it. Touch-up does most of the work: it settles the
 * caret, works out whether it sits on an image, link or comment, and requests the matching popup.
 */
package com.zoho.writer.android.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zoho.writer.R;
import com.zoho.writer.android.adapter.EditTextInputConnection;
import com.zoho.writer.android.adapter.ImageSelection;
import com.zoho.writer.android.adapter.TableCellElement;
import com.zoho.writer.android.adapter.ZMenu;
import com.zoho.writer.android.adapter.ZMenuItem;
import com.zoho.writer.android.model.DocUtil;
import com.zoho.writer.android.model.Op;
import com.zoho.writer.android.util.AndroidGlobalVariables;
import com.zoho.writer.android.util.AndroidUtil;
import com.zoho.writer.android.util.CommonUtils;
import com.zoho.writer.android.util.EditorUtil;
import com.zoho.writer.android.util.ExecCmd;
import com.zoho.writer.android.util.GeneralUtils;
import com.zoho.writer.android.util.ZTimer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AndroidEditText extends EditText implements android.view.View.OnKeyListener
{
	Paint paint = new Paint();
	/**
	 * Paint used when drawing the bookmark bitmap in renderBookmark.
	 */
	Paint bmk_paint = new Paint();

	public static PopupWindow kindleCtxtMenu=null;
	/**
	 * The bookmark icon is kept both as a bitmap, which is drawn, and as a drawable, whose
	 * intrinsic height places it; the one- and two-argument constructors load both.
	 */
	Bitmap bmk_bitmap = null;
	Drawable bmk_drawable = null;
	/**
	 * Reused on every draw to receive the bounds of the line that holds a bookmark.
	 */
	Rect bmk_lineRect = new Rect();
	
	/**
	 * Set by handleDoubleTap and cleared at the end of every onTouchEvent.
	 */
	private boolean isDoubleTap = false;
	
	private Paint hrPaint = new Paint();
	
	// List of styles
	public static final int STYLE_BOLD = 0;
	public static final int STYLE_ITALIC = 1;
	public static final int STYLE_UNDERLINED = 2;
	public static final String TAG = "DroidWriter";
	
	private Rect lineBounds = new Rect();
	
	List<Rect> rectangles;
	/**
	 * Static, so the Ctrl state seen by isShortcut is shared by every instance; onKeyPreIme sets
	 * it on Ctrl down and clears it on Ctrl up.
	 */
	static public boolean isCtrlPressed = false;
	/**
	 * Recorded on touch-down and read on touch-up, so the keypad is hidden again if it was closed
	 * when the touch began.
	 */
	public static boolean wasKeypadOpenBeforePopupShow = false;
	
	public AndroidEditText(Context context)
	{
		super(context);
		bmk_drawable = this.getResources().getDrawable(R.drawable.zw_bookmark);
		bmk_bitmap	 = BitmapFactory.decodeResource(this.getResources(), R.drawable.zw_bookmark);
		
		// Replaces the system action mode shown for a text selection with ZWSelectionMenu.
		this.setCustomSelectionActionModeCallback(new ZWSelectionMenu());
	}

	public static boolean isShortcut() {
		return isCtrlPressed;
	}
	
	public AndroidEditText(Context context, AttributeSet attrs) 
	{
		super(context, attrs);	
		bmk_drawable = this.getResources().getDrawable(R.drawable.zw_bookmark);
		bmk_bitmap	 = BitmapFactory.decodeResource(this.getResources(), R.drawable.zw_bookmark);
		this.setCustomSelectionActionModeCallback(new ZWSelectionMenu());
	}

	public AndroidEditText(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);	
		
	}
	
	protected void onDraw(Canvas canvas)
	{	
		super.onDraw(canvas);		
		// Bookmarks are drawn after the superclass so the icons sit on top of the text.
		renderBookmark(canvas);
	}
	
	/**
	 * Returning false turns off spelling suggestion popups for this field.
	 */
	@Override
	public boolean isSuggestionsEnabled () 
	{
		return false;
	}
	
	private void renderHRs(Canvas c)
	{
	}

	/**
	 * Marks the gesture as a double tap and pushes the current local selection to
	 * EditorUtil.updateEditorValues.
	 */
	public void handleDoubleTap(MotionEvent me) {		
		isDoubleTap = true;
		
		EditorUtil.updateEditorValues(this, this.getSelectionStart(), this.getSelectionEnd());		
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) 
	{
	}	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{
		EditorActivity activity = (EditorActivity)EditorActivity.getActivity();
		Rect rect = new Rect();
		
	    activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
	    		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
    /**
     * Two cases: a collapsed caret in the current global EditText stores absolute positions, while
     * a range selection in any instance updates the editor values and may reopen the selection
     * popup.
     */
    @Override
    public void onSelectionChanged(int selStart, int selEnd) 
    {
    	//Handle the cursor movement
    	if( (AndroidGlobalVariables.getCurrentEditText()==this) && (selStart==selEnd) )
    	{
    		// Adding the field's absolute index gives document positions; an index of 120 with a
    		// caret at 5 stores 125 as both start and end.
    		int etOffset = AndroidGlobalVariables.getAbsoluteIdxCurrentEditText();
    		AndroidGlobalVariables.setCursorStart( etOffset + selStart );
    		AndroidGlobalVariables.setCursorend(etOffset + selEnd);
    		// The toolbar is refreshed only after the document has loaded and while no IME
    		// composition is pending.
    		if(AndroidGlobalVariables.isLoaded() && EditTextInputConnection.composeData.text.length()==0)
    			EditorUtil.updateToolBar();
    	}
    	else if(selStart != selEnd)
    	{    		
    		int etOffset = AndroidGlobalVariables.getAbsoluteIdxCurrentEditText();
    		// The popup is requested only when exactly one end moved from the stored global
    		// cursor. With offset 0 and a stored range of 10..20, a new 10..25 triggers it, but
    		// 12..25 does not.
    		if((etOffset + selStart != AndroidGlobalVariables.getCursorStart() && etOffset + selEnd == AndroidGlobalVariables.getCursorEnd()) ||
    				(etOffset + selStart == AndroidGlobalVariables.getCursorStart() && etOffset + selEnd != AndroidGlobalVariables.getCursorEnd()))
    			showContextMenuPopup(false, "selection");
    		// selStart can exceed selEnd after a backward selection, so the ends are passed
    		// ordered low to high.
    		EditorUtil.updateEditorValues(this, (selStart <= selEnd ?  selStart : selEnd), (selStart < selEnd ? selEnd : selStart));
    		if(EditTextInputConnection.composeData.text.length()==0)
    			EditorUtil.updateToolBar();
    	}    	
    }    
    
    /**
     * Holds the latest popup built by showKindleContxtPopup; the popup's touch interceptor
     * dismisses it through this field.
     */
    static PopupWindow pw=null;
	
    static String contextMenuType = "";
    
    static Handler keyboardHandler = new Handler();
	
    /**
     * Shows the context balloon at the cursor whenever it is posted.
     */
    static Runnable keyboardRunnable = new Runnable()
    {
		public void run() {
				EditorActivity.contextPopup.showBalloonAtCursor();
		}
	};
    
    /**
     * Started by the show timer; when it finishes it dismisses the context popup, unless
     * ZMenuItem.isMoreClicked says the more item was used.
     */
    static ZTimer mpHideTimer = new ZTimer(3000)
    {
		@Override
		public void onFinish() {
			if(!ZMenuItem.isMoreClicked && EditorActivity.contextPopup!=null) EditorActivity.contextPopup.dismiss();
		}
	};
    
    /**
     * Delayed display of the context popup; it shows the balloon only if a popup exists, then
     * starts the hide timer.
     */
    static ZTimer mpShowTimer = new ZTimer(1000)
    {
		@Override
		public void onFinish() {
			if(EditorActivity.contextPopup != null)
			{
				EditorActivity.contextPopup.showBalloonAtCursor();
				mpHideTimer.start();
			}
		}
	};    
	
	/**
	 * Cancelling both timers first makes a new call restart the delay instead of stacking; after
	 * two quick calls only the second show runs. EditorActivity.contextPopup must already exist
	 * because it is dereferenced without a check.
	 */
	public static void showContextMenuPopup(Boolean isCollapsed, String type) {
		ZMenu.contextType = type;
		
    	mpHideTimer.cancel();
    	mpShowTimer.cancel();
    	
    	ZMenuItem.isMoreClicked = false;
    	
    	if(EditorActivity.contextPopup.isShowing()) EditorActivity.contextPopup.dismiss();
    	
		mpShowTimer.start();		
	}
    
    public static void updateContextPopupPosition1()
    {
    	EditorActivity.contextPopup.showBalloonAtCursor();
    }    

	/**
	 * Null input does nothing. Otherwise each character style span of the pasted text is mapped to
	 * a format key (fw, ts, td or fgc), Op.sendMessage is called once, and any exception is only
	 * logged.
	 */
	public static void pasteWithStyle(SpannableString pasteData) 
	{
		if(pasteData != null)
		{
			Log.v("PASTED CONTENT IS RICH TEXT ",pasteData.toString());
			try 
			{
				// Spans are read over the whole pasted range, so a span that covers only part of
				// the text is still visited.
				CharacterStyle[] characterStyles = pasteData.getSpans(0, pasteData.length(), CharacterStyle.class);
				for(int i = 0; i < characterStyles.length; i++)
				{
					CharacterStyle cs = characterStyles[i];
					int start = pasteData.getSpanStart(cs);
					int end = pasteData.getSpanEnd(cs);
					Log.v("START /END ",start+":"+end+"CHARS "+pasteData.subSequence(start, end)+" : "+cs.getClass().getName());
					JSONObject format = new JSONObject();
					// Spans are matched by their exact class name, so subclasses of these span
					// types are not recognised.
					if(cs.getClass().getName().equals("android.text.style.StyleSpan"))
					{
						StyleSpan ss = (StyleSpan)cs;
						int style = ss.getStyle();
					    switch (style) 
					    {
					        case Typeface.BOLD:format.put("fw", "bold");break;
					        
					        // Italic
					        case Typeface.ITALIC:format.put("ts", "italic");break;
					        
					        // Bold Italic
					        case Typeface.BOLD_ITALIC:format.put("fw", "bold");
					        	   // Bold italic sets both keys and then falls into the default
					        	   // break.
					        	   format.put("ts", "italic");
					        
					        default:break;
					    }					    
					}
					else if(cs.getClass().getName().equals("android.text.style.UnderlineSpan"))
					{
						UnderlineSpan ss = (UnderlineSpan)cs;
						format.put("td", "underline");
					}
					else if(cs.getClass().getName().equals("android.text.style.StrikethroughSpan"))
					{
						StrikethroughSpan ss = (StrikethroughSpan)cs;
						format.put("td", "line-through");
					}
					else if(cs.getClass().getName().equals("android.text.style.ForegroundColorSpan"))
					{
						ForegroundColorSpan fcs = (ForegroundColorSpan)cs;
						int color = fcs.getForegroundColor();
						// The mask drops the alpha byte and six upper-case hex digits are printed;
						// 0xFFFF0000 becomes #FF0000.
						String strColor = String.format("#%06X", (0xFFFFFF & color));
						format.put("fgc", strColor);
					}
				}
				Op.sendMessage();
			}
			catch (Exception ex) 
			{
				ex.printStackTrace();
			}
		}
	}
	
	private void renderBookmark(Canvas canvas)
	{
		try 
		{
			// The scan for markers starts at index 1, so a marker at index 0 is never drawn.
			String currentEditText = this.getText().toString();
			// 65279 (U+FEFF) marks a bookmark position in the text
			int curEditTxt_BkmkIdx = currentEditText.indexOf(65279, 1);
						
			if(curEditTxt_BkmkIdx != -1)
			{
				// Collects every marker index from the first hit onward; text with markers at 3
				// and 9 yields [3, 9].
				ArrayList<Integer> bkmkidx = new ArrayList<Integer>();
				bkmkidx.add(curEditTxt_BkmkIdx);
				while((curEditTxt_BkmkIdx = currentEditText.indexOf(65279, curEditTxt_BkmkIdx + 1)) != -1)
				{
					bkmkidx.add(curEditTxt_BkmkIdx);
				}
				
				for(int i =0; i < bkmkidx.size(); i++)
				{
					int bookmarkOffset = bkmkidx.get(i);
					// translate the bookmark offset to the document position
					int pos = AndroidGlobalVariables.getAbsoluteIdxCurrentEditText() + bookmarkOffset;
					
					// check in the document model that the character really is a bookmark
					JSONObject obj = DocUtil.getFormatAt(pos);
					// A marker character only counts when the model's format at that absolute
					// position has type "bookmark".
					if(obj != null && obj.optString("type", "").equals("bookmark"))
					{				
						int line = this.getLayout().getLineForOffset(bookmarkOffset);
						this.getLayout().getLineBounds(line, bmk_lineRect);					
						// The icon's bottom is aligned with the bottom of the line: a line ending
						// at y=200 with a 32-pixel icon is drawn with its top at 168, at x=0.
						int top = bmk_lineRect.bottom - bmk_drawable.getIntrinsicHeight();
						paint.setColor(Color.RED);
						canvas.drawBitmap(bmk_bitmap, 0, top, bmk_paint);
					}
				}
			}
		} 
		catch (Exception ex) 
		{
			// A failure, such as a layout that does not exist yet, is only logged; the text itself
			// was already drawn by super.onDraw.
			ex.printStackTrace();
		}	
	}
	
	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// Keys reach this method before the IME. Tab and arrow keys land in empty branches with
		// consume still true, so they are swallowed here.
		boolean consume = true;
		if(keyCode==KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_DOWN)
		{
			EditorActivity editor=(EditorActivity) EditorActivity.getActivity();
			// Back hides the keypad if it is shown and otherwise finishes the editor activity; it
			// then returns false so the framework still sees the key.
			if(editor.isKeyPadShown())
			{
				((EditorActivity)EditorActivity.getActivity()).hidekeyboard();
			}
			else
			{
				((EditorActivity)EditorActivity.getActivity()).finish();
			}
			consume = false;
		}
		else if(keyCode == KeyEvent.KEYCODE_FORWARD_DEL && event.getAction()== KeyEvent.ACTION_DOWN)
		{
			Log.v("Bluetooth KB","KEY EVENT : Forward DELETE");
			// Nothing is deleted when the caret is already at the end of the current field. A
			// collapsed caret passes cursor+1 to DocUtil.deleteText and a range passes cursor; the
			// result decides whether the key is consumed.
			int cursor = AndroidGlobalVariables.getCurrentEditText().getSelectionStart();
			if(cursor < AndroidGlobalVariables.getCurrentEditText().length())
			{
				cursor = AndroidGlobalVariables.getCursorStart();
				if(EditorUtil.isCursorCollapsed())
					consume = DocUtil.deleteText( cursor+1 );
				else
					consume = DocUtil.deleteText( cursor );
			}
		}
		else if(keyCode == KeyEvent.KEYCODE_TAB && event.getAction()== KeyEvent.ACTION_DOWN)
		{
		}
		else if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP
				|| keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
		{
		}
		//Shortcuts for keyboard
		else if(keyCode == KeyEvent.KEYCODE_CTRL_LEFT || keyCode == KeyEvent.KEYCODE_CTRL_RIGHT) {
			// Ctrl down and up toggle the shared shortcut flag; any other action on Ctrl is not
			// consumed.
			switch (event.getAction()) {
			case KeyEvent.ACTION_DOWN:
				isCtrlPressed = true;
				break;
			case KeyEvent.ACTION_UP:
				isCtrlPressed = false;
				break;
			default:
				consume = false;
				break;
			}
		}
		else if (isShortcut() && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Shortcuts build a throwaway View carrying the toolbar button's id and tag, so
			// EditorEventHandler.handleClick runs as if that button had been tapped.
			consume = true;
			Activity editorActivity = EditorActivity.getActivity();
			View view = new View(editorActivity);
			// Save bypasses handleClick and returns at once.
			if (keyCode == KeyEvent.KEYCODE_S) {
				EditorEventHandler.getInstance().performSave();
				return consume;
			}
			else if (keyCode == KeyEvent.KEYCODE_Z) {
				view.setId(R.id.btnUndo);
				view.setTag("undo");
			}
			else if (keyCode == KeyEvent.KEYCODE_Y) {
				view.setId(R.id.btnRedo);
				view.setTag("redo");
			}
			else if (keyCode == KeyEvent.KEYCODE_B) {
				view.setId(R.id.btnBold);
				view.setTag("bold");
			}
			else if (keyCode == KeyEvent.KEYCODE_PERIOD) {
				view.setId(R.id.btnSuperScript);
				view.setTag("super");
			}
			else if (keyCode == KeyEvent.KEYCODE_COMMA) {
				view.setId(R.id.btnSubScript);
				view.setTag("sub");
			}
			else if (keyCode == KeyEvent.KEYCODE_A) {
				// The selection ends one short of the length, so the last character of the field
				// is left out.
				AndroidGlobalVariables.getCurrentEditText().setSelection(0, AndroidGlobalVariables.getCurrentEditText().length() - 1);
			}
			else if (keyCode == KeyEvent.KEYCODE_C) {
				// Copy, paste and cut set only an id and no tag.
				view.setId(R.id.btnCopy);
			}
			else if (keyCode == KeyEvent.KEYCODE_V) {
				view.setId(R.id.btnPaste);
			}
			else if (keyCode == KeyEvent.KEYCODE_X) {
				view.setId(R.id.btnCut);
			}
			
			else if (keyCode == KeyEvent.KEYCODE_I) {
				view.setId(R.id.btnItalic);
				view.setTag("italic");
			} 
			
			else if (keyCode == KeyEvent.KEYCODE_U) {
				view.setId(R.id.btnUnderline);
				view.setTag("underline");
			}
			
			// If the click handler throws, the key is left unconsumed.
			try {
				EditorEventHandler.getInstance().handleClick(view);
			} catch (Exception e) {
				e.printStackTrace();
				consume = false;
			}
		}
		else
		{
			consume = false;
		}
		return consume;
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		// A range selection is saved before the superclass handles the focus change and restored
		// afterwards, so it survives window focus changes.
		boolean selection = hasSelection();
		int sStart = 0, sEnd = 0;
		if (selection) {
			sStart = getSelectionStart();
			sEnd = getSelectionEnd();
		}
		super.onWindowFocusChanged(hasWindowFocus);
		if (selection) {
			setSelection(sStart, sEnd);
		}
	}
	
	@Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }
	
	@Override 
	public boolean onTouchEvent(MotionEvent event) 
	{
		// While the history view is active, every touch is consumed and ignored.
		if(HistoryView.getInstance().isHistoryView()) return true;
		super.onTouchEvent(event);
		
		// Touching a field that is not inside a table cell hides the table selection layer.
		if(!(this.getParent() instanceof TableCellElement)  && EditorActivity.tableSelectionLayer != null)
		{			
			EditorActivity.tableSelectionLayer.hide();
		}
		
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			wasKeypadOpenBeforePopupShow = EditorActivity.keyPadShown;
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (!wasKeypadOpenBeforePopupShow) {
				AndroidUtil.hideKeyPad();
			}
		}
		
    	if(event.getAction() == MotionEvent.ACTION_UP){    		
    		int sidx = this.getSelectionStart();
    		int eidx = this.getSelectionEnd();
    		// A caret placed past the last character is moved back one; with a length of 10, a
    		// caret at 10 becomes 9.
    		if(sidx == this.getText().length() && sidx == eidx) 
    		{
    			sidx = sidx - 1; eidx = eidx - 1;
    			this.setSelection(sidx,eidx);
    		}
    		Spannable sp = this.getEditableText();
    		// Context detection runs only for a collapsed caret.
    		if(this.getSelectionStart()==this.getSelectionEnd())
    		{
	    		EditorUtil.updateEditorValues(this, sidx, eidx);
	    		EditorActivity.setSearchIndex();
	    		
	    		ImageSpan[] imgSpans = sp.getSpans(this.getSelectionStart(), this.getSelectionEnd(), ImageSpan.class);
	    		URLSpan[] spans = sp.getSpans(this.getSelectionStart(), this.getSelectionEnd(), URLSpan.class);
	    		
	    		JSONObject rangeObject = DocUtil.getRangeObject( AndroidGlobalVariables.getCursorStart(), "comment" );
	    		String type = "";
				// Later checks overwrite type, so comment beats link and link beats image; a caret
				// on a linked image inside a comment gives "comment".
				if(imgSpans.length > 0)
	    		{
	    			int etselstart = this.getSelectionStart();
	    			int etselend = this.getSelectionEnd();
	    			if(etselstart == etselend)
	    			{
		    			// The image selection layer is created and added to editorLayer only once,
		    			// then reused.
		    			if(EditorActivity.imageSelectionLayer == null)
		    			{
		    				EditorActivity.imageSelectionLayer = new ImageSelection(getContext());
		    				EditorActivity.editorLayer.addView(EditorActivity.imageSelectionLayer);
		    				EditorActivity.imageSelectionLayer.setOnResizeListener(EditorActivity.imageSelectionLayer.getResizeListener());
		    			}
		    			EditorActivity.imageSelectionLayer.showSelection(this,this.getSelectionStart(), this.getSelectionEnd());
		    			type = "image";
	    			}
	    		}
	    		else if(EditorActivity.imageSelectionLayer != null)
	    		{
	    			EditorActivity.imageSelectionLayer.clearSelection();
	    		}
	    		if(spans.length >0)
	    		{
	    			type = "link"; 
	    		}
	    		
	    		// The caret counts as inside a comment only when it lies within
	    		// rangeStart..rangeEnd, both ends included.
	    		if(!CommonUtils.styleObjEmptyCheck(rangeObject)) 
	    		{
					try {
						if(rangeObject.getInt("rangeStart") <= AndroidGlobalVariables.getCursorStart() 
								&& rangeObject.getInt("rangeEnd") >= AndroidGlobalVariables.getCursorStart()) {
							type = "comment";
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
	    		}
	    		
	    		if(type.length()>0 && !HistoryView.getInstance().isHistoryView()) showContextMenuPopup(true,type);		    		
	    		// Set even when type is empty, so a context left over from an earlier tap is
	    		// cleared.
	    		ZMenu.contextType = type;
	    		// Kindle devices get their own context popup
	    		 if(AndroidUtil.isAmazon())
	    		 {
	    		// All six buttons are hidden first, then only those that match the context type
	    		// are shown.
	    		if((ZMenu.contextType=="link" || ZMenu.contextType=="comment" || ZMenu.contextType=="image"))
	    		{	    			
		    		View kindlePopup=EditorActivity.getActivity().getLayoutInflater().inflate(R.layout.kindlepopup, null);
		    		kindleCtxtMenu = showKindleContxtPopup(EditorActivity.getActivity(),kindlePopup,false); 		    		
		    		// Anchored to the top-right of this view, 100 pixels down.
		    		kindleCtxtMenu.showAtLocation(this, Gravity.RIGHT|Gravity.TOP, 0, 100);
		    		
		    		LinearLayout modifylink=(LinearLayout)kindlePopup.findViewById(R.id.btnModifyLink);
		    		modifylink.setOnClickListener(new EditorEventHandler());
		    		LinearLayout gotolink=(LinearLayout)kindlePopup.findViewById(R.id.btnGoToLink);
		    		gotolink.setOnClickListener(new EditorEventHandler());
		    		LinearLayout removelink=(LinearLayout)kindlePopup.findViewById(R.id.btnRemoveLink);
		    		removelink.setOnClickListener(new EditorEventHandler());
		    		LinearLayout commentshow=(LinearLayout)kindlePopup.findViewById(R.id.showComment);
		    		commentshow.setOnClickListener(new EditorEventHandler());
		    		LinearLayout commentremove=(LinearLayout)kindlePopup.findViewById(R.id.removeComment);
		    		commentremove.setOnClickListener(new EditorEventHandler());
		    		LinearLayout deleteImage=(LinearLayout)kindlePopup.findViewById(R.id.btnDeleteImage);
		    		deleteImage.setOnClickListener(new EditorEventHandler());
		    		
		    		
		    		modifylink.setVisibility(View.GONE);
		    		gotolink.setVisibility(View.GONE);
		    		removelink.setVisibility(View.GONE);
		    		commentshow.setVisibility(View.GONE);
		    		commentremove.setVisibility(View.GONE);		    		
		    		deleteImage.setVisibility(View.GONE);
		    		
		    		if(ZMenu.contextType=="link")
		    		{
		    			modifylink.setVisibility(View.VISIBLE);
		    			gotolink.setVisibility(View.VISIBLE);
		    			removelink.setVisibility(View.VISIBLE);
		    		}
		    		if(ZMenu.contextType=="comment")
		    		{
		    			commentshow.setVisibility(View.VISIBLE);
		    			commentremove.setVisibility(View.VISIBLE);
		    			
		    		}
		    		if(ZMenu.contextType=="image")
		    		{		    			
		    			deleteImage.setVisibility(View.VISIBLE);
		    			
		    		}
		    		
	    		}
	    		}
    		}
    	}
    	
    	// Runs on every touch action. When no composition is pending, the compose state is cleared
    	// and the caret is redrawn at the global cursor.
    	if(EditTextInputConnection.composeData.text.length()==0) {
    		EditTextInputConnection.composeData.clear(); 
    		Op.showCaret(AndroidGlobalVariables.getCursorStart(), AndroidGlobalVariables.getCursorEnd());
    	}    	
		
		isDoubleTap = false;
		
		return true;
	}	
	
	/**
	 * Cut, copy and paste go to EditorUtil. Every id returns true, so other menu items get no
	 * default handling.
	 */
	@Override
	public boolean onTextContextMenuItem(int id)
	{
		switch(id)
		{
			case android.R.id.cut:
				EditorUtil.handleCut();
				break;
				
			case android.R.id.copy:
				EditorUtil.handleCopy();
				break;
				
			case android.R.id.paste:
				EditorUtil.handlePaste();
				break;
		}
		
		return true;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) 
	{
		if(event.getAction() == KeyEvent.ACTION_DOWN)
		{
			// Enter first commits any pending composition. In an empty list paragraph it outdents
			// instead of inserting a new paragraph.
			if(keyCode == KeyEvent.KEYCODE_ENTER)
			{
				Log.v("KindleICW","KEY EVENT : ENTER");						
				try 
				{
					EditTextInputConnection.commit();						
					Boolean isEmpty = DocUtil.isCurrentParaEmpty();
					Boolean isList=false;

					if(isEmpty)
					{	
						// The format is read at the paragraph's last character, one before its
						// end.
						int paraEnd =	 DocUtil.getParaEnd(AndroidGlobalVariables.getCursorStart() )-1;
						final JSONObject paraFmt = DocUtil.getFormatAt(paraEnd);
						isList = GeneralUtils.isListParagraph(paraFmt);
						if(isList) {
							ExecCmd.exec("outdent","removeIndent");
						}
					}
					
					// Any paragraph that did not outdent, including an empty non-list paragraph,
					// gets a new paragraph.
					if(!isList)
					{
						DocUtil.generateDsForSelection();
						ExecCmd.exec("inspara",null);	
					}
					
				} 
				catch (Exception e) 
				{
					// Errors are logged and Enter is still reported as handled.
					Log.e("KindleICW", "KEYEVENT",e);
				}					
				return true;
			}
			else if(keyCode == KeyEvent.KEYCODE_DEL)
			{
				Log.v("KindleICW","KEY EVENT : DELETE");
				// A pending delete-surrounding request is applied to the model before the
				// character at the cursor is deleted.
				if(EditTextInputConnection.isDeleteSurrounding)
				{
					EditTextInputConnection.deleteTextInModel();
					EditTextInputConnection.isDeleteSurrounding = false;
				}
				if(EditorUtil.isCursorCollapsed())
				{
					
				}
				Log.v("KindleICW","KEY EVENT : DELETE");
				int cursor = AndroidGlobalVariables.getCursorStart();
				return DocUtil.deleteText( cursor );
			}
			else if(keyCode == 238)
			{
				// Only logged; this key falls through to the final return false.
				Log.v("PEN....","Note Pen Writing");
			}
			else if(keyCode == KeyEvent.KEYCODE_BACK)
			{
				Log.d("Back Button Pressed","");				
			}			
			else if(event.getUnicodeChar() == 0)
			{
				// Keys that produce no character are left to the default handling.
				return false;
			}
			else
			{
				// A printable key is inserted at the field offset plus the compose start, using
				// the current text format; offset 40 with compose start 3 inserts at 43.
				JSONObject textFormat = AndroidGlobalVariables.getTextFormat();							
				int offset = AndroidGlobalVariables.getAbsoluteIdxCurrentEditText();
				int retain = offset + EditTextInputConnection.composeData.start;				
				EditTextInputConnection.insertTextWithFormat(retain,(char)event.getUnicodeChar() + "",textFormat);
				EditTextInputConnection.composeData.clear();
				return true;
			}			
		}
		// Key-up events, and keys that are only logged, are not consumed.
		return false;
		
	} 
	
	/**
	 * Builds a focusable wrap-content popup and stores it in pw without showing it; the caller
	 * must show it.
	 */
	public static PopupWindow showKindleContxtPopup(final Activity context, View view, boolean isHelpView) {
		pw = new PopupWindow(context);
		pw.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		pw.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		pw.setTouchable(true);
		pw.setFocusable(true);
		// A touch outside the popup dismisses it through the interceptor.
		pw.setOutsideTouchable(true);
		pw.setTouchInterceptor(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					pw.dismiss();
					return true;
				}
				return false;
			}
		});
		// This later call wins, so outside-touchable is left false.
		pw.setOutsideTouchable(false);
		pw.setContentView(view);
		return pw;
	}
	
	

}
