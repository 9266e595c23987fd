/*
 * Downloads one file per start request on the worker thread of IntentCancelService, and shows
 * progress and the result in a notification keyed by the hash of the resource id. onHandleIntent
 * checks the network, the source URL and the target, then runs a DownloadModel that posts
 * percentage messages to a Handler created in onCreate. That handler redraws the progress
 * notification with a cancel action, which sends a stop request for the same id. onCancelProcess
 * then either stops the running model or drops the queued job's notification. finishDownload swaps
 * the progress view for a final notification, such as an open-file action on success.
 */
package com.zoho.docs.apps.android.services;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zoho.docs.R;
import com.zoho.docs.apps.android.common.ZDocsDelegate;
import com.zoho.docs.apps.android.exceptions.ServiceStoppedException;
import com.zoho.docs.apps.android.exceptions.SpaceNotFoundException;
import com.zoho.docs.apps.android.models.DownloadModel;
import com.zoho.docs.apps.android.utils.APIUtil;
import com.zoho.docs.apps.android.utils.DownloadUtil;
import com.zoho.docs.apps.android.utils.NotificationUtil;
import com.zoho.docs.apps.android.utils.ZDocsUtil;

import java.io.File;

public class DownloadService extends IntentCancelService {

    private static final String SERVICE_NAME = "com.zoho.docs.apps.android.services.DownloadService";

    private DownloadModel downloadModel;
    private Handler handler;
    private String downloadedString;
    private String downloadingString;
    private String errorString;
    private DownloadUtil downloadUtil;
    private NotificationUtil nUtil;
    /**
     * Holds the last percentage drawn. It is reset to 0 by onStartProcess at the start of each
     * job.
     */
    private int previousPercentage;

    public DownloadService() {
        this(SERVICE_NAME);
    }

    public DownloadService(String name) {
        super(name);
        downloadUtil = DownloadUtil.INSTANCE;
        nUtil = NotificationUtil.INSTANCE;
        previousPercentage = 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The handler is built in onCreate, so its callback runs on the thread that created the
        // service, not on the download worker.
        handler = new Handler(
                new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        int percentage = msg.getData().getInt("percentage");
                        // Refresh the progress notification only in steps of more than 5%
                        if (previousPercentage == 0 || (previousPercentage + 5) < percentage) {
                            // Example: after 10 is drawn, 15 is skipped because 10 + 5 is not less
                            // than 15, and 16 is drawn. While the stored value is 0, every message
                            // redraws.
                            previousPercentage = percentage;
                            // The notification's cancel action is a STOP intent carrying this
                            // download's id, which onStartCommand sends to removeJob.
                            Intent stopIntent = new Intent(getApplicationContext(), DownloadService.class);
                            stopIntent.putExtra(IntentCancelService.UNIQUE_ID, downloadModel.getUniqueId());
                            stopIntent.putExtra(IntentCancelService.STOP, true);
                            PendingIntent pendingIntent = NotificationUtil.INSTANCE.getServicePendingIntent(getApplicationContext(), downloadModel.getUniqueId(), stopIntent);
                            NotificationUtil.INSTANCE.changeNotification(downloadModel.getUniqueId(), downloadModel.getFileName(), downloadingString, null, DownloadUtil.getDownloadPressedIcon(), pendingIntent, R.drawable.ic_cancel_white, true, false, 100, percentage, false);
                        }
                        return true;
                    }
                });
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        String name = intent.getStringExtra("dn");
        String resourceId = intent.getStringExtra("did");
        String fileExt = intent.getStringExtra("fe");
        String serviceType = intent.getStringExtra("st");
        String oauthToken = intent.getStringExtra("iam_oauth_token");
        String downloadUrl = intent.getStringExtra("source");

        // These texts are rebuilt for each job because the error title includes the document name.
        downloadingString = getString(R.string.zdocs_app_name) +" "+ getString(R.string.zohodocs_android_handleotherresources_downloading_message);
        downloadedString = getString(R.string.zdocs_app_name) +" "+  getString(R.string.download_success_name);
        errorString = getString(R.string.upload_error) +" "+  name;
        int uniqueId = DownloadUtil.getHashCode(resourceId);
        boolean isOnline = ZDocsDelegate.delegate.isNetAvailable();
        // Offline requests end here. No model is created, so the later finishDownload overloads
        // have nothing to finish.
        if (!isOnline) {
            ZDocsUtil.INSTANCE.showToast(getString(R.string.zohodocs_android_common_networkErrorTitle));
            NotificationUtil.INSTANCE.cancelNotification(uniqueId);
            return;
        }

        // A missing source clears the notification first, then throws on the worker thread.
        if (downloadUrl == null) {
            NotificationUtil.INSTANCE.cancelNotification(uniqueId);
            throw new IllegalArgumentException("download url is null");
        }

        String target = intent.getStringExtra("target");

        if (target == null) {
            Log.w(this.getClass().getName(), "Target directory is null. Not able to download file");
            NotificationUtil.INSTANCE.cancelNotification(uniqueId);
            ZDocsUtil.INSTANCE.showToast(getString(R.string.download_dir_error));
            return;
        }

        // The stored file name comes from the display name and the service type, not from the fe
        // extra.
        String fileName = DownloadUtil.getDocumentExtension(name, serviceType);

        // over_write defaults to false when the extra is absent.
        boolean overWrite = intent.getBooleanExtra("over_write", false);

        downloadModel = new DownloadModel(handler, downloadUrl, target, fileName, uniqueId, oauthToken);
        downloadModel.setOverwrite(overWrite);

        try {
            // start blocks until the file is written and returns its path. The open-file intent
            // uses the MIME type looked up for the fe extension.
            File file = new File(downloadModel.start());
            String mimeType = ZDocsUtil.getTypeForExtn(fileExt);
            Intent i = downloadUtil.getOpenFileIntent(file, mimeType);
            String message = String.format(getString(R.string.download_path_message), target);
            finishDownload(fileName, downloadedString, i, true, message);
        } catch (ServiceStoppedException e) {
            // A stop, a lack of space and any other error each get their own message. All use
            // errorString as the title and show no toast.
            e.printStackTrace();
            String stopped_message = getString(R.string.zdocs_app_name) +" "+ getString(R.string.stopped_download);
            finishDownload(errorString, stopped_message, null, false, null);
        } catch (SpaceNotFoundException e) {
            e.printStackTrace();
            String insufficient_message = getString(R.string.zdocs_app_name) +" "+ getString(R.string.insufficient_storage);
            finishDownload(errorString, insufficient_message, null, false, null);
        } catch (Exception e) {
            e.printStackTrace();
            String error_message = getString(R.string.zdocs_app_name) +" "+  getString(R.string.download_error);
            finishDownload(errorString, error_message, null, false, null);
        }
    }

    /**
     * Adds a size extra only for service documents whose model reports a nonzero size, and returns
     * the same intent.
     */
    private Intent getServiceFilesSize(Intent i) {
        String serviceType = i.getStringExtra("st");
        if (APIUtil.INSTANCE.isServiceDocument(serviceType)) {
            if (downloadModel.getFileSize() != 0) {
                i.putExtra("size", (long) downloadModel.getFileSize());
            }
        }
        return i;
    }

    private void finishDownload(String channelName, String message, Intent intent, boolean showToast, String toast) {
        // Without a model, for example before onHandleIntent built one, nothing is finished.
        if (downloadModel != null) {
            finishDownload(downloadModel.getUniqueId(), channelName, message, intent, showToast, toast);
        }
    }

    private void finishDownload(int hashCode, String channelName, String message, Intent intent, boolean showToast, String toast) {
        // The final notification reuses the progress notification's id, so it replaces it. A null
        // intent is passed on for failures. The id is then removed from NotificationUtil's service
        // queue.
        PendingIntent mainIntent = nUtil.getPendingIntent(this, intent);
        NotificationUtil.INSTANCE.changeNotification(hashCode, channelName, message, mainIntent, getDownloadIcon());
        nUtil.removeServiceQueue(hashCode);
        if (showToast) {
            ZDocsUtil.INSTANCE.showToast(toast);
        }
    }

    @Override
	public void onDestroy() {
        // Only a model with no response file has its notification cancelled, so result
        // notifications from finished downloads stay.
        if (downloadModel != null && (downloadModel.getResponseFile() == null)) {
            nUtil.cancelNotification(downloadModel.getUniqueId());
        }
        downloadModel = null;
        handler = null;
        super.onDestroy();
	}

	public void setStopBoolean(boolean stopBoolean) {
        downloadModel.setRunning(stopBoolean);
	}

    @Override
    protected void onStartProcess(int uniqueId) {
        previousPercentage = 0;
    }

    @Override
    protected void onCancelProcess(int currentId, Intent intent, boolean isExecuting) {
        // A running job is stopped through its model. A queued job was already dropped by
        // removeJob, so only its notification is cleared.
        if (isExecuting) {
            setRunningStatus(false);
            downloadModel.setRunning(false);
        } else {
            NotificationUtil.INSTANCE.cancelNotification(currentId);
        }
    }

    public int getDownloadIcon() {
        return R.drawable.ic_quickaction_download;
    }

    @Override
    protected void onStopProcess(int currentId) {

    }
}
