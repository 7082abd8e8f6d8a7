/*
 * Binds message history rows with a formatted time, a title and the message text flattened through
 * the line-character helper. The row also has a round icon carrying a delivery status badge. The
 * title comes from the full name, then the contact name, then the phone, and bulk sends show a
 * recipient count instead. In SEARCH mode both the title and the text have their matches painted
 * yellow. In selectable modes a selected row shows a tick instead of its avatar, and the row
 * matching selectedPosition animates between the two states.
 */
package obbefen.com.textmagicmessenger.adapters.arrays;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.obbefen.sdk.Util;
import com.obbefen.sdk.resource.InstanceResource;
import com.obbefen.sdk.resource.instance.TMHistoryMessage;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.adapters.base.ArrayItemsAdapter;
import obbefen.com.textmagicmessenger.common.ColorUtility;
import obbefen.com.textmagicmessenger.common.InstancesManager;
import obbefen.com.textmagicmessenger.holders.StatusSendMessageHolder;
import obbefen.com.textmagicmessenger.interfaces.DisplayMode;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.DrawUtil;
import obbefen.com.textmagicmessenger.util.MessageIconLoader;
import obbefen.com.textmagicmessenger.util.TextFormatter;
import obbefen.com.textmagicmessenger.util.animators.SendImageAnimator;
import obbefen.com.textmagicmessenger.views.SendStatusIcon;

public class HistoryMessageListAdapter extends ArrayItemsAdapter<TMHistoryMessage, StatusSendMessageHolder> {

    private TextFormatter formatter = new TextFormatter();

    public HistoryMessageListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public Integer getRecordIdByPosition(int position) {
        // Both bounds are checked, so a negative or past-the-end position yields -1.
        if (getAdapterCount() > position && position >= 0) {
            return adapterList.get(position).getId();
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(final StatusSendMessageHolder holder, int position) {
        TMHistoryMessage message = adapterList.get(position);
        holder.textViewDate.setText(formatter.getFormattedTime(message.getMessageTime()));

        String titleText;
        // Example: a bulk message shows a recipient count from getNumbersCount, while a single
        // message with no full name and no contact name falls back to the raw phone.
        if (message.isBulkMessage()) {
            titleText = InstancesManager.getCountRecipientsText(message.getNumbersCount());
        } else {
            titleText = Util.nullToEmpty(message.getFullName());
            if (TextUtils.isEmpty(titleText)) {
                titleText = Util.nullToEmpty(message.getContact());
                if (TextUtils.isEmpty(titleText)) {
                    titleText = message.getPhone();
                }
            }
        }
        // Null text becomes an empty string before the audio-source and line-character helpers run
        // on it.
        String contentText = AppUtil.nullToEmpty(message.getText());
        contentText = Util.replaceLineChars(Util.getAudioSourceFromTextOrMessage(contentText));
        if (mode == DisplayMode.SEARCH) {
            TextFormatter.drawYellowPaintedSearchText(holder.titleTextView, titleText, searchText);
            TextFormatter.drawYellowPaintedSearchText(holder.contentTextView, contentText, searchText);
        } else {
            holder.titleTextView.setText(titleText);
            holder.contentTextView.setText(contentText);
        }

        initIcon(message, holder, position);

        holder.setItemClickListener(itemClickListener);
        // Long press is switched off while a selectable mode is active.
        holder.setLongClickListener(AppUtil.isSelectableMode(mode) ? null : onLongClickListener);
    }

    @Override
    public StatusSendMessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return StatusSendMessageHolder.init(inflater, parent);
    }

    private void initIcon(TMHistoryMessage message,
                          final StatusSendMessageHolder holder, int position) {
        // Cancels the loader that a recycled view still holds in its tag before this message's
        // icon is set up.
        Object object = holder.sendIconView.getContentImageView().getTag();
        if (object instanceof MessageIconLoader) {
            MessageIconLoader loader = (MessageIconLoader) object;
            loader.setCanceled();
        }

        final boolean isSelected = isSelected(message.getId());
        final boolean isBulkMessage = message.isBulkMessage();
        // A contact id of null and a contact id of 0 both count as not linked to a contact.
        final boolean isContact = message.getContactId() != null && message.getContactId() != 0;
        final String contactNumber = message.getPhone();
        // The background color comes from the message id, so the same message gets the same color
        // on every bind.
        final int color = ColorUtility.getColorByNumber(message.getId());
        String avatar = InstanceResource.getFullAvatarLink(message.getAvatar());
        final String name = message.getFullName();
        // The status badge is set first and is hidden for selected rows in selectable modes.
        setIcon(holder, isSelected, message);

        if (AppUtil.isSelectableMode(mode)) {
            // One-shot trigger, reset to -1 so a later rebind draws the icon without animating.
            if (selectedPosition == position) {
                selectedPosition = -1;

                SendImageAnimator animator = new SendImageAnimator(holder.sendIconView,
                        isBulkMessage, InstancesManager.getBulkMessagesPercent(message.getNumbersCount(), message.getDeliveredCount()),
                        message.getMessageStatus());

                /*If we have contact name to initials, we draw name, else if given contact number to initials, draw image*/
                String nameToInitials = AppUtil.isContainsOnlyNumbersAndEqual(name, contactNumber) ? null : AppUtil.getNameInitials(name);
                // An empty avatar link is passed to the animator as null.
                avatar = TextUtils.isEmpty(avatar) ? null : avatar;

                // Fallback image: the group icon for bulk messages, the contact icon when a
                // contact is linked, and the phone icon otherwise.
                animator.setDrawData(avatar,
                        isBulkMessage ? R.drawable.ic_group :
                                isContact ? R.drawable.index_contact_ic : R.drawable.ic_phone,
                        nameToInitials, true);

                animator.setBgColor(color);
                animator.setListener(new SendImageAnimator.AnimListener() {
                    @Override
                    public void onFirstAnimationEnd() {
                        // Runs when the animator's first phase ends and repaints the background
                        // for the row's real state.
                        paintSelected(holder, isSelected);
                    }
                });

                if (!isSelected) {
                    animator.startUnSelectAnimation();
                } else {
                    animator.startSelectAnimation();
                }
            } else {
                // Without animation, a selected row gets the tick directly and any other row loads
                // its avatar or initials.
                holder.sendIconView.getContentImageView().applyBackgroundColor(color);
                if (isSelected) {
                    holder.sendIconView.getContentImageView().setImageResource(R.drawable.selected_contact_icon);
                } else {
                    loadChatImage(isBulkMessage, isContact, avatar, name, contactNumber, holder);
                }
            }
        } else {
            holder.sendIconView.getContentImageView().applyBackgroundColor(color);
            loadChatImage(isBulkMessage, isContact, avatar, name, contactNumber, holder);
        }
        // paintSelected only paints a row as selected in a selectable mode, so selection state has
        // no visible effect in other modes.
        paintSelected(holder, isSelected);
    }

    private void loadChatImage(boolean isBulkMessage, boolean isContact, String avatar, String name, String contactNumber, StatusSendMessageHolder holder) {
        /*If we have contact name to initials, we draw name, else if given contact number to initials, draw image*/
        String nameToInitials = AppUtil.isContainsOnlyNumbersAndEqual(name, contactNumber) ? null : AppUtil.getNameInitials(name);

        // A new loader is built on every bind, and ic_group is passed as the image for bulk
        // messages.
        MessageIconLoader loader = new MessageIconLoader(holder.sendIconView.getContentImageView());
        loader.loadChatIcon(R.drawable.ic_group, isBulkMessage, isContact, avatar, nameToInitials);
    }

    private void paintSelected(StatusSendMessageHolder holder, boolean isSelected) {
        DrawUtil.paintSelectableBackgroundView(AppUtil.isSelectableMode(mode) && isSelected, holder.itemView);
    }

    /**
     * Bulk messages show a delivery percentage computed from delivered and total numbers, while
     * single messages show their status value.
     */
    private void setIcon(StatusSendMessageHolder holder, boolean isSelected, TMHistoryMessage message) {
        if (AppUtil.isSelectableMode(mode) && isSelected) {
            holder.sendIconView.hideAdditionalViews();
        } else {
            boolean isBulkMessage = message.isBulkMessage();
            SendStatusIcon iconView = holder.sendIconView;
            if (isBulkMessage) {
                iconView.showMessageStatus(true,
                        InstancesManager.getBulkMessagesPercent(message.getNumbersCount(), message.getDeliveredCount()), null);
            } else {
                iconView.showMessageStatus(false, null, message.getMessageStatus());
            }
        }
    }
}
