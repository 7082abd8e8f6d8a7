/*
 * Builds the request for listing messages from the "messages" path and turns each returned
 * property map into a TMMessage through makeListItem. The include-deleted flag is written straight
 * into the parameters map. The session and status filters go through addSearchParameter, under
 * names that the set from initAllowedSearchParameters also holds.
 */
package com.obbefen.sdk.resource.instance;

import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.resource.ListResource;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class TMMessageList extends ListResource<TMMessage, RestClient> {

    public TMMessageList(RestClient client) {
        super(client);
    }

    public TMMessageList(RestClient client, Integer limit) {
        super(client, limit);
    }

    /**
     * Only sets the flag to "1"; nothing in this class removes it again, so a reused list keeps
     * including deleted messages.
     */
    public void setIncludeDeleted() {
        parameters.put("includeDeleted", "1");
    }

    public void setSessionId(Integer sessionId) {
        addSearchParameter("sessionId", String.valueOf(sessionId));
    }

    /**
     * The status is sent as the symbols TMBaseMessage.getStatusSymbols gives for it, under
     * "statuses".
     */
    public void setSearchStatus(TMBaseMessage.STATUS status) {
        addSearchParameter("statuses", TMBaseMessage.getStatusSymbols(status));
    }

    @Override
    public String getResourcePath() {
        return "messages";
    }

    @Override
    public Set<String> initAllowedSearchParameters() {
        return new HashSet<>(Arrays.asList("query", "sessionId", "statuses", "ids"));
    }

    @Override
    public Set<String> initRequestFields() {
        return null;
    }

    @Override
    public TMMessage makeListItem(RestClient client, Map<String, Object> properties) {
        return new TMMessage(client, properties);
    }
}
