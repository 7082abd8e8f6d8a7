/*
 * Enumerates four entity kinds, each paired with a lowercase string returned by getValue();
 * getEntries() returns the entries list built once from values().
 */
package com.obbefen.app.core.entity;

import androidx.annotation.Keep;

@Keep
public enum EntityType {
    LIST("list"),
    NUMBER("number"),
    REPLY("reply"),
    CONTACT("contact");
    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    private final String value;

    EntityType(String value) {
        this.value = value;
    }

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return this.value;
    }
}
