/*
 * Holds a kind and its OAuth scope list; kind 1 and every other kind get the same three scopes:
 * openid, email and profile.
 */
package auth;

public final class AuthScopes {

  public final int kind;
  public final String[] scopes;

  public AuthScopes(int kind) {
    this.kind = kind;
    switch (kind) {
      case 1:
        this.scopes = new String[] {"openid", "email", "profile"};
        break;

      default:
        this.scopes = new String[] {"openid", "email", "profile"};
    }
  }
}
