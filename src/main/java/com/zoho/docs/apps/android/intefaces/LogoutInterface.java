/*
 * Receives a single notification when the user logs out.
 */
package com.zoho.docs.apps.android.intefaces;

public interface LogoutInterface {
	
	public void onLogout();
	
	
}
