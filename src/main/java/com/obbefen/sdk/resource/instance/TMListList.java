/*
 * Pages through the account's contact lists at lists as TMList items, with setters for a search
 * query, an owner filter and sorting by name.
 */
package com.obbefen.sdk.resource.instance;

import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.resource.ListResource;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class TMListList extends ListResource<TMList, RestClient> {

    public TMListList(RestClient client) {
        super(client);
    }

    public TMListList(RestClient client, Integer limit) {
        super(client, limit);
    }

    public void addSearchQuery(String query) {
        // Adds the query as given, whereas setSearchQuery clears first and skips null or "".
        addSearchParameter("query", query);
    }

    public void setSearchQuery(String query) {
        clearAllSearchParameters();
        if (query != null && !query.isEmpty()) {
            addSearchParameter("query", query);
        }
    }

    public void setOnlyMine(boolean onlyMine) {
        // false stores "0" rather than removing the key.
        parameters.put("onlyMine", onlyMine ? "1" : "0");
    }

    public void setOrderByName() {
        // No method here removes this entry once it is set.
        parameters.put("orderBy", "name");
    }

    @Override
    public String getResourcePath() {
        return "lists";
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
    public TMList makeListItem(RestClient client, Map<String, Object> properties) {
        // Items get this list's client, which their update and member requests use.
        return new TMList(client, properties);
    }
}
