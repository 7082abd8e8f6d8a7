/*
 * Pages through the account's custom fields at customfields, turning each item map into a
 * TMCustomField; query is the one allowed search parameter.
 */
package com.obbefen.sdk.resource.instance;

import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.resource.ListResource;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class TMCustomFieldList extends ListResource<TMCustomField, RestClient> {

    public TMCustomFieldList(RestClient client) {
        super(client);
    }

    public TMCustomFieldList(RestClient client, Integer limit) {
        super(client, limit);
    }

    @Override
    public String getResourcePath() {
        return "customfields";
    }

    @Override
    public Set<String> initAllowedSearchParameters() {
        return new HashSet<>(Arrays.asList("query"));
    }

    @Override
    public Set<String> initRequestFields() {
        return null;
    }

    @Override
    public TMCustomField makeListItem(RestClient client, Map<String, Object> properties) {
        // Each item gets the list's client, which its delete uses for the request.
        return new TMCustomField(client, properties);
    }
}
