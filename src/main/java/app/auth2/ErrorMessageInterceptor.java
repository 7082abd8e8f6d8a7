package app.auth2;

import android.text.TextUtils;

import ef.i0_2;
import ef.j0_2;
import ef.l0_2;
import ef.m0_2;

import java.io.EOFException;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rf.c0_2;

/**
 * Replaces the reason message of unsuccessful responses with the first error text found in their
 * JSON body. Successful responses pass through unchanged.
 */
public final class ErrorMessageInterceptor implements ef.w_2 {
    /**
     * Walks keys in iterator order. A string is returned at once. A nested object returns its own
     * result, even null, so later keys are not tried. Arrays count only their first element, and
     * empty arrays are skipped.
     */
    public static String findFirstErrorMessage(JSONObject jSONObject) throws JSONException {
        Iterator<String> keys = jSONObject.keys();
        u6.i_2.n("keys(...)", keys);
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
    public final j0_2 a(jf.f_2 chain) {
        try {
            j0_2 response = chain.b(chain.e);
            m0_2 body = response.o;
            u6.i_2.l(body);
            // Copies up to 2048 bytes of the body into a separate buffer.
            c0_2 byteSource = body.j().H();
            rf.j_2 buffer = new rf.j_2();
            byteSource.A(2048L);
            // Bodies longer than 2048 bytes are cut, so their JSON may fail to parse and the
            // original reason is kept.
            long remaining = Math.min(2048L, byteSource.j.j);
            while (remaining > 0L) {
                long read = byteSource.Q(buffer, remaining);
                if (read == -1L) {
                    // Running out of data before the count is reached throws EOFException, which
                    // leaves through the outer catch.
                    throw new EOFException();
                }

                remaining -= read;
            }
            ef.x_2 contentType = body.f();
            l0_2 errorBody = new l0_2(contentType, buffer.j, buffer);
            String errorText = errorBody.k();
            String message = response.k;
            // Only failing responses with non-empty text are parsed.
            if (!response.f() && !TextUtils.isEmpty(errorText)) {
                try {
                    JSONObject jSONObject = new JSONObject(errorText);
                    String string = null;
                    // The errors object comes first, then a top-level message, and otherwise the
                    // original reason stays.
                    if (jSONObject.has("errors")) {
                        Object object = jSONObject.get("errors");
                        if (object instanceof JSONObject) {
                            string = findFirstErrorMessage((JSONObject) object);
                        }
                    }
                    if (string == null && jSONObject.has("message")) {
                        string = jSONObject.getString("message");
                        u6.i_2.n("getString(...)", string);
                    }
                    if (string != null) {
                        message = string;
                    }
                } catch (JSONException exception) {
                    // Malformed JSON is printed and ignored, so the original reason stays.
                    exception.printStackTrace();
                }
            }
            if (!response.f()) {
                String errorMessage = message;
                i0_2 builder = response.j();
                u6.i_2.o("message", errorMessage);
                builder.d = errorMessage;
                return builder.a();
            }
            return response;
        } catch (Throwable throwable) {
            // Every throwable, checked ones included, is rethrown unchanged.
            throw rethrowUnchecked(throwable);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
