package com.zoho.docs.apps.android.zohoutils.encryption;

import android.content.SharedPreferences;
import android.util.Log;

import com.zoho.docs.apps.android.utils.ZDocsUtil;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.InvalidKeySpecException;
import java.util.HashSet;
import java.util.Set;

/**
 * <p>Description: Provide mechanism for sucure data reading and writing</p>
 */
public enum ReadWriteSecurePreferences {
	INSTANCE;
	Encryptor encryptor=Encryptor.INSTANCE;
	/**
	 * <p>Open an encryption for secure data manupalation.</p>
	 * 
	 * @param password give the key for encryption
	 */
	public void openEncryption(String password)
	{
		encryptor.openEncryption(password);
	}
	/**
	 * <p>convert original string to secure code</p>
	 * @param value to convert the secure code to position the data in real storage
	 * @return code to which original string is converted
	 */
	private String getEncrptedData(String value)
	{
		try {
			String result=encryptor.encrypte(value);
			if(result!=null)
			return result.trim();
		} catch (NoSuchAlgorithmException e) {
			ZDocsUtil.INSTANCE.printLog(Log.DEBUG,getClass().toString(), "-----Check ReadWriteSecurePreferences NoSuchAlgorithmException:" + e.toString());
		} catch (NoSuchProviderException e) {
			ZDocsUtil.INSTANCE.printLog(Log.DEBUG,getClass().toString(), "-----Check ReadWriteSecurePreferences NoSuchProviderException:" + e.toString());
		} catch (InvalidKeySpecException e) {
			ZDocsUtil.INSTANCE.printLog(Log.DEBUG,getClass().toString(), "-----Check ReadWriteSecurePreferences InvalidKeySpecException:" + e.toString());
		}
		return null;
	}
	/**
	 * <p>Put an suited value to secure format</p>
	 * @param key
	 * @param value
	 * @param pref
	 * 
	 */
	public void putString(SharedPreferences pref, final String key, final String value) {
		String encryptkey=getEncrptedData(key);
		String encryptedValue=getEncrptedData(value);
		storeValues(encryptkey, encryptedValue, pref);
	}
	/**
	 * <p>Put an integer in secure format</p>
	 * @param key
	 * @param value
	 * @param pref
	 */
	public void putInt(SharedPreferences pref, final String key, final int value)
	{
		String encryptkey=getEncrptedData(key);
		String encryptedValue=getEncrptedData(String.valueOf(value));
		storeValues(encryptkey, encryptedValue, pref);
	}
	/**
	 * <p>put an float in secure format</p>
	 * @param pref
	 * @param key
	 * @param value
	 */
	public void putFloat(SharedPreferences pref,final String key,final float value)
	{
		String encryptkey=getEncrptedData(key);
		String encryptedValue=getEncrptedData(String.valueOf(value));
		storeValues(encryptkey, encryptedValue, pref);
	}
	/**
	 * @param pref
	 * @param key
	 * @param value
	 * <h2>put the long value secure format</h2>
	 * 
	 *            
	 */
	public void putLong(SharedPreferences pref,final String key,final long value)
	{
		String encryptkey=getEncrptedData(key);
		String encryptedValue=getEncrptedData(String.valueOf(value));
		storeValues(encryptkey, encryptedValue, pref);
	}
	/**
	 * <h2>put the double value in secure format</h2>
	 * @param pref
	 * @param key
	 * @param value
	 *           
	 */
	public void putDouble(SharedPreferences pref, final String key, final double value)
	{
		String encryptkey=getEncrptedData(key);
		String encryptedValue=getEncrptedData(String.valueOf(value));
		storeValues(encryptkey, encryptedValue, pref);
	}
	
	/**
	 * <h2>put the boolean value in secure format</h2>
	 * @param pref
	 * @param key
	 * @param value
	 *         
	 */
	public void putBoolean(SharedPreferences pref,final String key, final boolean value)
	{
		String encryptkey=getEncrptedData(key);
		String encryptedValue=getEncrptedData(String.valueOf(value));
		storeValues(encryptkey, encryptedValue, pref);
	}
	/**
	 * @param preferences
	 * @param key
	 * @param values
	 * <h2>put the String Set in secure format</h2>
	 */
	@SuppressWarnings("Since Api Level 11")		
	public void putStringSet(SharedPreferences preferences,final String key, Set<String> values)
	{		
		 String encryptkey=getEncrptedData(key);
		 Set<String> valueSet=null;
		 if(values!=null){
			 valueSet=new HashSet<String>();
			 for(String value:values){
				 valueSet.add(getEncrptedData(value));
			 }
		 }
			SharedPreferences.Editor editor=preferences.edit();
			editor.putStringSet(encryptkey, valueSet);
			editor.commit();
	}
	
	/**
	 * @param preferences
	 * @param key
	 * @param defaultStringSet
	 * @return  Set<String>
	 * <h2>retrive the StringSet from secure storage</h2>
	 */
	@SuppressWarnings("Since Api Level 11")
	public Set<String>  getStringSet(SharedPreferences preferences,String key,Set<String> defaultStringSet)
	{		
		String encryptkey=getEncrptedData(key);
		Set<String> stringSet;
		 if(preferences.contains(encryptkey)){
			 Set<String> storedSet=preferences.getStringSet(encryptkey, null);
			 if(storedSet!=null){
				 stringSet=new HashSet<String>();
				 for(String value:storedSet){
					 stringSet.add(encryptor.decrypt(value));
				 }
			 }
			 else
			 {
				 stringSet=defaultStringSet;
			 }
		 }
		 else
		 {
			 stringSet=defaultStringSet;
		 }
		return stringSet;	
	}
	/**
	 * <h2>This method is used to check whether passed key is stored or not</h2> 
	 * @param preferences
	 * @param key
	 * @return boolean
	 * <h2>return boolean if the key and value is present</h2>
	 */
	public boolean contains(SharedPreferences preferences,String key)
	{
		boolean result=false;
		if(preferences.contains(getEncrptedData(key)))
		{
			result=true;
		}
		return result;	
	}
	/** 
	 * <h2>This method is used to remove the key from SharedPreferences</h2>
	 * @param preferences
	 * @param key
	 *           
	 */
	public void remove(SharedPreferences preferences,String key){
		String encryptkey=getEncrptedData(key);
		if(preferences.contains(encryptkey))
		{
			removeKey(preferences, encryptkey);
		}
	}
	private void removeKey(SharedPreferences preferences,String key)
	{
		SharedPreferences.Editor editor=getEditor(preferences);
		editor.remove(key);
		editor.commit();
	}
	/**
	 * @param pref
	 * @param key
	 * @param defvalue
	 * @return boolean
	 * <h2>retrive the boolean value from secure storage</h2>
	 */
	public boolean getBoolean(SharedPreferences pref,String key,boolean defvalue)
	{
		String value=getDecryptedValue(pref, key, String.valueOf(defvalue));
		return Boolean.parseBoolean(value);
	}
	/**
	 * @param pref
	 * @param key
	 * @param defvalue
	 * @return int
	 * <h2>retrive int value from secure storage</h2>
	 */
	public int getInt(SharedPreferences pref,String key,int defvalue){
		String value=getDecryptedValue(pref, key, String.valueOf(defvalue));
		return Integer.parseInt(value);
	}
	/**
	 * @param pref
	 * @param key
	 * @param defvalue
	 * @return float
	 * <h2>retrive the float value from secure storage</h2>
	 */
	public float getFloat(SharedPreferences pref,String key,float defvalue)
	{
		String value=getDecryptedValue(pref, key, String.valueOf(defvalue));
		return Float.parseFloat(value);
	}
	/**
	 * @param pref
	 * @param key
	 * @param defvalue
	 * @return long
	 * <h2>retrive the long value from secure storage</h2>
	 */
	public long getLong(SharedPreferences pref,String key, long defvalue){
		String value=getDecryptedValue(pref, key, String.valueOf(defvalue));
		return Long.parseLong(value);
	}
	/**
	 * @param pref
	 * @param key
	 * @param defvalue
	 * @return double
	 * <h2>retrive the double value from secure storage</h2>
	 */
	public double getDouble(SharedPreferences pref,String key,double defvalue){
		String value=getDecryptedValue(pref, key, String.valueOf(defvalue));
		return Double.parseDouble(value);
	}
	/**
	 * @param pref
	 * @param key
	 * @param defvalue
	 * @return String
	 * <h2>retrive the string value from secure storage</h2>
	 */
	public String getString(SharedPreferences pref,String key,String defvalue)
	{
		return getDecryptedValue(pref, key, defvalue);
	}
	
	
	private android.content.SharedPreferences.Editor getEditor(SharedPreferences pref) {
		//  Editor are used for to make modify in shared preferences
		return pref.edit();
	}
	
	/**
	 * <h2> This method is used to preform actual operation of storing and calling editor.commit</h2> 
	 * @param key
	 * @param value
	 * @param pref
	 */
	private void storeValues(String key, String value, SharedPreferences pref) {
		SharedPreferences.Editor editor=getEditor(pref);
		editor.putString(key, value);
		editor.commit();
	}
	private String getDecryptedValue(SharedPreferences pref,String key,String defaultValue){
		String encryptkey=getEncrptedData(key);
		String value=null;
		 if(pref.contains(encryptkey)){
			 String enryptedValue=pref.getString(encryptkey, defaultValue);
			 if(enryptedValue!=null)
			 value=encryptor.decrypt(enryptedValue);
		 }
		 else
		 {
			 value=defaultValue;
		 }
		return value;
	}
}
