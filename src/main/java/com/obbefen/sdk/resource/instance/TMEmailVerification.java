/*
 * Triggers a verification mail with a bare GET on user/email/verification. No parameters are
 * passed and nothing is stored; the caller gets the raw RestResponse to check the outcome.
 */
package com.obbefen.sdk.resource.instance;

import com.obbefen.sdk.RequestMethod;
import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.resource.InstanceResource;
import com.obbefen.sdk.response.RestResponse;

import java.util.Set;

/**
 * Asks the server to send the account's address a verification mail.
 */
public class TMEmailVerification extends InstanceResource<RestClient> {

    public TMEmailVerification(RestClient client) {
        super(client);
    }

    public RestResponse requestEmailVerification() {
        return getClient().request(getResourcePath(), RequestMethod.GET);
    }

    @Override
    public String getResourcePath() {
        return "user/email/verification";
    }

    @Override
    public Set<String> initRequestFields() {
        return null;
    }
}
