/*
 * Reads the body theme's font h0 text size into a settings object stored in
 * AndroidGlobalVariables, where getFontSize later reads it.
 */
package com.zoho.writer.android.util;

import android.util.Log;

import com.zoho.writer.android.model.DocUtil;

import org.json.JSONObject;

public class UserUtils 
{
	public static int getFontSize()
	{
		// Gives 12 when the settings lack "size".
		return AndroidGlobalVariables.getUserSettings().optInt("size", 12);
	}
	
	public static void initUserSettings()
	{
		try
		{
			JSONObject userSettings = new JSONObject();
			// Any missing level of theme, font, h0 or textFormat keeps 12; an exception is logged
			// and leaves the stored settings unchanged.
			int fsize = 12;
			JSONObject bodyFormat = DocUtil.getBodyFormat();
			if(bodyFormat != null)
			{
				JSONObject theme = bodyFormat.optJSONObject("theme");
				if(theme != null)
				{
					JSONObject font = theme.optJSONObject("font");
					if(font != null)
					{
						JSONObject h0 = font.optJSONObject("h0");
						if(h0 != null)
						{
							JSONObject textFormat = h0.optJSONObject("textFormat");
							if(textFormat != null)
							{
								fsize = textFormat.optInt("size", 12);
							}
						}
					}
				}
			}
			
			userSettings.put("size", fsize);
			AndroidGlobalVariables.setUserSettings(userSettings);
		}
		catch(Exception ex)
		{
			Log.e("Exception", "InitUserSettings", ex);
		}
	}
}
