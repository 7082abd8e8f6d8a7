/*
 * Wraps a built MultipartBody and passes its content type and length through. writeTo sends the
 * bytes through a counting sink. That sink reports the percent written to the callback and throws
 * once cancel has been called. Builder collects the parts and wraps the finished multipart body.
 * The callback and the cancel flag can be set from a thread other than the one writing.
 */
package com.obbefen.sdk.multipart;

import com.obbefen.sdk.ProgressCallback;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * A multipart upload that reports how much of it has been written, in percent, and that can be
 * cancelled while it is written.
 */
public class FileProgressRequestBody extends RequestBody {

    public static final MediaType FORM = MultipartBody.FORM;

    private final MultipartBody body;

    /**
     * Volatile, so a callback set on another thread is seen by the writing thread.
     */
    private volatile ProgressCallback progressCallback;

    /**
     * Volatile, so a cancel from another thread is seen at the next write.
     */
    private volatile boolean canceled;

    private FileProgressRequestBody(MultipartBody body) {
        this.body = body;
    }

    public void setProgressCallback(ProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    /**
     * The next write fails with "Canceled", which the client reports as a cancelled request.
     */
    public void cancel() {
        canceled = true;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Read once per write. With an unknown length (-1) or zero, no progress is reported.
        final long total = contentLength();
        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
            private long written;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                // Checked before each chunk, so a cancel takes effect at the next chunk, not in
                // the middle of one.
                if (canceled) {
                    throw new IOException("Canceled");
                }
                super.write(source, byteCount);
                written += byteCount;
                ProgressCallback callback = progressCallback;
                if (callback != null && total > 0) {
                    // For example, 250 bytes written of 1000 gives 25.0.
                    callback.progressLoaded(written * 100f / total);
                }
            }
        });
        body.writeTo(counting);
        // Pushes the last buffered bytes through the counting sink. Without it, the tail of the
        // body and its final progress report could stay in the buffer.
        counting.flush();
    }

    public static class Builder {
        private final MultipartBody.Builder builder = new MultipartBody.Builder();

        public Builder setType(MediaType type) {
            builder.setType(type);
            return this;
        }

        public Builder addFormDataPart(String name, String filename, RequestBody body) {
            builder.addFormDataPart(name, filename, body);
            return this;
        }

        public FileProgressRequestBody build() {
            return new FileProgressRequestBody(builder.build());
        }
    }

    public static class FileRequestBody {
        public static RequestBody createBody(MediaType mediaType, File file) {
            return RequestBody.create(mediaType, file);
        }
    }
}
