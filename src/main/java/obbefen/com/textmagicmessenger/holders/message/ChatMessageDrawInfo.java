/*
 * Mutable per-list drawing state handed to ChatMessagesDrawHelper for each row. It holds the date
 * format for message times, the display mode and search text, and flags describing the previous
 * row that decide top padding and bubble arrows. The helper only reads it, so the caller sets the
 * previous-row flags before painting each row. The two static paddings are the spacing values the
 * helper chooses between.
 */
package obbefen.com.textmagicmessenger.holders.message;

import java.text.SimpleDateFormat;

import obbefen.com.textmagicmessenger.interfaces.DisplayMode;
import obbefen.com.textmagicmessenger.util.AppUtil;

public class ChatMessageDrawInfo {
    /**
     * Converted from dp to pixels once, when the class is initialised: 5 dp between rows of the
     * same type, 12.3 dp otherwise.
     */
    public static final int topPaddingForSameType = AppUtil.dpToPx(5.f);
    public static final int topPaddingForDifferentType = AppUtil.dpToPx(12.3f);

    private final SimpleDateFormat messageDateFormat;
    /**
     * Starts in NORMAL mode, in which the helper applies no search highlight and no selection.
     */
    private DisplayMode displayMode = DisplayMode.NORMAL;
    private String searchText;
    private boolean isPrevItemHasSameType;
    /**
     * Both stay 0 until set; nothing in this class measures the check box.
     */
    private int checkBoxOriginHeight = 0;
    private int checkBoxOriginWidth = 0;
    private boolean isShowedHeaderForPreviousItem;

    public ChatMessageDrawInfo(SimpleDateFormat messageDateFormat) {
        this.messageDateFormat = messageDateFormat;
    }

    public static int getTopPaddingForDifferentType() {
        return topPaddingForDifferentType;
    }

    public static int getTopPaddingForSameType() {
        return topPaddingForSameType;
    }

    public int getCheckBoxOriginHeight() {
        return checkBoxOriginHeight;
    }

    public int getCheckBoxOriginWidth() {
        return checkBoxOriginWidth;
    }

    public DisplayMode getDisplayMode() {
        return displayMode;
    }

    public SimpleDateFormat getMessageDateFormat() {
        return messageDateFormat;
    }

    public String getSearchText() {
        return searchText;
    }

    public boolean isPrevItemHasSameType() {
        return isPrevItemHasSameType;
    }

    public boolean isShowedHeaderForPreviousItem() {
        return isShowedHeaderForPreviousItem;
    }

    public void setCheckBoxOriginHeight(int checkBoxOriginHeight) {
        this.checkBoxOriginHeight = checkBoxOriginHeight;
    }

    public void setCheckBoxOriginWidth(int checkBoxOriginWidth) {
        this.checkBoxOriginWidth = checkBoxOriginWidth;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
    }

    public void setPrevItemHasSameType(boolean prevItemHasSameType) {
        isPrevItemHasSameType = prevItemHasSameType;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public void setShowedHeaderForPreviousItem(boolean showedHeaderForPreviousItem) {
        isShowedHeaderForPreviousItem = showedHeaderForPreviousItem;
    }
}
