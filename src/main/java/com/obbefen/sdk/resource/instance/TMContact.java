/*
 * Keeps a contact's server properties and turns its nested maps into TMCountry, TMUser, TMList and
 * TMCustomField wrappers on each read. Setters write the wrapped objects' property maps back.
 * Saving sends the plain request fields, then adds list ids and the country id, which are not
 * among those field names. Custom field values are stored under customFieldValues[id] keys ahead
 * of the save. A new contact is POSTed and takes the returned id, while an existing one is PUT to
 * its instance path, and createOrUpdate then reloads it. Other calls block and unblock numbers,
 * import CSVs and manage the avatar, all under "contacts".
 */
package com.obbefen.sdk.resource.instance;

import com.obbefen.sdk.ParamPair;
import com.obbefen.sdk.RequestMethod;
import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.Util;
import com.obbefen.sdk.exceptions.RestException;
import com.obbefen.sdk.resource.InstanceResource;
import com.obbefen.sdk.response.RestResponse;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A contact: {"id", "firstName", "lastName", "phone", "email", "companyName", "favorited",
 * "blocked", "country", "customFields", "user", "lists", "avatar"}. Saving sends the list ids as
 * "lists" and custom field values as
 * "customFieldValues[fieldId]".
 */
public class TMContact extends InstanceResource<RestClient> {

    /**
     * Prefix of the per-field keys; for example, field 7 is stored as "customFieldValues[7]".
     */
    private static final String CUSTOM_FIELD_VALUES = "customFieldValues";

    public TMContact(RestClient client) {
        super(client);
    }

    public TMContact(RestClient client, Map<String, Object> properties) {
        super(client, properties);
    }

    /**
     * The object from its JSON (a socket event's payload).
     */
    public TMContact(String json) {
        super(json);
    }

    public Integer getId() {
        return intProperty("id");
    }

    public void setId(Integer id) {
        setProperty("id", id);
    }

    public String getFirstName() {
        return stringProperty("firstName");
    }

    public void setFirstName(String firstName) {
        setProperty("firstName", firstName);
    }

    public String getLastName() {
        return stringProperty("lastName");
    }

    public void setLastName(String lastName) {
        setProperty("lastName", lastName);
    }

    /**
     * A missing part counts as empty before the trim. For example, first "Ann" with no last name
     * gives "Ann", and both missing give "".
     */
    public String getFullName() {
        return (Util.nullToEmpty(getFirstName()) + " " + Util.nullToEmpty(getLastName())).trim();
    }

    /**
     * The number with a leading "+" when it is a plain international number.
     */
    public String getPhone() {
        return Util.formatPhoneNumber(getRawPhone());
    }

    public String getRawPhone() {
        return stringProperty("phone");
    }

    public void setPhone(String phone) {
        setProperty("phone", phone);
    }

    public String getEmail() {
        return stringProperty("email");
    }

    public void setEmail(String email) {
        setProperty("email", email);
    }

    public String getCompanyName() {
        return stringProperty("companyName");
    }

    public void setCompanyName(String companyName) {
        setProperty("companyName", companyName);
    }

    public boolean isFavorite() {
        return boolProperty("favorited");
    }

    public void setFavorited(boolean favorited) {
        setProperty("favorited", favorited);
    }

    public boolean getBlocked() {
        return boolProperty("blocked");
    }

    public void setBlocked(boolean blocked) {
        setProperty("blocked", blocked);
    }

    public TMCountry getCountry() {
        Map<String, Object> country = mapProperty("country");
        return country == null ? null : new TMCountry(getClient(), country);
    }

    public void setCountry(TMCountry country) {
        setProperty("country", country == null ? null : country.properties);
    }

    public TMUser getUser() {
        Map<String, Object> user = mapProperty("user");
        return user == null ? null : new TMUser(getClient(), user);
    }

    public void setUser(TMUser user) {
        setProperty("user", user == null ? null : user.properties);
    }

    public String getAvatarLink() {
        return Util.parseAvatarUrlLink(getProperty("avatar"));
    }

    public void setAvatarLink(String link) {
        // Null clears the avatar. Otherwise Util combines the link with the avatar value already
        // stored.
        setProperty("avatar", link == null ? null : Util.setAvatarUrl(getProperty("avatar"), link));
    }

    public String getFullAvatarLink() {
        return getFullAvatarLink(getAvatarLink());
    }

    @SuppressWarnings("unchecked")
    public List<TMList> getLists() {
        List<TMList> lists = new ArrayList<>();
        Object value = getProperty("lists");
        // A missing or non-list value gives an empty list, and entries that are not maps are
        // skipped.
        if (value instanceof List) {
            for (Object item : (List<Object>) value) {
                if (item instanceof Map) {
                    lists.add(new TMList(getClient(), (Map<String, Object>) item));
                }
            }
        }
        return lists;
    }

    public void setLists(List<TMList> lists) {
        // Null stores an empty list rather than null, so getLists afterwards returns an empty
        // list.
        List<Map<String, Object>> value = new ArrayList<>();
        if (lists != null) {
            for (TMList list : lists) {
                value.add(list.properties);
            }
        }
        setProperty("lists", value);
    }

    public List<Integer> getListsIds() {
        List<Integer> ids = new ArrayList<>();
        for (TMList list : getLists()) {
            ids.add(list.getId());
        }
        return ids;
    }

    public void setListsIds(List<Integer> ids) {
        List<TMList> lists = new ArrayList<>();
        if (ids != null) {
            for (Integer id : ids) {
                // Each entry is a TMList carrying only its id, enough for getListsIds and the
                // save's "lists" parameter.
                TMList list = new TMList(getClient());
                list.setId(id);
                lists.add(list);
            }
        }
        setLists(lists);
    }

    @SuppressWarnings("unchecked")
    public List<TMCustomField> getCustomFields() {
        List<TMCustomField> fields = new ArrayList<>();
        Object value = getProperty("customFields");
        if (value instanceof List) {
            for (Object item : (List<Object>) value) {
                if (item instanceof Map) {
                    fields.add(new TMCustomField(getClient(), (Map<String, Object>) item));
                }
            }
        }
        return fields;
    }

    /**
     * Keeps the fields on the contact and sends their values on the next save.
     */
    public void updateCustomFields(List<TMCustomField> fields) {
        List<Map<String, Object>> value = new ArrayList<>();
        if (fields != null) {
            for (TMCustomField field : fields) {
                value.add(field.properties);
                // sent as it is: Resource passes the customFieldValues[...] keys through
                setProperty(CUSTOM_FIELD_VALUES + "[" + field.getId() + "]", Util.nullToEmpty(field.getValue()));
            }
        }
        setProperty("customFields", value);
    }

    /**
     * Loads the contact with this phone number (GET contacts/phone/{phone}).
     */
    public boolean getByPhone(String phone) {
        return applyResponse(getClient().request(getResourcePath() + "/phone/" + phone, RequestMethod.GET));
    }

    /**
     * Creates or updates the contact and returns the server's reply; with ignoreLists the list ids
     * of an existing contact are not sent, so it keeps its lists. A new contact has none to keep:
     * its lists are sent, and it takes the id the server gave it.
     */
    public RestResponse createOrUpdateWithResponse(boolean ignoreLists) {
        Integer id = getId();
        // An id that is null, 0 or negative marks a contact the server has not yet created.
        boolean created = id == null || id <= 0;
        // ignoreLists only holds for an existing contact. With id 5 and ignoreLists true no
        // "lists" is sent, but with no id the lists are sent anyway.
        List<ParamPair> params = buildSaveParameters(ignoreLists && !created);
        if (created) {
            RestResponse response = getClient().request(getResourcePath(), RequestMethod.POST, params);
            if (!response.isError()) {
                // The response's "id" is read, falling back to the current id when it cannot be
                // parsed.
                setId(Util.parseInteger(response.toMap().get("id"), id));
            }
            return response;
        }
        // An update returns the server's reply as it is, without reloading the contact.
        return getClient().request(getInstancePath(id), RequestMethod.PUT, params);
    }

    @Override
    public boolean createOrUpdate() {
        // Always sends the list ids, so the contact's lists are replaced by the ones held here.
        RestResponse response = createOrUpdateWithResponse(false);
        if (!readStatus(response)) {
            return false;
        }
        // createOrUpdateWithResponse has taken a new contact's id.
        Integer newId = getId();
        // Reloads the contact by id so its properties match the server. With no id there is
        // nothing to reload and the result is true.
        return newId == null || get(newId);
    }

    private List<ParamPair> buildSaveParameters(boolean ignoreLists) {
        // Lists and country are not in initRequestFields, so they are appended here: lists as
        // joined ids, country as its id.
        List<ParamPair> params = buildRequestParameters(properties);
        if (!ignoreLists) {
            params.add(new ParamPair("lists", Util.convertIntegerListToString(getListsIds())));
        }
        TMCountry country = getCountry();
        // The country is added only when it has an id.
        if (country != null && country.getCountryId() != null) {
            params.add(new ParamPair("country", country.getCountryId()));
        }
        return params;
    }

    public boolean blockContact(String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        return readStatus(getClient().request(getResourcePath() + "/block", RequestMethod.POST, params));
    }

    /**
     * True when the number is blocked; the server answers 404 for a number that is not.
     */
    public boolean checkIsBlockedContact(String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        RestResponse response = getClient().request(getResourcePath() + "/block/phone", RequestMethod.GET, params);
        // A successful status alone is not enough; the reply must also carry an "id".
        return readStatus(response) && response.toMap().get("id") != null;
    }

    public boolean unBlockContact(String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        return readStatus(getClient().request(getResourcePath() + "/unblock", RequestMethod.POST, params));
    }

    public boolean unBlockContacts(List<Integer> ids) {
        Map<String, String> params = new HashMap<>();
        params.put("ids", Util.convertIntegerListToString(ids));
        return readStatus(getClient().request(getResourcePath() + "/unblock/bulk", RequestMethod.POST, params));
    }

    /**
     * Same bulk endpoint as unBlockContacts, but with all=1 in place of a list of ids.
     */
    public boolean unBlockAllContacts() {
        Map<String, String> params = new HashMap<>();
        params.put("all", "1");
        return readStatus(getClient().request(getResourcePath() + "/unblock/bulk", RequestMethod.POST, params));
    }

    /**
     * Uploads a CSV of contacts into the given lists; returns the id the server gives the import.
     */
    public Integer importContacts(String[] mapping, InputStream file, long[] listIds) {
        // No list name is passed here; the contacts go into the existing lists given by listIds.
        return readImport(getClient().importContacts(getResourcePath() + "/import/normalized", mapping, file, listIds, null));
    }

    /**
     * Uploads a CSV of contacts into a new list with this name.
     */
    public Integer importContacts(String[] mapping, InputStream file, String listName) {
        // An empty id array plus the name, so the import goes only into the new list.
        return readImport(getClient().importContacts(getResourcePath() + "/import/normalized", mapping, file, new long[0], listName));
    }

    private Integer readImport(RestResponse response) {
        if (response.isError()) {
            // Unlike the boolean calls here, a failed import throws instead of returning false.
            throw RestException.parseResponse(response);
        }
        // Null when the reply has no parsable "id".
        return Util.parseInteger(response.toMap().get("id"), null);
    }

    public RestResponse uploadAvatar(File file) {
        // Uses the instance path of the current id, so the contact must already exist on the
        // server.
        return getClient().uploadImage(getInstancePath(getId()) + "/avatar", file);
    }

    public RestResponse deleteAvatar() {
        return getClient().request(getInstancePath(getId()) + "/avatar", RequestMethod.DELETE);
    }

    @Override
    public String getResourcePath() {
        return "contacts";
    }

    @Override
    public Set<String> initRequestFields() {
        // Only these plain fields come from properties on save. Lists, country and custom field
        // values are added apart from them.
        return new HashSet<>(Arrays.asList("firstName", "lastName", "phone", "email", "companyName", "favorited", "blocked"));
    }
}
