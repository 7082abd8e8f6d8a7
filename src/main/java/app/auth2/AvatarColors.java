/*
 * Maps an identifier string to a stable pair of colours. digitsOrEmpty keeps only its digits,
 * pickByHash turns them into an index, and a string with no usable digits falls back to entry 0.
 * Both palettes have nine entries and the same digits pick the same index in each, so an accent
 * and its tint always belong together. All colours, including the fixed text and background ones,
 * are parsed once in the static block.
 */
package app.auth2;

import android.graphics.Color;

import java.util.regex.Pattern;
import kotlin.jvm.internal.Intrinsics;

public final class AvatarColors {
    public static final String[] accentPalette;
    public static final int backgroundColor;
    public static final int textColor;
    public static final String[] tintPalette;

    static {
        int parseColor = Color.parseColor("#8392A5");
        textColor = parseColor;
        int parseColor2 = Color.parseColor("#E8ECF2");
        backgroundColor = parseColor2;
        String[] accentPalette2 = new String[]{"#0076D6", "#E39E3B", "#79B057", "#D57070", "#69AAAC", "#816CA8", "#B26684", "#B88172", "#768394"};
        accentPalette = accentPalette2;
        String[] tintPalette2 = new String[]{"#DBEFFF", "#FCEEDA", "#E5F3E2", "#FCE3E3", "#E3F2F2", "#E9E4F1", "#EEE2E7", "#F4E9E7", "#E8ECF2"};
        tintPalette = tintPalette2;
    }

    public static int accentColorFor(String string) {
        Intrinsics.checkNotNullParameter(string, "string");
        String digitsString = digitsOrEmpty(string);
        // Example: "list 42" keeps "42", and pickByHash gives 52 - 50 = 2, so accent entry 2 is
        // parsed.
        String elementAny = digitsString.length() == 0 ? accentPalette[0] : (String) pickByHash(digitsString, accentPalette);
        return Color.parseColor((String) elementAny);
    }

    public static int tintColorFor(String string) {
        Intrinsics.checkNotNullParameter(string, "string");
        String digitsString = digitsOrEmpty(string);
        String elementAny = digitsString.length() == 0 ? tintPalette[0] : (String) pickByHash(digitsString, tintPalette);
        return Color.parseColor(elementAny);
    }

    // Alternately adds and subtracts the characters and uses the result to pick an entry.
    public static Object pickByHash(String str, Object[] objectArray) {
        char[] charString = str.toCharArray();
        Intrinsics.checkNotNullExpressionValue(charString, "toCharArray(...)");
        int sum = 0;
        int index = 0;
        for (char value : charString) {
            int nextIndex = index + 1;
            if (index % 2 == 0) {
                sum += value;
            } else {
                sum -= value;
            }

            index = nextIndex;
        }
        // Math.abs keeps the index in range when the sum is negative: "29" gives 50 - 57 = -7, so
        // entry 7.
        return objectArray[Math.abs(sum) % objectArray.length];
    }

    public static String digitsOrEmpty(String str) {
        Pattern pattern = Pattern.compile("\\D");
        String replaced = pattern.matcher(str).replaceAll("");
        Intrinsics.checkNotNullExpressionValue(replaced, "replaceAll(...)");
        Long number = kotlin.text.StringsKt.toLongOrNull(replaced);
        // Digits that parse to zero, such as "000", or are too long for a long, give the empty
        // string, which callers map to entry 0.
        if (number != null && number >= 1L) {
            return replaced;
        } else {

            return "";
        }
    }
}
