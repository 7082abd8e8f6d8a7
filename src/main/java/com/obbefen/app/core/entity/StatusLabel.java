/*
 * Enumerates seven status labels, each with a capitalised display text returned by getLabel();
 * getEntries() returns the entries list built once from values().
 */
package com.obbefen.app.core.entity;

import androidx.annotation.Keep;

@Keep
public enum StatusLabel {
    SENT("Sent"),
    PENDING("Pending"),
    DELIVERED("Delivered"),
    SCHEDULED("Scheduled"),
    FAILED("Failed"),
    REJECTED("Rejected"),
    RECEIVED("Received");
    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    private final String label;

    StatusLabel(String label) {
        this.label = label;
    }

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final String getLabel() {
        return this.label;
    }
}
