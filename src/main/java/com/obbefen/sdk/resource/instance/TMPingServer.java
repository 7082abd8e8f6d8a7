/*
 * Checks that the server answers with a GET to /ping. pingServer returns the raw response.
 * pingServerWithParseResponse throws a RestException built from an error response. Otherwise it
 * parses the body into a PingResponse stamped with the HTTP status, and it returns a default
 * PingResponse when no response arrives.
 */
package com.obbefen.sdk.resource.instance;

import com.obbefen.sdk.RequestMethod;
import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.exceptions.ResponseParsingException;
import com.obbefen.sdk.exceptions.RestException;
import com.obbefen.sdk.resource.Resource;
import com.obbefen.sdk.response.PingResponse;
import com.obbefen.sdk.response.RestResponse;

import java.util.Set;

public class TMPingServer extends Resource<RestClient> {

    public TMPingServer(RestClient client) {
        super(client);
    }

    @Override
    public String getResourcePath() {
        return "/ping";
    }

    @Override
    public Set<String> initRequestFields() {
        // Ping sends no body, so no request fields are declared.
        return null;
    }

    @SuppressWarnings("unused") // API support
    public RestResponse pingServer() {
        return getClient().request(getResourcePath(), RequestMethod.GET);
    }

    @SuppressWarnings("unused") // API support
    public PingResponse pingServerWithParseResponse() throws ResponseParsingException, RestException {
        PingResponse response;
        RestResponse resp = getClient().request(getResourcePath(), RequestMethod.GET);
        // When the client returns no response, a default-constructed PingResponse is returned
        // instead of an exception, with no status code set.
        if (resp != null) {
            if (resp.isError()) {
                throw RestException.parseResponse(resp);
            } else {
                response = (PingResponse) resp.getResponseData(PingResponse.class);
                // Parsing may yield null; the method then returns null without setting a status.
                if (response != null)
                    response.setStatusCode(resp.getHttpStatus());
            }
        } else {
            response = new PingResponse();
        }
        return response;
    }

}
