package com.zoho.docs.apps.android.listener;

/**
 * Holds the auth token given at construction. The modified flag starts false.
 */
public class ZEditorListener   {
	
	private String authToken=null;
	private boolean documentModified=false;
	
	public ZEditorListener(String authToken) {
		this.authToken = authToken;
	}

}
