package app.api;

import ef.j0_2;
import ef.w_2;
import jf.f_2;

public final class UserAgentInterceptor implements w_2 {
    private static final String AUTH_HEADER = "User-Agent";
    /**
     * Fixed value sent in every request's User-Agent header; changing it changes how each call
     * identifies the client.
     */
    private static final String AUTH_HEADER_VALUE = "examplesms-rest-java/v2";

    public UserAgentInterceptor() {
    }

    // Adds the client User-Agent header to every outgoing request.
    @Override
    public final j0_2 a(f_2 chain) {
        final var requestBuilder = chain.e.j();
        requestBuilder.c.a(AUTH_HEADER, AUTH_HEADER_VALUE);

        return chain.b(requestBuilder.a());
    }
}
