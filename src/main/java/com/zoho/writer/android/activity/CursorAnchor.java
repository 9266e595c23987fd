/*
 * Draws two draggable handles over the editor and turns their positions into a text selection in
 * the current edit field. setCursor places the handles from screen margins and shows the layout.
 * onHandlerTouch moves whichever handle is in selectedAnchor, then converts both handle margins
 * back into edit-field coordinates for selectTextBetweenPoints. The handle views, their size and
 * the selection flags are static, so every instance shares them.
 */
package com.zoho.writer.android.activity;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.zoho.writer.R;
import com.zoho.writer.android.util.AndroidGlobalVariables;
import com.zoho.writer.android.util.CommonUtils;

public class CursorAnchor extends RelativeLayout{
	/**
	 * Created only by the single-argument constructor. The other constructors leave start and end
	 * as they already are.
	 */
	public static AnchorImageView start=null; 
	/**
	 * Computed once, when the class loads, from EditorActivity.getActivity(), so the activity must
	 * exist before this class is first touched.
	 */
	public static int anchor_height =  CommonUtils.dpToPx(EditorActivity.getActivity(), 55);; 
	public static int anchor_width = CommonUtils.dpToPx(EditorActivity.getActivity(), 50);; 
	public static AnchorImageView end=null;
	public static boolean isTextSelected=false;
	/**
	 * The handle being dragged. It must be set elsewhere before a drag, because onHandlerTouch
	 * ignores every event while it is null.
	 */
	public static AnchorImageView selectedAnchor = null;
	
	public CursorAnchor(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
	public CursorAnchor(Context context){
		super(context);
		start = new AnchorImageView(EditorActivity.getActivity().getApplicationContext());
		start.setBackgroundResource(R.drawable.cur_image);
		end = new AnchorImageView(EditorActivity.getActivity().getApplicationContext());
		end.setBackgroundResource(R.drawable.cur_image);

		addView(start);
		addView(end);
	}
	public CursorAnchor (Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	public void clearSelection(){
		setVisibility(INVISIBLE);
	}
	
	/**
	 * Returns false only when no handle is selected. Otherwise it consumes every action, including
	 * ones other than up and move, and returns true.
	 */
	public boolean onHandlerTouch(MotionEvent event){
		Log.v("CursorAnchor's touch", event.toString());
		
		boolean consumedTouch = false;
		
		if(selectedAnchor == null){
			return consumedTouch;
		}
		
		switch(event.getAction()){
		
		case MotionEvent.ACTION_UP:
			selectedAnchor=null;
			((MtTextView)AndroidGlobalVariables.getCurrentEditText()).refreshAnchors();
			break;
		
		case MotionEvent.ACTION_MOVE:
			// Places the handle so it is centred horizontally on the finger and sits one
			// handle-height above it. Adding scrollY turns the touch point into content
			// coordinates of the scroll view.
			int xForHandlerToMove=(int) event.getX()-anchor_width/2;
			int yForhandlerToMove=((int)event.getY())-anchor_height + EditorActivity.getEditorScrollView().getScrollY();
			
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)selectedAnchor.getLayoutParams();
	        layoutParams.setMargins(xForHandlerToMove,yForhandlerToMove,layoutParams.rightMargin, layoutParams.bottomMargin);
	        selectedAnchor.setLayoutParams(layoutParams);
	        
			RelativeLayout.LayoutParams firstpoint = (RelativeLayout.LayoutParams)start.getLayoutParams();
			// Reverses the placement: the margin plus half the width gives the handle centre, less
			// 10dp. The top margin is shifted by the edit field's and container's Y so it becomes
			// relative to the edit field.
			float x1=firstpoint.leftMargin+anchor_width/2 - CommonUtils.dpToPx(EditorActivity.getActivity(), 10);
			float y1=firstpoint.topMargin - AndroidGlobalVariables.getCurrentEditText().getY() - EditorActivity.getEditorContainerView().getY();
			
			RelativeLayout.LayoutParams secondpoint = (RelativeLayout.LayoutParams)end.getLayoutParams();
			float x2=secondpoint.leftMargin+anchor_width/2 - CommonUtils.dpToPx(EditorActivity.getActivity(), 10);
			float y2=secondpoint.topMargin - AndroidGlobalVariables.getCurrentEditText().getY() - EditorActivity.getEditorContainerView().getY();
			
			selectTextBetweenPoints(x1,y1,x2,y2);
			break;
		}
		
		return true;
	}
	
	public void selectTextBetweenPoints(float x1,float y1, float x2, float y2){
		EditText actual = AndroidGlobalVariables.getCurrentEditText();
		Layout l = actual.getLayout();
		
		int lineTo = l.getLineForVertical((int) y1) - 1;
		if(lineTo<0){
			lineTo=0;
		}
		int startIndex = l.getOffsetForHorizontal(lineTo, x1);
		Log.d("", "selection starting from line number : "+lineTo+" startindex : "+startIndex);

		lineTo = l.getLineForVertical((int) y2) - 1;
		if(lineTo<0){
			lineTo=0;
		}
		int endIndex = l.getOffsetForHorizontal(lineTo, x2);

		Log.d("", "selection ending at line number : "+lineTo+" endindex : "+endIndex);
		
		// Orders the offsets so that a dragged-past handle still gives a valid range. When they
		// are equal, the caret is collapsed at that offset.
		if(startIndex<endIndex){
			actual.setSelection(startIndex, endIndex);	
		}else{
			actual.setSelection(endIndex, startIndex);	

		}
	}
	/**
	 * The arguments come in the order first left, first top, second top, second left. Each left
	 * value is the handle centre, so half the width is subtracted. For example, x=300 with a width
	 * of 100px gives leftMargin 250.
	 */
	public void setCursor(int firstLeftMargin,int firstBottomMargin, int secondBottomMargin, int secondLeftMargin) {
		RelativeLayout.LayoutParams firstpoint = new RelativeLayout.LayoutParams(anchor_width,anchor_height);
	    firstpoint.leftMargin = firstLeftMargin-anchor_width/2;
	    firstpoint.topMargin = firstBottomMargin;
		start.setLayoutParams(firstpoint);
		
	    RelativeLayout.LayoutParams secondpoint = new RelativeLayout.LayoutParams(anchor_width,anchor_height);
	    secondpoint.leftMargin = secondLeftMargin-anchor_width/2;
	    secondpoint.topMargin = secondBottomMargin;
		end.setLayoutParams(secondpoint);

		setVisibility(VISIBLE);
		
		isTextSelected = true;
		
	}
}
