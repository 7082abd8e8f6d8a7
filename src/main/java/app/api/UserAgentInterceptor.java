/*
 * Adds a fixed User-Agent header to each request that passes through the OkHttp chain, then
 * returns the chain's response unchanged.
 */
package app.api;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class UserAgentInterceptor implements Interceptor {
    private static final String AUTH_HEADER = "User-Agent";
    private static final String AUTH_HEADER_VALUE = "examplesms-rest-java/v2";

    public UserAgentInterceptor() {
    }

    // Adds the client User-Agent header to every outgoing request.
    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        // Requests are immutable, so a builder copy is needed to add a header.
        final var requestBuilder = chain.request().newBuilder();
        // addHeader appends rather than replaces, so a User-Agent already set on the request stays
        // alongside this one.
        requestBuilder.addHeader(AUTH_HEADER, AUTH_HEADER_VALUE);

        return chain.proceed(requestBuilder.build());
    }
}
