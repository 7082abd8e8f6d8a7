/*
 * Holds the chat bubble colors. Selected items use white for text, dates and links. Default colors
 * come from a mutable black constant, a color resource resolved on each call, and CachedValues'
 * selected blue.
 */
package obbefen.com.textmagicmessenger.holders.message;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.common.CachedValues;

public class MessagePaint {

    /**
     * These are public and not final, so other code can reassign them; getDefaultMessageTextColor
     * returns whatever value is current.
     */
    public static int DEFAULT_DATE_COLOR = Color.BLACK;
    public static int DEFAULT_MESSAGE_TEXT_COLOR = Color.BLACK;

    public static int getSelectedMessageTextColor() {
        return Color.WHITE;
    }

    public static int getDefaultMessageTextColor() {
        return DEFAULT_MESSAGE_TEXT_COLOR;
    }

    public static int getDefaultDateColor(Context context) {
        return ContextCompat.getColor(context, R.color.bubble_date_color);
    }

    public static int getDefaultLinkColor() {
        return CachedValues.getSelectedBlueColor();
    }

    public static int getSelectedDateColor() {
        return Color.WHITE;
    }

    public static int getSelectedLinkColor() {
        return Color.WHITE;
    }
}
