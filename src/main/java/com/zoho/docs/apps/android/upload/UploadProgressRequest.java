/*
 * An OkHttp request body that streams a file and reports upload percentage. writeTo wraps the
 * outgoing sink in a counting ForwardingSink and lets an inner file body write through it. Each
 * write adds its byte count, and the listener is called only when the whole-number percentage
 * rises. The content type and length come from the constructor's string and the file's size.
 */
package com.zoho.docs.apps.android.upload;

import android.util.Log;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class UploadProgressRequest extends RequestBody {
    private static final String TAG = UploadProgressRequest.class.getSimpleName();
    private File mUploadFile;
    private String mFileName;
    private UploadDetail mUploadDetail;
    private UploadCallbacks mListener;
    /**
     * Highest percentage reported so far; it is never reset, so if the body is written a second
     * time nothing is reported until the new count passes the old peak.
     */
    private int mPercentageUploaded;
    private String mContentType;

    private static final int DEFAULT_BUFFER_SIZE = 2048;

    private RequestBody requestBody;

    public interface UploadCallbacks {
        void onUploadProgressUpdate(int percentage, String fileName, UploadDetail uploadDetail);
    }

    public UploadProgressRequest(File file, UploadCallbacks listener, String contentType, String fileName, UploadDetail uploadDetail) {

        mPercentageUploaded = 0;
        mUploadFile = file;
        mListener = listener;
        mFileName = fileName;
        mUploadDetail = uploadDetail;
        mContentType = contentType;
        // With a null file no inner body is created, and writeTo sends nothing.
        if (mUploadFile != null)
            requestBody = RequestBody.create(MediaType.parse(contentType), mUploadFile);
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse(mContentType);
    }

    @Override
    public long contentLength() throws IOException {
        // The file's size in bytes serves both as the Content-Length and as the divisor for
        // progress.
        return  mUploadFile.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        if (requestBody != null) {
            BufferedSink bufferedSink = Okio.buffer(sink(sink));
            requestBody.writeTo(bufferedSink);
            bufferedSink.flush();
        }

    }

    private Sink sink(Sink sink) {
        return new ForwardingSink(sink) {
            //current bytes = 0
            long bytesWritten = 0L;
            //total bytes = 0
            long contentLength = 0L;

            @Override
            public void write(Buffer source, long byteCount)
                    throws IOException {
                super.write(source, byteCount);
                // Fetched once on the first write. For example, a 10,000-byte file arriving as
                // writes of 8,192 and 1,808 bytes reports 81 and then 100.
                if (contentLength == 0) {
                    contentLength = contentLength();
                    Log.e(TAG, "-----Check ProgressRequestBody sink:: " + contentLength);
                }
                bytesWritten = bytesWritten + byteCount;
                int percentage = (int) (100 * bytesWritten / contentLength);
                if (mPercentageUploaded < percentage) {
                    mPercentageUploaded = percentage;
                    mListener.onUploadProgressUpdate(mPercentageUploaded, mFileName, mUploadDetail);
                }
            }
        };

    }

    private class ProgressUpdater implements Runnable {
        private long mUploaded;
        private long mTotal;

        public ProgressUpdater(long uploaded, long total) {
            mUploaded = uploaded;
            mTotal = total;
        }

        @Override
        public void run() {
            mListener.onUploadProgressUpdate((int) (100 * mUploaded / mTotal), mFileName, mUploadDetail);
        }
    }
}
