/*
 * Callbacks for an asynchronous task, keyed by request code, with variadic payloads for the start,
 * the result and an error.
 */
package com.zoho.docs.apps.android.intefaces;

public interface AsyncFragmentCallbacks {
	public void onPreExecute(int requestCode,Object... params);
	public void onPostExecute(int requestCode, Object... params);
	public void onError(int requestCode, Object... params);
	
}
