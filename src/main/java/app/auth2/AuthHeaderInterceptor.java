package app.auth2;

import app.data.AuthRepository;

import ef.e0_2;
import ef.j0_2;

/**
 * Adds the X-TM-Key and X-TM-Username headers to every request.
 */
public final class AuthHeaderInterceptor implements ef.w_2 {
    public final AuthRepository session;

    public AuthHeaderInterceptor(AuthRepository authRepository) {
        this.session = authRepository;
    }

    @Override
    public final j0_2 a(jf.f_2 chain) {
        GetTokenAction tokenAction = new GetTokenAction(this, null);
        sd.k_2 context = sd.k_2.i;
        String token = (String) w6.c_2.Q(context, tokenAction);
        GetUsernameAction usernameAction = new GetUsernameAction(this, null);
        String username = (String) w6.c_2.Q(context, usernameAction);
        e0_2 builder = chain.e.j();
        String keyHeader = "X-TM-Key";
        // String.valueOf sends a null token or username as the text "null".
        builder.c(keyHeader, String.valueOf(token));
        String usernameHeader = "X-TM-Username";
        builder.c(usernameHeader, String.valueOf(username));
        j0_2 response = chain.b(builder.a());
        // A 401 starts ClearTokenAction, but the 401 response is still returned to the caller.
        if (response.l == 401) {
            w6.c_2.R(new ClearTokenAction(this, null));
        }
        return response;
    }
}
