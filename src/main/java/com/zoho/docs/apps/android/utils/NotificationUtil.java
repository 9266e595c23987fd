/*
 * A single shared helper, an enum with one instance, that builds and posts status-bar
 * notifications and keeps in-memory records for background work. The changeNotification overloads
 * fill in defaults and lead into one builder method. That method creates a channel per id on
 * Android O and later, sets title, text, progress, ongoing state and an optional stop action, then
 * passes the result to notify. The instance also keeps a count and a name list of offline
 * documents, plus a list of service ids that blocks a second start of the same id.
 * cancelNotification links the two sides by dropping the id from that list.
 */
package com.zoho.docs.apps.android.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.zoho.docs.R;
import com.zoho.docs.apps.android.activities.OfflineNotifyReceiver;
import com.zoho.docs.apps.android.common.ZDocsDelegate;
import com.zoho.docs.apps.android.exceptions.ServiceInProgressException;

import java.util.ArrayList;

public enum NotificationUtil {
    INSTANCE;
    NotificationManager notificationManager = null;
    ZDocsDelegate delegate;
    private int offlineDocumentCount = 0;
    private ArrayList<String> offlineQueue = null;
    private ArrayList<Integer> serviceQueue;


    /**
     * Runs on first use of INSTANCE and reads ZDocsDelegate.delegate. That delegate must already
     * be set, or the system-service lookup throws a NullPointerException.
     */
    private NotificationUtil() {
        delegate = ZDocsDelegate.delegate;
        if (notificationManager == null)
            notificationManager = (NotificationManager) delegate.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Plain notification: no action button, not ongoing, auto-cancelled, and no progress bar.
     */
    public void changeNotification(int notificationId, String title, String text, PendingIntent pendingIntent, int icon) {
        changeNotification(notificationId, title, text, pendingIntent, icon, null, -1);
    }

    /**
     * Same as the five-argument form, but the caller chooses ongoing and auto-cancel.
     */
    public void changeNotification(int notificationId, String title, String text, PendingIntent pendingIntent, int icon, boolean ongoing, boolean autoCancel) {
        changeNotification(notificationId, title, text, pendingIntent, icon, null,-1, ongoing, autoCancel);
    }

    public void changeNotification(int notificationId, String title, String text, PendingIntent pendingIntent, int icon, PendingIntent intent, int actionIcon) {
        changeNotification(notificationId, title, text, pendingIntent, icon, intent, actionIcon,false,true);
    }


    public void changeNotification(int notificationId, String title, String text, PendingIntent pendingIntent, int icon,PendingIntent intent,
                                   int actionIcon,boolean ongoing, boolean autoCancel) {
        // Passes 0 and 0 with showProgress false; setProgress(0, 0, false) shows no progress bar.
        changeNotification(notificationId,title,text,pendingIntent,icon,intent,actionIcon,ongoing,autoCancel,0,0,false);
    }

    public void changeNotification(int notificationId, String title, String text, PendingIntent pendingIntent, int icon, boolean ongoing, boolean autoCancel,int actionIcon,int current,boolean showProgress) {
        // Passes 100 in the current slot and the caller's current in the MAX slot. The full method
        // hands these to setProgress, which takes max first, so current 40 shows 40 of 100.
        // showProgress reaches setProgress as its indeterminate flag, so true shows an animated
        // bar instead of the value.
        changeNotification(notificationId, title, text, pendingIntent, icon, null, -1, ongoing, autoCancel,100,current,showProgress);
    }

    public void changeNotification(int notificationId, String title, String text, PendingIntent pendingIntent, int icon, PendingIntent intent,
                                   int actionIcon, boolean ongoing, boolean autoCancel,int current,int MAX,boolean showProgress) {

        Notification notification;
        // The notification id doubles as the channel id, so each distinct id gets its own channel.
        String id=String.valueOf(notificationId);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(delegate.getApplicationContext(),id);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel1=notificationManager.getNotificationChannel(id);
            // A channel is created once per id. Its name is the title of the first notification;
            // later titles do not rename it. Importance is fixed when a channel is created, so
            // changing IMPORTANCE_HIGH does not affect channels that already exist on a device.
            if(channel1==null) {
                NotificationChannel channel = new NotificationChannel(String.valueOf(notificationId), title, NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(channel);
            }
            builder = new NotificationCompat.Builder(delegate.getApplicationContext(),id);
            // setOnlyAlertOnce stops repeated posts for the same id, such as progress updates,
            // from sounding or vibrating again.
            builder.setContentTitle(title).setSmallIcon(icon).setContentText(text).setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(autoCancel).setContentIntent(pendingIntent).setOnlyAlertOnce(true).setTicker(text);
        } else {
            builder = new NotificationCompat.Builder(delegate.getApplicationContext(),id);
            // Before Android O there are no channels, so high priority is set on the notification
            // itself.
            builder.setContentTitle(title).setSmallIcon(icon).setContentText(text).setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(autoCancel).setContentIntent(pendingIntent).setTicker(text).setOnlyAlertOnce(true).setPriority(NotificationCompat.PRIORITY_HIGH);
        }
        // setProgress takes max, progress and indeterminate in that order. Here the parameter
        // named current is the maximum and MAX is the position.
        builder.setProgress(current,MAX,showProgress);
        builder.setOngoing(ongoing);
        if (intent != null) {
            // The button is labelled with the stop string and fires the given intent; actionIcon
            // is used only in this case.
            builder.addAction(actionIcon,delegate.getString(R.string.stop_title),intent);
        }
        notification = builder.build();
        notify(notification, notificationId, autoCancel);
    }

    public PendingIntent getBroadcastPendingIntent(Context context, Intent intent) {
        // Request code 0 with FLAG_UPDATE_CURRENT means every call with an equivalent intent
        // returns the same PendingIntent. Extras are ignored in that comparison, and the latest
        // call's extras replace the earlier ones.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return PendingIntent.getBroadcast(context.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public PendingIntent getServicePendingIntent(Context context,int requestCode, Intent intent) {
        // FLAG_CANCEL_CURRENT cancels an existing PendingIntent with the same request code and
        // intent before making a new one. Earlier copies, such as one on a posted notification,
        // then stop working; distinct request codes keep them apart.
        return PendingIntent.getService(context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    public PendingIntent getPendingIntent(Context context, Intent intent) {
        // A null intent gives a null PendingIntent, which setContentIntent accepts as no tap
        // action. Otherwise it behaves like the broadcast variant: request code 0, with extras
        // replaced on each call.
        if (intent == null) return null;
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return PendingIntent.getActivity(context.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public void notify(Notification notification, int notificationId, boolean autoCancel) {
        // Any exception from posting is caught and dropped, so callers get no sign that the
        // notification was not shown. The auto-cancel flag is set directly here, so it also
        // applies to notifications not built by changeNotification.
        try {

            if (notificationManager != null) {
                if (autoCancel) {
                    notification.flags |= Notification.FLAG_AUTO_CANCEL;
                }
                notificationManager.notify(notificationId, notification);
            }
        } catch (Exception e) {

        }
    }


    public void cancelNotification(int notificationId) {
        // Drops the id from the service list before removing the notification, so addServiceQueue
        // accepts that id again.
        removeServiceQueue(notificationId);
        if(notificationManager!=null)
            notificationManager.cancel(notificationId);
    }

    public void cancelAllNotification() {
        if (notificationManager != null)
            notificationManager.cancelAll();
    }

    public void clearOfflineDetails() {
        // Resets both offline records; a null queue is the same state as one never used.
        INSTANCE.offlineDocumentCount = 0;
        offlineQueue = null;
    }

    public void addOfflineDocumentCounter(String documentName) {
        // The count is separate from offlineQueue; the two change through different calls and are
        // not kept in step here.
        offlineDocumentCount++;
    }

    public void removeOfflineDocumentCounter(String documentName, Context context) {
        // Never goes below zero; a removal when the count is 0 is ignored.
        if (offlineDocumentCount > 0) {
            offlineDocumentCount--;
        }
    }

    public int getOfflineDocumentCounter() {
        return offlineDocumentCount;
    }

    public Intent getIntentForItem(String documentName, Context context,int serviceId) {
        // Builds an explicit intent for OfflineNotifyReceiver carrying the item name, the
        // from-service flag, the offline type and the service id.
        Intent targetIntent = new Intent();
        targetIntent.putExtra("itemName", documentName);
        targetIntent.putExtra("isFromService", true);
        targetIntent.putExtra("serviceType", "offline");
        targetIntent.putExtra("serviceId",serviceId);
        targetIntent.setClass(context, OfflineNotifyReceiver.class);
        return targetIntent;
    }
    public void addOfflineQueue(String docName){
        // Created on first use and set back to null when emptied, so null means nothing is queued.
        // Duplicate names are allowed.
        if(offlineQueue==null){
            offlineQueue=new ArrayList<>();
        }
        offlineQueue.add(docName);
    }
    public ArrayList<String> getOfflineQueue(){
        // Returns null when nothing is queued, so callers must check before iterating.
        return offlineQueue;
    }
    public boolean isOfflineQueued(String docName){
        return offlineQueue!=null&&offlineQueue.contains(docName);
    }
    public void removeOfflineQueue(String docName){
        if(offlineQueue==null){
            return;
        }
        // Removes only the first matching name, so a name added twice stays queued after one
        // removal.
        offlineQueue.remove(docName);
        if(offlineQueue.isEmpty()){
            offlineQueue=null;
        }
    }

    public void addServiceQueue(Integer docName)throws ServiceInProgressException{
        if(serviceQueue==null){
            serviceQueue=new ArrayList<>();
        }
        // A second add of an id already present throws ServiceInProgressException. The id is
        // accepted again after removeServiceQueue or cancelNotification drops it.
        if(serviceQueue.contains(docName)){
            throw new ServiceInProgressException("Service id is already found");
        }
        serviceQueue.add(docName);
    }
    public void removeServiceQueue(Integer docName){
        if(serviceQueue==null){
            return;
        }
        // docName is an Integer, so List.remove(Object) runs and removes by value, not position:
        // removing 3 from [5, 3] leaves [5].
        serviceQueue.remove(docName);
    }
}
