/*
 * Turns an applied op buffer into a snapshot op list that takeSnapShot pushes onto one of two
 * static stacks, which getPrevious and getNext pop for undo and redo. takeSnapShot walks the ops
 * with a running content index: retains are batched, each insert becomes a 'ds' op, and deleted
 * text becomes 'is' ops split into runs by the formats DocUtil reports. Annotation starts and ends
 * are rebuilt from those same formats through takeFmtBackup. The snapshot is made concise, stored
 * with the cursor range, and pushed onto the redo stack while the current operation is "UNDO", and
 * onto the undo stack otherwise.
 */
package com.zoho.writer.android.util;

import android.util.Log;

import com.zoho.writer.android.model.DocOp;
import com.zoho.writer.android.model.DocOpBuffer;
import com.zoho.writer.android.model.DocOpBuilder;
import com.zoho.writer.android.model.DocUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONObject;

public class SnapshotManager 
{
	/**
	 * Holds JSONObject snapshots with "ops", "cursorStartPos" and "cursorEndPos"; static, so every
	 * caller shares it.
	 */
	static Stack snapShots_undo  = new Stack();
	static Stack snapShots_redo  = new Stack();

	public SnapshotManager() 
	{
	}

	public static void snapShotReInit()
	{
		snapShots_undo.clear();
		snapShots_redo.clear();
	}
	
	public static void snapShotClearRedo()
	{
		snapShots_redo.clear();
	}
	
	public static JSONObject getPrevious()
	{
		// Returns null on an empty stack instead of throwing EmptyStackException; the snapshot is
		// removed by the pop.
		return (snapShots_undo.isEmpty() ? null : (JSONObject)snapShots_undo.pop());
	}
	
	public static JSONObject getNext()
	{
		return (snapShots_redo.isEmpty() ? null : (JSONObject)snapShots_redo.pop());
	}

	public static void takeSnapShot(DocOpBuffer builder) throws Exception
	{
		if(builder != null)
		{
			Stack startAnnotationStyle = new Stack();
			Stack startIndexes = new Stack();
			Stack snapShot = new Stack();
			Stack orgAnnotationOps = new Stack();
			// contentIndex moves on retains and deletes but not on inserts; rCount is a retain not
			// yet written, flushed as an 'r' op before the next insert, delete or annotation start
			// so offsets line up, e.g. r3 then insert "a" gives r3, ds 'a'.
			int contentIndex = 0, rCount = 0;

			ArrayList msgs = builder;
			for(int m=0, len=msgs.size(); m < len; m++) 
			{
				DocOp op = (DocOp)msgs.get(m);

				if(op.isRetain()) 
				{
					rCount += op.getRetainCount();
					contentIndex += op.getRetainCount();
				}
				else if(op.isInsert()) 
				{
					if(rCount > 0)
					{
						String s = "{\"r\":"+rCount+"}";
						snapShot.push(new DocOp(s));
						rCount = 0;
					}
					// Escaped because the text is spliced into a single-quoted op string.
					String val = GeneralUtils.escapeStr(op.getCharacter());
					String str = "{'ds':'"+val+"'}";
					snapShot.push(new DocOp(str));
				}
				else if(op.isDelete())
				{
					String val = op.getDeleteCharacters();
					int i=0, len2 = val.length(), pos2 = 0;
					JSONObject prevStyle = null;
					
					if(rCount > 0)
					{
						String s = "{\"r\":"+rCount+"}";
						snapShot.push(new DocOp(s));
						rCount = 0;
					}
					
					// A delete right after an annotation start drops the 'as' start just pushed,
					// because the deleted text is rewrapped below with its own per-run styles.
					DocOp prevOp = (m > 0) ? (DocOp)msgs.get(m-1) : null;
					if(prevOp != null)
					{
						if(prevOp.isAnnotation()) 
						{
							if(prevOp.isAnnotationStart())
							{
								snapShot.pop();
							}
						}
					}
					// Splits the deleted text at each index with a non-empty format, e.g. "abc"
					// with formats at 0 and 2 gives is '', then start S0, is 'ab', end, then start
					// S2, is 'c', end after the loop.
					while(i < len2)
					{
						JSONObject fmt = DocUtil.getFormatAt(contentIndex+i);
						if(fmt != null && fmt.length() > 0) {
							if(prevStyle != null) {
								snapShot.push(new DocOp("{\"as\":{\'start\':"+prevStyle+"}}"));
								String subStr = GeneralUtils.escapeStr(val.substring(pos2, i));
								snapShot.push(new DocOp("{'is':'"+subStr+"'}"));
								JSONArray endArr = CommonUtils.getStyleKeyNames(prevStyle);
								snapShot.push(new DocOp("{\'as\':{\'end\':"+endArr+"}}"));
							} 
							else 
							{
								String subStr = GeneralUtils.escapeStr(val.substring(pos2, i));
								snapShot.push(new DocOp("{'is':'"+subStr+"'}"));
							}
							pos2 = i;
							prevStyle = takeFmtBackup(contentIndex+i, op, false);
						}
						i++;
					}
					// Flushes the last run; skipped when nothing remains after the final split.
					String str = GeneralUtils.escapeStr(val.substring(pos2, i));
					if(!"".equals(str)) {
						if(prevStyle != null) {
							snapShot.push(new DocOp("{\"as\":{\'start\':"+prevStyle+"}}"));
							snapShot.push(new DocOp("{'is':'"+str+"'}"));
							JSONArray endArr = CommonUtils.getStyleKeyNames(prevStyle);
							snapShot.push(new DocOp("{\'as\':{\'end\':"+endArr+"}}"));
						} else {
							snapShot.push(new DocOp("{'is':'"+str+"'}"));
						}
					}
					contentIndex += val.length();
				}
				else if(op.isAnnotation()) 
				{
					if(op.isAnnotationStart()) 
					{
						if(rCount != 0) // flush the pending retain
						{
							String s = "{\"r\":"+rCount+"}";
							snapShot.push(new DocOp(s));
							rCount = 0;
						}

						String stylesStr = op.getBeginStyles().toString();
						int annotationStartIndex = contentIndex;
						// The three stacks are pushed together so the matching end pops the same
						// style, start index and op, which keeps nested annotations paired LIFO.
						JSONObject clonedStyleObj = takeFmtBackup(annotationStartIndex, op, true);
						startAnnotationStyle.push(clonedStyleObj);
						startIndexes.push(annotationStartIndex);
						orgAnnotationOps.push(op);
						
						// Add "as"
						String asStr = "{\"as\":{\'start\':"+clonedStyleObj+"}}";
						snapShot.push(new DocOp(asStr));
					}
					else if(op.isAnnotationEnd()) 
					{
						// After an insert the top two ops are the insert's 'ds' and the start
						// below it; after a delete the runs are already wrapped, so both cases
						// skip the rebuild.
						DocOp prevOp = (DocOp)msgs.get(m-1);
						if (prevOp != null) {
							if (prevOp.isInsert()) 
							{
								// Drop the annotation start pushed before the inserted text
								DocOp endOp = (DocOp)snapShot.pop();
								snapShot.pop();
								snapShot.push(endOp);
								continue;
							}
							else if (prevOp.isDelete()) 
							{
								continue;
							}
						}

						// Retains inside the annotation are dropped here because the loop below
						// writes its own 'r' ops over the whole span.
						rCount = 0;
						int innerAnnotStartIdx = (Integer)startIndexes.pop();
						int innerAnnotEndIdx = contentIndex;
						// An end directly after another end collapses the span to zero length, so
						// only one r0 and one end are written.
						if(prevOp.isAnnotation() && (prevOp.isAnnotationStart() == false))
							innerAnnotEndIdx = innerAnnotStartIdx;

						// Get start annotation based on index
						DocOp currentOrgAnnotOp = (DocOp)orgAnnotationOps.pop();

						JSONObject currentAnnotStyle = (JSONObject)startAnnotationStyle.pop();
						if(currentAnnotStyle == null )
							currentAnnotStyle = new JSONObject();

						JSONArray  annotEndKeyNames = CommonUtils.getStyleKeyNames(currentAnnotStyle);
						String asStr;
						int rCntr = innerAnnotStartIdx;
						// Splits the span at each index with a non-empty format, e.g. start 5, end
						// 9, formats at 5 and 7: r0, end, start S5; r2, end, start S7; r2, end.
						while(rCntr<= innerAnnotEndIdx)
						{
							JSONObject fmtObj = DocUtil.getFormatAt(rCntr);
							if((!(fmtObj == null || CommonUtils.styleObjEmptyCheck(fmtObj))) || (rCntr == innerAnnotEndIdx))
							{
								int currRCntr = rCntr - innerAnnotStartIdx;
								String s = "{'r':"+currRCntr+"}";
								snapShot.push(new DocOp(s));

								// Add "as"
								asStr = "{'as':{'end':"+annotEndKeyNames+"}}";
								snapShot.push(new DocOp(asStr));

								// Modify annotation range for adjusted offsets
								if(fmtObj != null && rCntr != innerAnnotEndIdx) {
									JSONObject startAnnotationObj = takeFmtBackup(rCntr, currentOrgAnnotOp, false);
									asStr = "{'as':{'start':"+startAnnotationObj+"}}";
									snapShot.push(new DocOp(asStr));
									annotEndKeyNames = CommonUtils.getStyleKeyNames(startAnnotationObj);
								}
								innerAnnotStartIdx = rCntr;
							}
							rCntr++;
						}
					}
				}
			}
			Stack targetStack;
			// A snapshot taken while undoing goes to the redo stack, so redo can reverse the undo.
			if("UNDO".equals(AndroidGlobalVariables.getCurrentOperation()))
				targetStack = snapShots_redo;
			else
				targetStack = snapShots_undo;

			// The cursor range is stored beside the ops so restoring the snapshot can restore the
			// selection as well.
			DocOpBuffer snapOpBuf 	= DocOpBuilder.concise(DocOpBuilder.build(snapShot));
			JSONObject snapJSObj   = new JSONObject();
			snapJSObj.put("ops", snapOpBuf.toJSONArray());
			snapJSObj.put("cursorStartPos", AndroidGlobalVariables.getCursorStart());
			snapJSObj.put("cursorEndPos", AndroidGlobalVariables.getCursorEnd());
			targetStack.push(snapJSObj);
		}
	}
	
    /**
	 * This method returns the required annotation format for the given reverse op
	 * @param startIdxOfAnno
	 * @param docOp
	 * @param checkComputedStyle
	 * @return
	 * @throws Exception 
	 */
	public static JSONObject takeFmtBackup(int startIdxOfAnno, DocOp docOp, boolean checkComputedStyle) throws Exception 
	{
		// With begin styles, each op key gets the value the document holds at the index, or ""
		// when absent; without them, a copy of the raw format minus "fid" is returned, or null.
		JSONObject format = null;
		if (docOp != null && docOp.getBeginStyles() != null) 
		{
			JSONObject beginStyleObj = docOp.getBeginStyles();
			if (beginStyleObj != null) 
			{
				JSONObject cloneJO = CommonUtils.cloneJsonObject(beginStyleObj);
				JSONObject orgAnnotationObj = new JSONObject();
				String assignedStype = cloneJO.optString("type");
				// Style reversal is done only if ts_null is present
				String tsNull = cloneJO.optString("ts_null", null);
				
				// With ts_null, the type comes from the document, defaulting to "text": text uses
				// the index's text style plus ts_null, and paragraph combines the document format
				// with the op's begin styles.
				if(tsNull != null) {
					JSONObject actualDocFmt = DocUtil.getFormatAt(startIdxOfAnno);
					if(actualDocFmt != null)
					 	 assignedStype = actualDocFmt.optString("type", "text");
					else
						assignedStype = "text";
					
					if("text".equals(assignedStype))
					{
						cloneJO = DocUtil.getTextStyle(startIdxOfAnno);
						cloneJO.put("ts_null", true);
					}
					else if("paragraph".equals(assignedStype))
					{
						cloneJO = CommonUtils.cloneJsonObject(DocUtil.getFormatAt(startIdxOfAnno));
						CommonUtils.updateJSONObj(cloneJO, docOp.getBeginStyles());
					}
				}
				
				Iterator<String> annoKeys = cloneJO.keys();
				while (annoKeys.hasNext()) 
				{
					String currAnnoKey = annoKeys.next();
					String styeleValue = null;
					if ("ts_null".equals(currAnnoKey) || "ps_null".equals(currAnnoKey) || "type".equals(currAnnoKey)) {
						continue;
					}
					// For "body", "st" is skipped and each key of zero or more maps to
					// ListUtils.getListObj of that number; a negative key falls through and is
					// stored as "".
					if("body".equals(assignedStype))
					{
						Log.v("Test","test");
						if(currAnnoKey.equals("st"))
							continue;
						if (Integer.parseInt(currAnnoKey) > -1) 
						{
							orgAnnotationObj.put(currAnnoKey, ListUtils.getListObj(Integer.parseInt(currAnnoKey)));
							continue;
						}
					}
					else
					{
						JSONObject docFormat = new JSONObject();
						// A failed lookup is printed and leaves docFormat as an empty object.
						try {
							if(checkComputedStyle) {
								docFormat = DocUtil.getComputedStyle(startIdxOfAnno);
							}
							else
								docFormat = DocUtil.getFormatAt(startIdxOfAnno);
						}
						catch(Exception ex)
						{
							ex.printStackTrace();
						}

						if (!CommonUtils.styleObjEmptyCheck(docFormat)) 
						{
							// On a paragraph format that has "ts", text-style keys are read from
							// the nested "ts" object.
							if ("paragraph".equals(docFormat.optString("type")) && docFormat.optString("ts", null) != null && DocUtil.isTextStyle(currAnnoKey)) 
								styeleValue = docFormat.optJSONObject("ts").optString(currAnnoKey, null);
							else 
								styeleValue = docFormat.optString(currAnnoKey, null);
						}
					}
					if (styeleValue == null) 
					{
						styeleValue = "";
					}
					orgAnnotationObj.put(currAnnoKey, styeleValue);
				}
				
				// "st" is rewritten after the loop with its raw value, overwriting any string
				// value the loop stored.
				String tsStart = cloneJO.optString("st", null);
				if(tsStart != null) {
					orgAnnotationObj.put("st", cloneJO.opt("st"));
				}
				orgAnnotationObj.put("type", assignedStype);
				orgAnnotationObj.remove("fid");
				format =  orgAnnotationObj;
			}
		} else 
		{
			format = DocUtil.getFormatAt(startIdxOfAnno);

			if(format != null) {
				JSONObject clonedObj = CommonUtils.cloneJsonObject(format);
				clonedObj.remove("fid");
				format = clonedObj;
			}
		}
		return format;
	}
	
	public static void transformCollaboratorsOp(DocOpBuffer serverOp)
	{
	}
}
