package com.zoho.docs.apps.android.utils;

/**
 * Input that fails a check before it is sent; the message is shown to the user.
 */
public class ValidateException extends Exception {

    public ValidateException(String message) {
        super(message);
    }
}
