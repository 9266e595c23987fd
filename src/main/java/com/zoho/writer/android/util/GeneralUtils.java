/*
 * Static helpers shared by the editor. They check paragraph-style JSON and make random
 * 12-character ids. They also escape and measure strings, take file names from paths, and format
 * the current time. Other helpers read whole files or streams into bytes, convert document margins
 * to dp, read the display density, and render stack traces as text. The only state is the offset
 * field, which setOffSetValue writes.
 */
package com.zoho.writer.android.util;

import android.util.DisplayMetrics;
import android.util.Log;

import com.zoho.writer.android.activity.EditorActivity;
import com.zoho.writer.android.model.DocUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class GeneralUtils {
	
    /**
     * True only when ps_type is exactly "list"; a null style or a missing key gives false.
     */
    public static boolean isListParagraph(JSONObject paraStyle){
    	try {
			if(paraStyle != null && paraStyle.has("ps_type")){
	    		String type = paraStyle.getString("ps_type");
				if(type.equals("list"))
					return true;
			}
		} catch (JSONException e) {
		Log.e("GeneralUtils","isListParagraph",e);
		}
    	return false;
    }
    /**
     * Only the presence of the "ls" key is checked, not its value.
     */
    public static boolean hasLineSpacing(JSONObject paraStyle){
    try{
    	if(paraStyle != null && paraStyle.has("ls"))
    		return true;
    }catch(Exception ex){
    	Log.e("GeneralUtils", "hasLineSpacing", ex);
    }	
    return false;		
    }
	static final String CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";
	public static String randomString()
	   {
	       String randomstring="";
	       int i, rnum;
	       int string_length = 12;
	       for(i=0; i<string_length; i++)
	       {
	           // Math.random is in [0,1), so rnum ranges from 0 to 35 and rnum+1 never passes the
	           // end of CHARS; 0.5 gives index 18, 's'.
	           rnum = (int) Math.floor(Math.random() * CHARS.length());
	           randomstring += CHARS.substring(rnum,rnum+1);
	       }
	       return randomstring;
	   }
	 
	public static String escapeStr(String str){
		if(str == null || str.length()==0 ){ return str; }
		// Backslashes are doubled first, so the backslashes added for quotes and slashes are not
		// doubled again: a'b/c becomes a\'b\/c.
		str = str.replace("\\","\\\\");
		str = str.replace("'"	,"\\\'");
		str = str.replace("/"	,"\\/");
		return str;		
	}
	 
	public static int getLength(String str){
		// Counts characters other than backslashes: the 4-character a\'b gives 3.
		str = str.replace("\\","");
		return str.length();
	}
	
	public static void setOffSetValue(int val){
		offset = val;
	}
	private static int offset = 0;
	
	public static String getFileNameFromFilePath(String filePath){
		if(filePath == null){
			return null;
		}
		// The last '/' wins, and '\\' is tried only when there is no '/'; with neither, i is -1
		// and the whole string is returned. For example, "a/b/c.txt" gives "c.txt".
		int i = filePath.lastIndexOf('/');
		if(i == -1){
			i = filePath.lastIndexOf('\\');
		}
		return filePath.substring(i+1);
	}
	
	 public static  String getCurrentTime() {
	        Date date = new Date(System.currentTimeMillis());
	        // Uses a 12-hour clock with an AM/PM marker, in the default locale and time zone.
	        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy hh:mm a");
	        return dateFormat.format(date);
	   } 
	 
	 /**
	  * Returns null on any failure, after closing the stream.
	  */
	 public static byte[] read(String file) {
			
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(file);
				return readStream(fis);
			} catch (Exception e) {
				Log.d("","EXCEPTION OCCURED"+e);
			} finally {
				if(fis!=null){
					try {
						fis.close();
					} catch (Exception e) {
						Log.d("","Exception in read"+e);
					}
				}
			}
			return null;
			}
		 
	 
		/**
		 * Reads in 1024-byte chunks until read returns 0 or -1. It leaves the input stream open
		 * for the caller to close, and returns null on failure.
		 */
		public static byte[] readStream(InputStream is)
		{
			ByteArrayOutputStream bos = null;
			try {
				bos = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				int len;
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
		
		public static byte[] readFile(File file)
		{
			FileInputStream fis = null;	
			try {
				fis = new FileInputStream(file);
				return readStream(fis);
			} catch(Exception e) {
				Log.d("","Exception in readFile"+e);
			} finally {
				if(fis != null) {
					try {
						fis.close();
					} catch (Exception e) {
						Log.d("","Exception in readFile"+e);
					}
				}
			}
			return null;
		}
		
		/**
		 * Get margin of document from body format in DocObject
		 * @param dir - left/right/bottom/top
		 * @return margin of the document
		 */
		public static float getMargin(String dir) {
			float margin = 0;
			try {
				// A value such as "20mm" selects unit 5 and parses "20". The last two characters
				// are always dropped as the unit. A missing key gives "", the substring then
				// throws, and the margin stays 0.
				String m = DocUtil.getBodyFormat().optString(dir);
				// unit code passed to webunitsToDP: 5 for millimetres, 4 otherwise
				int margin_unit = 4;
				if (m.endsWith("mm")) {
					margin_unit = 5;
				}
				
				float margin_value = Float
						.parseFloat(m.substring(0, m.length() - 2));
				margin = AndroidUtil.webunitsToDP(margin_value, margin_unit);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return margin;
		}
		
		public static float getDeviceDensity() {
			DisplayMetrics metrics = new DisplayMetrics();
			// Needs EditorActivity.getActivity to return an activity that is attached to a window.
			EditorActivity.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
			return metrics.density;
		}
/**
 * Prints the full trace into a string and falls back to the exception message if that fails.
 */
public static String stack2string(Exception e) {
	String result="";
	try {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		e.printStackTrace(pw);
		result= sw.toString();
	}catch (Exception exc) {
	   Log.d("","EXCEPTION IN STACK2STRING "+exc);
	   result = e.getMessage();
	}
	return result;
}
}
