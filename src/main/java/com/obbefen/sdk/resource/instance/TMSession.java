/*
 * Wraps one sending session from the "sessions" path with read accessors over its properties.
 * delete works in two modes. With no id list set, it uses the inherited delete. After setIDs, it
 * posts the ids, joined into one string, to "sessions/delete" and reads the status from that
 * response.
 */
package com.obbefen.sdk.resource.instance;

import com.obbefen.sdk.RequestMethod;
import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.Util;
import com.obbefen.sdk.resource.InstanceResource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A sending session (one send to many numbers): {"id", "startTime", "text", "source",
 * "referenceId", "price", "numbersCount"}. With ids set, delete removes all of them.
 */
public class TMSession extends InstanceResource<RestClient> {

    /**
     * Null until setIDs is called; once set, delete uses this list and not the session's own "id".
     */
    private List<Integer> ids;

    public TMSession(RestClient client) {
        super(client);
    }

    public TMSession(RestClient client, Map<String, Object> properties) {
        super(client, properties);
    }

    public Integer getId() {
        return intProperty("id");
    }

    public void setId(Integer id) {
        setProperty("id", id);
    }

    public String getText() {
        return stringProperty("text");
    }

    public String getSource() {
        return stringProperty("source");
    }

    public Double getPrice() {
        return doubleProperty("price");
    }

    public java.util.Date getStartTime() {
        return getDate("startTime");
    }

    public int getNumbersCount() {
        // Falls back to 0 when the count is missing, which lets the getter return a primitive int.
        return intProperty("numbersCount", 0);
    }

    public void setIDs(List<Integer> ids) {
        // The list is held, not copied, so changes the caller makes to it before delete are what
        // gets sent.
        this.ids = ids;
    }

    @Override
    public boolean delete() {
        if (ids == null) {
            return super.delete();
        }
        Map<String, String> params = new HashMap<>();
        params.put("ids", Util.convertIntegerListToString(ids));
        return readStatus(getClient().request(getResourcePath() + "/delete", RequestMethod.POST, params));
    }

    @Override
    public String getResourcePath() {
        return "sessions";
    }

    @Override
    public Set<String> initRequestFields() {
        return null;
    }
}
