/*
 * Uploads one piece of content to the target URL through MultipartUtility, sending a "filename"
 * form field and a "content" file part, and returns the result of finish(). The content comes from
 * sharedFile when that is set, otherwise from the source string parsed as a Uri. The uploadStarted
 * flag makes the setters for target, source, name and unique id throw while start is running. The
 * flag is cleared in finally, so the model can be edited and started again after either success or
 * failure.
 */
package com.zoho.docs.apps.android.models;

import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.zoho.docs.apps.android.intefaces.ProgressInterface;
import com.zoho.docs.apps.android.utils.MultipartUtility;
import com.zoho.docs.apps.android.utils.ZDocsUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class UploadModel extends TransferModel {

    private String name;
    private Handler handler;
    private int uniqueId;
    private ProgressInterface multipartTracker;
    private File sharedFile;
    private boolean uploadStarted;

    public UploadModel(String target, String source, String name, Handler handler, int uniqueId, File sharedFile) {
        super(target, source);
        this.name = name;
        this.handler = handler;
        this.uniqueId = uniqueId;
        this.sharedFile = sharedFile;
    }

    @Override
    public String start() throws Exception {
        try {
            if (target == null) {
                throw new IllegalArgumentException("upload url is null");
            }
            if (source == null) {
                throw new IllegalArgumentException("Input stream is null");
            }
            if (name == null) {
                Log.w(getClass().toString(), "name is null. Assigning it to default name");
                name = ZDocsUtil.getFileName(null);
            }
            // Set only after validation passes, so a rejected call never blocks the setters.
            uploadStarted = true;
            MultipartUtility multipartUtility = new MultipartUtility(target, "UTF-8");
            // The tracker is read only at this point; setting a new one during a running upload
            // has no effect on that upload.
            multipartUtility.setMultipartTracker(multipartTracker);
            // The form field carries the name URL-encoded, while addFilePart below receives it
            // unencoded.
            multipartUtility.addFormField("filename", ZDocsUtil.INSTANCE.encodeUrl(name));
            InputStream inputStream = null;
            if(sharedFile != null){
                inputStream = new FileInputStream(sharedFile);
            }else{
                inputStream = ZDocsUtil.getInputStream(Uri.parse(source));
            }
            multipartUtility.addFilePart("content", name, inputStream);
            return multipartUtility.finish();
        } finally {
            uploadStarted = false;
        }
    }

    @Override
    public void setTarget(String uploadUrl) {
        if (uploadStarted) {
            throw new IllegalArgumentException("Upload url cannot be set after the upload is started");
        }
        super.setTarget(uploadUrl);
    }

    @Override
    public void setSource(String inputStream) {
        if (uploadStarted) {
            throw new IllegalArgumentException("Inputstream cannot be set after the upload is started");
        }
        super.setSource(inputStream);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        if (uploadStarted) {
            throw new IllegalArgumentException("Name cannot be set after the upload is started");
        }
        this.name = name;
    }


    public Handler getHandler() {
        return handler;
    }

    /**
     * Unlike the guarded setters, the handler and tracker setters can be called at any time.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public int getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(int uniqueId) {
        if (uploadStarted) {
            throw new IllegalArgumentException("Unique id cannot be set after the upload is started");
        }
        this.uniqueId = uniqueId;
    }

    public void setMultipartTracker(ProgressInterface multipartTracker){
        this.multipartTracker = multipartTracker;
    }

    public ProgressInterface getMultipartTracker(){
        return multipartTracker;
    }

    /**
     * Always 0; no size is computed for the content.
     */
    @Override
    public long getSourceSize() throws Exception {
        return 0;
    }
}
