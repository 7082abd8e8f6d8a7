/*
 * Holds one session's message counters as resource properties, read and written under the keys
 * accepted, all, delivered, failed, rejected, scheduled and sent. getStats fills them with a GET
 * to sessions/{id}/stat, sending includeDeleted=1. getStats does nothing unless the two-argument
 * constructor supplied a positive session id. getCountByStatus and updateCountByStatus route the
 * same four status values to the accepted, delivered, failed and rejected keys, so a local update
 * is visible through the matching getter until the next fetch.
 */
package com.obbefen.sdk.resource.instance;

import android.util.Log;

import com.obbefen.sdk.RequestMethod;
import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.resource.InstanceResource;
import com.obbefen.sdk.response.RestResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/** ObbeFen API Session:stats resource class */
public class TMMessageSessionStats extends InstanceResource<RestClient> {
  /**
   * Set only by the (client, sessionId) constructor. The other two constructors leave it null, so
   * getStats returns false without sending a request.
   */
  private Integer sessionId;


  /**
   * Class constructor
   *
   * @param client Client object
   */
  public TMMessageSessionStats(RestClient client) {
    super(client);
  }

  /**
   * Class constructor
   *
   * @param client Client object
   * @param sessionId session id
   */
  public TMMessageSessionStats(RestClient client, Integer sessionId) {
    super(client);
    this.sessionId = sessionId;
  }

  /**
   * Class constructor
   *
   * @param client Client object
   * @param properties Property values
   */
  public TMMessageSessionStats(RestClient client, Map<String, Object> properties) {
    super(client, properties);
  }


  public Integer getAccepted() {
    return (Integer)this.getProperty("accepted");
  }

  public Integer getAll() {
    return (Integer)this.getProperty("all");
  }

  /**
   * A status outside the four handled cases leaves the result at 0. A handled status returns the
   * stored property, which is null if that key is absent. Switching on a null status throws
   * NullPointerException.
   */
  public Integer getCountByStatus(TMBaseMessage.STATUS status) {
    Integer result = 0;
    switch (status) {
      case FAILED_STATUS:
        result = getFailed();
        break;
      case REJECTED_STATUS:
        result = getRejected();
        break;
      case DELIVERED_STATUS:
        result = getDelivered();
        break;
      case ACCEPTED_STATUS:
        result = getAccepted();
        break;
    }
    return result;
  }

  public Integer getDelivered() {
    return (Integer)this.getProperty("delivered");
  }

  public Integer getFailed() {
    return (Integer)this.getProperty("failed");
  }

  public Integer getRejected() {
    return (Integer)this.getProperty("rejected");
  }

  @Override
  public String getResourcePath() {
    // getStats appends "/{id}/stat" to this base.
    return "sessions";
  }

  public Integer getScheduled() {
    return (Integer)this.getProperty("scheduled");
  }

  public Integer getSent() {
    return (Integer)this.getProperty("sent");
  }

  public boolean getStats() {
    // A null, zero or negative id skips the request and returns false.
    if (this.sessionId != null && this.sessionId > 0) {
      // For example, sessionId 42 gives "sessions/42/stat".
      String path = getResourcePath() + "/" + this.sessionId + "/stat";
      Map<String, String> params = new HashMap<>();
      params.put("includeDeleted", "1");
      RestResponse response = this.getClient().request(path, RequestMethod.GET, params);
      // The property map is replaced even when the response is an error, so earlier counts are
      // lost. The return value is the only signal of failure.
      this.properties = new HashMap<>(response.toMap());
      return !response.isError();
    }
    return false;
  }

  @Override
  public Set<String> initRequestFields() {
    return null;
  }

  /**
   * A null status, null count or negative count logs a warning and changes nothing, while zero is
   * accepted. Statuses other than the four handled ones are ignored silently.
   */
  public final void updateCountByStatus(TMBaseMessage.STATUS status, Integer count) {
    if((status == null) || (count == null || count < 0)) {
      Log.w("TMMessageSessionStats", "invalid arguments for updateCountByStatus");
      return;
    }

    switch (status) {
      case FAILED_STATUS:
        this.setProperty("failed", count);
        break;
      case REJECTED_STATUS:
        this.setProperty("rejected", count);
        break;
      case DELIVERED_STATUS:
        this.setProperty("delivered", count);
        break;
      case ACCEPTED_STATUS:
        this.setProperty("accepted", count);
        break;
    }
  }
}
