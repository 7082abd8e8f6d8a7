/*
 * Shows paginated chat-message search results with day headers, selection checkboxes and the query
 * passed on to each row. Each bind derives a day value for the message and its predecessor through
 * one shared Calendar, and draws a date header via ChatMessageAdaptersHelper when the day changes.
 * It then fills a MessageInfo with neighbor direction, display mode, checkbox size and query, and
 * paints the row. The adapter starts in SEARCH mode, and items come from the paginated base
 * through getAdapterItem and setItemsList.
 */
package obbefen.com.textmagicmessenger.adapters.arrays;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.obbefen.sdk.resource.instance.TMChatMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.adapters.base.PaginationSelectionArrayAdapter;
import obbefen.com.textmagicmessenger.adapters.helpers.ChatMessageAdaptersHelper;
import obbefen.com.textmagicmessenger.holders.ItemHolder;
import obbefen.com.textmagicmessenger.interfaces.DisplayMode;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.format.DateFormatter;

/**
 * Custom adapter which used for search.
 */
public class ChatMessagesSearchAdapter extends PaginationSelectionArrayAdapter<TMChatMessage, ItemHolder> {

    /**
     * Scratch calendar shared by every day computation. Binding and the helpers overwrite it, so
     * their calls must not interleave.
     */
    private final Calendar headerCalendar = Calendar.getInstance();
    private final SimpleDateFormat simpleDateFormat = DateFormatter.get().getHoursMinutesFormat(false);
    /**
     * Formats the day headers, while simpleDateFormat formats message times as hours and minutes.
     */
    private final SimpleDateFormat headerDateFormat = DateFormatter.get().getDateMonthYearFormat(false);
    /**
     * Query text handed to each row's MessageInfo; it stays null until setSelectText is called.
     */
    private String selectText;
    private final int checkBoxOriginHeight;
    private final int checkBoxOriginWidth;

    public ChatMessagesSearchAdapter(final Context context) {
        super(new ArrayList<>(), context);
        // Both sides take the same pixel size from chat_message_checkbox_size.
        checkBoxOriginWidth = checkBoxOriginHeight = context.getResources().getDimensionPixelSize(R.dimen.chat_message_checkbox_size);
        mode = DisplayMode.SEARCH;
    }

    /**
     * Loads the message time into headerCalendar and applies AppUtil.updateCalendarToStartDay;
     * equal results mean the same header group.
     */
    private long getDateTimeForMessage(final int position) {
        final TMChatMessage item = getAdapterItem(position);
        long longDateTime = item.getMessageTime().getTime();
        headerCalendar.setTimeInMillis(longDateTime);
        AppUtil.updateCalendarToStartDay(headerCalendar);
        return headerCalendar.getTimeInMillis();
    }

    private boolean isNextItemHasSameType(final int position, final String direction) {
        final int nextPosition = position + 1;
        if (getItemCount() > nextPosition) {
            final String sameTypeCheckDirection = getAdapterItem(nextPosition).getDirection();
            if (!TextUtils.isEmpty(sameTypeCheckDirection)) {
                return sameTypeCheckDirection.equals(direction);
            }
        }
        return false;
    }

    private boolean isPreviousItemHasSameType(final int position, final String direction) {
        if (position > 0) {
            final String sameTypeCheckDirection = getAdapterItem(position - 1).getDirection();
            if (!TextUtils.isEmpty(sameTypeCheckDirection)) {
                return sameTypeCheckDirection.equals(direction);
            }
        }
        return false;
    }

    private boolean isShowedHeaderForPrevItem(final int position) {
        final int prevPosition = position - 1;
        // True only when a previous item exists and its day value differs. For example, position 0
        // gives false.
        return getItemCount() > prevPosition && prevPosition >= 0 && getDateTimeForMessage(position) != getDateTimeForMessage(prevPosition);
    }

    @Override
    public Integer getRecordIdByPosition(final int position) {
        // Gives -1 for positions at or past the item count.
        if (getItemCount() > position) {
            return getAdapterItem(position).getId();
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, final int position) {
        final TMChatMessage item = getAdapterItem(position);
        long longDateTime = item.getMessageTime().getTime();
        headerCalendar.setTimeInMillis(longDateTime);
        AppUtil.updateCalendarToStartDay(headerCalendar);
        // Kept in a local because loading the previous message below reuses headerCalendar.
        long currentTime = headerCalendar.getTimeInMillis();

        // Unlike the chat adapter, selection state counts here in every mode.
        boolean isSelected = isSelected(item.getId());
        boolean isNeedPrintHeader = true;

        // Header text is drawn for the first result and whenever the day changes; otherwise the
        // visibility update below hides the section.
        if (position > 0) {
            headerCalendar.setTimeInMillis(getAdapterItem(position - 1).getMessageTime().getTime());
            AppUtil.updateCalendarToStartDay(headerCalendar);
            if (headerCalendar.getTimeInMillis() == currentTime) {
                isNeedPrintHeader = false;
            } else {
                ChatMessageAdaptersHelper.drawHeaderSection(headerDateFormat, holder, currentTime);
            }
        } else {
            ChatMessageAdaptersHelper.drawHeaderSection(headerDateFormat, holder, currentTime);
        }
        //show / hide header section
        holder.updateHeaderSectionVisibility(isNeedPrintHeader);

        final String direction = item.getDirection();

        ChatMessageAdaptersHelper.MessageInfo messageInfo = new ChatMessageAdaptersHelper.MessageInfo(simpleDateFormat);
        messageInfo.setPrevItemHasSameType(isPreviousItemHasSameType(position, direction));
        boolean nextItemSameType = isShowedHeaderForPrevItem(position);
        messageInfo.setShowedHeaderForPreviousItem(nextItemSameType);
        messageInfo.setDisplayMode(mode);
        messageInfo.setCheckBoxOriginHeight(checkBoxOriginHeight);
        messageInfo.setCheckBoxOriginWidth(checkBoxOriginWidth);
        messageInfo.setSearchText(selectText);

        // A new helper is built on each bind to paint this holder with this item.
        ChatMessageAdaptersHelper helper = new ChatMessageAdaptersHelper(holder, item, messageInfo);
        helper.paintMessageItem(isNeedPrintHeader, isSelected);
        //set listeners
        holder.setItemClickListener(itemClickListener);
        holder.setLongClickListener(onLongClickListener);
        holder.setAlertClickListener(iconClickListener);
    }

    @Override
    public ItemHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return ItemHolder.initHolder(inflater, parent);
    }

    public void setDisplayMode(final DisplayMode displayMode) {
        // Changes only the field and notifies nothing, so rows reflect the new mode when next
        // bound.
        mode = displayMode;
    }

    public void setMessagesList(final List<TMChatMessage> messagesList) {
        // Delegates to the paginated base's setItemsList.
        setItemsList(messagesList);
    }

    public void setSelectText(final String selectText) {
        this.selectText = selectText;
    }

}
