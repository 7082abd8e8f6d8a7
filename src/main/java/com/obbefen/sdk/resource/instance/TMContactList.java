/*
 * Lists contacts, with filters set in the shared parameters map before the list loads. Only
 * "query" is an allowed search parameter; the include-blocked, shared, list-sort and order options
 * are put into parameters directly. Each loaded item becomes a TMContact.
 */
package com.obbefen.sdk.resource.instance;

import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.resource.ListResource;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class TMContactList extends ListResource<TMContact, RestClient> {

    public TMContactList(RestClient client) {
        super(client);
    }

    public TMContactList(RestClient client, Integer limit) {
        super(client, limit);
    }

    /**
     * Searches by this text (name or number).
     */
    public void addSearchQuery(String query) {
        addSearchParameter("query", query);
    }

    public void setIncludeBlocked(boolean include) {
        // Encoded as "1" or "0"; once put, the key stays and is overwritten only by a later call.
        parameters.put("includeBlocked", include ? "1" : "0");
    }

    public void setShowShared(boolean shared) {
        // Same "1"/"0" encoding as includeBlocked.
        parameters.put("shared", shared ? "1" : "0");
    }

    /**
     * Lists the members of this list first.
     */
    public void setListIdForSort(Integer listId) {
        // The id is sent as its decimal string under "listId".
        parameters.put("listId", String.valueOf(listId));
    }

    public void setOrderByFirstName() {
        // Sets firstName as the only ordering this class offers. Nothing here removes the key once
        // set.
        parameters.put("orderBy", "firstName");
    }

    @Override
    public String getResourcePath() {
        return "contacts";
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
