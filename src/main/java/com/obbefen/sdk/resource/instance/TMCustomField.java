/*
 * Models a custom contact field as a property map, and adds a comparison of id, name and value and
 * a delete against the field's own path. Only "name" is listed as a request field, so value and
 * createdAt are held and compared locally but are not among the fields named for sending.
 */
package com.obbefen.sdk.resource.instance;

import com.obbefen.sdk.RequestMethod;
import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.Util;
import com.obbefen.sdk.resource.InstanceResource;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A custom contact field: {"id", "name", "createdAt"}; on a contact it also has a "value".
 */
public class TMCustomField extends InstanceResource<RestClient> {

    public TMCustomField(RestClient client) {
        super(client);
    }

    public TMCustomField(RestClient client, Map<String, Object> properties) {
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

    public String getValue() {
        return stringProperty("value");
    }

    public void setValue(String value) {
        setProperty("value", value);
    }

    public Date getCreatedAt() {
        return getDate("createdAt");
    }

    public void setCreatedAt(Date createdAt) {
        setProperty("createdAt", createdAt);
    }

    /**
     * Same id, name and value.
     */
    public boolean isEquals(TMCustomField other) {
        // Both ids go through Util.parseString first, so they are compared as strings, and a null
        // other gives false without reading anything. Example: the same id 5 and name "Age" but
        // values "30" and "31" gives false.
        return other != null && Util.compare(Util.parseString(getId()), Util.parseString(other.getId()))
                && Util.compare(getName(), other.getName()) && Util.compare(getValue(), other.getValue());
    }

    /**
     * Deletes the field (DELETE customfields/{id}).
     */
    @Override
    public boolean delete() {
        // The path comes from this object's id, so the id must be set or loaded first; readStatus
        // reduces the response to the boolean returned.
        return readStatus(getClient().request(getInstancePath(getId()), RequestMethod.DELETE));
    }

    @Override
    public String getResourcePath() {
        return "customfields";
    }

    @Override
    public Set<String> initRequestFields() {
        return new HashSet<>(Arrays.asList("name"));
    }
}
