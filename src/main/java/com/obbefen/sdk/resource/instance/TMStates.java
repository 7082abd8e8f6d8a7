/*
 * Keeps the server's latest value for each event type as properties and works out which types have
 * moved forward. getStates fills the object from the user/states path. checkServerStates compares
 * another instance's values with this one's, and applyNewData merges that result back into this
 * instance's properties. The usual order is to load a server copy, compare it with the local one,
 * then apply the changes.
 */
package com.obbefen.sdk.resource.instance;

import com.obbefen.sdk.RequestMethod;
import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.resource.InstanceResource;

import com.obbefen.sdk.Util;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The account's event states: the last value the server holds for each event type.
 */
public class TMStates extends InstanceResource<RestClient> {

    public TMStates(RestClient client) {
        super(client);
    }

    public TMStates(String json) {
        super(json);
    }

    /**
     * Loads the states (GET user/states).
     */
    public boolean getStates() {
        return applyResponse(getClient().request(getResourcePath(), RequestMethod.GET));
    }

    public void setEventTypeData(String eventType, Object value) {
        setProperty(eventType, value);
    }

    /**
     * The event types whose server value is newer than the one held here.
     */
    public HashMap<String, Long> checkServerStates(TMStates serverStates) {
        HashMap<String, Long> changed = new HashMap<>();
        for (Map.Entry<String, Object> entry : serverStates.properties.entrySet()) {
            Long serverValue = Util.parseLong(entry.getValue(), null);
            Long localValue = Util.parseLong(getProperty(entry.getKey()), null);
            // A server value for which Util.parseLong yields null is skipped, while a missing or
            // unreadable local value counts as older; for example server 120 against local 100
            // gives 120, and 100 against 100 is left out.
            if (serverValue != null && (localValue == null || serverValue > localValue)) {
                changed.put(entry.getKey(), serverValue);
            }
        }
        return changed;
    }

    public void applyNewData(HashMap<String, Long> states) {
        // Map.putAll replaces values under the same keys, so the changed types take the server
        // values and the other types keep theirs.
        properties.putAll(states);
    }

    @Override
    public String getResourcePath() {
        return "user/states";
    }

    @Override
    public Set<String> initRequestFields() {
        return null;
    }
}
