/*
 * Forwards every received broadcast to NotificationService by retargeting the same intent, then
 * starts it through startWakefulService so a wake lock is held while it starts.
 */
package com.zoho.docs.apps.android.receiver;

import android.content.Context;
import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.zoho.docs.apps.android.services.NotificationService;

public class PushNotifyReceiver extends WakefulBroadcastReceiver {

    public PushNotifyReceiver() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        intent.setClass(context, NotificationService.class);
        startWakefulService(context, intent);

    }

}
