/*
 * Replaces the reason phrase of a failed OkHttp response with a message read from its JSON body,
 * and leaves successful responses as they are. intercept looks at up to the first 2048 bytes of
 * the body, parses them as JSON, and tries an "errors" object through findFirstErrorMessage before
 * a top-level "message" string. If neither gives text, or the body is empty or not JSON, the
 * original reason phrase stays. Any throwable, IOException from the network included, leaves
 * intercept through rethrowUnchecked as it was thrown.
 */
package app.auth2;

import android.text.TextUtils;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.EOFException;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okio.Buffer;
import okio.BufferedSource;

public final class ErrorMessageInterceptor implements Interceptor {
    /**
     * Searches depth first in the order keys() yields and returns the first string it meets. A
     * nested object ends the search: its result, null included, is returned without checking later
     * keys. For an array only element 0 is checked. Example: {"phone":["Invalid number"]} returns
     * "Invalid number".
     */
    public static String findFirstErrorMessage(JSONObject jSONObject) throws JSONException {
        Iterator<String> keys = jSONObject.keys();
        Intrinsics.checkNotNullExpressionValue(keys, "keys(...)");
        while (keys.hasNext()) {
            Object obj = jSONObject.get(keys.next());
            if (obj instanceof String) {
                return (String) obj;
            }
            if (obj instanceof JSONObject) {
                return findFirstErrorMessage((JSONObject) obj);
            }
            if ((obj instanceof JSONArray) && ((JSONArray) obj).length() > 0) {
                obj = ((JSONArray) obj).get(0);
                if (obj instanceof JSONObject) {
                    return findFirstErrorMessage((JSONObject) obj);
                }
                if (obj instanceof String) {
                    return (String) obj;
                }
            }
        }
        return null;
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) {
        try {
            Response response = chain.proceed(chain.request());
            ResponseBody body = response.body();
            Intrinsics.checkNotNull(body);
            // Copies up to 2048 bytes of the body into a separate buffer.
            BufferedSource byteSource = body.source().peek();
            Buffer buffer = new Buffer();
            // The bytes come from a peeked source, so the real body stays unread for the caller.
            // request buffers up to 2048 bytes, fewer if the body ends first, and the loop copies
            // exactly what was buffered.
            byteSource.request(2048L);
            long remaining = Math.min(2048L, byteSource.getBuffer().size());
            while (remaining > 0L) {
                long read = byteSource.read(buffer, remaining);
                if (read == -1L) {
                    throw new EOFException();
                }

                remaining -= read;
            }
            MediaType contentType = body.contentType();
            ResponseBody errorBody = ResponseBody.create(buffer, contentType, buffer.size());
            // The text is read for successful responses too but used only on failure. A body over
            // 2048 bytes is cut short, so its JSON can fail to parse.
            String errorText = errorBody.string();
            String message = response.message();
            if (!response.isSuccessful() && !TextUtils.isEmpty(errorText)) {
                try {
                    JSONObject jSONObject = new JSONObject(errorText);
                    String string = null;
                    if (jSONObject.has("errors")) {
                        Object object = jSONObject.get("errors");
                        if (object instanceof JSONObject) {
                            string = findFirstErrorMessage((JSONObject) object);
                        }
                    }
                    if (string == null && jSONObject.has("message")) {
                        string = jSONObject.getString("message");
                        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                    }
                    if (string != null) {
                        message = string;
                    }
                } catch (JSONException exception) {
                    // A body that is not JSON is only logged, and the reason phrase stays as it
                    // was.
                    exception.printStackTrace();
                }
            }
            // The new message goes on a copy made through newBuilder; the body is not changed.
            if (!response.isSuccessful()) {
                String errorMessage = message;
                Response.Builder builder = response.newBuilder();
                Intrinsics.checkNotNullParameter(errorMessage, "message");
                builder.message(errorMessage);
                return builder.build();
            }
            return response;
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
