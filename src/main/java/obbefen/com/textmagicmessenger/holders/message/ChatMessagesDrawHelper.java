/*
 * Turns one TMChatMessage into calls on a BaseChatItemHolder so a chat row shows its header,
 * bubble, text and controls. paintMessageItem is the entry point: it shows or hides the date
 * header, sets top padding from the previous-row flags in ChatMessageDrawInfo, then uses the
 * direction code to route to paintInBoundItem or paintOutBoundItem. Those methods pick a bubble
 * drawable and build the body text as a call summary, an MMS caption or plain text. They hand it
 * to the holder's tryDraw methods, then set link, long-click and selection behaviour from the
 * display mode. The helper itself keeps only its date formats.
 */
package obbefen.com.textmagicmessenger.holders.message;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obbefen.sdk.Util;
import com.obbefen.sdk.resource.MmsInfoParser;
import com.obbefen.sdk.resource.instance.MmsInfo;
import com.obbefen.sdk.resource.instance.TMBaseMessage;
import com.obbefen.sdk.resource.instance.TMChatMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.common.CachedValues;
import obbefen.com.textmagicmessenger.interfaces.DisplayMode;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.TextFormatter;
import obbefen.com.textmagicmessenger.util.format.DateFormatter;

public class ChatMessagesDrawHelper {

    /**
     * Header date format, created once per helper and also handed out through getHeaderDateFormat
     * and getHeaderTimeZone.
     */
    private SimpleDateFormat headerDateFormat = DateFormatter.get().getDateMonthYearFormat(true);
    /**
     * Formats call durations by treating the duration in milliseconds as a moment after the epoch.
     * For example, 95000 ms renders as the clock time 1 minute 35 seconds after midnight, which
     * reads as the duration only when the format's zone is UTC.
     */
    private final SimpleDateFormat callTimeFormat = DateFormatter.get().getSimpleUTCTimeFormatWithShortHours();

    /**
     * Returns a mutated drawable, so changing its tint, alpha or colour filter does not affect
     * other drawables loaded from the same resource. Returns null when the resource yields no
     * drawable.
     */
    public static Drawable getMutableDrawable(Context context, int backgroundID) {
        Drawable drawable = ContextCompat.getDrawable(context, backgroundID);
        if (drawable != null) {
            return drawable.mutate();
        }
        return null;
    }

    /**
     * Call rows get their icon from the duration: a positive duration picks ic_inbound_call, and
     * zero or less picks ic_missed_call. Call rows always pass isSelectable false. Other rows go
     * through search highlighting, and null text becomes empty in both paths.
     */
    private void applyIncomingData(BaseChatItemHolder chatItemHolder, ChatMessageDrawInfo drawInfo, boolean isCallMessage,
                                   long callDuration,CharSequence preparedMessageText, TMChatMessage messageItem) {
        if (isCallMessage) {
            chatItemHolder.tryDrawIncomingCallMessage(
                    AppUtil.nullToEmpty(preparedMessageText),
                    getDateText(drawInfo, messageItem.getMessageTime()),
                    callDuration > 0 ? R.drawable.ic_inbound_call : R.drawable.ic_missed_call,
                    false);
        } else {
            chatItemHolder.tryDrawIncomingMessage(
                    getPreparedMessageText(drawInfo, Util.nullToEmpty(preparedMessageText)),
                    getDateText(drawInfo, messageItem.getMessageTime()));
        }
    }

    /**
     * Mirror of applyIncomingData for sent rows. Calls always use the outbound icon, and the
     * selectable flag and message status are passed through to the holder.
     */
    private void applyOutComingData(BaseChatItemHolder chatItemHolder, ChatMessageDrawInfo drawInfo, boolean isCallMessage,
                                    CharSequence preparedMessageText, TMChatMessage messageItem, boolean isSelectable) {
        if (isCallMessage) {
            chatItemHolder.tryDrawOutComingCallMessage(
                    AppUtil.nullToEmpty(preparedMessageText),
                    getDateText(drawInfo, messageItem.getMessageTime()),
                    R.drawable.ic_outbound_call,
                    isSelectable,
                    messageItem.getMessageStatus());
        } else {
            chatItemHolder.tryDrawOutComingMessage(
                    getPreparedMessageText(drawInfo, Util.nullToEmpty(preparedMessageText)),
                    getDateText(drawInfo, messageItem.getMessageTime()),
                    messageItem.getMessageStatus());
        }
    }

    /**
     * Only the top changes; left, right and bottom are read back from the view, so padding set
     * elsewhere is kept.
     */
    private void applyViewTopPadding(View view, int topPadding) {
        view.setPadding(
                view.getPaddingLeft(),
                topPadding,
                view.getPaddingRight(),
                view.getPaddingBottom());
    }

    /**
     * Enabling turns URLs into tappable links through the web-URL autolink mask and
     * LinkMovementMethod, coloured with the cached selection blue. Disabling clears both and also
     * turns clickable and long-clickable off on the text view.
     */
    public static void changeLinkify(TextView messageTextView, boolean isLinkable) {
        if (isLinkable) {
            messageTextView.setAutoLinkMask(Linkify.WEB_URLS);
            messageTextView.setMovementMethod(LinkMovementMethod.getInstance());
            messageTextView.setLinkTextColor(CachedValues.getSelectedBlueColor());
        } else {
            messageTextView.setAutoLinkMask(0);
            messageTextView.setMovementMethod(null);
            messageTextView.setClickable(false);
            messageTextView.setLongClickable(false);
        }
    }

    public static void drawHeaderSection(SimpleDateFormat headerDateFormat, BaseChatItemHolder chatItemHolder, long timeMillis) {
        // A long works here because DateFormat.format(Object) accepts any Number as epoch
        // milliseconds.
        String timeHeader = headerDateFormat.format(timeMillis);
        chatItemHolder.showHeader(timeHeader);
    }

    private String getDateText(ChatMessageDrawInfo drawInfo, Date messageTime) {
        // A null time yields a single space rather than an empty string. Otherwise the format's
        // output is upper-cased, so for example 'pm' becomes 'PM'.
        if (messageTime == null) return " ";
        return drawInfo.getMessageDateFormat()
                .format(messageTime)
                .toUpperCase();
    }

    private CharSequence getFormattedCallMessageText(Context context, String callHeader, long callDuration) {
        // The time is wrapped in parentheses and appended to the header. For example, 'Inbound
        // call ' (13 chars) plus '(1:05)' gives 19 chars, and the grey span then covers indices 13
        // to 19, which is only the parenthesised time.
        String preparedCallTime = "(" + callTimeFormat.format(new Date(callDuration)) + ")";
        SpannableString spannableStringTime = new SpannableString(callHeader + preparedCallTime);
        spannableStringTime.setSpan(
                new ForegroundColorSpan(ContextCompat.getColor(context,R.color.default_grey_color)),
                callHeader.length(),
                spannableStringTime.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringTime;
    }

    private String getMessageText(TMChatMessage messageItem) {
        // Null text becomes empty before reaching the SDK helper; the call paths parse the call
        // duration from the result.
        return Util.getAudioSourceFromTextOrMessage(AppUtil.nullToEmpty(messageItem.getText()));
    }

    private CharSequence getPreparedMessageText(ChatMessageDrawInfo drawInfo, String messageText) {
        // Highlighting happens only in SEARCH mode with a non-empty search text; every other case
        // returns the text unchanged.
        if (drawInfo.getDisplayMode() == DisplayMode.SEARCH) {
            if (TextUtils.isEmpty(drawInfo.getSearchText())) return messageText;
            SpannableString spannableString = new SpannableString(messageText);
            // There is a single lookup from index 0 and a single span, so at most one match is
            // highlighted. If the match starts at 6 and the search text has 3 chars, the span
            // covers 6 to 9. With no match, a SpannableString without spans is still returned.
            int startIndexOfSearchText =
                    TextFormatter.indexOfIgnoreCase(messageText, drawInfo.getSearchText(), 0);
            if (startIndexOfSearchText >= 0) {
                int endIndexOfSearchText =
                        startIndexOfSearchText + drawInfo.getSearchText().length();
                spannableString.setSpan(
                        getSearchBackgroundColorSpan(),
                        startIndexOfSearchText,
                        endIndexOfSearchText,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }
            return spannableString;
        }
        return messageText;
    }

    private BackgroundColorSpan getSearchBackgroundColorSpan() {
        // A new span is created on each call, coloured from the application context rather than
        // the row's context.
        return new BackgroundColorSpan(ContextCompat.getColor(App.getContext(),R.color.select_yellow_color));
    }

    private boolean isSelectable(ChatMessageDrawInfo drawInfo) {
        // True in SELECTION and SEARCH modes. The paint methods use selected bubble art only when
        // both this and the caller's isSelectable are true.
        return drawInfo.getDisplayMode() == DisplayMode.SELECTION || drawInfo.getDisplayMode() == DisplayMode.SEARCH;
    }

    /**
     * The bubble needs both flags to be selected. For example, with an arrow needed, isSelectable
     * true and SEARCH mode, this picks received_bubble_arrow_selected; in NORMAL mode the same
     * flags give received_bubble_arrow.
     */
    private void paintInBoundItem(BaseChatItemHolder chatItemHolder, ChatMessageDrawInfo drawInfo,
                                  TMChatMessage messageItem, boolean isSelectable, boolean isNeedToDrawingArrow) {
        boolean isAvalabeForSelect = isSelectable(drawInfo);
        int receivedBackgroundRes;
        if (isNeedToDrawingArrow) {
            receivedBackgroundRes = isSelectable && isAvalabeForSelect ?
                    R.drawable.received_bubble_arrow_selected : R.drawable.received_bubble_arrow;
        } else {
            receivedBackgroundRes = isSelectable && isAvalabeForSelect ?
                    R.drawable.received_bubble_no_arrow_selected : R.drawable.received_bubble_no_arrow;
        }
        chatItemHolder.paintBackgroundIcon(true, receivedBackgroundRes);
        // Stays 0 for non-call rows, where applyIncomingData does not use it.
        long callDuration = 0;
        boolean isCallMessage = messageItem.isCallMessage();
        CharSequence preparedMessageText = null;
        List<MmsInfo> mmsInfoList = null;
        if (isCallMessage) {
            String messageText = getMessageText(messageItem);
            callDuration = TMChatMessage.getMessageCallTime(messageText);
            String callHeader =
                    callDuration > 0 ? "Inbound call " : "Missed call ";
            CharSequence callMessage = getFormattedCallMessageText(chatItemHolder.itemView.getContext(), callHeader, callDuration);
            // When the row is selectable, the text is flattened to a String, which drops the grey
            // time span.
            preparedMessageText = isSelectable ? callMessage.toString() : callMessage;
        } else {
            String messageText = messageItem.getText();
            // size() is read directly, so the parser must return a non-null list. An empty list
            // means plain text; otherwise the caption comes from parseMmsText.
            mmsInfoList = MmsInfoParser.parser().parseMmsInfo(messageText);
            if (mmsInfoList.size() == 0) {
                String formattedMessage = Util.getAudioSourceFromTextOrMessage(
                        AppUtil.nullToEmpty(messageText));
                preparedMessageText = formattedMessage;
            } else {
                preparedMessageText = MmsInfoParser.parser().parseMmsText(messageText);
            }
        }
        // MMS rows bypass applyIncomingData, so their caption is not search-highlighted.
        if(mmsInfoList!=null && mmsInfoList.size()>0) {
            chatItemHolder.tryDrawIncomingMmsMessage(mmsInfoList,preparedMessageText,getDateText(drawInfo,messageItem.getMessageTime()));
        } else {
            applyIncomingData(chatItemHolder, drawInfo, isCallMessage, callDuration, preparedMessageText, messageItem);
        }
        // SELECTION disables long-click and links and enables selection with the caller's flag.
        // Every other mode, SEARCH included, restores long-click and links and disables selection,
        // even though SEARCH can still get the selected bubble art.
        switch (drawInfo.getDisplayMode()) {
            case SELECTION:
                chatItemHolder.disableIncomingLongTextClickListener();
                chatItemHolder.changeIcomingLinkify(false);
                chatItemHolder.enableIncomingSelection(isSelectable);
                break;
            default:
                chatItemHolder.enableIncomingLongTextClickListener();
                chatItemHolder.changeIcomingLinkify(true);
                chatItemHolder.disableIncomingSelection();
                break;
        }
    }

    /**
     * Follows the same steps as paintInBoundItem for sent rows, plus the alert icon for REJECTED
     * or FAILED status. The call header is fixed to Outbound call whatever the duration.
     */
    private void paintOutBoundItem(BaseChatItemHolder chatItemHolder, ChatMessageDrawInfo drawInfo,
                                   TMChatMessage messageItem, boolean isSelectable, boolean isNeedToDrawingArrow) {
        TMBaseMessage.STATUS messageStatus = messageItem.getMessageStatus();
        boolean isAvalabeForSelect = isSelectable(drawInfo);
        int sentBackgroundRes;
        if (isNeedToDrawingArrow) {
            sentBackgroundRes = isSelectable && isAvalabeForSelect ?
                    R.drawable.sent_bubble_arrow_selected : R.drawable.sent_bubble_arrow;
        } else {
            sentBackgroundRes = isSelectable && isAvalabeForSelect ?
                    R.drawable.sent_bubble_no_arrow_selected : R.drawable.sent_bubble_no_arrow;
        }
        chatItemHolder.paintBackgroundIcon(false, sentBackgroundRes);
        boolean isCallMessage = messageItem.isCallMessage();
        CharSequence preparedMessageText = null;
        List<MmsInfo> mmsInfoList = null;
        if (isCallMessage) {
            String messageText = getMessageText(messageItem);
            long callDuration = TMChatMessage.getMessageCallTime(messageText);
            String callHeader = "Outbound call ";
            preparedMessageText = getFormattedCallMessageText(chatItemHolder.itemView.getContext(), callHeader, callDuration);
            preparedMessageText = isSelectable ? preparedMessageText.toString() : preparedMessageText;
        } else {
            String messageText = messageItem.getText();
            mmsInfoList = MmsInfoParser.parser().parseMmsInfo(messageText);
            if (mmsInfoList.size() == 0) {
                String formattedMessage = Util.getAudioSourceFromTextOrMessage(
                        AppUtil.nullToEmpty(messageText));
                preparedMessageText = formattedMessage;
            } else {
                preparedMessageText = MmsInfoParser.parser().parseMmsText(messageText);
            }
        }
        if (messageStatus == TMBaseMessage.STATUS.REJECTED_STATUS || messageStatus == TMBaseMessage.STATUS.FAILED_STATUS) {
            chatItemHolder.showOutComingAlertIcon();
        } else {
            chatItemHolder.hideOutComingAlertIcon();
        }
        if(mmsInfoList!=null && mmsInfoList.size()>0) {
            chatItemHolder.tryDrawOutComingMmsMessage(mmsInfoList,preparedMessageText,getDateText(drawInfo,messageItem.getMessageTime()),messageItem.getMessageStatus());
        } else {
            // Unlike the incoming path, the combined selectable flag is forwarded here rather than
            // a fixed false.
            applyOutComingData(chatItemHolder, drawInfo, isCallMessage, preparedMessageText, messageItem, isSelectable && isAvalabeForSelect);
        }
        switch (drawInfo.getDisplayMode()) {
            case SELECTION:
                chatItemHolder.disableOutComingLongTextClickListener();
                chatItemHolder.changeOutComingLinkify(false);
                chatItemHolder.enableOutComingSelection(isSelectable);
                break;
            default:
                chatItemHolder.enableOutComingLongTextClickListener();
                chatItemHolder.changeOutComingLinkify(true);
                chatItemHolder.disableOutComingSelection();
                break;
        }
    }

    public SimpleDateFormat getHeaderDateFormat() {
        return headerDateFormat;
    }

    public TimeZone getHeaderTimeZone() {
        return headerDateFormat.getTimeZone();
    }

    /**
     * Runs once per row: the header first, then top padding and the directional paint only for a
     * non-empty direction, and finally the row is made clickable in every case.
     */
    public void paintMessageItem(boolean isShowHeader, boolean isSelectable, TMChatMessage messageItem,
                                 ChatMessageDrawInfo drawInfo, BaseChatItemHolder chatItemHolder,
                                 long headerTimeMillis) {
        if (isShowHeader) {
            drawHeaderSection(headerDateFormat, chatItemHolder, headerTimeMillis);
        } else {
            chatItemHolder.hideHeader();
        }
        String direction = messageItem.getDirection();
        if (!TextUtils.isEmpty(direction)) {
            // A previous row of another type gives 12.3 dp of top padding; a previous row of the
            // same type gives 5 dp.
            int topPadding = !drawInfo.isPrevItemHasSameType() ? ChatMessageDrawInfo.topPaddingForDifferentType :
                    ChatMessageDrawInfo.topPaddingForSameType;
            applyViewTopPadding(chatItemHolder.itemView, topPadding);
            // The arrowed bubble is used when the previous row differs or when the previous-row
            // header flag is set.
            boolean needToDrawingArrow = !drawInfo.isPrevItemHasSameType() || drawInfo.isShowedHeaderForPreviousItem();
            // The isEmpty guard also keeps a null direction out of this String switch, which would
            // otherwise throw. Incoming codes are i and ci, outgoing codes are o and co; any other
            // code gets padding but no bubble.
            switch (direction) {
                case "i":
                case "ci":
                    chatItemHolder.drawByIncoming();
                    paintInBoundItem(chatItemHolder, drawInfo, messageItem, isSelectable, needToDrawingArrow);
                    break;
                case "o":
                case "co":
                    chatItemHolder.drawByOutComing();
                    paintOutBoundItem(chatItemHolder, drawInfo, messageItem, isSelectable, needToDrawingArrow);
                    break;
            }
        }
        // Runs after all painting, so the row is clickable even when no direction branch ran.
        chatItemHolder.itemView.setClickable(true);
    }
}
