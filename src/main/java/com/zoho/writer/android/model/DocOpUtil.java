/*
 * Converts edits between DocOpBuffer objects and the JSON op arrays built from retain ("r"),
 * add-style ("as"), insert ("is") and delete ("ds") entries, and edits the per-character style
 * list of a Doc. The static builders make op arrays for formatting, insertion and deletion. The
 * instance methods walk doc.styles backward or forward from an index to merge, set or look up
 * formats, and they stop at paragraph, section or boundary indices. Serialization helpers turn a
 * Doc into a file JSON object. The recent-revision methods replay entries from
 * DocUtil.getDocument().getRecentRevisions() into the Doc or the temporary Doc before the content
 * is written out.
 */
package com.zoho.writer.android.model;

import android.util.Log;

import com.zoho.writer.android.activity.ZWEditor;
import com.zoho.writer.android.constant.JSONConstants;
import com.zoho.writer.android.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class DocOpUtil {
	/**
	 * Shared by the static and instance methods; composeOps, docToFileObj and updateOPS log
	 * through it and swallow the exception, while mergeAdjacentStyles logs and rethrows.
	 */
	private static final Logger LOGGER = Logger.getLogger(DocOpUtil.class.getName());

	/**
	 * Builds "{si:N,ei:M}" from the concised buffer. si is the first op's retain count when that
	 * op is a retain, otherwise 0, and ei adds the first later retain's count to si. For example,
	 * ops [retain 5, style, retain 3, style] give "{si:5,ei:8}", which toMCOp turns back into a
	 * buffer.
	 */
	public static String toMCString(DocOpBuffer mc) throws Exception{
		StringBuilder mcString=new StringBuilder();
		DocOpBuffer buffer = DocOpBuilder.concise(mc);
		int startSkipCount = 0;
		int endSkipCount = 0;

		DocOp startSkipOp = buffer.get(0);
		if(startSkipOp.isRetain()){
			startSkipCount = startSkipOp.retain_count;
		}

		mcString.append("{si:"+startSkipCount);
		int mcSize = buffer.size();
		// Starts at 1 so the leading retain is not counted again; the break keeps only the first
		// retain after it.
		for (int i = 1,len=mcSize;i<len;i++) {
			DocOp endSkipOp = buffer.get(i);
			if(endSkipOp.isRetain()){
				endSkipCount = endSkipOp.retain_count;
				break;
			}
		}

		mcString.append(",ei:"+(startSkipCount+endSkipCount)+"}");
		return mcString.toString();
	}

	/**
	 * Rebuilds a four-op buffer from si/ei: skip si characters, open a {type:'cursor'} style, skip
	 * the span, then remove the "type" key. Missing keys read as 0 through optInt.
	 */
	public static DocOpBuffer toMCOp(JSONObject mc) throws Exception{

		DocOpBuffer buffer = new DocOpBuffer();

		DocOp docOp = new DocOp();
		int startSkip = mc.optInt("si");
		docOp.skipChars(startSkip);
		buffer.add(docOp);

		JSONObject startStyle = new JSONObject("{type:'cursor'}");
		DocOp docOp1 = new DocOp();
		docOp1.changeStyles(null, startStyle);
		buffer.add(docOp1);

		int endSkip = mc.optInt("ei");
		DocOp docOp2 = new DocOp();
		// ei is an absolute end offset, so the middle skip is the span length; {si:5,ei:8} skips
		// 3.
		docOp2.skipChars(endSkip-startSkip);
		buffer.add(docOp2);

		JSONArray endStyle = new JSONArray("['type']");
		DocOp docOp3 = new DocOp();
		docOp3.changeStyles(endStyle, null);
		buffer.add(docOp3);

		return buffer;
	}

	/**
	 * Returns an op array that applies format over [start, end). For start 4 and end 10 it gives
	 * [{r:4},{as:{start:format}},{r:6},{as:{end:keys}}].
	 */
	public static JSONArray getDocOpArray(int start, int end, JSONObject format) throws Exception {

		JSONArray clientMsg = new JSONArray();

		JSONObject retainObj = new JSONObject();
		retainObj.put("r", start);
		clientMsg.put(retainObj);

		JSONObject asStartObj = new JSONObject();
		JSONObject startStyles = new JSONObject();
		startStyles.put("start", format);
		asStartObj.put("as", startStyles);
		clientMsg.put(asStartObj);

		JSONObject retainObj1 = new JSONObject();
		retainObj1.put("r", end - start);
		clientMsg.put(retainObj1);

		JSONObject asEndObj = new JSONObject();
		JSONObject endStyles = new JSONObject();
		// The closing entry carries only the style's key names, which ends the style opened at
		// start after the retained span.
		endStyles.put("end", CommonUtils.getStyleKeyNames(format));
		asEndObj.put("as", endStyles);
		clientMsg.put(asEndObj);

		return clientMsg;
	}

	/**
	 * Same shape as getDocOpArray, but the inserted string takes the place of the middle retain,
	 * so the new text carries the format.
	 */
	public static JSONArray getDocOpArrayForInsertion(int start, JSONObject format, String str) throws Exception {

		JSONArray clientMsg = new JSONArray();

		JSONObject retainObj = new JSONObject();
		retainObj.put("r", start);
		clientMsg.put(retainObj);

		JSONObject asStartObj = new JSONObject();
		JSONObject startStyles = new JSONObject();
		startStyles.put("start", format);
		asStartObj.put("as", startStyles);
		clientMsg.put(asStartObj);

		JSONObject insObj = new JSONObject();
		insObj.put("is", str);
		clientMsg.put(insObj);

		JSONObject asEndObj = new JSONObject();
		JSONObject endStyles = new JSONObject();
		endStyles.put("end", CommonUtils.getStyleKeyNames(format));
		asEndObj.put("as", endStyles);
		clientMsg.put(asEndObj);
		return clientMsg;
	}

	/**
	 * The delete entry holds the removed string itself, not a count, after retaining the first
	 * start characters.
	 */
	public static JSONArray getDocOpArrayForDeletion(int start, String str) throws Exception {

		JSONArray clientMsg = new JSONArray();

		JSONObject retainObj = new JSONObject();
		retainObj.put("r", start);
		clientMsg.put(retainObj);

		JSONObject delObj = new JSONObject();
		delObj.put("ds", str);
		clientMsg.put(delObj);

		return clientMsg;
	}

	/**
	 * Composes the given array of DocOpBuffers into one DocOpBuffer.
	 * 
	 * @param docOpBuffer This array contains DocOpBuffer objects to be composed.
	 * 
	 * @return the composed DocOpBuffer, or null if the array is empty
	 */
	public DocOpBuffer composeOps(ArrayList docOpBuffer){

		DocOpBuffer item1;
		DocOpBuffer item2;
		// An empty list yields null and a one-element list returns that buffer unchanged.
		DocOpBuffer result = docOpBuffer.size() == 0 ? null : (DocOpBuffer) docOpBuffer.get(0);

		try{
			// Left fold: the result is compose(compose(b0, b1), b2) and so on in list order.
			for (int k = 1,docOpBufferSize=docOpBuffer.size(); k < docOpBufferSize; k++) {
				item1 = result;
				item2 = (DocOpBuffer) docOpBuffer.get(k);
				result = DocOpBuilder.compose(item1 ,item2);
			}
		}
		catch(Exception e){
			// On failure, result still holds the last composition that succeeded and is returned
			// as is.
			LOGGER.log(Level.WARNING, "DocOpUtil Exception ", e);	
		}
		return result;
	}


	/**
	 * Clears repeated text-style entries on each side of start so that a run of identical formats
	 * keeps one entry. Empty or non-text formats are passed over, and a differing text format ends
	 * the scan. Each pass is capped at CHAR_LIMIT steps and at the boundary index found in that
	 * direction.
	 */
	public void mergeAdjacentStyles(Doc doc, int start)throws Exception{
		try{
			JSONObject prevFormat = new JSONObject();
			JSONObject format = new JSONObject();
			int prevIndex = 0;
			int i;
			int charCount = 0;
			int CHAR_LIMIT = 250;
			int boundaryCharIndex = CommonUtils.findPrevIndexOf(doc.contentString.substring(0, start));

			// Handle content before the start index
			for (i = start; i > 0; i--) {
				// Past the end of doc.styles, format keeps the value from the previous step (or
				// the initial empty object).
				if(i < doc.styles.size())
					format = doc.getFormatAt(i);
				// The counter and the boundary are checked before merging, so the 250th index
				// visited and the boundary index itself are never merged.
				if(++charCount == CHAR_LIMIT || i == boundaryCharIndex)
					break;
				if (!CommonUtils.isStyleEmpty(format) && "text".equals(format.optString("type"))) {
					if (!CommonUtils.isStyleEmpty(prevFormat)) {
						if (CommonUtils.compareJSONObject(prevFormat, format)) {
							// Going backward, the higher index seen before is cleared, so the run
							// keeps its lowest-index entry.
							doc.setFormatAt(prevIndex, null);
							prevFormat = format;
							prevIndex = i;
						} else {
							break;
						}
					} else {
						prevFormat = format;
						prevIndex = i;
					}
				}
			}

			charCount = 0;
			int len = doc.getSectionEnd(start);
			prevFormat = new JSONObject();
			format = new JSONObject();
			// findNextIndexOf works on the tail substring, so start is added back to get an
			// absolute boundary.
			boundaryCharIndex = start + CommonUtils.findNextIndexOf(doc.contentString.substring(start,doc.contentString.length()));

			// Handle content after the start index
			for (i = start; i < len; i++) {
				if(i < doc.styles.size())
					format = doc.getFormatAt(i);

				// Uses >= here, where the backward pass tests equality.
				if(++charCount == CHAR_LIMIT || i>=boundaryCharIndex)
					break;

				if (!CommonUtils.isStyleEmpty(format) && format.optString("type").equals("text")) {
					if (!CommonUtils.isStyleEmpty(prevFormat)) {
						if (CommonUtils.compareJSONObject(prevFormat, format)) {
							// Going forward, the current index is cleared, so the first entry of
							// the run stays.
							doc.setFormatAt(i, null);
						} else {
							break;
						}
					} else {
						prevFormat = format;
					}
				}
			}
		}
		catch (Exception e) {
			LOGGER.log(Level.WARNING, "Exception in mergeAdjacentStyles", e);
			// Rethrown after logging so the caller still sees the failure.
			throw e;
		}
	}

	/**
	 * Applies currentFormat to the styles in [annotationStartIndex, contentIndex). First it makes
	 * sure the start index has a style object of the same type. Matching text styles get the keys
	 * merged in. Paragraph styles under a text format get a paragraph wrapper whose "ts" holds a
	 * clone. Image styles get a clone retyped as image.
	 */
	public void setStylesInRange(Doc doc,int annotationStartIndex, int contentIndex, JSONObject currentFormat)throws Exception {

		String type = currentFormat.optString("type");

		if (annotationStartIndex < doc.getStyleFormatLength() && (doc.getFormatAt(annotationStartIndex) == null || CommonUtils.styleObjEmptyCheck(doc.getFormatAt(annotationStartIndex)))) {
			setStyle(doc,new JSONObject().put("type", type), annotationStartIndex);
		}
		JSONObject format;
		JSONObject paraFormat;
		int docStyleFormatLength = doc.getStyleFormatLength();
		for (int j = annotationStartIndex; j < contentIndex && annotationStartIndex < docStyleFormatLength; j++) {

			format= doc.getFormatAt(j);
			char c = doc.getCharAt(j);

			if(format != null && !CommonUtils.styleObjEmptyCheck(format) && "text".equals(format.optString("type")) && type != null && type.equals(format.optString("type"))){
				CommonUtils.updateStylesKeys(format, currentFormat,true);
			}
			else if ( format != null && !CommonUtils.styleObjEmptyCheck(format) && format.optString("type").equals("paragraph") && currentFormat.optString("type").equals("text")) {
				paraFormat = new JSONObject();
				JSONObject tempFormat = new JSONObject();
				tempFormat = CommonUtils.cloneJsonObject(currentFormat);
				paraFormat.put("type", "paragraph");
				if(tempFormat.has("ts_null")) {
					// A ts_null flag on the text format is carried to the paragraph level as
					// ps_null and removed from the nested clone.
					paraFormat.put("ps_null", true);
					tempFormat.remove("ts_null");
				}
				paraFormat.put("ts", tempFormat);
				CommonUtils.updateStylesKeys(format, paraFormat,true);
			}
			else if ( format != null && !CommonUtils.styleObjEmptyCheck(format) && format.optString("type").equals("image") && currentFormat.optString("type").equals("text") ) {
				JSONObject newObj = new JSONObject();
				newObj = CommonUtils.cloneJsonObject(currentFormat);
				newObj.put("type", "image");
				CommonUtils.updateStylesKeys(format, newObj,true);
			}
			else if ( format != null && !CommonUtils.styleObjEmptyCheck(format) && "paragraph".equals(format.optString("type")) && type != null && type.equals(format.optString("type")) || ( c== JSONConstants.UNICODE.PARA.getCode()) && "paragraph".equals(currentFormat.optString("type"))) {

				CommonUtils.updateStylesKeys(format, currentFormat,true);
				// Jumps to just before the next paragraph mark, and the loop's j++ lands on it;
				// when none exists, findNextIndexOf gives -1 and j becomes -2, which the next line
				// replaces with the section end.
				j = findNextIndexOf(doc.contentString, JSONConstants.UNICODE.PARA.getCode() ,j+1)-1;

				if(j<0)
					j = doc.getSectionEnd(annotationStartIndex);

			}
			// Stops if a jump moved j before the range start, since the loop would otherwise
			// revisit earlier indices.
			if(j<annotationStartIndex) {
				LOGGER.info("Error : setStylesInRange");
				break;
			}
		}
	}

	/* Method setStyle : param: StyleObject, offset
	 * 
	 * Merges the given style keys into the style object at the offset; an existing empty style object becomes a text style.
	 * 	 */

	public void setStyle(Doc doc,JSONObject format,int offset) throws Exception {

		// Offsets outside the content are ignored without error. A non-empty format is merged into
		// the existing style. An empty or null format only makes sure the offset has a style typed
		// "text".
		if (offset < 0 || offset >= doc.contentString.length()) 
			return;
		JSONObject jsonObject=doc.getFormatAt(offset);
		if (format != null && !CommonUtils.styleObjEmptyCheck(format)) {
			CommonUtils.updateStylesKeys(jsonObject,format,true);
		}
		else if (jsonObject == null) {
			doc.setFormatAt(offset, new JSONObject().put("type","text"));
		}
		else if (CommonUtils.styleObjEmptyCheck(jsonObject)) {
			jsonObject.put("type", "text");
		}

	}

	/**
	 * Fills "nt" with "text" and "action" with "as" only when the key is absent; existing values
	 * are kept.
	 */
	public static void updateDefaultStyleKeyValues(JSONObject jsonObj)throws Exception {
		if (jsonObj.opt("nt") == null) {
			jsonObj.put("nt","text");
		}
		if (jsonObj.opt("action") == null) {
			jsonObj.put("action", "as");
		}
	}

	/**
	 * Walks back from idx to find the text style that new text at idx should inherit. It returns
	 * {} at index 0, at a section or when nothing qualifies. It returns a bare text style inside a
	 * heading paragraph ("hd"), either on the paragraph itself or on the paragraph style found
	 * before it.
	 */
	public JSONObject getTextStyle(Doc doc,int idx)throws Exception {

		JSONObject format;
		JSONObject retFormat;
		if(idx == 0){
			retFormat = new JSONObject("{}");
			return retFormat;
		}

		for (int i = idx; i>=0; i--) {
			format=doc.getFormatAt(i);
			if(format != null){
				if( "section".equalsIgnoreCase(format.optString("type")) ){
					retFormat = new JSONObject("{}");
					return retFormat;
				}
				else if (format.optString("type").equals("paragraph") ){
					if(format.has("hd")) {
						retFormat = new JSONObject().put("type","text");
						return retFormat;
					}
					// Looks up the paragraph style from the previous index to see whether it is a
					// heading.
					if(getStyle(doc,i-1, "paragraph").has("hd")){
						retFormat = new JSONObject().put("type", "text");
						return retFormat;
					}	
				}
			}

			// Tab runs and endnote or footnote markers are passed over, so their formatting is not
			// carried into new text.
			if (format != null && "text".equalsIgnoreCase(format.optString("type")) && !"tab".equals(format.optString("st")) && !"endnote".equals(format.optString("cls"))
					&& !"footnote".equals(format.optString("cls")) ){

				retFormat = CommonUtils.cloneJsonObject(format);
				String clsVal = retFormat.optString("cls");
				// cls is dropped unless it names a link or comment; "bold link" is kept, while "x"
				// is removed.
				if(!clsVal.isEmpty() && clsVal.indexOf("link")==-1 && clsVal.indexOf("comment")==-1)
					retFormat.remove("cls");
				return retFormat;
			}

		}
		retFormat = new JSONObject("{}");
		return retFormat;
	}

	/**
	 * Searches back from offset for the nearest style of the given type and returns a clone of it.
	 * The loop stops at i > 0, so index 0 is never examined. A section style, or a text style on a
	 * paragraph mark, ends the search and returns just {type: type}.
	 */
	public JSONObject getStyle(Doc doc,int offset,String type) throws Exception {
		JSONObject format;
		char ch;
		JSONObject retFormat = new JSONObject();
		retFormat.put("type", type);
		for (int i = offset; i > 0; i--) {

			format = new JSONObject();
			if(offset < doc.styles.size())
				format = doc.getFormatAt(i);
			ch = doc.getCharAt(i);

			if (format != null && !CommonUtils.styleObjEmptyCheck(format)) {
				String ftype = format.optString("type");
				if ("section".equals(ftype) || ("text".equals(ftype) && ch == JSONConstants.UNICODE.PARA.getCode())) 
					return retFormat;

				if (type.equals(ftype) && !"tab".equals(format.optString("st"))) {
					retFormat = CommonUtils.cloneJsonObject(format);
					return retFormat;
				}
			}
		}
		return retFormat;
	}

	/**
	 * For "prev", scans from offset down to the block boundary, excluding the boundary, and
	 * returns the first index whose style has the given type. With offset 20 and boundary 12 it
	 * checks 20 through 13. No match, or any other dir, returns 0.
	 */
	public static int getStyleIndex(Doc doc,int offset,String type,String dir) {
		StringBuilder str;
		if(dir.equals("prev")){
			str = doc.contentString;
			int docContentLen = str.length();
			int blockIdx;
			if(offset >= docContentLen){
				blockIdx = docContentLen;
			}
			else{
				// The slice runs through offset itself, capped at the content length when offset
				// is at or past the end.
				blockIdx = offset+1;
			}
			blockIdx = CommonUtils.findPrevIndexOf(str.substring(0, blockIdx));

			for (; (offset)>(blockIdx); offset--) {

				JSONObject format = new JSONObject();
				if(offset < doc.styles.size())
					format = doc.getFormatAt(offset);

				if (format != null && !CommonUtils.styleObjEmptyCheck(format) && ( format.optString("type").equals(type))) {
					return offset;
				}
			}
		}
		else if(dir.equals("next")){
			// havto implement
			LOGGER.info("havto implement");
		}
		return 0;

	}

	/**
	 * Negative starts are clamped to 0. lastIndexOf only finds matches at or before startIdx, and
	 * any match before it is turned into -1. So for "a\nb" with '\n' the result is 1 from startIdx
	 * 1 but -1 from startIdx 2.
	 */
	public static int findPreviousIndexOf(String content, char ch, int startIdx)
	{
		if (startIdx < 0) {
			startIdx = 0;
		}
		int idx = content.lastIndexOf(""+ch, startIdx);
		if (idx < startIdx) {
			idx = -1;
		}
		return idx;
	}

	/**
	 * Returns the first index at or after index where chr occurs, or -1 when it does not.
	 */
	public int findNextIndexOf(StringBuilder contentString,char chr, int index){
		return contentString.indexOf(""+chr, index);
	}

	/*method returns true if insertstring starts at style start

	@param contentIndex
	 */

	public static boolean isInsertAtStyleStart(Doc doc, int contentIndex) {

		// True when the character at contentIndex is a newline or tab, or when its style is typed
		// image or text.
		char c = doc.getCharAt(contentIndex);
		JSONObject format = doc.getFormatAt(contentIndex);

		String type = "";
		if(format != null){
			type = (format.optString("type") != null )? format.optString("type") : "";
		}
		return ( c == '\n') || ( c == '\t') || ( "image".equals(type)) || ( "text".equals(type));
	}

	/**
	 * Joins each element's JSON text with commas inside brackets and no spaces, so the result
	 * parses back with new JSONArray. An empty list gives "[]", and a null element is written as
	 * "null".
	 */
	public static String convertLiToString(LinkedList li){

		Iterator i = li.iterator(); 
		if (!i.hasNext())
			return new StringBuilder("[]").toString();

		StringBuilder sb = new StringBuilder();
		sb.append('[');
		for (;;) {
			JSONObject e = (JSONObject) i.next();
			sb.append(e);
			if (!i.hasNext())
				return sb.append(']').toString();
			sb.append(',');
		}

	}

	public static LinkedList convertJSONArrayToList(JSONArray jsArr){
		int len = jsArr.length();
		LinkedList li = new LinkedList();

		for (int i = 0; i < len; i++){
			// optJSONObject yields null for entries that are not objects, so the list keeps the
			// array's length with null in those slots.
			li.add(jsArr.optJSONObject(i));
		}
		return li;
	}

	/***
	 * 
	 * 
	 * @param doc Doc Object
	 * 
	 * @return the document content as a JSONObject
	 */
	public static JSONObject docToFileObj(Doc doc) {
		// On any exception, the fields put so far are returned and the failure is only logged.
		JSONObject contentObj = new JSONObject();

		try{
			contentObj.put("content", doc.getContentString());
			// Sections are written as an empty array here, unlike updateFileContent.
			contentObj.put("sections", new JSONArray());
			contentObj.put("defaults", doc.getFileDefaults());
			contentObj.put("ver", doc.version);
			contentObj.put("rev", doc.revision);
			contentObj.put("ops", doc.ops);

			//collect the style objects into a JSONArray
			JSONArray styleArray = new JSONArray();
			for(int i = 0 ; i<doc.getStyleFormatLength() ; i++){
				styleArray.put(doc.getFormatAt(i));
			}
			contentObj.put("styles",styleArray);
		}
		catch(Exception e){
			LOGGER.log(Level.WARNING, "Exception in docToFileObj" ,e );
		}

		return contentObj;
	}

	/**
	 * Fills jsonObj in place and returns the same object. Styles, base styles and sections go
	 * through convertLiToString and are parsed back into JSONArrays.
	 */
	public JSONObject updateFileContent(JSONObject jsonObj, Doc doc)throws Exception {

		jsonObj.put("content",doc.contentString);
		jsonObj.put("defaults",doc.defaults);

		String stylesArrStr = convertLiToString(doc.styles);	
		JSONArray styleArray = new JSONArray(stylesArrStr);
		jsonObj.put("styles",styleArray);

		jsonObj.put("rev",doc.revision);
		jsonObj.put("ops",doc.ops);
		jsonObj.put("ver",doc.version);
		jsonObj.put("sync_version",doc.lastSyncVersion.version);
		jsonObj.put("sync_revision",doc.lastSyncVersion.revision);
		jsonObj.put("VERSIONS_INFO",doc.getVersionDeltas());

		JSONObject baseVersionInfo=new JSONObject();
		baseVersionInfo.put("content",doc.getBaseContent());
		String stylesArrStr1 = convertLiToString(doc.getBaseStyles());		
		baseVersionInfo.put("styles",new JSONArray(stylesArrStr1));
		baseVersionInfo.put("base_version", doc.getBaseVersion());

		jsonObj.put("base_versioninfo", baseVersionInfo);

		String sectionArrStr1 = convertLiToString(doc.sections);
		jsonObj.put("sections", new JSONArray(sectionArrStr1));
		return jsonObj;
	}

	/**
	 * Copies every map entry into jsobj, overwriting existing keys; keys must be Strings or the
	 * cast fails.
	 */
	public JSONObject accumulateToExisiting(JSONObject jsobj,Map revMap)throws Exception{

		Iterator itr=revMap.entrySet().iterator();  
		while(itr.hasNext()){  
			Map.Entry pairs=(Map.Entry)itr.next();  
			jsobj.put((String)pairs.getKey(),pairs.getValue());
		}

		return jsobj;
	}

	/**
	 * doc.ops is keyed by version as a string. revMap is merged into that version's object, which
	 * is created if missing. When ops is null, a new object is made holding only this version.
	 * Exceptions are logged and swallowed.
	 */
	public void updateOPS(long version,Map revMap,Doc doc){
		JSONObject opsObj;
		try{
			if(doc.ops!=null){
				if(doc.ops.optJSONObject(""+version)==null){
					JSONObject jsobj = new JSONObject();
					doc.ops.put(""+version, jsobj);
				}
				opsObj = doc.ops.optJSONObject(""+version);
				accumulateToExisiting(opsObj,revMap);

			}else{
				opsObj = new JSONObject();
				opsObj.put(Long.valueOf(version).toString(),new JSONObject(revMap));
				doc.ops = opsObj;
			}
		}catch(Exception e){
			LOGGER.info("EXCEPTION IN UPDATING OPS IN DOC OPS"+e);
		}

	}


	public String getMemoryUpdatedDocumentContent() throws Exception{

		String docId = ZWEditor.getInstance().getCurrentDocInfo().getResourceId();
		Log.d("DOCUMENTUTIL", "GETTING MEMORY UPDATED DOCUMENT CONTENT STARTED FOR "+docId);
		// Recent revisions are folded into the Doc first, so the serialized ops, version and
		// revision are current.
		updateRecentVersionOpsInDocObj();


		DocOpUtil docOpUtil = new DocOpUtil();

		JSONObject fileContentObj = new JSONObject();

		fileContentObj = docOpUtil.updateFileContent(fileContentObj, DocUtil.getDoc());

		Log.d("DOCUMENTUTIL", "GETTING MEMORY UPDATED DOCUMENT CONTENT COMPLETED FOR "+docId);

		return fileContentObj.toString();
	}

	/**
	 * Merges recent revision maps into doc.ops and advances doc.version and doc.revision. A
	 * version is skipped when it is older than the saved one, or equal to it with the saved
	 * revision already at MAX_REVISION. With saved 7/3, version 6 is skipped and 7 is processed.
	 */
	public void updateRecentVersionOpsInDocObj() throws Exception{
		LOGGER.info("DOCID =  UPDATING OPS FROM RECENT VERSIONS TO DOC OBJ STARTED");
		Doc doc = DocUtil.getDoc();
		Map verMap =  DocUtil.getDocument().getRecentRevisions();

		Version savedVer = new Version(doc.version,doc.revision);

		Iterator itr = verMap.entrySet().iterator();
		LOGGER.info(" LAST FILESTORE VERSION:"+savedVer+" MEMORY VERSION:"+DocUtil.getDocument().currentVersion);

		long version;
		while(itr.hasNext()){
			Map.Entry versionPairs = (Map.Entry)itr.next(); 
			version = Long.parseLong((String)versionPairs.getKey());


			if(version < savedVer.version || (version == savedVer.version && savedVer.revision == Version.MAX_REVISION))
				continue;

			Map revisionsMap = (LinkedHashMap)versionPairs.getValue();

			if(revisionsMap != null){

				Map.Entry pair;
				int revision = 0;
				Iterator itr1 = revisionsMap.entrySet().iterator();
				while(itr1.hasNext()) {
					pair = (Map.Entry)itr1.next();
					// The last key in the map's iteration order becomes the revision, and an empty
					// map leaves it at 0.
					revision = Integer.parseInt((String)pair.getKey());
				}

				updateOPS(version, revisionsMap, doc);

				doc.version = version;
				doc.revision = revision;

				String versionStr = new Version(version,revision).toFilePathString();

				// Each version/revision path gets a delta entry with its creation time only once.
				if(doc.versionDeltas.has(versionStr))
					continue;

				JSONObject versionInfo = new JSONObject();
				Date date = new Date(System.currentTimeMillis());
				versionInfo.put("CREATED_TIME", new SimpleDateFormat("EEEE, MMM d, yyyy hh:mm:ss a").format(date));

				doc.updateVersionDeltas(versionStr, versionInfo);
			}
		}

	}

	/**
	 * Applies each recent revision op after the saved version and revision to the temporary Doc
	 * through DocOpBuilder.applyTo. It then copies the temporary Doc's content and style list into
	 * the main Doc. The temporary Doc's own version and revision are not advanced here.
	 */
	public static void applyRecentVersionOpsInTempDocObj() throws Exception{

		LOGGER.info("DOCID =  UPDATING OPS FROM RECENT VERSIONS TO DOC OBJ STARTED");

		Doc doc = DocUtil.getTempDoc();

		Map verMap =  DocUtil.getDocument().getRecentRevisions();

		Version savedMaxVer = new Version(doc.version,doc.revision);

		Iterator itr = verMap.entrySet().iterator();
		LOGGER.info(" LAST MAX VERSION:"+savedMaxVer+" MEMORY VERSION:"+DocUtil.getDocument().currentVersion);

		long version;
		while(itr.hasNext()){
			Map.Entry versionPairs = (Map.Entry)itr.next(); 
			version = Long.parseLong((String)versionPairs.getKey());

			if(version < savedMaxVer.version || (version == savedMaxVer.version && savedMaxVer.revision == Version.MAX_REVISION))
				continue;

			Map revisionsMap = (LinkedHashMap)versionPairs.getValue();

			if(revisionsMap != null){

				Map.Entry pair;
				Iterator itr1 = revisionsMap.entrySet().iterator();
				while(itr1.hasNext()) {
					pair = (Map.Entry)itr1.next();
					// Within the saved version, revisions up to the saved one are already applied
					// and are skipped.
					if(version == savedMaxVer.version && Integer.parseInt((String)pair.getKey()) <= savedMaxVer.revision)
						continue;

					// Each revision entry is a JSONObject whose "op" value holds the DocOpBuffer
					// object itself.
					DocOpBuffer buffer = (DocOpBuffer) ((JSONObject)pair.getValue()).opt("op");
					DocOpBuilder.applyTo(doc,buffer);
				}
			}
		}

		// Fresh builder and list copies, so later edits to the temporary Doc's containers do not
		// change the main Doc's.
		DocUtil.getDoc().setContentString(new StringBuilder(DocUtil.getTempDoc().contentString));
		DocUtil.getDoc().setFormatArray(new LinkedList(DocUtil.getTempDoc().styles));
	}

}
