/*
 * Models a contact list as a property map plus one local flag, and runs the list's own requests on
 * paths built from getInstancePath(getId()): removing members and uploading or deleting the
 * avatar. Members are read by handing the id to a TMListContactList. The avatar getters and
 * setters go through Util to read and rebuild the avatar value, so the raw property and the URL
 * are not the same thing.
 */
package com.obbefen.sdk.resource.instance;

import com.obbefen.sdk.RequestMethod;
import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.Util;
import com.obbefen.sdk.resource.InstanceResource;
import com.obbefen.sdk.response.RestResponse;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A contact list: {"id", "name", "description", "membersCount", "shared", "favorited", "service",
 * "user", "avatar"}. "editable" is kept on the client only.
 */
public class TMList extends InstanceResource<RestClient> {

    /**
     * Kept outside the property map, so neither the JSON constructor nor initRequestFields touches
     * it; it starts true for every instance.
     */
    private boolean editable = true;

    public TMList(RestClient client) {
        super(client);
    }

    public TMList(RestClient client, Map<String, Object> properties) {
        super(client, properties);
    }

    /**
     * The object from its JSON (a socket event's payload).
     */
    public TMList(String json) {
        super(json);
    }

    public Integer getId() {
        return intProperty("id");
    }

    public void setId(Integer id) {
        setProperty("id", id);
    }

    public String getName() {
        return stringProperty("name");
    }

    public void setName(String name) {
        setProperty("name", name);
    }

    public String getDescription() {
        return stringProperty("description");
    }

    public void setDescription(String description) {
        setProperty("description", description);
    }

    public Integer getMembersCount() {
        return intProperty("membersCount", 0);
    }

    public void setMembersCount(int count) {
        setProperty("membersCount", count);
    }

    public Boolean getShared() {
        return boolProperty("shared");
    }

    public void setShared(boolean shared) {
        setProperty("shared", shared);
    }

    public boolean isFavorite() {
        return boolProperty("favorited");
    }

    public void setFavorite(boolean favorite) {
        setProperty("favorited", favorite);
    }

    public boolean isServiceList() {
        return boolProperty("service");
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public TMUser getUser() {
        Map<String, Object> user = mapProperty("user");
        // A missing "user" map gives null; otherwise each call builds a new TMUser over that map.
        return user == null ? null : new TMUser(getClient(), user);
    }

    public void setUser(TMUser user) {
        // Stores the user's properties map rather than the TMUser itself, so getUser can rebuild
        // one; a null user stores null.
        setProperty("user", user == null ? null : user.properties);
    }

    public String getAvatarUrl() {
        return Util.parseAvatarUrlLink(getProperty("avatar"));
    }

    public void setAvatarUrl(String url) {
        // Util.setAvatarUrl is given the current avatar value and the new URL, and its result
        // replaces the property.
        setProperty("avatar", Util.setAvatarUrl(getProperty("avatar"), url));
    }

    public String getFullAvatarLink() {
        return getFullAvatarLink(getAvatarUrl());
    }

    public boolean isAvatarAvailable() {
        return !Util.isEmpty(getAvatarUrl());
    }

    /**
     * Saves name, description, shared and favorited (PUT lists/{id}) and reads the list back.
     */
    public boolean update() {
        return createOrUpdate();
    }

    /**
     * The members of this list, all pages.
     */
    public Iterator<TMContact> getContactsIterator() {
        // Passes 100 as the limit; each call starts a fresh iteration from a new list object.
        return new TMListContactList(getClient(), getId(), 100).iterator();
    }

    public boolean removeContactsFromList(List<Integer> contactIds) {
        Map<String, String> params = new HashMap<>();
        // Util.convertIntegerListToString joins the ids into one string, which is posted to the
        // instance path plus /contacts/delete; readStatus gives the boolean.
        params.put("ids", Util.convertIntegerListToString(contactIds));
        RestResponse response = getClient().request(getInstancePath(getId()) + "/contacts/delete", RequestMethod.POST, params);
        return readStatus(response);
    }

    public RestResponse uploadAvatar(File file) {
        // Upload and deleteAvatar share the /avatar path under the instance path; both return the
        // raw response and leave the local avatar property as it was.
        return getClient().uploadImage(getInstancePath(getId()) + "/avatar", file);
    }

    public RestResponse deleteAvatar() {
        return getClient().request(getInstancePath(getId()) + "/avatar", RequestMethod.DELETE);
    }

    @Override
    public String getResourcePath() {
        return "lists";
    }

    @Override
    public Set<String> initRequestFields() {
        // editable, user, avatar, membersCount and service are left out.
        return new HashSet<>(Arrays.asList("name", "description", "shared", "favorited"));
    }
}
