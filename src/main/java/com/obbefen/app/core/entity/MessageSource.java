/*
 * Lists fifteen message sources, each with the display text returned by getSourceText(), and
 * UNKNOWN is the last constant. getEntries() returns the entries list built once from values(),
 * and Companion holds one MessageSourceMapper created with the class.
 */
package com.obbefen.app.core.entity;

import androidx.annotation.Keep;

import app.entity.serializers.MessageSourceMapper;

@Keep
public enum MessageSource {
    EMAIL("Email to SMS"),
    MAGICMESSAGE("E2S"),
    TM_ONLINE("Web App"),
    TM_MESSENGER("ObbeFen Messenger"),
    TM_TEXT_ME("Distribution List"),
    API("API"),
    TM_WIDGET("Widget"),
    TM_MOBILE("Mobile"),
    IOS_MOBILE("iOS App"),
    ANDROID_MOBILE("Android App"),
    WS_CHAT("SMS Chat"),
    DESKTOP("ObbeFen Desktop"),
    AUTOMATION("Automation rules"),
    SURVEY("SMS Survey"),
    UNKNOWN("Unknown");
    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    public static final MessageSourceMapper Companion = new MessageSourceMapper();
    /**
     * Set once per constant in the constructor. Several values differ from the constant name; for
     * example, TM_TEXT_ME gives Distribution List.
     */
    private final String sourceText;

    MessageSource(final String sourceText) {
        this.sourceText = sourceText;
    }

    public static kotlin.enums.EnumEntries getEntries() {
        return MessageSource.$ENTRIES;
    }

    public final String getSourceText() {
        return this.sourceText;
    }
}
