/*
 * Holds the track-changes switch as a string, enabled only when it is exactly "true"; carrying
 * paragraph styles is allowed exactly when track changes are off. stopProcessingTC is a separate
 * flag that is only stored and returned here.
 */
package com.zoho.writer.android.model;

import org.json.JSONObject;

public class TrackChange {
	private String isEnabled = "false";
	private boolean stopProcessingTC = false;

	public void init(JSONObject obj) {
		// When the key is absent, the current value is kept, which starts as "false".
		if(obj.has("tc_isEnabled")) {
			isEnabled = obj.optString("tc_isEnabled");
		}
	}

	public boolean getIsEnabled() {
		return "true".equals(isEnabled)?true:false;
	}

	public boolean getStopProcessingTC(){
		return stopProcessingTC;
	}

	public void setIsEnabled(String isEnabled){
		this.isEnabled = isEnabled;
	}	

	public void setStopProcessingTC(boolean stop){
		this.stopProcessingTC = stop;
	}
	
	public boolean canCarryParaStyle(){
		return !(getIsEnabled());
	}

	public boolean canHandleTC(){
		return getIsEnabled();
	}
}
