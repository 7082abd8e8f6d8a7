/*
 * Binds one chat row that can carry MMS attachments, with an incoming and an outgoing section in
 * the same layout. The constructor looks up every child view and resolves its colors once. Callers
 * pick a side with drawByIncoming or drawByOutComing and fill it through the tryDraw methods,
 * which set the text and date and, for outgoing rows, the send-status icon. drawMmsAttachments
 * rebuilds an attachment container on each call with at most two ImageChatView or DocChatView
 * children and routes their clicks to preview activities or the download-link listener. Selection
 * shows a checkbox and repaints text, dates, links and attachment captions through MessagePaint.
 */
package obbefen.com.textmagicmessenger.holders.message;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbefen.sdk.resource.instance.MmsInfo;
import com.obbefen.sdk.resource.instance.TMBaseMessage;

import androidx.core.content.ContextCompat;

import java.util.List;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.activities.messages.ImagePreviewActivity;
import obbefen.com.textmagicmessenger.activities.messages.VideoActivity;
import obbefen.com.textmagicmessenger.interfaces.IDownloadLinkListener;
import obbefen.com.textmagicmessenger.interfaces.PositionClickListener;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.DrawUtil;
import obbefen.com.textmagicmessenger.views.CheckBox;
import obbefen.com.textmagicmessenger.views.ProgressAnimationView;
import obbefen.com.textmagicmessenger.views.chat.DocChatView;

public class MmsChatItemHolder extends BaseChatItemHolder {

    /**
     * Pixel heights for the outgoing status view, computed once when the class loads. The first is
     * used while a message is sending and the second for every other status.
     */
    private static final int imageWidth = AppUtil.dpToPx(10.333f);
    private static final int imageHeight = AppUtil.dpToPx(7.667f);

    private TextView textViewTimeHeader;

    private TextView incomingMessage;
    private TextView chatIncomingDateTextView;
    private View incomingSection;
    private View incomingSectionContentView;
    private ImageView incomingImageView;
    private LinearLayout incomingMmsAttachmentsContainer;
    private CheckBox incomingCheckBox;

    private View outgoingSection;
    private TextView outgoingMessage;
    private TextView outgoingDate;
    private ImageView outBoundImageView;
    private ProgressAnimationView outgoingStatusView;
    private CheckBox outBoundCheckBox;
    private ImageView imageViewOutPutNotDelivered;
    private LinearLayout outComingMmsAttachmentsContainer;

    /**
     * Stored by setAlertClickListener and read at the moment of each alert click.
     */
    private PositionClickListener alertClickListener;

    /**
     * Resolved once in the constructor, so binding does not look these colors up again.
     */
    private final int deliveredIconColor;
    private final int nonDeliveredIconColor;
    private final int dividerColor;

    /**
     * Optional. While it is null, clicks on documents and on images without a preview link do
     * nothing.
     */
    private IDownloadLinkListener downloadLinkListener;

    /**
     * Forwards a long press on an image or attachment view to the whole row, so the row's own
     * long-click handling runs. Returning true marks the event as consumed.
     */
    private final View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            itemView.performLongClick();
            return true;
        }
    };

    /**
     * Turns a click on the not-delivered icon into this row's adapter position. getAdapterPosition
     * can return RecyclerView.NO_POSITION while the row is not bound.
     */
    private final View.OnClickListener alertViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (alertClickListener != null) alertClickListener.onClick(getAdapterPosition());
        }
    };


    public MmsChatItemHolder(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because the parent list adds the item view itself.
        super(inflater.inflate(R.layout.mms_chat_item, parent, false));
        textViewTimeHeader = itemView.findViewById(R.id.textViewTimeHeader);
        incomingMessage = itemView.findViewById(R.id.incoming_message_tv);
        chatIncomingDateTextView = itemView.findViewById(R.id.chatIncomingDateTextView);
        incomingSection = itemView.findViewById(R.id.incoming_section);
        incomingSectionContentView = itemView.findViewById(R.id.incoming_section_content_view);
        incomingImageView = itemView.findViewById(R.id.incomingImageView);
        incomingMmsAttachmentsContainer = itemView.findViewById(R.id.incomingMmsAttachmentsContainer);
        incomingCheckBox = itemView.findViewById(R.id.incomingCheckBox);
        outgoingSection = itemView.findViewById(R.id.outgoing_section);
        outgoingMessage = itemView.findViewById(R.id.outgoing_message_tv);
        outgoingDate = itemView.findViewById(R.id.outgoing_date_tv);
        outBoundImageView = itemView.findViewById(R.id.outBoundImageView);
        outgoingStatusView = itemView.findViewById(R.id.outgoing_status_view);
        outBoundCheckBox = itemView.findViewById(R.id.outBoundCheckBox);
        imageViewOutPutNotDelivered = itemView.findViewById(R.id.imageViewOutPutNotDelivered);
        outComingMmsAttachmentsContainer = itemView.findViewById(R.id.outComingMmsAttachmentsContainer);
        deliveredIconColor = ContextCompat.getColor(itemView.getContext(), R.color.green_mark_color);
        nonDeliveredIconColor = ContextCompat.getColor(itemView.getContext(), R.color.grey_b8);
        dividerColor = ContextCompat.getColor(itemView.getContext(), R.color.grey_d8);
    }

    @Override
    public void tryDrawOutComingMessage(CharSequence messageText, String sentDate, TMBaseMessage.STATUS status) {
        // The text may end up hidden (see applyMessageText). The status icon is set on every call
        // so a reused holder drops the previous row's state.
        applyMessageText(messageText, outgoingMessage);
        outgoingDate.setText(sentDate);
        applySendStatus(status);
    }

    @Override
    public void tryDrawIncomingMessage(CharSequence messageText, String createDate) {
        applyMessageText(messageText, incomingMessage);
        chatIncomingDateTextView.setText(createDate);
    }


    @Override
    public void tryDrawIncomingCallMessage(CharSequence callerId, String createDate, int textColor, boolean isIncomingItemSelected) {
        // The caller id is shown in the incoming text view in place of a message body.
        applyMessageText(callerId, incomingMessage);
        chatIncomingDateTextView.setText(createDate);
    }

    @Override
    public void hideHeader() {
        DrawUtil.setVisibility(textViewTimeHeader, View.GONE);
    }

    @Override
    public void showHeader(CharSequence headerText) {
        textViewTimeHeader.setText(headerText);
        DrawUtil.setVisibility(textViewTimeHeader, View.VISIBLE);
    }

    @Override
    public void changeIcomingLinkify(boolean enable) {
        ChatMessagesDrawHelper.changeLinkify(incomingMessage, enable);
    }

    @Override
    public void changeOutComingLinkify(boolean enable) {
        ChatMessagesDrawHelper.changeLinkify(outgoingMessage, enable);
    }

    @Override
    public void paintBackgroundIcon(boolean isIncoming, int color) {
        // Chooses the image view of the given side, then sets the drawable ChatMessagesDrawHelper
        // builds from the context and color.
        ImageView messageImageView = isIncoming ? incomingImageView : outBoundImageView;
        messageImageView.setImageDrawable(ChatMessagesDrawHelper.getMutableDrawable(itemView.getContext(), color));
    }

    @Override
    public void enableOutComingSelection(boolean checked) {
        // The bubble's colors follow the checked state, so a checked bubble gets the white
        // selected palette.
        DrawUtil.setVisibility(outBoundCheckBox, View.VISIBLE);
        outBoundCheckBox.setChecked(checked);
        paintOutComingItemColorsBySelection(checked);
    }

    @Override
    public void disableOutComingSelection() {
        // Leaving selection mode always repaints the bubble with the default colors.
        DrawUtil.setVisibility(outBoundCheckBox, View.GONE);
        paintOutComingItemColorsBySelection(false);
    }

    @Override
    public void enableIncomingSelection(boolean checked) {
        DrawUtil.setVisibility(incomingCheckBox, View.VISIBLE);
        incomingCheckBox.setChecked(checked);
        paintIncomingItemColorsBySelection(checked);
    }

    @Override
    public void disableIncomingSelection() {
        DrawUtil.setVisibility(incomingCheckBox, View.GONE);
        paintIncomingItemColorsBySelection(false);
    }

    @Override
    public void enableIncomingLongTextClickListener() {
        // Only the incoming image view is wired here; attachment views get the same forwarder when
        // drawMmsAttachments builds them.
        incomingImageView.setOnLongClickListener(longClickListener);
    }

    @Override
    public void disableIncomingLongTextClickListener() {
        incomingImageView.setOnLongClickListener(null);
    }

    @Override
    public void enableOutComingLongTextClickListener() {
        outBoundImageView.setOnLongClickListener(longClickListener);
    }

    @Override
    public void disableOutComingLongTextClickListener() {
        outBoundImageView.setOnLongClickListener(null);
    }

    @Override
    public void showOutComingAlertIcon() {
        DrawUtil.setVisibility(imageViewOutPutNotDelivered, View.VISIBLE);
    }

    @Override
    public void hideOutComingAlertIcon() {
        DrawUtil.setVisibility(imageViewOutPutNotDelivered, View.GONE);
    }

    @Override
    public void setAlertClickListener(PositionClickListener alertClickListener) {
        // The view listener is set only for a non-null listener and cleared for null. The field is
        // read at click time, so a later non-null listener takes effect without registering again.
        imageViewOutPutNotDelivered.setOnClickListener(alertClickListener == null ? null : alertViewClickListener);
        this.alertClickListener = alertClickListener;
    }

    /**
     * Shows the view only when the text has a non-blank character. Null, empty or whitespace-only
     * text such as "  " hides it and leaves the earlier text in the view.
     */
    private void applyMessageText(CharSequence message, TextView messageTextView) {
        int visibility = View.GONE;

        if (message != null && message.toString().trim().length() != 0) {
            messageTextView.setText(message);
            visibility = View.VISIBLE;
        }

        DrawUtil.setVisibility(messageTextView, visibility);
    }

    private void applySendStatus(TMBaseMessage.STATUS sendStatus) {

        // While sending, the status view shows the grey animated indicator with FIT_CENTER at the
        // first static height. The layout params are set only when the height differs, which
        // avoids a relayout on every bind.
        if (sendStatus == TMBaseMessage.STATUS.SENDING_STATUS) {
            outgoingStatusView.startShowAnimation();
            outgoingStatusView.setColorFilter(nonDeliveredIconColor);
            outgoingStatusView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            ViewGroup.LayoutParams layoutParams = outgoingStatusView.getLayoutParams();

            if (layoutParams.height != imageWidth) {
                layoutParams.height = imageWidth;
                outgoingStatusView.setLayoutParams(layoutParams);
            }

        } else {
            // For any other status it shows the static sent icon stretched with FIT_XY at the
            // second height, tinted green only for DELIVERED_STATUS and grey for every other
            // status.
            ViewGroup.LayoutParams layoutParams = outgoingStatusView.getLayoutParams();

            if (layoutParams.height != imageHeight) {
                layoutParams.height = imageHeight;
                outgoingStatusView.setLayoutParams(layoutParams);
            }

            outgoingStatusView.stopShowAnimation();
            outgoingStatusView.setScaleType(ImageView.ScaleType.FIT_XY);
            outgoingStatusView.setImageResource(R.drawable.bubble_sent_status_icon);
            int colorFilter = sendStatus == TMBaseMessage.STATUS.DELIVERED_STATUS ? deliveredIconColor : nonDeliveredIconColor;
            outgoingStatusView.setColorFilter(colorFilter);
            DrawUtil.setVisibility(outgoingStatusView, View.VISIBLE);
        }

    }

    /**
     * Selected rows use white for text, date and links; unselected rows use the default colors.
     * The same state is then passed to the attachment captions in the container.
     */
    private void paintIncomingItemColorsBySelection(boolean selected) {

        if (selected) {
            incomingMessage.setTextColor(MessagePaint.getSelectedMessageTextColor());
            chatIncomingDateTextView.setTextColor(MessagePaint.getSelectedDateColor());
            incomingMessage.setLinkTextColor(MessagePaint.getSelectedLinkColor());

        } else {
            incomingMessage.setTextColor(MessagePaint.getDefaultMessageTextColor());
            chatIncomingDateTextView.setTextColor(MessagePaint.getDefaultDateColor(chatIncomingDateTextView.getContext()));
            incomingMessage.setLinkTextColor(MessagePaint.getDefaultLinkColor());
        }
        redrawAttachmentsTextColor(incomingMmsAttachmentsContainer, selected);
    }

    private void paintOutComingItemColorsBySelection(boolean selected) {

        if (selected) {
            outgoingMessage.setTextColor(MessagePaint.getSelectedMessageTextColor());
            outgoingDate.setTextColor(MessagePaint.getSelectedDateColor());
            outgoingMessage.setLinkTextColor(MessagePaint.getSelectedLinkColor());

        } else {
            outgoingMessage.setTextColor(MessagePaint.getDefaultMessageTextColor());
            outgoingDate.setTextColor(MessagePaint.getDefaultDateColor(outgoingDate.getContext()));
            outgoingMessage.setLinkTextColor(MessagePaint.getDefaultLinkColor());
        }
        redrawAttachmentsTextColor(outComingMmsAttachmentsContainer, selected);
    }

    /**
     * Checks only direct children of the container; dividers and views of any other type are
     * skipped.
     */
    private void redrawAttachmentsTextColor(ViewGroup viewGroup, boolean selected) {
        for (int index = 0; index < viewGroup.getChildCount(); index++) {
            View view = viewGroup.getChildAt(index);
            if (view instanceof DocChatView) {
                DocChatView docChatView = (DocChatView) view;

                if (selected) {
                    docChatView.applySelectedTextColors();
                } else {
                    docChatView.applyDefaultTextColors();
                }
            } else if (view instanceof ImageChatView) {
                ImageChatView mmsImageView = (ImageChatView) view;

                if (selected) {
                    mmsImageView.applySelectedTextColors();
                } else {
                    mmsImageView.applyDefaultTextColors();
                }
            }
        }
    }

    @Override
    public void drawByIncoming() {
        // The other section is hidden, so a reused holder shows only one side.
        DrawUtil.setVisibility(incomingSection, View.VISIBLE);
        DrawUtil.setVisibility(outgoingSection, View.GONE);
    }

    @Override
    public void drawByOutComing() {
        DrawUtil.setVisibility(incomingSection, View.GONE);
        DrawUtil.setVisibility(outgoingSection, View.VISIBLE);
    }

    @Override
    public void tryDrawIncomingMmsMessage(List<MmsInfo> mmsInfos, CharSequence messageText, String date) {
        // The attachments are rebuilt first, then the text and date are set.
        drawIncomingMmsAttachments(mmsInfos);
        applyMessageText(messageText, incomingMessage);
        chatIncomingDateTextView.setText(date);
    }

    @Override
    public void tryDrawOutComingMmsMessage(List<MmsInfo> mmsInfos, CharSequence messageText, String sentDate, TMBaseMessage.STATUS status) {
        drawOutComingMmsAttachments(mmsInfos);
        applyMessageText(messageText, outgoingMessage);
        outgoingDate.setText(sentDate);
        applySendStatus(status);
    }

    @Override
    public void tryDrawOutComingCallMessage(CharSequence callerId, String createDate, int textColor, boolean isIncomingItemSelected, TMBaseMessage.STATUS status) {
        applyMessageText(callerId, outgoingMessage);
        outgoingDate.setText(createDate);
        applySendStatus(status);
    }

    public void clearIncomingMmsAttachments() {
        // Drops every attachment view and divider from the incoming container.
        incomingMmsAttachmentsContainer.removeAllViews();
    }

    public void drawIncomingMmsAttachments(List<MmsInfo> mmsInfos) {
        drawMmsAttachments(incomingMmsAttachmentsContainer, mmsInfos);
    }

    /**
     * Clears the container first, so repeated binds do not stack views. mmsInfos must be non-null
     * because its size is read. At most two items are drawn: with three attachments, subList(0, 2)
     * keeps items 0 and 1, drawn with one divider between them.
     */
    public void drawMmsAttachments(ViewGroup attachmentsContainer, List<MmsInfo> mmsInfos) {
        attachmentsContainer.removeAllViews();
        List<MmsInfo> infos = mmsInfos;

        final int maxAttachmentCount = 2;
        if (mmsInfos.size() > maxAttachmentCount) {
            infos = infos.subList(0, maxAttachmentCount);
        }

        for (int index = 0; index < infos.size(); index++) {

            final MmsInfo item = infos.get(index);

            // A divider goes before every attachment except the first. It is 1dp tall, with a 6dp
            // top margin and a bottom margin 1.5 times the top margin in pixels, truncated; for
            // example, 18px on top gives 27px below.
            if (index > 0) {
                View divider = new View(attachmentsContainer.getContext());
                divider.setBackgroundColor(dividerColor);
                ViewGroup.MarginLayoutParams dividerLayoutParams =
                        new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtil.dpToPx(1));
                dividerLayoutParams.topMargin = AppUtil.dpToPx(6);
                dividerLayoutParams.bottomMargin = (int) (dividerLayoutParams.topMargin * 1.5);
                attachmentsContainer.addView(divider, dividerLayoutParams);
            }

            // Images and videos share ImageChatView; every other type becomes a DocChatView.
            if (item.isVideoOrImage()) {

                String imageTitle = item.getName() == null ? "No name" : item.getName();
                String imageUrl = item.getImagePreviewLink();
                ImageChatView mmsImageView = new ImageChatView(itemView.getContext());

                // Without a preview link the image area is hidden and only the caption stays. Only
                // images are sized from their stored dimensions; videos keep the layout's own
                // size.
                if (imageUrl != null) {

                    if (item.isImage()) {
                        calculateMessageImageViewSizes(mmsImageView, item.getHeight(), item.getWidth());
                    }

                    mmsImageView.drawImageUrl(imageUrl);
                } else {
                    mmsImageView.hideImageView();
                }

                // A null name gives a caption of "No name" followed by the size text.
                mmsImageView.drawText(imageTitle + " " + item.getSizeText());
                final String url = imageUrl;

                // A click on an image with a preview link opens ImagePreviewActivity. A click on
                // an image without one passes the download URL to downloadLinkListener, if both
                // exist. A click on a video opens VideoActivity.
                mmsImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (item.isImage()) {
                            if (url != null) {
                                ImagePreviewActivity.start(item, itemView.getContext());
                            } else {

                                String exactSourceLink = item.getAttachmentDownloadUrl();
                                if (exactSourceLink != null && downloadLinkListener != null) {
                                    downloadLinkListener.linkSelected(exactSourceLink);
                                }
                            }
                        } else if (item.isVideo()) {
                            VideoActivity.start(item, itemView.getContext());
                        }
                    }
                });
                mmsImageView.setOnLongClickListener(longClickListener);

                // A video's view is wrapped in a RelativeLayout. The play icon is added second so
                // it draws on top; it fills the wrapper and is scaled to 70%.
                if (item.isVideo()) {

                    Context context = itemView.getContext();

                    RelativeLayout relativeLayout = new RelativeLayout(context);

                    ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    mmsImageView.setLayoutParams(layoutParams);

                    relativeLayout.addView(mmsImageView);
                    ImageView playVideo = new ImageView(context);
                    playVideo.setImageResource(R.drawable.play);
                    playVideo.setScaleX(0.7f);
                    playVideo.setScaleY(0.7f);

                    RelativeLayout.LayoutParams playVideoLayoutParams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    playVideo.setLayoutParams(playVideoLayoutParams);
                    relativeLayout.addView(playVideo);
                    attachmentsContainer.addView(relativeLayout);
                } else {
                    attachmentsContainer.addView(mmsImageView);
                }
            } else {

                // The name is passed as is, without the "No name" fallback that images use.
                DocChatView docView = new DocChatView(itemView.getContext());
                docView.setDocNameText(item.getName());
                docView.setDocDescriptionText(item.getSizeText());
                docView.setDocItemTypeText(item.getMmsMimeType());
                docView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        String exactSourceLink = item.getAttachmentDownloadUrl();

                        if (exactSourceLink != null && downloadLinkListener != null)
                            downloadLinkListener.linkSelected(exactSourceLink);
                    }
                });
                docView.setOnLongClickListener(longClickListener);
                attachmentsContainer.addView(docView);
            }
        }
    }

    public void clearOutComingMmsAttachments() {
        outComingMmsAttachmentsContainer.removeAllViews();
    }


    public void drawOutComingMmsAttachments(List<MmsInfo> mmsInfos) {
        drawMmsAttachments(outComingMmsAttachmentsContainer, mmsInfos);
    }

    public void setDownloadLinkListener(IDownloadLinkListener downloadLinkListener) {
        this.downloadLinkListener = downloadLinkListener;
    }

    /**
     * Fits the image into the space left beside the bubble: the screen width minus the right
     * margin, checkbox, delivery icon, their margins and the list's right padding. An image that
     * fits keeps its own size; a wider one is scaled down with its aspect ratio kept. For example,
     * a 1080px screen with 280px used leaves 800px, so a 1600x1200 image has a factor of 2.0 and
     * becomes 800x600. The parameters hide the static pixel fields of the same names.
     */
    private void calculateMessageImageViewSizes(ImageChatView imageView, int imageHeight, int imageWidth) {
        Resources resources = imageView.getContext().getResources();
        int screenWidth = DrawUtil.getScreenWidth(imageView.getContext());

        int currentUsedWidth = resources.getDimensionPixelSize(R.dimen.message_margin_right);
        currentUsedWidth += resources.getDimensionPixelSize(R.dimen.chat_message_checkbox_size);
        currentUsedWidth += resources.getDimensionPixelSize(R.dimen.chat_message_checkbox_left_margin);
        currentUsedWidth += resources.getDimensionPixelSize(R.dimen.delivery_size);
        currentUsedWidth += resources.getDimensionPixelSize(R.dimen.delivery_margin);
        currentUsedWidth += resources.getDimensionPixelSize(R.dimen.chat_recycler_padding_right);

        int maxImageWidth = screenWidth - currentUsedWidth;
        if (maxImageWidth >= imageWidth) {
            imageView.configImageViewSize(imageWidth, imageHeight);
        } else {
            float imageFactor = (float) imageWidth / maxImageWidth;
            int newImageHeight = (int) (imageHeight / imageFactor);
            imageView.configImageViewSize(maxImageWidth, newImageHeight);
        }
    }
}
