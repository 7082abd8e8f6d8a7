/*
 * Keeps a contact note's properties and saves or deletes it through paths under its contact, while
 * get and getInstancePath address it under "notes". A new note is POSTed with its contact id in
 * the path, and an existing one is PUT to its instance path. Either way it is reloaded afterwards
 * by the id the reply gives.
 */
package com.obbefen.sdk.resource.instance;

import com.obbefen.sdk.RequestMethod;
import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.Util;
import com.obbefen.sdk.resource.InstanceResource;
import com.obbefen.sdk.response.RestResponse;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A note on a contact: {"id", "note", "user", "contactId", "createdAt"}. A new note is posted to
 * contacts/{contactId}/notes; an existing one lives at notes/{id}.
 */
public class TMContactNote extends InstanceResource<RestClient> {

    public TMContactNote(RestClient client) {
        super(client);
    }

    public TMContactNote(RestClient client, Map<String, Object> properties) {
        super(client, properties);
    }

    public Integer getId() {
        return intProperty("id");
    }

    public void setId(Integer id) {
        setProperty("id", id);
    }

    public Integer getContactId() {
        return intProperty("contactId");
    }

    public void setContactId(Integer contactId) {
        setProperty("contactId", contactId);
    }

    public String getNoteText() {
        return stringProperty("note");
    }

    public void setNoteText(String text) {
        setProperty("note", text);
    }

    public String getCreatedAt() {
        return stringProperty("createdAt");
    }

    public TMUser getUser() {
        Map<String, Object> user = mapProperty("user");
        return user == null ? null : new TMUser(getClient(), user);
    }

    public void setUser(TMUser user) {
        setProperty("user", user == null ? null : user.properties);
    }

    @Override
    public boolean createOrUpdate() {
        Integer id = getId();
        RestResponse response;
        // Null, 0 or a negative id counts as new, so contactId must be set before saving a new
        // note.
        if (id == null || id <= 0) {
            response = getClient().request("contacts/" + getContactId() + "/notes", RequestMethod.POST, buildRequestParameters(properties));
        } else {
            response = getClient().request(getInstancePath(id), RequestMethod.PUT, buildRequestParameters(properties));
        }
        if (!readStatus(response)) {
            return false;
        }
        // Takes the reply's id, or keeps the current one when the reply has none parsable.
        Integer newId = Util.parseInteger(response.toMap().get("id"), id);
        // Reloads the note by that id. When there is still no id the result is true with no
        // reload.
        return newId == null || get(newId);
    }

    /**
     * Deletes the note (POST contacts/{contactId}/notes/delete with its id).
     */
    @Override
    public boolean delete() {
        java.util.HashMap<String, String> params = new java.util.HashMap<>();
        // A single id sent in the bulk-style "ids" parameter. The path also needs contactId, so a
        // note missing its contact id is addressed under "contacts/null".
        params.put("ids", String.valueOf(getId()));
        return readStatus(getClient().request("contacts/" + getContactId() + "/notes/delete", RequestMethod.POST, params));
    }

    @Override
    public String getResourcePath() {
        return "notes";
    }

    @Override
    public Set<String> initRequestFields() {
        // Only the text is sent from properties; the contact id goes in the path instead.
        return new HashSet<>(Arrays.asList("note"));
    }
}
