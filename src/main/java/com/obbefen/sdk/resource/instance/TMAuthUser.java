/*
 * Sends a login request built from credential values stored as properties, then turns the reply
 * into an AuthResponse. Each authUser overload first sets socialType and the relevant properties,
 * then calls the no-argument authUser. That method validates the values and posts them to the path
 * getResourcePath derives from socialType. Both socialType and the properties persist on the
 * instance between calls, so a value set by one call is still present for the next unless a setter
 * removes it.
 */
package com.obbefen.sdk.resource.instance;

import com.obbefen.sdk.RequestMethod;
import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.Util;
import com.obbefen.sdk.exceptions.ResponseParsingException;
import com.obbefen.sdk.exceptions.RestException;
import com.obbefen.sdk.resource.InstanceResource;
import com.obbefen.sdk.response.AuthResponse;
import com.obbefen.sdk.response.RestResponse;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class TMAuthUser extends InstanceResource<RestClient> {
    /**
     * Names of the properties that may be sent. The set is unmodifiable because initRequestFields
     * returns this one static set to every instance.
     */
    private static final Set<String> REQUEST_FIELDS;

    /**
     * Null selects username and password login at /auth; a value selects the matching OAuth path
     * and a token check instead.
     */
    private AuthSocialType socialType;

    public enum AuthSocialType {
        Microsoft,
        Google,
    }

    static {
        final Set<String> fields = new HashSet<String>();
        fields.add("username");
        fields.add("password");
        fields.add("appName");
        fields.add("appVersion");
        fields.add("tfaId");
        fields.add("tfaCode");
        fields.add("token");

        REQUEST_FIELDS = Collections.unmodifiableSet(fields);
    }

    public TMAuthUser(RestClient client) {
        super(client);
    }

    /**
     * @param appVersion - application version sent with the auth request.
     */
    public void appVersion(String appVersion) {
        setProperty("appVersion", appVersion);
    }

    /**
     * Authorize user with the set credentials, or with the social token when a social type is set.
     *
     * @return auth response with the HTTP status code set, or null if there was no response.
     * @throws ResponseParsingException
     * @throws RestException if the server returned an error.
     */
    public AuthResponse authUser() throws ResponseParsingException, RestException {
        // Validation runs before any request, so missing credentials fail with
        // IllegalArgumentException and nothing is sent.
        if (socialType != null) {
            if (Util.isEmpty(getStringValue("token"))) {
                throw new IllegalArgumentException("For auth token required!");
            }
        } else {
            if (Util.isEmpty(getStringValue("username")) || Util.isEmpty(getStringValue("password"))) {
                throw new IllegalArgumentException("Both fields - username and password required!");
            }
        }

        final RestResponse response = getClient().requestAuth(getResourcePath(), RequestMethod.POST, buildRequestParameters(properties));
        // A null response yields null, and an error response is thrown as RestException. Otherwise
        // the HTTP status is copied onto the parsed data, when parsing produced any.
        if (response != null) {
            if (response.isError()) {
                throw RestException.parseResponse(response);
            }
            final AuthResponse instanceData = (AuthResponse) response.getResponseData(AuthResponse.class);
            if (instanceData != null) {
                instanceData.setStatusCode(response.getHttpStatus());
            }

            return instanceData;
        }

        return null;
    }

    public AuthResponse authUser(String token, AuthSocialType soctype, String appName) throws ResponseParsingException, RestException {
        // socialType must be set before authUser runs, since it decides both the validation and
        // the request path. setAuthToken also drops any two-factor fields left from earlier calls.
        socialType = soctype;
        setAppName(appName);
        setAuthToken(token);
        return authUser();
    }

    /**
     * Like the other credential overloads, this one resets socialType. A social type set earlier
     * no longer selects the OAuth path and the token check.
     */
    public AuthResponse authUser(String username, String password) throws ResponseParsingException, RestException {
        socialType = null;
        setUserName(username);
        setPassword(password);
        return authUser();
    }

    public AuthResponse authUser(String username, String password, String appName) throws ResponseParsingException, RestException {
        socialType = null;
        setUserName(username);
        setPassword(password);
        setAppName(appName);
        return authUser();
    }

    public AuthResponse authUser(String username, String password, String appName, String code) throws ResponseParsingException, RestException {
        socialType = null;
        setUserName(username);
        setPassword(password);
        setAppName(appName);
        // setAuthCode removes tfaId, so this call sends the code alone and never pairs it with an
        // id from an earlier setAuthAnswer.
        setAuthCode(code);
        return authUser();
    }

    public AuthResponse authUser(String username, String password, String appName, String tfaId, String tfaCode) throws ResponseParsingException, RestException {
        socialType = null;
        setUserName(username);
        setPassword(password);
        setAppName(appName);
        setAuthAnswer(tfaId, tfaCode);
        return authUser();
    }

    @Override
    public String getResourcePath() {
        // The null check is needed because a switch on a null enum throws NullPointerException.
        if (socialType != null) {
            switch (socialType) {
                case Google:
                    return "/oauth/google";
                case Microsoft:
                    return "/oauth/microsoft";
            }
        }
        return "/auth";
    }

    @Override
    public Set<String> initRequestFields() {
        return REQUEST_FIELDS;
    }

    public void setAppName(String appName) {
        setProperty("appName", appName);
    }

    /**
     * @param tfaId   - id of two factor authentication
     * @param tfaCode - user defined two factor authentication code
     */
    public void setAuthAnswer(String tfaId, String tfaCode) {
        setProperty("tfaId", tfaId);
        setProperty("tfaCode", tfaCode);
    }

    /**
     * @param tfaCode - user defined two factor authentication code
     */
    public void setAuthCode(String tfaCode) {
        setProperty("tfaCode", tfaCode);
        removeProperty("tfaId");
    }

    public void setAuthToken(String token) {
        setProperty("token", token);
        removeProperty("tfaId");
        removeProperty("tfaCode");
    }

    public void setPassword(String password) {
        setProperty("password", password);
    }

    public void setUserName(String userName) {
        setProperty("username", userName);
    }
}
