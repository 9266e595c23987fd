/*
 * Receives the results of the IAM sign-in: an IAMToken on success, IAMErrorCodes on failure, and
 * the logged-in state.
 */
package com.zoho.docs.apps.android.intefaces;

import com.zoho.accounts.zohoaccounts.IAMErrorCodes;
import com.zoho.accounts.zohoaccounts.IAMToken;

public interface IAMCodeInterface {

	public void onIAMSuccess(IAMToken iamToken);
	
	public void onIAMErrorCodes(IAMErrorCodes iamErrorCodes);
	
	public void isUserLoggedIn(boolean isloggedIn);

}
