/*
 * Maps one-letter message source codes to display labels. Each constant carries its label in
 * sourceText. getSourceText switches over the code to pick a constant and falls back to UNKNOWN
 * for a null, empty or unrecognized code.
 */
package obbefen.com.textmagicmessenger.common;

import android.text.TextUtils;

@SuppressWarnings({"StringConcatenationMissingWhitespace", "HardCodedStringLiteral", "SpellCheckingInspection"})
public enum MessageSource {
    UNKNOWN("unknown"),
    EMAIL("Email to SMS"),
    MAGIC_MESSAGE("Email to SMS"),
    TM_ONLINE("Web App"),
    TM_MESSENGER("ObbeFen Messenger"),
    TM_TEXT_ME("Distribution List"),
    API("API"),
    TM_WIDGET("Widget"),
    TM_MOBILE("Mobile"),
    AUTOMATION("Automation rule"),
    IOS_MOBILE("iOS App"),
    ANDROID_MOBILE("Android App"),
    WS_CHAT("SMS Chat");

    public final String sourceText;

    MessageSource(String sourceText) {
        this.sourceText = sourceText;
    }

    // Codes match exactly and are case-sensitive: "E" gives "Email to SMS", while "e", "EE" or
    // null all give "unknown".
    public static String getSourceText(String source) {
        MessageSource messageSource = UNKNOWN;
        if (!TextUtils.isEmpty(source)) {
            switch (source) {
                case "E":
                    messageSource = EMAIL;
                    break;
                // "M" has its own constant but shares the email label, so "E" and "M" display the
                // same text.
                case "M":
                    messageSource = MAGIC_MESSAGE;
                    break;
                case "O":
                    messageSource = TM_ONLINE;
                    break;
                case "T":
                    messageSource = TM_MESSENGER;
                    break;
                case "X":
                    messageSource = TM_TEXT_ME;
                    break;
                case "A":
                    messageSource = API;
                    break;
                case "W":
                    messageSource = TM_WIDGET;
                    break;
                case "P":
                    messageSource = TM_MOBILE;
                    break;
                case "R":
                    messageSource = AUTOMATION;
                    break;
                case "I":
                    messageSource = IOS_MOBILE;
                    break;
                case "D":
                    messageSource = ANDROID_MOBILE;
                    break;
                case "C":
                    messageSource = WS_CHAT;
                    break;
            }

        }
        return messageSource.sourceText;
    }
}
