/*
 * Reads time zones at timezones, either as a ListResource with TMFullTimeZone items or all at once
 * through loadTimeZoneList, which issues its own GET.
 */
package com.obbefen.sdk.resource.instance;

import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.resource.ListResource;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class TMFullTimeZoneList extends ListResource<TMFullTimeZone, RestClient> {

    public TMFullTimeZoneList(RestClient client) {
        super(client);
    }

    public TMFullTimeZoneList(RestClient client, Integer limit) {
        super(client, limit);
    }

    /**
     * Every time zone the server offers.
     */
    @SuppressWarnings("unchecked")
    public java.util.List<TMFullTimeZone> loadTimeZoneList() {
        java.util.List<TMFullTimeZone> result = new java.util.ArrayList<>();
        // One GET on the bare path, with none of the list's search parameters or limit, read as a
        // JSON array through toList.
        java.util.List<Object> items = getClient().request(getResourcePath(), com.obbefen.sdk.RequestMethod.GET).toList();
        for (Object item : items) {
            // Only map items become time zones and any other element is skipped, so [{"id":1},
            // "x"] yields one entry.
            if (item instanceof Map) {
                result.add(new TMFullTimeZone(getClient(), (Map<String, Object>) item));
            }
        }
        return result;
    }

    @Override
    public String getResourcePath() {
        return "timezones";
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
    public TMFullTimeZone makeListItem(RestClient client, Map<String, Object> properties) {
        return new TMFullTimeZone(client, properties);
    }
}
