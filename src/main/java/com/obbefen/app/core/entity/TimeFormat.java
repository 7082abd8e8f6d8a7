/*
 * Names the two clock formats, each with its text value, 12h or 24h, returned by getValue().
 * getEntries() returns the cached entries, and Companion holds a single TimeFormatMapper instance.
 */
package com.obbefen.app.core.entity;

import androidx.annotation.Keep;

import model.TimeFormatMapper;

@Keep
public enum TimeFormat {
    H12("12h"),
    H24("24h");
    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    public static final TimeFormatMapper Companion = new TimeFormatMapper();
    private final String value;

    TimeFormat(final String value) {
        this.value = value;
    }

    public static kotlin.enums.EnumEntries getEntries() {
        return TimeFormat.$ENTRIES;
    }

    public final String getValue() {
        return this.value;
    }
}
