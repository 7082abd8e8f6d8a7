package com.obbefen.sdk.resource.instance;

import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.resource.ListResource;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class TMBlockedContactsList extends ListResource<TMContact, RestClient> {
    public TMBlockedContactsList(RestClient client) {
        super(client);
    }

    public TMBlockedContactsList(RestClient client, int limit) {
        this(client);
        // Sets the page size that prepareServerRequest sends as "limit".
        this.limit = limit;
    }

    public TMBlockedContactsList(RestClient client, Map<String, String> data) {
        super(client, data);
    }

    /**
     * @param queryValue simple string for searching in blocked contacts
     */
    public void addSearchQuery(String queryValue) {
        addSearchParameter("query", queryValue);
    }

    public void clearSearchParameters() {
        clearAllSearchParameters();
    }

    @Override
    public String getResourcePath() {
        return "contacts/block/list";
    }

    @Override
    public Set<String> initAllowedSearchParameters() {
        // Only "query" is accepted as a search parameter.
        return new HashSet<>(Arrays.asList(new String[]{
                "query"
        }));
    }

    @Override
    public Set<String> initRequestFields() {
        // Returns null rather than an empty set.
        return null; // Fields are not required for this resource
    }

    @Override
    public TMContact makeListItem(RestClient client, Map<String, Object> properties) {
        return new TMContact(client, properties);
    }

    @Override
    public String prepareServerRequest() {
        // Anything put into parameters earlier, except the order and its direction, is discarded
        // here. The request then carries only page, limit, the order and the current search
        // parameters.
        parameters.keySet().retainAll(Arrays.asList("orderBy", "direction"));
        parameters.put("page", Integer.toString(page));
        parameters.put("limit", Integer.toString(limit));

        final String resourcePath = getResourcePath();
        final Map<String, String> searchParams = buildSearchParameters(currentSearchParameters);
        if (searchParams.size() > 0) {
            parameters.putAll(searchParams);
        }
        return resourcePath;
    }

    public void setOrderByFirstName() {
        parameters.put("orderBy", "firstName");
    }

    /**
     * Specify which parameter of the list you want to apply sorting by id.
     */
    @Override
    public void setOrderById() {
        parameters.put("orderBy", "id");
    }

    public void setOrderByLastName() {
        parameters.put("orderBy", "lastName");
    }
}
