/*
 * Pages through the templates path and turns each item's property map into a TMTemplate in
 * makeListItem. The two setters add name or content filters through addSearchParameter. These are
 * two of the four keys listed in initAllowedSearchParameters, next to query and ids, which have no
 * setter here.
 */
package com.obbefen.sdk.resource.instance;

import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.resource.ListResource;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class TMTemplateList extends ListResource<TMTemplate, RestClient> {

    public TMTemplateList(RestClient client) {
        super(client);
    }

    public TMTemplateList(RestClient client, Integer limit) {
        super(client, limit);
    }

    public void setSearchedName(String name) {
        addSearchParameter("name", name);
    }

    public void setSearchedContent(String content) {
        addSearchParameter("content", content);
    }

    @Override
    public String getResourcePath() {
        return "templates";
    }

    @Override
    public Set<String> initAllowedSearchParameters() {
        return new HashSet<>(Arrays.asList("query", "name", "content", "ids"));
    }

    @Override
    public Set<String> initRequestFields() {
        return null;
    }

    @Override
    public TMTemplate makeListItem(RestClient client, Map<String, Object> properties) {
        return new TMTemplate(client, properties);
    }
}
