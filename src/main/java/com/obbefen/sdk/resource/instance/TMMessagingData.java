/*
 * Fetches account-wide messaging totals with one argument-free GET to stats/messaging/data. get()
 * replaces the whole property map with a copy of the response. The count getters then read the
 * contacts, received and sent keys directly. They return null for a key the response lacked.
 */
package com.obbefen.sdk.resource.instance;

import com.obbefen.sdk.RequestMethod;
import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.resource.InstanceResource;
import com.obbefen.sdk.response.RestResponse;

import java.util.HashMap;
import java.util.Set;

/** ObbeFen API Messaging class */
public class TMMessagingData extends InstanceResource<RestClient> {

  public TMMessagingData(RestClient client) {
    super(client);
  }

  public boolean get() {
    RestResponse response = getClient().request(getResourcePath(), RequestMethod.GET);
    properties = new HashMap<>(response.toMap());
    // The properties are overwritten before this check, so an error response still clears the
    // earlier values.
    return !response.isError();
  }

  public Integer getContactsCount() {
    return (Integer) properties.get("contacts");
  }

  public Integer getReceivedCount() {
    return (Integer) properties.get("received");
  }

  @Override
  public String getResourcePath() {
    return "stats/messaging/data";
  }

  public Integer getSentCount() {
    return (Integer) properties.get("sent");
  }

  @Override
  public Set<String> initRequestFields() {
    return null;
  }
}
