/*
 * Drives phone verification against /user/phone/verification. requestPhoneVerification sends a GET
 * without parameters. checkPhoneVerification sends the stored code property with a PUT. The code
 * comes either from setCode or from the one-argument overload. Every call returns the raw
 * RestResponse and leaves error handling to the caller.
 */
package com.obbefen.sdk.resource.instance;

import com.obbefen.sdk.RequestMethod;
import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.resource.InstanceResource;
import com.obbefen.sdk.response.RestResponse;

import java.util.HashSet;
import java.util.Set;

public class TMPhoneVerification extends InstanceResource<RestClient> {

    @SuppressWarnings("unused") // API support
    public TMPhoneVerification(RestClient client) {
        super(client);
    }

    @SuppressWarnings("unused") // API support
    public RestResponse checkPhoneVerification() {
        // Sends whatever code was stored earlier through setCode; nothing is checked here.
        return getClient().request(getResourcePath(), RequestMethod.PUT,
                buildRequestParameters(properties));
    }

    @SuppressWarnings("unused") // API support
    public RestResponse checkPhoneVerification(String code) {
        // The code stays stored on this instance, so a later no-argument check sends it again.
        setCode(code);
        return getClient().request(getResourcePath(), RequestMethod.PUT,
                buildRequestParameters(properties));
    }

    @Override
    public String getResourcePath() {
        return "/user/phone/verification";
    }

    @Override
    public Set<String> initRequestFields() {
        Set<String> set = new HashSet<>();
        set.add("code");
        return set;
    }

    @SuppressWarnings("unused") // API support
    public RestResponse requestPhoneVerification() {
        return getClient().request(getResourcePath(), RequestMethod.GET);
    }

    @SuppressWarnings("unused") // API support
    public void setCode(String code) {
        setProperty("code", code);
    }

}
