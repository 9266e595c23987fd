/*
 * Shows an image-resize panel with width and height sliders (0–500 px) and an aspect-ratio
 * checkbox. The sliders start from the wid/ht stored in the format at the cursor, or from 100×100
 * when those keys can't be read. Each slider change resizes the drawable of the first ImageSpan in
 * the editor selection and re-attaches that span one character wide at the cursor. It also records
 * the size and cursor position in the static imgSize string, which getWidthHeightVal returns.
 * While the box is checked, the height listener and the checkbox rely on the width listener to
 * keep height equal to width.
 */
package com.zoho.writer.android.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zoho.writer.R;
import com.zoho.writer.android.model.DocUtil;
import com.zoho.writer.android.util.AndroidGlobalVariables;
import com.zoho.writer.android.util.EditorUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class InsertGalleryFragment extends Fragment {
	
	/**
	 * Static, so every instance shares one value. It is empty until setWidthHeightVal first runs,
	 * then holds "width,height,cursorStart"; e.g. 200, 150 and 42 give "200,150,42".
	 */
	static String imgSize="";
	EditText urlValue = null; 
	
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	
	}
	
	public void setWidthHeightVal(int width, int height,int curStart){
		imgSize = width+","+height+","+curStart;
	}
	
	public static String getWidthHeightVal(){
		return imgSize;
	}
	
	public View onCreateView(LayoutInflater inflater, 
			ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate
				(R.layout.image_options, container, false);
		final SeekBar seekBarWidth = (SeekBar)view.findViewById(R.id.imageWidth);
		final SeekBar seekBarHeight =(SeekBar)view.findViewById(R.id.imageHeight);
		final CheckBox mAspectRatio = (CheckBox) view.findViewById(R.id.aspectRatio);
		
		// Height starts disabled because in locked mode only the width listener moves it.
		seekBarHeight.setEnabled(false);
		int width,height;
		// If either lookup throws JSONException (wid or ht missing or not an integer), the catch
		// below falls back to 100×100.
		JSONObject imgObj = DocUtil.getFormatAt(AndroidGlobalVariables.getCursorStart());
		try{
			 width = imgObj.getInt("wid");
			 height= imgObj.getInt("ht");		

		}catch(JSONException e){
			Log.d("","EXCEPTION OCCURED"+e);
			 width=100;
			 height=100;
		}
		
		// The maximum is raised before progress is set because setProgress clamps to the current
		// max; a stored width over 500 still shows as 500.
		seekBarWidth.setMax(500);
		seekBarHeight.setMax(500);
		seekBarWidth.setProgress(width);
		seekBarHeight.setProgress(height);		
		
		seekBarWidth.setMax(500);
		// The listener is attached after the initial setProgress calls, so loading the stored size
		// doesn't resize the image.
		seekBarWidth.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
		  
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
				EditText et = EditorUtil.getEditText();
				Spannable sp=et.getEditableText();								
				// This needs a selection that overlaps an image span; with none, the array is
				// empty and indexing [0] throws.
				ImageSpan imageSpan = sp.getSpans(et.getSelectionStart(), et.getSelectionEnd(), ImageSpan.class)[0];
				TextView width = (TextView)view.findViewById(R.id.imageWidthVal);
				TextView heightVal = (TextView)view.findViewById(R.id.imageHeightVal);
				width.setText(progress+"px");
				Drawable draw = imageSpan.getDrawable(); 
				// Locked mode makes the image square at the width value, e.g. width 180 gives
				// bounds 180×180. Moving the height bar here fires the height listener, which does
				// nothing while the box is checked.
				if(mAspectRatio.isChecked()){
					heightVal.setText(progress+"px");					 
					seekBarHeight.setProgress(progress);
					draw.setBounds(0, 0, progress, progress);
					setWidthHeightVal(progress,progress,AndroidGlobalVariables.getCursorStart());
				}else{
					int height= seekBarHeight.getProgress(); 
					draw.setBounds(0, 0, progress, height);
					setWidthHeightVal(progress,height,AndroidGlobalVariables.getCursorStart());
				}				
				// re-attach the span so the resized image is redrawn
				sp.removeSpan(imageSpan);
				// Converts the absolute cursor position into an offset within this EditText and
				// covers the single character there; e.g. cursor 120 in a field starting at 100
				// gives offset 20.
				int etStartIdx = AndroidGlobalVariables.getAbsoluteIdxCurrentEditText();
				int startIndex = AndroidGlobalVariables.getCursorStart()-etStartIdx;
				sp.setSpan(imageSpan, startIndex, startIndex+1, 1);
			}
		});
			
	seekBarHeight.setMax(500);
    seekBarHeight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
    	boolean onProgress = false;
					
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Secondary progress marks the height at which the user last released the bar.
			seekBarHeight.setSecondaryProgress(seekBarHeight.getProgress());
		}
		
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			
		}
		
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) { 
			// This runs only when unlocked; in locked mode the width listener has already resized
			// the image.
			if(!mAspectRatio.isChecked()){
				EditText et = EditorUtil.getEditText();
				Spannable sp=et.getEditableText();
				ImageSpan imageSpan = sp.getSpans(et.getSelectionStart(), et.getSelectionEnd(), ImageSpan.class)[0];
				TextView height = (TextView)view.findViewById(R.id.imageHeightVal);
				height.setText(progress+"px");
				Drawable draw = imageSpan.getDrawable();
				int width= seekBarWidth.getProgress(); 
				draw.setBounds(0, 0, width, progress);
				setWidthHeightVal(width,progress,AndroidGlobalVariables.getCursorStart());
				sp.removeSpan(imageSpan);
				int etStartIdx = AndroidGlobalVariables.getAbsoluteIdxCurrentEditText();
				int startIndex = AndroidGlobalVariables.getCursorStart()-etStartIdx;
				sp.setSpan(imageSpan, startIndex, startIndex+1, 1);
			}
		}
	});


        mAspectRatio.setOnClickListener(new View.OnClickListener() {
        @Override
		public void onClick(View v) {			
            // The box has already toggled when onClick runs. Unchecking it briefly lets the height
            // listener react to the sync below, so e.g. 200×120 becomes 200×200 on the image and
            // in imgSize before the box is checked again.
            if(((CheckBox)v).isChecked()){
                seekBarHeight.setEnabled(false);
                ((CheckBox)v).setChecked(false); 
                seekBarHeight.setProgress(seekBarWidth.getProgress());
                ((CheckBox)v).setChecked(true);
            }else{
               // Unlocked, the height bar moves independently of width.
               seekBarHeight.setEnabled(true);
            }
		}
	});

		return view;

	}

	
}
