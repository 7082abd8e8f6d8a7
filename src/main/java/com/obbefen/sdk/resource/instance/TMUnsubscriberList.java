/*
 * Pages through the unsubscribers path and builds a TMUnsubscriber from each item's property map
 * in makeListItem. The only search key allowed is query, and this class has no setter for it.
 */
package com.obbefen.sdk.resource.instance;

import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.resource.ListResource;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class TMUnsubscriberList extends ListResource<TMUnsubscriber, RestClient> {

    public TMUnsubscriberList(RestClient client) {
        super(client);
    }

    public TMUnsubscriberList(RestClient client, Integer limit) {
        super(client, limit);
    }

    @Override
    public String getResourcePath() {
        return "unsubscribers";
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
    public TMUnsubscriber makeListItem(RestClient client, Map<String, Object> properties) {
        return new TMUnsubscriber(client, properties);
    }
}
