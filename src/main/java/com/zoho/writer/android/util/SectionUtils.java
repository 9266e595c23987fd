package com.zoho.writer.android.util;

import com.zoho.writer.android.model.DocUtil;
import com.zoho.writer.android.model.Op;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SectionUtils {
    public String content = null;
    public String sectionType = null;
    public String sectionId = null;
    public String parentId = null;
    public String cType  = null;
    public String userName = null;
    public String time  = null;
    public String userId = null;
    
    public SectionUtils(String sectionType, String sectionId){
		this.sectionId = sectionId;
		this.sectionType  = sectionType;
	}
    public SectionUtils(String sectionType, String content, String sectionId, String parentId, String cType , String userName, String time, String userId){
		this.content = content;
		this.sectionType  = sectionType;
		this.sectionId = sectionId;
		this.parentId = parentId;
		this.cType = cType;
		this.userName = userName;
		this.time = time;
		this.userId = userId;
	}
    
    public SectionUtils(JSONObject secInfo){
		try {
			this.content = secInfo.getString("content");
			this.sectionType  = secInfo.getString("st");
			this.sectionId = secInfo.getString("sid");
			this.parentId = secInfo.getString("parentId");
			this.cType = secInfo.getString("cType");
			this.userName = secInfo.getString("userName");
			this.time = secInfo.getString("time");
			this.userId = secInfo.getString("userId");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
    public void insert() {
    	int docLen = DocUtil.getDocumentLength();
    	JSONArray clientMsg = null;
		try {
			JSONObject start = new JSONObject();
			start.put("st", String.valueOf(sectionType));
			start.put("sid", String.valueOf(sectionId));
			start.put("parentId", String.valueOf(parentId));
			start.put("cType", String.valueOf(cType));
			start.put("type", "section");
			start.put("userName", String.valueOf(userName));
			start.put("time", String.valueOf(time));
			start.put("userId", String.valueOf(userId));

			JSONArray endKeys = new JSONArray().put("st").put("sid").put("parentId").put("cType")
					.put("type").put("userName").put("time").put("userId");

			JSONArray msg = new JSONArray();
			msg.put(new JSONObject().put("r", docLen));
			msg.put(new JSONObject().put("as", new JSONObject().put("start", start)));
			msg.put(new JSONObject().put("is", "\u0003"));
			msg.put(new JSONObject().put("as", new JSONObject().put("end", endKeys)));
			msg.put(new JSONObject().put("is", String.valueOf(content)));
			clientMsg = msg;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Op.processMessage(clientMsg);
	}
    public void remove() {
		try {
			JSONObject secObj = DocUtil.getSection(sectionType, sectionId);
			secObj = secObj.optJSONObject(sectionId);
			
			int secStart = secObj.getInt("start");
			int secEnd = secObj.getInt("end");
			String cont = DocUtil.getContent(secStart, secEnd);
			
			JSONArray clientMsg = new JSONArray();
			clientMsg.put(new JSONObject().put("r", String.valueOf(secStart)));
			clientMsg.put(new JSONObject().put("ds", String.valueOf(cont)));

			// Removing a parent comment also removes its child comments
			if ("comment".equals(sectionType)) {
				JSONObject format = DocUtil.getFormatAt(secStart);
				if (!CommonUtils.styleObjEmptyCheck(format) && format.get("cType").equals("parent")) {
					String parentId = format.getString("sid");
					// encountered parent comment
					JSONObject sections = DocUtil.getSection("comment", null);
					Iterator<String> keys = sections.keys();
					while (keys.hasNext()) {
						String keyName = keys.next();
						JSONObject currentSection = sections.getJSONObject(keyName);

						JSONObject currentSectionFormat = DocUtil.getFormatAt(currentSection.getInt("start"));

						String cType = currentSectionFormat.getString("cType");

						if (cType != null && cType.equals("child")
								&& parentId.equals(currentSectionFormat.getString("parentId"))) {

							SectionUtils commentSection = new SectionUtils(currentSectionFormat.getString("st"),
									currentSectionFormat.getString("sid"));

							commentSection.remove();
						}
					}
				}
			}

			Op.processMessage(clientMsg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
