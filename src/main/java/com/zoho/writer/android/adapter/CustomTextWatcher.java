package com.zoho.writer.android.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zoho.writer.android.activity.CursorAnchor;
import com.zoho.writer.android.activity.EditorActivity;
import com.zoho.writer.android.activity.MtTextView;
import com.zoho.writer.android.model.DocOpBuffer;
import com.zoho.writer.android.model.DocOpBuilder;
import com.zoho.writer.android.model.DocUtil;
import com.zoho.writer.android.model.Op;
import com.zoho.writer.android.util.AndroidGlobalVariables;
import com.zoho.writer.android.util.CollabUtils;
import com.zoho.writer.android.util.CommonUtils;
import com.zoho.writer.android.util.EditorUtil;
import com.zoho.writer.android.util.ExecCmd;
import com.zoho.writer.android.util.GeneralUtils;
import com.zoho.writer.android.util.SnapshotManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomTextWatcher implements TextWatcher
{	
    ViewGroup.LayoutParams lp = null;
    static EditText actual=null;
    ArrayList xFormedOps;
    DocOpBuffer cursorOp;

    public void afterTextChanged(Editable s)
    {
    }
    
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    	SnapshotManager.snapShotClearRedo();
    }

    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    	Log.d("COLLAB####Ontextchanged :::: starting ", "Charseq :: " +s+ "  start:::"  + " before:::"+before + " count:::" +count);
        
    	EditorActivity.isTextChanging = true;
    	
        int index = start + AndroidGlobalVariables.getAbsoluteIdxCurrentEditText();
        
        int startIdx = index, endIdx = -1;
        
        lp = EditorActivity.getPhantomEditText().getLayoutParams();        
        actual = AndroidGlobalVariables.getCurrentEditText();
        
        if(Op.getCollabOp() != null)
        {
        	cursorOp = CollabUtils.createCursorOp(startIdx, startIdx + before);

	    	xFormedOps = DocOpBuilder.transform(Op.getCollabOp(), cursorOp);

	    	int[] cursorPos = ((DocOpBuffer)xFormedOps.get(1)).getCursorPos();
	    	
	    	startIdx = cursorPos[0];
	    	endIdx = cursorPos[1];
	    	
        }
        
        if(before == 0)//insert
        {
	        // For newline handling
	        if("\n".equals(s.subSequence(start, start+count).toString()))
	        {	        	
	        	Boolean isCurrentParaEmpty = DocUtil.isCurrentParaEmpty();
	        	Boolean removed = false;
	        	
	        	if(isCurrentParaEmpty)
	        	{	        				        		
	        		int cursorStart = AndroidGlobalVariables.getCursorStart();
	        				        		
	        		int paraEnd = DocUtil.getParaEnd(cursorStart) - 1;
	        		
	        		JSONObject fmt = DocUtil.getFormatAt(paraEnd);
	        		boolean isList= GeneralUtils.isListParagraph(fmt);
	        		if(isList)
	        		{	
	        			ExecCmd.exec("outdent", "removeIndent");
	        			EditorUtil.disconnectTextWatcher();
	        			EditorActivity.getPhantomEditText().getEditableText().replace(start, start + count, "");
	        			EditorUtil.connectTextWatcher();
	        			removed=true;
	        			
	        		}
	        	}
	        	
	        	if(!removed)
	        	{
			         try
					{
						DocUtil.generateDsForSelection();
					} catch (Exception e)
					{
						e.printStackTrace();
					}
			         ExecCmd.exec("inspara", null);
	        	}
	        }
	        else
	        {
	        	if('\ufeff' == s.charAt(start))
	        	{
	        		Log.d("CustomTextWatcher", "Range start end");
	        		//do nothing
	        	}
	        	else
	        	{
		        	if(AndroidGlobalVariables.getTextFormat() != null)
	    	        {
			        	JSONObject fmt = AndroidGlobalVariables.getTextFormat();
	    	        		        	
			        	int stIdx = index - 1;
			        	
	                    try {
	                        JSONObject currFmt = DocUtil.getTextStyle(stIdx);
	                        
	                        if(CommonUtils.compareJSONObject(fmt, currFmt))
	                            AndroidGlobalVariables.setTextFormat(null);
	                    } catch (Exception e)
	                    {
	                        e.printStackTrace();
	                    }
	    	        }
		        	
		            EditTextInputConnection.insertTextWithFormat(startIdx, s.subSequence(start, start+count) + "", AndroidGlobalVariables.getTextFormat());
	        	}
	        }
        }
        else//replace OR delete
        {
        	String ds = DocUtil.getContent(startIdx, endIdx);
        	JSONObject fmt = DocUtil.getFormatAt(startIdx);
        	if(ds.contains(String.valueOf((char)14)) || ds.contains(String.valueOf((char)15)))
        	{
        		ds = ds.replaceAll("\u000e", "\ufeff");
        		ds = ds.replaceAll("\u000f", "\ufeff");
        		
    			int occurances = 0, fromIndex = 0;
    			while(fromIndex != -1)
    			{
    				fromIndex = ds.indexOf(String.valueOf('\ufeff'), fromIndex);
    				if(fromIndex != -1)
    				{
    					occurances++;
    					fromIndex = fromIndex + String.valueOf('\ufeff').length();
    				}
    			}
    			
    			if(occurances % 2 == 0)
    				Log.d("CustomTextWatcher", "Check....");
    			
    			else
    			{
    				// inserting after deletion
    				int ind = start - before;
    				try 
    		        {
    					ind = ds.lastIndexOf(String.valueOf('\ufeff')) + (start - before);
    		        } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
    				EditorActivity.getPhantomEditText().getEditableText().insert(ind,  String.valueOf('\ufeff'));
    			}
				
				
        	}
        		
            String dsStr = DocUtil.deleteContent(startIdx, startIdx + ds.length());
        	JSONArray ops= null;
    		try
    		{
    			ops = new JSONArray(dsStr);
    		} catch (JSONException e)
    		{
    			e.printStackTrace();
    		}
            Op.fillCursorPos(startIdx, startIdx);
        	Op.processMessage(ops);

        	if(fmt != null)
            	AndroidGlobalVariables.setTextFormat(fmt);

        	if(count != 0)//replace
            		EditTextInputConnection.insertTextWithFormat(startIdx, "" + s.subSequence(start, start+count), AndroidGlobalVariables.getTextFormat());
        	else
    			Op.sendMessage();
        	
        	if(CursorAnchor.isTextSelected)
			{
        		if(MtTextView.selectionBars != null)
        			((CursorAnchor)MtTextView.selectionBars).clearSelection();
				CursorAnchor.isTextSelected = false;
			}
            Editable ed = EditorActivity.getPhantomEditText().getEditableText();
            Log.v("EDITBALE VALUE :::", "!!!!!!"+ed.toString());
        }
        
        EditorActivity.getPhantomEditText().requestFocus();
        EditorActivity.isTextChanging = false;
        Log.d("COLLAB####Ontextchanged :::: ending ", "Charseq :: " +s+ "  start:::"  + " before:::"+before + " count:::" +count);
        
    }
}
