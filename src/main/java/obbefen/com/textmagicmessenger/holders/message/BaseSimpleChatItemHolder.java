/*
 * Chat row holder that forwards each of its IChatItemView methods to a SimpleChatItemView built
 * over the same row view. The one piece of logic it adds is the alert callback. A single click
 * listener created with the holder is attached to the alert view, and on click it reports the
 * row's adapter position to whichever PositionClickListener is currently stored. setPadding is
 * overridden to go through the wrapper instead of padding the row view directly.
 */
package obbefen.com.textmagicmessenger.holders.message;

import android.view.View;

import com.obbefen.sdk.resource.instance.MmsInfo;
import com.obbefen.sdk.resource.instance.TMBaseMessage;

import java.util.List;

import obbefen.com.textmagicmessenger.adapters.helpers.messages.SimpleChatItemView;
import obbefen.com.textmagicmessenger.interfaces.PositionClickListener;

public abstract class BaseSimpleChatItemHolder extends BaseChatItemHolder {

    /**
     * Public wrapper that owns the row's sub-views. It is created in the constructor, so it is
     * never null after construction.
     */
    public SimpleChatItemView chatItemView;
    /**
     * Current alert callback. Null means no listener, and the wrapper's alert view then has no
     * click listener either.
     */
    private PositionClickListener alertClickListener;
    /**
     * Created once per holder and reused across rebinds. It reads the callback field at click
     * time, so replacing the callback needs no new listener.
     */
    private final View.OnClickListener alertViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(alertClickListener!=null) {
                // The position is read when the click happens, not when the row was bound.
                alertClickListener.onClick(getAdapterPosition());
            }
        }
    };

    public BaseSimpleChatItemHolder(View itemView) {
        super(itemView);
        // Built after super(itemView), so it wraps the same view the base holder keeps as
        // itemView.
        chatItemView = new SimpleChatItemView(itemView);
    }

    @Override
    public void changeIcomingLinkify(boolean isLinkableEnable) {
        chatItemView.changeIcomingLinkify(isLinkableEnable);
    }

    @Override
    public void changeOutComingLinkify(boolean isLinkableEnable) {
        chatItemView.changeOutComingLinkify(isLinkableEnable);
    }

    @Override
    public void disableIncomingLongTextClickListener() {
        chatItemView.disableIncomingLongTextClickListener();
    }

    @Override
    public void disableIncomingSelection() {
        chatItemView.disableIncomingSelection();
    }

    @Override
    public void disableOutComingLongTextClickListener() {
        chatItemView.disableOutComingLongTextClickListener();
    }

    @Override
    public void disableOutComingSelection() {
        chatItemView.disableOutComingSelection();
    }

    @Override
    public void drawByIncoming() {
        chatItemView.drawByIncoming();
    }

    @Override
    public void drawByOutComing() {
        chatItemView.drawByOutComing();
    }

    @Override
    public void enableIncomingLongTextClickListener() {
        chatItemView.enableIncomingLongTextClickListener();
    }

    @Override
    public void enableIncomingSelection(boolean isSelected) {
        chatItemView.enableIncomingSelection(isSelected);
    }

    @Override
    public void enableOutComingLongTextClickListener() {
        chatItemView.enableOutComingLongTextClickListener();
    }

    @Override
    public void enableOutComingSelection(boolean isSelected) {
        chatItemView.enableOutComingSelection(isSelected);
    }

    @Override
    public void hideHeader() {
        chatItemView.hideHeader();
    }

    @Override
    public void hideOutComingAlertIcon() {
        chatItemView.hideOutComingAlertIcon();
    }

    @Override
    public void paintBackgroundIcon(boolean isInbound, int backgroundRes) {
        chatItemView.paintBackgroundIcon(isInbound,backgroundRes);
    }

    @Override
    public void setAlertClickListener(PositionClickListener alertClickListener) {
        // A null callback detaches the listener from the alert view; any other value attaches the
        // shared wrapper. The field is set afterwards, which works because the wrapper reads it
        // only when clicked.
        chatItemView.setAlertViewClickListener(alertClickListener==null ? null : alertViewClickListener);
        this.alertClickListener = alertClickListener;
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Replaces the base behaviour of padding itemView directly; the padding goes through the
        // wrapper instead.
        chatItemView.setPadding(left,top,right,bottom);
    }

    @Override
    public void showHeader(CharSequence header) {
        chatItemView.showHeader(header);
    }

    @Override
    public void showOutComingAlertIcon() {
        chatItemView.showOutComingAlertIcon();
    }

    @Override
    public void tryDrawIncomingCallMessage(CharSequence incomingMessageText, String dateText, int callStatusRes, boolean isSelectable) {
        chatItemView.tryDrawIncomingCallMessage(incomingMessageText,dateText,callStatusRes,isSelectable);
    }

    @Override
    public void tryDrawIncomingMessage(CharSequence preparedMessageText, String dateText) {
        chatItemView.tryDrawIncomingMessage(preparedMessageText,dateText);
    }

    @Override
    public void tryDrawIncomingMmsMessage(List<MmsInfo> mmsInfoList, CharSequence messageText, String dateText) {
        chatItemView.tryDrawIncomingMmsMessage(mmsInfoList,messageText,dateText);
    }

    @Override
    public void tryDrawOutComingCallMessage(CharSequence preparedCallMessageText, String dateText, int outComingCallRes, boolean isSelectable, TMBaseMessage.STATUS messageStatus) {
        chatItemView.tryDrawOutComingCallMessage(preparedCallMessageText,dateText,outComingCallRes,isSelectable,messageStatus);
    }

    @Override
    public void tryDrawOutComingMessage(CharSequence preparedMessageText, String dateText, TMBaseMessage.STATUS messageStatus) {
        chatItemView.tryDrawOutComingMessage(preparedMessageText,dateText,messageStatus);
    }

    @Override
    public void tryDrawOutComingMmsMessage(List<MmsInfo> mmsInfoList, CharSequence messageText, String dateText, TMBaseMessage.STATUS messageStatus) {
        chatItemView.tryDrawOutComingMmsMessage(mmsInfoList,messageText,dateText,messageStatus);
    }
}
