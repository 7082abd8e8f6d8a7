/*
 * Wraps one message template, held as a property map under the templates path, with typed
 * accessors over its id, name, content and lastModified keys. isEquals compares two templates by
 * their values rather than by identity. initRequestFields names name and content as the request
 * fields.
 */
package com.obbefen.sdk.resource.instance;

import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.Util;
import com.obbefen.sdk.resource.InstanceResource;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A message template: {"id", "name", "content", "lastModified"}.
 */
public class TMTemplate extends InstanceResource<RestClient> {

    public TMTemplate(RestClient client) {
        super(client);
    }

    public TMTemplate(RestClient client, Map<String, Object> properties) {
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

    public String getContent() {
        return stringProperty("content");
    }

    public void setContent(String content) {
        setProperty("content", content);
    }

    public Date getLastModified() {
        return getDate("lastModified");
    }

    public void setLastModified(Date lastModified) {
        setProperty("lastModified", lastModified);
    }

    /**
     * Same id, name and content.
     */
    public boolean isEquals(TMTemplate other) {
        // Ids go through Util.parseString before Util.compare, so the Integer ids are compared in
        // string form; lastModified takes no part, so a template saved again with the same text
        // still counts as equal.
        return other != null && Util.compare(Util.parseString(getId()), Util.parseString(other.getId()))
                && Util.compare(getName(), other.getName()) && Util.compare(getContent(), other.getContent());
    }

    @Override
    public String getResourcePath() {
        return "templates";
    }

    @Override
    public Set<String> initRequestFields() {
        // id and lastModified are left out of this set.
        return new HashSet<>(Arrays.asList("name", "content"));
    }
}
