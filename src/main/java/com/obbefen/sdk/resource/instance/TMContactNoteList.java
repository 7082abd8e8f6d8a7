/*
 * Pages through the notes of one contact, building each item as a TMContactNote from its property
 * map. The contact id given to either constructor is fixed for the object's life and forms the
 * path, so one instance serves one contact.
 */
package com.obbefen.sdk.resource.instance;

import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.resource.ListResource;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class TMContactNoteList extends ListResource<TMContactNote, RestClient> {

    private final Integer ownerId;

    public TMContactNoteList(RestClient client, Integer ownerId) {
        super(client);
        this.ownerId = ownerId;
    }

    public TMContactNoteList(RestClient client, Integer ownerId, Integer limit) {
        super(client, limit);
        this.ownerId = ownerId;
    }

    @Override
    public String getResourcePath() {
        // For ownerId 12 this yields contacts/12/notes.
        return "contacts/" + ownerId + "/notes";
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
    public TMContactNote makeListItem(RestClient client, Map<String, Object> properties) {
        return new TMContactNote(client, properties);
    }
}
