package com.zoho.sheet.android.httpclient;

import android.util.Log;

import com.zoho.accounts.zohoaccounts.IAMErrorCodes;
import com.zoho.accounts.zohoaccounts.IAMToken;
import com.zoho.accounts.zohoaccounts.IAMTokenCallback;

/**
 * Keeps the token of a completed fetch; getToken stays null until then. Subclasses that override
 * onTokenFetchComplete call super first and then read getToken().
 */
public class SimpleTokenFetchCallback extends IAMTokenCallback {
    private static final String TAG = SimpleTokenFetchCallback.class.getSimpleName();

    private String token;

    /** Null until a fetch completes; a failed fetch only logs, so a previous token remains. */
    public String getToken() {
        return token;
    }

    @Override
    public void onTokenFetchComplete(IAMToken iamToken) {
        token = iamToken.getToken();
    }

    @Override
    public void onTokenFetchFailed(IAMErrorCodes iamErrorCodes) {
        Log.d(TAG, "onTokenFetchFailed: " + iamErrorCodes.getDescription());
    }

    @Override
    public void onTokenFetchInitiated() {
    }
}
