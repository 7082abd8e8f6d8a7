package com.obbefen.sdk.resource.instance;

import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.resource.ListResource;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The TMReplyList class is a ListResource and represents the list of Replies
 * In factory method we create the instance of Reply from it properties
 */
public class TMReplyList extends ListResource<TMReply, RestClient> {

    public TMReplyList(RestClient client) {
        super(client);
    }

    public TMReplyList(RestClient client, Integer itemId) {
        super(client, itemId);
    }

    public TMReplyList(RestClient client, Map<String, String> parameters) {
        super(client, parameters);
    }

    @SuppressWarnings("unused") // API support
    public void addSearchQuery(String value) {
        addSearchParameter("query", value);
    }

    @Override
    public String getResourcePath() {
        return "replies";
    }

    @Override
    public Set<String> initAllowedSearchParameters() {
        // Only "query" is accepted as a search parameter, and it is the name addSearchQuery uses.
        return new HashSet<>(Arrays.asList(
                "query"
        ));
    }

    @Override
    public Set<String> initRequestFields() {
        return null;
    }

    @Override
    public TMReply makeListItem(RestClient restClient, Map<String, Object> properties) {
        return new TMReply(restClient, properties);
    }

    @SuppressWarnings("unused") // API support
    public void setExpand(boolean value) {
        // The flag is written straight into parameters as "1" or "0", outside the allowed
        // search-parameter set.
        parameters.put("expand", value ? "1" : "0");
    }
}
