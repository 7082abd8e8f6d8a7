/*
 * Key and value strings, fixed at construction; the uploader sends each pair as one request
 * header.
 */
package com.obbefen.sdk;

public class ParamPair {
    public final String key;
    public final String value;

    public ParamPair(final String key, final String value) {
        this.key = key;
        this.value = value;
    }
}
