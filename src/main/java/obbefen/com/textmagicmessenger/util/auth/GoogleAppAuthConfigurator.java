/*
 * Supplies the fixed OAuth settings for Google sign-in through the IAppAuthConfigurator contract:
 * the scopes to request, the authorization and token endpoints, the redirect URI, the client id
 * and the Google social type.
 */
package obbefen.com.textmagicmessenger.util.auth;

import android.net.Uri;

import com.obbefen.sdk.resource.instance.TMAuthUser;

public final class GoogleAppAuthConfigurator implements IAppAuthConfigurator {

    private final String[] scopes;

    public GoogleAppAuthConfigurator() {
        // scopes() hands out this same array, so a caller that changes an element changes it for
        // every later call.
        scopes = new String[] {"openid", "email", "profile"};
    }

    @Override
    public String[] scopes() {
        return scopes;
    }

    @Override
    public Uri tokenEndpoint() {
        return Uri.parse("https://www.googleapis.com/oauth2/v4/token");
    }

    @Override
    public Uri authorizationEndpoint() {
        return Uri.parse("https://accounts.google.com/o/oauth2/v2/auth");
    }

    @Override
    public Uri redirectUri() {
        // Each Uri getter parses its string again on every call instead of caching the result.
        return Uri.parse("obbefen.com.textmagicmessenger:/oauth2callback");
    }

    @Override
    public String clientId() {
        return "YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com";
    }

    @Override
    public TMAuthUser.AuthSocialType getType() {
        return TMAuthUser.AuthSocialType.Google;
    }
}
