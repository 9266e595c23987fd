/*
 * Checked exception with an optional message; getMessage returns the stored text, or an empty
 * string when none was given.
 */
package com.zoho.docs.apps.android.exceptions;

public class SpaceNotFoundException extends Exception {

	private static final long serialVersionUID = 7177381968959659325L;
	private String message;

	public SpaceNotFoundException() {
	}

	public SpaceNotFoundException(String message) {
		this.message = message;
	}

	@Override
	public String getMessage() {
		return message != null ? message : "";
	}

}
