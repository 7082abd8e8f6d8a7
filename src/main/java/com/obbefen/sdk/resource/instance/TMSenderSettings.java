/*
 * Saves one sender choice. The setters put country, value and chatId into the properties, exactly
 * the three request fields declared. createOrUpdate sends them with a PUT to "sender/settings" and
 * returns what readStatus makes of the response.
 */
package com.obbefen.sdk.resource.instance;

import com.obbefen.sdk.RequestMethod;
import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.resource.InstanceResource;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * One sender choice: the number ("value") used for a country, or for one chat.
 */
public class TMSenderSettings extends InstanceResource<RestClient> {

    public TMSenderSettings(RestClient client) {
        super(client);
    }

    public TMSenderSettings(RestClient client, Map<String, Object> properties) {
        super(client, properties);
    }

    public void setCountry(String country) {
        setProperty("country", country);
    }

    public void setValue(String value) {
        setProperty("value", value);
    }

    /**
     * Stored as an int, unlike the string country and value.
     */
    public void setChatId(int chatId) {
        setProperty("chatId", chatId);
    }

    /**
     * Saves the choice (PUT sender/settings).
     */
    @Override
    public boolean createOrUpdate() {
        // Overrides the inherited save, so a new choice and an existing one both go as this same
        // PUT.
        return readStatus(getClient().request(getResourcePath(), RequestMethod.PUT, buildRequestParameters(properties)));
    }

    @Override
    public String getResourcePath() {
        return "sender/settings";
    }

    @Override
    public Set<String> initRequestFields() {
        return new HashSet<>(Arrays.asList("country", "value", "chatId"));
    }
}
