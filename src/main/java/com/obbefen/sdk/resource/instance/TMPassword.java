/*
 * Changes the user's password by sending a PUT to /user/password/change, built from the
 * oldPassword and newPassword properties set through the two setters. changePassword reports
 * success as a boolean.
 */
package com.obbefen.sdk.resource.instance;

import com.obbefen.sdk.RequestMethod;
import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.resource.InstanceResource;
import com.obbefen.sdk.response.RestResponse;

import java.util.HashSet;
import java.util.Set;

public class TMPassword extends InstanceResource<RestClient> {

    public TMPassword(RestClient client) {
        super(client);
    }

    public boolean changePassword() {
        RestResponse resp = getClient().request(getResourcePath(), RequestMethod.PUT,
                buildRequestParameters(properties));
        // A missing response counts as a failure, the same as an error response.
        return resp != null && !resp.isError();
    }

    @Override
    public String getResourcePath() {
        return "/user/password/change";
    }

    @Override
    public Set<String> initRequestFields() {
        Set<String> set = new HashSet<>();
        set.add("oldPassword");
        set.add("newPassword");
        return set;
    }

    public void setNewPassword(String password) {
        setProperty("newPassword", password);
    }

    public void setOldPassword(String password) {
        setProperty("oldPassword", password);
    }
}
