/*
 * Backs a RecyclerView list of TMMessage items built on BaseModeSelectionAdapter, with one
 * StatusSendMessageHolder row per message. Each row shows a status icon, the date, the receiver's
 * name and the text. Binding colors the icon from the message id, loads an avatar or initials, and
 * highlights matches of the base class's searchText in the name and text. setMessages swaps the
 * contents and refreshes, while setMessageList swaps them without notifying, so its caller must
 * refresh the list.
 */
package obbefen.com.textmagicmessenger.adapters.arrays;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.obbefen.sdk.resource.instance.TMMessage;

import java.util.ArrayList;
import java.util.List;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.adapters.base.BaseModeSelectionAdapter;
import obbefen.com.textmagicmessenger.common.ColorUtility;
import obbefen.com.textmagicmessenger.holders.StatusSendMessageHolder;
import obbefen.com.textmagicmessenger.interfaces.PositionClickListener;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.DrawUtil;
import obbefen.com.textmagicmessenger.util.MessageIconLoader;
import obbefen.com.textmagicmessenger.util.TextFormatter;

public class MessagesAdapter extends BaseModeSelectionAdapter<TMMessage, StatusSendMessageHolder> {

    private LayoutInflater inflater;
    /**
     * Filled by copying in the setters, so later changes to the caller's list do not reach the
     * adapter.
     */
    private List<TMMessage> messages = new ArrayList<>();
    private PositionClickListener onItemClickListener;

    public MessagesAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    private void loadChatImage(boolean isContact, String fullUrl, String fullName, String number, StatusSendMessageHolder holder) {
        // No initials are passed when AppUtil.isContainsOnlyNumbersAndEqual holds for the name and
        // the number; the group icon is the default picture and bulk is always false here.
        String initialsName = AppUtil.isContainsOnlyNumbersAndEqual(fullName, number) ? null : AppUtil.getNameInitials(fullName);
        new MessageIconLoader(holder.sendIconView.getContentImageView())
                .loadChatIcon(R.drawable.ic_group, false, isContact, fullUrl, initialsName);
    }

    @Override
    public TMMessage getAdapterItem(int pos) {
        // Out-of-range positions return null instead of throwing; with 3 messages, pos 3 or -1
        // gives null.
        return getItemCount() > pos && pos >= 0 ? messages.get(pos) : null;
    }

    @Override
    public int getItemCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Integer getRecordIdByPosition(int position) {
        // Positions at or beyond the count reported by getAdapterCount yield -1 instead of an id.
        return getAdapterCount() > position ? messages.get(position).getId() : -1;
    }

    @Override
    public void onBindViewHolder(StatusSendMessageHolder holder, int position) {
        TMMessage message = messages.get(position);
        // A null contact id and a contact id of 0 both mean the message is not tied to a contact.
        boolean isContact = message.getContactId() != null && message.getContactId() != 0;
        int color = ColorUtility.getColorByNumber(message.getId());
        holder.sendIconView.getContentImageView().applyBackgroundColor(color);
        holder.sendIconView.setMessageStatus(message.getMessageStatus());
        holder.textViewDate.setText(AppUtil.getFormattedDate(message.getMessageTime()));
        String fullName = message.getFullName();
        // This runs before the fallback below, so the icon gets the message's own full name,
        // possibly empty, while the title may show the receiver instead.
        loadChatImage(isContact, message.getFullAvatarLink(), fullName, message.getReceiver(), holder);

        //if fullName is empty - will show receiver phone number
        if (TextUtils.isEmpty(fullName)) {
            fullName = message.getReceiver();
        }

        if (!TextUtils.isEmpty(searchText)) {
            TextFormatter.drawYellowPaintedSearchText(holder.contentTextView, message.getText(), searchText);
            TextFormatter.drawYellowPaintedSearchText(holder.titleTextView, fullName, searchText);
        } else {
            holder.contentTextView.setText(message.getText());
            holder.titleTextView.setText(fullName);
        }
        // The listener is reassigned on every bind, so a listener set later reaches every row that
        // is bound afterwards.
        holder.setItemClickListener(onItemClickListener);
        DrawUtil.paintSelectableItemBackground(holder.itemView);
    }

    @Override
    public StatusSendMessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return StatusSendMessageHolder.init(inflater, parent);
    }

    public void setMessageList(List<TMMessage> messages) {
        // No notify here; the caller must refresh the RecyclerView itself.
        this.messages.clear();
        this.messages.addAll(messages);
    }


    public void setMessages(List<TMMessage> messageList) {
        this.messages.clear();
        this.messages.addAll(messageList);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(PositionClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
