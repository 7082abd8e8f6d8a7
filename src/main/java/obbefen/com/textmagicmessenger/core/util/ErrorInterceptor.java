package obbefen.com.textmagicmessenger.core.util;

import android.text.TextUtils;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An unsuccessful response is rebuilt with its message taken from the body's "message" field,
 * if there is one. Other responses go through unchanged.
 */
public class ErrorInterceptor implements Interceptor {

	@Override
	public Response intercept(Interceptor.Chain chain) throws IOException {
		Response response = chain.proceed(chain.request());
		ResponseBody responseBody = response.body();
		// Peek at most 2048 bytes of the body without consuming it
		BufferedSource peekedSource = responseBody.source().peek();
		Buffer buffer = new Buffer();
		peekedSource.request(2048L);
		// The read stops at the smaller of 2048 and the bytes buffered. For example, if 500 are
		// buffered, then 500 bytes are read.
		long remaining = Math.min(2048L, peekedSource.getBuffer().size());
		long read;
		for (; remaining > 0L; remaining -= read) {
			read = peekedSource.read(buffer, remaining);
			// A -1 before the count reaches zero means the source ended early.
			if (read == -1L) {
				throw new EOFException();
			}
		}
		MediaType contentType = responseBody.contentType();
		Charset charset;
		// Falls back to UTF-8 when there is no content type or it gives no charset.
		if (contentType == null || (charset = contentType.charset(StandardCharsets.UTF_8)) == null) {
			charset = StandardCharsets.UTF_8;
		}
		String body;
		try {
			body = buffer.readString(charset);
		} finally {
			buffer.close();
		}
		// Only an unsuccessful response has its body parsed. Otherwise the message stays as sent.
		String message = response.isSuccessful() ? response.message() : extractErrorMessage(body, response.message());
		if (!response.isSuccessful()) {
			// The new response copies every field of the old one except the message. The
			// original body and headers are kept.
			response = response.newBuilder().message(message).build();
		}
		return response;
	}

	/**
	 * Keeps the given message when the body is empty, is not a JSON object, or has no "message"
	 * key. A parse error is only printed.
	 */
	private String extractErrorMessage(String body, String message) {
		if (!TextUtils.isEmpty(body)) {
			try {
				JSONObject o = new JSONObject(body);
				if (o.has("message")) { message = o.getString("message"); }
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return message;
	}

}
