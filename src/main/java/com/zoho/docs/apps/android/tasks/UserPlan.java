/*
 * Runs one account request in the background, chosen by params[0]. "userPlan" fetches and stores
 * the user type, "userDetails" writes the user details to preferences, and anything else performs
 * the drive handshake and may start offline services. doInBackground returns "success", or null on
 * ResponseFailureException with the message kept in responseFailure. onPostExecute then reports to
 * FragmentCallbacks, either with onError or with callbacks after logging the success event.
 */
package com.zoho.docs.apps.android.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.zoho.docs.apps.android.common.ZDocsDelegate;
import com.zoho.docs.apps.android.intefaces.FragmentCallbacks;
import com.zoho.docs.apps.android.models.UserDetails;
import com.zoho.docs.apps.android.utils.APIUtil;
import com.zoho.docs.apps.android.utils.DocsPreference;
import com.zoho.docs.apps.android.utils.JSONUtil;
import com.zoho.docs.apps.android.utils.ResponseFailureException;
import com.zoho.docs.apps.android.utils.ZDocsUtil;

public class UserPlan extends AsyncTask<String, Void, String> {

	private Context context;
	private FragmentCallbacks fragmentCallbacks;
	private String mIamOAuthToken;
	private String responseFailure = null;
	private String apiRequestType = null;

	public UserPlan(Context context, String iamOAuthToken) {
		this.context = context;
		this.mIamOAuthToken = iamOAuthToken;
	}
	
	/**
	 * This constructor leaves the token null, so doInBackground fetches it. The other constructor
	 * leaves fragmentCallbacks null, so its results reach no one.
	 */
	public UserPlan(FragmentCallbacks fragmentCallbacks) {
		this.fragmentCallbacks = fragmentCallbacks;
	}

	@Override
	protected String doInBackground(String... params) {
		String requestType = params[0];
		// Kept for onPostExecute, which runs on the main thread and has no access to params.
		apiRequestType = requestType;
		if (mIamOAuthToken == null) {
			mIamOAuthToken = APIUtil.INSTANCE.getOAuthToken();
		}
		try {
			if (requestType.equals("userPlan")) {
				String userType = APIUtil.INSTANCE.getUserType(mIamOAuthToken);
				UserDetails userDetails = UserDetails.init(ZDocsDelegate.delegate);
				// With the is_china preference set, the handshake runs before the plan is stored,
				// and a failure there skips setUserPlan.
				if(DocsPreference.getBoolean("is_china",false)){
					ZDocsUtil.INSTANCE.handShakeWithDrive("link","0",mIamOAuthToken);
				}
				userDetails.setUserPlan(userType, true);
			} else if (requestType.equals("userDetails")) {
				APIUtil.INSTANCE.getUserDetails(mIamOAuthToken).writeToPreference();
			} else {
				String response = ZDocsUtil.INSTANCE.handShakeWithDrive("link","0",mIamOAuthToken);
				// Offline services start only when the handshake returned a response.
				if (response != null) {
					JSONUtil.INSTANCE.startOfflineServices(JSONUtil.INSTANCE.getOfflinePrefs());
				}
			}
			
			return "success";
		} catch (ResponseFailureException e) {
			responseFailure = e.getMessage();
			if (requestType.equals("userPlan")) {
				ZDocsDelegate.delegate.JAnalyticsAddEvent("api_error","get_user_plan");
			} else if (requestType.equals("userDetails")) {
				ZDocsDelegate.delegate.JAnalyticsAddEvent("api_error","get_user_details");
			}
			return null;
		}
	}

	@Override
	protected void onPostExecute(String unique) {
		super.onPostExecute(unique);
		// A ResponseFailureException with a null message leaves responseFailure null, so the else
		// branch runs and callbacks receives null.
		if (unique==null && responseFailure!=null) {
			if (fragmentCallbacks != null) {
				fragmentCallbacks.onError(responseFailure);
			}
		} else {
			if (fragmentCallbacks != null) {
				if (apiRequestType.equals("userPlan")) {
					ZDocsDelegate.delegate.JAnalyticsAddEvent("api_success","get_user_plan");
				} else if (apiRequestType.equals("userDetails")) {
					ZDocsDelegate.delegate.JAnalyticsAddEvent("api_success","get_user_details");
				}
				fragmentCallbacks.callbacks(this, unique);
			}
		}
	}

}
