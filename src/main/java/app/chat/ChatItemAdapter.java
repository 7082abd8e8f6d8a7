/*
 * Binds ChatItemState rows into a CardDetailsBaseBinding for a selectable list. Rows are keyed by
 * chat id and diffed with ItemDiffCallback. Which text view the base adapter receives depends on
 * isMessageSearch. bindItem lets the base class bind first. It then picks fonts from the unread
 * counter and builds the caption from call data, the attachment name or the last message. Finally
 * it sets the caption's leading call icon, its tint and the caption text colour from the call
 * kind.
 */
package app.chat;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.widget.TextView;
import androidx.core.widget.TextViewCompat;
import app.databinding.CardDetailsBaseBinding;
import app.list.SelectableAdapter;
import app.startup.ItemDiffCallback;
import com.obbefen.app.core.entity.Media;
import java.util.List;
import obbefen.com.textmagicmessenger.R;

public final class ChatItemAdapter extends SelectableAdapter {

    /**
     * True on the message-search list; getTextViewIds then hands the base adapter
     * descriptionTextView instead of titleTextView.
     */
    public final boolean isMessageSearch;

    public ChatItemAdapter(app.chat.ChatsViewModel selectable, boolean isMessageSearch) {
        super(selectable, new ItemDiffCallback(1));
        this.isMessageSearch = isMessageSearch;
    }

    /**
     * @return
     * 	Returns the stable ID key for the given object.
     */
    @java.lang.Override
    public final int getItemKey(java.lang.Object item) {
        // Items must be ChatItemState, or the cast throws ClassCastException. Keying on the chat
        // id keeps a row's identity when other fields of the same chat change.
        app.chat.ChatItemState state = (app.chat.ChatItemState) item;
        return state.chat.getId();
    }

    @java.lang.Override
    public final List getTextViewIds() {
        // The base adapter receives exactly one view id, chosen once from the constructor flag.
        return kotlin.collections.CollectionsKt.listOf(isMessageSearch ? R.id.descriptionTextView : R.id.titleTextView);
    }

    /**
     * Binds the data to the visual components in the list item view.
     */
    @java.lang.Override
    public final void bindItem(androidx.recyclerview.widget.RecyclerView.ViewHolder item, java.lang.Object data, androidx.databinding.ViewDataBinding binding) {
        app.chat.ChatItemState value = (app.chat.ChatItemState) data;
        super.bindItem(item, value, binding);
        // The heavier pair applies only when counter is non-null and above zero; null and 0 both
        // give the lighter pair. For example, counter 3 gives an inter_bold title and an
        // inter_semi_bold caption, and counter 0 gives inter_semi_bold and inter_regular.
        int titleTypeface = (value.counter != null) && (value.counter > 0) ? R.font.inter_bold : R.font.inter_semi_bold;
        int caption2Typeface = (value.counter != null) && (value.counter > 0) ? R.font.inter_semi_bold : R.font.inter_regular;
        Typeface titleFont = androidx.core.content.res.ResourcesCompat.getFont(binding.getRoot().getContext(), titleTypeface);
        Typeface caption2Font = androidx.core.content.res.ResourcesCompat.getFont(binding.getRoot().getContext(), caption2Typeface);
        CardDetailsBaseBinding binding2 = ((CardDetailsBaseBinding) (binding));
        binding2.setLabelText(value.title);
        binding2.titleView.setTypeface(titleFont);
        java.lang.String caption;
        // Each call case assigns caption and breaks out of the block, skipping the fallback below.
        // A call row that is neither inbound nor outbound reaches the fallback.
        captionBlock: {
            if (value.isCall) {
                long duration = value.callDuration;
                org.threeten.bp.Duration callDuration = org.threeten.bp.Duration.ofSeconds(duration);
                // The duration is rendered as a time of day after midnight, so it wraps at 24
                // hours. For example, 3725 s gives 1:02:05, while 90000 s (25 h) gives 1:00:00.
                org.threeten.bp.format.DateTimeFormatter formatter = org.threeten.bp.format.DateTimeFormatter.ofPattern("H:mm:ss");
                org.threeten.bp.LocalTime midnight = org.threeten.bp.LocalTime.MIDNIGHT;
                org.threeten.bp.LocalTime time = midnight;
                long seconds = callDuration.getSeconds();
                // The zero checks only skip no-op additions; the formatted text is the same either
                // way.
                if (seconds != 0L) {
                    time = midnight.plus(seconds, org.threeten.bp.temporal.ChronoUnit.SECONDS);
                }
                int nanos = callDuration.getNano();
                if (nanos != 0) {
                    time = time.plus(nanos, org.threeten.bp.temporal.ChronoUnit.NANOS);
                }
                java.lang.String format = formatter.format(time);
                if (value.isInCall) {
                    // An inbound call with zero or negative duration is shown as "Missed call"
                    // instead of a duration.
                    if (duration <= 0L) {
                        caption = "Missed call";
                        break captionBlock;
                    }
                    caption = "Inbound call (" + format + ")";
                    break captionBlock;
                }
                if (value.isOutCall) {
                    caption = "Outbound call (" + format + ")";
                    break captionBlock;
                }
            }
            // No call caption: show the attachment name or the last message
            caption = "";
            Media media = value.media;
            java.lang.String text;
            if (media != null) {
                text = media.getFileName();
                if (text != null) {
                    caption = text;
                }
            } else {
                text = value.chat.getLastMessage();
                if (text != null) {
                    caption = text;
                }
            }
        }
        // Caption and its font are set on every bind, so a reused row never keeps an earlier
        // caption.
        binding2.setCaptionText(caption);
        binding2.captionView.setTypeface(caption2Font);
        binding2.setSubtitleText(value.date);
        binding2.setLeadingTint(value.colorLight);
        binding2.setBadgeColor(value.color);
        binding2.setTitleText(value.iconText);
        binding2.setDetailText(value.imageUrl);
        binding2.setShowDivider(value.muted);
        binding2.setShowBadge(value.pinned);
        binding2.setTrailingTint(value.counter);
        Context context = binding2.getRoot().getContext();
        Drawable drawable = null;
        Drawable leadingIcon;
        // The drawable from iconRes is used only when iconText is empty; otherwise the leading
        // icon is cleared. iconText must be non-null or length() throws.
        if (value.iconText.length() == 0) {
            java.lang.Object lock = null;
            leadingIcon = androidx.core.content.ContextCompat.getDrawable(context, value.iconRes);
        } else {
            leadingIcon = null;
        }
        binding2.setLeadingIcon(leadingIcon);
        TextView textView = binding2.captionView;
        Context context2 = binding2.getRoot().getContext();
        // Priority is outbound, then missed, then inbound with a positive duration; anything else
        // gets no icon. The tint on the tint line below uses the same order, so the icon and its
        // colour always match.
        java.lang.Integer callIcon = value.isOutCall ? Integer.valueOf(R.drawable.ic_out_call_16) : value.isMissedCall ? Integer.valueOf(R.drawable.ic_missed_call_16) : value.isInCall && (value.callDuration > 0) ? Integer.valueOf(R.drawable.ic_in_call_16) : null;
        if (callIcon != null) {
            int iconId = callIcon.intValue();
            java.lang.Object lock = null;
            drawable = androidx.core.content.ContextCompat.getDrawable(context2, iconId);
        }
        // Passing a null drawable clears any call icon left from an earlier binding of the same
        // view.
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(textView, drawable, null, null, null);
        TextView textView2 = binding2.captionView;
        Context context3 = binding2.getRoot().getContext();
        // Transparent is the tint for rows without a call icon.
        int color = value.isOutCall ? R.color.colorPrimary : value.isMissedCall ? R.color.red2 : value.isInCall && (value.callDuration > 0) ? R.color.green1 : android.R.color.transparent;
        java.lang.Object lock = null;
        TextViewCompat.setCompoundDrawableTintList(textView2, android.content.res.ColorStateList.valueOf(androidx.core.content.ContextCompat.getColor(context3, color)));
        int textColor = androidx.core.content.ContextCompat.getColor(binding2.getRoot().getContext(), R.color.grey8);
        // Only missed calls get red caption text; every other row is reset to grey8 here.
        int textColor2 = value.isMissedCall ? androidx.core.content.ContextCompat.getColor(binding2.getRoot().getContext(), R.color.red2) : textColor;
        binding2.captionView.setTextColor(textColor2);
    }
}
