/*
 * Turns a named table theme into per-cell style maps. getTheme parses a built-in JSON catalog of
 * themes once into the shared static tblThemeObject, then looks up one theme by id. For each of
 * the theme's row and column groups it copies the style entries into a Hashtable, which it stores
 * in the returned TableTheme's cellProps under that group's key. Border shorthand values go
 * through getBorderProperty, which splits a string such as "1px solid #000000" into an integer
 * width, a style word and a parsed color int, so each border key becomes three keys. getProperty
 * wraps the group lookups so that an absent group gives null instead of an exception.
 */
package com.zoho.writer.android.adapter;

import android.graphics.Color;
import android.util.Log;

import com.zoho.writer.android.activity.EditorActivity;

import java.util.Hashtable;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no per-instance state: every member is static, and all callers share the parsed catalog.
 */
public class TableThemeManager {
	/**
	 * getTheme fills this lazily with the parsed catalog. While it is null, the next getTheme call
	 * parses the literal again, so a failed parse is retried rather than kept. It is public, so
	 * other code may replace it, and later lookups then read from that object.
	 */
	public static JSONObject tblThemeObject = null;
	/**
	 * Returns a TableTheme whose cellProps gains one Hashtable for each group the theme defines.
	 * Failures inside the try are logged, not thrown. An unknown themeid returns the table as
	 * newly constructed, and an error partway through leaves only the groups stored before it. For
	 * example, "tblthme2" is an empty object, so no group is added.
	 */
	public static TableTheme getTheme(String themeid) throws Exception {
		TableTheme table = new TableTheme();
		// Runs before the try block, so an exception here, such as a NullPointerException when
		// getActivity returns null, leaves getTheme through its throws clause instead of being
		// logged.
		EditorActivity.getActivity().getAssets();
		try
		{
		// Parses only on first use; later calls reuse the same JSONObject.
		if(tblThemeObject==null)
		{
			// The catalog uses single-quoted names and strings, which the org.json tokenizer
			// accepts. Each theme maps group keys to objects of property names with string values.
			// Any value under a property name containing "border" must have the form "<n>px
			// <style> <color>" to suit getBorderProperty; any other value is copied unchanged.
			String contents="{"
					+"'tblthme1':{'or':{'border-bottom':'1px solid #000000','border-right':'1px solid #000000'},'er':{'border-bottom':'1px solid #000000','border-right':'1px solid #000000'},'fc':{'border-left':'1px solid #000000'},'fr':{'border-top':'1px solid #000000'}},"
					+"'tblthme2':{},"
					+"'tblthme3':{'fc':{'border-left':'1px solid #000000'},'fr':{'border-top':'1px solid #000000'},'lr':{'border-bottom':'1px solid #000000'},'lc':{'border-right':'1px solid #000000'}},"
					+"'tblthme4':{'or':{'border-right':'1px solid #000000'},'er':{'border-right':'1px solid #000000'},'fc':{'border-left':'1px solid #000000'},'fr':{'border-top':'1px solid #000000'},'lr':{'border-right':'1px solid #000000','border-bottom':'1px solid #000000'}},"
					+"'tblthme5':{'or':{'border-right':'1px solid #000000'},'er':{'border-right':'1px solid #000000'},'fc':{'border-left':'1px solid #000000'},'lc':{'border-right':'1px solid #000000'}},"
					+"'tblthme6':{'or':{'border-bottom':'1px solid #000000'},'er':{'border-bottom':'1px solid #000000'},'fr':{'border-top':'1px solid #000000'}},"
					+"'tblthme7':{'or':{'border-bottom':'1px solid #000000'},'er':{'border-bottom':'1px solid #000000'},'fc':{'border-left':'1px solid #000000'},'fr':{'border-top':'1px solid #000000'},'lc':{'border-right':'1px solid #000000'}},"
					+"'tblthme8':{'or':{'border-bottom':'1px solid #000000','border-right':'1px solid #000000'},'er':{'border-bottom':'1px solid #000000','border-right':'1px solid #000000'},'lr':{'border-bottom':'1px solid #ffffff'},'lc':{'border-right':'1px solid #ffffff'}},"
					+"'tblthme9':{'fc':{'border-right':'1px solid #000000'},'fr':{'border-bottom':'1px solid #000000'},'lr':{'border-top':'1px solid #000000'}},"
					+"'tblthme10':{'fc':{'border-left':'1px solid #000000','border-right':'1px solid #000000'},'fr':{'border-top':'1px solid #000000','border-bottom':'1px solid #000000'},'lr':{'border-top':'1px solid #000000','border-bottom':'1px solid #000000'},'lc':{'border-right':'1px solid #000000'}},"
					+"'tblthme11':{'fc':{'border-right':'1px solid #000000'},'lc':{'border-right':'1px solid #000000'}},"
					+"'tblthme12':{'fc':{'border-right':'1px solid #000000'},'fr':{'border-bottom':'1px solid #000000'}},"
					
					//shadowed
					+"'tblthme61':{'fr':{'background-color':'#EB8E41','color':'white'},'er':{'background-color':'#FFFFFF','border-top':'1px solid white'},'or':{'background-color':'#F7C59B','border-top':'1px solid white'},'lc':{'border-left':'1px dashed #D27629'}},"
					+"'tblthme62':{'fr':{'background-color':'#497CB9','color':'white'},'er':{'background-color':'#FFFFFF','border-top':'1px solid white'},'or':{'background-color':'#97B1D2','border-top':'1px solid white'},'lc':{'border-left':'1px dashed #2C65A9'}},"
					+"'tblthme63':{'fr':{'background-color':'#91B24D','color':'white'},'er':{'background-color':'#FFFFFF','border-top':'1px solid white'},'or':{'background-color':'#CDDDAC','border-top':'1px solid white'},'lc':{'border-left':'1px dashed #6D863A'}},"
					+"'tblthme64':{'fr':{'background-color':'#B24DAA','color':'white'},'er':{'background-color':'#FFFFFF','border-top':'1px solid white'},'or':{'background-color':'#DDACD9','border-top':'1px solid white'},'lc':{'border-left':'1px dashed #863A80'}},"
					+"'tblthme65':{'fr':{'background-color':'#B28B4D','color':'white'},'er':{'background-color':'#FFFFFF','border-top':'1px solid white'},'or':{'background-color':'#DDCAAC','border-top':'1px solid white'},'lc':{'border-left':'1px dashed #86683A'}},"
					+"'tblthme66':{'fr':{'background-color':'#949494','color':'white'},'er':{'background-color':'#FFFFFF','border-top':'1px solid white'},'or':{'background-color':'#DDDDDD','border-top':'1px solid white'},'lc':{'border-left':'1px dashed #ECECEC'}},"
					
					//underlined
					+"'tblthme67':{'or':{'background-color':'#F2F2F2','border-bottom':'1px solid #DDDDDD'},'fr':{'background-color':'#F7C59B','border-top':'1px solid #D27629','border-bottom':'1px solid #D27629','color':'white'},'er':{'border-bottom':'1px solid #DDDDDD'}},"
					+"'tblthme68':{'or':{'background-color':'#F2F2F2','border-bottom':'1px solid #DDDDDD'},'fr':{'background-color':'#97B1D2','border-top':'1px solid #2C65A9','border-bottom':'1px solid #2C65A9','color':'white'},'er':{'border-bottom':'1px solid #DDDDDD'}},"
					+"'tblthme69':{'or':{'background-color':'#F2F2F2','border-bottom':'1px solid #DDDDDD'},'fr':{'background-color':'#91B24D','border-top':'1px solid #6D863A','color':'white','border-bottom':'1px solid #6D863A'},'er':{'border-bottom':'1px solid #DDDDDD'}},"
					+"'tblthme70':{'or':{'background-color':'#F2F2F2','border-bottom':'1px solid #DDDDDD'},'fr':{'background-color':'#DDACD9','border-top':'1px solid #863A80','color':'white','border-bottom':'1px solid #863A80'},'er':{'border-bottom':'1px solid #DDDDDD'}},"
					+"'tblthme71':{'or':{'background-color':'#F2F2F2','border-bottom':'1px solid #DDDDDD'},'fr':{'background-color':'#DDCAAC','border-top':'1px solid #86683A','color':'white','border-bottom':'1px solid #86683A'},'er':{'border-bottom':'1px solid #DDDDDD'}},"
					+"'tblthme72':{'or':{'background-color':'#F1F1F1','border-bottom':'1px solid #DDDDDD'},'fr':{'background-color':'#DDDDDD','border-top':'1px solid #707070','color':'white','border-bottom':'1px solid #707070'},'er':{'border-bottom':'1px solid #DDDDDD'}},"
					
					//crisscross
					+"'tblthme73':{'or':{'background-color':'#F7D7BB','border-bottom':'1px solid white','border-right':'1px solid white'},'fr':{'background-color':'#EB8E41','border-bottom':'1px solid white','color':'white','border-right':'1px solid white'},'er':{'background-color':'#F7E8DB','border-bottom':'1px solid white','border-right':'1px solid white'}},"
					+"'tblthme74':{'or':{'background-color':'#BCDFE6','border-bottom':'1px solid white','border-right':'1px solid white'},'fr':{'background-color':'#497CB9','border-bottom':'1px solid white','color':'white','border-right':'1px solid white'},'er':{'background-color':'#DCF8F3','border-bottom':'1px solid white','border-right':'1px solid white'}},"
					+"'tblthme75':{'or':{'background-color':'#BEE8C6','border-bottom':'1px solid white','border-right':'1px solid white'},'fr':{'background-color':'#91B24D','border-bottom':'1px solid white','color':'white','border-right':'1px solid white'},'er':{'background-color':'#DEF8D7','border-bottom':'1px solid white','border-right':'1px solid white'}},"
					+"'tblthme76':{'or':{'background-color':'#DAD3F7','border-bottom':'1px solid white','border-right':'1px solid white'},'fr':{'background-color':'#B24DAA','border-bottom':'1px solid white','color':'white','border-right':'1px solid white'},'er':{'background-color':'#DCE2F9','border-bottom':'1px solid white','border-right':'1px solid white'}},"
					+"'tblthme77':{'or':{'background-color':'#EADBC4','border-bottom':'1px solid white','border-right':'1px solid white'},'fr':{'background-color':'#B28B4D','border-bottom':'1px solid white','color':'white','border-right':'1px solid white'},'er':{'background-color':'#FBEBDC','border-bottom':'1px solid white','border-right':'1px solid white'}},"
					+"'tblthme78':{'or':{'background-color':'#DADADA','border-bottom':'1px solid white','border-right':'1px solid white'},'fr':{'background-color':'#949494','border-bottom':'1px solid white','color':'white','border-right':'1px solid white'},'er':{'background-color':'#E5E5E5','border-bottom':'1px solid white','border-right':'1px solid white'}},"
					
					//rank table
					+"'tblthme79':{'or':{'background-color':'#DDDDDD','border-bottom':'1px solid white','border-right':'1px solid white'},'fc':{'background-color':'#EB8E41','border-bottom':'1px solid white','border-right':'1px solid white','color':'white'},'fr':{'background-color':'#EB8E41','border-bottom':'1px solid white','border-right':'1px solid white','color':'white'}},"
					+"'tblthme80':{'or':{'background-color':'#DDDDDD','border-bottom':'1px solid white','border-right':'1px solid white'},'fc':{'background-color':'#497CB9','border-bottom':'1px solid white','border-right':'1px solid white','color':'white'},'fr':{'background-color':'#497CB9','border-bottom':'1px solid white','border-right':'1px solid white','color':'white'}},"
					+"'tblthme81':{'or':{'background-color':'#DDDDDD','border-bottom':'1px solid white','border-right':'1px solid white'},'fc':{'background-color':'#91B24D','border-bottom':'1px solid white','border-right':'1px solid white','color':'white'},'fr':{'background-color':'#91B24D','border-bottom':'1px solid white','border-right':'1px solid white','color':'white'}},"
					+"'tblthme82':{'or':{'background-color':'#DDDDDD','border-bottom':'1px solid white','border-right':'1px solid white'},'fc':{'background-color':'#B24DAA','border-bottom':'1px solid white','border-right':'1px solid white','color':'white'},'fr':{'background-color':'#B24DAA','border-bottom':'1px solid white','border-right':'1px solid white','color':'white'}},"
					+"'tblthme83':{'or':{'background-color':'#DDDDDD','border-bottom':'1px solid white','border-right':'1px solid white'},'fc':{'background-color':'#B28B4D','border-bottom':'1px solid white','border-right':'1px solid white','color':'white'},'fr':{'background-color':'#B28B4D','border-bottom':'1px solid white','border-right':'1px solid white','color':'white'}},"
					+"'tblthme84':{'or':{'background-color':'#DDDDDD','border-bottom':'1px solid white','border-right':'1px solid white'},'fc':{'background-color':'#949494','border-bottom':'1px solid white','border-right':'1px solid white','color':'white'},'fr':{'background-color':'#949494','border-bottom':'1px solid white','border-right':'1px solid white','color':'white'}},"
					
					//headed table
					+"'tblthme85':{'or':{'border-bottom':'1px solid #DDDDDD'},'fr':{'border-top':'2px solid #EB8E41','border-bottom':'1px solid #DDDDDD'},'er':{'border-bottom':'1px solid #DDDDDD'}},"
					+"'tblthme86':{'or':{'border-bottom':'1px solid #DDDDDD'},'fr':{'border-top':'2px solid #497CB9','border-bottom':'1px solid #DDDDDD'},'er':{'border-bottom':'1px solid #DDDDDD'}},"
					+"'tblthme87':{'or':{'border-bottom':'1px solid #DDDDDD'},'fr':{'border-top':'2px solid #91B24D','border-bottom':'1px solid #DDDDDD'},'er':{'border-bottom':'1px solid #DDDDDD'}},"
					+"'tblthme88':{'or':{'border-bottom':'1px solid #DDDDDD'},'fr':{'border-top':'2px solid #B24DAA','border-bottom':'1px solid #DDDDDD'},'er':{'border-bottom':'1px solid #DDDDDD'}},"
					+"'tblthme89':{'or':{'border-bottom':'1px solid #DDDDDD'},'fr':{'border-top':'2px solid #B28B4D','border-bottom':'1px solid #DDDDDD'},'er':{'border-bottom':'1px solid #DDDDDD'}},"
					+"'tblthme90':{'or':{'border-bottom':'1px solid #DDDDDD'},'fr':{'border-top':'2px solid #949494','border-bottom':'1px solid #DDDDDD'},'er':{'border-bottom':'1px solid #DDDDDD'}},"
					
					//grids
					+"'tblthme91':{'oc':{'background-color':'#F7C59B','border-bottom':'1px solid white','border-right':'1px solid white'},'ec':{'background-color':'#FDE4D0','border-bottom':'1px solid white','border-right':'1px solid white'},'fr':{'background-color':'#EB8E41','border-bottom':'1px solid white','color':'white'},'lr':{'background-color':'#F7C59B','border-top':'2px solid white','border-right':'1px solid white'}},"
					+"'tblthme92':{'oc':{'background-color':'#97B1D2','border-bottom':'1px solid white','border-right':'1px solid white'},'ec':{'background-color':'#C9D4E1','border-bottom':'1px solid white','border-right':'1px solid white'},'fr':{'background-color':'#497CB9','border-bottom':'1px solid white','color':'white'},'lr':{'background-color':'#97B1D2','border-top':'2px solid white','border-right':'1px solid white'}},"
					+"'tblthme93':{'oc':{'background-color':'#CDDDAC','border-bottom':'1px solid white','border-right':'1px solid white'},'ec':{'background-color':'#DBE3C9','border-bottom':'1px solid white','border-right':'1px solid white'},'fr':{'background-color':'#91B24D','border-bottom':'1px solid white','color':'white'},'lr':{'background-color':'#CDDDAC','border-top':'2px solid white','border-right':'1px solid white'}},"
					+"'tblthme94':{'oc':{'background-color':'#DDACD9','border-bottom':'1px solid white','border-right':'1px solid white'},'ec':{'background-color':'#E3C9E1','border-bottom':'1px solid white','border-right':'1px solid white'},'fr':{'background-color':'#B24DAA','border-bottom':'1px solid white','color':'white'},'lr':{'background-color':'#DDACD9','border-top':'2px solid white','border-right':'1px solid white'}},"
					+"'tblthme95':{'oc':{'background-color':'#DDCAAC','border-bottom':'1px solid white','border-right':'1px solid white'},'ec':{'background-color':'#E3D9C9','border-bottom':'1px solid white','border-right':'1px solid white'},'fr':{'background-color':'#B28B4D','border-bottom':'1px solid white','color':'white'},'lr':{'background-color':'#DDCAAC','border-top':'2px solid white','border-right':'1px solid white'}},"
					+"'tblthme96':{'oc':{'background-color':'#DDDDDD','border-bottom':'1px solid white','border-right':'1px solid white'},'ec':{'background-color':'#ECECEC','border-bottom':'1px solid white','border-right':'1px solid white'},'fr':{'background-color':'#949494','border-bottom':'1px solid white','color':'white'},'lr':{'background-color':'#DDDDDD','border-top':'2px solid white','border-right':'1px solid white'}},"
					
					//colored rows
					+"'tblthme97':{'or':{'background-color':'#F7C59B'},'er':{'background-color':'#FDE4D0'},'fr':{'background-color':'#EB8E41','color':'white'},'fc':{'border-right':'1px solid #EB8E41'}},"
					+"'tblthme98':{'or':{'background-color':'#97B1D2'},'er':{'background-color':'#C9D4E1'},'fr':{'background-color':'#497CB9','color':'white'},'fc':{'border-right':'1px solid #497CB9'}},"
					+"'tblthme99':{'or':{'background-color':'#CDDDAC'},'er':{'background-color':'#DBE3C9'},'fr':{'background-color':'#91B24D','color':'white'},'fc':{'border-right':'1px solid #91B24D'}},"
					+"'tblthme100':{'or':{'background-color':'#DDACD9'},'er':{'background-color':'#E3C9E1'},'fr':{'background-color':'#B24DAA','color':'white'},'fc':{'border-right':'1px solid #B24DAA'}},"
					+"'tblthme101':{'or':{'background-color':'#DDCAAC'},'er':{'background-color':'#E3D9C9'},'fr':{'background-color':'#B28B4D','color':'white'},'fc':{'border-right':'1px solid #B28B4D'}},"
					+"'tblthme102':{'or':{'background-color':'#DDDDDD'},'er':{'background-color':'#ECECEC'},'fr':{'background-color':'#949494','color':'white'},'fc':{'border-right':'1px solid #949494'}},"		
					
					//lined
					+"'tblthme103':{'or':{'border-bottom':'1px solid #F7AD6E','border-right':'1px solid #F7AD6E'},'er':{'border-bottom':'1px solid #F7AD6E','border-right':'1px solid #F7AD6E'},'fc':{'border-left':'1px solid #F7AD6E'},'fr':{'border-top':'1px solid #F7AD6E','background-color':'#F7AD6E','color':'white'}},"
					+"'tblthme104':{'or':{'border-bottom':'1px solid #79A0D2','border-right':'1px solid #79A0D2'},'er':{'border-bottom':'1px solid #79A0D2','border-right':'1px solid #79A0D2'},'fc':{'border-left':'1px solid #79A0D2'},'fr':{'border-top':'1px solid #79A0D2','background-color':'#79A0D2','color':'white'}},"
					+"'tblthme105':{'or':{'border-bottom':'1px solid #C2DD89','border-right':'1px solid #C2DD89'},'er':{'border-bottom':'1px solid #C2DD89','border-right':'1px solid #C2DD89'},'fc':{'border-left':'1px solid #C2DD89'},'fr':{'border-top':'1px solid #C2DD89','background-color':'#C2DD89','color':'white'}},"
					+"'tblthme106':{'or':{'border-bottom':'1px solid #DD8DD7','border-right':'1px solid #DD8DD7'},'er':{'border-bottom':'1px solid #DD8DD7','border-right':'1px solid #DD8DD7'},'fc':{'border-left':'1px solid #DD8DD7'},'fr':{'border-top':'1px solid #DD8DD7','background-color':'#DD8DD7','color':'white'}},"
					+"'tblthme107':{'or':{'border-bottom':'1px solid #DDBE8C','border-right':'1px solid #DDBE8C'},'er':{'border-bottom':'1px solid #DDBE8C','border-right':'1px solid #DDBE8C'},'fc':{'border-left':'1px solid #DDBE8C'},'fr':{'border-top':'1px solid #DDBE8C','background-color':'#DDBE8C','color':'white'}},"
					+"'tblthme108':{'or':{'border-bottom':'1px solid #C8C8C8','border-right':'1px solid #C8C8C8'},'er':{'border-bottom':'1px solid #C8C8C8','border-right':'1px solid #C8C8C8'},'fc':{'border-left':'1px solid #C8C8C8'},'fr':{'border-top':'1px solid #C8C8C8','background-color':'#C8C8C8','color':'white'}}"
					+"}";
			// A syntax error in the literal throws here, is caught below, and leaves
			// tblThemeObject null.
			tblThemeObject=new JSONObject(contents);
		}
		// get throws JSONException for an id that is not in the catalog, and the catch then
		// returns the empty table. The cast relies on every theme entry being an object, as each
		// one in the literal is.
		JSONObject theme = (JSONObject)tblThemeObject.get(themeid);
		
		// or/er/fr/lr: odd, even, first and last row; oc/ec/fc/lc: the same for columns
		JSONObject or = (JSONObject) getProperty(theme,"or");
		// getProperty returns null for an absent group and logs the exception it swallowed. A
		// sparse theme such as "tblthme1", which defines four groups, therefore logs four misses
		// across these lookups. The isNull checks below skip those nulls before any of them is
		// dereferenced.
		JSONObject er = (JSONObject) getProperty(theme,"er");
		JSONObject fr = (JSONObject) getProperty(theme,"fr");
		JSONObject lr = (JSONObject) getProperty(theme,"lr");
		JSONObject oc = (JSONObject) getProperty(theme,"oc");
		JSONObject ec = (JSONObject) getProperty(theme,"ec");
		JSONObject fc = (JSONObject) getProperty(theme,"fc");
		JSONObject lc = (JSONObject) getProperty(theme,"lc");
		
		// isNull is true for an absent key, so this block runs only when the theme defines "or".
		// The seven blocks that follow repeat the same steps, each for its own key.
		if(!theme.isNull("or")){
			Hashtable props = new Hashtable();
			// JSONObject key order is unspecified. With the catalog's keys, no two entries of a
			// group write the same target key, so the result does not depend on that order.
			Iterator arr= or.keys();
			while(arr.hasNext()){
				String key = (String) arr.next();
				// Every value in the catalog is a string. A number or nested object here would
				// throw ClassCastException and end the conversion.
				String value = (String) or.get(key);
				// Matches any key that contains "border", such as "border-left".
				// "background-color" and "color" do not contain it and take the else branch.
				if(key.contains("border")){
					// Example: "border-bottom" with "1px solid #000000" becomes
					// border-bottom-color -16777216, border-bottom-width 1 and border-bottom-style
					// "solid"; the width and color are stored as Integer objects.
					JSONObject or_obj = getBorderProperty(value);
					props.put(key+"-color", or_obj.get("color"));
					props.put(key+"-width", or_obj.get("width"));
					props.put(key+"-style", or_obj.get("style"));
				}else{
					// Non-border values stay as the catalog strings, so background-color holds
					// text such as "#F2F2F2" while border colors are ints, and readers of
					// cellProps have to expect both kinds.
					props.put(key, value);
				}
			}
			// The put happens only after the whole group has converted. A throw inside the loop
			// skips this put and every later group.
			table.cellProps.put("or", props);
		}

		// The blocks run in the order or, fr, er, lr, fc, oc, ec, lc. That order only decides
		// which groups are already stored when a later one throws.
		if(!theme.isNull("fr")){
			Hashtable props = new Hashtable();
			Iterator arr= fr.keys();
			while(arr.hasNext()){
				String key = (String) arr.next();
				String value = (String) fr.get(key);
				if(key.contains("border")){
					JSONObject fr_obj = getBorderProperty(value);
					props.put(key+"-color", fr_obj.get("color"));
					props.put(key+"-width", fr_obj.get("width"));
					props.put(key+"-style", fr_obj.get("style"));
				}else{
					props.put(key, value);
				}
			}
			table.cellProps.put("fr", props);
		}

		if(!theme.isNull("er")){
			Hashtable props = new Hashtable();
			Iterator arr= er.keys();
			while(arr.hasNext()){
				String key = (String) arr.next();
				String value = (String) er.get(key);
				if(key.contains("border")){
					JSONObject er_obj = getBorderProperty(value);
					props.put(key+"-color", er_obj.get("color"));
					props.put(key+"-width", er_obj.get("width"));
					props.put(key+"-style", er_obj.get("style"));
				}else{
					props.put(key, value);
				}
			}
			table.cellProps.put("er", props);
		}

		// In tblthme8 the lr and lc borders use "#ffffff", which parseColor reads the same as
		// uppercase hex.
		if(!theme.isNull("lr")){
			Hashtable props = new Hashtable();
			Iterator arr= lr.keys();
			while(arr.hasNext()){
				String key = (String) arr.next();
				String value = (String) lr.get(key);
				if(key.contains("border")){
					JSONObject lr_obj = getBorderProperty(value);
					props.put(key+"-color", lr_obj.get("color"));
					props.put(key+"-width", lr_obj.get("width"));
					props.put(key+"-style", lr_obj.get("style"));
				}else{
					props.put(key, value);
				}
			}
			table.cellProps.put("lr", props);
		}

		if(!theme.isNull("fc")){
			Hashtable props = new Hashtable();
			Iterator arr= fc.keys();
			while(arr.hasNext()){
				String key = (String) arr.next();
				String value = (String) fc.get(key);
				if(key.contains("border")){
					JSONObject fc_obj = getBorderProperty(value);
					props.put(key+"-color", fc_obj.get("color"));
					props.put(key+"-width", fc_obj.get("width"));
					props.put(key+"-style", fc_obj.get("style"));
				}else{
					props.put(key, value);
				}
			}
			table.cellProps.put("fc", props);
		}

		// oc and ec appear only in the grid themes tblthme91 to tblthme96, which define no or or
		// er groups.
		if(!theme.isNull("oc")){
			Hashtable props = new Hashtable();
			Iterator arr= oc.keys();
			while(arr.hasNext()){
				String key = (String) arr.next();
				String value = (String) oc.get(key);
				if(key.contains("border")){
					JSONObject oc_obj = getBorderProperty(value);
					props.put(key+"-color", oc_obj.get("color"));
					props.put(key+"-width", oc_obj.get("width"));
					props.put(key+"-style", oc_obj.get("style"));
				}else{
					props.put(key, value);
				}
			}
			table.cellProps.put("oc", props);
		}

		if(!theme.isNull("ec")){
			Hashtable props = new Hashtable();
			Iterator arr= ec.keys();
			while(arr.hasNext()){
				String key = (String) arr.next();
				String value = (String) ec.get(key);
				if(key.contains("border")){
					JSONObject ec_obj = getBorderProperty(value);
					props.put(key+"-color", ec_obj.get("color"));
					props.put(key+"-width", ec_obj.get("width"));
					props.put(key+"-style", ec_obj.get("style"));
				}else{
					props.put(key, value);

				}
			}
			table.cellProps.put("ec", props);
		}

		// Some lc values, such as "1px dashed #D27629", yield the style "dashed" from their middle
		// word.
		if(!theme.isNull("lc")){
			Hashtable props = new Hashtable();
			Iterator arr= lc.keys();
			while(arr.hasNext()){
				String key = (String) arr.next();
				String value = (String) lc.get(key);
				if(key.contains("border")){
					JSONObject lc_obj = getBorderProperty(value);
					props.put(key+"-color", lc_obj.get("color"));
					props.put(key+"-width", lc_obj.get("width"));
					props.put(key+"-style", lc_obj.get("style"));
				}else{
					props.put(key, value);
				}
			}
			table.cellProps.put("lc", props);
		}
		}catch (Exception e) {
			// Logs with an empty tag and then falls through to return whatever has been filled so
			// far.
			Log.d("","EXCEPTION OCCURED"+e);
		}
		// Reached after success or after any failure caught above. The caller therefore gets a
		// TableTheme even for an unknown id, with absent groups simply missing from cellProps.
		return table;
	}
	
	private static void fillProperties(JSONObject obj) {
	}

	/**
	 * Reads one member of theme and returns null instead of throwing when the key is absent; the
	 * caught exception is logged. getTheme uses it for all eight group lookups. A null theme also
	 * lands in the catch, through a NullPointerException, and gives null.
	 */
	public static Object getProperty(JSONObject theme, String key) {
		Object jsonobj = null;
		try{
			// JSONObject.get throws JSONException for a missing key rather than returning null,
			// which is why the call sits inside the try.
			jsonobj = theme.get(key);
		}
		catch (Exception e) {
			Log.d("","EXCEPTION OCCURED"+e);
		}
		return jsonobj;
	}

	/**
	 * Splits a border shorthand by position. The width is the integer before the first "px", the
	 * style is the text between the first and last spaces, and the color is whatever follows the
	 * last space. Example: "2px solid #EB8E41" has its first space at index 3 and its last at
	 * index 9, giving width 2, style "solid" and the int Color.parseColor returns for "#EB8E41".
	 */
	public static JSONObject getBorderProperty(String border) throws JSONException {
		JSONObject object = new JSONObject();
		// Integer.parseInt accepts no spaces or decimals, so "1.5px" or " 1px" throws
		// NumberFormatException. With no "px" at all, indexOf gives -1 and substring throws
		// StringIndexOutOfBoundsException.
		int width = Integer.parseInt(border.substring(0, border.indexOf("px")));
		int first_space = border.indexOf(" ");
		int last_space = border.lastIndexOf(" ");
		// With fewer than two spaces, first_space+1 is greater than last_space and this substring
		// throws. Extra spaces are folded into the style, so "1px dotted thin #000000" would give
		// the style "dotted thin".
		String style = border.substring(first_space+1, last_space);
		// Color.parseColor accepts "#RRGGBB", "#AARRGGBB" and some color names such as "white",
		// which the shadowed and crisscross themes use; "white" gives -1. "#RRGGBB" gets full
		// alpha, and an unrecognized value throws IllegalArgumentException.
		int color = Color.parseColor(border.substring(last_space+1));
		// The width and color are stored as boxed Integers and the style as a String. getTheme
		// copies these objects straight into its props table.
		object.put("width", width);
		object.put("style", style);
		object.put("color", color);
		return object;
	}
}
