package com.obbefen.sdk;

import android.text.TextUtils;

import b9.d_2;

import com.obbefen.sdk.multipart.FileProgressRequestBody;
import com.obbefen.sdk.response.RestResponse;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.List;
import java.util.concurrent.TimeUnit;

import m9.j_2;

import x8.a0_2;
import x8.b0_2;
import x8.d0_2;
import x8.g0_2;
import x8.h0_2;
import x8.i0_2;
import x8.p_2;
import x8.z_2;

import y8.c_2;

public class OkHttpMultiPartLoader {

    private FileProgressRequestBody activeFileProgressRequestBody;

    private ProgressCallback progressCallback;
    private final long defaultTimeOutSeconds = 60;

    /**
     * Each loader owns its own client, so cancel() reaches only calls made through this instance.
     */
    private final b0_2 client = createOkHttpClient();

    private void applyTimeOutsForBuilder(b0_2.a_2 builder) {
        TimeUnit timeUnit = TimeUnit.SECONDS;
        // connect, read and write timeouts
        builder.y = c_2.b("timeout", defaultTimeOutSeconds, timeUnit);
        builder.z = c_2.b("timeout", defaultTimeOutSeconds, timeUnit);
        builder.A = c_2.b("timeout", defaultTimeOutSeconds, timeUnit);
    }

    private b0_2 createOkHttpClient() {
        b0_2.a_2 builder = new b0_2.a_2();
        applyTimeOutsForBuilder(builder);
        return new b0_2(builder);
    }

    /**
     * Cancels every call on this client, not only the current upload, so uploadContacts requests
     * stop too.
     */
    public void cancel() {
        if(activeFileProgressRequestBody != null) {
            activeFileProgressRequestBody.cancel();
        }

        p_2 dispatcher = client.n;
        // Holds the dispatcher's lock while walking its collections directly.
        synchronized (dispatcher) {
            for (d_2.a_2 call : dispatcher.b) {
                call.this$0.cancel();
            }
            for (d_2.a_2 call : dispatcher.c) {
                call.this$0.cancel();
            }
            for (d_2 call : dispatcher.d) {
                call.cancel();
            }
        }
    }

    public RestResponse uploadAttachment(final String url, final String type, final String filename, final File inputFile, final List<ParamPair> params) {
        g0_2 reqBody;
        try {
            // The progress body is chosen only if a callback is set when the upload starts.
            // Setting one mid-upload has no effect on it.
            if (progressCallback != null) {
                activeFileProgressRequestBody = new FileProgressRequestBody.Builder()
                        .setType(FileProgressRequestBody.FORM)
                        .addFormDataPart(type, filename, FileProgressRequestBody.FileRequestBody.createBody(z_2.c(URLConnection.guessContentTypeFromName(filename)), inputFile))
                        .build();

                activeFileProgressRequestBody.setProgressCallback(new ProgressCallback() {
                    @Override
                    public void progressLoaded(float progress) {
                        // Rechecked on every report, so clearing the callback mid-upload stops
                        // forwarding.
                        if (progressCallback != null) {
                            progressCallback.progressLoaded(progress);
                        }
                    }
                });

                reqBody = activeFileProgressRequestBody;
            } else {
                a0_2.a_2 builder = new a0_2.a_2();
                builder.d(a0_2.f);
                builder.b(a0_2.c_2.b(type, filename, g0_2.create(z_2.c(URLConnection.guessContentTypeFromName(filename)), inputFile)));
                reqBody = builder.c();
            }

            // Each ParamPair is added in list order; a null list adds nothing.
            d0_2.a_2 builder = new d0_2.a_2();
            if (params != null) {
                for (ParamPair pair : params) {
                    builder.a(pair.key, pair.value);
                }
            }
            builder.h(url);
            builder.e("POST", reqBody);

            d0_2 req = builder.b();
            h0_2 response = ((d_2) client.a(req)).g();
            i0_2 responseBody = response.u;
            return new RestResponse(responseBody != null ? responseBody.g() : null, response.r);
        } finally {
            // Cleared even when the request throws, so a later cancel() never touches a finished
            // body.
            activeFileProgressRequestBody = null;
        }
    }

    /**
     * Blocks until the response arrives. listIds and mapping must be non-null. The stream is not
     * closed, and it is not read past the count available() reports.
     */
    public RestResponse uploadContacts(String url, InputStream is, String[] mapping, long[] listIds, final String listName, List<ParamPair> params) throws IOException {
        a0_2.a_2 builder = new a0_2.a_2();
        builder.d(a0_2.f);

        // Read all bytes reported as available from the stream
        int byteCount = is.available();
        // Only the bytes available() reports at this point are sent; a count of zero sends an
        // empty file.
        if (byteCount < 0) {
            throw new IllegalArgumentException("byteCount < 0: " + byteCount);
        }
        byte[] bytes = new byte[byteCount];
        int read;
        for (int offset = 0; offset < byteCount; offset += read) {
            read = is.read(bytes, offset, byteCount - offset);
            // A stream that ends before byteCount bytes arrive throws instead of sending a short
            // file.
            if (read == -1) {
                throw new EOFException();
            }
        }

        g0_2 fileBody = g0_2.create(z_2.c("application/vnd.ms-excel"), new j_2(bytes));
        builder.b(a0_2.c_2.b("file", "contactsFromAndroid.csv", fileBody));
        // A non-empty listIds takes precedence and listName is ignored; {3, 7} is sent as "3,7".
        if(listIds.length > 0) {
            builder.a("listId", TextUtils.join(",", Util.toObject(listIds)));
        } else {
            builder.a("listName", listName);
        }

        // The array index gives the column position: {"phone", "name"} sends column[0]=phone and
        // column[1]=name.
        for (int i = 0; i < mapping.length; i++) {
            builder.a("column[" + Integer.toString(i) + "]", mapping[i]);
        }

        a0_2 reqBody = builder.c();

        d0_2.a_2 reqBuilder = new d0_2.a_2();
        if (params != null) {
            for (ParamPair pair : params) {
                reqBuilder.a(pair.key, pair.value);
            }
        }

        reqBuilder.h(url);
        reqBuilder.e("POST", reqBody);

        d0_2 req = reqBuilder.b();
        h0_2 response = ((d_2) client.a(req)).g();
        i0_2 responseBody = response.u;
        return new RestResponse(responseBody != null ? responseBody.g() : null, response.r);
    }

    public void setProgressCallback(ProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }
}
