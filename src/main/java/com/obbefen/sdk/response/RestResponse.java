/*
 * Wraps a raw JSON body with its HTTP status, decides the error flag at construction and parses
 * the body only when asked. getResponseData parses through Parser into a caller-given class and
 * stores the result in responseData, while toList and toMap parse into generic collections without
 * storing them. Parse failures surface as ResponseParsingException carrying the raw body.
 */
package com.obbefen.sdk.response;

import android.util.Log;

import com.obbefen.sdk.Parser;
import com.obbefen.sdk.exceptions.ResponseParsingException;

import java.util.List;
import java.util.Map;

import com.google.gson.JsonParseException;

public class RestResponse<K> {
    public boolean error;
    public Integer httpStatus;
    public String jsonResponse;
    public K responseData;

    public RestResponse(String jsonResponse, Integer httpStatus) {
        this.jsonResponse = jsonResponse;
        this.httpStatus = httpStatus;
        // Matches isSuccessRequest in reverse: 200 gives false, 0 or 404 give true; httpStatus
        // must be non-null because it is unboxed here.
        this.error = httpStatus.intValue() >= 400 || httpStatus.intValue() <= 0;
    }

    public Integer getHttpStatus() {
        return this.httpStatus;
    }

    public String getJsonResponse() {
        return this.jsonResponse;
    }

    /**
     * Catching Throwable means any failure inside Parser is rewrapped; each call parses again and
     * overwrites responseData.
     */
    public K getResponseData(Class<K> clazz) throws ResponseParsingException {
        try {
            this.responseData = Parser.fromJson(this.jsonResponse, clazz);
            return this.responseData;
        } catch (Throwable e) {
            throw new ResponseParsingException(this.jsonResponse, e);
        }
    }

    public boolean isError() {
        return this.error;
    }

    /**
     * Only an exact 401 matches, and error is also true in that case.
     */
    public boolean isUnAuthorized() {
        return this.httpStatus.intValue() == 401;
    }

    public List<Object> toList() throws ResponseParsingException {
        // Only JSON parse and cast failures are logged and wrapped; any other exception passes
        // through unchanged.
        try {
            return Parser.fromJson(this.jsonResponse, List.class);
        } catch (JsonParseException | ClassCastException e) {
            Log.e("RestResponse", "Cannot parse response: " + this.jsonResponse + " to List!");
            throw new ResponseParsingException(this.jsonResponse, e);
        }
    }

    /**
     * ResponseParsingException is unchecked, so it escapes although toMap declares no throws
     * clause, so callers must still be ready for it.
     */
    public Map<String, Object> toMap() {
        try {
            return (Map) Parser.fromJson(this.jsonResponse, Parser.hashMapStringObjectType);
        } catch (JsonParseException | ClassCastException e) {
            Log.e("RestResponse", "Cannot parse response: " + this.jsonResponse + " to Map!");
            throw new ResponseParsingException(this.jsonResponse, e);
        }
    }
}
