// Stand-in for the sign-in SDK (com.zoho.accounts.zohoaccounts), not served by any registry.
package com.zoho.accounts.zohoaccounts;

public abstract class IAMTokenCallback {
    public void onTokenFetchInitiated() {
    }

    public abstract void onTokenFetchComplete(IAMToken iamToken);

    public abstract void onTokenFetchFailed(IAMErrorCodes iamErrorCodes);
}
