/*
 * Pages through the favorite contacts at contacts/favorites, building each item as a TMContact,
 * with an optional text filter.
 */
package com.obbefen.sdk.resource.instance;

import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.resource.ListResource;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class TMFavoritesList extends ListResource<TMContact, RestClient> {

    public TMFavoritesList(RestClient client) {
        super(client);
    }

    public TMFavoritesList(RestClient client, Integer limit) {
        super(client, limit);
    }

    public void setSearchQuery(String query) {
        // Clearing first makes this a replace rather than an add: a second call drops the previous
        // query, and null or "" leaves the list unfiltered. Example: setSearchQuery("ann")
        // followed by setSearchQuery("") leaves no query.
        clearAllSearchParameters();
        if (query != null && !query.isEmpty()) {
            addSearchParameter("query", query);
        }
    }

    @Override
    public String getResourcePath() {
        return "contacts/favorites";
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
    public TMContact makeListItem(RestClient client, Map<String, Object> properties) {
        return new TMContact(client, properties);
    }
}
