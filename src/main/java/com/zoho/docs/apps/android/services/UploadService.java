/*
 * Runs file uploads as a foreground service. Each handled intent becomes an UploadDetail holding
 * the Uri, the name, an id hashed from the name and the folder, and it is queued on the shared
 * thread pool as an UploadCallable unless a task with the same id is already running. The pool
 * reports back through publishToUiThread with code 1 for progress, 2 for complete, 3 for cancel
 * and 4 for error. These codes update the shared foreground notification or per-file notifications
 * keyed by the detail's uniqueId. On completion, the response is parsed on a new thread to refresh
 * the stored documents.
 */
package com.zoho.docs.apps.android.services;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.zoho.docs.R;
import com.zoho.docs.apps.android.common.ZDocsDelegate;
import com.zoho.docs.apps.android.database.PersistHelper;
import com.zoho.docs.apps.android.intefaces.CommonProperties;
import com.zoho.docs.apps.android.intefaces.ProgressInterface;
import com.zoho.docs.apps.android.models.UploadModel;
import com.zoho.docs.apps.android.upload.UiThreadCallback;
import com.zoho.docs.apps.android.upload.UploadCallable;
import com.zoho.docs.apps.android.upload.UploadDetail;
import com.zoho.docs.apps.android.upload.UploadThreadPoolManager;
import com.zoho.docs.apps.android.utils.APIUtil;
import com.zoho.docs.apps.android.utils.NotificationUtil;
import com.zoho.docs.apps.android.utils.UploadUtil;
import com.zoho.docs.apps.android.utils.ZDocsUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * Uploads files in the background and reports progress through notifications.
 */
public class UploadService extends IntentCancelService implements ProgressInterface, UiThreadCallback {
  /**
   * A singleton fetched again for every intent; registering this service as its callback routes
   * results to publishToUiThread.
   */
  private UploadThreadPoolManager mUploadThreadPoolManager;
  /**
   * Read by isRunning, setStopBoolean and bytesTransferred, and set to null in onDestroy.
   */
  private UploadModel uploadModel;
  /**
   * The last percentage forwarded by bytesTransferred, used to forward progress only in steps of
   * at least 5.
   */
  private int perviousPercentage = 0;

  /**
   * Kept from the latest intent carrying FILE_FROM_SHARE; an intent without it leaves the previous
   * value.
   */
  public File sharedFile;

  /**
   * Static and reset to null in every onCreate; bytesTransferred posts progress to it only while
   * it is non-null.
   */
  public static Handler handler;

  /**
   * Intent extra holding the Uri of the file to upload
   */
  public static final String UPLOAD_FILE = "uploadFile";

  /**
   * Constant for INPUT_FILE_NAME
   */
  public static final String INPUT_FILE_NAME = "inputFileName";

  /**
   * Constant for FILE_FROM_SHARE
   */
  public static final String FILE_FROM_SHARE = "file_from_share";

  /**
   * Intent extra holding the Uri of the image to upload
   */
  public static final String UPLOAD_IMAGE = "uploadImage";

  /**
   * Intent extra holding the target folder id
   */
  public static final String FOLDER_ID = "FOLDER_ID";

  /**
   * Constant to delete the temp file after successful upload
   */
  public static final String DELETE_FILE_ON_EXIT = "delete_file_on_exit";

  /**
   * Constant to validate upload is called from ShareActiivty
   */
  public static final String IS_FROM_SHARE_UPLOAD = "is_from_share_upload";

  /**
   * Id of the single foreground notification; per-file result notifications use the detail's
   * uniqueId instead.
   */
  public static final int START_UPLOAD_SERVICE_ID = 999111;

  /**
   * Used as both the id and the visible name of the channel created below.
   */
  public static final String ADDED_CHANNEL_ID = "General";

  private String ticker;
  private static final String TAG = UploadService.class.getSimpleName();
  private static final String SERVICE_NAME = "com.zoho.docs.apps.android.services.UploadService";
  private NotificationManager mNotifyManager;



  /**
   * Constant for Default filename ,if source name not available
   */
  public static final String DEFAULT_NAME = "File";

  private NotificationUtil nUtil = NotificationUtil.INSTANCE;
  /**
   * Overwritten by each intent. Every callable created afterwards uses it, and so does
   * parseResponse, which reads it when its thread runs.
   */
  private String mIamOAuthToken;
  private List<Integer> mJobList;

  /**
   * Create an IntentService named UploadService.
   */
  public UploadService() {
    super(SERVICE_NAME);
  }

  /**
   * Creates an IntentService.  Invoked by your subclass's constructor.
   *
   * @param name Used to name the worker thread, important only for debugging.
   */
  public UploadService(String name) {
    super(name);
  }

  /**
   * On API 26 and later the channel must exist before showInitialNotification posts to it, so the
   * channel is created first.
   */
  public void onCreate() {
    super.onCreate();
    handler = null;
    mNotifyManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      createNotificationChannel();
    }
    showInitialNotification();
  }

  @Override
  protected void onHandleIntent(Intent intent) {

    initFileUploadIntent(intent);
  }

  /**
   * Uses IMPORTANCE_NONE and a null sound, so upload notifications on this channel make no sound.
   */
  private void createNotificationChannel() {
    String channelId = ADDED_CHANNEL_ID;
    int importance = NotificationManager.IMPORTANCE_NONE;
    NotificationChannel mChannel = new NotificationChannel(ADDED_CHANNEL_ID, channelId, importance);
    mChannel.setSound(null, null);
    if(mNotifyManager != null) {
      mNotifyManager.createNotificationChannel(mChannel);
    }
  }

  /**
   * Puts the service in the foreground at once with a generic ongoing notification.
   */
  private void showInitialNotification() {
    @SuppressLint("WrongConstant") Notification notification = new NotificationCompat.Builder(this, ADDED_CHANNEL_ID)
        .setContentTitle(getResources().getString(R.string.zdocs_app_name))
        .setSmallIcon(getNotificationIcon())
        .setGroupSummary(true)
        .setPriority(NotificationCompat.PRIORITY_LOW)
        .setOngoing(true)
        .build();

    // Any exception from startForeground is only logged, so onCreate still completes.
    try {
      startForeground(START_UPLOAD_SERVICE_ID, notification);
    }
    catch (Exception e) {
      ZDocsUtil.INSTANCE.printLog(1, getClass().toString(), "-----Check UploadService showInitialNotification Exception:" + e.toString());
    }
  }

  /**
   * Reads the extras, resolves the token, target and file Uri, and hands the resulting
   * UploadDetail to startUploadProcessRetrofit.
   */
  private void initFileUploadIntent(Intent intent) {
    mUploadThreadPoolManager = UploadThreadPoolManager.getsInstance();
    mUploadThreadPoolManager.setUiThreadCallback(this);

    String inputFileName = intent.getStringExtra(UploadService.INPUT_FILE_NAME);
    if(intent.hasExtra(FILE_FROM_SHARE)) {
      sharedFile = (File) intent.getSerializableExtra(FILE_FROM_SHARE);
    }
    if(intent.hasExtra("iam_oauth_token")) {
      mIamOAuthToken = intent.getStringExtra("iam_oauth_token");
    }
    else {
      mIamOAuthToken = APIUtil.INSTANCE.getOAuthToken();
    }

    int callerId = intent.getIntExtra("what", -1);
    String folderId = intent.getStringExtra(FOLDER_ID);
    // The id depends only on the file name, so two intents for files with the same name get the
    // same id and the same notification slot.
    int uniqueId = UploadUtil.getHashCode(inputFileName);

    String target = null;
    if(intent.hasExtra("target"))
      target = intent.getStringExtra("target");

    // A missing or empty target falls back to the default upload URL.
    if (target == null || target.isEmpty())
      target = APIUtil.INSTANCE.getUploadUrl();

    // Only a null default URL aborts: the file's notification is cancelled and the exception
    // propagates out of onHandleIntent.
    if (target == null) {
      NotificationUtil.INSTANCE.cancelNotification(uniqueId);
      throw new IllegalArgumentException("upload url is null");
    }

    Object _uploadUri = null;

    // An UPLOAD_IMAGE extra takes precedence over UPLOAD_FILE.
    if (intent.getExtras() != null && intent.getExtras().containsKey(UPLOAD_IMAGE))
    {
      _uploadUri = intent.getExtras().get(UPLOAD_IMAGE);
    }
    else if (intent.getExtras() != null && intent.getExtras().containsKey(UPLOAD_IMAGE)) {
      _uploadUri = (Uri) intent.getExtras().get(UPLOAD_FILE);
    }
    // Otherwise the Uri comes from UPLOAD_FILE, which is how SyncFileService passes a modified
    // file.
    if (_uploadUri == null) {
      // assigning uri
      _uploadUri = (Uri) intent.getExtras().get(UploadService.UPLOAD_FILE);
    }

    // The cast assumes the chosen extra is a Uri; any other type throws ClassCastException here.
    UploadDetail uploadDetail = new UploadDetail((Uri) _uploadUri, inputFileName, uniqueId, folderId);
    startUploadProcessRetrofit(uploadDetail);
  }

  /**
   * Messages without an "uploadDetail" parcelable still run their case, but all per-file work is
   * skipped.
   */
  public void publishToUiThread(Message msg) {
    UploadDetail detail = null;
    if (msg != null) {
      if (msg != null && msg.getData() != null && msg.getData().containsKey("uploadDetail")) {
        detail = (UploadDetail) msg.getData().getParcelable("uploadDetail");
      }
      Notification notification;
      int percentage = 0;
      switch (msg.what) {
        // progress
        case 1:
          // A missing "uploadProgress" shows 0%, and a missing detail gives an empty title.
          percentage = 0;
          String fileName = "";
          if (msg.getData() != null && msg.getData().containsKey("uploadProgress"))
            percentage = msg.getData().getInt("uploadProgress");
          if (detail != null && detail.fileName != null) {
            fileName = detail.fileName;
          }
          mNotifyManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
          NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, ADDED_CHANNEL_ID)
              .setSmallIcon(R.drawable.ic_launcher_notification)
              .setAutoCancel(false)
              .setVibrate(null)
              .setSound(null)
              .setGroupSummary(true)
              .setGroup("General")
              .setChannelId(ADDED_CHANNEL_ID)
              .setPriority(NotificationCompat.PRIORITY_LOW)
              .setContentTitle(fileName);
          notificationBuilder.setProgress(100, percentage, false);
          // Progress is posted under the shared foreground id, so with several uploads the bar
          // shows whichever upload reported last.
          mNotifyManager.notify(START_UPLOAD_SERVICE_ID, notificationBuilder.build());
          startForeground(START_UPLOAD_SERVICE_ID, notificationBuilder.build());
          break;

        // complete
        case 2:
          // A missing raw response is parsed as an empty string.
          String uploadedResponse = "";
          if (msg.getData() != null && msg.getData().containsKey("uploadRawResponse"))
            uploadedResponse = msg.getData().getString("uploadRawResponse");
          // Parsing fetches the documents, so it runs on its own thread: this message may arrive on
          // the main thread, which may not use the network. Its -1 result is ignored, so the files
          // are deleted even when parsing fails.
          final String response = uploadedResponse;
          final UploadDetail uploaded = detail;
          new Thread(new Runnable() {
            @Override
            public void run() {
              parseResponse(response, uploaded);
            }
          }).start();
          // The completion notice uses the file's uniqueId, so it stays visible apart from the
          // foreground notification. Local copies are deleted without waiting for the parse
          // thread.
          if (detail != null) {
            UploadUtil.deleteLocallyStoredUploadFiles(detail);
            NotificationCompat.Builder b = new NotificationCompat.Builder(this, ADDED_CHANNEL_ID);
            b.setSmallIcon(R.drawable.ic_launcher_notification)
                .setAutoCancel(false)
                .setContentTitle(detail.fileName)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setContentText(getResources().getString(R.string.upload_completed));
            if(mNotifyManager != null) {
              mNotifyManager.notify(detail.uniqueId, b.build());
            }
          }
          break;

        // error
        case 4:
          // A failure notice is shown for this file's id and its local copies are removed; nothing
          // happens without a detail.
          if (detail != null) {
            notification = new NotificationCompat.Builder(this, ADDED_CHANNEL_ID)
                .setContentTitle(detail.fileName)
                .setContentText(getResources().getString(R.string.upload_failed))
                .setGroupSummary(true)
                .setGroup(ADDED_CHANNEL_ID)
                .setChannelId(ADDED_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher_notification)
                .setPriority(NotificationCompat.PRIORITY_LOW).build();
            if(mNotifyManager != null) {
              mNotifyManager.notify(detail.uniqueId, notification);
            }
            UploadUtil.deleteLocallyStoredUploadFiles(detail);
          }
          break;

        // cancel
        case 3:
          // Removes the shared foreground notification; per-file notices posted under their
          // uniqueId remain.
          stopForeground(true);
          if(mNotifyManager != null) {
            mNotifyManager.cancel(START_UPLOAD_SERVICE_ID);
          }
          break;

        default:
          break;
      }

    }
  }

  /**
   * Queues the upload only if no running task has the same uniqueId. For example, two intents for
   * "report.pdf" in a row give equal ids, so the second is dropped while the first is still listed
   * as running.
   */
  private void startUploadProcessRetrofit(UploadDetail detail) {
    boolean isAddCallable = true;
    for (UploadDetail uDetail : mUploadThreadPoolManager.getRunningTaskList().keySet()) {
      if (detail.uniqueId == uDetail.uniqueId) {
        isAddCallable = false;
        break;
      }
    }
    //add new entry
    if (isAddCallable) {

      // The service enters the foreground before the callable is queued, so it is already
      // foreground when the transfer starts.
      initiateApi(detail);
      UploadCallable callable = new UploadCallable(detail,mIamOAuthToken);
      callable.setUploadThreadPoolManager(mUploadThreadPoolManager);
      mUploadThreadPoolManager.addCallable(callable);

    }
  }


  /**
   * Posts the generic ongoing notification under START_UPLOAD_SERVICE_ID, replacing any progress
   * bar shown there.
   */
  public void initiateApi(UploadDetail detail) {
    String title = detail.fileName;

    long uniqueId;

    if (title == null || TextUtils.isEmpty(title)) {
      uniqueId = System.currentTimeMillis();
    } else {
      uniqueId = detail.uniqueId;
    }
    // A single foreground notification is shared by all uploads
    Notification notification = new NotificationCompat.Builder(this, ADDED_CHANNEL_ID)

        .setContentTitle(getResources().getString(R.string.zdocs_app_name))
        .setSmallIcon(getNotificationIcon())
        .setGroupSummary(true)
        .setGroup(ADDED_CHANNEL_ID)
        .setPriority(NotificationCompat.PRIORITY_LOW)
        .setOngoing(true)
        .build();

    startForeground(START_UPLOAD_SERVICE_ID, notification);
  }

  /**
   * Custom response parsing method for FileUploads. Takes the first document
   * name and id found in the result and then refreshes the stored documents.
   *
   * @param response
   * @return 200 for successful parsing, -1 if parsing failed. The result is
   * not used by the current callers.
   */
  private int parseResponse(String response, UploadDetail detail) {
    try {
      JSONArray documentArray = ZDocsUtil.getResultArray(response);
      String docId = null, fileName = null;
      int length = 0;
      ArrayList<CommonProperties> documents = null;
      if (documentArray == null) {
        return -1;
      } else {
        length = documentArray.length();
      }

      // Name and id are taken independently as the first non-null of each. If entry 0 has only a
      // name and entry 1 has only an id, the pair is name0 with id1.
      for (int index = 0; index < length; index++) {
        JSONObject documentJson = documentArray.getJSONObject(index);
        if (fileName == null) {
          fileName = ZDocsUtil.getString(documentJson, "documentname");
        }
        if (docId == null) {
          docId = ZDocsUtil.getString(documentJson, "uploaddocid");
        }
      }
      if (docId != null && fileName != null) {
        String urlString = "";
        boolean isWebUrl = false;

        urlString = APIUtil.INSTANCE.getItemizedDocs(urlString, isWebUrl, 1, 0, mIamOAuthToken);

        // A JSONException here is only printed; documents stays null, is still passed on to
        // persistence, and the method still returns 200.
        try {
          JSONObject json = new JSONObject(urlString);
          JSONArray docArray =  json.getJSONArray("FILES");
          documents = ZDocsUtil.INSTANCE.getDocumentList(docArray, null);
        } catch (JSONException e) {
          e.printStackTrace();
        }
        persistDocument(documents);
      } else {
        return -1;
      }
      return 200;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return -1;
  }


  private void persistDocument(ArrayList<CommonProperties> documents) {
    PersistHelper.persistCommonProperties(documents, getContentResolver());
  }

  /**
   * Used to stop the current running upload thread,
   *
   * @param stop true to stop the upload thread else false
   */
  public void setStopBoolean(boolean stop) {
    // The flag is passed unchanged to setRunning, so the given value becomes the model's running
    // state.
    uploadModel.setRunning(stop);
  }

  /**
   * Used to get the status of the current running upload task
   *
   * @return returns true if it's in running state else returns false
   */
  @Override
  public boolean isRunning() {
    return uploadModel.isRunning();
  }

  @Override
  public void bytesTransferred(int percentage, float readedSize, float totalSize) {
    // Throttles updates. With perviousPercentage at 10, a call at 14 returns here and a call at 15
    // is forwarded and stored; starting from 0, the first update forwarded is at 5% or more.
    if (perviousPercentage + 5 > percentage) {
      return;
    }
    perviousPercentage = percentage;
    ticker = ZDocsDelegate.delegate.getString(R.string.zdocs_app_name) + " "
        + ZDocsDelegate.delegate.getString(R.string.notification_uploading);
    Intent intent = new Intent(UploadService.this, UploadService.class);
    intent.putExtra("STOP", true);
    intent.putExtra("what", uploadModel
        .getUniqueId());
    nUtil.getServicePendingIntent(UploadService.this,
        uploadModel.getUniqueId(), intent);
    // Progress goes out as a bundle with "percentage", "readedSize" and "fileSize"; msg.what stays
    // 0.
    if (UploadService.handler != null) {
      Bundle bdl = new Bundle();
      bdl.putInt("percentage", percentage);
      bdl.putFloat("readedSize", readedSize);
      bdl.putFloat("fileSize", totalSize);
      Message msg = new Message();
      msg.setData(bdl);
      UploadService.handler.sendMessage(msg);
    }
  }

  /**
   * Overrides Service onDestroy.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    // Later calls to onCancelProcess check uploadModel for null.
    uploadModel = null;
  }

  @Override
  protected void onStartProcess(int id) {
    // Resets the throttle so each new process forwards its first update at 5% or more.
    perviousPercentage = 0;
  }

  @Override
  protected void onStopProcess(int id) {

  }

  @Override
  protected void onCancelProcess(int id, Intent intent, boolean deleteTransferedFiles) {
    // When transferred files are to be deleted, the running flags are cleared; otherwise only the
    // notification for this id is cancelled.
    if (deleteTransferedFiles) {
      setRunningStatus(false);
      if (uploadModel != null) {
        uploadModel.setRunning(false);
      }
    } else {
      nUtil.cancelNotification(id);
    }
  }

  /**
   * Create Message Object carrying upload progress
   *
   * @param msgCode
   * @param detail
   * @return
   */
  public static Message createMessage(int msgCode, UploadDetail detail, int percentage) {
    // Uses the keys publishToUiThread reads for code 1: "uploadDetail" and "uploadProgress".
    Bundle bdl = new Bundle();
    bdl.putParcelable("uploadDetail", detail);
    bdl.putInt("uploadProgress", percentage);
    Message msg = new Message();
    msg.what = msgCode;
    msg.setData(bdl);
    return msg;
  }

  /**
   * Create normal Message Object from Upload result
   *
   * @param msgCode
   * @return
   */
  public static Message createCompletedMessage(int msgCode) {
    // The empty bundle means publishToUiThread finds no detail, so any per-file handling for this
    // code is skipped.
    Bundle bdl = new Bundle();
    Message msg = new Message();
    msg.what = msgCode;
    msg.setData(bdl);
    return msg;
  }

  /**
   * Create Complete Message Object from Upload result
   *
   * @param msgCode
   * @param detail
   * @return
   */
  public static Message createCompleteMessage(int msgCode, UploadDetail detail, int uploadResponseCode, String uploadRawResponse) {
    // "uploadRawResponse" is what code 2 parses; "uploadResponseCode" is not read in
    // publishToUiThread.
    Bundle bdl = new Bundle();
    bdl.putParcelable("uploadDetail", detail);
    bdl.putInt("uploadResponseCode", uploadResponseCode);
    bdl.putString("uploadRawResponse", uploadRawResponse);
    Message msg = new Message();
    msg.what = msgCode;
    msg.setData(bdl);
    return msg;
  }


  private int getNotificationIcon() {
    return R.drawable.ic_launcher_notification;
  }
}
