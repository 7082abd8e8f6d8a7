/*
 * Lists messaging statistics entries. Each call to iterator() sends a fresh GET to stats/messaging
 * with the stored parameters and wraps every map element of the response list as a TMMessaging.
 * Elements that are not maps are skipped silently. The returned iterator is over an unmodifiable
 * list, so its remove throws UnsupportedOperationException.
 */
package com.obbefen.sdk.resource.instance;

import com.obbefen.sdk.RequestMethod;
import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.exceptions.ResponseParsingException;
import com.obbefen.sdk.resource.Resource;
import com.obbefen.sdk.response.RestResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** ObbeFen API Messaging list resource class */
public class TMMessagingList<T extends Resource, C extends RestClient> extends Resource<C> {

  /**
   * Class constructor
   *
   * @param client Client object
   */
  public TMMessagingList(C client) {
    this(client, new HashMap<>());
  }

  /**
   * Class constructor
   *
   * @param client Client object
   * @param parameters Request parameters
   */
  public TMMessagingList(C client, Map<String, String> parameters) {
    super(client);
    // The caller's map is kept by reference, not copied, so changes the caller makes later affect
    // the next iterator() request.
    this.parameters = parameters;
  }


  @Override
  public String getResourcePath() {
    return "stats/messaging";
  }


  @SuppressWarnings("unchecked")
  public Iterator<TMMessaging> iterator() throws ResponseParsingException {
    List<TMMessaging> resources = new ArrayList<>();
    RestResponse response = this.getClient().request(this.getResourcePath(), RequestMethod.GET, parameters);
    List<Object> objects = response.toList();

    for (Object object : objects) {
      if (object instanceof Map) {
        TMMessaging instance = new TMMessaging(this.getClient(), (Map<String, Object>) object);
        resources.add(instance);
      }
    }
    return Collections.unmodifiableList(resources).iterator();
  }

  @Override
  public Set<String> initRequestFields() {
    return null;
  }
}
