/*
 * Turns list counters into decimal, alphabetic or Roman labels, and applies list formatting and
 * indentation to the paragraphs in a selection. initList builds a format object and asks
 * getListTypeOperation to classify the selection into a code from 0 to 5, using only the list data
 * of its first and last paragraphs; doListOperation then uses that code to retype, join, remove or
 * create a list. Per-paragraph changes go through updateListData and sendParaAttr into
 * Op.processMessage, while list definitions are sent by setBodyFormat as a body "listFormat" entry
 * keyed by list id. listHandlinginoutandindent shifts list levels, or plain margins, for indent
 * and outdent.
 */
package com.zoho.writer.android.util;

import android.text.Spannable;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zoho.writer.android.activity.EditorActivity;
import com.zoho.writer.android.adapter.ZParagraphStyle;
import com.zoho.writer.android.model.DocOpUtil;
import com.zoho.writer.android.model.DocUtil;
import com.zoho.writer.android.model.Op;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and constants; shared state is read from DocUtil,
 * AndroidGlobalVariables and RenderUtil.modifiedListIds.
 */
public class ListUtils {
	/**
	 * Converts given number to Alphabet.(Lower to Upper case will be handled by
	 * the caller) <br>
	 * <br>
	 * Eg: 
	 * <ul>
	 * <li>2 will return "B"</li>
	 * <li>27 will return "AA"</li>
	 * </ul>
	 * 
	 * @param num
	 *            Any Natural Number
	 */
	public static String numberToAlpha(int num) {
		// Zero or a negative number skips the loop and returns an empty string.
		String romanVal = "";
		int rem;
		//Calculating the Alpha equivalent of number
		while (num > 0) {
			rem = num % 26;
			num = num / 26;
			// A remainder of 0 is the digit Z (26), so one is borrowed from the quotient; for 26
			// this gives rem 26 and num 0, so the result is "Z"; for 27, rem 1 and num 1 give "A",
			// then the leftover 1 gives another "A", so the result is "AA".
			if (rem == 0) {
				rem = 26;
				num = num - 1;
			}
			romanVal = (char) (rem + 64) + romanVal; // 64 - so that 1-26 map to the ascii values of A-Z (65-90)
		}
		return romanVal;
	}
	
	/**
	 * Codes stored as "t" in a paragraph's ls_data and as "type" in each level of a list format;
	 * no constant uses 5.
	 */
	public static final int LIST_TYPE_DECIMAL 		= 0;
	public static final int LIST_TYPE_UPPER_ROMAN 	= 1;
	public static final int LIST_TYPE_LOWER_ROMAN 	= 2;
	public static final int LIST_TYPE_UPPER_APLHA 	= 3;
	public static final int LIST_TYPE_LOWER_ALPHA	= 4;
	public static final int LIST_TYPE_DISC			= 6;
	public static final int LIST_TYPE_CIRCLE		= 7;
	public static final int LIST_TYPE_BOX			= 8;
	public static final int LIST_TYPE_NONE			= 255;
	
	/**
	 * Roman numerals with their weights, in ascending order.
	 */
	enum Numeral {
        /**
         * The ascending order matters because numberToRoman walks this array from the end; the
         * subtractive pairs such as IV and CM let that greedy walk yield forms like "IV" instead
         * of "IIII".
         */
        I(1), IV(4), V(5), IX(9), X(10), XL(40), L(50), XC(90), C(100), CD(400), D(500), CM(900), M(1000);

        int weigth;

        Numeral(int weigth) {
            this.weigth = weigth;
        }
    }  

    public static String numberToRoman(int n) {
        // Roman numerals have no zero, so getListNumber throws here when asked for a Roman label
        // of 0 or less.
        if (n <= 0) {
            throw new IllegalArgumentException();
        }

        StringBuilder buf = new StringBuilder();

        //Getting all the Numerals alone using the "Enum" defined above  
        Numeral[] values = Numeral.values();
        
        //Going through the Enum Reversely i.e so that we can fill the value 
        //in the respective Numeral
        for (int i = values.length - 1; i >= 0; i--) {
            // Greedy subtraction from the largest weight; 1994 becomes M (994 left), CM (94), XC
            // (4), IV, giving "MCMXCIV".
            while (n >= values[i].weigth) {
                // Appending the enum constant adds its name, since an enum's toString returns its
                // name.
                buf.append(values[i]);
                n -= values[i].weigth;
            }
        }

        return buf.toString();
    }
    
    /**
	 * Returns the Number for particular list value
	 * 
	 * @return the numbering
	 */
	public static String getListNumber(int listType, int value) {
		String listNumber= "";
		// Disc, circle, box and any unlisted type have no label and return "", while the
		// lower-case types reuse the upper-case conversion, so value 4 with LIST_TYPE_LOWER_ROMAN
		// gives "IV" and then "iv".
		switch (listType) {
		case LIST_TYPE_DISC:
			break;
		case LIST_TYPE_DECIMAL:
			listNumber = value + "";
			break;
		case LIST_TYPE_LOWER_ALPHA:
		case LIST_TYPE_UPPER_APLHA:
			listNumber = numberToAlpha(value);
			if (listType != LIST_TYPE_UPPER_APLHA) {
				listNumber = listNumber.toLowerCase();
			}
			break;
		case LIST_TYPE_LOWER_ROMAN:
		case LIST_TYPE_UPPER_ROMAN:
			listNumber = numberToRoman(value);
			if (listType != LIST_TYPE_UPPER_ROMAN) {
				listNumber = listNumber.toLowerCase();
			}
			break;
		case LIST_TYPE_NONE:
			listNumber= "";
			break;
		}
		
		return listNumber;
	}
	
	public static int getNextListType(int type){
		// Bullets cycle disc, circle, box; numbered types cycle decimal, lower alpha, lower roman;
		// upper alpha and upper roman step into lower roman, and any other code, including
		// LIST_TYPE_NONE, becomes disc.
		switch(type){
		case LIST_TYPE_DISC:
			type = LIST_TYPE_CIRCLE;
			break;
		case LIST_TYPE_CIRCLE:
			type = LIST_TYPE_BOX;
			break;
		case LIST_TYPE_BOX:
			type = LIST_TYPE_DISC;
			break;
		case LIST_TYPE_DECIMAL:
			type = LIST_TYPE_LOWER_ALPHA;
			break;
		case LIST_TYPE_LOWER_ALPHA:
			type = LIST_TYPE_LOWER_ROMAN;
			break;
		case LIST_TYPE_UPPER_APLHA:
			type = LIST_TYPE_LOWER_ROMAN;
			break;
		case LIST_TYPE_UPPER_ROMAN:
			type = LIST_TYPE_LOWER_ROMAN;
			break;
		case LIST_TYPE_LOWER_ROMAN:
			type = LIST_TYPE_DECIMAL;
			break;
		default:
			type = LIST_TYPE_DISC;
			break;
		}
		return type;
	}
	
	public static JSONObject getListLevels(int listType){
		JSONObject obj = new JSONObject();
		try{
			int type = listType;
			// Builds nine levels, level0 to level8, each starting at 1; level0 keeps the requested
			// type and each later level takes the successor of the one before, so decimal gives
			// decimal, lower alpha, lower roman, decimal and so on.
			for(int i=0; i<=8; i++){
				JSONObject levelInfo = new JSONObject();
				if(i!=0){
					type = getNextListType(type);
				}
				levelInfo.put("type",type);
				levelInfo.put("startsWith",1);
				obj.put("level"+i, levelInfo);
			}
		}
		catch(Exception ex){
			Log.e("EXCEPTION","Get List Levels"+ex);
		}
		return obj;
	}
	
	public static void createListFormat(JSONObject format){
		try{
			// A new id comes from DocUtil.getListId, and the full level table for the type in the
			// format's ls_data is sent under it.
			int id = DocUtil.getListId();
			int listType = format.getJSONObject("ls_data").getInt("t");
			JSONObject listFmt = getListLevels(listType);
			setBodyFormat(id, listFmt);
		}
		catch(Exception ex){
			Log.e("EXCEPTION","Create List Format"+ex);
		}
	}
	
	/**
	 * Keys are the offset one before each paragraph's end, as strings, and values are the format
	 * at that offset; a collapsed selection yields only the paragraph holding start, and an
	 * exception leaves whatever was collected so far.
	 */
	public static JSONObject getSelectedParasFormats(int start, int end){
		JSONObject formats = new JSONObject();
		try {
			
			if(start!=end){
				ArrayList paras = DocUtil.getParas(start,end);
				int size = paras.size();
				
				for(int i=0;i<size;i++){
					Integer[] para = (Integer[])paras.get(i);
					int paraEnd = para[1]-1;
					formats.put(paraEnd+"",DocUtil.getFormatAt(paraEnd));
				}
			}
			else{
				int paraEnd=DocUtil.getParaEnd(start)-1;
				formats.put(""+paraEnd, DocUtil.getFormatAt(paraEnd));
			}
		} 
		catch (Exception e) {
			Log.e("EXCEPTION", "In get Selected Para Formats"+e);
		}
		return formats;
	}
	/**
	 * Returns 0 when neither the first nor the last paragraph has list data (or on error), 1 or 2
	 * when exactly one does and its level type differs from or matches listType, 3 or 4 when both
	 * are in the same list and the first one's level type matches or differs, and 5 when both are
	 * in different lists.
	 */
	public static int getListTypeOperation(int listType,int start, int end){
		int type=0;
		try{
			JSONObject paraFmts = getSelectedParasFormats(start, end);
			Iterator key = paraFmts.keys();
			int stNo=-1;
			int endNo=-1;
			// JSONObject key order is not numeric, so the keys are scanned for the smallest and
			// largest offsets, which mark the first and last selected paragraphs; -1 marks that
			// nothing has been seen yet.
			while(key.hasNext()) {
				  //loop to get the dynamic key
				  int keyName=Integer.parseInt((String)key.next());
				  if(stNo==-1){
					  stNo=keyName;
					  endNo=stNo;
				  }
				  if(stNo>keyName){
					  stNo = keyName;
				  }
				  if(endNo<keyName){
					  endNo = keyName;
				  }
				 
			}
			JSONObject stParaFmt = paraFmts.getJSONObject(""+stNo);
			JSONObject endParaFmt = paraFmts.getJSONObject(""+endNo);
			JSONObject stLsData= new JSONObject();
			JSONObject endLsData= new JSONObject();
			
			if(stParaFmt.has("ls_data")){
				stLsData = (JSONObject) stParaFmt.get("ls_data");
		    }
			if(endParaFmt.has("ls_data")){
				endLsData = (JSONObject) endParaFmt.get("ls_data");
		    }
			
			// True when exactly one of the two boundary paragraphs carries list data; the level
			// type is then read from that paragraph's list.
			if((CommonUtils.styleObjEmptyCheck(endLsData) && !CommonUtils.styleObjEmptyCheck(stLsData)) || (!CommonUtils.styleObjEmptyCheck(endLsData) && CommonUtils.styleObjEmptyCheck(stLsData))){
				JSONObject liFmt;
				if(CommonUtils.styleObjEmptyCheck(endLsData)){
					liFmt= getListObj(stLsData.getInt("id"));
				}else{
					liFmt= getListObj(endLsData.getInt("id"));
				}
				int l=0;
				if(CommonUtils.styleObjEmptyCheck(endLsData)){
					l=stLsData.getInt("l"); 
				}else{
					l=endLsData.getInt("l");
				}
				if(liFmt.getJSONObject("level"+l).getInt("type")==listType){
					type=2;
				}else{
					type=1;
				}
			}else if(!CommonUtils.styleObjEmptyCheck(endLsData) && !CommonUtils.styleObjEmptyCheck(stLsData)){
				if(stLsData.getInt("id")==endLsData.getInt("id")){
					JSONObject liFmt= getListObj(stLsData.getInt("id"));
					int l=stLsData.getInt("l");
					if(liFmt.getJSONObject("level"+l).getInt("type")==listType){
						type=3;
					}else{
						type=4;
					}
				}else{
					type=5;
				}
			}
		}
		catch(Exception ex){
			Log.e("EXCEPTION:","Get List Type Operation"+ex);
		}
		return type;
	}
	
	/**
	 * Acts on the code from getListTypeOperation; format must already hold an ls_data with "t",
	 * "l" and "id".
	 */
	private static void doListOperation(int type, int start, int end, JSONObject format){
		try{
			JSONObject paraFmts = getSelectedParasFormats(start, end);
			Iterator key = paraFmts.keys();
			JSONObject paraFmt;
			
			int stNo=-1;
			int endNo=-1;
			while(key.hasNext()) {
				  //loop to get the dynamic key
				  int keyName=Integer.parseInt((String)key.next());
				  if(stNo==-1){
					  stNo=keyName;
					  endNo=stNo;
				  }
				  if(stNo>keyName){
					  stNo = keyName;
				  }
				  if(endNo<keyName){
					  endNo = keyName;
				  }
				 
			}
			JSONObject stParaFmt = paraFmts.getJSONObject(stNo+"");
			JSONObject endParaFmt = paraFmts.getJSONObject(endNo+"");
			JSONObject stLsData= new JSONObject();
			JSONObject endLsData= new JSONObject();
			
			if(stParaFmt.has("ls_data")){
				stLsData = (JSONObject) stParaFmt.get("ls_data");
		    }
			if(endParaFmt.has("ls_data")){
				endLsData = (JSONObject) endParaFmt.get("ls_data");
		    }
		
			// Set when no existing list can be reused, so createList builds a new one after the
			// switch.
			boolean letTheNextOneCreateList=false;
			switch (type){
				case 1:
					 JSONObject ls_data= new JSONObject();
					if(CommonUtils.styleObjEmptyCheck(stLsData)){
						ls_data = endLsData;
					}else{
						ls_data=stLsData;
					}
					// Case 1 first changes the level type of the existing list to the requested
					// one, then falls into case 2 to attach the remaining paragraphs to that list.
					updateLevelType(ls_data.getInt("id"),ls_data.getInt("l"),format.getJSONObject("ls_data").getInt("t"));
					format.put("ls_data",ls_data);
				case 2:
					if(type==2){
						if(CommonUtils.styleObjEmptyCheck(stLsData)){
							format.put("ls_data",endLsData);
						}else{
							format.put("ls_data",stLsData);
						}
					}
					// The ls_data stored in format is edited in place, so every paragraph that
					// joins is placed at level 0.
					ls_data = format.getJSONObject("ls_data");
					ls_data.put("l", 0);
					key = paraFmts.keys();
					while(key.hasNext()) {
						  //loop to get the dynamic key
						  String keyName = (String)key.next();
						  paraFmt = paraFmts.getJSONObject(keyName);
						  JSONObject currLsData = (JSONObject) paraFmt.get("ls_data");
						  //checking if para already has a list data
						  if(CommonUtils.styleObjEmptyCheck(currLsData)){
							  updateListData(ls_data, Integer.parseInt(keyName),paraFmt,null,false);
						  }
						  else{
							  if(currLsData.getInt("id")!=ls_data.getInt("id")){
								  updateListData(ls_data, Integer.parseInt(keyName), paraFmt,null,true);
							  }
						  }
						  
					}
					break;
				case 3:
					int id = stLsData.getInt("id");
					boolean makeList=false;
					
					//loop to get the dynamic key
					key = paraFmts.keys();
					
					// Stops at the first paragraph that is outside the first paragraph's list.
					while(key.hasNext()) {
						  String keyName = (String)key.next();
						  paraFmt = paraFmts.getJSONObject(keyName);
						  JSONObject lsData = paraFmt.getJSONObject("ls_data");
						  if( CommonUtils.styleObjEmptyCheck(lsData) ||
								  lsData.getInt("id")!=id){
							  makeList=true;
							  break;
						  }
					}
					//checking if all the paras belong to the same list id or not
					if(makeList){
						key = paraFmts.keys();
						while(key.hasNext()) {
							  String keyName = (String)key.next();
							  paraFmt = paraFmts.getJSONObject(keyName);
							  JSONObject lsData = paraFmt.getJSONObject("ls_data");
							  //checking if para already has a list data
							  if(CommonUtils.styleObjEmptyCheck(lsData)){
								  // Non-list paragraphs take the first paragraph's list data, and
								  // paragraphs from other lists keep their own level but take its
								  // id.
								  format.put("ls_data",stLsData);
								  updateListData(stLsData, Integer.parseInt(keyName), paraFmt,null,false);
							  }
							  else if(lsData.getInt("id")!=id){
								  lsData.put("id",stLsData.get("id"));
								  format.put("ls_data",lsData);
								  updateListData(lsData, Integer.parseInt(keyName), paraFmt,null,false);
							  }
						  }
						break;
					}
					else{
						//If Whole paras belong to same list, selection should start from head.
						stLsData.put("l",-1);	
						key = paraFmts.keys();
						while(key.hasNext()) {
							//loop to get the dynamic key
							String keyName = (String)key.next();
							  paraFmt = paraFmts.getJSONObject(keyName);
							  // Level -1, set just above, sends each paragraph through
							  // updateListData's negative-level branch, which sets "ti" to "0in"
							  // and reduces the margin by half an inch per level plus one, so a
							  // fully listed selection is taken out of its list.
							  updateListData(stLsData, Integer.parseInt(keyName), paraFmt,null,false);
						 }  
						 break;
					}
					
					
				case 4:
					// With a range selected, a new list format is created and every paragraph is
					// moved to the format's list id, list paragraphs keeping their level; with
					// only a cursor, just the level type of the existing list is changed.
					if(!(AndroidGlobalVariables.getCursorStart()==AndroidGlobalVariables.getCursorEnd())){
						createListFormat(format);
						key = paraFmts.keys();
						
						while(key.hasNext()) 
						{
							  String keyName = (String)key.next();
							  paraFmt = paraFmts.getJSONObject(keyName);
							  JSONObject lsData = paraFmt.getJSONObject("ls_data");
							  if(CommonUtils.styleObjEmptyCheck(lsData))
							  {
								  lsData=format.getJSONObject("ls_data");
							  }
							  else
							  {
								  lsData.put("id", format.getJSONObject("ls_data").getInt("id"));
							  }
							  updateListData(lsData, Integer.parseInt(keyName), paraFmt,null,false);
						  }
						  break;
					}
					else
					{
						updateLevelType(stLsData.getInt("id"),stLsData.getInt("l"),format.getJSONObject("ls_data").getInt("t"));
						 break;
					}
					
				case 5:
					int st = 0;
					key = paraFmts.keys();
					
					while(key.hasNext()) 
					{
						  String keyName = (String)key.next();
						  paraFmt = paraFmts.getJSONObject(keyName);
						  JSONObject lsData = new JSONObject();
						  try
						  {
							  lsData= paraFmt.getJSONObject("ls_data");
						  }
						  catch(Exception ex)
						  {
							  Log.d("", "EXCEPTION OCCURED"+ex);
						  }
						   
						  if(!CommonUtils.styleObjEmptyCheck(lsData))
						  {
							 
							  JSONObject liFmt= getListObj(lsData.getInt("id"));
							  JSONObject levelObj = liFmt.getJSONObject("level"+lsData.getInt("l"));
							  String typeOfList = levelObj.getString("type");
							  // Both sides are strings here, since getString turns the numeric
							  // "type" into text and initList stores "t" as a quoted string, so a
							  // level of type 3 matches a requested '3'.
							  if(typeOfList.equals(format.getJSONObject("ls_data").get("t")))
							  {
								  st = lsData.getInt("id");
								  break;
							  }
						  }
					 }  
						  // An id of 0 is treated as no match; then the flag is set and control
						  // falls into the default case, which creates a new list.
						  if(st!=0)
						  {
							  key = paraFmts.keys();
							  
							  while(key.hasNext()) 
							  {
								  //loop to get the dynamic key
								  String keyName = (String)key.next();
								  paraFmt = paraFmts.getJSONObject(keyName);
								  JSONObject lsData = paraFmt.getJSONObject("ls_data");
								  if(CommonUtils.styleObjEmptyCheck(lsData)){
									  lsData=format.getJSONObject("ls_data");
									  lsData.put("id", st);
									  updateListData(lsData, Integer.parseInt(keyName), paraFmt,null,false);
								  }
								  else{
									  // Paragraphs already in a list are moved when their type
									  // differs from the requested one or their id differs from
									  // the first paragraph's list, and keep their current margin.
									  if((lsData.getInt("t")!=format.getJSONObject("ls_data").getInt("t")) || stLsData.getInt("id")!=lsData.getInt("id")){
										  lsData.put("id", st);
										  updateListData(lsData, Integer.parseInt(keyName), paraFmt,null,true);
									  }
								  }
							  }
							  letTheNextOneCreateList=false;
							  break;
						  }else{
							  letTheNextOneCreateList=true;
						  }
													
						  
				default:
					 	letTheNextOneCreateList=true;
						break;
			}
			
			// Runs after the switch so every path that found nothing to reuse ends in createList.
			if(letTheNextOneCreateList){
				createList(format, paraFmts);
			}
		
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	
	/**
	 * Marks fmt as a paragraph attribute and sends one message: an "r" entry of paraEnd, an "as"
	 * start holding fmt, an "r" of 1, and an "as" end listing the key names derived from fmt; the
	 * string uses single quotes, which the org.json parser accepts.
	 */
	public static void sendParaAttr(int paraEnd,JSONObject fmt) {
		try {
					
			fmt.put("type", "paragraph");

			org.json.JSONArray styleKeyNames = CommonUtils.getStyleKeyNames(fmt);
			String opstr = "[{'r':"
					+ paraEnd
					+ "},{'as':{'start':"
					+ fmt + "}},{'r':1},{'as':{'end':" + styleKeyNames + "}}]";

			JSONArray msg = new JSONArray(opstr);

			Op.processMessage(msg);
		} catch (JSONException e) {
			e.printStackTrace();

		}
	}
	
	/*
	 * Method used to create Lists when user selects any of the list styles
	 */
	public static void createList(JSONObject format, JSONObject paras){
			
			// Sends a fresh level table first, then moves each selected paragraph into the list
			// named by format's ls_data id.
			try{
			
			//Create the list Format Fresh Newly
			createListFormat(format);
			
			//getting all the keys in the selected paras set
			Iterator key = paras.keys();
			
			//declaring varibale which will be reused in the for each loop
			JSONObject paraFmt;
			
			//loop for all the paragraphs in the selected paras set
			while(key.hasNext()) {
				  //loop to get the dynamic key
				  String keyName = (String)key.next();
				  paraFmt = paras.getJSONObject(keyName);
				
				  // Paragraphs already in a list keep their own list data but take the new id and
				  // level 0, and are sent directly without a margin change; other paragraphs go
				  // through updateListData and get a margin.
				  if(GeneralUtils.isListParagraph(paraFmt))
				  {
					  //getting previous list data form the paragraph
					  JSONObject ls_data=paraFmt.getJSONObject("ls_data");
					  
					 //setting the id to the new list format
					  ls_data.put("id", format.getJSONObject("ls_data").getInt("id"));
					  
					  //resetting to level to 0
					  ls_data.put("l", 0);
					  
					  //cloning the new Format to perform the list operation
					 JSONObject newFormat = CommonUtils.cloneJsonObject(format);
					 
					 //Setting the ls_data to clones format
					 newFormat.put("ls_data", ls_data);
					 sendParaAttr(Integer.parseInt(keyName), newFormat);
				  }
				  else
				  {
					  updateListData(format.getJSONObject("ls_data"), Integer.parseInt(keyName), paraFmt,null,false);
				  }
			}
		}
		catch(Exception ex)
		{
			Log.e("EXCEPTION", "IN create List"+ex);	 
		}
	}
	
	public static JSONObject getListObj(int id){
		JSONObject listFmt= new JSONObject() ;
		try {
			// Reads the body format's "listFormat" map and picks the entry for this id; any
			// failure leaves an empty object, which updateLevelType and setBodyFormat treat as
			// nothing to send.
			JSONObject wholeListFmt  = CommonUtils.cloneJsonObject(DocUtil.getBodyFormat()).getJSONObject("listFormat");
			listFmt = wholeListFmt.getJSONObject(""+id);
		} catch (Exception e) {
			Log.e("Exception::", "Get List Obj"+e);
		}
		return listFmt;
	}
	
	/**
	 * Method to calculate the margin left of the list paragraph based on the
	 * master indentation of 0.5 inch at each level
	 * @param paraFmt
	 * @return the margin left in inches
	 */
	public static String getMarginLeft(JSONObject paraFmt, int l, String indentType)
	{
		String marginLeft = "";
		double ml =0;
		final double constant = 0.5;
		try
		{
		  // A margin such as "1.5in" is split into its last two characters, which are dropped, and
		  // the number before them; the result is always written in inches.
		  String mlStr = paraFmt.optString("ml",null);
		  if(mlStr != null)
		  {
			  String size = mlStr.substring(mlStr.length() - 2);
			  ml = Double.parseDouble(mlStr.substring(0,mlStr.length()-2));
		  }
		  // A negative level means leaving the list: the margin drops by half an inch for each
		  // level the paragraph had plus one and never goes below 0, so 1.0in at level 1 becomes
		  // 0.0in.
		  if(l<0)
		  {
			  ml = ml - ((paraFmt.getJSONObject("ls_data").getInt("l")+1)*constant);
			  if(ml<0)
			  {
				  ml = 0;
			  }
		  }
		  else
		  {
			  // A non-null indentType other than "indent" moves the margin half an inch left;
			  // otherwise it moves half an inch right, and a paragraph with no margin gets
			  // (l+1)*0.5, so level 2 gives 1.5in.
			  if(indentType != null && !indentType.equals("indent"))
			  {
					  if(ml!=0)
					  {
						  ml = ml + (-constant);
					  }
					  else
					  {
						  ml = ((l+1)*(-constant));
					  }		  
			  }
			  else {
				  if(ml!=0)
				  {
					  ml = ml + (constant);
				  }
				  else
				  {
					  ml = ((l+1)*(constant));
				  }
			  }
		  }
		}
		catch(Exception ex)
		{
			Log.e("EXCEPTION","IN GET MARGIN LEFT"+ex);
		}
		// The double is printed as is, so 0.5 becomes "0.5in" and 1 becomes "1.0in".
		marginLeft = ml+"in";
		return marginLeft;
	}
	
	/**
	 * Method to set list data to list type paras
	 */
	private static void updateListData(JSONObject ls_data, int paraStart, JSONObject paraFmt,String indentType, boolean dontIndent)
	{
  	  try
  	  {
  		// Every call records the list id in RenderUtil.modifiedListIds before sending the
  		// paragraph's attributes.
  		JSONObject format = new JSONObject();
		  format.put("ps_type", "list");
		  format.put("ls_data", ls_data);
		  RenderUtil.modifiedListIds.add(ls_data.getString("id"));
		  // At level 0 or more with indenting allowed, the margin comes from getMarginLeft and
		  // "ti" is -0.25in; a paragraph at level 0 with no margin ends with ml 0.5in and ti
		  // -0.25in.
		  if(!dontIndent && !CommonUtils.styleObjEmptyCheck(ls_data) && ls_data.getInt("l")>=0)
		  {
			  	format.put("ml", getMarginLeft(paraFmt,ls_data.getInt("l"),indentType));
			  	format.put("ti","-0.25in");
		  }
		  else if(!CommonUtils.styleObjEmptyCheck(ls_data) && ls_data.getInt("l")<0)
		  {
			  	if(!dontIndent)
			  		format.put("ml", getMarginLeft(paraFmt,ls_data.getInt("l"),null));
			  	format.put("ti","0in");
		  }
		  sendParaAttr(paraStart,format);
  	  }
  	  catch(Exception ex){
  		Log.e("EXCEPTION","IN update LIST DATA" +ex);
  	  }
	}
	
	/**
	 * Method to update the List Type of the list along entire List
	 * @param id
	 * @param l
	 * @param t
	 * @throws Exception
	 */
	private static void updateLevelType(int id,int l,int t) throws Exception{
		// Rewrites the type of level l in list id and sends the whole list definition again; an
		// empty list object returns before anything is sent.
		JSONObject listObj = CommonUtils.cloneJsonObject(getListObj(id));
		 try{
			 if(CommonUtils.styleObjEmptyCheck(listObj)){
				 return;
			 }
			 JSONObject level = CommonUtils.cloneJsonObject(listObj.getJSONObject("level"+l));
			 listObj.put("level"+l,  level.put("type", t));
		 }
		 catch(Exception ex){
			 Log.e("EXCEPTION:","IN UPDATE LEVEL TYPE"+ex);
		 }
		 setBodyFormat(id, listObj);
	}
	
	
	/**
	 * Sends a body format operation that sets the list format of the given list id.
	 * @param id
	 * @param listObj
	 */
	public static void setBodyFormat(int id, JSONObject listObj) {
		// Empty list objects are never sent; otherwise the body format maps the list id, as text,
		// to the list object under the "listFormat" style type.
		if(!CommonUtils.styleObjEmptyCheck(listObj)){
			try {
				JSONObject bodyFor = new JSONObject();
				bodyFor.put("st", "listFormat");
				bodyFor.put(id+"", listObj);
				bodyFor.put("type", "body");
				JSONArray clientMsg = DocOpUtil.getDocOpArray(0, 1, bodyFor);
				Op.processMessage(clientMsg);
			} catch (Exception e) {
				Log.e("EXCEPTION", "In set body Format"+e);
			}
		}
		
	}

	
	/**
	 * Main method to perform a list operation on the selected paragraphs.<br> 
	 * Depending on the selection, it either creates a new list, joins the
	 * paragraphs to an existing list or changes the list type of a level.
	 * @param cmd
	 * @param cmdval the list type
	 * @param start
	 * @param end
	 */
	public static void initList(String cmd, String cmdval, int start,int end) {
		DocUtil.getParaStart(start);
		int listType=Integer.parseInt(cmdval);
		try {
			JSONObject format= new JSONObject();
			format.put("ps_type", "list");
			// "t" and "id" are stored as quoted strings, which the string comparison in case 5 of
			// doListOperation depends on.
			format.put("ls_data", new JSONObject("{'t':'"+listType+"','l':0,'id':'"+DocUtil.getListId()+"'}"));
			// The selection is classified before any change is sent, so both calls see the same
			// paragraph formats.
			int opType = getListTypeOperation(listType, start, end);
			doListOperation(opType,start,end,format);
		} 
		catch (Exception e) {
			Log.e("EXCEPTION","JUSTIFY",e);

		}
	}
	
	/*
	 * Method used to do the list indent, outdent operations.
	 */
	
	public static void listHandlinginoutandindent(boolean isOutdent, boolean isIndent, int start,int end, boolean dontIndent){
		
		// First checks whether the selection mixes list and non-list paragraphs; if it does, each
		// paragraph is treated as plain text and only its margin moves.
		try{
			JSONObject paraFmts = getSelectedParasFormats(start, end);
			Iterator key = paraFmts.keys();
			JSONObject paraFmt;
			
			boolean isFilled = false;
			
			boolean isList = false;
			
			boolean isSameType = true;
			
			while(key.hasNext()) 
			{
				  //loop to get the dynamic key
				  String keyName = (String)key.next();
				  paraFmt = paraFmts.getJSONObject(keyName);
				  
				  if(isFilled){
					  if(isList!=GeneralUtils.isListParagraph(paraFmt)){
						  isSameType= false;
						  break;
					  }
				  }
				  if(!isFilled)
					  isFilled=true;
				  isList = GeneralUtils.isListParagraph(paraFmt);
				 
			}
			
			key = paraFmts.keys();
			
			
			
			while (key.hasNext()) {
				// loop to get the dynamic key
				String keyName = (String) key.next();
				paraFmt = paraFmts.getJSONObject(keyName);
		
				//Do the outdent operation 
				if(isOutdent){
				    if(isSameType && GeneralUtils.isListParagraph(paraFmt)){  
				    	
				    	JSONObject ls_data = CommonUtils.cloneJsonObject(paraFmt.getJSONObject("ls_data"));
				    	int l = ls_data.getInt("l");
				    	// Outdent lowers the level by one; a paragraph at level 0 goes to -1 and
				    	// leaves the list through updateListData's negative branch, unless
				    	// isIndent is set, in which case the method returns and the remaining
				    	// paragraphs are left unchanged.
				    	if(l>=0){
				    		
				    		if(isIndent && l==0)
				    		{
				    			return;
				    		}
				    		l--;
				    		ls_data.put("l", l);
				    		// The margin flag passed on is the inverse of the dontIndent argument.
				    		updateListData(ls_data, Integer.parseInt(keyName), paraFmt,"outdent", !dontIndent);
				    	}
					}
				    else{
				    	// do paragraph list handling
				    	String mlStr = paraFmt.optString("ml", null);
						double ml = 0;
						String mlUnit = "in";
						if(mlStr != null)
						{
							mlUnit = mlStr.substring(mlStr.length() - 2);
							ml = Double.parseDouble(mlStr.substring(0,mlStr.length()-2));
						}
						// Plain paragraphs lose one unit of margin, never below zero, keeping
						// their unit or defaulting to "in"; "1.5in" becomes "0.5in" and "0.5in"
						// becomes "0.0in".
						if((ml-1.0)<0){
							ml=0.0;
						} 
						else {
							ml-=1.0; 
						}
						JSONObject fmt = new JSONObject();
						fmt.put("ml", ml+mlUnit);
						//Setting the Paragraph Margin Left attributes
						sendParaAttr(Integer.parseInt(keyName), fmt);
					}	
				}
				//Do the indent operation 
				else{
					if(isSameType && GeneralUtils.isListParagraph(paraFmt)){
					    JSONObject ls_data = CommonUtils.cloneJsonObject(paraFmt.getJSONObject("ls_data"));
					    int l = ls_data.getInt("l");
					    // Levels stop at 8 to match the nine levels built by getListLevels;
					    // reaching that cap returns and skips the remaining paragraphs.
					    if(l<8){
					    	l++;
					    	ls_data.put("l", l);
					    	updateListData(ls_data, Integer.parseInt(keyName), paraFmt,"indent", false);
					    }
					    else{
					    	return;
					    }
					}else{
						// do paragraph list handling
						String mlStr = paraFmt.optString("ml", null);
						double ml = 0;
						String mlUnit = "in";
						if(mlStr != null)
						{
							mlUnit = mlStr.substring(mlStr.length() - 2);
							ml = Double.parseDouble(mlStr.substring(0,mlStr.length()-2));
						} 
						ViewGroup etCon 		= EditorActivity.getEditorContainerView();
						int conviewWidth 		= etCon.getMeasuredWidth();

						
						ViewGroup.MarginLayoutParams etMp = (ViewGroup.MarginLayoutParams) etCon
								.getLayoutParams();
						int marginLeft 			= etMp.leftMargin;
						int marginRight 		= etMp.rightMargin;
						conviewWidth 			= (conviewWidth - marginRight);
						EditText et 		= AndroidGlobalVariables.getCurrentEditText();
						int etStartIdx 			= AndroidGlobalVariables.getAbsoluteIdxCurrentEditText();
						int paraEnd 			= Integer.parseInt(keyName);
						// Offsets are made relative to the current EditText by subtracting its
						// absolute start, and the first ZParagraphStyle span in the paragraph's
						// range supplies its left margin in pixels.
						int paraStart 			= DocUtil.getParaStart(paraEnd-1);
						Spannable sp 			= et.getText();
						ZParagraphStyle[] paraStyleSpans = sp.getSpans(paraStart-etStartIdx, paraEnd-etStartIdx, ZParagraphStyle.class);
						int leftMargin 			= 0;
						if(paraStyleSpans.length>0){
							leftMargin = paraStyleSpans[0].getLeftMargin();
						}
						int paraLeft=marginLeft+leftMargin;


						// Setting the Paragraph Margin left attributes
						JSONObject fmt = new JSONObject();
						int indentPerUnit = 0;
						if ((int) Math.round(ml) > 0) {
							// Estimates pixels per margin unit from the span's pixel margin
							// divided by the rounded margin; 96px at ml 1.0 gives 96, while a
							// margin rounding to 0 leaves 0, so only the current left edge is
							// tested.
							indentPerUnit = leftMargin / (int) Math.round(ml);
						}
						int remWidth = paraLeft;
						// With a container left margin of 16px, a left edge of 112px plus 96px is
						// 208px, which fits inside the container width minus its right margin, so
						// the margin grows from 1.0in to 2.0in.
						if (remWidth + indentPerUnit <= conviewWidth) {
							// the margin is only increased while it stays within the container width
							if (!((1 + ml) > conviewWidth)) {
								ml += 1;
							}
							fmt.put("ml", ml + mlUnit);
							// Setting the Paragraph Margin Left attributes
							sendParaAttr(Integer.parseInt(keyName), fmt);
						}
					}
					
				}
				
			  }
		}
		catch (Exception e) {
			Log.e("EXCEPTION", "LIST OUTDENT INDENT",e);
		}
		
	}

	
}
