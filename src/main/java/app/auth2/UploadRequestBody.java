/*
 * Streams a file as an OkHttp request body and reports progress: writeTo copies the file in chunks
 * of up to 4096 bytes, flushes after each chunk, and passes the running byte count to the
 * listener. On failure the listener receives an error result and the exception is rethrown, so the
 * call fails. The length and the media type come from the UploadFile.
 */
package app.auth2;

import app.entity.serializers.ErrorResult;
import app.entity.serializers.LoadingResult;

import com.obbefen.app.core.entity.UploadFile;

import java.io.File;
import java.io.IOException;

import kotlin.jvm.functions.Function1;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public final class UploadRequestBody extends RequestBody {
    /**
     * Accumulates within a writeTo call and is reset at the start of each call, so a retried
     * write reports totals from zero.
     */
    public long bytesWritten;
    public final UploadFile uploadFile;
    public final Function1 progressListener;

    public UploadRequestBody(UploadFile uploadFile, Function1 progressListener) {
        this.uploadFile = uploadFile;
        this.progressListener = progressListener;
    }

    @Override
    public final long contentLength() {
        return uploadFile.getFile().length();
    }

    @Override
    public final MediaType contentType() {
        return uploadFile.getType();
    }

    @Override
    public final void writeTo(BufferedSink sink) throws IOException {
        Function1 progressListener = this.progressListener;
        bytesWritten = 0L;
        File file = uploadFile.getFile();
        try (Source source = Okio.source(file)) {
            try {
                while (true) {
                    // read moves up to 4096 bytes into the sink's buffer, and flushing after each
                    // chunk ties progress to bytes sent on rather than bytes held in the buffer;
                    // for example, a 10000-byte file usually reports 4096, 8192, then 10000.
                    long read = source.read(sink.getBuffer(), 4096L);
                    if (read == -1L) {
                        break;
                    }
                    sink.flush();
                    long total = bytesWritten += read;
                    progressListener.invoke(new LoadingResult(total));
                }
            } catch (Exception e) {
                // The listener is told about the error before try-with-resources closes the file
                // source.
                e.printStackTrace();
                progressListener.invoke(new ErrorResult(null, e));
                throw e;
            }
        }
    }
}
