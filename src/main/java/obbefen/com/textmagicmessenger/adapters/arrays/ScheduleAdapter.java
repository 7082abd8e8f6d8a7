/*
 * Binds TMSchedule records into StatusSendMessageHolder rows with a title, a text preview, a time
 * and an icon. A schedule with no recipient types shows a grey "no recipients" title; otherwise
 * the title is its contact name. The isActual flag, fixed at construction, picks the next send
 * time or the last occurrence for the date column. initIcon splits the contact name into a name or
 * a phone, takes the group flag from the schedule's recipients, and draws the icon and selection
 * background. The row at selectedPosition gets a one-time flip animation while a selectable mode
 * is active.
 */
package obbefen.com.textmagicmessenger.adapters.arrays;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.obbefen.sdk.Util;
import com.obbefen.sdk.resource.InstanceResource;
import com.obbefen.sdk.resource.instance.TMSchedule;

import obbefen.com.textmagicmessenger.App;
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

public class ScheduleAdapter extends ArrayItemsAdapter<TMSchedule, StatusSendMessageHolder> {

    /**
     * true shows getNextSend and false shows getLastOccurrence in the date column.
     */
    private boolean isActual = true;
    private TextFormatter formatter;

    public ScheduleAdapter(boolean isActual) {
        this.isActual = isActual;
        formatter = new TextFormatter();
    }

    private void initIcon(TMSchedule s, @NonNull StatusSendMessageHolder holder) {
        int position = holder.getAdapterPosition();
        // nameRecipient starts as "" and serves as the fallback for both name and phone. In the
        // animated branch it is later overwritten with the initials.
        String name, phone, nameRecipient = "";
        if (!TextUtils.isEmpty(s.getContactName())) {
            if (Util.isPhoneNumber(s.getContactName())) {
                phone = Util.formatPhoneNumber(s.getContactName());
                name = "";
            } else {
                name = s.getContactName();
                phone = "";
            }
        } else {
            // With no contact name, both name and phone are empty strings.
            name = phone = nameRecipient;
        }
        boolean isSelected = isSelected(s.getId());
        int color = ColorUtility.getColorByNumber(s.getId());
        String avatarLink = InstanceResource.getFullAvatarLink(s.getAvatar());
        // The row counts as a group only when the schedule params and their recipients are both
        // present and the recipients report a group. A missing part means not a group.
        boolean isGroup = ((s.getTmScheduleParams() != null) && (s.getTmScheduleParams().getRecipients() != null))
                && s.getTmScheduleParams().getRecipients().isGroup();
        holder.sendIconView.hideAdditionalViews();

        if (AppUtil.isSelectableMode(mode)) {
            if (selectedPosition == position) {
                selectedPosition = -1;
                // The animator is told whether the row is a group.
                SendImageAnimator animator = new SendImageAnimator(holder.sendIconView, isGroup);
                nameRecipient = AppUtil.isContainsOnlyNumbersAndEqual(name, phone) ? null : AppUtil.getNameInitials(name);
                animator.setDrawData(TextUtils.isEmpty(avatarLink) ? null : avatarLink,
                        isGroup ? R.drawable.index_list_ic : R.drawable.ic_phone, nameRecipient, false);
                animator.setBgColor(color);

                animator.setListener(new SendImageAnimator.AnimListener() {
                    @Override
                    public void onFirstAnimationEnd() {

                        // Repaints the background with the new selection state once the first half
                        // of the flip ends.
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
                    loadChatImage(isGroup, avatarLink, name, phone, holder);
                } else {
                    holder.sendIconView.getContentImageView().setImageResource(R.drawable.selected_contact_icon);
                }
            }
        } else {
            holder.sendIconView.getContentImageView().applyBackgroundColor(color);
            loadChatImage(isGroup, avatarLink, name, phone, holder);
        }
        // Applied in every branch. Animated rows are painted again from the listener.
        paintSelected(holder, isSelected);
    }

    private void loadChatImage(boolean isGroup, String avatarLink, String nameRecipient,
                               String phone, @NonNull StatusSendMessageHolder holder) {


        MessageIconLoader iconLoader = new MessageIconLoader(holder.sendIconView.getContentImageView());
        String initials = AppUtil.isContainsOnlyNumbersAndEqual(nameRecipient, phone)
                ? null : AppUtil.getNameInitials(nameRecipient);
        // The list icon is the group placeholder here, and isFromContact is always false for
        // schedules.
        iconLoader.loadChatIcon(R.drawable.index_list_ic, isGroup, false, avatarLink, initials);
    }

    private void paintSelected(@NonNull StatusSendMessageHolder holder, boolean isSelected) {
        DrawUtil.paintSelectableBackgroundView(AppUtil.isSelectableMode(mode) && isSelected, holder.itemView);
    }

    @Override
    public Integer getRecordIdByPosition(int pos) {
        // Only the upper bound is checked. Any position below the adapter count reads from
        // adapterList.
        return (getAdapterCount() > pos) ? adapterList.get(pos).getId() : -1;
    }

    @Override
    public void onBindViewHolder(StatusSendMessageHolder holder, int position) {
        TMSchedule s = adapterList.get(position);
        // Zero recipient types means the schedule has nobody to send to, so the title becomes the
        // "no recipients" string.
        boolean isNeetShowAddRecipients = s.getScheduleRecipients().typesCount() == 0;
        String title = isNeetShowAddRecipients ? App.getContext().getResources().getString(R.string.no_recipients)
                : s.getContactName();

        String description = Util.getAudioSourceFromTextOrMessage(AppUtil.nullToEmpty(s.getText()));

        if (mode == DisplayMode.SEARCH) {
            TextFormatter.drawYellowPaintedSearchText(holder.titleTextView, title, searchText);
            TextFormatter.drawYellowPaintedSearchText(holder.contentTextView, description, searchText);
        } else {
            holder.titleTextView.setText(title);
            holder.contentTextView.setText(description);
        }

        // The "no recipients" title is grey and every other title is black. The colour is set on
        // each bind because holders are recycled.
        holder.titleTextView.setTextColor(isNeetShowAddRecipients ? ContextCompat
                .getColor(App.getContext(), R.color.default_grey_color) : Color.BLACK);

        initIcon(s, holder);

        // Example: with isActual true, an upcoming schedule shows when it will next send; with
        // isActual false it shows when it last ran.
        String time = formatter.getFormattedTime(isActual ? s.getNextSend() : s.getLastOccurrence());
        holder.textViewDate.setText(time);
        holder.setItemClickListener(itemClickListener);
        // The long-click listener is attached in every mode here.
        holder.setLongClickListener(onLongClickListener);


    }

    @Override
    public StatusSendMessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (inflater == null) {
            // Created lazily from the first parent and then reused for every holder.
            inflater = AppUtil.prepareInflater(parent);
        }
        return StatusSendMessageHolder.init(inflater, parent);
    }
}
