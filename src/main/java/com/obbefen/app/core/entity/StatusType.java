package com.obbefen.app.core.entity;

import androidx.annotation.Keep;

@Keep
public enum StatusType {
    INFO("info"),
    SUCCESS("success"),
    WARNING("warning");
    private static final vd.a_2 $ENTRIES = u6.i_2.G(values());
    private final String label;

    StatusType(String label) {
        this.label = label;
    }

    public static vd.a_2 getEntries() {
        return $ENTRIES;
    }

    public final String getLabel() {
        return this.label;
    }
}
