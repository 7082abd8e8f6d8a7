/*
 * Wraps one opted-out number from the unsubscribers path, with typed accessors over its property
 * map. The unsubscribeTime key is offered twice: as the raw string, and as a Date parsed by the
 * inherited getDate.
 */
package com.obbefen.sdk.resource.instance;

import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.resource.InstanceResource;

import java.util.Date;
import java.util.Map;
import java.util.Set;

/**
 * A number that opted out: {"id", "phone", "firstName", "lastName", "unsubscribeTime"}.
 */
public class TMUnsubscriber extends InstanceResource<RestClient> {

    public TMUnsubscriber(RestClient client) {
        super(client);
    }

    public TMUnsubscriber(RestClient client, Map<String, Object> properties) {
        super(client, properties);
    }

    public Integer getId() {
        return intProperty("id");
    }

    public void setId(Integer id) {
        setProperty("id", id);
    }

    public String getPhone() {
        return stringProperty("phone");
    }

    public void setPhone(String phone) {
        setProperty("phone", phone);
    }

    public String getFirstName() {
        return stringProperty("firstName");
    }

    public void setFirstName(String firstName) {
        setProperty("firstName", firstName);
    }

    public String getLastName() {
        return stringProperty("lastName");
    }

    public void setLastName(String lastName) {
        setProperty("lastName", lastName);
    }

    public String getUnsubscribeTime() {
        return stringProperty("unsubscribeTime");
    }

    public void setUnsubscribeTime(String time) {
        setProperty("unsubscribeTime", time);
    }

    /**
     * Reads the same key as getUnsubscribeTime, so setUnsubscribeTime changes both views; the
     * parsing itself is left to getDate.
     */
    public Date getUnsubscribeDate() {
        return getDate("unsubscribeTime");
    }

    @Override
    public String getResourcePath() {
        return "unsubscribers";
    }

    @Override
    public Set<String> initRequestFields() {
        return null;
    }
}
