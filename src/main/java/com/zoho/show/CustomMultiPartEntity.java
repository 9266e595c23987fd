/*
 * Wraps the stream that the multipart body is written to, so each write goes on to the real stream
 * and then reports the running byte total to the listener. Every write calls the listener with no
 * null check, so the listener must not be null.
 */
package com.zoho.show;

import org.apache.http.entity.mime.MultipartEntity;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A multipart body that reports how many bytes have been written so far.
 */
public class CustomMultiPartEntity extends MultipartEntity {

    public interface ProgressListener {
        void transferred(long num);
    }

    private final ProgressListener listener;

    public CustomMultiPartEntity(ProgressListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void writeTo(final OutputStream outstream) throws IOException {
        // The count lives in a new wrapper made on each writeTo call, so writing the entity again
        // reports from zero.
        super.writeTo(new FilterOutputStream(outstream) {
            private long transferred = 0;

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                // The array write is overridden because FilterOutputStream would otherwise pass
                // arrays on one byte at a time; forwarding the block to out keeps one write per
                // block.
                out.write(b, off, len);
                transferred += len;
                // Reports the total so far, not len: writes of 100 then 50 bytes report 100, then
                // 150.
                listener.transferred(transferred);
            }

            @Override
            public void write(int b) throws IOException {
                out.write(b);
                transferred++;
                listener.transferred(transferred);
            }
        });
    }
}
