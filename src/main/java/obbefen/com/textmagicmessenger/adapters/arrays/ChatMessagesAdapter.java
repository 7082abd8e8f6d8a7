/*
 * Feeds a chat thread's messages to a RecyclerView, picking one of three holder layouts by content
 * and painting each row through ChatMessagesDrawHelper. Each bind computes a day value for the
 * message and for its predecessor with one shared Calendar and decides whether to print a date
 * header. It then collects neighbor facts and the display mode into a ChatMessageDrawInfo and
 * hands that to the helper. Insertions, removals and replacements made through this adapter notify
 * the view, while updateMessageWithoutNotify changes an item silently. Binding and the day helpers
 * all reuse headerCalendar, so calls must not interleave across threads.
 */
package obbefen.com.textmagicmessenger.adapters.arrays;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.obbefen.sdk.resource.MmsInfoParser;
import com.obbefen.sdk.resource.instance.TMChatMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.adapters.base.BaseModeSelectionAdapter;
import obbefen.com.textmagicmessenger.enums.ChatMessageViewType;
import obbefen.com.textmagicmessenger.holders.message.BaseChatItemHolder;
import obbefen.com.textmagicmessenger.holders.message.ChatMessageDrawInfo;
import obbefen.com.textmagicmessenger.holders.message.ChatMessagesDrawHelper;
import obbefen.com.textmagicmessenger.holders.message.MmsChatItemHolder;
import obbefen.com.textmagicmessenger.holders.message.SimpleChatItemHolder;
import obbefen.com.textmagicmessenger.holders.message.SimpleMMSChatItemHolder;
import obbefen.com.textmagicmessenger.interfaces.DisplayMode;
import obbefen.com.textmagicmessenger.interfaces.IDownloadLinkListener;
import obbefen.com.textmagicmessenger.interfaces.PositionClickListener;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.format.DateFormatter;

public class ChatMessagesAdapter extends BaseModeSelectionAdapter<TMChatMessage, BaseChatItemHolder> {
    private IDownloadLinkListener downloadLinkListener;
    /**
     * Filled in the constructor by copying the caller's list, so later changes to that list are
     * not seen here. getAdapterList exposes this live list.
     */
    public final List<TMChatMessage> adapterList = new ArrayList<>();
    public final SimpleDateFormat simpleDateFormat = DateFormatter.get().getHoursMinutesFormat(true);
    /**
     * Scratch calendar reused by every day computation. Its time zone comes from the draw helper,
     * so day values follow that zone rather than the default one.
     */
    public final Calendar headerCalendar = Calendar.getInstance();
    private final ChatMessagesDrawHelper chatMessagesDrawHelper = new ChatMessagesDrawHelper();
    public PositionClickListener alertClickListener;
    /**
     * Both sides start at the same pixel size from chat_message_checkbox_size and are passed into
     * each ChatMessageDrawInfo.
     */
    public int checkBoxOriginWidth;
    public int checkBoxOriginHeight;

    public ChatMessagesAdapter(final List<TMChatMessage> list) {
        adapterList.clear();
        if (list != null) {
            adapterList.addAll(list);
        }
        headerCalendar.setTimeZone(chatMessagesDrawHelper.getHeaderTimeZone());
        checkBoxOriginHeight = checkBoxOriginWidth = App.getContext().getResources().getDimensionPixelSize(R.dimen.chat_message_checkbox_size);
    }

    public ChatMessagesAdapter(final List<TMChatMessage> list, final IDownloadLinkListener listener) {
        this(list);
        downloadLinkListener = listener;
    }

    @Override
    public TMChatMessage getAdapterItem(final int position) {
        // Returns null instead of throwing for negative or out-of-range positions.
        return getItemCount() > position && position >= 0 ? adapterList.get(position) : null;
    }

    @Override
    public int[] getAllIds() {
        final int size = adapterList.size();
        final int[] ids = new int[size];
        for (int i = 0; i < size; i++) {
            ids[i] = adapterList.get(i).getId();
        }
        return ids;
    }

    /**
     * Loads the message time into headerCalendar and applies AppUtil.updateCalendarToStartDay; two
     * messages with equal results share one header. Calling this overwrites headerCalendar.
     */
    public long getDateTimeForMessage(final int position) {
        final TMChatMessage item = adapterList.get(position);
        long longDateTime = item.getMessageTime().getTime();
        headerCalendar.setTimeInMillis(longDateTime);
        AppUtil.updateCalendarToStartDay(headerCalendar);
        return headerCalendar.getTimeInMillis();
    }

    @Override
    public PositionClickListener getItemClickListener() {
        return itemClickListener;
    }

    @Override
    public int getItemCount() {
        return adapterList.size();
    }

    @Override
    public int getItemViewType(final int position) {
        ChatMessageViewType mOutType;
        if (adapterList.size() > position) {
            TMChatMessage item = adapterList.get(position);
            // Text that yields any parsed MMS entries takes priority over the isMmsDefault flag.
            // An out-of-range position falls back to DefaultItem.
            if (MmsInfoParser.parser().parseMmsInfo(item.getText()).size() > 0) {
                mOutType = ChatMessageViewType.DocItem;
            } else if (item.isMmsDefault()) {
                mOutType = ChatMessageViewType.DefaultItemMMS;
            } else {
                mOutType = ChatMessageViewType.DefaultItem;
            }
        } else {
            mOutType = ChatMessageViewType.DefaultItem;
        }
        // The enum ordinal is the view type, and onCreateViewHolder maps it back by ordinal, so
        // both sides stay consistent if the enum is reordered.
        return mOutType.ordinal();
    }

    @Override
    public Integer getRecordIdByPosition(final int position) {
        if (getItemCount() > position) {
            return adapterList.get(position).getId();
        }
        return -1;
    }

    /**
     * False when there is no next message or its direction is empty; otherwise true only when its
     * direction string equals the given one.
     */
    public boolean isNextItemHasSameType(final int position, final String direction) {
        final int nextPosition = position + 1;
        if (adapterList.size() > nextPosition) {
            final String sameTypeCheckDirection = adapterList.get(nextPosition).getDirection();
            if (!TextUtils.isEmpty(sameTypeCheckDirection)) {
                return sameTypeCheckDirection.equals(direction);
            }
        }
        return false;
    }

    public boolean isPreviousItemHasSameType(final int position, final String direction) {
        if (position > 0) {
            final String sameTypeCheckDirection = adapterList.get(position - 1).getDirection();
            if (!TextUtils.isEmpty(sameTypeCheckDirection)) {
                return sameTypeCheckDirection.equals(direction);
            }
        }
        return false;
    }

    public boolean isShowedHeaderForPrevItem(final int position) {
        final int prevPosition = position - 1;
        // True when a previous message exists and its day value differs. For example, position 0
        // gives false because prevPosition is -1.
        return adapterList.size() > prevPosition && prevPosition >= 0 && getDateTimeForMessage(position) != getDateTimeForMessage(prevPosition);
    }


    @Override
    public void onBindViewHolder(final BaseChatItemHolder holder, final int position) {
        final TMChatMessage item = adapterList.get(position);
        long longDateTime = item.getMessageTime().getTime();
        headerCalendar.setTimeInMillis(longDateTime);
        AppUtil.updateCalendarToStartDay(headerCalendar);
        // Saved to a local before the previous item is loaded into the same calendar, because that
        // load and the later helper calls overwrite headerCalendar.
        long currentTime = headerCalendar.getTimeInMillis();

        // Selection only counts in SELECTION mode, so ids still in the selection set show as
        // unselected in other modes.
        boolean isSelected = mode == DisplayMode.SELECTION && isSelected(item.getId());
        boolean isNeedPrintHeader = true;

        // The first message always gets a header; later ones get one only when their day differs
        // from the previous message's.
        if (position > 0) {
            headerCalendar.setTimeInMillis(adapterList.get(position - 1).getMessageTime().getTime());
            AppUtil.updateCalendarToStartDay(headerCalendar);
            if (headerCalendar.getTimeInMillis() == currentTime) {
                isNeedPrintHeader = false;
            }
        }

        holder.setItemClickListener(itemClickListener);
        holder.setLongClickListener(onLongClickListener);
        holder.setAlertClickListener(alertClickListener);

        final String direction = item.getDirection();

        ChatMessageDrawInfo messageInfo = new ChatMessageDrawInfo(simpleDateFormat);
        messageInfo.setPrevItemHasSameType(isPreviousItemHasSameType(position, direction));
        messageInfo.setShowedHeaderForPreviousItem(isShowedHeaderForPrevItem(position));
        messageInfo.setDisplayMode(mode);
        messageInfo.setCheckBoxOriginHeight(checkBoxOriginHeight);
        messageInfo.setCheckBoxOriginWidth(checkBoxOriginWidth);
        chatMessagesDrawHelper.paintMessageItem(isNeedPrintHeader, isSelected, item, messageInfo, holder, currentTime);
    }

    @Override
    public BaseChatItemHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Created lazily from the parent, because the constructors take no Context.
        if (inflater == null) {
            inflater = AppUtil.prepareInflater(parent);
        }
        if (ChatMessageViewType.DefaultItem.ordinal() == viewType) {
            return new SimpleChatItemHolder(inflater, parent);
        } else if (ChatMessageViewType.DefaultItemMMS.ordinal() == viewType) {
            return new SimpleMMSChatItemHolder(inflater, parent);
        } else {
            //obbefen.com.textmagicmessenger.enums.ChatMessageViewType.DocItem
            MmsChatItemHolder docChatItemHolder = new MmsChatItemHolder(inflater, parent);
            docChatItemHolder.setDownloadLinkListener(downloadLinkListener);
            return docChatItemHolder;
        }
    }

    public void addMessage(final TMChatMessage message, final int position) {
        // The position must lie between 0 and the current size; the view is told of exactly one
        // inserted row.
        adapterList.add(position, message);
        notifyItemInserted(position);
    }

    public void removeMessage(final int position) {
        adapterList.remove(position);
        notifyItemRemoved(position);
    }

    public void setAlertClickListener(final PositionClickListener alertClickListener) {
        this.alertClickListener = alertClickListener;
    }

    @Override
    public void setItemClickListener(final PositionClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public boolean updateAdapterMode(final DisplayMode mode) {
        // Repaints every row only when the mode actually changes, and returns whether it did.
        if (this.mode != mode) {
            this.mode = mode;
            notifyDataSetChanged();
            return true;
        }
        return false;
    }

    public void updateMessage(final TMChatMessage message, final int position) {
        adapterList.set(position, message);
        notifyItemChanged(position);
    }

    /**
     * Copies the time, names and session id onto the existing item in place without any
     * notification, so the row shows the change only when it is next bound.
     */
    public void updateMessageWithoutNotify(final TMChatMessage receivedMessage, final int position) {
        final TMChatMessage updatedItem = adapterList.get(position);
        updatedItem.setMessageTime(receivedMessage.getMessageTime());
        updatedItem.setFirstName(receivedMessage.getFirstName());
        updatedItem.setLastName(receivedMessage.getLastName());
        updatedItem.setSessionId(receivedMessage.getSessionId());
    }

    public List<TMChatMessage> getAdapterList() {
        return adapterList;
    }

}
