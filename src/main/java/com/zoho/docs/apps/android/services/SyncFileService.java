package com.zoho.docs.apps.android.services;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.zoho.docs.R;
import com.zoho.docs.apps.android.utils.APIUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Watches the directory of an edited file and uploads each modified file as a new revision of
 * document "did". It stops after IDLE_TIME without changes.
 */
public class SyncFileService extends Service {

  /**
   * Time without file changes after which watching stops. 1 hour
   */
  public static final long IDLE_TIME = 60 * 60 * 1000;

  /**
   * Constant representing the message that a watched file was modified and
   * should be uploaded.
   */
  public static final int UPLOAD = 2;

  /**
   * Constant representing end of session
   */
  public static final int STOP = 1;


  /**
   * Static and replaced on every onCreate. Watcher threads post to it, and it forwards messages to
   * the service.
   */
  private static Handler mHandler;

  /**
   * The thread that watches the file for changes
   */
  private FileChangeThread t;
  private final List<FileChangeThread> threads = new ArrayList<FileChangeThread>();
  private String watchFile;

  @Override
  public void onCreate() {
    super.onCreate();
    // create the handler object.
    mHandler = new HandlerExtension(this);
  }

  private String documentId;
  private String documentName;

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    documentId = intent.getStringExtra("did");
    watchFile = intent.getStringExtra("watch_file");
    documentName = intent.getStringExtra("dn");
    // Every start command starts another watcher. All are kept in threads, so onDestroy
    // interrupts each of them.
    t = new FileChangeThread(mHandler, watchFile);
    t.mDocumentId = documentId;
    t.mDocumentName = documentName;
    threads.add(t);
    t.setPriority(Thread.MIN_PRIORITY);
    t.start();
    return START_NOT_STICKY;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    for (FileChangeThread thread : threads) {
      thread.interrupt();
    }
  }

  /**
   * Reached through HandlerExtension for messages posted by FileChangeThread.
   */
  public void handleMessage(Message msg) {
    Intent intent;
    switch (msg.what) {
      case STOP : {
        stopSelf();
        break;
      }
      case UPLOAD : {
        File uFile = (File) msg.obj;
        intent = new Intent(this, UploadService.class);
        // The same Intent is sent twice: first with STOP true, then with STOP false plus the
        // upload extras.
        intent.putExtra("STOP", true);
        startService(intent);
        intent.putExtra("STOP", false);
        // Upload target is the file_revision URL formatted with the watcher's document id.
        final String target = APIUtil.INSTANCE.prepareUrl(String.format(getString(R.string.file_revision), msg.getData().getString("did")));
        intent.putExtra("target", target);
        intent.putExtra(UploadService.UPLOAD_FILE, Uri.parse(uFile.getAbsolutePath()));
        intent.putExtra(UploadService.INPUT_FILE_NAME, msg.getData().getString("dn"));
        // The watched file is kept after upload because editing may continue.
        intent.putExtra(UploadService.DELETE_FILE_ON_EXIT, false);
        startService(intent);
        break;
      }

    }
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  /**
   * The thread that observes the directory of the given <b>mFile</b> and
   * notifies changes by communicating with the mHandler.
   */
  public static class FileChangeThread extends Thread {

    private File mFile;
    private Handler mHandler;
    private long mLastModifiedTime;
    private String mDocumentId;
    private String mDocumentName;

    public FileChangeThread(Handler handler, File file) {
      // A file is replaced by its parent directory, so every file in that directory is watched.
      if (file.isFile())
        file = file.getParentFile();

      mHandler = handler;
      // The baseline is thread creation time. Only later modifications are reported, and the idle
      // hour starts counting here.
      mLastModifiedTime = System.currentTimeMillis();
      mFile = file;
      setPriority(MIN_PRIORITY);
    }

    public FileChangeThread(Handler handler, String filePath) {
      this(handler, new File(filePath));
    }

    /*
     * Polls the watched directory every second and reports files modified
     * since the last reported change.
     */
    public void run() {
      if (mFile.canRead()) {

        while (true) {
          try {
            // An interrupt, as sent from onDestroy, ends the loop without sending STOP.
            Thread.sleep(1000);
          } catch (InterruptedException e) {
            e.printStackTrace();
            break;
          }
          if (checkForIdle()) {
            Message msg = new Message();
            msg.what = STOP;
            mHandler.sendMessage(msg);
            break;
          } else {

            File[] newFiles = mFile.listFiles();
            // listFiles returns null when the directory cannot be listed. Watching then ends
            // without a STOP message.
            if (newFiles == null) {
              Log.d(getClass().toString(), "Listfiles is null");
              break;
            }
            for (File file : newFiles) {
              // A file is reported only if it is newer than the newest change seen so far. Within
              // one poll, a file older than one listed before it is skipped. Each report also
              // resets the idle timer.
              if (file.lastModified() > mLastModifiedTime) {
                mLastModifiedTime = file.lastModified();
                Message msg = new Message();
                msg.what = UPLOAD;
                msg.obj = file;
                msg.getData().putString("did", mDocumentId);
                msg.getData().putString("dn", mDocumentName);
                mHandler.sendMessage(msg);
              }
            }

          }
        }
      } else
        Log.e(getClass().toString(), "file cannot be read: " + mFile);
    }

    /**
     * Checks last modified time(with 1 hour) of last edited file.
     */
    private boolean checkForIdle() {
      long time = System.currentTimeMillis();
      // With mLastModifiedTime = T, STOP is sent on the first poll where now - T exceeds 3,600,000
      // ms.
      return (time - mLastModifiedTime > IDLE_TIME);
    }
  }

  /**
   * Handler that forwards messages to the service without holding a strong
   * reference to it.
   */
  private static final class HandlerExtension extends Handler {

    /**
     * The weak reference keeps queued messages from holding a destroyed service. Messages arriving
     * after it is collected are dropped.
     */
    private WeakReference<SyncFileService> mWeakReference;

    /**
     * Creates a new HandlerExtension.
     */
    public HandlerExtension(SyncFileService service) {
      mWeakReference = new WeakReference<SyncFileService>(service);
    }

    /**
     * Overloaded Message Handler which handles the messages sent by threads
     * running in background
     */
    @Override
    public void handleMessage(Message msg) {
      SyncFileService service = mWeakReference.get();
      if (service != null) {
        service.handleMessage(msg);
      }
    }
  }
}
