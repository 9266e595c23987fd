/*
 * Holds the loaded document both as a raw string and as a JSON object, keeping the content and
 * styles fields in step with the object's "content" and "styles" keys. A single shared instance
 * comes from the synchronized getInstance.
 */
package com.zoho.writer.android.util;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContentBean {
	public String fileContent;
	public String contentStr = "";
	public JSONObject fileContentObj = new JSONObject();
	public JSONArray styles;

	public void setFileContent(String fileContent) throws Exception {
		this.fileContent = fileContent;
		// fileContent is then replaced with the parsed object's own serialisation, which may
		// differ from the input in spacing or key order.
		setFileContentObj(new JSONObject(this.fileContent));
	}
	
	public void setFileContentObj(JSONObject fileContent) throws Exception {
		this.fileContent = fileContent.toString();
		this.fileContentObj = fileContent;

		// A missing "content" key gives an empty string; a missing "styles" key gives null, and
		// putting null removes that key from the object.
		setContentStr(this.fileContentObj.optString("content"));
		setStyles(this.fileContentObj.optJSONArray("styles"));
	}
	
	public void setContentStr(String contentStr) throws Exception {
		this.contentStr = contentStr;
        // The raw fileContent string is not rebuilt here, so it keeps the text from the last
        // setFileContentObj call.
        this.fileContentObj.put("content", contentStr);
	}

	public void setStyles(JSONArray styles) throws Exception {
		this.styles = styles;
        this.fileContentObj.put("styles", styles);
	}

	public String getFileContent() {
		return fileContent;
	}
	
	public JSONObject getFileContentObj() {
		return fileContentObj;
	}

	public String getContentStr() {
		return contentStr;
	}

	public JSONArray getStyles() {
		return styles;
	}
	
	private static ContentBean contentBean = null;
	
	public static synchronized ContentBean getInstance(){
		if(contentBean == null) {
			contentBean = new ContentBean();
		}
		return contentBean;
	}
}
