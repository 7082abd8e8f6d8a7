/*
 * Maps each chat notification choice to a string resource for its title, and turns the whole set
 * into display strings.
 */
package obbefen.com.textmagicmessenger.enums;

import android.content.Context;
import android.content.res.Resources;

import obbefen.com.textmagicmessenger.R;

/**
 * UI representation of notification types
 */
public enum ChatNotifications {
    ENABLE(R.string.enable),
    MUTE_1_HOUR(R.string.mute_for_1_hour),
    MUTE_8_HOURS(R.string.mute_for_8_hours),
    MUTE_2_DAYS(R.string.mute_for_2_days),
    DISABLE(R.string.disable);

    private final int titleResId;

    ChatNotifications(int titleResId) {
        this.titleResId = titleResId;
    }

    public final int getTitleResId() {
        return titleResId;
    }

    /**
     * Builds the titles in declaration order, so index i of the returned array matches
     * values()[i]. For example, a picker's chosen index 2 maps back to MUTE_8_HOURS. Each string
     * is resolved through the given context's resources.
     */
    public static String[] getChatNotificationTitles(Context context) {
        ChatNotifications[] titles = ChatNotifications.values();
        String[] array = new String[titles.length];
        Resources resources = context.getResources();
        for (int i = 0; i < array.length; i++) {
            array[i] = resources.getString(titles[i].getTitleResId());
        }
        return array;
    }
}
