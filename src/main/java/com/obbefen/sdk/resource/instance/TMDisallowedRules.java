/*
 * Fetches the features this user may not use with a GET on user/disallowed-rules. The response
 * comes back unparsed, so reading the array of names is left to the caller.
 */
package com.obbefen.sdk.resource.instance;

import com.obbefen.sdk.RequestMethod;
import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.resource.InstanceResource;
import com.obbefen.sdk.response.RestResponse;

import java.util.Set;

/**
 * The account features this user may not use: a JSON array of PermissionsList names.
 */
public class TMDisallowedRules extends InstanceResource<RestClient> {

    public TMDisallowedRules(RestClient client) {
        super(client);
    }

    public RestResponse loadDisallowedRules() {
        return getClient().request(getResourcePath(), RequestMethod.GET);
    }

    @Override
    public String getResourcePath() {
        return "user/disallowed-rules";
    }

    @Override
    public Set<String> initRequestFields() {
        return null;
    }
}
