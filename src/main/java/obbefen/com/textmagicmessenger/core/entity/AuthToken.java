/*
 * Holds the result of an authentication as immutable public fields. The five-argument constructor
 * takes every value, while the two-argument form keeps only the token and the username.
 */
package obbefen.com.textmagicmessenger.core.entity;

import java.util.Map;

public class AuthToken {
    public final String expires;
    public final String token;
    public final String username;
    public final String[] disallowedRules;
    public final Map<String, String> minVersions;

    public AuthToken(String token, String username, String expires, String[] disallowedRules, Map<String, String> minVersions) {
        this.expires = expires;
        this.token = token;
        this.username = username;
        this.disallowedRules = disallowedRules;
        this.minVersions = minVersions;
    }

    /**
     * Leaves expires, disallowedRules and minVersions null, so any reader of those fields must
     * check for null before using them.
     */
    public AuthToken(String token, String username) {
        this.token = token;
        this.username = username;
        this.expires = null;
        this.disallowedRules = null;
        this.minVersions = null;
    }
}
