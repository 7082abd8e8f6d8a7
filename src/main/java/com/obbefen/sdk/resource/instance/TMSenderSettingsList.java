/*
 * Loads sender settings with a GET on "sender/settings" and stores the response in the properties
 * through applyResponse. The three getters then read the "user", "special" and "other" sections
 * through one helper. That helper builds a new map of strings each time, so any JSON value comes
 * back as its String.valueOf text.
 */
package com.obbefen.sdk.resource.instance;

import com.obbefen.sdk.RequestMethod;
import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.resource.InstanceResource;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The sender number per country: {"user": {country: number}, "special": {...}, "other": {...}}.
 */
public class TMSenderSettingsList extends InstanceResource<RestClient> {

    public TMSenderSettingsList(RestClient client) {
        super(client);
    }

    /**
     * Loads the settings (GET sender/settings). The note names the caller in logs only.
     */
    public boolean get(String note) {
        return applyResponse(getClient().request(getResourcePath(), RequestMethod.GET));
    }

    public Map<String, String> getUserList() {
        return stringMap("user");
    }

    public Map<String, String> getSpecialList() {
        return stringMap("special");
    }

    public Map<String, String> getOtherList() {
        return stringMap("other");
    }

    /**
     * When mapProperty finds no map, the result is an empty map, not null; the map is a fresh
     * copy, so changing it leaves the properties alone.
     */
    private Map<String, String> stringMap(String name) {
        Map<String, String> result = new HashMap<>();
        Map<String, Object> map = mapProperty(name);
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                result.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return result;
    }

    @Override
    public String getResourcePath() {
        return "sender/settings";
    }

    @Override
    public Set<String> initRequestFields() {
        return null;
    }
}
