package com.obbefen.sdk;

/**
 * Sort direction of a list request, sent as the "direction" parameter.
 */
public enum OrderDirection {
    ASCENDING("asc"),
    DESCENDING("desc");

    private final String value;

    OrderDirection(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
