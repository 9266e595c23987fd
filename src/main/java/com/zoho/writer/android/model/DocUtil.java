package com.zoho.writer.android.model;

import android.util.Log;
import android.widget.EditText;

import com.zoho.writer.android.adapter.EditTextInputConnection;
import com.zoho.writer.android.constant.Constants;
import com.zoho.writer.android.util.AndroidGlobalVariables;
import com.zoho.writer.android.util.CommonUtils;
import com.zoho.writer.android.util.EditorUtil;
import com.zoho.writer.android.util.ExecCmd;
import com.zoho.writer.android.util.GeneralUtils;
import com.zoho.writer.android.util.RenderUtil;
import com.zoho.writer.android.util.SnapshotManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DocUtil {

    public static String zuid="0";

    public static void initVariables() {
        AndroidGlobalVariables.setAbsoluteIdxCurrentEditText(0);
        AndroidGlobalVariables.setCurrentEditText(null);
        AndroidGlobalVariables.setCursorStart(0);
        AndroidGlobalVariables.setCursorend(0);
        EditTextInputConnection.composeData.clear();
        AndroidGlobalVariables.setCurrentSessionId(String.valueOf(System.currentTimeMillis()));

        try {
            AndroidGlobalVariables.currentDocInfo.version=getDocument().currentVersion.version;
            AndroidGlobalVariables.currentDocInfo.revision=getDocument().currentVersion.revision;
        } catch(Exception ex) {
            Log.e("INIT VARIABLES ERROR", "EXCPETION",ex);
        }

        SnapshotManager.snapShotReInit();
        RenderUtil.clearRenderData();
        Op.resetOpsBufferCount();
    }
    /**
     * Sets the doc of the current document.
     * @param doc
     * @throws Exception
     */
    public static void setDoc(Doc doc) throws Exception {
        String docId = AndroidGlobalVariables.getDocumentId();
        Document document = DocumentCollections.getDocument(docId);
        document.setDoc(doc);
    }

    /**
     * Returns the doc of the current document.
     * @return Doc doc
     * @throws Exception
     */
    public static Doc getDoc() throws Exception {
        String docId = AndroidGlobalVariables.getDocumentId();
        Document document = DocumentCollections.getDocument(docId);
        return document.getDoc();
    }

    /**
     * Returns the temporary doc of the current document.
     * @return Doc doc
     * @throws Exception
     */
    public static Doc getTempDoc() throws Exception {
        String docId = AndroidGlobalVariables.getDocumentId();
        Document document = DocumentCollections.getDocument(docId);
        return document.getTempDoc();
    }

    public static Document getDocument() throws Exception {
        String docId = AndroidGlobalVariables.getDocumentId();
        return DocumentCollections.getDocument(docId);
    }

    public static StringBuilder getContentString() throws Exception {
        String docId = AndroidGlobalVariables.getDocumentId();
        Document document = DocumentCollections.getDocument(docId);
        return document.getDoc().getContentString();
    }

    public static LinkedList getStyleArray() throws Exception {
        String docId = AndroidGlobalVariables.getDocumentId();
        Document document = DocumentCollections.getDocument(docId);
        return document.getDoc().getFormatArray();
    }

    public static JSONObject getBodyFormat() throws Exception {
        return getDefaults();
    }

    public static JSONObject getDefaults() throws Exception {
        String docId = AndroidGlobalVariables.getDocumentId();
        Document document = DocumentCollections.getDocument(docId);
        return document.getDoc().getFileDefaults();
    }

    /**
     * Returns the start and end of the word around the cursor.
     * @return JSONObject
     */
    public static JSONObject getCurrentWordObj() {
        JSONObject word = new JSONObject();
        int curPos = AndroidGlobalVariables.getCursorStart();
        try {
            word.put("start", curPos);
            word.put("end", AndroidGlobalVariables.getCursorEnd());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        try {
            int prvSpPos = findPreviousIndexOf(" |\n", curPos - 1, null);
            int nxtSpPos = findNextIndexOf(" |\n", prvSpPos + 1, null);
            word.put("start", prvSpPos);
            word.put("end", nxtSpPos);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return word;
    }


    /**
     * Returns word at cursor position.
     * @return String
     */
    public static String getCurrentWord() {
        String word = "";
        int curPos = AndroidGlobalVariables.getCursorStart();
        try {
            int prvSpPos = findPreviousIndexOf(" |\n", curPos, null);
            int nxtSpPos = findNextIndexOf(" |\n", prvSpPos + 1, null);
            for (int idx = prvSpPos; idx <= nxtSpPos; idx++) {
                word += getCharAt(idx);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return word.replaceAll("[^a-zA-Z]+", "");
    }

    public static JSONObject getElementsByType(String type) {
        JSONObject fldObject = new JSONObject();
        try {
            LinkedList styles = getStyleArray();
            for (int idx = 0; idx < styles.size(); idx++) {
                if (type.equals("bookmark")) {
                    JSONObject fmt = (JSONObject) styles.get(idx);
                    if (fmt != null && fmt.has("type")) {
                        if (fmt.getString("type").equals("bookmark")) {
                            fldObject.put(fmt.getString("id"), fmt.getString("name"));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fldObject;
    }

    public static int getListId() throws Exception {
        int id = 0;
        JSONObject listFormat = getDefaults().optJSONObject("listFormat");
        if (listFormat != null) {
            for (Iterator<String> it = listFormat.keys(); it.hasNext(); ) {
                String key = it.next();
                if (!"type".equals(key)) {
                    if (Integer.parseInt(key) > id) {
                        id = Integer.parseInt(key);
                    }
                }
            }
        }
        return (id + 1);
    }

    public static String getContent(int start, int end) {
        String content = null;
        try {
            content = getContentString().substring(start, end);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    public static String getStringAt(int index) {
        String s = null;
        try {
            StringBuilder content = getContentString();
            s = "" + content.charAt(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    public static char getCharAt(int index) {
        char s = 0;
        try {
            s = getContentString().charAt(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    public static JSONObject getFormatAt(int index) {
        JSONObject fmt = new JSONObject();

        try {
            LinkedList styles=getStyleArray();
            if(styles==null){
                fmt=null;
            }else{
                fmt=(JSONObject)styles.get(index);
            }
        } catch(Exception e){
            e.printStackTrace();
        }
        return fmt;
    }

    public static int getDocumentLength() {
        int idx = 0;
        try {
            idx = getContentString().length();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return idx;
    }

    public static int getSectionStart(int offset) {
        int idx=0;
        try {
            idx =getContentString().lastIndexOf("\u0003", offset - 1);
        } catch(Exception e){
            e.printStackTrace();
        }
        if (idx < 0) {
            idx = 0;
        }
        return idx;
    }

    public static boolean isTextStyle(String key) {
        return (" " + "ff fw cls mm_fld cs fv fs size fgc bgc  td sp va bid ts_null heading" + " ").indexOf(" " + key.toLowerCase() + " ") != -1;
    }

    /**
     * Returns type of the format at specified index.
     * @param index
     * @return String
     */
    public static String getTypeAt(int index) {
        JSONObject format = getFormatAt(index);
        String type = "text";
        if (format != null) {
            type = format.optString("type", "text");
        }
        return type;
    }

    public static JSONObject getComputedStyle(int idx) {
        String type = getTypeAt(idx);

        while (idx >= 0) {
            while ((getFormatAt(idx) == null) || CommonUtils.styleObjEmptyCheck(getFormatAt(idx))) {
                if (idx > 0) {
                    idx--;
                } else {
                    break;
                }
            }
            if (type.equals(getTypeAt(idx))) {
                break;
            }
            idx--;
        }
        return idx >= 0 ? getFormatAt(idx) : null;
    }
    public static int getSectionEnd(int offset) {
        int sidx = offset;
        StringBuilder content = null;
        try {

            content = getContentString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (content.charAt(offset) != '\u0003') {
            sidx = getSectionStart(offset);
        }
        int eidx = content.indexOf("\u0003", sidx + 1);
        if (eidx < 0) {
            eidx = getDocumentLength();
        }
        return eidx;
    }

    public static String getPrintString(String s) {
        s = s.replaceAll("\n", "#").replaceAll("\r", "-").replaceAll("\u0010", "<").replaceAll("\u0012", "R")
                .replaceAll("\u001c", "C").replaceAll("\u0011", ">");
        return s;
    }

    public static int getTableStart(int strindex) throws Exception {
        StringBuilder content = null;
        try {
            content = getContentString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        int secStart = getSectionStart(strindex);

        char chr = content.charAt(strindex);
        if (chr != '\u0010') {
            int i;
            for (i = strindex - 1; i > secStart; i--) {
                char chr1 = content.charAt(i);
                if (chr1 == '\u0011') {
                    // Skip the nested table
                    i = findPreviousIndexOf("\u0010", i, null) - 1;
                    continue;
                }

                if (chr1 == '\u0010') {
                    break;
                }

            }
            strindex = i;
        }

        return strindex;
    }

    public static int getTableEnd(int strindex) {
        int secEnd = getSectionEnd(strindex);
        StringBuilder content = null;
        try {
            content = getContentString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        int tableStart = 0;
        int i = strindex;
        while (i >= 0  && i < secEnd) {
            char code = content.charAt(i);

            if (i > strindex && code == '\u0010') {
                tableStart++;
            } else if (code == '\u0011') {
                if (tableStart > 0) {
                    tableStart--;
                } else if (tableStart == 0) {
                    return i + 1;
                }
            }
            i++;
        }
        return i;
    }

    /**
     * Returns the row start for the specified index.
     *
     * @param idx
     * @return int
     */

    public static int getRowStart(int idx) {
        int secStart = getSectionStart(idx);
        int i = idx;
        int tableStart = 0;
        while (i > secStart) {
            char code = getCharAt(i);

            if (i < idx && code == '\u0011') {
                tableStart++;
            }
            else if (i < idx && code == '\u0012' && tableStart == 0) {
                return i;
            }
            else if (code == '\u0010' && tableStart > 0) {
                tableStart--;
            }

            i--;
        }

        return idx;

    }

    /**
     * Returns the cell start for the specified index.
     *
     * @param idx
     * @return int
     */
    public static int getCellStart(int idx) {
        int secStart = getSectionStart(idx);
        int i = idx;
        int tableStart = 0;
        while (i > secStart) {
            char code = getCharAt(i);

            if (i < idx && code == '\u0011') {
                tableStart++;
            }
            else if (i < idx && code == '\u001c' && tableStart == 0) {
                return i;
            }
            else if (code == '\u0010' && tableStart > 0) {
                tableStart--;
            }

            i--;
        }

        return idx;

    }


    /**
     * Returns the cell end for the specified index.
     *
     * @param strindex
     * @return int
     */

    public static int getCellEnd(int strindex) {
        int secEnd = getSectionEnd(strindex);
        int tableStart = 0;
        int i = strindex;
        while (i >= 0  && i < secEnd) {
            char code = getCharAt(i);

            if (i > strindex && code == '\u0010') {
                tableStart++;
            }
            else if (code == '\u0011') {
                if (tableStart > 0) {
                    tableStart--;
                }
                else if (tableStart == 0) {
                    return i;
                }
            }
            else if (i == strindex || (code != '\u001c' && code != '\u0012' || tableStart != 0)) {}
            else { return i; }
            i++;
        }

        return strindex;
    }


    /**
     * Returns the row end for the specified index.
     *
     * @param strindex
     * @return int
     */
    public static int getRowEnd(int strindex) {
        int secEnd = getSectionEnd(strindex);
        int tableStart = 0;
        int i = strindex;
        while (i >= 0  && i < secEnd) {
            char code = getCharAt(i);

            if (i > strindex && code == '\u0010') {
                tableStart++;
            }
            else if (code == '\u0011') {
                if (tableStart > 0) {
                    tableStart--;
                }
                else if (tableStart == 0) {
                    return i;
                }
            }
            else if (code == '\u0012' && tableStart == 0) { return i; }
            i++;
        }

        return strindex;
    }

    public static JSONObject getChildComments(String parentId) {
        JSONObject childs = new JSONObject();
        try {
            JSONObject comments = getSection("comment", null);
            for (Iterator<String> keys= comments.keys(); keys.hasNext();){
                String keyName = keys.next();
                if (parentId
                        .equals(getFormatAt(comments.getJSONObject(keyName).getInt("start"))
                                .opt("parentId"))) {
                    childs.put(keyName, comments.getJSONObject(keyName));
                }
            }
        } catch (Exception e) {
            Log.v("IN CHILD COMMENTS", e.toString());
        }
        return childs;
    }
    public static boolean isCurrentParaEmpty(){
        Boolean isEmpty=false;
        int cursorStart=AndroidGlobalVariables.getCursorStart();
        int paraEnd=DocUtil.getParaEnd(cursorStart)-1;
        if (cursorStart==paraEnd){
            cursorStart=cursorStart-1;
        }
        int paraStart=DocUtil.getParaStart(cursorStart);
        if((paraEnd-paraStart)<=0){
            isEmpty=true;
        }
        return isEmpty;
    }
    public static JSONObject getSection(String type, String id) {
        JSONObject section = new JSONObject();
        try {
            int sidx = findNextIndexOf("\u0003", 0, null);
            int docLen = getDocumentLength();

            while (sidx < docLen && sidx >= 0) {
                JSONObject format = getFormatAt(sidx);
                String subType = format.optString("st"), sectionId = format.optString("sid");
                int eidx = findNextIndexOf("\u0003", sidx + 1, null);
                if (eidx < 0) {
                    eidx = docLen;
                }

                JSONObject sec = new JSONObject();
                if (subType.equals(type) && (id == null || id.equals(sectionId))) {
                    sec.put("start", sidx);
                    sec.put("end", eidx);
                    sec.put("content", getContent(sidx + 1, eidx));

                    if (type.equals("comment")){
                        if (format.optString("cType").equals("child")) {
                            sec.put("cType","child");
                            sec.put("parentid",format.optString("parentid"));
                        }
                    }
                    section.put("" + sectionId, sec);
                }

                if (id != null && id.equals(sectionId)) {
                    break;
                }
                sidx = findNextIndexOf("\u0003", sidx + 1, null);
            }
        } catch (Exception e) {
            Log.v("EXCEPTION::", "Get Section" + e);
        }

        return section;
    }


    public static JSONObject getRangeObject(int index, String rangeType) {
        JSONObject rangeObj = new JSONObject();
        try {
            StringBuilder content = getContentString();
            while(index >= 0) {
                if (content.charAt(index) == '\u000e') {
                    rangeObj = new JSONObject();
                    String type = getFormatAt(index).optString("type", null);
                    if (rangeType == null || rangeType.equals(type)) {
                        rangeObj.put("rangeStart", index);
                        rangeObj.put("type", type);
                        rangeObj.put("rangeEnd", getRangeEnd(index));
                        break;
                    }
                }

                // Move back to the previous range start, stopping when there is none before index
                int searchIdx = findPreviousIndexOf("\u000e", index - 1, null);
                if(index <= searchIdx) {
                    index = -1;
                } else {
                    index = findPreviousIndexOf("\u000e", index - 1, null);
                }

            }
        } catch (Exception e) {
            Log.e("Exception", "getRangeObject", e);
        }
        return rangeObj;
    }


    public static int getRangeStart(int index) {
        StringBuilder content = null;
        LinkedList styles = null;
        try {
            content = getContentString();
            styles = getStyleArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
        JSONObject format = (JSONObject) styles.get(index);
        if (format != null && format.length() != 0) {
            int sectionStart = getSectionStart(index);
            try {
                String id = format.getString("id");
                while (content.charAt(index) != '\u000e' || !format.getString("id").equals(id)) {
                    index = findPreviousIndexOf("\u000e", index - 1, null);
                    if (index < 0 || index <= sectionStart) {
                        break;
                    }
                    format = (JSONObject) styles.get(index);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return index;
    }

    public static int getRangeEnd(int index) {
        StringBuilder content = null;
        LinkedList styles = null;
        try {
            content = getContentString();
            styles = getStyleArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
        JSONObject format = (JSONObject) styles.get(index);
        if (format != null && format.length() != 0) {
            int sectionEnd = getSectionEnd(index);
            try {
                String id = format.getString("id");
                while (content.charAt(index) != '\u000f' || !format.getString("id").equals(id)) {
                    index = findNextIndexOf("\u000f", index + 1, content);
                    if (index < 0 || index >= sectionEnd) {
                        break;
                    }
                    format = (JSONObject) styles.get(index);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return index;
    }

    public static int getElementStart(String type, String finder) {
        StringBuilder content = null;
        LinkedList styles = null;
        try {
            content = getContentString();
            styles = getStyleArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
        int sid = -1, idx;
        if ("bookmark".equals(type)) {
            idx = content.indexOf("\u000e");
            int secStart=content.indexOf("\u0003", 1);
            if(secStart==-1){
                secStart=content.length();
            }
            while (idx > -1 && idx < secStart) {
                try {
                    JSONObject startIdxFormat = (JSONObject) styles.get(idx);
                    if (startIdxFormat != null && startIdxFormat.getString("type").equals(type)) {
                        if (finder.equals(startIdxFormat.getString("id")) || finder.equals(startIdxFormat.getString("name"))) {
                            sid = idx;
                            break;
                        }
                    }
                    idx = findNextIndexOf("\u000e", sid != -1 ? 0 : idx + 1, content);
                } catch (Exception e) {
                    e.printStackTrace();
                    return sid;
                }
            }
        }
        return sid;
    }
    public static ArrayList getParas(int start,int end){
        ArrayList paraList=new ArrayList();
        int paraStart=DocUtil.getParaStart(start),paraEnd=DocUtil.getParaEnd(end);
        while(paraStart<paraEnd){
            Integer[] paraArray=new Integer[2];
            int curParaEnd=DocUtil.getParaEnd(paraStart);
            paraArray[0]=paraStart;
            paraArray[1]=curParaEnd;
            paraList.add(paraArray);
            paraStart=curParaEnd;

        }
        return paraList;
    }

    public static int getParaStart(int index) {
        int sectionStart = getSectionStart(index);
        int paraStart = 0;
        try {
            StringBuilder content = getContentString();
            paraStart = findPreviousIndexOf(Constants.PARASTART, index, content);
            if (paraStart == 0 && !content.substring(0, 1).matches(Constants.PARASTART)) return 0; // no mark before: the document's first paragraph
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (paraStart < 0) {
            paraStart = sectionStart;
        }
        return paraStart + 1;
    }

    public static int getParaEnd(int fromIndex) {
        int sectionEnd = getSectionEnd(fromIndex);
        int paraEnd = 0;
        try {
            getContentString();
            paraEnd = findNextIndexOf(Constants.PARAEND, fromIndex, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (paraEnd == -1) {
            paraEnd = sectionEnd;
        } else {
            paraEnd = paraEnd + 1;
        }
        return paraEnd;
    }

    public static int occurrenceOfString(String toFind, int whichOccurrence, StringBuilder content)
            throws Exception {
        if (content == null) {
            content = DocUtil.getContentString();
        }
        Pattern pattern = Pattern.compile(toFind);
        Matcher matcher = null;
        try {
            matcher = pattern.matcher(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int count = 0;
        while (matcher.find()) {
            if (++count == whichOccurrence) {
                return matcher.start();
            }
        }
        return -1;
    }

    public static int findPreviousIndexOf(String toFind, int fromIndex, StringBuilder content)
            throws Exception {
        if (content == null) {
            content = DocUtil.getContentString();
        }
        Pattern pattern = Pattern.compile(toFind);
        Matcher matcher = null;
        try {
            matcher = pattern.matcher(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int lastInd = 0;
        while (matcher.find()) {
            int lastIndex = matcher.start();
            if (lastIndex > fromIndex) {
                break;
            }
            lastInd = lastIndex;
        }
        return lastInd;
    }

    public static int findNextIndexOf(String ch, int startIndex, StringBuilder content)
            throws Exception {
        int i = -1;
        if (content == null) {
            content = DocUtil.getContentString();
        }
        if (content.length() > startIndex) {
            Pattern pattern = Pattern.compile(ch);
            Matcher m = pattern.matcher(content);
            if (m.find(startIndex < 0 ? 0 : startIndex)) {
                i = m.start();
            }
        }
        return i;
    }

    public static String[] getKeys(JSONObject format) {
        ArrayList<String> keyArr=new ArrayList<String>();
        for (Iterator<String> keynames = format.keys();keynames.hasNext();) {
            keyArr.add(keynames.next());
        }
        String[] keys = new String[keyArr.size()];
        return keyArr.toArray(keys);
    }

    public static JSONObject getTextStyle(int index) throws Exception {
        JSONObject retForm = new JSONObject();
        JSONObject format = null;
        String type, cls;
        for (int i = index; i >= 0; i--) {
            format = getFormatAt(i);
            if (format != null) {
                type = format.optString("type");
                if ("section".equals(type)) {
                    break;
                }
                else if ("paragraph".equals(type)) {

                    if (format.has("ts")) {
                        retForm = CommonUtils.cloneJsonObject(format.optJSONObject("ts"));
                        retForm.put("type", "text");
                    }
                    else if ("hd".equals(type)){ retForm.put("type", "text"); }
                    else { retForm.put("type", "text"); }
                    break;
                }
                else if ("text".equals(type) && !"tab".equals(format.optString("st"))&& !"endnote".equals(format.optString("cls")) && !"footnote".equals(format.optString("cls")) )
                    {
                    retForm = CommonUtils.cloneJsonObject(format);
                    cls = retForm.optString("cls");
                    if (cls.indexOf("link") != -1 || cls.indexOf("comment") != -1) {
                        if (getCharAt(index) == '\u000f' ) {
                            retForm.remove("cls");
                        }
                    }
                    else if (cls.indexOf("auto") != -1 || cls.indexOf("mergeField") != -1) {
                        retForm.remove("cls");
                    }
                    retForm.remove("mm_fld");
                    retForm.remove("sp");
                    break;
                }
            }
        }
        return retForm;
    }

    public static JSONObject getParaStyle(int index) throws Exception {
        int prevParaIndex = findNextIndexOf("\n", index, null);
        JSONObject jo = CommonUtils.cloneJsonObject(getFormatAt(prevParaIndex));
        String hType = jo.optString("hd", "0");
        if (Integer.parseInt(hType) > 0) {
            Log.v("getParaStyle", "update style keys");
        }
        else {
            JSONObject textStyle = getTextStyle(index - 1);
            textStyle.remove("type");
            jo.put("ts", textStyle);
        }
        return jo;
    }

    public static void removeHeaders(int index) throws Exception {
        int prevParaIndex = findNextIndexOf("\n", index, null);
        JSONObject js = getFormatAt(prevParaIndex);
        String hType = js.optString("hd", "0");
        if (Integer.parseInt(hType) > 0) {
            js.remove("hd");
            js.remove("ps_type");
            js.remove("ls_data");
            js.remove("ts");
        }
    }

    public static Hashtable<String, Hashtable<String, Integer>> extractRangeStartsAndEndsWithinRange(
            int start, int end) {
        Hashtable<String, Hashtable<String, Integer>> rangeStartAndEnds = new Hashtable<String, Hashtable<String, Integer>>();
        Hashtable<String, Integer> rangeStarts = new Hashtable<String, Integer>();
        Hashtable<String, Integer> rangeEnds = new Hashtable<String, Integer>();
        rangeStartAndEnds.put("rangestarts", rangeStarts);
        rangeStartAndEnds.put("rangeends", rangeEnds);
        for (int i = start; i < end; i++) {
            char ch = getCharAt(i);
            JSONObject fmt = getFormatAt(i);
            if (ch == '\u000e') { try { rangeStarts.put(fmt.getString("id"), i); } catch (Exception ex) { ex.printStackTrace(); } }
            if (ch == '\u000f') { try { rangeEnds.put(fmt.getString("id"), i); } catch (Exception ex) { ex.printStackTrace(); } }
        }
        return rangeStartAndEnds;
    }

    public static String deleteContent(int startIndex, int endIndex) {
        String toDelStr = null;
        if (startIndex == endIndex) { toDelStr = ""; }
        else {
            if (endIndex < startIndex) {
                int temp = endIndex;
                endIndex = startIndex;
                startIndex = temp;
            }
            int secEnd = getSectionEnd(startIndex);
            if (secEnd == endIndex) {
                endIndex = endIndex - 1;
                AndroidGlobalVariables.setCursorend(endIndex);
                EditText et = AndroidGlobalVariables.getCurrentEditText();
                et.getText().append('\n');
                AndroidGlobalVariables.setCursorStart(startIndex);
                AndroidGlobalVariables.setCursorend(endIndex);
            }
            try { toDelStr = getContentString().substring(startIndex, endIndex);
                Hashtable<String, Hashtable<String, Integer>> rangeStartsAndEnds = extractRangeStartsAndEndsWithinRange(startIndex, endIndex);
                Hashtable<String, Integer> rangeStarts = rangeStartsAndEnds.get("rangestarts");
                Hashtable<String, Integer> rangeEnds = rangeStartsAndEnds.get("rangeends");
                // Ranges lying fully inside the selection are deleted with it
                for (String id : new ArrayList<String>(rangeStarts.keySet())) { if (rangeEnds.containsKey(id)) { rangeStarts.remove(id); rangeEnds.remove(id); } }
                ArrayList<Integer> indexesToSkip = new ArrayList( rangeStarts.values() );
                indexesToSkip.addAll(rangeEnds.values());
                toDelStr = constructDeleteMsg(startIndex, endIndex, indexesToSkip);
            } catch (Exception e) { e.printStackTrace(); }
        }
        return toDelStr;
    }

    public static String deleteSelectedContents() {
        int startIndex = AndroidGlobalVariables.getCursorStart();
        int endIndex = AndroidGlobalVariables.getCursorEnd();
        return deleteContent(startIndex, endIndex);
    }

    public static String constructDeleteMsg(int startIdx, int endIdx, ArrayList indexesToSkip) throws Exception {
        Integer[] sortedIdx = Arrays.copyOf(indexesToSkip.toArray(), indexesToSkip.size(), Integer[].class);
        Arrays.sort(sortedIdx);
        String str = "[{'r':'" + startIdx + "'}", delStr = "", cont=null;
        int lastIdx = startIdx;
        cont = getContentString().substring(startIdx, endIdx);
        for (int i = 0; i < sortedIdx.length; i++) {
            int idxToSkip = sortedIdx[i];
            delStr = cont.substring(lastIdx - startIdx, idxToSkip - startIdx);
            if (delStr.length() != 0) {
                delStr = GeneralUtils.escapeStr(delStr);
                str += ",{'ds':'" + delStr + "'}";
            }
            str += ",{'r':1}";
            lastIdx = idxToSkip + 1;
        }
        if (lastIdx < endIdx) {
            delStr = GeneralUtils.escapeStr(cont.substring(lastIdx - startIdx, endIdx - startIdx));
            str += ",{'ds':'" + delStr + "'}";
        }
        str += "]";
        return str;

    }

    public static void generateDsForSelection() throws Exception {
        int start = AndroidGlobalVariables.getCursorStart();
        int end = AndroidGlobalVariables.getCursorEnd();
        if (start != end) {
            String dsOp = DocUtil.deleteContent(start, end);
            JSONArray clientMsg = new JSONArray(dsOp);
            Op.fillCursorPos(start, start);
            Op.processMessage(clientMsg);
        }
    }
    public static void handleDelete(int paraEnd, int cursorStart)throws Exception{
        JSONObject prevParaFmt=CommonUtils.cloneJsonObject(getFormatAt(cursorStart-1));
        prevParaFmt.put("ps_null", true);
        prevParaFmt.put("ts_null",true);
        JSONArray clientMsg =  DocOpUtil.getDocOpArray(paraEnd,paraEnd+1,prevParaFmt);
        Op.processMessage(clientMsg);
    }
    public static boolean listDeletionHandling(int position) throws Exception {
        boolean handled=false;
        boolean removeStyle = validateDelete(position - 1);
        boolean prevCharPara = false;
        if (getCharAt(position - 1) == '\n') {
            prevCharPara = true;
        }
        if (removeStyle || prevCharPara) {
            float indent;
            String ml = getParaStyle(position).optString("ml", null);
            if (ml != null) {
                indent = Float.parseFloat(ml.substring(0, ml.length() - 2));
            } else {
                indent = 0;
            }
            if (indent != 0) { ExecCmd.exec("outdent", null);handled=true; }
            else if (!prevCharPara) { handled=true; }
            else     {
                handleDelete(getParaEnd(position)-1,position);
                String toDelStr = DocUtil.deleteContent(position - 1, position);
                AndroidGlobalVariables.setCursorStart(position - 1);
                AndroidGlobalVariables.setCursorend(position - 1);
                ExecCmd.exec("delete",toDelStr);handled=true; }
        }
        return handled;
    }
    public static boolean deleteText(int position) {
        try {
            Log.v("DocUtil deleteText",  " EVENT : DELETE");
            String toDelStr = null;
            if(EditorUtil.isCursorCollapsed()){
               if(listDeletionHandling(position)){EditTextInputConnection.composeData.clear();return true;}
               boolean bool=validateDelete(position - 1);
               if (bool){return true;}
               toDelStr = DocUtil.deleteContent(position - 1, position);
               AndroidGlobalVariables.setCursorStart(position - 1);
                AndroidGlobalVariables.setCursorend(position - 1);
            }else{
                boolean bool=validateDelete(position);
                toDelStr = DocUtil.deleteContent(bool?(position +1):position, AndroidGlobalVariables.getCursorEnd());
            }
            Log.v("deleteText", "String to delete: "+toDelStr.replaceAll("\n", "#").toString());
            ExecCmd.exec("delete",toDelStr);
            EditTextInputConnection.composeData.clear();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
            return true;
    }

    /**
     * Returns the index of the next format after the specified offset, or the portion end if there is none.
     * @param offset
     * @return int
     * @throws Exception
     */
    public static int getTextStyleEnd(int offset) throws Exception {
        Doc doc = getDoc();
        int len = doc.findNextIndexOf(Constants.CONT_REGEXP.PORTION_END.name(), offset + 1);
        if (len < 0) {
            len = doc.getSectionEnd(offset);
        }
        for (int i = offset + 1; i < len; i++) {
            JSONObject format = doc.getFormatAt(i);
            if (format != null) {
                return i;
            }
        }

        return len;
    }
    public static boolean validateDelete(int cursor) {
        if (cursor > 0 && getCharAt(cursor) != '\u00a0') {
            char prevChar = getCharAt(cursor);
            if (prevChar == '\u001c' || prevChar == '\u0011' || prevChar == '\u0010'
                    || prevChar == '\u0003' || prevChar == '\uEEFE' || prevChar == '\uEEFF') {
                return true;
            }
        }
        else {
            return true;
        }
        return false;
    }

    public static void updateImageSource(int index, String url) {
        try {
            JSONObject charStyle = (JSONObject) getStyleArray().get(index);
            if (charStyle.has("src")) {
                String filename = url.substring(url.lastIndexOf(File.separator),url.length());
                charStyle.put("a_src", filename);
            }
        }catch(Exception e) {e.printStackTrace();}
    }

}
