/*
 * Wraps one time zone entry from the timezones path, with typed accessors over its property map.
 * getTimeZoneName builds a display label from the timezone string and does not read a stored name.
 */
package com.obbefen.sdk.resource.instance;

import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.Util;
import com.obbefen.sdk.resource.InstanceResource;

import java.util.Map;
import java.util.Set;

/**
 * The account time zone: {"id", "area", "dst", "offset", "timezone"}; offset in seconds.
 */
public class TMTimeZone extends InstanceResource<RestClient> {

    public TMTimeZone(RestClient client) {
        super(client);
    }

    public TMTimeZone(RestClient client, Map<String, Object> properties) {
        super(client, properties);
    }

    public Integer getId() {
        return intProperty("id");
    }

    public void setId(Integer id) {
        setProperty("id", id);
    }

    public String getArea() {
        return stringProperty("area");
    }

    public void setArea(String area) {
        setProperty("area", area);
    }

    public Integer getDst() {
        return intProperty("dst");
    }

    public Integer getOffset() {
        return intProperty("offset");
    }

    public void setOffset(Integer offset) {
        setProperty("offset", offset);
    }

    public String getTimeZone() {
        return stringProperty("timezone");
    }

    public void setTimeZone(String timezone) {
        setProperty("timezone", timezone);
    }

    /**
     * The readable name: the zone name without its area, "New_York" becoming "New York".
     */
    public String getTimeZoneName() {
        String timezone = Util.nullToEmpty(getTimeZone());
        int slash = timezone.lastIndexOf('/');
        // Keeps the text after the last slash and turns underscores into spaces:
        // "America/New_York" gives "New York", "UTC" has no slash and stays "UTC", and a missing
        // timezone gives an empty string.
        return (slash >= 0 ? timezone.substring(slash + 1) : timezone).replace('_', ' ');
    }

    public void setTimeZoneName(String name) {
        setProperty("name", name);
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
