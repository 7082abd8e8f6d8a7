package com.obbefen.sdk.resource.instance;

import com.obbefen.sdk.Parser;
import com.obbefen.sdk.RequestMethod;
import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.response.RestResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonSyntaxException;

public class TMNewChatRecipientsList {
    private RestClient restClient;

    public TMNewChatRecipientsList(RestClient restClient) {
        this.restClient = restClient;
    }

    public RestClient getRestClient() {
        return restClient;
    }

    public void setRestClient(RestClient restClient) {
        this.restClient = restClient;
    }

    public String getResourcePath() {
        return "/contacts/autocomplete";
    }

    /**
     * Asks for at most 20 matches. The query is sent unchanged.
     */
    public RestResponse searchRecipients(String query) {
        Map<String, String> params = new HashMap<>();
        params.put("query", query);
        params.put("limit", String.valueOf(20));
        return this.restClient.request(getResourcePath(), RequestMethod.GET, params);
    }

    /**
     * Never returns null. A missing JSON body, a null parse result or a JsonSyntaxException from parsing all give
     * an empty mutable ArrayList. A parsed result is a fixed-size Arrays.asList view, so add and
     * remove throw UnsupportedOperationException.
     */
    public List<TMNewChatRecipient> searchRecipientsAndParse(String query) {
        RestResponse restResponse = searchRecipients(query);
        try {
            if (restResponse.getJsonResponse() != null) {
                TMNewChatRecipient response[] = Parser.fromJson(restResponse.getJsonResponse(), TMNewChatRecipient[].class);
                if (response != null) {
                    return Arrays.asList(response);
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }
}
