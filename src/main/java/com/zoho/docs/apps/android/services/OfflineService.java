/*
 * Downloads one document per queued intent, either to keep it offline (OFFLINE_MODE) or just to
 * open it (FILE_OPEN). It runs on IntentCancelService, which feeds it the start and cancel
 * callbacks. The DownloadModel reports progress through the Handler built in onCreate, which
 * throttles progress-notification updates and sends a local IN_PROGRESS broadcast for every step.
 * In OFFLINE_MODE, onHandleIntent first checks the update status or the storage limit and
 * eligibility, then downloads, sends DONE, unzips type 1 content, persists the record and posts a
 * completion notification. Errors go through finishDownload, which changes notifications and
 * queues only in OFFLINE_MODE.
 */
package com.zoho.docs.apps.android.services;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zoho.docs.R;
import com.zoho.docs.apps.android.common.ZDocsDelegate;
import com.zoho.docs.apps.android.database.PersistHelper;
import com.zoho.docs.apps.android.exceptions.ServiceStoppedException;
import com.zoho.docs.apps.android.exceptions.SpaceNotFoundException;
import com.zoho.docs.apps.android.models.DownloadModel;
import com.zoho.docs.apps.android.utils.APIUtil;
import com.zoho.docs.apps.android.utils.DownloadUtil;
import com.zoho.docs.apps.android.utils.NotificationUtil;
import com.zoho.docs.apps.android.utils.ResponseFailureException;
import com.zoho.docs.apps.android.utils.ZDocsUtil;

import java.io.File;

public class OfflineService extends IntentCancelService {
    /**
     * Extra keys and action names for the local broadcasts sent by sendBroadCast.
     */
    public static final String PERCENTAGE = "PERCENTAGE";
    public static final String CURRENT_DOCUMENT_ID = "CURRENT_DOCUMENT_ID";
    public static final String OFFLINE_PATH = "OFFLINE_PATH";
    public static final String OFFLINE_QUEUE = "OFFLINE_QUEUE";
    public static final String IN_PROGRESS = "com.zoho.docs.apps.android.services.OfflineService.IN_PROGRESS";
    public static final String DONE = "com.zoho.docs.apps.android.services.OfflineService.DONE";
    public static final String MODE = "mode";
    public static final int FILE_OPEN = 2;
    public static final int OFFLINE_MODE = 1;
    /**
     * One fixed id shared by every completion notification, so each successful offline save
     * replaces the previous summary.
     */
    public static int completedServiceId = 2345;
    /**
     * Limit in megabytes used when the preference is missing or not a number.
     */
    private static final long DEFAULT_OFFLINE_SIZE = 10;
    private static String serviceName = "com.zoho.docs.apps.android.services.OfflineService";

    private LocalBroadcastManager localBroadcastManager;
    private Handler handler;
    private DownloadModel downloadModel;
    private DownloadUtil dUtil = DownloadUtil.INSTANCE;
    private NotificationUtil nUtil = NotificationUtil.INSTANCE;
    private String contentText;
    private int type;
    private String errorString;
    private String currentDocId;
    /**
     * Last percentage shown in the progress notification; it is reset to 0 in onStartProcess for
     * each new request.
     */
    private int previousPercentage;
    private boolean isUpdate = false;
    private int mode = OFFLINE_MODE;

    public OfflineService() {
        super(serviceName);
    }

    public OfflineService(String name) {
        super(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        errorString = getString(R.string.error_in_offline_document);
        // Created in onCreate so it exists before any onHandleIntent call passes it to a
        // DownloadModel.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                int percentage = msg.getData().getInt("percentage");
                // The first message always updates the notification, and later ones only when they
                // exceed the last shown value by more than 5. For example, after 10, a value of 15
                // is skipped and 16 is shown.
                if (mode == OFFLINE_MODE && (previousPercentage == 0 || previousPercentage + 5 < percentage)) {
                    previousPercentage = percentage;
                    Intent intent = new Intent(getApplicationContext(), OfflineService.class);
                    // The notification's cancel action sends this service an intent with STOP set
                    // and the running request's id under "what".
                    intent.putExtra("STOP", true);
                    intent.putExtra("what", mCurrentId);
                    PendingIntent servicePendingIntent = NotificationUtil.INSTANCE.getServicePendingIntent(getApplicationContext(), downloadModel.getUniqueId(), intent);
                    NotificationUtil.INSTANCE.changeNotification(downloadModel.getUniqueId(), downloadModel.getFileName(), contentText, null, R.drawable.ic_offline_notify, servicePendingIntent, R.drawable.ic_cancel_white, true, false, 100, percentage, false);
                }
                // Listeners get every progress step, in both modes, even when the notification is
                // not updated.
                sendBroadCast(currentDocId, percentage, IN_PROGRESS, null);
                return false;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the model means a later onCancelProcess while stopped skips setRunning.
        downloadModel = null;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        currentDocId = intent.getStringExtra("did");
        isUpdate = intent.getBooleanExtra("isUpdate", false);
        type = DownloadUtil.getOfflineType(intent);
        String docName = intent.getStringExtra("dn");
        // FILE_OPEN skips the size and eligibility checks, notifications, unzipping and
        // persistence, and keeps only the download and the broadcasts.
        mode = intent.getIntExtra(MODE, OFFLINE_MODE);
        String targetDir = intent.getStringExtra("target");
        String downloadUrl = intent.getStringExtra("source");
        // Clears the queue entry and shows a toast before throwing, so the document is not left
        // listed as pending.
        if (downloadUrl == null) {
            clearBeforeReturn(true, getString(R.string.download_dir_error));
            throw new IllegalArgumentException("download url is null");
        }
        // A token passed in the intent overrides the current account token.
        String oauthtoken = intent.hasExtra("iam_oauth_token") ? intent.getStringExtra("iam_oauth_token") : APIUtil.INSTANCE.getOAuthToken();


        // An empty directory is rejected like a missing one: the queue entry is cleared and a
        // toast shown, without any notification.
        if (targetDir == null || targetDir.equals("")) {
            Log.w(getClass().getName(), "Target directory is null. Not able to download file");
            clearBeforeReturn(true, getString(R.string.download_dir_error));
            return;
        }
        // Derived from the document id, so each document has its own progress notification.
        int notifyId = DownloadUtil.getOfflineHashCode(currentDocId);
        // Builds target/docId, with ".zip" added unless type is 2.
        String absPath = getStoragePathWithExtn(targetDir + File.separator + currentDocId);
        downloadModel = new DownloadModel(handler, downloadUrl, absPath, docName, notifyId, oauthtoken);
        contentText = updatingContentText(isUpdate);
        if (mode == OFFLINE_MODE) {
            if (isUpdate) {
                // Any status other than offline_success ends the request, using that status string
                // as the message.
                int res = getDocumentDetails(intent);
                if (res != R.string.offline_success) {
                    finishDownload(notifyId, errorString, getString(res), null, false, null);
                    return;
                }
            } else {

                // Integer division gives whole megabytes, so a 15,728,640-byte folder counts as 15
                // MB and anything under 1 MB counts as 0.
                long folderSize = ZDocsUtil.getSize(new File(targetDir)) / 1024 / 1024;
                try {
                    long currenctFileSize = downloadModel.getSourceSize() / 1024 / 1024;
                    folderSize = folderSize + currenctFileSize;
                } catch (ResponseFailureException e) {
                    // If the source size cannot be fetched, only the existing folder size is
                    // checked.
                    ZDocsUtil.INSTANCE.printLog(1, "", "----Check OfflineService onHandleIntent ResponseFailureException:" + e.toString());
                }
                String maximumSize = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("offline_directory_size", String.valueOf(DEFAULT_OFFLINE_SIZE));
                long maximum = DEFAULT_OFFLINE_SIZE;
                try {
                    maximum = Long.parseLong(maximumSize);
                } catch (NumberFormatException ignored) {
                }

                // The comparison is strict: a total of 10 MB under a 10 MB limit passes, while 11
                // MB fails.
                if (folderSize > maximum) {
                    finishDownload(notifyId, errorString, String.format(getString(R.string.offline_storage_limit), maximumSize + " MB"), null, false, null);
                    return;
                } else {
                    // Eligibility is asked for only once the size check passes.
                    int res = dUtil.checkOfflineEligibility(intent, oauthtoken);
                    if (res != R.string.offline_success) {
                        finishDownload(notifyId, errorString, getString(res), null, false, null);
                        return;
                    }
                }
            }
        }

        try {
            // Blocks until the download ends and returns the saved path; progress arrives through
            // the handler in the meantime.
            File downloadedFile = new File(downloadModel.start());
            // Sent in both modes, before any unzipping.
            sendBroadCast(currentDocId, 100, DONE, downloadedFile.getAbsolutePath());
            Log.e(this.getClass().toString(), downloadedFile + " : " + targetDir);

            if (mode == OFFLINE_MODE) {
                String extractTo = absPath;
                String returnPath = unzipDocument(downloadedFile, absPath, extractTo, type);
                // Recorded with the current time and with the size that getServiceFilesSize may
                // have added to the intent.
                PersistHelper.INSTANCE.persistOfflineDocument(currentDocId, docName, returnPath, getServiceFilesSize(intent), System.currentTimeMillis());
                nUtil.addOfflineDocumentCounter(currentDocId);
                // For example "3 " followed by the offline_documents text; an update replaces this
                // with the update-success string.
                String offDocText = nUtil.getOfflineDocumentCounter() + " " + getString(R.string.offline_documents);
                if (isUpdate) {
                    offDocText = getString(R.string.offline_update_success);
                }
                //------------------------------------------- making offline complete ---------------------------------------
                Intent i = nUtil.getIntentForItem(getString(R.string.offline_title), this, completedServiceId);
                // Tapping the completion notification sends a broadcast instead of opening a
                // screen.
                PendingIntent endPendingIntent = nUtil.getBroadcastPendingIntent(this, i);
                finishDownload(completedServiceId, docName, offDocText, endPendingIntent, false, null);
            }
            // Removes the progress notification after success in either mode.
            nUtil.cancelNotification(notifyId);

        } catch (SpaceNotFoundException e) {
            e.printStackTrace();
            String message = getString(R.string.zdocs_app_name) + " ";
            finishDownload(notifyId, errorString, message, null, false, null);

        } catch (ServiceStoppedException e) {
            e.printStackTrace();
            String message = getString(R.string.zdocs_app_name) + " " + getString(R.string.offline_stopped);
            finishDownload(notifyId, errorString, message, null, false, null);

        } catch (Exception e) {
            e.printStackTrace();
            // Only this catch sends DONE, with a null path, so listeners waiting on a general
            // failure stop showing progress.
            sendBroadCast(currentDocId, 100, DONE, null);
            String message = getString(R.string.zdocs_app_name) + " " + getString(R.string.download_error);
            finishDownload(notifyId, errorString, message, null, false, null);
        }
    }

    /**
     * Removes the document from the offline queue; the toast is shown only when isReturn is true.
     */
    private void clearBeforeReturn(boolean isReturn, String message) {
        nUtil.removeOfflineQueue(currentDocId);
        if (isReturn) {

            ZDocsUtil.INSTANCE.showToast(message);
        }

    }

    /**
     * Produces the app name followed by either the updating text or the making-offline text, used
     * in the progress notification.
     */
    public static String updatingContentText(boolean actionUpdate) {
        StringBuilder contentText = new StringBuilder(ZDocsDelegate.delegate.getString(R.string.zdocs_app_name));
        if (actionUpdate) {
            contentText.append(" " + ZDocsDelegate.delegate.getString(R.string.updating_offline));
        } else {
            contentText.append(" " + ZDocsDelegate.delegate.getString(R.string.making_offline));
        }

        return contentText.toString();
    }

    public static String unzipDocument(File downloadedFile, String absPath, String extractTo, int type) {
        String returnPath;
        // Type 1 content is unzipped into absPath and the unzip result is returned; any other type
        // keeps the downloaded file's own path.
        if (type == 1) {
            returnPath = DownloadUtil.INSTANCE.unZipDocument(downloadedFile, absPath);
        } else {
            returnPath = downloadedFile.getAbsolutePath();
        }
        return returnPath;
    }

    private String getStoragePathWithExtn(String absPath) {
        if (type == 2) {
            return absPath;
        }
        return absPath + ".zip";
    }

    private String getStorageDir(String targetDir) {
        return dUtil.createOfflineStorageDir(targetDir);
    }

    /**
     * Reads downloadModel, so it must only run after the model is built; in FILE_OPEN mode
     * failures change no notification or queue.
     */
    private void finishDownload(int id, String title, String message, PendingIntent primary, boolean toast, String msg) {
        if (mode == OFFLINE_MODE) {
            nUtil.removeOfflineQueue(currentDocId);
            // Reuses the given id, so on failure the progress notification turns into the error
            // message.
            NotificationUtil.INSTANCE.changeNotification(id, title, message, primary, R.drawable.ic_dashboard_offline);
            nUtil.removeServiceQueue(downloadModel.getUniqueId());
            if (toast) {
                ZDocsUtil.INSTANCE.showToast(msg);
            }

        }
    }

    /**
     * Converts a response failure into a string resource, so the caller only ever compares
     * resource ids.
     */
    private int getDocumentDetails(Intent data) {
        try {
            return DownloadUtil.INSTANCE.getDocumentStatus(data);
        } catch (ResponseFailureException e) {
            return R.string.offline_fetch_problem;
        }
    }

    /**
     * Adds the downloaded size to the incoming intent itself, only for service documents with a
     * nonzero size; other intents pass through unchanged.
     */
    private Intent getServiceFilesSize(Intent intent) {
        String docType = intent.getStringExtra("st");
        if (APIUtil.INSTANCE.isServiceDocument(docType) && downloadModel.getFileSize() != 0) {
            intent.putExtra("size", (long) downloadModel.getFileSize());
        }
        return intent;
    }

    /**
     * Sends only within this app, and includes the current offline queue so receivers can refresh
     * pending items; the path is null for progress and failures.
     */
    private void sendBroadCast(String currentDocId, int percentage, String action, String downloadedFilePath) {
        Intent intent = new Intent(action);
        intent.putExtra(MODE, mode);
        intent.putExtra(CURRENT_DOCUMENT_ID, currentDocId);
        intent.putExtra(PERCENTAGE, percentage);
        intent.putExtra(OFFLINE_QUEUE, nUtil.getOfflineQueue());
        intent.putExtra(OFFLINE_PATH, downloadedFilePath);
        localBroadcastManager.sendBroadcast(intent);
    }

    @Override
    protected void onStartProcess(int uniqueId) {
        // Lets the first progress message of each new request update the notification.
        previousPercentage = 0;
    }

    @Override
    protected void onStopProcess(int uniqueId) {

    }

    @Override
    protected void onCancelProcess(int uniqueId, Intent intent, boolean isCurrent) {
        // Cancelling the running request clears the running status and tells the model to stop,
        // then sends DONE with no path.
        if (isCurrent) {
            setRunningStatus(false);
            if (downloadModel != null) {
                downloadModel.setRunning(false);
            }
            sendBroadCast(currentDocId, 100, DONE, null);
        } else {

            // A request that has not started yet is removed using its own document id, and its
            // queue entry and notification are cleared.
            String stringExtra = intent.getStringExtra("did");
            nUtil.removeOfflineQueue(stringExtra);
            nUtil.removeServiceQueue(uniqueId);
            NotificationUtil.INSTANCE.cancelNotification(uniqueId);
            sendBroadCast(stringExtra, 100, DONE, null);
        }
    }
}
