/*
 * Checked exception that stores a caller-supplied message; getMessage returns that text unchanged,
 * possibly null.
 */
package com.zoho.docs.apps.android.exceptions;

public class ServiceInProgressException extends Exception {

	private static final long serialVersionUID = 1L;
	private String message;

	public ServiceInProgressException(String message) {
		this.message = message;
	}

	@Override
	public String getMessage() {
		return message;
	}
}
