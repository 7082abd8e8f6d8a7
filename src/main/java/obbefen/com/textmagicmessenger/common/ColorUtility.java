/*
 * Maps a number, a phone number or a random draw to one of 36 fixed hex colors, with the table
 * built lazily on first use. Phone numbers that share the same last six digits get the same color.
 */
package obbefen.com.textmagicmessenger.common;

import android.graphics.Color;
import android.util.Log;

import java.util.Random;

public class ColorUtility {
    private static String[] hashColorMassive;

    private static void constructHexColorMassive() {
        hashColorMassive = new String[]{
                "#60D4EA", "#93E3BA", "#A791F8", "#EDD587", "#DBA1E3", "#EB93A9",
                "#BCDC71", "#FF826A", "#EC739C", "#EA7176", "#F9D465", "#C77BD5",
                "#F9BB60", "#EC88C0", "#6BBDFF", "#DBE483", "#8691CD", "#B4D58D",
                "#FC6978", "#94A7F8", "#79BD77", "#EA7966", "#6A737F", "#7AA2D9",
                "#59A9B3", "#85909E", "#F1876E", "#F16E98", "#E3905B", "#D29CDE",
                "#BF4B6C", "#4CE5D8", "#6ABFBB", "#EF9283", "#A7D96D", "#E281A6"
        };
    }

    @SuppressWarnings("WeakerAccess")
    public static int getColorByNumber(long number) {
        String[] hashColorMassive = getHashColorMassive();
        int listSize = hashColorMassive.length;
        // For a negative number the remainder falls in -35..35, so abs turns it into a valid index
        // 0..35. For example, 1234 % 36 = 10, and -40 % 36 = -4, which becomes 4.
        int colorNumber = Math.abs((int) (number % listSize));
        return Color.parseColor(hashColorMassive[colorNumber]);
    }

    public static int getColorByPhoneNumber(String phoneNumber) {
        String currentName = getNumericString(phoneNumber);
        // Only the last six digits count: "+1 (555) 123-4567" becomes 15551234567, then 234567,
        // and 234567 % 36 = 27 picks index 27.
        if (currentName.length() > 6) {
            currentName = currentName.substring(currentName.length() - 6);
        }

        long numericValue;
        try {
            numericValue = Long.parseLong(currentName);
        } catch (Exception e) {
            // fall back to a random number
            numericValue = new Random().nextInt();
            Log.e("ColorUtility", "Exception ", e);
        }

        return getColorByNumber(numericValue);
    }

    public static String[] getHashColorMassive() {
        if (hashColorMassive == null) {
            constructHexColorMassive();
        }
        return hashColorMassive;
    }

    private static String getNumericString(String string) {
        return Constants.ONLY_NUMBERS_PATTERN.matcher(string)
                .replaceAll("");
    }

    public static int getRandomColor() {
        Random r = new Random();
        // Values 0..99 spread over 36 colors, so indices 0 to 27 are each hit by three values and
        // 28 to 35 by two.
        int i = r.nextInt(100);
        return getColorByNumber(i);
    }
}
