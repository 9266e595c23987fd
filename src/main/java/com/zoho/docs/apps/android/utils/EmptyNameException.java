/*
 * Checked exception whose getMessage returns the caller-supplied message stored in its own field.
 */
package com.zoho.docs.apps.android.utils;

public class EmptyNameException extends Exception{
    private static final long serialVersionUID = 1L;
    private String message;

    public EmptyNameException(String message){
        this.message = message;
    }
    
    @Override
    public String getMessage(){
    	return message;
    }
}
