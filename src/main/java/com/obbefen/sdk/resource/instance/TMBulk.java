/*
 * Holds a bulk send's server properties and reads its id and progress counters from them, under
 * the "bulks" resource path. It defines no request fields of its own, and every getter reads
 * straight from the stored property map.
 */
package com.obbefen.sdk.resource.instance;

import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.resource.InstanceResource;

import java.util.Map;
import java.util.Set;

/**
 * A bulk send in progress: {"id", "status", "itemsProcessed", "itemsTotal", "createdAt", "session"}.
 */
public class TMBulk extends InstanceResource<RestClient> {

    public TMBulk(RestClient client) {
        super(client);
    }

    public TMBulk(RestClient client, Map<String, Object> properties) {
        super(client, properties);
    }

    public Integer getId() {
        return intProperty("id");
    }

    /**
     * Both counters pass 0 as the fallback, unlike getId, which passes none.
     */
    public Integer getItemsProcessed() {
        return intProperty("itemsProcessed", 0);
    }

    public Integer getItemsTotal() {
        return intProperty("itemsTotal", 0);
    }

    @Override
    public String getResourcePath() {
        return "bulks";
    }

    @Override
    public Set<String> initRequestFields() {
        return null;
    }
}
