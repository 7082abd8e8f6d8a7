/*
 * Enumerates three status severities, each mapped to a lowercase label returned by getLabel();
 * getEntries() returns the entries list built once from values().
 */
package com.obbefen.app.core.entity;

import androidx.annotation.Keep;

@Keep
public enum StatusType {
    INFO("info"),
    SUCCESS("success"),
    WARNING("warning");
    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    private final String label;

    StatusType(String label) {
        this.label = label;
    }

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final String getLabel() {
        return this.label;
    }
}
