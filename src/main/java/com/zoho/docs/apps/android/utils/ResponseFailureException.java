package com.zoho.docs.apps.android.utils;

/**
 * A server call that did not succeed; the message is the text shown to the user.
 */
public class ResponseFailureException extends Exception {

    public ResponseFailureException(String message) {
        super(message);
    }
}
