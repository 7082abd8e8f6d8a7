package com.obbefen.sdk.exceptions;

/**
 * A server reply that could not be read into the expected structure. The raw reply is kept.
 */
public class ResponseParsingException extends RuntimeException {

    private final String serverResponse;

    public ResponseParsingException(String serverResponse, Throwable cause) {
        super("Cannot parse server response", cause);
        this.serverResponse = serverResponse;
    }

    public String getServerResponse() {
        return serverResponse;
    }
}
