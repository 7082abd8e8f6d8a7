/*
 * Carries the result of an authentication call: the user name (read from the JSON key "username"),
 * token, expiry, per-platform minimum versions and disallowed rules, plus the status code and
 * error message inherited from its parents. Validity depends only on the credentials, not on the
 * status code.
 */
package com.obbefen.sdk.response;

import android.text.TextUtils;

import java.util.Map;

import com.google.gson.annotations.SerializedName;

public class AuthResponse extends GenericAuthResponse {
    @SerializedName("username")
    public String userName;
    public String token;
    public String expires;
    public Map<String, String> minVersions;
    public String[] disallowedRules;

    /**
     * Sets only the status code; every other field stays null until it is set through a setter or
     * by direct field access.
     */
    public AuthResponse(int statusCode) {
        this.statusCode = statusCode;
    }

    public AuthResponse(int statusCode, String errorMessage) {
        this.statusCode = statusCode;
        this.errorMessage = errorMessage;
    }

    /**
     * Looks up the "android" entry of minVersions and returns null when that key is absent.
     */
    public String getClientMinVersion() {
        if (this.minVersions.containsKey("android")) {
            return this.minVersions.get("android");
        }
        return null;
    }

    public String[] getDisallowedRules() {
        return this.disallowedRules;
    }

    @Override
    public String getErrorMessage() {
        return this.errorMessage;
    }

    public String getExpires() {
        return this.expires;
    }

    public Map<String, String> getMinVersions() {
        return this.minVersions;
    }

    public String getToken() {
        return this.token;
    }

    public String getUserName() {
        return this.userName;
    }

    @Override
    public boolean isValid() {
        return isValidCredentials();
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so a missing field and an empty string both
     * fail; for example user "a" with token "" gives false.
     */
    public boolean isValidCredentials() {
        return !TextUtils.isEmpty(this.userName) && !TextUtils.isEmpty(this.token);
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setExpires(String expires) {
        this.expires = expires;
    }

    public void setMinVersions(Map<String, String> minVersions) {
        this.minVersions = minVersions;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
