/*
 * Holds one time zone entry as a property map, with typed access to id, name, offset and timezone,
 * and can turn itself into a TMTimeZone built from its properties.
 */
package com.obbefen.sdk.resource.instance;

import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.resource.InstanceResource;

import java.util.Map;
import java.util.Set;

/**
 * An item of the time zone list: {"id", "area", "dst", "offset", "timezone", "name"}.
 */
public class TMFullTimeZone extends InstanceResource<RestClient> {

    public TMFullTimeZone() {
        // The cast picks the client constructor of InstanceResource, since a bare null would also
        // fit its String constructor. The result has no client.
        super((RestClient) null);
    }

    public TMFullTimeZone(RestClient client, Map<String, Object> properties) {
        super(client, properties);
    }

    public Integer getId() {
        return intProperty("id");
    }

    public void setId(Integer id) {
        setProperty("id", id);
    }

    public String getName() {
        return stringProperty("name");
    }

    public void setName(String name) {
        setProperty("name", name);
    }

    public int getOffset() {
        // Passes 0 to intProperty and returns a primitive int, unlike getId, which returns an
        // Integer.
        return intProperty("offset", 0);
    }

    public void setOffset(int offset) {
        setProperty("offset", offset);
    }

    public String getTimezone() {
        return stringProperty("timezone");
    }

    public void setTimezone(String timezone) {
        setProperty("timezone", timezone);
    }

    public TMTimeZone toTMTimeZone() {
        // Hands this object's client and properties map to TMTimeZone, so the new object reads the
        // same field values as this one at the time of the call.
        return new TMTimeZone(getClient(), properties);
    }

    @Override
    public String getResourcePath() {
        return "timezones";
    }

    @Override
    public Set<String> initRequestFields() {
        return null;
    }
}
