/*
 * Contract for drawing one chat row as either incoming or outgoing. Callers pick a direction, then
 * fill in text, call or MMS content. They can toggle selection checkboxes, link detection and
 * long-press forwarding, and show or hide a header and a not-delivered alert icon.
 */
package obbefen.com.textmagicmessenger.adapters.helpers.messages;

import com.obbefen.sdk.resource.instance.MmsInfo;
import com.obbefen.sdk.resource.instance.TMBaseMessage;

import java.util.List;

import obbefen.com.textmagicmessenger.interfaces.PositionClickListener;

public interface IChatItemView {


    void changeIcomingLinkify(boolean showTelephoneLinkify);

    void changeOutComingLinkify(boolean showTelephoneLinkify);

    void disableIncomingLongTextClickListener();

    void disableIncomingSelection();

    void disableOutComingLongTextClickListener();

    void disableOutComingSelection();

    void drawByIncoming();

    void drawByOutComing();

    void enableIncomingLongTextClickListener();

    /**
     * checked sets the checkbox state, and the row text switches to selected or default colours to
     * match.
     */
    void enableIncomingSelection(boolean checked);

    void enableOutComingLongTextClickListener();

    /**
     * Same as the incoming form, applied to the outgoing checkbox and text colours.
     */
    void enableOutComingSelection(boolean checked);

    void hideHeader();

    void hideOutComingAlertIcon();

    /**
     * isRecipient picks which section's contact image is painted: true for incoming, false for
     * outgoing.
     */
    void paintBackgroundIcon(boolean isRecipient, int backgroundResId);

    void setAlertClickListener(PositionClickListener clickListener);

    void setPadding(int offset, int startPaddingOffset, int paddingEndOffset, int initialBottomPaddingOffset);

    void showHeader(CharSequence headerMessage);

    void showOutComingAlertIcon();

    void tryDrawIncomingCallMessage(CharSequence phone, String time, int duration, boolean unreadByCaller);

    void tryDrawIncomingMessage(CharSequence message, String time);

    void tryDrawIncomingMmsMessage(List<MmsInfo> mmsInfo, CharSequence message, String time);

    /**
     * status carries the delivery state of the outgoing call alongside its time and duration.
     */
    void tryDrawOutComingCallMessage(CharSequence place, String time, int duration, boolean unreadByCallee, TMBaseMessage.STATUS status);

    void tryDrawOutComingMessage(CharSequence message, String time, TMBaseMessage.STATUS status);

    void tryDrawOutComingMmsMessage(List<MmsInfo> mmsInfo, CharSequence message, String time, TMBaseMessage.STATUS status);
}
