/*
 * Loads the numbers the account may send from with a GET on "sources", optionally narrowed to one
 * country. The response is kept in the properties through applyResponse. The four getters read the
 * "dedicated", "senderIds", "user" and "shared" lists through one helper that copies each entry as
 * a string. setCountryFilter takes effect only on the next get call.
 */
package com.obbefen.sdk.resource.instance;

import com.obbefen.sdk.RequestMethod;
import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.resource.InstanceResource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The numbers the account can send from: {"dedicated", "senderIds", "user", "shared"}, each a
 * list of numbers.
 */
public class TMSourceList extends InstanceResource<RestClient> {

    /**
     * Null means no country parameter is sent.
     */
    private String countryFilter;

    public TMSourceList(RestClient client) {
        super(client);
    }

    public void setCountryFilter(String country) {
        this.countryFilter = country;
    }

    /**
     * Loads the sources (GET sources), for the filter country when one is set.
     */
    public boolean get() {
        Map<String, String> params = new HashMap<>();
        // An empty string is still sent as the country; only null leaves the parameter out.
        if (countryFilter != null) {
            params.put("country", countryFilter);
        }
        return applyResponse(getClient().request(getResourcePath(), RequestMethod.GET, params));
    }

    public List<String> getDedicatedNumbers() {
        return stringList("dedicated");
    }

    public List<String> getSenderIds() {
        return stringList("senderIds");
    }

    public List<String> getUserPhones() {
        return stringList("user");
    }

    public List<String> getSharedNumbers() {
        return stringList("shared");
    }

    private List<String> stringList(String name) {
        List<String> result = new ArrayList<>();
        Object value = getProperty(name);
        // A missing key or a non-list value gives an empty list; the result is always a new list,
        // so a caller's changes do not reach the properties.
        if (value instanceof List) {
            for (Object item : (List<?>) value) {
                result.add(String.valueOf(item));
            }
        }
        return result;
    }

    @Override
    public String getResourcePath() {
        return "sources";
    }

    @Override
    public Set<String> initRequestFields() {
        return null;
    }
}
