/*
 * Registers and removes this device's push token through push/tokens. Both calls take the token as
 * an argument and return the raw RestResponse, and the object keeps nothing of the token between
 * calls.
 */
package com.obbefen.sdk.resource.instance;

import com.obbefen.sdk.RequestMethod;
import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.resource.InstanceResource;
import com.obbefen.sdk.response.RestResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The push token of this device (type "gcm", keyed by the token itself).
 */
public class TMDeviceToken extends InstanceResource<RestClient> {

    /**
     * Shared by create and delete, so the type in the request body and the type in the delete path
     * agree.
     */
    private static final String TYPE = "gcm";

    public TMDeviceToken(RestClient client) {
        super(client);
    }

    public RestResponse createOrUpdateGCMToken(String token) {
        Map<String, String> params = new HashMap<>();
        params.put("type", TYPE);
        params.put("token", token);
        params.put("deviceId", token);
        return getClient().request(getResourcePath(), RequestMethod.POST, params);
    }

    public RestResponse deleteGCMToken(String token) {
        // Example: token abc gives DELETE push/tokens/gcm/abc, with the same TYPE that
        // createOrUpdateGCMToken sends.
        return getClient().request(getResourcePath() + "/" + TYPE + "/" + token, RequestMethod.DELETE);
    }

    @Override
    public String getResourcePath() {
        return "push/tokens";
    }

    @Override
    public Set<String> initRequestFields() {
        return null;
    }
}
