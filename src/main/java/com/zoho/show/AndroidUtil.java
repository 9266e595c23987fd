/*
 * Keeps a selected slide element's format panel in step with JSON state shared through static
 * fields, and sends property changes back to the JavaScript editor in a WebView. init fills the
 * font table, then initElements registers the panel's seek bars and switches by property name;
 * updateValues reads the first selected shape through getPropertyValue and pushes the values into
 * those widgets, then refreshes text and picture controls. Nearly every method reads the static
 * selectedShapes, textProps or the activity held in sActivity, so these must be populated first.
 * destroyParams nulls that static state, after which init must run again before the widgets are
 * used.
 */
package com.zoho.show;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import androidx.appcompat.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.zoho.show.shapeeditor.CustomImageView;
import com.zoho.show.util.FormatUtil;
import com.zoho.show.util.ShowDocumentUtil;
import com.zoho.show.util.SlideThumbnailUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AndroidUtil {

	/**
	 * Public holders for a progress indicator; only destroyParams touches them here, clearing them
	 * to null.
	 */
	public static ProgressBar imageProgressBar;
	public static View imageProgressView;
	/**
	 * Supplies resources, strings and toolbar views to the helpers below; it must be set before
	 * any of them run.
	 */
	public static ShowMainActivity sActivity;
	/**
	 * Maps a panel property name such as "strokeWidth" or "reflectionSwitch" to its SeekBar or
	 * SwitchCompat; as a Hashtable it rejects null keys and values.
	 */
	private static Hashtable shapePropsElementsInfo = new Hashtable();
	/**
	 * Maps a font family display name to its .ttf file name; after init it is an unmodifiable map.
	 */
	public static Map<String,String> fontMap = new Hashtable();
	/**
	 * JSON keys of the payload that setProp builds for the editor.
	 */
	private interface Property{
		
		public static final String TYPE = "type";
		public static final String VALUE = "value";
		public static final String PROP_TYPE = "propType";
		public static final String PROP_INFO = "propInfo";
	}
	
	/**
	 * Replaces both tables with fresh instances, so any widgets registered earlier are dropped and
	 * initElements has to run again afterwards.
	 */
	public static void init(){
		
		shapePropsElementsInfo = new Hashtable();
		fontMap = new Hashtable();
		Map<String,String> localFMap = new Hashtable();
		localFMap.put("League Gothic","league_gothic.ttf");
		localFMap.put("Metrophobic","metrophobic.ttf");
		localFMap.put("Open Sans","open_sans.ttf");
		localFMap.put("Oswald","oswald.ttf");
		localFMap.put("Quicksand","quicksand.ttf");
		localFMap.put("Roboto","roboto.ttf");
		localFMap.put("Ubuntu","ubuntu.ttf");
		localFMap.put("OSP DIN","osp_din.ttf");
		localFMap.put("TeX Gyre Heros","tex_gyre_heros.ttf");
		localFMap.put("Colaborate","colaborate.ttf");
		localFMap.put("Titillium Web","titillium_web.ttf");
		localFMap.put("Raleway","raleway.ttf");
		localFMap.put("Latin Modern Roman","latin_modern_roman.ttf");
		localFMap.put("Bentham","bentham.ttf");
		localFMap.put("Unna","unna.ttf");
		localFMap.put("Old Standard TT","old_standard_tt.ttf");
		localFMap.put("Otama ep","otama_ep.ttf");
		localFMap.put("Alegreya","alegreya.ttf");
		localFMap.put("Crimson Text","crimson_text.ttf");
		localFMap.put("ChunkFive","chunkfive.ttf");
		localFMap.put("Arvo","arvo.ttf");
		localFMap.put("Pacifico","pacifico.ttf");
		localFMap.put("Cabin Sketch","cabin_sketch.ttf");
		localFMap.put("Rokkitt","rokkitt.ttf");
		
		// The wrapper makes later put calls on fontMap throw, which freezes the table after this
		// point.
		fontMap = Collections.<String,String>unmodifiableMap(localFMap);
	}
	
	/**
	 * Must run after the format panel's widgets exist; a null widget makes Hashtable.put throw
	 * NullPointerException, as does calling this after destroyParams and before init.
	 */
	public static void initElements(){
		
		shapePropsElementsInfo.put("strokeWidth", FormatUtil.strokeSeekbar);
		shapePropsElementsInfo.put("shadowTrans", FormatUtil.transseekBar);
		shapePropsElementsInfo.put("shadowAngle", FormatUtil.angleseekBar);
		shapePropsElementsInfo.put("shadowRadius", FormatUtil.distanceseekbar);
		shapePropsElementsInfo.put("shadowBlur", FormatUtil.blurseekbar);
		shapePropsElementsInfo.put("reflectionSize", FormatUtil.sizeseekBar);
		shapePropsElementsInfo.put("reflectionTrans", FormatUtil.reftransseekBar);
		shapePropsElementsInfo.put("reflectionDistance", FormatUtil.refdistanceseekbar);
		shapePropsElementsInfo.put("shapeFillTypeSwitch", FormatUtil.fillSwitch);
		shapePropsElementsInfo.put("shapeStrokeFillTypeSwitch", FormatUtil.strokeSwitch);
		shapePropsElementsInfo.put("reflectionSwitch", FormatUtil.reflectionSwitch);
	}
	
	/**
	 * Resolves the path against the first selected shape, or against an empty object when nothing
	 * is selected, in which case the result is null.
	 */
	public static Object getPropertyValueForSelectedShape(String propName){
		
		JSONObject shapeData = getSelectedShapeData();
		return getPropertyValue(shapeData, propName);
	}
	
	/**
	 * Walks a dot-separated path one key at a time, descending into each nested JSONObject, and
	 * returns the value at the last key or null when any key is missing. For example,
	 * "nvOProps.nvProps.placeHolder.type" descends three objects and returns the string under
	 * type.
	 */
	public static Object getPropertyValue(JSONObject jsonObj,String propName){
		
		String[] propArray = propName.split("\\.");
		Object obj = null;
		
		for(int i=0;i<propArray.length;i++){
			
			try {
				
				String prop = propArray[i];
				// A segment that contains "arr" is written as "prefix:key", and only the part
				// after the colon is looked up, so "arr:fill" reads the key "fill".
				if(prop.indexOf("arr") != -1){
					
					prop = prop.split(":")[1]; 
				}
				// JSONObject.get throws on a missing key, and the catch below turns that into a
				// null result.
				Object o= jsonObj.get(prop);
				if(o != null){
					
					if(o.getClass().equals(JSONObject.class)){
						
						jsonObj = jsonObj.getJSONObject(prop);
						// A nested object is returned only when it is the final segment; otherwise
						// it becomes the scope for the next key.
						if(i == propArray.length-1 && jsonObj != null){
							
							obj = jsonObj;
						}
					}
					else if(o != null){
						
						obj = o;
					}
				}
				else{
					obj = null;
					break;
				}
			} catch (Exception e) {
				
				obj = null;
				break;
			}
		}
		
		return obj;
	}
	
	/**
	 * Scales a JSON number to an int slider value. An Integer is multiplied exactly, and a Double
	 * is multiplied and then truncated toward zero, so 1.5 with multiplier 10 gives 15 and 2.75
	 * with multiplier 1 gives 2; null or any other type gives 0.
	 */
	public static int getIntValue(Object obj, int multipleVal){
		
		int val = 0;
		if(obj != null){
			
			if(obj.getClass().equals(Integer.class)){
				
				val = (Integer)obj;
				val = val * multipleVal;
			}
			else if(obj.getClass().equals(Double.class)){
				
				Double d = (Double)obj;
				val = (int) (d * multipleVal);
			}
		}
		
		return val;
	}
	
	/**
	 * appData lists action keys in associatedActions and optional per-action multipliers in
	 * associatedMulValue, matched by index. Each key is mapped through actionsMap to a panel
	 * property name, its value is read from shapeData, and the value is written to the registered
	 * widget. A JSONException abandons the rest of the loop and also skips the text and picture
	 * refresh at the end.
	 */
	public static void updateValues(JSONObject appData,JSONObject shapeData,boolean fullrefresh){
		
		try{
			
			JSONArray multipleValArr = new JSONArray();
			if(!appData.isNull("associatedMulValue")){
				
				multipleValArr = appData.getJSONArray("associatedMulValue");
			}
			if(!appData.isNull("associatedActions")){
				
				JSONArray jsonArr = appData.getJSONArray("associatedActions");
				for(int i=0; i<jsonArr.length(); i++){
					
					String prop = (String)jsonArr.get(i);
					if(ZohoShowInterface.actionsMap.has(prop)){
						
						String propName = ZohoShowInterface.actionsMap.getString(prop);
						int multipleVal = 1;
						if(multipleValArr.length() > 0){
							
							// The multiplier array is indexed in step with associatedActions, so
							// it needs an Integer at each index that has an action.
							multipleVal = (Integer) multipleValArr.get(i);
						}
						
						Object obj = getPropertyValue(shapeData, prop);
						if(shapePropsElementsInfo.get(propName) != null && shapePropsElementsInfo.get(propName).getClass() == SeekBar.class){
							
							int value = getIntValue(obj,multipleVal);

							// A partial refresh applies only positive values, so a zero or missing
							// value leaves the slider where it was; a full refresh writes the
							// value even when it is 0.
							if((!fullrefresh && value > 0) || (fullrefresh)){
								
								final SeekBar sBar = (SeekBar) shapePropsElementsInfo.get(propName);
								sBar.setProgress(value);
							}

							// When the shape has no stroke width and the slider is also at zero,
							// the slider is set to 3, so it never shows an empty stroke.
							if(propName.equals("strokeWidth") && value <= 0){

								final SeekBar sBar = (SeekBar) shapePropsElementsInfo.get(propName);
								int oldValue = sBar.getProgress();
								if(oldValue <= 0){

									sBar.setProgress(3);
								}
							}
						}
						// Switches are registered under the property name plus "Switch", so for
						// example "reflection" looks up "reflectionSwitch".
						if (shapePropsElementsInfo.get(propName+"Switch") != null && shapePropsElementsInfo.get(propName+"Switch").getClass() == SwitchCompat.class){
							
							SwitchCompat swit = (SwitchCompat) shapePropsElementsInfo.get(propName+"Switch");
							boolean check = false;
							// A switch is on for any value other than null or the string "NONE".
							if(obj != null && !obj.equals("NONE")){
								
								check = true;
							}
							// Turning reflection off also disables the whole reflection options
							// container and dims it to half opacity.
							if(propName.equals("reflection") && !check){

								View refCon = FormatUtil.view.findViewById(R.id.refcon);
								enableDisableView(refCon, false);
								refCon.setAlpha((float) 0.5);
							}
							swit.setChecked(check);
							if(propName.equals("shapeFillType")){

								FormatUtil.updateFillOptions(check);
							}
						}
					}
				}
			}
			updateTextProps();
			updatePictureProps();
		}catch (JSONException e) {

			e.printStackTrace();
		}
	}
	
	/**
	 * Enables a format tab when at least one selected shape supports it, and dims and disables
	 * every other tab. For example, a picture plus a connector enables picture correction, border
	 * and effects, while fill stays disabled.
	 */
	public static void enableDisableFomatOptions(View v){
		
		Set enableArr = new HashSet();
		int[] formatTagsArr = {R.id.shapefill, R.id.shapeborder, R.id.shapeeffects , R.id.pictureCorrection};
		for(int i=0;i<ZohoShowInterface.selectedShapes.length();i++){
			
			try {
				JSONObject shapeData = ZohoShowInterface.selectedShapes.getJSONObject(i).getJSONObject("shapeData");
				if(shapeData.has("type")){
					
					String type = shapeData.getString("type");
					// Shapes and group shapes get fill unless their geometry type is CUSTOM; a
					// shape with no geom entry still gets fill.
					if( type.equals("SHAPE") || type.equals("GROUPSHAPE") ){
						
						// A shape without a props object throws here and so adds no tabs at all.
						JSONObject props = shapeData.getJSONObject("props");
						if(props.has("geom")){
							
							String geomType = props.getJSONObject("geom").getString("type");
							if(!geomType.equals("CUSTOM")){
								
								enableArr.add(R.id.shapefill);
							}
						}else{
							
							enableArr.add(R.id.shapefill);
						}
						enableArr.add(R.id.shapeborder);
						enableArr.add(R.id.shapeeffects);
					}
					else if(type.equals("PICTURE")){
						
						enableArr.add(R.id.pictureCorrection);
						enableArr.add(R.id.shapeborder);
						enableArr.add(R.id.shapeeffects);
					}
					else if(type.equals("CONNECTOR")){
						
						enableArr.add(R.id.shapeborder);
					}
				}
			} catch (JSONException e) {
				
				e.printStackTrace();
			} 
		}
		
		for(int i=0; i<formatTagsArr.length; i++){
			
			int fragTagName = formatTagsArr[i];
			View ele = v.findViewById(fragTagName);
			if(enableArr.size() >0 && enableArr.contains(fragTagName)){
				
				ele.setAlpha(1);
				ele.setEnabled(true);
			}
			else{
				
				ele.setAlpha((float) 0.2);
				ele.setEnabled(false);
			}
		}
	}
	
	public static void setProp(final String prop, final Object value, final String propType){
		
		setProp(prop, value, propType, null);
	}
	
	/**
	 * Sends one property change to the page as the JSON object {type, value, propType, propInfo}.
	 * Android's JSONObject drops a key when it is put with a null value, so propInfo is omitted
	 * when it is null.
	 */
	public static void setProp(final String prop, final Object value, final String propType, final String propInfo){
		
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put(Property.TYPE, prop);
			jsonObj.put(Property.VALUE, value);
			jsonObj.put(Property.PROP_TYPE, propType);
			jsonObj.put(Property.PROP_INFO, propInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// escape for the single-quoted JavaScript string literal
		String jsonArg = jsonObj.toString().replace("\\", "\\\\").replace("'", "\\'");
		// The javascript: URL runs the call inside the page loaded in the WebView.
		ShowMainActivity.myWebView.loadUrl("javascript:$.ShowAPI.setProp('" +jsonArg +"')");
	}
	
	/**
	 * Pushes textProps into the text controls: toggle buttons through setSelected, the font style
	 * and line spacing spinners, the paragraph spacing sliders, and the bullet grids.
	 */
	public static void updateTextProps(){
		
		for(int i=0; i < FormatUtil.imageButtonsArr.length; i++){
			
			int id = FormatUtil.imageButtonsArr[i];
			View but = FormatUtil.view.findViewById(id);
			setSelected(but);
		}
		try{
			
			// When textProps gives no style, the localized "normal" string is used; it is mapped
			// through fontStyleMap to an entry and then to that entry's position in fontStyleList.
			String fontStyle = sActivity.getString(R.string.normal);
			if((ZohoShowInterface.textProps).has("fontStyle")){
				
				fontStyle = (ZohoShowInterface.textProps).getString("fontStyle");
			}

			int fontStylePos = FormatUtil.fontStyleList.indexOf(FormatUtil.fontStyleMap.get(fontStyle));
			FormatUtil.fontStyleSpinner.setSelection(fontStylePos);
			if((ZohoShowInterface.textProps).has("lineSpace")){
				
				Double lineSpace = (ZohoShowInterface.textProps).getDouble("lineSpace");
				// indexOf compares Doubles with equals, so the line spacing must match a list
				// entry exactly.
				FormatUtil.lineSpaceSpinner.setSelection(FormatUtil.lineSpaceList.indexOf(lineSpace));
			}
			if((ZohoShowInterface.textProps).has("lineSpaceBefore")){
				
				int lineSpaceBef = (ZohoShowInterface.textProps).getInt("lineSpaceBefore");
				FormatUtil.paraBefSpaceSeekbar.setProgress(lineSpaceBef);
			}
			if((ZohoShowInterface.textProps).has("lineSpaceAfter")){
				
				int lineSpaceAfter = (ZohoShowInterface.textProps).getInt("lineSpaceAfter");
				FormatUtil.paraAfterSpaceSeekbar.setProgress(lineSpaceAfter);
			}
			
			// Each bullet grid stores its currently selected child in its view tag, so that
			// selection can be cleared before a new one is made.
			GridLayout charBulletLayout = (GridLayout) FormatUtil.view.findViewById(R.id.CHARACTER_BULLET);
			GridLayout numBulletLayout = (GridLayout) FormatUtil.view.findViewById(R.id.NUMBER_BULLET);
			View charBulletButton = FormatUtil.view.findViewById(R.id.charBulletButton);
			View numBulletButton = FormatUtil.view.findViewById(R.id.numBulletButton);
			if((ZohoShowInterface.textProps).has("bulletType") && (ZohoShowInterface.textProps).has("bulletIndex")){
				
				String bulletType = (ZohoShowInterface.textProps).getString("bulletType");
				if(charBulletLayout.getTag() != null){
					
					View lastSelectedView = (View) charBulletLayout.getTag();
					lastSelectedView.setSelected(false);
				}
				if(numBulletLayout.getTag() != null){
					
					View lastSelectedView = (View) numBulletLayout.getTag();
					lastSelectedView.setSelected(false);
				}
				
				int index = (ZohoShowInterface.textProps).getInt("bulletIndex");
				// Any bullet type other than CHARACTER_BULLET is treated as a number bullet.
				// bulletIndex is used directly as a child position in the chosen grid.
				if(bulletType.equals("CHARACTER_BULLET")){
					
					charBulletButton.setSelected(true);
					View selectedView = charBulletLayout.getChildAt(index);
					selectedView.setSelected(true);
					charBulletLayout.setTag(selectedView);

					numBulletLayout.setVisibility(View.GONE);
					charBulletLayout.setVisibility(View.VISIBLE);
				}
				else{
					
					numBulletButton.setSelected(true);
					View selectedView = numBulletLayout.getChildAt(index);
					selectedView.setSelected(true);
					numBulletLayout.setTag(selectedView);
					
					charBulletLayout.setVisibility(View.GONE);
					numBulletLayout.setVisibility(View.VISIBLE);
				}
			}
			else{
				
				// With no bullet, child 0 of both grids is selected as the "none" choice, and the
				// character grid is the one left visible.
				Object lastSelected = charBulletLayout.getTag();
				if(lastSelected == null){
					
					lastSelected = numBulletLayout.getTag();
				}
				if(lastSelected != null){
					
					View lastSelectedView = (View) lastSelected;
					lastSelectedView.setSelected(false);
					
				}
				View noneCharBullet = charBulletLayout.getChildAt(0);
				charBulletLayout.setTag(noneCharBullet);
				noneCharBullet.setSelected(true);
				View noneNumBullet = numBulletLayout.getChildAt(0);
				numBulletLayout.setTag(noneNumBullet);
				noneNumBullet.setSelected(true);
				
				charBulletButton.setSelected(true);
				
				numBulletLayout.setVisibility(View.GONE);
				charBulletLayout.setVisibility(View.VISIBLE);
			}
			
			if((ZohoShowInterface.textProps).has("bulletSize")){
				
				int bulletSize = (ZohoShowInterface.textProps).getInt("bulletSize");
				FormatUtil.bulletSizeSeekbar.setProgress(bulletSize);
			}
			
			
		}catch (JSONException e) {
			
			e.printStackTrace();
		}
	}
	
	/**
	 * The view's tag holds "propName value [dupTag]". The view is selected when textProps has
	 * propName and its string equals value; a missing property is compared as "false". For
	 * example, tag "bold true" with bold set to true in textProps gives a selected view.
	 */
	public static void setSelected(View v){

		String[] tagsArr = ((String) v.getTag()).split(" ");
		String tag = tagsArr[0];
		String propValue = "";
		if(tagsArr.length > 1)
			
			propValue = tagsArr[1];
		String appliedValue = "false";
		try {
			if((ZohoShowInterface.textProps).has(tag)){

				appliedValue = (ZohoShowInterface.textProps).getString(tag);
			}
			
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		View dupView = null;
		if(tagsArr.length > 2){
			
			// A third token that contains "dup" is the tag of a twin view, which receives the same
			// selected state.
			if(tagsArr[2].contains("dup")){
				
				dupView = FormatUtil.view.findViewWithTag(tagsArr[2]);
			}
		}
		
		boolean selected = false;
		
		if(appliedValue != null && propValue.equals(appliedValue)){
			
			selected = true;
		}
		
		v.setSelected(selected);
		if(dupView != null){
			
			dupView.setSelected(selected);
		}
		
	}
	
	/**
	 * Reads only the first selected shape; each picture slider keeps its position when its key is
	 * absent.
	 */
	public static void updatePictureProps(){
		
		try{
			
			JSONObject shapeData = getSelectedShapeData();
			if(shapeData.has("pictureBrightness")){
				
				int pictureBrightness = shapeData.getInt("pictureBrightness");
				FormatUtil.picBrightSeekbar.setProgress(pictureBrightness);
			}
			if(shapeData.has("pictureContrast")){
				
				int pictureContrast = shapeData.getInt("pictureContrast");
				FormatUtil.picContrastSeekbar.setProgress(pictureContrast);
			}
			if(shapeData.has("pictureTransparency")){
				
				int pictureTransparency = shapeData.getInt("pictureTransparency");
				FormatUtil.picTransSeekbar.setProgress(pictureTransparency);
			}

		}catch (JSONException e) {
			
			e.printStackTrace();
		}
		
	}

	/**
	 * Applies the enabled state to the view and, recursively, to every descendant.
	 */
	public static void enableDisableView(View view, boolean enabled) {
		
	    view.setEnabled(enabled);

	    if ( view instanceof ViewGroup )
	    {
	        ViewGroup group = (ViewGroup) view;
	        for ( int idx = 0 ; idx < group.getChildCount() ; idx++ )
	        {
	            enableDisableView(group.getChildAt(idx), enabled);
	        }
	    }
	}
	
	/**
	 * Clears the selection and background of every button in buttonsArr, then gives the tapped
	 * view the highlight color. Its selected flag becomes the inverse of its state before the tap.
	 * The tag's first two space-separated tokens are then sent to setProp as a Shape property, so
	 * the tag must have at least two tokens.
	 */
	public static void setSelection(View parentView,View selectedView,int[] buttonsArr){
		
		String[] tagsArr = ((String) selectedView.getTag()).split(" ");
		boolean isSelected = selectedView.isSelected();
		boolean apply = false;
		if(isSelected == false){
			
			apply = true;
		}
		int width = selectedView.getWidth();
		int height = selectedView.getHeight();
		
		ScaleAnimation scaleAnim = new ScaleAnimation(1f, 0.96f, 1f, 0.96f, width / 2f, height / 2f);
		scaleAnim.setDuration(50);
		
		for(int i=0;i<buttonsArr.length;i++){
			int id = buttonsArr[i];
			View but = parentView.findViewById(id);
			but.setSelected(false);
			but.setBackgroundColor(Color.TRANSPARENT);
		}
		selectedView.setSelected(apply);
		selectedView.setBackgroundColor(Color.parseColor("#78C6E3"));
		
		setProp(tagsArr[0], tagsArr[1], "Shape");
	}

	
	/**
	 * Returns the shapeData of the first selected shape, or an empty JSONObject when there is none
	 * or it has no shapeData, so the result is never null.
	 */
	public static JSONObject getSelectedShapeData(){
		
		JSONObject shapeData = new JSONObject();
		if(ZohoShowInterface.selectedShapes.length() > 0){
			
			try {
				
				JSONObject shapeObj = ZohoShowInterface.selectedShapes.getJSONObject(0);
				if(shapeObj.has("shapeData")){
					
					shapeData = shapeObj.getJSONObject("shapeData");
				}
			} catch (Exception e) {
				
				e.printStackTrace();
			}
		}
		return shapeData;
	}
	
	/**
	 * True only when exactly one shape is selected and its type is PICTURE.
	 */
	public static boolean isPicture(){
		
		boolean addPicProp = false;
		if(ZohoShowInterface.selectedShapes.length() == 1){
			
			JSONObject shapeData = getSelectedShapeData();
			
			if(shapeData.has("type")){
				
				try {
					
					if(shapeData.getString("type").equals("PICTURE")){
						
						addPicProp = true;
					}
					
				} catch (Exception e) {
					
					e.printStackTrace();
				}
				
			}
		}
		return addPicProp;
	}
	
	/**
	 * True only for a single selected picture that has a value and whose placeholder type is
	 * CONTENT or PICT; a missing type key throws, which is caught and gives false.
	 */
	public static boolean addPicMenu(){
		
		boolean addPicProp = false;
		if(ZohoShowInterface.selectedShapes.length() == 1){
			
			JSONObject shapeData = getSelectedShapeData();
			try {
				
				String type = shapeData.getString("type");
				if(shapeData.has("value") && type.equals("PICTURE")){
					
					Object obj = AndroidUtil.getPropertyValue(shapeData, "nvOProps.nvProps.placeHolder.type");
					if(obj != null){
						
						String phType = (String) obj;
						if(phType.equals("CONTENT") || phType.equals("PICT")){
							
							addPicProp = true;
						}
					}
				}
				
			} catch (Exception e) {
				
				e.printStackTrace();
			}
		}
		return addPicProp;
	}
	
	/**
	 * True for a single selection that has no value but does have a placeHolder.image.title entry.
	 */
	public static boolean addPicPhOption(){
		
		boolean addPicProp = false;
		if(ZohoShowInterface.selectedShapes.length() == 1){
			
			JSONObject shapeData = getSelectedShapeData();
			Object obj = AndroidUtil.getPropertyValue(shapeData, "placeHolder.image.title");
			if(!shapeData.has("value") && obj != null){
				
				addPicProp = true;
			}
		}
		return addPicProp;
	}
	
	/**
	 * Returns "" when nothing is selected or the shape has no type.
	 */
	public static String getShapeType(){
		
		String shapeType = "";
		JSONObject shapeData = getSelectedShapeData();
		if(shapeData.has("type")){
			
			try {
				
				shapeType = shapeData.getString("type");
			}catch (Exception e) {
				
				e.printStackTrace();
			}
		}
		return shapeType;
	}

	/**
	 * Multiplies by display density, so at density 2.0 an input of 10 gives 20.
	 */
	public static float pxToDp(float px){
		
		float density = sActivity.getResources().getDisplayMetrics().density;
		return px * density;
	}
	
	/**
	 * Divides by display density, so at density 2.0 an input of 20 gives 10.
	 */
	public static float dpToPx(float dp){
		
		float density = sActivity.getResources().getDisplayMetrics().density;
		return dp / density;
	}

	/**
	 * Enabling restores undo and redo only when their counts are above zero and otherwise leaves
	 * them untouched; disabling always dims both to half opacity.
	 */
	public static void enableDisableABButtons(boolean enable){
		
		ImageButton undoButton = (ImageButton) sActivity.findViewById(R.id.undo);
		ImageButton redoButton = (ImageButton) sActivity.findViewById(R.id.redo);
		final int[] buttonArr = {R.id.showThemes,R.id.add,R.id.formatBut,R.id.animationBut,R.id.slideshowBut,R.id.miscellaneous};
		final int[] lockedArr = {R.id.showThemes,R.id.slideshowBut,R.id.miscellaneous};
		boolean slideLock = true;
		// slideLock is true when the document does not report a slide lock. When a lock is
		// reported, only themes, slideshow and miscellaneous are toggled, and add, format and
		// animation keep their current state.
		if(ShowDocumentUtil.getSlideLock()){

			slideLock = false;
		}
		if(enable){

			if(ShowMainActivity.undoCount > 0){
				undoButton.setAlpha((float) 1);
				undoButton.setEnabled(true);
			}
			if(ShowMainActivity.redoCount > 0){
				redoButton.setAlpha((float) 1);
				redoButton.setEnabled(true);
			}
		}
		else{

			undoButton.setEnabled(false);
			redoButton.setEnabled(false);
			undoButton.setAlpha((float) 0.5);
			redoButton.setAlpha((float) 0.5);
		}
		if(slideLock) {
			enableDisableToolbarButtons(enable, buttonArr);
		}
		else{
			enableDisableToolbarButtons(enable, lockedArr);
		}
	}
	
	public static void enableDisableToolbarButtons(boolean enable,int[] buttonsArr){
		
		for(int i=0;i<buttonsArr.length;i++){
			
			int buttonId = buttonsArr[i];
			ImageButton but = (ImageButton) sActivity.findViewById(buttonId);
			if(enable){
					
				but.setEnabled(true);
				but.setAlpha((float) 1);
			}
			else{
				
				but.setEnabled(false);
				but.setAlpha((float) 0.5);
			}
		}
	}
	
	/**
	 * Releases the static references; init, initElements and sActivity must all be set up again
	 * before the helpers that use them run.
	 */
	public static void destroyParams(){
		
		sActivity = null;
		shapePropsElementsInfo = null;
		fontMap = null;
		imageProgressView = null;
		imageProgressBar = null;
	}
	
	/**
	 * Sets the arrow's top margin from the room below the tapped thumbnail, which is screen height
	 * minus tap position minus action bar height. When the full dialog fits, the arrow aligns with
	 * the thumbnail height or half of it. Otherwise it sits at half the dialog when more than half
	 * fits, or at two thirds: with dialogHeight 600, a room of 400 gives 300 and a room of 200
	 * gives 400.
	 */
	public static void updateLeftArrow(ImageView left_arrow,int dialogHeight,int dialogTopPos){
		
		LinearLayout.LayoutParams lp =new LinearLayout.LayoutParams(left_arrow.getLayoutParams());
		int i=dialogHeight/4;
		int hgtDiff = ShowMainActivity.screenHeight - SlideThumbnailUtil.tapUpPos - sActivity.getSupportActionBar().getHeight();
		int arrowTop;
		if(hgtDiff > dialogHeight)
		{
			int topHgtDiff = SlideThumbnailUtil.tapUpPos - dialogTopPos;
			// The full thumbnail height is used only when this is not the first slide, the tap is
			// at least one thumbnail down, and either the tap is at least half a dialog below the
			// dialog's top or the thumbnail is no taller than half the dialog.
			if (ShowDocumentUtil.currentSlideNo != 0 && SlideThumbnailUtil.tapUpPos >= SlideThumbnailUtil.slideThumbHeight &&
					(topHgtDiff >= dialogHeight/2 || SlideThumbnailUtil.slideThumbHeight <= dialogHeight/2)){
				arrowTop = SlideThumbnailUtil.slideThumbHeight;
			}
			else{
				arrowTop = SlideThumbnailUtil.slideThumbHeight/2;
			}
		}
		else if(hgtDiff > dialogHeight/2)
		{
			arrowTop = dialogHeight/2;
		}
		else
		{
			arrowTop= (dialogHeight*2)/3;
		}
		
		lp.setMargins(0,arrowTop,0,0);
		left_arrow.setLayoutParams(lp);
	}


	/**
	 * Computes the union box of every bounding box view not flagged noBbox. For example, boxes at
	 * (10,20) sized 30x40 and at (5,50) sized 10x10 give left 5, top 20, right 40, bottom 60,
	 * width 35 and height 40. The map is empty with no selection and all zeros when every child is
	 * flagged.
	 */
	public static HashMap<String,Float> getBBoxParams(){

		float left = 0;
		float top = 0;
		float height;
		float width;
		float right = 0;
		float bottom = 0;
		HashMap<String,Float> obj = new HashMap<>();
		if(ZohoShowInterface.selectedShapes.length() > 0) {

			int j = 0;
			for (int i = 0; i < ShowMainActivity.bboxcontainer.getChildCount(); i++) {

				final CustomImageView child = (CustomImageView) ShowMainActivity.bboxcontainer.getChildAt(i);
				if(!child.noBbox) {
					// j counts only the included children, so the first one seeds the extremes
					// even if earlier children were skipped.
					if (j == 0) {
						left = child.shapeLeft;
						top = child.shapeTop;
						right = child.shapeLeft + child.shapeWidth;
						bottom = child.shapeTop + child.shapeHeight;
					} else {
						if (left > child.shapeLeft) {
							left = child.shapeLeft;
						}
						if (top > child.shapeTop) {
							top = child.shapeTop;
						}
						if (right < child.shapeLeft + child.shapeWidth) {
							right = child.shapeLeft + child.shapeWidth;
						}
						if (bottom < child.shapeTop + child.shapeHeight) {
							bottom = child.shapeTop + child.shapeHeight;
						}
					}
					j++;
				}
			}

			width = right - left;
			height = bottom - top;

			try {
				obj.put("left", left);
				obj.put("top", top);
				obj.put("height", height);
				obj.put("width", width);
				obj.put("right", right);
				obj.put("bottom", bottom);
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
		return obj;

	}

	/**
	 * True when any paragraph in textBody has a portion with non-empty text; a missing textBody or
	 * malformed JSON gives false.
	 */
	public static boolean containsText(JSONObject shapeData){
		boolean containsText =false;

		try{
			if(shapeData.has("textBody"))
			{
			JSONObject textBody = shapeData.getJSONObject("textBody");
			JSONArray paras = textBody.getJSONArray("paras");
			for(int i=0;i<paras.length();i++)
			{
				containsText = hasText(paras.getJSONObject(i));
				if(containsText)
					break;
			}
				return containsText;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return containsText;
	}
	/**
	 * A paragraph without a portions array throws, and the catch reports it as having no text.
	 */
	private static boolean hasText(JSONObject para){
		boolean hasText =false;
		try{
			JSONArray portions = para.getJSONArray("portions");
			for(int i=0;i<portions.length();i++)
			{
				JSONObject portion = portions.getJSONObject(i);
				if(portion.has("t") && portion.getString("t").length() > 0){
					return true;
				}
			}
			return hasText;

		}catch(Exception e){

			e.printStackTrace();
		}
		return hasText;
	}
	/**
	 * Only the first child of the bounding box container is examined. When it is a placeholder,
	 * its box is returned and the view is hidden; otherwise the values stay zero. The map is empty
	 * when there are no empty placeholders.
	 */
	public static HashMap<String,Float> getPlaceHolderParams(){

		float left = 0;
		float top = 0;
		float height;
		float width;
		float right = 0;
		float bottom = 0;
		HashMap<String,Float> obj = new HashMap<>();

		if(ZohoShowInterface.emptyPlaceholders.length() > 0) {

			for (int i = 0; i < 1 ; i++) {

				final CustomImageView child = (CustomImageView)ShowMainActivity.bboxcontainer.getChildAt(i);
				if(child.placeHolder) {
					left = child.shapeLeft;
					top = child.shapeTop;
					right = child.shapeLeft + child.shapeWidth;
					bottom = child.shapeTop + child.shapeHeight;
					child.setVisibility(View.GONE);
				}
			}

			width = right - left;
			height = bottom - top;

			try {
				obj.put("left", left);
				obj.put("top", top);
				obj.put("height", height);
				obj.put("width", width);
				obj.put("right", right);
				obj.put("bottom", bottom);
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
		return obj;

	}

	/**
	 * True only when an active network exists and reports itself connected.
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm =
				(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		boolean isConnected = activeNetwork != null &&
				activeNetwork.isConnected();
		return isConnected;
	}


}
