/*
 * Sends multipart POST uploads through one OkHttp client that has 60-second connect, read and
 * write timeouts. uploadAttachment posts a single file part. When a ProgressCallback is set, that
 * part goes inside a body that reports progress. uploadContacts posts CSV bytes read from a
 * stream, together with list and column-mapping fields. Both methods add each ParamPair as a
 * request header, run the call synchronously on the calling thread, and return the body text (or
 * null) and the status code as a RestResponse. cancel stops the active progress body, if there is
 * one, and every call queued or running on the client.
 */
package com.obbefen.sdk;

import android.text.TextUtils;

import com.obbefen.sdk.multipart.FileProgressRequestBody;
import com.obbefen.sdk.response.RestResponse;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpMultiPartLoader {

    /**
     * Set only while uploadAttachment builds or sends a progress body, and cleared in its finally
     * block, so cancel only reaches an upload in flight.
     */
    private FileProgressRequestBody activeFileProgressRequestBody;

    /**
     * Read when uploadAttachment starts and again on each progress event, so replacing it during
     * an upload changes where later events go.
     */
    private ProgressCallback progressCallback;
    private final long defaultTimeOutSeconds = 60;

    /**
     * Shared by both upload methods and by cancel, which cancels every call on this client's
     * dispatcher.
     */
    private final OkHttpClient client = createOkHttpClient();

    /**
     * Writes the three timeouts straight into the builder's fields, after checkDuration validates
     * the 60 seconds and converts them to milliseconds.
     */
    private void applyTimeOutsForBuilder(OkHttpClient.Builder builder) {
        TimeUnit timeUnit = TimeUnit.SECONDS;
        // connect, read and write timeouts
        builder.setConnectTimeout$okhttp(okhttp3.internal.Util.checkDuration("timeout", defaultTimeOutSeconds, timeUnit));
        builder.setReadTimeout$okhttp(okhttp3.internal.Util.checkDuration("timeout", defaultTimeOutSeconds, timeUnit));
        builder.setWriteTimeout$okhttp(okhttp3.internal.Util.checkDuration("timeout", defaultTimeOutSeconds, timeUnit));
    }

    /**
     * Guesses the type from the file name's extension and falls back to application/octet-stream
     * when the JDK table has no match.
     */
    private static MediaType guessMediaType(String filename) {
        String contentType = URLConnection.guessContentTypeFromName(filename);
        return MediaType.parse(contentType != null ? contentType : "application/octet-stream");
    }

    /**
     * Passing the configured builder to the OkHttpClient constructor is what makes the timeouts
     * above take effect.
     */
    private OkHttpClient createOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        applyTimeOutsForBuilder(builder);
        return new OkHttpClient(builder);
    }

    /**
     * Cancels the progress body first and then every call on the shared client, so a cancel also
     * stops a concurrent uploadContacts.
     */
    public void cancel() {
        if(activeFileProgressRequestBody != null) {
            activeFileProgressRequestBody.cancel();
        }

        client.dispatcher().cancelAll();
    }

    /**
     * type is used as the form field name of the file part. Throws IOException when the call
     * itself fails; a non-2xx status is not an error here and comes back in the RestResponse.
     */
    public RestResponse uploadAttachment(final String url, final String type, final String filename, final File inputFile, final List<ParamPair> params) throws IOException {
        RequestBody reqBody;
        try {
            // With a callback, the file part is wrapped in a FileProgressRequestBody so progress
            // can be reported; without one, a plain OkHttp multipart body is used.
            if (progressCallback != null) {
                activeFileProgressRequestBody = new FileProgressRequestBody.Builder()
                        .setType(FileProgressRequestBody.FORM)
                        .addFormDataPart(type, filename, FileProgressRequestBody.FileRequestBody.createBody(guessMediaType(filename), inputFile))
                        .build();

                // The wrapper re-reads the progressCallback field on each event, so
                // setProgressCallback(null) during an upload silences later events rather than
                // dereferencing null.
                activeFileProgressRequestBody.setProgressCallback(new ProgressCallback() {
                    @Override
                    public void progressLoaded(float progress) {
                        if (progressCallback != null) {
                            progressCallback.progressLoaded(progress);
                        }
                    }
                });

                reqBody = activeFileProgressRequestBody;
            } else {
                MultipartBody.Builder builder = new MultipartBody.Builder();
                builder.setType(MultipartBody.FORM);
                builder.addPart(MultipartBody.Part.createFormData(type, filename, RequestBody.create(guessMediaType(filename), inputFile)));
                reqBody = builder.build();
            }

            Request.Builder builder = new Request.Builder();
            // Each ParamPair becomes an HTTP header, not a form field; a null list adds none.
            if (params != null) {
                for (ParamPair pair : params) {
                    builder.addHeader(pair.key, pair.value);
                }
            }
            builder.url(url);
            builder.method("POST", reqBody);

            Request req = builder.build();
            Response response = client.newCall(req).execute();
            ResponseBody responseBody = response.body();
            // string() reads the whole response body into memory as text.
            return new RestResponse(responseBody != null ? responseBody.string() : null, response.code());
        } finally {
            // Cleared even when the call throws, so a later cancel cannot act on a finished body.
            activeFileProgressRequestBody = null;
        }
    }

    /**
     * listIds and mapping are dereferenced, so they must not be null. listName is sent only when
     * listIds is empty.
     */
    public RestResponse uploadContacts(String url, InputStream is, String[] mapping, long[] listIds, final String listName, List<ParamPair> params) throws IOException {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        // Read all bytes reported as available from the stream
        int byteCount = is.available();
        // The stream length is taken from available(). For example, 0 gives an empty byte array
        // and a file part with no content.
        if (byteCount < 0) {
            throw new IllegalArgumentException("byteCount < 0: " + byteCount);
        }
        byte[] bytes = new byte[byteCount];
        int read;
        // Loops because read may return fewer bytes than requested; reaching end of stream before
        // byteCount bytes throws EOFException.
        for (int offset = 0; offset < byteCount; offset += read) {
            read = is.read(bytes, offset, byteCount - offset);
            if (read == -1) {
                throw new EOFException();
            }
        }

        // The bytes are labelled application/vnd.ms-excel and named contactsFromAndroid.csv,
        // whatever the stream holds.
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/vnd.ms-excel"), bytes);
        builder.addPart(MultipartBody.Part.createFormData("file", "contactsFromAndroid.csv", fileBody));
        // listIds {4, 9} is joined with commas and sent as listId=4,9; an empty array sends
        // listName instead.
        if(listIds.length > 0) {
            builder.addFormDataPart("listId", TextUtils.join(",", Util.toObject(listIds)));
        } else {
            builder.addFormDataPart("listName", listName);
        }

        // Entry i is sent as field column[i], so mapping {"name", "phone"} gives column[0]=name
        // and column[1]=phone.
        for (int i = 0; i < mapping.length; i++) {
            builder.addFormDataPart("column[" + Integer.toString(i) + "]", mapping[i]);
        }

        MultipartBody reqBody = builder.build();

        Request.Builder reqBuilder = new Request.Builder();
        if (params != null) {
            for (ParamPair pair : params) {
                reqBuilder.addHeader(pair.key, pair.value);
            }
        }

        reqBuilder.url(url);
        reqBuilder.method("POST", reqBody);

        Request req = reqBuilder.build();
        Response response = client.newCall(req).execute();
        ResponseBody responseBody = response.body();
        return new RestResponse(responseBody != null ? responseBody.string() : null, response.code());
    }

    public void setProgressCallback(ProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }
}
