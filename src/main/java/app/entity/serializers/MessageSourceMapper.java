/*
 * Turns a one-letter message source code into display text. It picks a MessageSource constant and
 * returns that constant's getSourceText value.
 */
package app.entity.serializers;

import com.obbefen.app.core.entity.MessageSource;

public final class MessageSourceMapper {
    // Maps a one-letter source code to the display text of its source
    public static String sourceTextFromCode(String code) {
        MessageSource source;
        // The null check must come before the switch, since a switch on a null String throws
        // NullPointerException; null maps to UNKNOWN.
        if (code != null) {
            // Matching is exact and case-sensitive. "E" gives the text of EMAIL, while "e", an
            // empty string or any longer string falls through to UNKNOWN.
            switch (code) {
                case "A":
                    source = MessageSource.API;
                    break;
                case "C":
                    source = MessageSource.WS_CHAT;
                    break;
                case "D":
                    source = MessageSource.ANDROID_MOBILE;
                    break;
                case "E":
                    source = MessageSource.EMAIL;
                    break;
                case "I":
                    source = MessageSource.IOS_MOBILE;
                    break;
                case "K":
                    source = MessageSource.DESKTOP;
                    break;
                case "M":
                    source = MessageSource.MAGICMESSAGE;
                    break;
                case "O":
                    source = MessageSource.TM_ONLINE;
                    break;
                case "P":
                    source = MessageSource.TM_MOBILE;
                    break;
                case "R":
                    source = MessageSource.AUTOMATION;
                    break;
                case "T":
                    source = MessageSource.TM_MESSENGER;
                    break;
                case "W":
                    source = MessageSource.TM_WIDGET;
                    break;
                case "X":
                    source = MessageSource.TM_TEXT_ME;
                    break;
                case "Y":
                    source = MessageSource.SURVEY;
                    break;
                case "Z":
                    // "Z" bypasses the enum and returns the literal text Reserved directly.
                    return "Reserved";
                default:
                    source = MessageSource.UNKNOWN;
                    break;
            }
        } else {
            source = MessageSource.UNKNOWN;
        }
        // source is never null here, since every path that reaches this line assigns one of the
        // constants.
        return source.getSourceText();
    }
}
