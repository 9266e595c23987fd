/*
 * A retained fragment that builds a transfer model from a Bundle of extras, runs it on a
 * background task, and passes progress, success, error and cancellation to a Callbacks listener.
 * setRetainInstance keeps the fragment, and so the task it holds, across activity recreation. A
 * new host then rebinds its listener through setCallbacks. The task registers itself as the
 * model's progress listener, so byte counts reported by the model become publishProgress calls
 * that reach Callbacks.onProgressUpdate. onDestroy cancels any task still held, and onCancelled
 * deletes the model's target file.
 */
package com.zoho.docs.apps.android.retainfragment;

import android.os.AsyncTask;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zoho.docs.R;
import com.zoho.docs.apps.android.asynctasks.AbstractTask;
import com.zoho.docs.apps.android.common.ZDocsDelegate;
import com.zoho.docs.apps.android.intefaces.ProgressInterface;
import com.zoho.docs.apps.android.models.DownloadModel;
import com.zoho.docs.apps.android.models.FileCopyModel;
import com.zoho.docs.apps.android.models.TransferCallbackModel;

import java.io.File;

public class HandleAsyncTask extends Fragment {

    private static final String TAG = "HandleAsyncTask";
    private AdditionalResourcesTask downloadTask;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    public void setDownloadRequest(Bundle bundle, Callbacks callbacks) {
        startDownload(bundle, callbacks);
    }

    private void startDownload(Bundle bundle, Callbacks callbacks) {
        String fileName = bundle.getString("did");
        // getLong returns 0 when "time" is absent, so the built name then reads did_0.ext.
        Long modifiedTime = bundle.getLong("time");
        String fileExtension = bundle.containsKey("fe") ? bundle.getString("fe") : null;
        String oauthToken =  bundle.containsKey("iam_oauth_token") ? bundle.getString("iam_oauth_token") : null;
        String name;
        // An extension that is absent or contains the text null leaves the name without an
        // extension. Shared files take their display name from dn, and others are built as
        // did_time.ext. For example, did abc, time 42 and fe pdf give abc_42.pdf, and with no fe
        // the name is just abc.
        if (fileExtension != null && !fileExtension.contains("null")) {
            if (bundle.containsKey("is_from_share") && (bundle.getBoolean("is_from_share"))) {
                name = bundle.getString("dn") + "." + fileExtension;

            } else {
                name = fileName + "_" + modifiedTime + "." + fileExtension;
            }
        } else {
            if (bundle.containsKey("is_from_share") && (bundle.getBoolean("is_from_share"))) {
                name = bundle.getString("dn");
            } else {
                name = fileName;
            }
        }

        String source = bundle.getString("source");
        String target = bundle.getString("target");
        String secretId = bundle.getString("secretId");
        String cookieName = bundle.getString("cookiename");
        String domain = bundle.getString("domain");
        String path = bundle.getString("path");

        TransferCallbackModel downloadModel;
        // should_load_local picks a plain source-to-target copy model. The name, cookie, domain,
        // path and token values are used only by the download model.
        boolean isLocalDownload = bundle.getBoolean("should_load_local", false);
        if(isLocalDownload){
            downloadModel = new FileCopyModel(source, target);
        } else {
            // The hash code of the built name serves as the model's numeric id.
            downloadModel = new DownloadModel(source, target, name, name.hashCode(), secretId, cookieName, domain, path, oauthToken);
        }
        AdditionalResourcesTask task = new AdditionalResourcesTask(downloadModel, callbacks);
        // The reference is kept so that cancelTask, setCallbacks and isDownloadRunning can reach
        // the task later.
        downloadTask = task;
        task.executingTask(bundle);

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (downloadTask != null) {
            // Destroying the retained fragment stops the transfer, so no task outlives it.
            cancelTask(true);
            downloadTask = null;
        }
    }

    public void setCallbacks(Callbacks callbacks) {
        if (downloadTask != null) {
            downloadTask.callbacks = callbacks;
        }
    }

    public boolean isDownloadRunning() {
        // This is false before execution starts and once the task has finished or been cancelled.
        return (downloadTask != null && downloadTask.getStatus() == AsyncTask.Status.RUNNING);
    }

    public void cancelTask(boolean cancel) {
        if (downloadTask != null) {
            // The same flag goes to the model's setRunning and to the task's cancel.
            downloadTask.setStopped(cancel);
            downloadTask.cancel(cancel);
        }
    }

    public interface Callbacks {
        /**
         * This task always passes the absolute file path as result, hasImage true and downloadTime
         * 0, with the other values null.
         */
        void onPostExecute(String result, String response, String villageName, String isInstallerStr, boolean hasImage, float downloadTime);

        void onCancelled();

        void onError(String error);

        void onProgressUpdate(float currentSize, float totalSize);
    }

    /**
     * attach and detach do nothing, and isRunning always answers true. The listener is swapped
     * only through the callbacks field.
     */
    public static class AdditionalResourcesTask extends AbstractTask<Bundle, Float, File> implements ProgressInterface {

        private TransferCallbackModel downloadModel;
        private Callbacks callbacks;
        private File targetFile;

        public AdditionalResourcesTask(TransferCallbackModel downloadModel, Callbacks callbacks) {
            this.downloadModel = downloadModel;
            // The task registers as the progress listener before it runs, so the model's
            // bytesTransferred calls come back here.
            this.downloadModel.setProgressInterface(this);
            this.callbacks = callbacks;
        }

        @Override
        public void attach(FragmentActivity fragmentActivity) {

        }

        @Override
        public void detach() {

        }

        @Override
        public boolean isRunning() {
            return true;
        }

        public void setStopped(boolean cancel) {
            this.downloadModel.setRunning(cancel);
        }

        @Override
        protected File doInBackground(Bundle... params) {
            // The model's start blocks and returns the local path. Any exception, including a null
            // path rejected by new File, yields null, which onPostExecute reports as an error.
            File file = null;
            try {
                if (downloadModel != null) {
                    String fileUrl = downloadModel.start();
                    file = new File(fileUrl);
                    targetFile = file;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return file;
        }

        @Override
        protected void onProgressUpdate(Float... values) {
            // The values arrive in the order bytesTransferred publishes them: averageBPS first,
            // then totalBytesRead.
            float value = values[0];
            float totalBytes = values[1];
            if (callbacks != null) {
                callbacks.onProgressUpdate(value, totalBytes);
            }
        }

        @Override
        protected void onCancelled() {
            downloadModel.setRunning(true);
            File file = new File(downloadModel.getTarget());
            // A partly written target is deleted only when it exists as a regular file. The
            // listener hears of the cancellation after that.
            if (file.isFile()) {

                if (file.exists()) {
                    file.delete();
                }
            }
            super.onCancelled();
            if (callbacks != null) {
                callbacks.onCancelled();
            }
        }

        @Override
        protected void onPostExecute(File file) {
            if (file == null) {
                if (callbacks != null) {
                    // A null file always maps to the localized upload error text, whatever the
                    // failure was.
                    callbacks.onError(ZDocsDelegate.delegate.getString(R.string.zohodocs_android_upload_error_message));
                }
            } else {
                if (callbacks != null) {
                    callbacks.onPostExecute(
                            (file.getAbsolutePath()), null, null, null, true, 0);
                }
            }
        }

        @Override
        public void bytesTransferred(int numBytesRead, float averageBPS, float totalBytesRead) {
            // Each progress report from the model is published as two floats for onProgressUpdate.
            publishProgress(averageBPS, totalBytesRead);
        }
    }
}
