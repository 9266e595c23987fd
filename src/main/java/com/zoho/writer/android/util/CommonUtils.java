/*
 * Static helpers shared across the editor screens, in three groups: reading, comparing, copying
 * and merging org.json style objects; converting colours, units and rounding; and Android UI and
 * file work such as toasts, a shared input popup, a progress dialog, network checks and reading
 * and writing files. The JSON helpers work only on the objects passed in. The UI helpers keep
 * shared state in static fields: one popup view and popup reused across calls, and one progress
 * dialog whose text is updated through a posted Runnable. showCommonPopup must run before
 * hideCommonPopup, and showLoadingProgress before hideLoadingProgress matters.
 */
package com.zoho.writer.android.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.zoho.writer.R;
import com.zoho.writer.android.activity.EditorActivity;
import com.zoho.writer.android.activity.EditorEventHandler;
import com.zoho.writer.android.adapter.ZMenuPopup;
import com.zoho.writer.android.constant.JSONConstants;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils {
	private static final Logger LOGGER = Logger.getLogger(CommonUtils.class.getName());
	/**
	 * Inflated once on the first showCommonPopup call and reused by every later call. Its
	 * listeners are replaced on each call, so only the latest OnOkClickListener is invoked.
	 */
	public static View commonPopUpLayout = null;
	/**
	 * Created with the Activity of the first showCommonPopup call and kept for the life of the
	 * process. hideCommonPopup dismisses it.
	 */
	public static ZMenuPopup dashboardPopup = null;
	/**
	 * Non-null only between a showLoadingProgress that built a dialog and the next
	 * hideLoadingProgress.
	 */
	private static Dialog progressDialog = null;
	/**
	 * Holds the text that updateProgressDialogMessage copies into the dialog once it runs on the
	 * UI thread.
	 */
	private static String progressMsg = "";
	public interface OnCompleteAsyncTaskListener {
		public void onComplete(JSONObject docresdata);
	}
	
	/**
	 * Returns "" rather than null when the key is missing.
	 */
	public static String getKeyValueAsString(JSONObject jobj,String key){
		return jobj.optString(key,"");
	}
	
	/**
	 * Reads both statics when it runs, not when it is posted, so the most recent progressMsg wins
	 * if several updates queue up.
	 */
	private static Runnable updateProgressDialogMessage = new Runnable() {
		public void run() {
			TextView message = (TextView) progressDialog.findViewById(R.id.progressmsg);
			message.setText(progressMsg);
		}
	};
	
	/**
	 * Precondition: showCommonPopup must have run once, or dashboardPopup is null here.
	 */
	public static void hideCommonPopup(){
		dashboardPopup.dismiss();
	}
	
	/**
	 * Shows the shared name-input popup with docname fully selected. OK and the IME Done action
	 * both trim the input: blank input shows a toast, anything else calls listener.onOkClick with
	 * the shared layout.
	 */
	public static void showCommonPopup(String title ,String cont, String docname,final Activity activity,final OnOkClickListener listener) {
		// Closes the editor's context and menu popups first so that only one popup is visible.
		// Failures while dismissing are logged and ignored.
		try{
			if(EditorActivity.contextPopup != null) {
				EditorActivity.contextPopup.dismiss();
			}
			if(EditorEventHandler.menupopup != null) {
				EditorEventHandler.menupopup.dismiss();
			}
		}catch(Exception e){
			Log.d("", "EXCEPTION OCCURED" + e);
		}
		LayoutInflater factory = activity.getLayoutInflater();
		if(dashboardPopup == null) {
			dashboardPopup = new ZMenuPopup(activity);
		}
		// The input field's focus and input type are set only the first time the layout is
		// inflated. Later calls keep them.
		if (commonPopUpLayout == null) {
			commonPopUpLayout = factory.inflate(R.layout.commondialog, null);
			dashboardPopup.setView(commonPopUpLayout);
			EditText inputField = (EditText) commonPopUpLayout.findViewById(R.id.commondialog_userinput);
			inputField.setFocusable(true);
			inputField.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		}
		Button okButton = (Button) commonPopUpLayout.findViewById(R.id.commondialog_okbutton);
		okButton.setPadding(10, 10, 10, 10);
		// A new listener is set on every call. It captures this call's activity and listener,
		// replacing those of earlier calls.
		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String inputTxtField = ((EditText) commonPopUpLayout.findViewById(R.id.commondialog_userinput)).getText().toString().trim();
				if (inputTxtField == null || "".equals(inputTxtField)) {
					CommonUtils.showMessage(activity, activity.getString(R.string.empty_inputfield_title), Gravity.TOP);
				}else{
					listener.onOkClick(commonPopUpLayout);
				}
			}
		});
		EditText inputField = (EditText) commonPopUpLayout.findViewById(R.id.commondialog_userinput);
		inputField.setText(docname);
		// Selects the whole prefilled name so that typing replaces it.
		inputField.setSelection(0,inputField.getText().length());
		inputField.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					String inputTxtField = v.getText().toString().trim();
					if (inputTxtField == null || "".equals(inputTxtField)) {
						CommonUtils.showMessage(activity, activity.getString(R.string.empty_inputfield_title), Gravity.TOP);
					}else{
						listener.onOkClick(commonPopUpLayout);
					}
				}
				// Returning false lets the system carry on with its default Done handling after
				// the check.
				return false;
			}
		});
		dashboardPopup.show(title, cont, Gravity.TOP);
		// The keyboard is forced open only after this ZTimer, created with 500, finishes. By then
		// the popup shown above can take focus.
		ZTimer t = new ZTimer(500) {
			public void onFinish() {
				EditText inputField = (EditText) commonPopUpLayout.findViewById(R.id.commondialog_userinput);
				inputField.requestFocus();
				InputMethodManager inputMgr = (InputMethodManager) activity.getSystemService(EditorActivity.INPUT_METHOD_SERVICE);
				inputMgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
				inputMgr.showSoftInput(inputField, InputMethodManager.SHOW_IMPLICIT);
			}
		};
		t.start();
	}
	
	/**
	 * Null gives false. Otherwise the whole string must match the platform's email pattern.
	 */
	public static final boolean isValidEmail(String target) { 
	    if (target == null) 
	        return false; 
	    else 
	        return Patterns.EMAIL_ADDRESS.matcher(target).matches(); 
	}
	
	public static JSONArray getKeyValueAsArray(JSONObject jobj,String key){
		return jobj.optJSONArray(key);
	}
	
	public static JSONObject getKeyValueAsJSONObj(JSONObject jobj,String key){
		return jobj.optJSONObject(key);
	}

	/**
	 * org.json gives NaN when the key is missing or not numeric.
	 */
	public static double getKeyValueAsDouble(JSONObject jobj,String key){
		return jobj.optDouble(key);
	}
	
	/**
	 * Missing or non-numeric values give 0.
	 */
	public static int getKeyValueAsInt(JSONObject jobj,String key){
		return jobj.optInt(key);
	}
	
	public static long getKeyValueAsLong(JSONObject jobj,String key){
		return jobj.optLong(key);
	}
	
	/**
	 * Truncates toward zero, so 2.9 becomes 2 and -2.9 becomes -2.
	 */
	public static long doubleToLong(Double d){
		return d.longValue();
	}
	
	/**
	 * Returns null for null input and for text that does not parse as a JSON object. The parse
	 * error is only logged.
	 */
	public static JSONObject stringToJSONObj(String str){
		JSONObject object = null;
		try{
			if(str != null) {
				object = new JSONObject(str);
			}
		} catch (NullPointerException e) {
			LOGGER.log(Level.WARNING, "NullPointerException in stringToJSONObj", e);
			LOGGER.info("String is null");
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "Error in stringToJSONObj method", e);
		}
		return object;
	}
	
	/**
	 * Returns the keys in the order the object's iterator gives them. No values are included.
	 */
	public static JSONArray getStyleKeyNames(JSONObject jsobObj) {
		Iterator<String> it = jsobObj.keys();
		JSONArray ja = new JSONArray();
		while (it.hasNext()) {
			String key = it.next();
			ja.put(key);
		}
		return ja;
	}
	
	public static JSONArray getJSONKeyNames(JSONObject jsobObj) {
		Iterator<String> it = jsobObj.keys();
		JSONArray ja = new JSONArray();
		while (it.hasNext()) {
			String key = it.next();
			ja.put(key);
		}
		return ja;
	}

	/**
	 * Same keys as getStyleKeyNames, copied into a String array of the same length and order.
	 */
	public static String[] getStyleKeyNamesAsStringArray(JSONObject jsobObj) {
		JSONArray ja = getStyleKeyNames(jsobObj);
		String[] str = new String[ja.length()];
		for (int i = 0, len = ja.length(); i < len; i++) {
			str[i] = ja.optString(i);
		}
		return str;
	}

	/**
	 * Only public clone() methods are found by getMethod, so most values fall to the catch block.
	 * Nested JSON containers are deep-copied there. Any other value (string, number, boolean, JSON
	 * null) cannot change, so it is kept as it is.
	 */
	public static JSONArray cloneJsonArray(JSONArray obj) throws Exception {
		// Builds a new array with one entry per index, so the result has the same length and order
		// as obj.
		JSONArray newJSONArray = new JSONArray();
		Object val;
		Class classType;
		for (int i = 0, len = obj.length(); i < len; i++) {
			val = obj.get(i);
			classType = val.getClass();
			try {
				classType.getMethod("clone");
				newJSONArray.put(obj.get(i).getClass().getMethod("clone").invoke(obj.get(i)));
			} catch (NoSuchMethodException e) {
				if("org.json.JSONObject".equals(classType.getName())) {
					newJSONArray.put(cloneJsonObject(((JSONObject) val)));
				} else if("org.json.JSONArray".equals(classType.getName())) {
					newJSONArray.put(cloneJsonArray(((JSONArray) val)));
				} else {
					newJSONArray.put(val);
				}
			}
		}
		return newJSONArray;
	}
	
	/**
	 * Deep-copies by serialising to text and parsing again, so nested objects and arrays are new
	 * instances.
	 */
	public static JSONObject cloneJsonObject(JSONObject obj) throws Exception{
		return new JSONObject(obj.toString());
	}
	
	/**
	 * True only for an object with no keys. A null argument throws, unlike isStyleEmpty.
	 */
	public static boolean styleObjEmptyCheck(JSONObject jsonObj){
		return "{}".equals(jsonObj.toString());
	}
	
	/**
	 * Treats null the same as an object with no keys.
	 */
	public static boolean isStyleEmpty(JSONObject jsonObj) throws Exception{
		return jsonObj == null || "{}".equals(jsonObj.toString());
	}
	
	/**
	 * Puts a backslash before every single quote. For example, it's becomes it\'s. Other
	 * characters, backslashes included, pass through, and an empty string gives "".
	 */
	public static String escape(String str) {
	    StringBuilder result = new StringBuilder();
	    StringCharacterIterator iterator = new StringCharacterIterator(str);
	    char character =  iterator.current();
	    while (character != CharacterIterator.DONE ){
	      if (character == '\'') {
	        result.append("\\'");
	      } else {
	        result.append(character);
	      }
	      character = iterator.next();
	    }
	    return result.toString();
	 }
	
	public static double roundDouble(double d,int scale){
		// new BigDecimal(d) keeps the exact binary value of d, so a value like 2.675 (stored
		// slightly below) rounds to 2.67 at scale 2.
		BigDecimal rndValue = new BigDecimal(d).setScale(scale, BigDecimal.ROUND_HALF_UP);
		return rndValue.doubleValue(); 
	}
	
	public static int roundInt(double d,int scale){
		// intValue drops whatever fraction the scale left. Scale 0 turns 2.5 into 3, but scale 1
		// turns 2.46 into 2.5 and then into 2.
		BigDecimal rndValue = new BigDecimal(d).setScale(scale, BigDecimal.ROUND_HALF_UP);
		return rndValue.intValue(); 
	}
	
	/**
	 * Deep structural equality. Sizes must match, every key must exist on both sides, and values
	 * must have exactly the same class, so Integer 1 and Long 1 differ. Nested objects and arrays
	 * are compared recursively. Returns false at the first mismatch.
	 */
	public static boolean compareJSONObject(JSONObject obj1,JSONObject obj2){
		boolean same = false;
    	if (obj1.length() == obj2.length()) {
    		Iterator<String> it = obj1.keys();
    		Object val1,val2;
    		Class classType1,classType2;
    		while (it.hasNext()) {
    			String key = it.next();
    			if (!obj2.has(key)) {
    				return same;
    			} else {
    				val1 = obj1.opt(key);
    				// has(key) was checked, so opt returns a value here (JSONObject.NULL for a
    				// JSON null), never Java null.
    				classType1 = val1.getClass();
    				val2 = obj2.opt(key);
    				classType2 = val2.getClass();
    				if (!classType1.equals(classType2)) {
    					return same;
    				} else if ("org.json.JSONObject".equals(classType1.getName())) {
    					if (!compareJSONObject(((JSONObject) val1), ((JSONObject) val2))) {
    						return same;
    					} else {
    						continue;
    					}
					} else if ("org.json.JSONArray".equals(classType1.getName())) {
						if (!compareJSONArray(((JSONArray) val1), ((JSONArray) val2))) {
							return same;
						} else {
							continue;	
						}
					} else {
						if (!val1.equals(val2)) {
							return same;
						}
    				}	
    			}
    		}
    		// Second pass from obj2's side. It checks the same conditions again, starting from
    		// obj2's keys.
    		it = obj2.keys();
    		while (it.hasNext()) {
    			String key = it.next();
    			if (!obj1.has(key)) {
    				return same;
    			} else {
    				val1 = obj1.opt(key);
    				classType1 = val1.getClass();
    				val2 = obj2.opt(key);
    				classType2 = val2.getClass();
    				if (!classType1.equals(classType2)) {
    					return same;
    				} else if ("org.json.JSONObject".equals(classType1.getName())) {
    					if (!compareJSONObject(((JSONObject) val1), ((JSONObject) val2))) {
    						return same;
    					} else {
    						continue;
    					}
					} else if ("org.json.JSONArray".equals(classType1.getName())) {
						if (!compareJSONArray(((JSONArray) val1), ((JSONArray) val2))) {
							return same;
						} else {
							continue;	
						}
					} else {
						if (!val1.equals(val2)) {
							return same;
						}
    				}	
    			}
    		}
    		// Reached only when no check above returned early.
    		same = true;
    	}
    	return same;
	}
	
	/**
	 * Compares arrays by position with the same rules as compareJSONObject, so the same elements
	 * in a different order are unequal.
	 */
	public static boolean compareJSONArray(JSONArray obj1,JSONArray obj2){
		boolean same = false;
    	if (obj1.length() == obj2.length()) {
    		Object val1,val2;
    		Class classType1,classType2;
    		for(int i = 0, len = obj1.length(); i < len; i++) {
    			val1 = obj1.opt(i);
    			classType1 = val1.getClass();
    			val2 = obj2.opt(i);
    			classType2 = val2.getClass();
    			if (!classType1.equals(classType2)) {
    				return same;
    			} else if ("org.json.JSONObject".equals(classType1.getName())) {
    				if (!compareJSONObject(((JSONObject) val1), ((JSONObject) val2))) {
						return same;
					} else {
						continue;
					}
				} else if ("org.json.JSONArray".equals(classType1.getName())) {
					if (!compareJSONArray(((JSONArray) val1), ((JSONArray) val2))) {
						return same;
					} else {
						continue;	
					}
				} else {
					if (!val1.equals(val2)) {
						return same;
					}
				}	
    		}
    		same = true;
    	}
    	return same;
	}
	
	public static boolean isBoundaryChar(String c){
		// Builds one regex that joins the nine UNICODE codes with alternation. It is true if any
		// of them occurs anywhere in c, not only when c is a single character.
		return c.matches(".*("+JSONConstants.UNICODE.TABLE.getCode()+"|"+JSONConstants.UNICODE.TABLEEND.getCode()+"|"+JSONConstants.UNICODE.ROW.getCode()+"|"+JSONConstants.UNICODE.CELL.getCode()+"|"+JSONConstants.UNICODE.PARA.getCode()+"|"+JSONConstants.UNICODE.SECTION_START.getCode()+"|"+JSONConstants.UNICODE.FIELD_START.getCode()+"|"+JSONConstants.UNICODE.FIELD_END.getCode()+"|"+JSONConstants.UNICODE.TAB.getCode()+").*");
	}

	/**
	 * Returns the largest lastIndexOf over the UNICODE constants, or -1 when none occurs.
	 */
	public static int findPrevIndexOf(String str) {
		JSONConstants.UNICODE[] unicode = JSONConstants.UNICODE.values();
		// len is values().length - 1, so the last constant in declaration order is never searched.
		int retIndex = -1, index, len = unicode.length - 1;
		for (int i = 0; i < len; i++) {
			index = str.lastIndexOf(unicode[i].getCode());
			if (index > retIndex) {
				retIndex = index;
			}
		}
		return retIndex;
	}

	/**
	 * Returns the smallest indexOf over the same constants, or str.length() when none occurs. For
	 * example, "ab" with no codes gives 2.
	 */
	public static int findNextIndexOf(String str) {
		JSONConstants.UNICODE[] unicode = JSONConstants.UNICODE.values();
		int retIndex = str.length(), index, len = unicode.length - 1;
		for (int i = 0; i < len; i++) {
			index = str.indexOf(unicode[i].getCode());
			if (index != -1) {
				if (index < retIndex) {
					retIndex = index;
				}
			}
		}
		return retIndex;
	}
	
	/**
	 * Applies an operation's style keys (opJSON) to a content node (contentJSON) in place. The
	 * branch is chosen by opJSON's type and st together with the key. Removals are collected and
	 * applied at the end so that no keys are removed while they are being iterated.
	 */
	public static void updateStylesKeys(JSONObject contentJSON,JSONObject opJSON,boolean override) throws Exception {
		// The replacement object exists only inside this call. The caller's reference stays null
		// and sees none of the changes.
		if(contentJSON == null) {
			contentJSON = new JSONObject();
		}
		JSONArray keysToDelete = new JSONArray();
		// ps_null on a paragraph or ts_null on a text node clears the node's styles. Identity,
		// class, link fields and st equal to tab are kept, and everything else is removed.
		if((opJSON.has("ps_null") && contentJSON.optString("type").equals("paragraph")) || (opJSON.has("ts_null") && contentJSON.optString("type").equals("text"))) {
			Iterator<String> keys = contentJSON.keys();
			String keyName;
			while (keys.hasNext()) {
				keyName = keys.next();
				if (!"type".equals(keyName) && !"id".equals(keyName) && !"cls".equals(keyName) && !("st".equals(keyName) && "tab".equals(contentJSON.optString("st"))) && !"lnktype".equals(keyName) && !"url".equals(keyName) && !"target".equals(keyName) && !"tooltip".equals(keyName)){
					keysToDelete.put(keyName);
				}
			}
			for(int j=0,k=keysToDelete.length();j<k;j++) {
				contentJSON.remove(keysToDelete.getString(j));
			}
			// Reset so that the keys removed here are not removed again at the end.
			keysToDelete = new JSONArray();
		}
		Iterator<String> keys = opJSON.keys();
		String key;
		String type = opJSON.optString("type");
		String subType = opJSON.optString("st");
		Object value;
		while (keys.hasNext()) {
			key = keys.next();
			value = opJSON.opt(key);
			if (!"ps_null".equals(key) && !"ts_null".equals(key)) {
				// ls_data and ps_type always go on. textFormat and keys with an empty-string value
				// fall to the else branch, which removes them from the content.
				if("ls_data".equals(key) || "ps_type".equals(key) || !("textFormat".equals(key) || value.equals(""))) {
					if("text".equals(type) && !"link".equals(subType)) {
						// Merges text decoration. An empty or none old value is replaced. An old
						// underline with a new line-through gives "underline line-through", and
						// the reverse gives the same string. Any other combination replaces the
						// old value.
						if(("td".equals(key))) {
							String old_val = contentJSON.optString(key);
							if(old_val.isEmpty() || "none".equals(old_val)) {
								contentJSON.put(key, value);
							} else {
								if("underline".equals(old_val) && "line-through".equals(value)) {
									contentJSON.put(key, old_val+" "+(String)value);
								} else if("underline".equals(value) && "line-through".equals(old_val)) {
									contentJSON.put(key, value+" "+old_val);
								} else {
									contentJSON.put(key, value);
								}
							}
							continue;
						} else if("cls".equals(key)) {
							// unlink removes every "link" substring from the existing class list,
							// and uncomment removes "ui-comment-indication". Spaces around the
							// removed text are left as they were.
							if("unlink".equals(value) || "uncomment".equals(value)) {
								String clsVal = contentJSON.optString("cls");
								if(!clsVal.equals("")) {
									if("unlink".equals(value)) {
										clsVal = clsVal.replaceAll("link", "");
									} else if("uncomment".equals(value)) {
										clsVal = clsVal.replaceAll("ui-comment-indication", "");
									}
									contentJSON.put(key,clsVal);
								}
								continue;
							} else if(contentJSON.has(key) && !(value.toString().isEmpty())) {
								String clsVal = contentJSON.optString(key);
								if(clsVal.indexOf(value.toString()) == -1) {
									contentJSON.put(key,clsVal+" "+value);
								}
								continue; 
							} else if((!contentJSON.has(key) && !value.toString().isEmpty()) || (contentJSON.has(key) && value.toString().isEmpty())){
								contentJSON.put(key, value);
								continue; 
							}
						} else {
							if(!("ts_null".equals(key))) {
								contentJSON.put(key, value);
							}
							continue;
						}
					}
					else if("paragraph".equals(type) && ("ps_type".equals(key) || "ls_data".equals(key))) {
						// ls_data may come as a JSON string or an object. If opJSON has no
						// ls_data, lsData stays an empty object, optInt gives 0, and the check
						// passes.
						if (!(value.toString().isEmpty()) && !("".equals(value))) {
							Object cont = opJSON.opt("ls_data");
							JSONObject lsData = new JSONObject();
							if(cont instanceof String) {
								lsData = CommonUtils.stringToJSONObj((String)opJSON.opt("ls_data"));	
							} else if(cont != null) {
								lsData = opJSON.optJSONObject("ls_data");
							}
							// A negative level, for example l = -1, removes both list keys from
							// the content instead of setting them. Otherwise the "t" entry is
							// removed from lsData before it is stored.
							if(lsData.optInt("l") >= 0) {
								if(lsData.has("t")) {
									lsData.remove("t");
								}
								if("ls_data".equals(key)){
									contentJSON.put(key, lsData);
								} else if("ps_type".equals(key)) {
									contentJSON.put(key, value);
								}
							} else {
								contentJSON.remove("ls_data");
								contentJSON.remove("ps_type");
								continue;
							}
						} else {
							contentJSON.remove("ls_data");
							contentJSON.remove("ps_type");
							continue;
						}
					}
					else if("paragraph".equals(type) && "ts".equals(key)){
						// A paragraph's text style: an empty ts replaces the content's ts
						// outright. Otherwise cls is removed from it and its keys are merged into
						// the content's ts by recursion.
						JSONObject psTsVal = opJSON.optJSONObject("ts");
						if (psTsVal == null) {
							psTsVal = new JSONObject();
						}
						// Makes sure a ts object exists so that the recursive call has a target.
						if(!contentJSON.has("ts")) {
							contentJSON.put("ts", new JSONObject());
						}
						if(styleObjEmptyCheck(psTsVal)){
							contentJSON.put("ts", psTsVal);		
						} else {
							psTsVal.remove("cls");
							CommonUtils.updateStylesKeys(contentJSON.optJSONObject("ts"), psTsVal, true);
						}
						continue;
					}
					else if("st".equals(key) && "listFormat".equals(value) && "body".equals(type)) {
						// A body listFormat copies every other op key as a JSON object. A value
						// that is not an object becomes null, which org.json's put treats as
						// removing the key.
						Iterator<String> bodykeys = opJSON.keys();
						String bodyKey;
						while (bodykeys.hasNext()) {
							bodyKey = bodykeys.next();
							if(!"st".equals(bodyKey) && !"type".equals(bodyKey)) {
								contentJSON.put(bodyKey,opJSON.optJSONObject(bodyKey));
							}
						}
						continue;
					}
					else if(!("id".equals(key) || "level".equals(key) || "st".equals(key))) {
						contentJSON.put(key, value);
					}
				} else {
					// textFormat and empty values are removed from the content
					keysToDelete.put(key);
				}
			}
		}
		for(int j=0,k=keysToDelete.length();j<k;j++) {
			contentJSON.remove(keysToDelete.getString(j));
		}
	}
	
	/**
	 * Returns a new array without the element at index. An index out of range gives a full copy,
	 * and the input array is left unchanged.
	 */
	public static JSONArray removeFromJsonArray(JSONArray jsonArr, int index) throws Exception {
		JSONArray newJsonArr = new JSONArray();
		for (int i = 0, len = jsonArr.length(); i < len; i++) {
			if (i != index) {
				newJsonArr.put(jsonArr.opt(i));
			}
		}
		return newJsonArr;
	}
	/**
	 * Copies every key of oldStyle onto newStyle, overwriting any existing values.
	 */
	public static void updateJSONObj(JSONObject newStyle,JSONObject oldStyle) throws Exception {
		Iterator<String> keys  = oldStyle.keys();
		while(keys.hasNext()) {
			String keyName = keys.next();
			newStyle.put(keyName,oldStyle.opt(keyName));
		}
	}
	
	/**
	 * Adds to newStyle the keys it lacks from oldStyle and removes those whose values equal
	 * oldStyle's, keeping type. For example, new {b:bold, c:red} with old {b:bold, s:12} becomes
	 * {c:red, s:12}.
	 */
	public static void mergeStyles(JSONObject newStyle, JSONObject oldStyle) throws Exception {
		Iterator<String> keys = oldStyle.keys();
		while (keys.hasNext()) {
			String keyName = keys.next();
			if (!newStyle.has(keyName)) {
				newStyle.put(keyName, oldStyle.opt(keyName));
			} else {
				if ("type".equals(keyName) || styleObjEmptyCheck(newStyle)) {
					continue;
				}
				if (newStyle.opt(keyName).equals(oldStyle.opt(keyName))) {
					newStyle.remove(keyName);
				}
			}
		}
	}
	
	/**
	 * Returns the keys whose values are JSON objects, in String sort order ("10" before "9"). Keys
	 * with any other value throw inside the loop and are skipped. Null input returns null.
	 */
	public static List listFromJsonSorted(JSONObject json) {
		if (json == null) {
			return null;
		} else {
			SortedMap<String,JSONObject> map = new TreeMap<String, JSONObject>();
			JSONObject value;
			Iterator data = json.keys();
			while(data.hasNext()){
				try {
					String key = data.next().toString();
					value = json.getJSONObject(key);
					map.put(key, value);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return new LinkedList(map.keySet());
		}
	}
	
	/**
	 * Strips spaces, drops the 4-character prefix and the closing parenthesis, then formats the
	 * three parts as hex. For example, "rgb(255, 0, 128)" becomes "#ff0080". Any parse failure,
	 * such as an rgba value, returns the 8-digit default.
	 */
	public static String RGBtoHash(String rgb) {
		String hex = "#00000000";
		try {
			rgb = rgb.replaceAll(" ", "");
			rgb = rgb.substring(4, rgb.length()-1);
			String[] colors = rgb.split(",");
			hex = String.format("#%02x%02x%02x", Integer.parseInt(colors[0]), Integer.parseInt(colors[1]), Integer.parseInt(colors[2]));
		}catch(Exception ex) {
			Log.d("", "EXCEPTION OCCURED in RGBtoHash "+ex);
		}
		return hex;
	}
	
	/**
	 * Parses a number followed by mm or in and returns the pixel size computed with the editor
	 * activity's display metrics. mm is checked first. Any other unit gives 0, and null input also
	 * gives 0.
	 */
	public static float convertToDP(String value){
		if (value == null) {
			return 0;
		} else {
			float result = 0;
			float len;
			if(value.indexOf("mm") != -1){
				len = Float.parseFloat(value.substring(0,value.indexOf("mm")));
				result = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, len, EditorActivity.getActivity().getResources().getDisplayMetrics());
			}else if(value.indexOf("in") != -1){ 
				len = Float.parseFloat(value.substring(0,value.indexOf("in")));
				result = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_IN, len, EditorActivity.getActivity().getResources().getDisplayMetrics());
			}
			
			return result; 
		}
	}
	
	/**
	 * A leading # goes to Color.parseColor. Anything else is read as "rgb(r, g, b)" by the same
	 * slicing as RGBtoHash, with each part trimmed. Null or empty input gives white, and parse
	 * errors are thrown to the caller.
	 */
	public static int rgbToColor(String text){
		int intcolor;
		if(text != null && !"".equals(text)){
			if(Character.valueOf(text.charAt(0)).compareTo(Character.valueOf('#')) == 0){
				intcolor = Color.parseColor(text);
			}else{
				text = text.substring(4, text.length()-1);
				String[] colors = text.split(",");
				intcolor = Color.rgb(Integer.parseInt(colors[0].trim()), Integer.parseInt(colors[1].trim()), Integer.parseInt(colors[2].trim()));	
			}
		}else{
			intcolor = Color.WHITE;
		}
		return intcolor;
	}
	
	/**
	 * Shows a short toast with the statusbar layout and an info icon. position is a Gravity value,
	 * and a long message scrolls once on a single line.
	 */
	public static void showMessage(Activity activity,String message,int position) { 
		LayoutInflater inflater = activity.getLayoutInflater();
		View layout = inflater.inflate(R.layout.statusbar,(ViewGroup) activity.findViewById(R.id.toast_layout_root));
		ImageView image = (ImageView) layout.findViewById(R.id.image);
		image.setImageResource(R.drawable.zw_ic_info);
		TextView text = (TextView) layout.findViewById(R.id.text);
		text.setText(message);
		text.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		text.setMaxLines(1);
		text.setMarqueeRepeatLimit(1);
		text.setHorizontallyScrolling(true);
		// The marquee scrolls only while the view is selected.
		text.setSelected(true);
		Toast toast = new Toast(activity.getApplicationContext());
		toast.setGravity(position, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}
	
	/**
	 * If a dialog is already showing, only its text changes, and that is posted to the UI thread.
	 * Otherwise a new non-cancelable, undimmed dialog is built and shown directly, which touches
	 * views on the calling thread.
	 */
	public static void showLoadingProgress(String msg,Activity activity){
		if(progressDialog != null && progressDialog.isShowing()) {
			progressMsg = msg;
			activity.runOnUiThread(updateProgressDialogMessage);
		} else {
			progressDialog = new Dialog(activity);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setCancelable(false);
			progressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			progressDialog.setContentView(R.layout.customprogress);
			TextView message = (TextView) progressDialog.findViewById(R.id.progressmsg);
			message.setText(msg);
			progressDialog.show();
		}
	}
	
	public static void hideLoadingProgress(){
		if(progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		// Cleared even when no dialog existed.
		progressMsg = "";
	}
	
	/**
	 * A null activity is reported as online. Otherwise an active network must exist and be
	 * connected.
	 */
	public static boolean isOnline(Activity activity) {
		boolean result = true;
		if(activity != null) {
			ConnectivityManager connMgr = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
			if (networkInfo == null || (!networkInfo.isConnected())) {
				result = false;
			}
		}
		return result;
	}
	
    /**
     * Reads the stream to its end in 1024-byte chunks and returns the bytes. Returns null on any
     * exception. The caller owns the input stream, which is not closed here.
     */
    public static byte[] readStream(InputStream is) {
	    ByteArrayOutputStream bos = null;
	    try {
	        bos = new ByteArrayOutputStream();
	        byte[] buf = new byte[1024];
	        int len = 0;
			while ((len = is.read(buf)) > 0) {
	            bos.write(buf, 0, len);
	        }
	        return bos.toByteArray();
	    } catch (Exception e) {
	        Log.d("","Exception in readStream"+e);
	    } finally {
	        if (bos != null) {
	            try {
	            	bos.close();
				} catch (Exception e) {
					Log.d("","EXCEPTION OCCURED"+e);
				}
	        }
	    }
	    return null;
	}
	
	/**
	 * Returns null when the file does not exist. Lines are joined with their line breaks removed.
	 * After an IOException the lines read so far are returned.
	 */
	public static String readContent(String filePath) throws Exception{
		FileInputStream fis = null;
		DataInputStream in = null;
		String myData = "";
		try{
			File savedFilePath = new File(filePath);
			if (savedFilePath.exists()) {
				fis = new FileInputStream(savedFilePath.getAbsolutePath());
				in = new DataInputStream(fis);
				BufferedReader br = new BufferedReader(new InputStreamReader(in));
				String strLine;
				while ((strLine = br.readLine()) != null) {
					myData = myData + strLine;
				}
			} else {
				return null;
			}
		}catch(IOException e){
			e.printStackTrace();
		}finally{
			if (fis != null) {
				fis.close();
			}
			if (in != null) {
				in.close();
			}
		}
		Log.d("FILE CONTENT READ SUCCESSFULLY","");
		return myData;
	}
	
	/**
	 * Creates missing parent directories and replaces any existing file. Returns true only after
	 * the write and flush succeed. Any exception, including a path with no parent directory, gives
	 * false.
	 */
	public static boolean write(String file, byte[] b) {
		boolean b_ret = false;
		FileOutputStream fos = null;
	
			try {
				File f = new File(file);
				if( !f.getParentFile().exists() ){
					f.getParentFile().mkdirs();
				}
				if(f.exists()){
					f.delete();
				}
				 fos = new FileOutputStream(f);
				fos.write(b); 
				fos.flush();
				b_ret = true;
			} catch (Exception ex) {
				Log.d("Exception in write", ex.getMessage());
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (Exception ex) {
						Log.d("Exception in write", ex.getMessage());
					}
				}
			}
		return b_ret;
	}
	
	/**
	 * Removes the files in the given directory and then the directory itself
	 */
	public static boolean removeFileFromStorage(String docStoragePath) throws Exception {
		Log.d("DOCUMENTUTIL", "GOING TO REMOVE FILE CONTENT STARTED FOR FILEPATH: " + docStoragePath);
		boolean res = false;
		// The path must name a directory. Only its direct children are deleted. If a child is a
		// non-empty directory it stays, so deleting the directory fails and false is returned.
		File filePath = new File(docStoragePath);
		if (filePath.exists()) {
			for (File child : filePath.listFiles()) {
				child.delete();
			}
			res = filePath.delete();
			Log.d("DOCUMENTUTIL", "GOING TO REMOVE FILE CONTENT COMPLETED FOR FIELPATH: " + docStoragePath + ", RESPONSE: " + res);
		}
		return res;
	}
	
	public static String getDeviceInfo(){
		String deviceInformation = "Manufacturer="+Build.MANUFACTURER+", Product Name="+Build.PRODUCT+", Version="+Build.VERSION.RELEASE+", Device="+Build.DEVICE+", Model="+Build.MODEL;
		return deviceInformation;
	}
	
	public static int dpToPx(Activity activity,int dp) { 
		int px = 0;
		DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics(); 
		// Uses the physical horizontal dpi, not the density bucket. For example, with xdpi 320, 10
		// dp is 10 × 320 / 160 = 20 px.
		px = Math.round(dp*(displayMetrics.xdpi/DisplayMetrics.DENSITY_DEFAULT));       
		return px; 
	}
	
	public static int pxToDp(Activity activity,int px) { 
		int dp = 0;
		DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics(); 
		// Inverse of dpToPx with the same xdpi factor, rounded to the nearest integer.
		dp = Math.round(px/(displayMetrics.xdpi/DisplayMetrics.DENSITY_DEFAULT));       
		return dp; 
	}
	
	public static String generateRandomId() throws Exception {
		// A random version-4 UUID in its 36-character text form.
		return UUID.randomUUID().toString();
	}
	
	/**
	 * Elements that are not JSON objects become null entries, so the list length always equals the
	 * array length.
	 */
	public static ArrayList convertJSONArrayToArrayList(JSONArray jsArr){
		int len = jsArr.length();
		ArrayList li = new ArrayList();
		for(int i = 0; i < len; i++){
			li.add(jsArr.optJSONObject(i));
		}
		return li;
	}

	/**
	 * Adds the elements in list order through JSONArray.put(Object).
	 */
	public static JSONArray convertArrayListToJSONArray(ArrayList arr){
		JSONArray jsonArr = new JSONArray();
		int len = arr.size();
		for(int i = 0; i < len; i++){
			jsonArr.put(arr.get(i));
		}
		return jsonArr;
	}
	
	/**
	 * Receives the shared popup layout so the implementer can read the input field from it.
	 */
	public interface OnOkClickListener{
		public void onOkClick(View view);	
	}
}
