/*
 * Derives the avatar colour and initials for a new-chat recipient from its label and value; lists
 * are coloured by entity id.
 */
package obbefen.com.textmagicmessenger.util;

import com.obbefen.sdk.resource.EntityType;
import com.obbefen.sdk.resource.instance.TMNewChatRecipient;

import obbefen.com.textmagicmessenger.common.ColorUtility;

public class TMNewChatRecipientUtil {

    private TMNewChatRecipientUtil() {
    }

    public static int getBackgroundColor(TMNewChatRecipient chat) {
        int bgColor;
        // When AppUtil.isContainsOnlyNumbersAndEqual(label, value) holds, the colour comes from
        // the label, otherwise from the value. Lists use getEntityId instead.
        if (chat.getEntityType() != EntityType.List) {
            String numbers = AppUtil.isContainsOnlyNumbersAndEqual(chat.getLabel(), chat.getValue()) ?
                    chat.getLabel() : chat.getValue();
            bgColor = ColorUtility.getColorByPhoneNumber(numbers);
        } else {
            bgColor = ColorUtility.getColorByNumber(chat.getEntityId());
        }
        return bgColor;
    }

    public static String getInitials(TMNewChatRecipient chat) {
        if (chat.getEntityType() != EntityType.List) {
            if (AppUtil.isContainsOnlyNumbersAndEqual(chat.getLabel(), chat.getValue())) {
                // Returns null here and for lists. If that null is passed to
                // MessageIconLoader.loadChatIcon, drawImageOrInitials falls back to an icon.
                return null;
            } else {
                return AppUtil.getNameInitials(chat.getLabel());
            }
        }
        return null;
    }
}
