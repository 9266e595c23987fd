/*
 * Turns a push message into a system notification. The intent carries a request id and a badge
 * count. The code stores the badge count, fetches the notification details for that id through the
 * API, and posts a tappable notification only when exactly one record comes back. After posting,
 * it refreshes the list screen's unread count and records an analytics event. Every path ends by
 * calling PushNotifyReceiver.completeWakefulIntent, so the receiver's wakeful hold is released
 * whether the work succeeds, fails or is skipped.
 */
package com.zoho.docs.apps.android.services;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.zoho.docs.R;
import com.zoho.docs.apps.android.activities.ListviewMainActivity;
import com.zoho.docs.apps.android.activities.NotificationActivity;
import com.zoho.docs.apps.android.common.ZDocsDelegate;
import com.zoho.docs.apps.android.models.PushNotification;
import com.zoho.docs.apps.android.models.UserDetails;
import com.zoho.docs.apps.android.receiver.PushNotifyReceiver;
import com.zoho.docs.apps.android.utils.APIUtil;
import com.zoho.docs.apps.android.utils.NotificationUtil;
import com.zoho.docs.apps.android.utils.ResponseFailureException;
import com.zoho.docs.apps.android.utils.ZDocsUtil;

import java.util.ArrayList;

public class NotificationService extends IntentService {
    private static final String NAME = "NotificationService";
    /**
     * Keys of the intent extras the push receiver supplies; the values arrive as strings.
     */
    public static final String BADGE_COUNT = "badge";
    public static final String NOTIFICATION_ID = "rfid";
    public static final String NOTIFICATION_SOUND = "sound";

    public NotificationService() {
        super(NAME);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // One id serves three roles: the API lookup key, the notification channel id, and (parsed
        // as a number) the notification id.
        String requestFolderId = intent.getStringExtra(NOTIFICATION_ID);
        // Without an id there is nothing to fetch, but the wakeful intent must still be completed
        // before returning.
        if (requestFolderId == null) {
            PushNotifyReceiver.completeWakefulIntent(intent);
            return;
        }


        int badgeCount = 0;
        try {
            try {
                // A missing extra makes Integer.parseInt(null) throw NumberFormatException, as
                // does text such as "abc", so the count stays 0; "7" gives 7.
                badgeCount = Integer.parseInt(intent.getStringExtra(BADGE_COUNT));
            } catch (NumberFormatException ignored) {
            }
            // Runs before the network call, so the badge count is saved even when the fetch later
            // fails.
            UserDetails.init(this).setBadgeCount(badgeCount, true);
            ArrayList<PushNotification> pushNotifications = APIUtil.INSTANCE.getNotification(requestFolderId);

            // Null, empty or multi-item results post nothing and skip the success analytics event.
            if (pushNotifications != null && pushNotifications.size() == 1) {
                PushNotification model = pushNotifications.get(0);
                String notificationTitle = PushNotification.getNotificationType(model.getNotificationType()).title;
                // Turns HTML non-breaking-space entities into plain spaces so the notification
                // shows readable text.
                String contentText = model.getNotificationMessage().replaceAll("&nbsp;", " ");

                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                // Tapping opens NotificationActivity with the record's type, reference id and
                // serialized info.
                Intent intent1 = new Intent(this, NotificationActivity.class);
                intent1.putExtra("IS_FROM_NOTIFICATION", true);
                intent1.putExtra("notification_type", model.getNotificationType());
                intent1.putExtra("ref_id", model.getNotificationRefId());
                intent1.putExtra("info", model.getNotificationInfo().toJson().toString());
                PendingIntent pendingIntent = NotificationUtil.INSTANCE.getPendingIntent(this, intent1);

                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(ZDocsDelegate.delegate.getApplicationContext(), requestFolderId);

                // On API 26 and later, urgency comes from the channel's importance; before that it
                // comes from the per-notification priority set in the else branch.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel channel = notificationManager.getNotificationChannel(requestFolderId);
                    // The channel is created only once per id, so its display name stays as the
                    // title of the first notification that created it.
                    if (channel == null) {
                        channel = new NotificationChannel(String.valueOf(requestFolderId), notificationTitle, NotificationManager.IMPORTANCE_HIGH);
                        channel.enableVibration(true);
                        notificationManager.createNotificationChannel(channel);
                    }

                    notificationBuilder = new NotificationCompat.Builder(ZDocsDelegate.delegate.getApplicationContext(), requestFolderId);
                    notificationBuilder.setContentTitle(notificationTitle)
                            .setSmallIcon(R.drawable.ic_launcher_zohodocs)
                            .setContentText(contentText).setDefaults(Notification.DEFAULT_ALL)
                            .setAutoCancel(true)
                            .setContentIntent(pendingIntent)
                            .setOnlyAlertOnce(true)
                            .setTicker(contentText);
                } else {
                    notificationBuilder = new NotificationCompat.Builder(ZDocsDelegate.delegate.getApplicationContext(), requestFolderId);
                    notificationBuilder.setContentTitle(notificationTitle)
                            .setSmallIcon(R.drawable.ic_launcher_zohodocs).setContentText(contentText)
                            .setDefaults(Notification.DEFAULT_ALL)
                            .setAutoCancel(true).setContentIntent(pendingIntent).setTicker(contentText).setOnlyAlertOnce(true)
                            .setPriority(NotificationCompat.PRIORITY_HIGH);
                }
                ZDocsUtil.INSTANCE.printLog(1, getClass().getName(), "-------Check NotificationService onHandleIntent message:" + contentText);
                // Requires a numeric id. A repeat push for the same id replaces the earlier
                // notification rather than adding a new one.
                notificationManager.notify((int) Long.parseLong(requestFolderId), notificationBuilder.build());

                // Only updates the list screen if the delegate currently holds one; the count is
                // read back from the value stored above.
                ListviewMainActivity listViewActivity = ZDocsDelegate.delegate.getListviewMainActivity();
                if (listViewActivity != null)
                    listViewActivity.updateNotificationCount(UserDetails.init(listViewActivity).getBadgeCount());

                ZDocsDelegate.delegate.JAnalyticsAddEvent("api_success", "get_push_notification_details");
            }
        } catch (ResponseFailureException responseFailureException) {
            responseFailureException.printStackTrace();
            ZDocsDelegate.delegate.JAnalyticsAddEvent("api_error", "get_push_notification_details");
        } finally {
            // Runs on success, on an API failure and on any other exception, so the wakeful hold
            // is always released.
            PushNotifyReceiver.completeWakefulIntent(intent);
        }


    }


}
