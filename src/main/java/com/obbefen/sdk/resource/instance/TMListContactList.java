/*
 * Works on the members of one contact list: it pages through them as TMContact items and adds or
 * removes members in bulk. Every path starts from lists/{ownerId}/contacts, fixed by the
 * constructor.
 */
package com.obbefen.sdk.resource.instance;

import com.obbefen.sdk.RequestMethod;
import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.Util;
import com.obbefen.sdk.response.RestResponse;
import com.obbefen.sdk.resource.ListResource;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TMListContactList extends ListResource<TMContact, RestClient> {

    private final Integer ownerId;

    public TMListContactList(RestClient client, Integer ownerId) {
        super(client);
        this.ownerId = ownerId;
    }

    public TMListContactList(RestClient client, Integer ownerId, Integer limit) {
        super(client, limit);
        this.ownerId = ownerId;
    }

    /**
     * Adds these contacts to the list (PUT lists/{id}/contacts).
     */
    public RestResponse assignContactsToList(List<Integer> contactIds) {
        HashMap<String, String> params = new HashMap<>();
        // The ids are joined by Util.convertIntegerListToString and sent as "contacts", while
        // removal in TMList sends them as "ids".
        params.put("contacts", Util.convertIntegerListToString(contactIds));
        return getClient().request(getResourcePath(), RequestMethod.PUT, params);
    }

    /**
     * Adds every contact of the account to the list.
     */
    public RestResponse setAllContactsToList() {
        HashMap<String, String> params = new HashMap<>();
        // Sends all=1 in place of an id list, by PUT to the same path as assignContactsToList.
        params.put("all", "1");
        return getClient().request(getResourcePath(), RequestMethod.PUT, params);
    }

    public RestResponse deleteAllContactsFromList() {
        HashMap<String, String> params = new HashMap<>();
        params.put("all", "1");
        // Removal uses POST on the path plus /delete, not DELETE; for ownerId 7 that is
        // lists/7/contacts/delete with all=1.
        return getClient().request(getResourcePath() + "/delete", RequestMethod.POST, params);
    }

    @Override
    public String getResourcePath() {
        return "lists/" + ownerId + "/contacts";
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
