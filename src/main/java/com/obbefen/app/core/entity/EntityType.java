package com.obbefen.app.core.entity;

import androidx.annotation.Keep;

@Keep
public enum EntityType {
    LIST("list"),
    NUMBER("number"),
    REPLY("reply"),
    CONTACT("contact");
    private static final vd.a_2 $ENTRIES = u6.i_2.G(values());
    private final String value;

    EntityType(String value) {
        this.value = value;
    }

    public static vd.a_2 getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return this.value;
    }
}
