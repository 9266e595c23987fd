// Stand-in for the cloud-print library's file part (de.fentelix.google.cloudprint), not served by any
// registry: httpmime's FileBody that tells its UploadListener (may be null) the percentage written.
package de.fentelix.google.cloudprint;

import org.apache.http.entity.mime.content.FileBody;

import java.io.File;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CountingFileBody extends FileBody {
    private final UploadListener listener;

    public CountingFileBody(File file, UploadListener listener) {
        super(file);
        this.listener = listener;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        final long total = Math.max(1, getContentLength());
        super.writeTo(listener == null ? out : new FilterOutputStream(out) {
            private long written;

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                out.write(b, off, len);
                written += len;
                listener.onChange((int) (100 * written / total));
            }

            @Override
            public void write(int b) throws IOException {
                write(new byte[]{(byte) b}, 0, 1);
            }
        });
    }
}
