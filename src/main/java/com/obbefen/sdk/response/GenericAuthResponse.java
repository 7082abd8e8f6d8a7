/*
 * Adds an error message to the status code and leaves validity to each subclass.
 */
package com.obbefen.sdk.response;

public abstract class GenericAuthResponse extends BaseParsedResponse {
    public String errorMessage;

    public String getErrorMessage() {
        return this.errorMessage;
    }

    public abstract boolean isValid();
}
