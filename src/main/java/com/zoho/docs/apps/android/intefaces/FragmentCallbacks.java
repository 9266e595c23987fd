/*
 * Fragment task callbacks for the start, a result with variadic params, and an error.
 */
package com.zoho.docs.apps.android.intefaces;

public interface FragmentCallbacks {
	public void onPreExecute();
	public void callbacks(Object... params);
	public void onError(Object ...args);
	
}
