package com.obbefen.sdk.exceptions;

/**
 * A request that the client itself refuses to build, for example with incomplete basic
 * credentials.
 */
public class ClientException extends RuntimeException {

    public ClientException(String message) {
        super(message);
    }
}
