package com.obbefen.sdk.resource;

import com.obbefen.sdk.Parser;
import com.obbefen.sdk.RequestMethod;
import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.Util;
import com.obbefen.sdk.exceptions.ResponseParsingException;
import com.obbefen.sdk.exceptions.RestException;
import com.obbefen.sdk.response.RestResponse;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * One object of the REST API (a contact, a list, a template ...), held as the property map the
 * server sends. get, createOrUpdate and delete work on "resourcePath/id".
 */
public abstract class InstanceResource<C extends RestClient> extends Resource<C> {

    public Map<String, Object> properties = new HashMap<>();

    private int code = -1;

    private String errorMessage;

    public InstanceResource(C client) {
        super(client);
    }

    public InstanceResource(C client, Map<String, Object> properties) {
        super(client);
        if (properties != null) {
            this.properties = new HashMap<>(properties);
        }
    }

    /**
     * An instance read from the JSON object the server sent (for example in a socket event).
     */
    @SuppressWarnings("unchecked")
    public InstanceResource(String json) {
        super(null);
        try {
            Map<String, Object> map = Parser.fromJson(json, Parser.hashMapStringObjectType);
            if (map != null) {
                properties = new HashMap<>(map);
            }
        } catch (Throwable e) {
            throw new ResponseParsingException(json, e);
        }
    }

    /**
     * The avatar address as the app loads it: a relative href is joined to the base url.
     */
    public static String getFullAvatarLink(String href) {
        if (Util.isEmpty(href) || href.startsWith("http://") || href.startsWith("https://")) {
            return href;
        }
        String base = Util.nullToEmpty(RestClient.getBaseUrl());
        if (base.endsWith("/") && href.startsWith("/")) {
            return base + href.substring(1);
        }
        return (base.endsWith("/") || href.startsWith("/")) ? base + href : base + "/" + href;
    }

    public static int getCode(Map<String, Object> response) {
        return response == null ? -1 : Util.parseInteger(response.get("code"), -1);
    }

    public static String getErrorMessage(Map<String, Object> response) {
        return response == null ? null : Util.parseString(response.get("message"));
    }

    public Object getProperty(String name) {
        return properties.get(name);
    }

    public void setProperty(String name, Object value) {
        properties.put(name, value);
    }

    public void removeProperty(String name) {
        properties.remove(name);
    }

    public Date getDate(String name) {
        return Util.parseDate(getProperty(name), null);
    }

    protected String stringProperty(String name) {
        return Util.parseString(getProperty(name), null);
    }

    protected Integer intProperty(String name) {
        return Util.parseInteger(getProperty(name), null);
    }

    protected int intProperty(String name, int defaultValue) {
        return Util.parseInteger(getProperty(name), defaultValue);
    }

    protected boolean boolProperty(String name) {
        Object value = getProperty(name);
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        return "1".equals(value) || Util.parseBoolean(value);
    }

    protected double doubleProperty(String name) {
        return Util.parseDouble(getProperty(name), 0d);
    }

    @SuppressWarnings("unchecked")
    protected Map<String, Object> mapProperty(String name) {
        Object value = getProperty(name);
        return value instanceof Map ? (Map<String, Object>) value : null;
    }

    /**
     * A copy of the properties that can be written to a file and read back into a new instance.
     */
    public HashMap<String, Object> getCopyData() {
        return new HashMap<>(properties);
    }

    public int getCode() {
        return code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    protected String getInstancePath(Object id) {
        return getResourcePath() + "/" + id;
    }

    /**
     * Loads the object with this id into the properties. An error reply throws RestException.
     */
    public boolean get(Integer id) {
        RestResponse response = getClient().request(getInstancePath(id), RequestMethod.GET);
        return applyResponse(response);
    }

    /**
     * Creates the object (POST) when it has no id yet, else updates it (PUT). The server answers
     * with the id, and the object is then read back.
     */
    public boolean createOrUpdate() {
        Integer id = Util.parseInteger(getProperty("id"), null);
        RestResponse response;
        if (id == null || id <= 0) {
            response = getClient().request(getResourcePath(), RequestMethod.POST, buildRequestParameters(properties));
        } else {
            response = getClient().request(getInstancePath(id), RequestMethod.PUT, buildRequestParameters(properties));
        }
        if (!readStatus(response)) {
            return false;
        }
        Integer newId = Util.parseInteger(response.toMap().get("id"), id);
        return newId == null || get(newId);
    }

    /**
     * Deletes the object (POST resourcePath/delete with its id).
     */
    public boolean delete() {
        Map<String, String> params = new HashMap<>();
        params.put("ids", Util.parseString(getProperty("id")));
        RestResponse response = getClient().request(getResourcePath() + "/delete", RequestMethod.POST, params);
        return readStatus(response);
    }

    /**
     * Replaces the properties with the reply's object; false for an error reply.
     */
    protected boolean applyResponse(RestResponse response) {
        if (!readStatus(response)) {
            return false;
        }
        Map<String, Object> map = response.toMap();
        if (map != null) {
            properties = new HashMap<>(map);
        }
        return true;
    }

    protected boolean readStatus(RestResponse response) {
        if (response == null) {
            code = -1;
            return false;
        }
        code = response.getHttpStatus();
        if (response.isError()) {
            RestException exception = RestException.parseResponse(response);
            errorMessage = exception.getErrorMessage();
            return false;
        }
        errorMessage = null;
        return true;
    }
}
