/*
 * Builds and sends one multipart/form-data POST. The constructor opens the connection and its
 * output stream; addFormField and addFilePart then write each part straight to the network in the
 * order they are called; finish writes the closing boundary and reads the answer. finish should be
 * called once and last, because it closes the stream and disconnects. A file part reports its
 * progress to the tracker after each buffer it sends and checks isRunning before each write.
 */
package com.zoho.docs.apps.android.utils;

import com.zoho.docs.apps.android.intefaces.ProgressInterface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A multipart/form-data POST to one URL: form fields and file parts are written as they are added,
 * finish() sends the request and returns the body of a 200 answer. A tracker, when set, hears the
 * bytes of each file part and can stop the upload through isRunning().
 */
public class MultipartUtility {

    private static final String LINE_FEED = "\r\n";
    /**
     * Made from the clock time, it separates the parts and must not appear in any part's content.
     */
    private final String boundary = "===" + System.currentTimeMillis() + "===";
    private final String charset;
    private final HttpURLConnection connection;
    private final OutputStream outputStream;
    private ProgressInterface multipartTracker;

    public MultipartUtility(String requestURL, String charset) throws IOException {
        this.charset = charset;
        connection = (HttpURLConnection) new URL(requestURL).openConnection();
        connection.setUseCaches(false);
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setRequestMethod("POST");
        // In chunked mode the body is sent as it is written, so a large file is not held in memory
        // and its length is not needed up front.
        connection.setChunkedStreamingMode(8192);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        // Getting the output stream connects to the server, so the constructor itself can fail
        // with an IOException.
        outputStream = connection.getOutputStream();
    }

    public void setMultipartTracker(ProgressInterface multipartTracker) {
        this.multipartTracker = multipartTracker;
    }

    public void addFormField(String name, String value) throws IOException {
        write("--" + boundary + LINE_FEED + "Content-Disposition: form-data; name=\"" + name + "\"" + LINE_FEED
                + "Content-Type: text/plain; charset=" + charset + LINE_FEED + LINE_FEED + value + LINE_FEED);
    }

    public void addFilePart(String fieldName, String fileName, InputStream inputStream) throws IOException {
        write("--" + boundary + LINE_FEED + "Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\""
                + fileName + "\"" + LINE_FEED + "Content-Type: application/octet-stream" + LINE_FEED + LINE_FEED);
        // available() is taken as the total: for a file stream it is usually the bytes left, but
        // any other stream may give 0, and then the percentage stays 0.
        int total = inputStream.available();
        byte[] buffer = new byte[8192];
        int read;
        long sent = 0;
        try {
            while ((read = inputStream.read(buffer)) != -1) {
                if (multipartTracker != null && !multipartTracker.isRunning()) {
                    // The IOException ends the upload part way through, and the finally block
                    // still closes the input.
                    throw new IOException("upload stopped");
                }
                outputStream.write(buffer, 0, read);
                sent += read;
                if (multipartTracker != null) {
                    // The percentage is worked out in long: 8192 sent of 20000 gives 819200 /
                    // 20000 = 40.
                    multipartTracker.bytesTransferred(total > 0 ? (int) (sent * 100 / total) : 0, sent, total);
                }
            }
        } finally {
            inputStream.close();
        }
        // The line feed ends the file's data before the next boundary.
        write(LINE_FEED);
    }

    public String finish() throws IOException {
        // The boundary ending in two dashes marks the end of the body.
        write("--" + boundary + "--" + LINE_FEED);
        outputStream.close();
        try {
            int status = connection.getResponseCode();
            // Any status other than 200, even another 2xx one, becomes an IOException.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("upload failed with status " + status);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                // The answer is decoded with the same charset the request was written in.
                return out.toString(charset);
            }
        } finally {
            // Disconnects even when the status check or the read fails.
            connection.disconnect();
        }
    }

    private void write(String text) throws IOException {
        // A charset name that the platform does not know throws an UnsupportedEncodingException,
        // which is an IOException.
        outputStream.write(text.getBytes(charset));
    }
}
