/*
 * Builds display styles for tracked changes. Each entry in a format's "tc" array carries a zuid
 * and an action. Insertions become underlined and deletions struck through, both in that user's
 * colour, and these styles are merged into a copy of the format. Colours are handed out per user
 * on first request, cycling through JSONConstants.COLORS and cached in userColors. Cell
 * backgrounds and image colours come from the last tc entry after sortTCVals.
 */
package com.zoho.writer.android.model;

import com.zoho.writer.android.constant.JSONConstants;
import com.zoho.writer.android.util.CommonUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TCHandler {

	/**
	 * Maps zuid to a colour Hashtable. In this class entries are only added, so the order users
	 * first appear fixes their colours.
	 */
	public static Hashtable userColors = new Hashtable();

	/**
	 * Stops at the first non-empty style that has a "tc" key.
	 */
	public static boolean hasTCStyles() throws Exception{
		LinkedList styles = DocUtil.getStyleArray();
		boolean hasTCStyles = false;

		for(int idx=0; idx < styles.size(); idx++){
			JSONObject fmt = (JSONObject)styles.get(idx);

			if(!(CommonUtils.isStyleEmpty(fmt)) && fmt.has("tc")){
				hasTCStyles = true;
				break;
			}
		}
		return hasTCStyles;
	}

	/**
	 * Expects format to carry a "tc" array and works on a clone. For [del by A, ins by B], sorting
	 * gives [ins B, del A]: td goes underline and then line-through, and fgc ends as A's colour,
	 * because later entries overwrite earlier ones.
	 */
	public static JSONObject updateDOMStyles(JSONObject format) throws Exception{
		JSONObject object = CommonUtils.cloneJsonObject(format);	
		JSONArray tcValsArr = object.optJSONArray("tc");
		
		if( tcValsArr.length() > 1 ){
			tcValsArr = sortTCVals(tcValsArr);
			object.put("tc", tcValsArr);
		}
		for(int i=0 ; i < tcValsArr.length() ; i++){
			JSONObject tcVals = tcValsArr.optJSONObject(i);
			JSONObject tcStyles = getDOMStyles(object,tcVals.optString("zuid"), tcVals.optString("action"));
			mergeDOMStyles(object, tcStyles);
		}
		return object;
	}
	

	public static String getBGColorForCell(JSONObject rowStyle) throws Exception{
		JSONArray tcValsArr = CommonUtils.cloneJsonObject(rowStyle).optJSONArray("tc");
		
		if( tcValsArr.length() > 1 ){
			tcValsArr = sortTCVals(tcValsArr);
		}
		// The last entry after sorting decides the colour, so a deletion that sortTCVals moved to
		// the end wins.
		String zuid = tcValsArr.optJSONObject(tcValsArr.length() - 1).optString("zuid");
		return (String)getColorDetails(zuid).get("lightColor");
	}

	public static String getColorForImage(JSONObject rowStyle) throws Exception{
		JSONArray tcValsArr = CommonUtils.cloneJsonObject(rowStyle).optJSONArray("tc");
		
		if( tcValsArr.length() > 1 ){
			tcValsArr = sortTCVals(tcValsArr);
		}
		String zuid = tcValsArr.optJSONObject(tcValsArr.length() - 1).optString("zuid");
		return (String)getColorDetails(zuid).get("hexColor");
	}

	public static JSONObject getDOMStyles(JSONObject format, String zuid, String action) throws Exception{
		// Any action other than "ins" or "del" yields an empty object, so merging it changes
		// nothing.
		return "ins".equals(action)?getStylesForInsertion(format,zuid):"del".equals(action)?getStylesForDeletion(format,zuid):new JSONObject();	
	}

	public static String getUserColour(String zuid) {		
		return (String)getColorDetails(zuid).get("color");
	}

	public static Hashtable getColorDetails(String zuid){
		Hashtable hash;
		if(userColors.containsKey(zuid)){
			hash = (Hashtable)userColors.get(zuid);
		}else{
			// The nth distinct user gets COLORS index n mod totalNoOfColors, so colours repeat
			// once there are more users than colours.
			hash = JSONConstants.COLORS.get(userColors.size()%JSONConstants.totalNoOfColors);
			userColors.put(zuid, hash);
		}
		return hash;
	}

	public static JSONObject getStylesForInsertion(JSONObject format, String zuid) throws Exception{
		JSONObject returnObj = new JSONObject();
		

		String type =format.optString("type");
		// Formats whose type is not "text" get no track-change styling.
		if("text".equals(type)) {

			String userColour = getUserColour(zuid);
			returnObj.put("fgc", userColour);
			returnObj.put("td", "underline");

		}

		return returnObj;
	}

	public static JSONObject getStylesForDeletion(JSONObject format, String zuid) throws Exception{
		JSONObject returnObj = new JSONObject();

		String type =format.optString("type");
		if("text".equals(type)) {

			String userColour = getUserColour(zuid);
			returnObj.put("fgc", userColour);
			returnObj.put("td", "line-through");

		}
		return returnObj;
	}

	public static void mergeDOMStyles(JSONObject styles,JSONObject tcStyles) throws Exception{

		Iterator<String> itr = tcStyles.keys();
		while (itr.hasNext()) {
			String key = itr.next();
			// Keys from tcStyles replace any existing values for the same keys in styles.
			styles.put(key, tcStyles.opt(key));
		}
	}

	/**
	 * Only the first two entries are checked; callers call this only when there are at least two.
	 * If a "del" comes first and an "ins" second, the del moves to the end, for example [del, ins,
	 * ins] becomes [ins, ins, del].
	 */
	public static JSONArray sortTCVals(JSONArray tcValsArr){
		ArrayList arr = CommonUtils.convertJSONArrayToArrayList(tcValsArr);
		JSONObject tcVals1 = (JSONObject)arr.get(0);
		if("ins".equals(((JSONObject)arr.get(1)).optString("action")) && "del".equals(tcVals1.optString("action")))
		{
			JSONObject tcVals = (JSONObject)arr.remove(0);
			arr.add(tcVals);
		}
		return CommonUtils.convertArrayListToJSONArray(arr);
	}

}
