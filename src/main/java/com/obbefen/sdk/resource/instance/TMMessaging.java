/*
 * Carries the server's property map for the "stats/messaging" path; it has no accessors of its
 * own, so values are read through the inherited property methods.
 */
package com.obbefen.sdk.resource.instance;

import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.resource.InstanceResource;

import java.util.Map;
import java.util.Set;

/**
 * One row of the messaging statistics.
 */
public class TMMessaging extends InstanceResource<RestClient> {

    public TMMessaging(RestClient client, Map<String, Object> properties) {
        super(client, properties);
    }

    @Override
    public String getResourcePath() {
        return "stats/messaging";
    }

    @Override
    public Set<String> initRequestFields() {
        return null;
    }
}
