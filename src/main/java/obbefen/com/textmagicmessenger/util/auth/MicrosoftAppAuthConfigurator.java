/*
 * Supplies fixed OAuth settings for Microsoft sign-in: the openid, email and profile scopes, the
 * v2.0 authorize and token endpoints of the common tenant, an msauth redirect under this package
 * name, a client id and the Microsoft social type.
 */
package obbefen.com.textmagicmessenger.util.auth;

import android.net.Uri;

import com.obbefen.sdk.resource.instance.TMAuthUser;

/**
 * OAuth settings for signing in with Microsoft: endpoints, scopes, redirect and client id.
 */
public final class MicrosoftAppAuthConfigurator implements IAppAuthConfigurator {

    private final String[] scopes;

    public MicrosoftAppAuthConfigurator() {
        scopes = new String[] {"openid", "email", "profile"};
    }

    @Override
    public String[] scopes() {
        // Returns the field itself, so any change a caller makes to the array stays for later
        // calls.
        return scopes;
    }

    @Override
    public Uri tokenEndpoint() {
        return Uri.parse("https://login.microsoftonline.com/common/oauth2/v2.0/token");
    }

    @Override
    public Uri authorizationEndpoint() {
        return Uri.parse("https://login.microsoftonline.com/common/oauth2/v2.0/authorize");
    }

    @Override
    public Uri redirectUri() {
        // OAuth requires this to match the redirect registered for the client id.
        return Uri.parse("msauth://obbefen.com.textmagicmessenger/YOUR_SIGNATURE_HASH");
    }

    @Override
    public String clientId() {
        return "YOUR_MICROSOFT_CLIENT_ID";
    }

    @Override
    public TMAuthUser.AuthSocialType getType() {
        return TMAuthUser.AuthSocialType.Microsoft;
    }
}
