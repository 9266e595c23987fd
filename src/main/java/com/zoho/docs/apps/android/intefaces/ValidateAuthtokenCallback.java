/*
 * Returns whether the auth token is valid, given a force flag from the caller.
 */
package com.zoho.docs.apps.android.intefaces;

public interface ValidateAuthtokenCallback {
    public boolean isValidAuthtoken(boolean force);
}
