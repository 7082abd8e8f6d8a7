/*
 * Holds one country as a property map read and written through the "id" and "name" keys, under the
 * countries resource path.
 */
package com.obbefen.sdk.resource.instance;

import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.resource.InstanceResource;

import java.util.Map;
import java.util.Set;

/**
 * A country as the server sends it: {"id": "US", "name": "United States"}.
 */
public class TMCountry extends InstanceResource<RestClient> {

    /**
     * An empty country with a client but no properties, to be filled by the setters.
     */
    public TMCountry(RestClient client) {
        super(client);
    }

    public TMCountry(RestClient client, Map<String, Object> properties) {
        super(client, properties);
    }

    /**
     * Reads the "id" key, which holds a code such as US, not a number.
     */
    public String getCountryId() {
        return stringProperty("id");
    }

    public void setCountryId(String id) {
        setProperty("id", id);
    }

    public String getCountryName() {
        return stringProperty("name");
    }

    public void setCountryName(String name) {
        setProperty("name", name);
    }

    @Override
    public String getResourcePath() {
        return "countries";
    }

    @Override
    public Set<String> initRequestFields() {
        return null;
    }
}
