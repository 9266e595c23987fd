/*
 * Handles a broadcast from the custom tab. When the feedback extra is true, it ends the registered
 * tab activity with the user feedback error code, if one exists. Otherwise it flips the CN setup
 * flag and launches the tab activity again.
 */
package com.zoho.accounts.zohoaccounts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CustomTabReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent intent1 = new Intent(context,ChromeTabActivity.class);
        boolean isFeedbackButtonClicked = intent.getBooleanExtra("feedback",false);

        if(isFeedbackButtonClicked){
            if(IAMOAuth2SDK.getChromeTabActivity() !=null ){
                IAMOAuth2SDK.getChromeTabActivity().finishActivityWithErrorCode(IAMErrorCodes.user_feedback);
            }
        }else {
            IAMConfig.Builder.getBuilder().setIsCNSetup(!(IAMConfig.getInstance().isCNSetup()));
            // A receiver context has no task of its own, so the new-task flag is needed to start
            // an activity from it. Clear-top ends any activities above an existing instance.
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            new ChromeTabUtil().startActivityOfChromeTab(intent1,context);
        }
    }
}
