package com.obbefen.sdk.resource.instance;

import com.obbefen.sdk.RequestMethod;
import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.resource.InstanceResource;
import com.obbefen.sdk.response.RestResponse;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * The app current version.
 */
public class TMAppVersion extends InstanceResource<RestClient> {
    /**
     * Constructs app version instance.
     *
     * @param c an instance of {@link RestClient}.
     */
    public TMAppVersion(RestClient c) {
        super(c);
    }

    /**
     * Get current application version.
     *
     * @return response of the versions request.
     */
    public RestResponse getActualVersion() {
        // Sends a GET to "versions" with an empty parameter list.
        return getClient().request(getResourcePath(), RequestMethod.GET, new ArrayList<>());
    }

    @Override
    public String getResourcePath() {
        return "versions";
    }

    @Override
    public Set<String> initRequestFields() {
        // This resource has no request fields, and a new empty set is returned on each call.
        return new HashSet<>();
    }
}
