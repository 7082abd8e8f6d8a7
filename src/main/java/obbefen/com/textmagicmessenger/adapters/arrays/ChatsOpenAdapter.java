/*
 * Binds chat rows in a list: each row gets its title, unread badge, mute and pin icons, an avatar
 * whose look depends on selection and closed status, and a one-line preview of the last message or
 * call. onBindViewHolder calls setDataToViews, which picks the avatar colour and image path and
 * then calls setMessageSectionData for the text; the updated time and the click listeners follow.
 * updateViewByClosedState is the shared last step that sets the avatar text colour and filter. It
 * runs both directly and after a selection flip animation. The message-search flag, set from
 * outside, decides whether search highlighting goes to the preview or to the title, and it also
 * hides the unread badge.
 */
package obbefen.com.textmagicmessenger.adapters.arrays;

import android.graphics.Color;
import android.graphics.ColorFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obbefen.sdk.Util;
import com.obbefen.sdk.resource.MmsInfoParser;
import com.obbefen.sdk.resource.instance.MmsInfo;
import com.obbefen.sdk.resource.instance.TMChat;
import com.obbefen.sdk.resource.instance.TMChatMessage;
import com.obbefen.sdk.resource.instance.TMContact;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.adapters.base.ArrayItemsAdapter;
import obbefen.com.textmagicmessenger.common.CachedValues;
import obbefen.com.textmagicmessenger.common.ColorUtility;
import obbefen.com.textmagicmessenger.common.InstancesManager;
import obbefen.com.textmagicmessenger.common.StyleAppearance;
import obbefen.com.textmagicmessenger.holders.ChatsHolder;
import obbefen.com.textmagicmessenger.interfaces.DisplayMode;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.ChatIconLoader;
import obbefen.com.textmagicmessenger.util.DrawUtil;
import obbefen.com.textmagicmessenger.util.IconLoader;
import obbefen.com.textmagicmessenger.util.TextFormatter;
import obbefen.com.textmagicmessenger.util.animators.FavoriteImageRotateAnimator;
import obbefen.com.textmagicmessenger.util.format.DateFormatter;

/**
 * Adapter for the opened chats.
 */
public class ChatsOpenAdapter extends ArrayItemsAdapter<TMChat, ChatsHolder> {

    /**
     * When true, unread counts are hidden and search highlighting targets the message preview
     * instead of the chat name.
     */
    private boolean isSearchOnMessages = false;
    /**
     * Created lazily by getCallTimeFormat on the first call row and then reused for every later
     * call row.
     */
    private SimpleDateFormat callTimeFormat;
    /**
     * Pixel size of the call status icon and the gap after it; applied only to rows whose last
     * message is a call, and set to zero otherwise so the preview text starts flush.
     */
    private final int callImageWidth = AppUtil.dpToPx(11F);
    private final int callImageMargin = AppUtil.dpToPx(8F);

    private SimpleDateFormat getCallTimeFormat() {
        if (callTimeFormat == null) {
            callTimeFormat = DateFormatter.get().getSimpleUTCTimeFormatWithShortHours();
        }
        return callTimeFormat;
    }

    /**
     * Draws the avatar for rows outside an active selection animation. A closed chat whose contact
     * has an avatar link shows that photo through the closed-chat drawing and skips the filter
     * step. Otherwise a selected row shows the selected icon, and an unselected row gets the
     * background colour plus either the closed-chat default icon or the normal icon.
     */
    private void initImage(TMChat thread, boolean isSelected, ChatsHolder holder, int color, TMChat.STATUS status) {
        if (thread.getContact() != null &&
                !TextUtils.isEmpty(thread.getContact().getAvatarLink()) &&
                status == TMChat.STATUS.Closed) {

            new ChatIconLoader(holder.icon.getTextCircleImageView(), thread).drawClosedChatIcon(thread.getContact().getFullAvatarLink());
        } else {
            if (isSelected) {
                new IconLoader(holder.icon.getTextCircleImageView()).showSelectedIcon();
            } else {
                holder.icon.setBgColor(color);
                if (status == TMChat.STATUS.Closed) {
                    new ChatIconLoader(holder.icon.getTextCircleImageView(), thread).drawClosedChatIcon();
                } else {
                    new ChatIconLoader(holder.icon.getTextCircleImageView(), thread).loadIcon();
                }
            }
            // Runs in every branch except the closed contact-photo case above, so the text colour
            // and filter match the current state.
            updateViewByClosedState(status == TMChat.STATUS.Closed, holder, isSelected, thread);
        }
    }

    @Override
    public void onBindViewHolder(final ChatsHolder holder, int position) {
        // A null entry returns before any binding, so the holder's views are not touched.
        TMChat thread = adapterList.get(position);
        if (thread == null) {
            return;
        }
        setDataToViews(holder, thread);
        // Rows without an update date get an empty string, so a recycled holder does not keep
        // another chat's time.
        String textTime = "";
        Date threadUpdated = thread.getUpdatedAt();

        if (threadUpdated != null) {
            textTime = textFormatter.getFormattedTime(threadUpdated);
        }
        holder.updatedAtTextView.setText(textTime);
        applyDefaultItemClickListeners(holder);
    }

    private void setDataToViews(final ChatsHolder holder, TMChat thread) {
        String title = InstancesManager.getChatName(thread);
        final boolean isSelected = isSelectedId(thread.getId());
        Integer unread = thread.getUnread();
        final TMChat.STATUS status = thread.getStatus();
        // Closed chats, message search, and a missing or non-positive unread count all use font
        // style 1 with no badge; only an open chat outside message search with unread above 0 gets
        // style 3 and the count, e.g. unread 4 shows "4".
        if (status == TMChat.STATUS.Closed || isSearchOnMessages || unread == null || unread <= 0) {
            StyleAppearance.setFont(1, holder.titleView);
            StyleAppearance.setFont(1, holder.descriptionTextView);
            holder.unreadTextView.setVisibility(View.GONE);
        } else {
            StyleAppearance.setFont(3, holder.titleView);
            StyleAppearance.setFont(3, holder.descriptionTextView);
            holder.unreadTextView.setVisibility(View.VISIBLE);
            holder.unreadTextView.setText(String.valueOf(unread));
        }

        if (thread.isMute()) {
            holder.inBoundQuietIcon.setVisibility(View.VISIBLE);
        } else {
            holder.inBoundQuietIcon.setVisibility(View.GONE);
        }

        holder.pinnedIcon.setVisibility(thread.isPinned() ? View.VISIBLE : View.GONE);

        // Open chats take the colour ColorUtility returns for the chat's phone, while closed chats
        // all share one fixed colour resource.
        final int color;

        if (status != TMChat.STATUS.Closed) {
            color = ColorUtility.getColorByPhoneNumber(thread.getPhone());
        } else {
            color = ContextCompat.getColor(App.getContext(), R.color.dark_white_cd);
        }

        // In selection modes, the row whose adapter position equals selectedPosition is the one
        // just toggled: it runs the flip animation and resets selectedPosition to -1, so later
        // binds of that row draw statically.
        if (mode == DisplayMode.SELECTION || mode == DisplayMode.SEARCH_SELECTION) {
            if (holder.getAdapterPosition() == selectedPosition) {
                selectedPosition = -1;
                FavoriteImageRotateAnimator animator = new FavoriteImageRotateAnimator(holder.icon);
                TMContact contact = thread.getContact();
                // Initials are skipped when AppUtil reports the title as digits equal to the
                // phone, so such a chat gets a drawable instead of letters.
                String letters = AppUtil.isContainsOnlyNumbersAndEqual(title, thread.getPhone()) ? null : AppUtil.getNameInitials(title);
                // Without a contact the animator gets no link and the phone drawable; with a
                // contact it gets the avatar link and the contact drawable.
                animator.setDrawData(contact != null ? contact.getFullAvatarLink() : null, contact == null ? R.drawable.ic_phone : R.drawable.index_contact_ic, letters, false);
                animator.setBgColor(color);
                animator.setListener(new FavoriteImageRotateAnimator.AnimListener() {
                    @Override
                    public void onFirstAnimationEnd() {
                        updateViewByClosedState(status == TMChat.STATUS.Closed, holder, isSelected, thread);
                    }
                });
                // Before the animation starts, the filter is set for the opposite selection state,
                // matching the face still visible; onFirstAnimationEnd then applies the real
                // state.
                updateViewByClosedState(status == TMChat.STATUS.Closed, holder, !isSelected, thread);
                if (!isSelected) {
                    animator.startUnSelectAnimation();
                } else {
                    animator.startSelectAnimation();
                }
            } else {
                holder.icon.setBgColor(color);
                if (isSelected) {
                    holder.icon.drawImage(R.drawable.selected_contact_icon);
                    updateViewByClosedState(status == TMChat.STATUS.Closed, holder, isSelected, thread);
                } else {
                    initImage(thread, isSelected, holder, color, status);
                }

            }
            // The background highlight follows selection only in selection modes; in every other
            // mode it is painted as unselected.
            DrawUtil.paintSelectableBackgroundView(isSelected, holder.itemView);
        } else {
            initImage(thread, isSelected, holder, color, status);
            DrawUtil.paintSelectableBackgroundView(false, holder.itemView);
        }
        setMessageSectionData(holder.titleView, title, thread.getLastMessage(), holder.descriptionTextView, holder.callStatusImageView, thread.getDirection());
    }

    /**
     * Builds the preview line and call icon for a row. Call entries show the icon, sized by the
     * fields above, with text for a missed, inbound or outbound call. Other entries collapse the
     * icon and show either the last MMS entry's display info or the flattened text. Yellow search
     * highlighting is then painted on either the preview or the title.
     */
    private void setMessageSectionData(
            TextView titleTextView,
            String name,
            String lastMessage,
            TextView descriptionTextView,
            ImageView callStatus,
            String direction
    ) {

        String descriptionText;
        boolean callLastMessage = TMChat.isCallLastMessage(direction);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) callStatus.getLayoutParams();

        if (callLastMessage) {
            long lastTime = TMChatMessage.getMessageCallTime(lastMessage);
            boolean isIncomingCall = TMChat.isIncomingLastMessage(direction);

            layoutParams.width = callImageWidth;
            layoutParams.rightMargin = callImageMargin;
            callStatus.setVisibility(View.VISIBLE);

            // An incoming call with a time of zero or less counts as missed, while an outgoing
            // call always shows a time, even zero.
            if (isIncomingCall) {
                if (lastTime <= 0) {
                    descriptionText = "Missed call ";
                    callStatus.setImageResource(R.drawable.ic_missed_call);
                } else {
                    // The call time is passed to Date as milliseconds and printed with the shared
                    // call time format.
                    descriptionText = "Inbound call (" + getCallTimeFormat().format(new Date(lastTime)) + ")";
                    callStatus.setImageResource(R.drawable.ic_inbound_call);
                }
            } else {
                descriptionText = "Outbound call (" + getCallTimeFormat().format(new Date(lastTime)) + ")";
                callStatus.setImageResource(R.drawable.ic_outbound_call);
            }
        } else {
            // Zero width and margin plus INVISIBLE keep the view in the layout without taking
            // horizontal space.
            layoutParams.width = 0;
            layoutParams.rightMargin = 0;
            callStatus.setVisibility(View.INVISIBLE);
            List<MmsInfo> mmsFiles = MmsInfoParser.parser().parseMmsInfo(lastMessage);
            // When the message carries several MMS entries, only the last parsed one is described.
            if (mmsFiles.size() > 0) {
                descriptionText = mmsFiles.get(mmsFiles.size() - 1).getFullDisplayInfo();
            } else {
                // Null becomes an empty string and line characters are replaced before the display
                // text is extracted.
                lastMessage = Util.replaceLineChars(AppUtil.nullToEmpty(lastMessage));
                String textLine = Util.getAudioSourceFromTextOrMessage(lastMessage);
                descriptionText = textLine;
            }
        }

        titleTextView.setText(name);
        descriptionTextView.setText(descriptionText);
        // Highlighting happens only in SEARCH mode with non-empty search text, and call previews
        // are never highlighted during message search.
        if (!TextUtils.isEmpty(searchText) && mode == DisplayMode.SEARCH) {
            if (isSearchOnMessages) {
                titleTextView.setText(name);
                if (!callLastMessage) {
                    TextFormatter.drawYellowPaintedSearchText(descriptionTextView, descriptionText, searchText);
                }
            } else {
                descriptionTextView.setText(descriptionText);
                TextFormatter.drawYellowPaintedSearchText(titleTextView, name, searchText);
            }
        } else {
            titleTextView.setText(name);
            descriptionTextView.setText(descriptionText);
        }
    }

    /**
     * A filter is set only for closed, unselected chats: the contact-icon filter when an avatar
     * link exists, otherwise the default-icon filter. Every other case clears it with null. The
     * text colour is the default grey for closed chats and white for open ones.
     */
    private void updateViewByClosedState(boolean isClosed, ChatsHolder holder, boolean isSelected, TMChat thread) {
        ColorFilter filter = null;
        if (isClosed && !isSelected) {
            if (thread.getContact() != null && !TextUtils.isEmpty(thread.getContact().getAvatarLink())) {
                filter = DrawUtil.getClosedChatFilterForContactIcon();
            } else {
                filter = DrawUtil.getClosedChatFilterForDefaultIcon();
            }
        }
        holder.icon.setTextColor(isClosed ? CachedValues.getDefaultGreyColor() : Color.WHITE);
        holder.icon.setColorFilter(filter);
    }

    @Override
    public Integer getRecordIdByPosition(int position) {
        // Positions at or past the item count return -1 instead of reading the list.
        if (getAdapterCount() > position) {
            return adapterList.get(position).getId();
        }
        return -1;
    }

    @Override
    public ChatsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is prepared once from the first parent and reused for all later holders.
        if (inflater == null) {
            inflater = AppUtil.prepareInflater(parent);
        }
        ChatsHolder holder = ChatsHolder.init(inflater, parent);
        return holder;
    }

    /**
     * Only stores the flag; rows show the change when they are next bound.
     */
    public void setSearchOnMessages(boolean searchOnMessages) {
        isSearchOnMessages = searchOnMessages;
    }
}
