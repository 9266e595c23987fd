/*
 * Checked exception with an optional message; getMessage returns the stored text, or an empty
 * string when none was given.
 */
package com.zoho.docs.apps.android.exceptions;

public class ServiceStoppedException extends Exception {

	private static final long serialVersionUID = -5342973695200552529L;

	private String message;

	public ServiceStoppedException() {
	}

	public ServiceStoppedException(String message) {
		this.message = message;
	}

	@Override
	public String getMessage() {
		return message != null ? message : "";
	}
}
