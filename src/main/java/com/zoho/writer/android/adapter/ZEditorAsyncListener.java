/*
 * Declares start, close and error callbacks, none taking arguments, for an implementer to receive.
 */
package com.zoho.writer.android.adapter;

public interface ZEditorAsyncListener {
	public void onStart();
	public void onClose();
	public void onError();
}
