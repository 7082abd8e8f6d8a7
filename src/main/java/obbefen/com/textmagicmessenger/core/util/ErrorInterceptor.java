package obbefen.com.textmagicmessenger.core.util;

import android.text.TextUtils;

import b9.b_2;

import j4.r_2;

import java.io.EOFException;
import java.nio.charset.Charset;

import m9.f_2;
import m9.i_2;

import org.json.JSONException;
import org.json.JSONObject;

import x8.c0_2;
import x8.d0_2;
import x8.h0_2;
import x8.i0_2;
import x8.v_2;
import x8.w_2;
import x8.y_2;
import x8.z_2;

import y8.c_2;

/**
 * When response.e() is false, the response is rebuilt with its message taken from the body's
 * "message" field, if there is one. Other responses go through unchanged.
 */
public class ErrorInterceptor implements y_2 {

	@Override
	public h0_2 intercept(y_2.a_2 chain) {
		try {
			h0_2 response = chain.a(chain.d());
			i0_2 responseBody = response.u;
			// Peek at most 2048 bytes of the body without consuming it
			i_2 peekedSource = responseBody.e().peek();
			f_2 buffer = new f_2();
			peekedSource.w(2048L);
			// The read stops at the smaller of 2048 and peekedSource.b().o. For example, if o is
			// 500, then 500 bytes are read.
			long remaining = Math.min(2048L, peekedSource.b().o);
			long read;
			for (; remaining > 0L; remaining -= read) {
				read = peekedSource.T(buffer, remaining);
				// A -1 before the count reaches zero means the source ended early.
				if (read == -1L) {
					throw new EOFException();
				}
			}
			z_2 contentType = response.u.d();
			String body;
			try {
				Charset charset;
				// Falls back to h8.a_2.a when there is no content type or it gives no charset.
				if (contentType == null || (charset = contentType.a(h8.a_2.a)) == null) {
					charset = h8.a_2.a;
				}
				body = buffer.v0(c_2.s(buffer, charset));
			} catch (Throwable e) {
				r_2.e(buffer, e);
				throw e;
			}
			r_2.e(buffer, null);
			// Only when e() is false is the body parsed. Otherwise the message stays response.q.
			String message = response.e() ? response.q : extractErrorMessage(body, response.q);
			if (!response.e()) {
				d0_2 request = response.o;
				c0_2 protocol = response.p;
				int code = response.r;
				v_2 handshake = response.s;
				w_2.a_2 headersBuilder = response.t.h();
				i0_2 originalBody = response.u;
				h0_2 networkResponse = response.v;
				h0_2 cacheResponse = response.w;
				h0_2 priorResponse = response.x;
				long sentRequestAtMillis = response.y;
				long receivedResponseAtMillis = response.z;
				b_2 exchange = response.A;
				// The new response copies every field of the old one except the message. The
				// original body and headers are kept.
				if (code < 0) {
					throw new IllegalStateException("code < 0: " + code);
				}
				if (request == null) {
					throw new IllegalStateException("request == null");
				}
				if (protocol == null) {
					throw new IllegalStateException("protocol == null");
				}
				w_2 headers = headersBuilder.d();
				response = new h0_2(request, protocol, message, code, handshake, headers, originalBody, networkResponse,
						cacheResponse, priorResponse, sentRequestAtMillis, receivedResponseAtMillis, exchange);
			}
			return response;
		} catch (Throwable e) {
			// Any throwable, checked ones included, leaves this method unwrapped.
			throw rethrowUnchecked(e);
		}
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

	// Rethrows any throwable, checked ones included, without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
