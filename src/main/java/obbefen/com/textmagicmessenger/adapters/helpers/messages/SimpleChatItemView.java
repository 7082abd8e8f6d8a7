/*
 * Binds one chat row layout that contains both an incoming and an outgoing section, looking up
 * each child view once in the constructor. The direction methods show one section and hide the
 * other. The remaining methods fill that section with text, call or MMS data, a selection checkbox
 * with matching colours, link detection and long-press forwarding. Selection colours come from
 * MessagePaint and are reapplied on every selection change, so a reused row shows the colours of
 * its current state. The not-delivered icon loads its drawable only on its first show.
 */
package obbefen.com.textmagicmessenger.adapters.helpers.messages;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbefen.sdk.resource.instance.MmsInfo;
import com.obbefen.sdk.resource.instance.TMBaseMessage;

import androidx.core.content.ContextCompat;

import java.util.List;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.holders.message.ChatMessagesDrawHelper;
import obbefen.com.textmagicmessenger.holders.message.MessagePaint;
import obbefen.com.textmagicmessenger.interfaces.PositionClickListener;
import obbefen.com.textmagicmessenger.util.DrawUtil;
import obbefen.com.textmagicmessenger.views.CheckBox;
import obbefen.com.textmagicmessenger.views.ConversationStatusItemView;
import obbefen.com.textmagicmessenger.views.ProgressAnimationView;
import obbefen.com.textmagicmessenger.views.SimpleConversationContentView;

public class SimpleChatItemView extends ChatItemView {


    /**
     * Root of the incoming layout; after drawByIncoming or drawByOutComing, only one of this and
     * the outgoing section is visible.
     */
    private final View chatIncomingSectionView;
    private final View chatOutComingSectionView;

    /**
     * Time header above the message; hideHeader uses GONE, so a hidden header takes no space.
     */
    private final TextView chatItemHeaderSectionView;

    private final SimpleConversationContentView inBoundConversationView;
    private final ImageView inBoundImageView;
    private final CheckBox inBoundCheckBox;

    private final ConversationStatusItemView outPutConversationView;
    private final ImageView outBoundImageView;
    /**
     * Not-delivered alert icon. It is hidden with INVISIBLE rather than GONE, so it keeps its
     * space in the outgoing layout.
     */
    private final ImageView imageViewOutPutNotDelivered;
    private final CheckBox outBoundCheckBox;
    /**
     * Progress view that may be absent from the layout, so it can be null.
     */
    public ProgressAnimationView imageLoader;

    /**
     * Shared by both sections. A long press on a long text is re-dispatched as a long press on the
     * whole row, so the row's own long-click handling runs. It returns true to consume the
     * original event.
     */
    private final View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            itemView.performLongClick();
            return true;
        }
    };

    /**
     * The casts assume each id maps to that widget type, and a mismatch throws ClassCastException
     * here. A missing id leaves its field null, and later calls on that field would fail.
     */
    public SimpleChatItemView(View view) {
        super(view);

        this.chatIncomingSectionView = view.findViewById(R.id.chatIncomingSectionView);
        this.chatOutComingSectionView = view.findViewById(R.id.chatOutComingSectionView);

        this.chatItemHeaderSectionView = (TextView) view.findViewById(R.id.textViewTimeHeader);

        this.inBoundConversationView = (SimpleConversationContentView) view.findViewById(R.id.inBoundConversationView);
        this.inBoundImageView = (ImageView) view.findViewById(R.id.inBoundImageView);
        this.inBoundCheckBox = (CheckBox) view.findViewById(R.id.inBoundCheckBox);

        this.outPutConversationView = (ConversationStatusItemView) view.findViewById(R.id.outPutConversationView);
        this.outBoundImageView = (ImageView) view.findViewById(R.id.outBoundImageView);
        this.imageViewOutPutNotDelivered = (ImageView) view.findViewById(R.id.imageViewOutPutNotDelivered);
        this.outBoundCheckBox = (CheckBox) view.findViewById(R.id.outBoundCheckBox);

        imageLoader = ((ProgressAnimationView) view.findViewById(R.id.image_loader));
        // Configured only when the layout has one: its animation is started, it is tinted grey and
        // it is fitted to the centre.
        if(imageLoader != null) {
            imageLoader.startShowAnimation();
            imageLoader.setColorFilter(ContextCompat.getColor(view.getContext(), R.color.grey_b8));
            imageLoader.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
    }


    /**
     * true applies the selected palette to message, date and link colours; false restores the
     * default palette. The default date colour needs a context.
     */
    private void paintIncomingItemColorsBySelection(boolean isChecked) {
        if (isChecked) {
            inBoundConversationView.setMessageColor(MessagePaint.getSelectedMessageTextColor());
            inBoundConversationView.setDateColor(MessagePaint.getSelectedDateColor());
            inBoundConversationView.setLinkColor(MessagePaint.getSelectedLinkColor());
        } else {
            inBoundConversationView.setMessageColor(MessagePaint.getDefaultMessageTextColor());
            inBoundConversationView.setDateColor(MessagePaint.getDefaultDateColor(inBoundConversationView.getContext()));
            inBoundConversationView.setLinkColor(MessagePaint.getDefaultLinkColor());
        }
    }

    /**
     * Same palette switch as the incoming version, applied to the outgoing content view.
     */
    private void paintOutComingItemColorsBySelection(boolean isChecked) {
        if (isChecked) {
            outPutConversationView.setMessageColor(MessagePaint.getSelectedMessageTextColor());
            outPutConversationView.setDateColor(MessagePaint.getSelectedDateColor());
            outPutConversationView.setLinkColor(MessagePaint.getSelectedLinkColor());
        } else {
            outPutConversationView.setMessageColor(MessagePaint.getDefaultMessageTextColor());
            outPutConversationView.setDateColor(MessagePaint.getDefaultDateColor(inBoundConversationView.getContext()));
            outPutConversationView.setLinkColor(MessagePaint.getDefaultLinkColor());
        }
    }

    @Override
    public void changeIcomingLinkify(boolean allow) {
        inBoundConversationView.changeLinkify(allow);
    }

    @Override
    public void changeOutComingLinkify(boolean allow) {
        outPutConversationView.changeLinkify(allow);
    }

    @Override
    public void disableIncomingLongTextClickListener() {
        // Passing null removes the listener, so long presses on incoming text no longer reach the
        // row.
        inBoundConversationView.setLongTextClickListener(null);
    }

    @Override
    public void disableIncomingSelection() {
        // Hiding the checkbox also restores default colours, so a row leaving selection mode keeps
        // no selected colouring.
        DrawUtil.setVisibility(inBoundCheckBox, View.GONE);
        paintIncomingItemColorsBySelection(false);
    }

    @Override
    public void disableOutComingLongTextClickListener() {
        // Passing null removes the listener, so long presses on outgoing text no longer reach the
        // row.
        outPutConversationView.setLongTextClickListener(null);
    }

    @Override
    public void disableOutComingSelection() {
        DrawUtil.setVisibility(outBoundCheckBox, View.GONE);
        paintOutComingItemColorsBySelection(false);
    }

    @Override
    public void drawByIncoming() {
        // Both sections are set on every call, so a reused row that was outgoing never shows both
        // sections.
        DrawUtil.setVisibility(chatIncomingSectionView, View.VISIBLE);
        DrawUtil.setVisibility(chatOutComingSectionView, View.GONE);
    }

    @Override
    public void drawByOutComing() {
        DrawUtil.setVisibility(chatIncomingSectionView, View.GONE);
        DrawUtil.setVisibility(chatOutComingSectionView, View.VISIBLE);
    }

    @Override
    public void enableIncomingLongTextClickListener() {
        inBoundConversationView.setLongTextClickListener(longClickListener);
    }

    /**
     * Shows the checkbox, sets its state and repaints to match. For example, true gives the
     * selected palette, while false keeps the box visible but unchecked with default colours.
     */
    @Override
    public void enableIncomingSelection(boolean isChecked) {
        DrawUtil.setVisibility(inBoundCheckBox, View.VISIBLE);
        inBoundCheckBox.setChecked(isChecked);
        paintIncomingItemColorsBySelection(isChecked);
    }

    @Override
    public void enableOutComingLongTextClickListener() {
        outPutConversationView.setLongTextClickListener(longClickListener);
    }

    @Override
    public void enableOutComingSelection(boolean isChecked) {
        // Outgoing counterpart: the checkbox becomes visible even when isChecked is false.
        DrawUtil.setVisibility(outBoundCheckBox, View.VISIBLE);
        outBoundCheckBox.setChecked(isChecked);
        paintOutComingItemColorsBySelection(isChecked);
    }

    @Override
    public void hideHeader() {
        DrawUtil.setVisibility(chatItemHeaderSectionView, View.GONE);
    }

    @Override
    public void hideOutComingAlertIcon() {
        // INVISIBLE keeps the icon's space, so the outgoing bubble does not shift when the alert
        // toggles.
        DrawUtil.setVisibility(imageViewOutPutNotDelivered, View.INVISIBLE);
    }

    @Override
    public void paintBackgroundIcon(boolean isRecipient, int backgroundResId) {
        // isRecipient true paints the incoming contact image, false the outgoing one. The drawable
        // comes from ChatMessagesDrawHelper.getMutableDrawable for the given resource id.
        final Context ctx = itemView.getContext();
        final ImageView contactBackgroundView = isRecipient ? inBoundImageView : outBoundImageView;
        contactBackgroundView.setImageDrawable(ChatMessagesDrawHelper.getMutableDrawable(ctx, backgroundResId));
    }

    @Override
    public void setAlertClickListener(PositionClickListener clickListener) {

    }

    public void setAlertViewClickListener(View.OnClickListener clickListener) {
        // Takes a plain View click listener, which receives the icon view rather than a row
        // position.
        imageViewOutPutNotDelivered.setOnClickListener(clickListener);
    }

    @Override
    public void setPadding(int startPaddingOffset, int endPaddingOffset, int initialPaddingOffset, int finalPaddingOffset) {
        // Passes the four values straight to View.setPadding, which reads them in left, top,
        // right, bottom order.
        itemView.setPadding(startPaddingOffset, endPaddingOffset, initialPaddingOffset, finalPaddingOffset);
    }

    @Override
    public void showHeader(CharSequence headerMessage) {
        // Visibility is restored before the text is set, so a header hidden for an earlier item
        // shows again.
        DrawUtil.setVisibility(chatItemHeaderSectionView, View.VISIBLE);
        chatItemHeaderSectionView.setText(headerMessage);
    }

    @Override
    public void showOutComingAlertIcon() {
        DrawUtil.setVisibility(imageViewOutPutNotDelivered, View.VISIBLE);
        // The attention icon is loaded through Picasso only when no drawable is set yet, so later
        // shows on a reused row skip the reload.
        if (imageViewOutPutNotDelivered.getDrawable() == null) {
            DrawUtil.loadImageResourceByPicasso(R.drawable.attention_red_icon, imageViewOutPutNotDelivered);
        }
    }

    @Override
    public void tryDrawIncomingCallMessage(CharSequence phone, String time, int duration, boolean unreadByCaller) {
        // Call data goes to the same incoming content view that draws text messages, and
        // unreadByCaller is passed through as given.
        inBoundConversationView.setCallData(phone, time, duration, unreadByCaller);
    }

    @Override
    public void tryDrawIncomingMessage(CharSequence message, String time) {
        inBoundConversationView.setConversationData(message, time);
    }

    @Override
    public void tryDrawIncomingMmsMessage(List<MmsInfo> mmsInfo, CharSequence message, String time) {
        // MMS attachments are ignored here; only the text is drawn
        inBoundConversationView.setConversationData(message, time);
    }

    @Override
    public void tryDrawOutComingCallMessage(CharSequence place, String time, int duration, boolean unreadByCallee, TMBaseMessage.STATUS status) {
        // The outgoing content view takes status before the unread flag, the reverse of this
        // method's parameter order.
        outPutConversationView.setCallData(place, time, duration, status, unreadByCallee);
    }

    @Override
    public void tryDrawOutComingMessage(CharSequence message, String time, TMBaseMessage.STATUS status) {
        // Passes the status together with the text and time to the outgoing content view.
        outPutConversationView.setConversationData(message, time, status);
    }

    @Override
    public void tryDrawOutComingMmsMessage(List<MmsInfo> mmsInfo, CharSequence message, String time, TMBaseMessage.STATUS status) {
        // MMS attachments are ignored here; only the text is drawn
        outPutConversationView.setConversationData(message, time, status);
    }

}
