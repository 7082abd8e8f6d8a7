/*
 * Holds a parsed response's status code and judges success from it.
 */
package com.obbefen.sdk.response;

public class BaseParsedResponse {
    public int statusCode;

    public int getStatusCode() {
        return this.statusCode;
    }

    /**
     * Success means codes 1 through 399; zero, negatives and anything from 400 up all fail.
     */
    public boolean isSuccessRequest() {
        return this.statusCode < 400 && this.statusCode > 0;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
