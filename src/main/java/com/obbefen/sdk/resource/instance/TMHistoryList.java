/*
 * Lists sent-history items at history and builds each one as a TMHistoryMessage, with paging left
 * to IdPaginationListResource.
 */
package com.obbefen.sdk.resource.instance;

import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.resource.IdPaginationListResource;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The sent history, newest first, read by id cursor.
 */
public class TMHistoryList extends IdPaginationListResource<TMHistoryMessage, RestClient> {

    public TMHistoryList(RestClient client, Integer limit) {
        super(client, limit);
        // Fixed here for every instance: sorted by messageTime, descending. Nothing in this class
        // changes them later.
        parameters.put("orderBy", "messageTime");
        parameters.put("direction", "desc");
    }

    public void addSearchQuery(String query) {
        // Adds without clearing, unlike setSearchQuery in the other lists, and hands the query to
        // addSearchParameter unchecked, even when it is null or empty.
        addSearchParameter("query", query);
    }

    @Override
    public String getResourcePath() {
        return "history";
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
    public TMHistoryMessage makeListItem(RestClient client, Map<String, Object> properties) {
        return new TMHistoryMessage(client, properties);
    }
}
