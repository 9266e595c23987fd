/*
 * Returns the current document id by delegating to AndroidGlobalVariables.
 */
package com.zoho.writer.android.constant;

import com.zoho.writer.android.util.AndroidGlobalVariables;

public class MsgConstants {


	public String dummyMethod() {
		return AndroidGlobalVariables.getDocumentId();
	}
}
