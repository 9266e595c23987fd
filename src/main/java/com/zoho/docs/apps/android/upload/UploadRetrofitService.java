/*
 * A bound Android service that uploads every UploadDetail in its list. For each one it posts a
 * foreground notification, then hands a new UploadCallable, carrying the service's token and its
 * UploadThreadPoolManager, to that manager. Clients reach the instance through
 * LocalIBinder.getService after binding. onStartCommand returns START_STICKY, and the progress and
 * UI-thread callbacks it implements have empty bodies.
 */
package com.zoho.docs.apps.android.upload;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.zoho.docs.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class UploadRetrofitService extends Service implements UploadProgressRequest.UploadCallbacks, UiThreadCallback {


    public static final String DEFAULT_NAME = "File";

    public static final String ADDED_CHANNEL_ID = "General";

    public static final int DEFAULT_WHAT = 0;

    public static final boolean DEFAULT_STOP = false;

    public static final String UPLOAD_SERVICE_NAME = "com.zoho.work.drive.upload.services.UploadServices";
    public static final String FILE_DETAIL = "fileDetail";
    /**
     * Returned for every bind; it gives callers this same service instance.
     */
    private final IBinder myBinder = new LocalIBinder();

    protected boolean isMultipleFile = false;
    private String mParentFolderID = null;
    private String mUploadAction = null;
    private String mIAMoAuthToken = null;
    private String mMultipleFileEventID = null;
    private PendingIntent cancelPendingIntent = null;
    private int notificationIcon;
    private NotificationManager mNotifyManager;
    private Call<ResponseBody> callResponseBody = null;
    private List<Integer> mJobList;
    private UploadThreadPoolManager mUploadThreadPoolManager;

    private ArrayList<UploadDetail> uploadDetailFileList;

    @Override
    public ComponentName startService(Intent service) {
        return super.startService(service);
    }


    @Override
    public void onCreate() {
        super.onCreate();

        mNotifyManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Notification channels exist only from Android O onward, so creation is skipped on older
        // versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }
    }

    private void createNotificationChannel() {
        // Create a channel for new notifications to be added to
        CharSequence name = ADDED_CHANNEL_ID;
        int importance = NotificationManager.IMPORTANCE_LOW;
        NotificationChannel channel = new NotificationChannel(ADDED_CHANNEL_ID, name, importance);
        // The channel is built with IMPORTANCE_LOW and then lowered to IMPORTANCE_MIN before it is
        // registered, so MIN is the importance the system records.
        channel.setImportance(NotificationManager.IMPORTANCE_MIN);
        // Register the ADDED_CHANNEL_ID with the system. You can't change the importance
        // or other notification behaviors after this.
        if (mNotifyManager != null) {
            mNotifyManager.createNotificationChannel(channel);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return myBinder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Adds while holding a lock on the list itself, so concurrent callers cannot interleave their
     * adds.
     */
    private void addJob(int uniqueId) {
        synchronized (mJobList) {
            mJobList.add(uniqueId);
        }
    }

    @Override
    public void onUploadProgressUpdate(int percentage, String fileName, UploadDetail uploadDetail) {

    }

    @Override
    public void publishToUiThread(Message msg) {

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed; the intent
        // itself starts no upload.
        return START_STICKY;
    }

    /**
     * For each file, the foreground notification is posted first, then a callable is created,
     * given the manager and queued. setUploadThreadPoolManager must come before addCallable,
     * because call() reads the manager.
     */
    public void startUploadProcessRetrofit() {
            for (UploadDetail uploadDetail : uploadDetailFileList) {

            initiateApi(uploadDetail);

            UploadCallable<UploadDetail> uploadCallable = new UploadCallable<>(uploadDetail, mIAMoAuthToken);
            uploadCallable.setUploadThreadPoolManager(mUploadThreadPoolManager);

            mUploadThreadPoolManager.addCallable(uploadCallable);
            }
    }

    public void initiateApi(UploadDetail uploadDetail) {
        Notification summaryNotification;
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Lollipop and later use ic_launcher_icon as the small icon; older versions use the other
        // launcher drawable.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            notificationIcon = R.drawable.ic_launcher_icon;
        } else {
            notificationIcon = R.drawable.ic_launcher_zohodocs;
        }
        // A low-priority, ongoing group-summary notification on the General channel, with
        // cancelPendingIntent attached as its delete intent.
        summaryNotification =
                new NotificationCompat.Builder(this, ADDED_CHANNEL_ID)

                        .setContentTitle(getResources().getString(R.string.zdocs_app_name))
                        .setSmallIcon(notificationIcon)
                        .setGroupSummary(true)
                        .setPriority(NotificationCompat.PRIORITY_LOW)
                        .setDeleteIntent(cancelPendingIntent)
                        .setOngoing(true)
                        .build();
        try {
            int NOTIFICATION_ID = 1001;
            // Every file uses the same id, so repeated calls update one notification instead of
            // adding more. Any exception here is logged, and the upload is still queued.
            startForeground(NOTIFICATION_ID, summaryNotification);
        } catch (Exception e) {
            Log.e("UploadRetrofitService", "startForeground failed", e);
        }
    }


    /**
     * getService is package-private, so only classes in this package can reach the service
     * instance through this binder.
     */
    public class LocalIBinder extends Binder {
        UploadRetrofitService getService() {
            return UploadRetrofitService.this;
        }
    }
}
