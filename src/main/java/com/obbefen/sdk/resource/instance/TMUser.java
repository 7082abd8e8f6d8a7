/*
 * Models the signed-in account under the user path. get loads it, createOrUpdate sends the profile
 * with PUT and then reloads it, and the avatar calls upload or delete an image at user/avatar. The
 * nested currency, country and time zone are kept as raw maps in the property map, and each read
 * wraps them in a new TMCurrency, TMCountry or TMTimeZone. buildRequestParameters adds the time
 * zone's id to the fields that initRequestFields names.
 */
package com.obbefen.sdk.resource.instance;

import com.obbefen.sdk.RequestMethod;
import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.Util;
import com.obbefen.sdk.resource.InstanceResource;
import com.obbefen.sdk.response.RestResponse;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The signed-in account ("user"): {"id", "username", "firstName", "lastName", "email", "status",
 * "balance", "phone", "company", "currency", "country", "timezone", "subaccountType",
 * "emailAccepted", "phoneAccepted", "avatar", "displayTimeFormat", "disallowedRules"}. Shared
 * lists and notes carry their owner in the same shape.
 */
public class TMUser extends InstanceResource<RestClient> {

    /**
     * Produced only by getStatus(String).
     */
    public enum UserStatus {
        Active,
        Inactive
    }

    public TMUser(RestClient client) {
        super(client);
    }

    public TMUser(RestClient client, Map<String, Object> properties) {
        super(client, properties);
    }

    public TMUser(String json) {
        super(json);
    }

    /**
     * Loads the account (GET user).
     */
    public boolean get() {
        return applyResponse(getClient().request(getResourcePath(), RequestMethod.GET));
    }

    /**
     * Saves the changed profile fields (PUT user) and reads the account back.
     */
    @Override
    public boolean createOrUpdate() {
        // The whole property map is passed as additional fields; which of them become parameters
        // is decided by the base buildRequestParameters and by the override below.
        RestResponse response = getClient().request(getResourcePath(), RequestMethod.PUT, buildRequestParameters(properties));
        // readStatus gates the reload: a failed PUT returns false without calling get, and a
        // successful one returns true only when the reload also succeeds.
        return readStatus(response) && get();
    }

    public RestResponse uploadAvatar(File file) {
        return getClient().uploadImage(getResourcePath() + "/avatar", file);
    }

    public RestResponse deleteAvatar() {
        return getClient().request(getResourcePath() + "/avatar", RequestMethod.DELETE);
    }

    public Integer getId() {
        // Falls back to -1 when intProperty finds no usable id.
        return intProperty("id", -1);
    }

    public void setId(Integer id) {
        setProperty("id", id);
    }

    public String getUsername() {
        return stringProperty("username");
    }

    public void setUsername(String username) {
        setProperty("username", username);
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

    public String getFullName() {
        // Joining with one space and then trimming leaves no stray space when a name is missing:
        // "Ann" with no last name gives "Ann", and no names at all give an empty string.
        return (Util.nullToEmpty(getFirstName()) + " " + Util.nullToEmpty(getLastName())).trim();
    }

    /**
     * The full name, or the username when the account has no name.
     */
    public String getAvailableUserName() {
        String fullName = getFullName();
        // Util.isEmpty catches the empty string that getFullName gives when both names are
        // missing; a null username then becomes an empty string.
        return Util.isEmpty(fullName) ? Util.nullToEmpty(getUsername()) : fullName;
    }

    public String getEmail() {
        return stringProperty("email");
    }

    public void setEmail(String email) {
        setProperty("email", email);
    }

    public String getStatus() {
        return stringProperty("status");
    }

    public void setStatus(String status) {
        setProperty("status", status);
    }

    /**
     * "A" is an active account; any other code is not.
     */
    public UserStatus getStatus(String status) {
        // Works on its argument alone, not on the status property; equals is case-sensitive, so
        // null or "a" gives Inactive.
        return "A".equals(status) ? UserStatus.Active : UserStatus.Inactive;
    }

    public double getBalance() {
        return doubleProperty("balance");
    }

    public void setBalance(double balance) {
        setProperty("balance", balance);
    }

    public String getPhone() {
        return stringProperty("phone");
    }

    public void setPhone(String phone) {
        setProperty("phone", phone);
    }

    public String getCompany() {
        return stringProperty("company");
    }

    public void setCompany(String company) {
        setProperty("company", company);
    }

    public TMCurrency getCurrency() {
        Map<String, Object> currency = mapProperty("currency");
        return currency == null ? null : new TMCurrency(getClient(), currency);
    }

    public void setCurrency(TMCurrency currency) {
        // Stores the currency's own property map under "currency", the same shape that getCurrency
        // wraps again.
        setProperty("currency", currency == null ? null : currency.properties);
    }

    public TMCountry getCountry() {
        Map<String, Object> country = mapProperty("country");
        return country == null ? null : new TMCountry(getClient(), country);
    }

    public void setCountry(TMCountry country) {
        setProperty("country", country == null ? null : country.properties);
    }

    public TMTimeZone getTimeZone() {
        Map<String, Object> timezone = mapProperty("timezone");
        return timezone == null ? null : new TMTimeZone(getClient(), timezone);
    }

    /**
     * Also sent as the "timezone" id when the profile is saved.
     */
    public void setTimeZone(TMTimeZone timeZone) {
        setProperty("timezone", timeZone == null ? null : timeZone.properties);
    }

    public String getSubAccountType() {
        return stringProperty("subaccountType");
    }

    public void setSubAccountType(String type) {
        setProperty("subaccountType", type);
    }

    public boolean isEmailAccepted() {
        return boolProperty("emailAccepted");
    }

    public void setEmailAccepted(boolean accepted) {
        setProperty("emailAccepted", accepted);
    }

    public boolean isPhoneAccepted() {
        return boolProperty("phoneAccepted");
    }

    public void setPhoneAccepted(boolean accepted) {
        setProperty("phoneAccepted", accepted);
    }

    public String getAvatarUrl() {
        return Util.parseAvatarUrlLink(getProperty("avatar"));
    }

    public void setAvatarUrl(String url) {
        setProperty("avatar", Util.setAvatarUrl(getProperty("avatar"), url));
    }

    public String getFullAvatarLink() {
        return getFullAvatarLink(getAvatarUrl());
    }

    public boolean is24hDateFormat() {
        // Only the exact string "24h" gives true; a missing value or any other text gives false.
        return "24h".equals(stringProperty("displayTimeFormat"));
    }

    /**
     * The account features the user may not use (PermissionsList names), or null.
     */
    public String[] getDisallowedRules() {
        Object rules = getProperty("disallowedRules");
        // Only a List is converted; any other type or a missing key gives null, not an empty
        // array. Each element goes through String.valueOf, so a null element becomes "null" and a
        // number becomes its decimal text.
        if (rules instanceof List) {
            List<?> list = (List<?>) rules;
            String[] result = new String[list.size()];
            for (int i = 0; i < result.length; i++) {
                result[i] = String.valueOf(list.get(i));
            }
            return result;
        }
        return null;
    }

    @Override
    public List<com.obbefen.sdk.ParamPair> buildRequestParameters(Map<String, Object> additionalFields) {
        List<com.obbefen.sdk.ParamPair> params = super.buildRequestParameters(additionalFields);
        TMTimeZone timeZone = getTimeZone();
        // The time zone goes out as its numeric id under "timezone", and a zone without an id adds
        // nothing; for example a stored zone with id 12 adds timezone=12.
        if (timeZone != null && timeZone.getId() != null) {
            params.add(new com.obbefen.sdk.ParamPair("timezone", String.valueOf(timeZone.getId())));
        }
        return params;
    }

    @Override
    public String getResourcePath() {
        return "user";
    }

    @Override
    public Set<String> initRequestFields() {
        // These five profile fields are the only ones listed; status, balance, avatar and the
        // nested maps are not in the set.
        return new HashSet<>(Arrays.asList("firstName", "lastName", "email", "phone", "company"));
    }
}
