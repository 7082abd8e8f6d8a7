/*
 * Binds received TMReply messages into StatusSendMessageHolder rows showing a title, a text
 * preview, a time and an icon. The title is the contact's full name when the reply has a positive
 * contact id, and otherwise the sender, formatted when it is a phone number. In SEARCH mode the
 * title and text are highlighted with the search text. initViews then draws the icon and the
 * selection background. In selectable modes, the row at selectedPosition gets a one-time flip
 * animation, and other rows show the selected icon or the loaded avatar or initials. Outside
 * selectable modes, every row shows the loaded icon and the long-click listener stays attached.
 */
package obbefen.com.textmagicmessenger.adapters.arrays;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.obbefen.sdk.Util;
import com.obbefen.sdk.resource.InstanceResource;
import com.obbefen.sdk.resource.instance.TMReply;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.adapters.base.ArrayItemsAdapter;
import obbefen.com.textmagicmessenger.common.ColorUtility;
import obbefen.com.textmagicmessenger.holders.StatusSendMessageHolder;
import obbefen.com.textmagicmessenger.interfaces.DisplayMode;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.DrawUtil;
import obbefen.com.textmagicmessenger.util.MessageIconLoader;
import obbefen.com.textmagicmessenger.util.TextFormatter;
import obbefen.com.textmagicmessenger.util.animators.SendImageAnimator;

public class ReceivedAdapter extends ArrayItemsAdapter<TMReply, StatusSendMessageHolder> {

    /**
     * Reused for every bind to format each message time.
     */
    private TextFormatter formatter;

    public ReceivedAdapter(Context ctx) {
        formatter = new TextFormatter();
        // The inflater is built from the given context up front, so onCreateViewHolder can use it
        // directly.
        inflater = LayoutInflater.from(ctx);
    }

    private void initViews(@NonNull StatusSendMessageHolder holder, TMReply d, String title) {
        // The holder's current position is compared with selectedPosition to find the row that has
        // just been toggled.
        int position = holder.getAdapterPosition();
        String phone, nameRecipient;
        // The title fills either the name or the phone and leaves the other empty. A phone title
        // is formatted before it is passed to the icon code.
        if (Util.isPhoneNumber(title)) {
            nameRecipient = "";
            phone = Util.formatPhoneNumber(title);
        } else {
            nameRecipient = title;
            phone = "";
        }
        boolean isSelected = isSelected(d.getId());
        // Any non-null, non-zero contact id counts as a contact here and picks the contact
        // placeholder over the phone icon. onBindViewHolder instead requires the id to be above
        // zero.
        boolean isFromContact = d.getContactId() != null && !d.getContactId().equals(0);
        String avatarLink = InstanceResource.getFullAvatarLink(d.getAvatar());
        holder.sendIconView.hideAdditionalViews();
        // The colour is derived from the reply id, so a given record keeps the same icon
        // background across binds.
        int color = ColorUtility.getColorByNumber(d.getId().intValue());

        if (AppUtil.isSelectableMode(mode)) {
            if (selectedPosition == position) {
                selectedPosition = -1;
                SendImageAnimator animator = new SendImageAnimator(holder.sendIconView);
                // Initials are left null when AppUtil.isContainsOnlyNumbersAndEqual holds for the
                // name and phone. Otherwise they come from the name.
                String initials = AppUtil.isContainsOnlyNumbersAndEqual(nameRecipient, phone) ? null : AppUtil.getNameInitials(nameRecipient);
                animator.setDrawData(TextUtils.isEmpty(avatarLink) ? null : avatarLink,
                        isFromContact ? R.drawable.index_contact_ic : R.drawable.ic_phone, initials, false);
                animator.setBgColor(color);

                animator.setListener(new SendImageAnimator.AnimListener() {
                    @Override
                    public void onFirstAnimationEnd() {
                        // Repaints the row background with the new state halfway through the flip.
                        paintSelected(holder, isSelected);
                    }
                });
                if (!isSelected) {
                    animator.startUnSelectAnimation();
                } else {
                    animator.startSelectAnimation();
                }
            } else {
                // A row that is not animating: a selected row shows the fixed selected icon, and
                // any other row loads its avatar or initials.
                holder.sendIconView.getContentImageView().applyBackgroundColor(color);
                if (!isSelected) {
                    loadChatImage(false, isFromContact, avatarLink, nameRecipient, phone, holder);
                } else {
                    holder.sendIconView.getContentImageView().setImageResource(R.drawable.selected_contact_icon);
                }
            }
        } else {
            holder.sendIconView.getContentImageView().applyBackgroundColor(color);
            loadChatImage(false, isFromContact, avatarLink, nameRecipient, phone, holder);
        }
        // Runs in every branch, so the background matches the selection state at once. Animated
        // rows are painted again when the first half of the animation ends.
        paintSelected(holder, isSelected);
    }

    private void loadChatImage(boolean isGroup, boolean isFromContact, String avatarLink, String nameRecipient,
                               String phone, @NonNull StatusSendMessageHolder holder) {
        String initials = AppUtil.isContainsOnlyNumbersAndEqual(nameRecipient, phone)
                ? null : AppUtil.getNameInitials(nameRecipient);

        MessageIconLoader iconLoader = new MessageIconLoader(holder.sendIconView.getContentImageView());
        // Callers in this class always pass false for isGroup.
        iconLoader.loadChatIcon(R.drawable.ic_group, isGroup, isFromContact, avatarLink, initials);
    }

    private void paintSelected(@NonNull StatusSendMessageHolder holder, boolean isSelected) {
        // The highlight is applied only while a selectable mode is active and the row is selected.
        // In any other case the plain background is painted.
        DrawUtil.paintSelectableBackgroundView(AppUtil.isSelectableMode(mode) && isSelected, holder.itemView);
    }

    @Override
    public Integer getRecordIdByPosition(int pos) {
        // Returns -1 for a negative position or one past the end of the list.
        return (getAdapterCount() > pos) && (pos >= 0) ?
                adapterList.get(pos).getId() : -1;
    }

    @Override
    public void onBindViewHolder(StatusSendMessageHolder holder, int position) {
        TMReply d = adapterList.get(position);
        boolean hasContact = d.getContactId() != null && (d.getContactId() > 0);
        // Example: first name "Ann" and last name null give "Ann". With both names null the title
        // is "", which differs from the sender and so skips phone formatting.
        String title = hasContact ? (Util.nullToEmpty(d.getFirstName()) + " " + Util.nullToEmpty(d.getLastName())).trim()
                : d.getSender();
        if (title.equals(d.getSender())) {
            if (Util.isPhoneNumber(title)) {
                title = Util.formatPhoneNumber(title);
            }
        }

        // A null text becomes empty, line characters are replaced, and the result passes through
        // the audio-source extraction before it is shown.
        String description = Util.getAudioSourceFromTextOrMessage(Util.replaceLineChars(AppUtil.nullToEmpty(d.getText())));
        if (mode == DisplayMode.SEARCH) {
            TextFormatter.drawYellowPaintedSearchText(holder.titleTextView, title, searchText);
            TextFormatter.drawYellowPaintedSearchText(holder.contentTextView, description, searchText);
        } else {
            holder.titleTextView.setText(title);
            holder.contentTextView.setText(description);
        }
        String time = formatter.getFormattedTime(d.getMessageTime());
        holder.textViewDate.setText(time);
        initViews(holder, d, title);
        holder.setItemClickListener(itemClickListener);
        // Long-click is turned off while a selectable mode is active, and clicks stay attached in
        // every mode.
        holder.setLongClickListener(AppUtil.isSelectableMode(mode) ? null : onLongClickListener);
    }


    @Override
    public StatusSendMessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return StatusSendMessageHolder.init(inflater, parent);
    }
}
