/*
 * Describes the settings for one OAuth sign-in provider: requested scopes, the authorization and
 * token endpoints, the redirect URI, the client id and the social type.
 */
package obbefen.com.textmagicmessenger.util.auth;

import android.net.Uri;

import com.obbefen.sdk.resource.instance.TMAuthUser;

public interface IAppAuthConfigurator {

    String[] scopes();

    Uri tokenEndpoint();

    Uri authorizationEndpoint();

    Uri redirectUri();

    String clientId();

    TMAuthUser.AuthSocialType getType();
}
