/*
 * Handles Firebase Messaging events. Each incoming message becomes an Intent that starts
 * NotificationService. A refreshed token is stored and, for a logged-in user, registered with the
 * backend. Registration first fetches an OAuth token through the accounts SDK. A background
 * AsyncTask then resolves the ins id, reading it from the delegate or fetching and caching it when
 * empty, and calls registerUns with it and the stored registration id. The outcome is recorded in
 * the UserDetails FCM flags and as an analytics event.
 */
package com.zoho.docs.apps.android.services;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zoho.accounts.zohoaccounts.IAMErrorCodes;
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.accounts.zohoaccounts.IAMToken;
import com.zoho.accounts.zohoaccounts.IAMTokenCallback;
import com.zoho.docs.apps.android.common.ZDocsDelegate;
import com.zoho.docs.apps.android.models.UserDetails;
import com.zoho.docs.apps.android.utils.APIUtil;
import com.zoho.docs.apps.android.utils.ResponseFailureException;
import com.zoho.docs.apps.android.utils.ZDocsUtil;

public class DocsFCMService extends FirebaseMessagingService {

  @Override
  public void onNewToken(String token) {
    super.onNewToken(token);
    UserDetails userDetails = UserDetails.init(this);
    // Logged-out users get neither token storage nor registration. The log line below is written
    // in both cases.
    if (userDetails.isLoggedIn()) {
      ZDocsDelegate.delegate.setRegistrationId(token);
      IAMOAuth2SDK.getInstance(ZDocsDelegate.delegate)
          .getToken(new IAMTokenCallback() {
            @Override
            public void onTokenFetchComplete(IAMToken iamToken) {
              // Only a successful token fetch triggers registration. A failed fetch leaves the
              // backend unregistered.
              sendRegistrationIdToBackend(
                  APIUtil.INSTANCE.getOAuthToken(iamToken)
              );
            } @Override
            public void onTokenFetchFailed(IAMErrorCodes iamErrorCodes) {
            }
            @Override
            public void onTokenFetchInitiated() {
            }
          });

    }
    ZDocsUtil.INSTANCE.printLog(1, this.getClass().getName(), "-------Check DocsFCMService onNewToken token received");
  }

  @Override
  public void onMessageReceived(RemoteMessage message) {

    Intent intent = message.toIntent();
    // toIntent carries the message payload as extras, and only the target class is replaced.
    intent.setClass(ZDocsDelegate.delegate.getApplicationContext(), NotificationService.class);
    startService(intent);
  }

  public static void sendRegistrationIdToBackend(String oAuthToken) {

    AsyncTask<Void, Void, Void> sendNetworkRequest = new AsyncTask<Void, Void, Void>() {

      @Override protected Void doInBackground(Void... params) {

        try {
          String iNSId = ZDocsDelegate.delegate.getInsId();

          // An empty cached ins id is fetched with the given token and cached. If the fetch fails,
          // the id stays empty and the next check ends the task.
          if (iNSId.isEmpty()) {
            try {
              iNSId = APIUtil.INSTANCE.getInsId(oAuthToken);
              ZDocsDelegate.delegate.setInsId(iNSId);
            } catch (Exception e) {
              ZDocsUtil.INSTANCE.printLog(Log.DEBUG, getClass().getName(), "-------Check DocsFCMService sendRegistrationIdToBackend doInBackground Exception:" + e.toString());
            }
          }
          // When no ins id could be obtained, the task returns without changing any FCM flag.
          if (iNSId != null && iNSId.isEmpty()) {
            ZDocsUtil.INSTANCE.printLog(Log.DEBUG, getClass().getName(), "-------Check DocsFCMService sendRegistrationIdToBackend insId Empty------");
            return null;
          }
          String registrationId = ZDocsDelegate.delegate.getRegistrationId();
          // Registration uses the token from the no-argument getOAuthToken. The passed oAuthToken
          // is used only for the ins id fetch.
          String result = APIUtil.INSTANCE.registerUns(iNSId, registrationId, APIUtil.INSTANCE.getOAuthToken());
          ZDocsUtil.INSTANCE.printLog(Log.DEBUG, getClass().getName(), "-------Check DocsFCMService sendRegistrationIdToBackend Response:" + result);
          // Success sets both the FCM flag and the GCM flag for slot 1, then records an
          // api_success event.
          UserDetails.init(ZDocsDelegate.delegate).setFcmEnabled(true);
          UserDetails.init(ZDocsDelegate.delegate).setGcmEnabled(1, true);
          ZDocsDelegate.delegate.JAnalyticsAddEvent("api_success", "register_uns");
        } catch (ResponseFailureException e) {
          // A server-side failure clears the FCM flag and records api_error. Other exceptions
          // clear the flag without any analytics event.
          UserDetails.init(ZDocsDelegate.delegate).setFcmEnabled(false);
          ZDocsDelegate.delegate.JAnalyticsAddEvent("api_error", "register_uns");
          ZDocsUtil.INSTANCE.printLog(Log.DEBUG, getClass().getName(), "-------Check DocsFCMService sendRegistrationIdToBackend ResponseFailureException:" + e.toString());
        } catch (Exception e) {
          UserDetails.init(ZDocsDelegate.delegate).setFcmEnabled(false);
          ZDocsUtil.INSTANCE.printLog(Log.DEBUG, getClass().getName(), "-------Check DocsFCMService sendRegistrationIdToBackend Exception:" + e.toString());
        }
        return null;
      }
    };
    // The AsyncTask is created and executed right away, so this static method returns before the
    // network calls finish.
    sendNetworkRequest.execute();
  }
}
