/*
 * Turns any broadcast it receives into a launch of ListviewMainActivity, reusing the broadcast
 * intent so its extras go along.
 */
package com.zoho.docs.apps.android.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class OfflineNotifyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        intent.setClass(context, ListviewMainActivity.class);
        // setFlags replaces any flags the intent had. CLEAR_TASK with NEW_TASK starts the list
        // screen in a fresh task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TASK |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
