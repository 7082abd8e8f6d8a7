/*
 * Caches localized strings, colors and a text size from the application context's resources in
 * static fields, loading each one on the first call to its getter. A null string or a -1 int marks
 * a value that is not loaded yet. clearCache resets only the string fields, so the next getter
 * call reads that string from resources again. Getters marked synchronized share the class lock
 * with clearCache; the others read and write their field without it.
 */
package obbefen.com.textmagicmessenger.common;

import androidx.core.content.ContextCompat;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;

/**
 * Every member is static, so the class holds no instance state and is used only through its
 * getters.
 */
public class CachedValues {
    /**
     * Color ints use -1 as the not-loaded marker, and a getter reloads whenever its field still
     * holds -1.
     */
    private static int SELECTED_BLUE_COLOR = -1;
    private static int DEFAULT_GREY_COLOR = -1;
    private static int DEFAULT_BLACK_COLOR = -1;
    private static int DISABLED_BLUE_COLOR = -1;
    private static int DEFAULT_RED_COLOR = -1;
    private static int RED_LABEL_COLOR = -1;
    private static int SELECTED_CONTACT_COLOR = -1;
    private static int SELECTED_YELLOW_COLOR = -1;

    /**
     * Holds the pixel size from getDimensionPixelSize, and is also -1 until first loaded.
     */
    private static int MESSAGE_TEXT_SIZE = -1;

    /**
     * Each string field below is filled by exactly one getter and set back to null by clearCache.
     */
    private static String CHARACTERS = null;
    private static String GROUP_STATUS_PRIVATE = null;
    private static String GROUP_STATUS_SHARED_BY_ME = null;
    private static String GROUP_STATUS_SHARED_TO_ME = null;
    private static String YESTERDAY = null;
    private static String TEXT_MAGIC_NUMBERS = null;
    private static String SENDER_IDS = null;
    private static String YOUR_MOBILE_NUMBER = null;
    private static String SHARED_REPLY_NUMBERS = null;
    private static String PLUS_SIGN = null;
    private static String ERROR_NOT_EXISTS_PREFIX = null;
    private static String CHATS_TITLE = null;
    private static String APP_NAME = null;
    private static String SELECTED = null;
    private static String RECIPIENTS = null;
    private static String MESSAGE_LENGTH_ERROR_PREFIX = null;
    private static String ATTENTION = null;
    private static String UNICODE = null;
    private static String INVALID_CREDENTIALS = null;
    private static String SELECTED_ALL_BAR_TEXT = null;
    private static String PLEASE_WAIT = null;

    /**
     * Holding the class lock keeps the reset from interleaving with the synchronized getters; any
     * getter that runs afterwards finds null and loads its string again from the current
     * resources.
     */
    @SuppressWarnings("WeakerAccess")
    public static synchronized void clearCache() {
        CHARACTERS = null;
        GROUP_STATUS_PRIVATE = null;
        GROUP_STATUS_SHARED_BY_ME = null;
        GROUP_STATUS_SHARED_TO_ME = null;
        YESTERDAY = null;
        TEXT_MAGIC_NUMBERS = null;
        SENDER_IDS = null;
        YOUR_MOBILE_NUMBER = null;
        SHARED_REPLY_NUMBERS = null;
        PLUS_SIGN = null;
        ERROR_NOT_EXISTS_PREFIX = null;
        CHATS_TITLE = null;
        APP_NAME = null;
        SELECTED = null;
        RECIPIENTS = null;
        MESSAGE_LENGTH_ERROR_PREFIX = null;
        ATTENTION = null;
        UNICODE = null;
        INVALID_CREDENTIALS = null;
        SELECTED_ALL_BAR_TEXT = null;
        PLEASE_WAIT = null;
    }

    /**
     * Picks one of three status labels. A group that is not shared gets the private label whatever
     * its owner; a shared group gets shared-by-me when groupOwnerId equals userId and shared-to-me
     * otherwise. For example, isShared true with owner 7 and user 9 gives the shared-to-me string.
     */
    @SuppressWarnings({"SameParameterValue"})
    public static String getAvailableSharedText(boolean isShared, int groupOwnerId, int userId) {
        final String sharedText;
        if (isShared) {
            if (groupOwnerId == userId) {
                sharedText = getGroupStatusSharedByMe();
            } else {
                sharedText = getGroupStatusSharedToMe();
            }
        } else {
            sharedText = getGroupStatusPrivate();
        }
        return sharedText;
    }

    /**
     * Each lazy getter follows the same steps: if the field still holds its marker, it reads the
     * resource through App.getContext() and stores it, then returns the field. Later calls return
     * the stored value without touching resources.
     */
    public static synchronized String getAppName() {
        if (APP_NAME == null) {
            APP_NAME = App.getContext().getResources().getString(R.string.app_name);
        }
        return APP_NAME;
    }

    public static synchronized String getAttention() {
        if (ATTENTION == null) {
            ATTENTION = App.getContext().getResources().getString(R.string.attention);
        }
        return ATTENTION;
    }

    public static synchronized String getCharacters() {
        if (CHARACTERS == null) {
            CHARACTERS = App.getContext().getResources().getString(R.string.characters_chars_info);
        }
        return CHARACTERS;
    }

    public static String getChatsTitle() {
        if (CHATS_TITLE == null) {
            CHATS_TITLE = App.getContext().getResources().getString(R.string.activity_chats_title);
        }
        return CHATS_TITLE;
    }

    /**
     * ContextCompat.getColor resolves the color resource to a packed ARGB int, which is what the
     * field stores and returns.
     */
    public static int getDefaultBlackColor() {
        if (DEFAULT_BLACK_COLOR == -1) {
            DEFAULT_BLACK_COLOR = ContextCompat.getColor(App.getContext(), R.color.drawer_default_text_color);
        }
        return DEFAULT_BLACK_COLOR;
    }

    public static int getDefaultGreyColor() {
        if (DEFAULT_GREY_COLOR == -1) {
            DEFAULT_GREY_COLOR = ContextCompat.getColor(App.getContext(), R.color.default_grey_color);
        }
        return DEFAULT_GREY_COLOR;
    }

    public static int getDefaultRedColor() {
        if (DEFAULT_RED_COLOR == -1) {
            DEFAULT_RED_COLOR = ContextCompat.getColor(App.getContext(), R.color.red_color);
        }
        return DEFAULT_RED_COLOR;
    }

    public static int getDisabledBlueColor() {
        if (DISABLED_BLUE_COLOR == -1) {
            DISABLED_BLUE_COLOR = ContextCompat.getColor(App.getContext(), R.color.tabs_color);
        }
        return DISABLED_BLUE_COLOR;
    }

    /**
     * These three status getters are not synchronized, and getAvailableSharedText calls them
     * without taking a lock.
     */
    public static String getGroupStatusPrivate() {
        if (GROUP_STATUS_PRIVATE == null) {
            GROUP_STATUS_PRIVATE = App.getContext().getString(R.string.private_share);
        }
        return GROUP_STATUS_PRIVATE;
    }

    public static String getGroupStatusSharedByMe() {
        if (GROUP_STATUS_SHARED_BY_ME == null) {
            GROUP_STATUS_SHARED_BY_ME = App.getContext().getString(R.string.shared_by_me);
        }
        return GROUP_STATUS_SHARED_BY_ME;
    }

    public static String getGroupStatusSharedToMe() {
        if (GROUP_STATUS_SHARED_TO_ME == null) {
            GROUP_STATUS_SHARED_TO_ME = App.getContext().getString(R.string.shared_to_me);
        }
        return GROUP_STATUS_SHARED_TO_ME;
    }

    public static synchronized String getInvalidCredentials() {
        if (INVALID_CREDENTIALS == null) {
            INVALID_CREDENTIALS = App.getContext().getResources().getString(R.string.invalid_credentials);
        }
        return INVALID_CREDENTIALS;
    }

    public static synchronized String getMessageLengthErrorPrefix() {
        if (MESSAGE_LENGTH_ERROR_PREFIX == null) {
            MESSAGE_LENGTH_ERROR_PREFIX = App.getContext().getResources().getString(R.string.message_length_error_part);
        }
        return MESSAGE_LENGTH_ERROR_PREFIX;
    }

    /**
     * getDimensionPixelSize converts the dimension to whole pixels for the current display
     * density, so the cached value is in pixels rather than dp or sp.
     */
    public static int getMessageTextSize() {
        if (MESSAGE_TEXT_SIZE == -1) {
            MESSAGE_TEXT_SIZE = App.getContext().getResources().getDimensionPixelSize(R.dimen.message_text_size);
        }
        return MESSAGE_TEXT_SIZE;
    }

    public static String getNotExistsPrefixError() {
        if (ERROR_NOT_EXISTS_PREFIX == null) {
            ERROR_NOT_EXISTS_PREFIX = App.getContext().getResources().getString(R.string.record_doesnt_exists);
        }
        return ERROR_NOT_EXISTS_PREFIX;
    }

    public static String getPleaseWait() {
        if (PLEASE_WAIT == null) {
            PLEASE_WAIT = App.getContext().getResources().getString(R.string.please_wait);
        }
        return PLEASE_WAIT;
    }

    /**
     * No resource lookup happens here: the field gets a literal, and after clearCache the same
     * literal is stored again on the next call.
     */
    public static String getPlusSign() {
        if (PLUS_SIGN == null) {
            PLUS_SIGN = "+";
        }
        return PLUS_SIGN;
    }

    public static synchronized String getRecipients() {
        if (RECIPIENTS == null) {
            RECIPIENTS = App.getContext().getResources().getString(R.string.recipients_selected);
        }
        return RECIPIENTS;
    }

    public static int getRedLabelColor() {
        if (RED_LABEL_COLOR == -1) {
            RED_LABEL_COLOR = ContextCompat.getColor(App.getContext(), R.color.colorInactiveLabel);
        }
        return RED_LABEL_COLOR;
    }

    @SuppressWarnings("WeakerAccess")
    public static synchronized String getSelected() {
        if (SELECTED == null) {
            SELECTED = App.getContext().getResources().getString(R.string.selected);
        }
        return SELECTED;
    }

    public static String getSelectedAllBarText() {
        if (SELECTED_ALL_BAR_TEXT == null) {
            SELECTED_ALL_BAR_TEXT = App.getContext().getResources().getString(R.string.selected_all);
        }
        return SELECTED_ALL_BAR_TEXT;
    }

    /**
     * clearCache never resets the color fields, so every later call returns the color read on the
     * first call.
     */
    public static int getSelectedBlueColor() {
        if (SELECTED_BLUE_COLOR == -1) {
            SELECTED_BLUE_COLOR = ContextCompat.getColor(App.getContext(), R.color.selected_text_color);
        }
        return SELECTED_BLUE_COLOR;
    }

    public static int getSelectedContactColor() {
        if (SELECTED_CONTACT_COLOR == -1) {
            SELECTED_CONTACT_COLOR = ContextCompat.getColor(App.getContext(), R.color.selected_contact_color_bg);
        }
        return SELECTED_CONTACT_COLOR;
    }

    public static int getSelectedYellowColor() {
        if (SELECTED_YELLOW_COLOR == -1) {
            SELECTED_YELLOW_COLOR = ContextCompat.getColor(App.getContext(), R.color.select_yellow_color);
        }
        return SELECTED_YELLOW_COLOR;
    }

    public static synchronized String getSenderIds() {
        if (SENDER_IDS == null) {
            SENDER_IDS = App.getContext().getString(R.string.sender_ids);
        }
        return SENDER_IDS;
    }

    public static String getSharedReplyNumbers() {
        if (SHARED_REPLY_NUMBERS == null) {
            SHARED_REPLY_NUMBERS = App.getContext().getString(R.string.shared_reply_numbers);
        }
        return SHARED_REPLY_NUMBERS;
    }

    public static synchronized String getObbeFenNumbers() {
        if (TEXT_MAGIC_NUMBERS == null) {
            TEXT_MAGIC_NUMBERS = App.getContext().getString(R.string.text_magic_numbers);
        }
        return TEXT_MAGIC_NUMBERS;
    }

    public static synchronized String getUnicode() {
        if (UNICODE == null) {
            UNICODE = App.getContext().getResources().getString(R.string.unicode);
        }
        return UNICODE;
    }

    public static synchronized String getYESTERDAY() {
        if (YESTERDAY == null) {
            YESTERDAY = App.getContext().getResources().getString(R.string.yesterday);
        }
        return YESTERDAY;
    }

    /**
     * Context.getString here and getResources().getString in other getters return the same
     * resource string.
     */
    public static synchronized String getYourMobileNumber() {
        if (YOUR_MOBILE_NUMBER == null) {
            YOUR_MOBILE_NUMBER = App.getContext().getString(R.string.your_mobile_number);
        }
        return YOUR_MOBILE_NUMBER;
    }

}
