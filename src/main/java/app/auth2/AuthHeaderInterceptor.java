/*
 * Puts the session's token and username on every outgoing OkHttp request as two headers, and
 * clears the stored token when the server answers 401. The session calls are suspend functions, so
 * await runs each with runBlocking and holds the calling thread until it ends. Both values are
 * read before the request is copied, and the clear runs only after the response has arrived. The
 * response is passed on unchanged either way, so callers still see the 401.
 */
package app.auth2;

import app.data.AuthRepository;

import java.io.IOException;
import java.io.InterruptedIOException;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.BuildersKt;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class AuthHeaderInterceptor implements Interceptor {
    public final AuthRepository session;

    public AuthHeaderInterceptor(AuthRepository authRepository) {
        this.session = authRepository;
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        String token = (String) await((scope, continuation) -> GetTokenActionKt.getToken(session, continuation));
        String username = (String) await((scope, continuation) -> GetUsernameActionKt.getUsername(session, continuation));
        Request.Builder builder = chain.request().newBuilder();
        String keyHeader = "X-TM-Key";
        // String.valueOf turns a null token into the text null; the header is still set in that
        // case.
        builder.header(keyHeader, String.valueOf(token));
        String usernameHeader = "X-TM-Username";
        builder.header(usernameHeader, String.valueOf(username));
        Response response = chain.proceed(builder.build());
        // Only 401 clears the token; other error codes leave the session as it was.
        if (response.code() == 401) {
            await((scope, continuation) -> ClearTokenActionKt.clearToken(session, continuation));
        }
        return response;
    }

    /** Runs a session read or write to its end on the network thread. */
    private static Object await(Function2<CoroutineScope, Continuation<? super Object>, Object> block) throws IOException {
        try {
            return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block);
        } catch (InterruptedException e) {
            // An interrupt while waiting becomes InterruptedIOException, so it fits the
            // IOException that intercept declares.
            throw new InterruptedIOException();
        }
    }
}
