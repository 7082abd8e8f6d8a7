/*
 * Renders a list of MessageInfo entries straight into a LinearLayout instead of a RecyclerView.
 * Every data change empties the layout and inflates one status_send_message_item row per entry.
 * Each row shows the entry's name and value, highlighted against the search text when one is set.
 * It also shows an icon whose background color comes from the formatted phone number, or else from
 * the entry id, and whose default picture depends on the entity type. The constructor already
 * builds the rows, so the parent layout must be usable when the adapter is created. setSearchText
 * and setMessageList only change state and show up on the next notifyDataSetChanged.
 */
package obbefen.com.textmagicmessenger.adapters.arrays;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbefen.sdk.Util;
import com.obbefen.sdk.resource.EntityType;

import java.util.ArrayList;
import java.util.List;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.common.ColorUtility;
import obbefen.com.textmagicmessenger.models.MessageInfo;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.MessageIconLoader;
import obbefen.com.textmagicmessenger.util.TextFormatter;
import obbefen.com.textmagicmessenger.views.SendStatusIcon;

public class MessageInfoAdapter {

    private LayoutInflater inflater;

    private String searchText;
    private LinearLayout parent;
    /**
     * The entries the rows are built from. The constructor and addNewItems copy entries into this
     * list, while setMessageList stores the caller's list object itself.
     */
    private List<MessageInfo> messageList;

    public MessageInfoAdapter(List<MessageInfo> messageList, LinearLayout parent) {
        // Copying here means later changes to the caller's list do not reach the rows until
        // entries are passed in again.
        this.messageList = new ArrayList<>();
        this.messageList.addAll(messageList);
        this.parent = parent;
        notifyDataSetChanged();
    }

    private void initIcon(MessageInfo contactInfo, SendStatusIcon sendStatusIcon) {
        String number = contactInfo.value;
        // Entries of type Number give the icon loader an empty name instead of contactInfo.name.
        String name =  contactInfo.getEntity() == EntityType.Number ? "" : contactInfo.name;
        String formattedNumber = "";
        int color;
        // Only a non-empty value that Util accepts as a phone number is formatted; otherwise
        // formattedNumber stays empty and the color is derived from the id instead, so the same
        // entry gets the same color on every rebuild.
        if (!TextUtils.isEmpty(number) && Util.isPhoneNumber(number)) {
            formattedNumber = Util.formatPhoneNumber(number);
            color = ColorUtility.getColorByPhoneNumber(formattedNumber);
        } else {
            color = ColorUtility.getColorByNumber(contactInfo.id);
        }
        sendStatusIcon.hideAdditionalViews();
        sendStatusIcon.getContentImageView().applyBackgroundColor(color);

        loadChatImage(contactInfo.getEntity(), contactInfo.isBulk, contactInfo.avatar, name, formattedNumber, sendStatusIcon);
    }

    private void loadChatImage(EntityType entity, boolean bulk, String avatarUrl, String name, String formattedNumber, SendStatusIcon sendStatusIcon) {
        // No initials are passed (null) when AppUtil.isContainsOnlyNumbersAndEqual holds for the
        // name and the formatted number; otherwise initials are built from the name.
        String initialsName = AppUtil.isContainsOnlyNumbersAndEqual(name, formattedNumber) ? null : AppUtil.getNameInitials(name);
        int defaultIcon = R.drawable.index_contact_ic;
        // Contact and any other entity keep the contact icon, Number gets the phone icon and List
        // gets the list icon; the loader is also told whether the entity is a Contact.
        switch (entity) {
            case Number:
                defaultIcon = R.drawable.ic_phone;
                break;
            case List:
                defaultIcon = R.drawable.index_list_ic;
                break;
        }
        new MessageIconLoader(sendStatusIcon.getContentImageView())
                .loadChatIcon(defaultIcon, bulk, entity == EntityType.Contact, avatarUrl, initialsName);
    }

    public void addNewItems(List<MessageInfo> mlist) {
        // The list is null only after setMessageList(null); otherwise its old entries are dropped,
        // so this call replaces the contents rather than appending to them.
        if (this.messageList == null) {
            this.messageList = new ArrayList<>();
        } else {
            this.messageList.clear();
        }
        this.messageList.addAll(mlist);
        notifyDataSetChanged();
        // The parent is made visible only after its rows have been rebuilt.
        parent.setVisibility(View.VISIBLE);
    }

    public View createItemView() {
        // The inflater is created from the parent on the first row and reused for every later row.
        if (inflater == null) {
            inflater = AppUtil.prepareInflater(parent);
        }
        // The row is not attached here; onBindViewHolder adds it to the parent after filling it.
        return inflater.inflate(R.layout.status_send_message_item, parent, false);
    }


    public int getItemsCount() {
        return messageList != null ? messageList.size() : 0;
    }


    public String getSearchText() {
        return searchText;
    }


    public void notifyDataSetChanged() {
        // All rows are rebuilt from scratch, so each call inflates one new view per entry.
        parent.removeAllViews();
        for (MessageInfo messageInfo : messageList) {
            onBindViewHolder(messageInfo);
        }
    }

    public void onBindViewHolder(MessageInfo messageInfo) {
        final View view = createItemView();
        SendStatusIcon sendIconView = view.findViewById(R.id.sendIconView);
        TextView titleTextView = view.findViewById(R.id.titleTextView);
        TextView contentTextView = view.findViewById(R.id.contentTextView);
        // A non-empty search text, already trimmed and lower-cased by setSearchText, switches both
        // fields to highlighted rendering.
        if (!TextUtils.isEmpty(searchText)) {
            TextFormatter.drawYellowPaintedSearchText(titleTextView, messageInfo.name, searchText);
            TextFormatter.drawYellowPaintedSearchText(contentTextView, messageInfo.value, searchText);
        } else {
            titleTextView.setText(messageInfo.name);
            contentTextView.setText(messageInfo.value);
        }
        initIcon(messageInfo, sendIconView);
        parent.addView(view);
    }


    /**
     * Stores the given list object without rebuilding rows. The previous list is emptied first,
     * and that also empties it for any other code holding the same list.
     */
    public void setMessageList(List<MessageInfo> mlist) {
        if (messageList != null) {
            messageList.clear();
        }
        messageList = mlist;
    }

    public void setSearchText(String text) {
        // Null or empty text clears the search. Other text is trimmed and lower-cased: "  Bob "
        // becomes "bob", and "   " becomes "", which binding treats as no search.
        searchText = TextUtils.isEmpty(text) ? null : text.trim().toLowerCase();
    }
}
