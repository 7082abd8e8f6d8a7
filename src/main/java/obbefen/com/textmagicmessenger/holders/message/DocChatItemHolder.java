/*
 * Row holder for document messages that inflates doc_chat_item and looks up its incoming and
 * outgoing views. Of the IChatItemView calls, it acts on direction, which shows one section and
 * hides the other, and on the date header. The calls for message text, bubble art, selection,
 * links, the alert listener and showOutComingAlertIcon have empty bodies here, so a caller such as
 * ChatMessagesDrawHelper can invoke them without effect.
 */
package obbefen.com.textmagicmessenger.holders.message;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbefen.sdk.resource.instance.MmsInfo;
import com.obbefen.sdk.resource.instance.TMBaseMessage;

import java.util.List;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.interfaces.PositionClickListener;
import obbefen.com.textmagicmessenger.util.DrawUtil;
import obbefen.com.textmagicmessenger.views.chat.DocChatView;

/**
 * Does not override setPadding, so padding requests go to the whole row view through
 * BaseChatItemHolder.
 */
public class DocChatItemHolder extends BaseChatItemHolder {
    /**
     * Field initialisers run after super(...) returns, so itemView is already the inflated layout
     * when these lookups happen.
     */
    private TextView textViewTimeHeader = (TextView) itemView.findViewById(R.id.textViewTimeHeader);
    private TextView incomingMessage = (TextView) itemView.findViewById(R.id.incoming_message_tv);
    private DocChatView incomingDocChatView  = (DocChatView) itemView.findViewById(R.id.incomingDocChatView);
    private TextView chatIncomingDateTextView = (TextView) itemView.findViewById(R.id.chatIncomingDateTextView);
    /**
     * The two containers toggled by drawByIncoming and drawByOutComing are incoming_section and
     * outgoing_section.
     */
    private View incomingSection = itemView.findViewById(R.id.incoming_section);

    private View outgoingSection = itemView.findViewById(R.id.outgoing_section);
    private TextView outgoingMessage = (TextView) itemView.findViewById(R.id.outgoing_message_tv);
    private DocChatView outComingDocChatView  = (DocChatView) itemView.findViewById(R.id.outComingDocChatView);
    private TextView outgoingDate = (TextView) itemView.findViewById(R.id.outgoing_date_tv);
    private ImageView outgoingStatusView = (ImageView) itemView.findViewById(R.id.outgoing_status_view);


    public DocChatItemHolder(LayoutInflater inflater,ViewGroup parent) {
        // Inflated with attachToRoot false, so the row view comes back unattached and is handed to
        // the base holder.
        super(inflater.inflate(R.layout.doc_chat_item,parent,false));
    }

    /**
     * No-op for this row type, as are the other empty overrides below.
     */
    @Override
    public void changeIcomingLinkify(boolean isLinkableEnable) {

    }

    @Override
    public void changeOutComingLinkify(boolean isLinkableEnable) {

    }

    @Override
    public void disableIncomingLongTextClickListener() {

    }

    @Override
    public void disableIncomingSelection() {

    }

    @Override
    public void disableOutComingLongTextClickListener() {

    }

    @Override
    public void disableOutComingSelection() {

    }

    @Override
    public void drawByIncoming() {
        // Uses GONE rather than INVISIBLE, so the hidden section takes no layout space.
        DrawUtil.setVisibility(incomingSection,View.VISIBLE);
        DrawUtil.setVisibility(outgoingSection,View.GONE);
    }

    @Override
    public void drawByOutComing() {
        // Mirrors drawByIncoming; after either call, exactly one section is visible.
        DrawUtil.setVisibility(incomingSection,View.GONE);
        DrawUtil.setVisibility(outgoingSection,View.VISIBLE);
    }

    @Override
    public void enableIncomingLongTextClickListener() {

    }

    @Override
    public void enableIncomingSelection(boolean isSelected) {

    }

    @Override
    public void enableOutComingLongTextClickListener() {

    }

    @Override
    public void enableOutComingSelection(boolean isSelected) {

    }

    @Override
    public void hideHeader() {
        // Only hides the header view and keeps its text; showHeader sets new text before making it
        // visible again.
        DrawUtil.setVisibility(textViewTimeHeader,View.GONE);
    }

    @Override
    public void hideOutComingAlertIcon() {
        DrawUtil.setVisibility(outgoingSection,View.VISIBLE);
    }

    @Override
    public void paintBackgroundIcon(boolean isInbound, int backgroundRes) {
    }

    @Override
    public void setAlertClickListener(PositionClickListener alertClickListener) {
    }

    @Override
    public void showHeader(CharSequence header) {
        textViewTimeHeader.setText(header);
        DrawUtil.setVisibility(textViewTimeHeader,View.VISIBLE);
    }

    @Override
    public void showOutComingAlertIcon() {
    }

    @Override
    public void tryDrawIncomingCallMessage(CharSequence incomingMessageText, String dateText, int callStatusRes, boolean isSelectable) {

    }

    @Override
    public void tryDrawIncomingMessage(CharSequence preparedMessageText, String dateText) {

    }

    @Override
    public void tryDrawIncomingMmsMessage(List<MmsInfo> mmsInfoList, CharSequence messageText, String dateText) {

    }

    @Override
    public void tryDrawOutComingCallMessage(CharSequence preparedCallMessageText, String dateText, int outComingCallRes, boolean isSelectable, TMBaseMessage.STATUS messageStatus) {

    }

    @Override
    public void tryDrawOutComingMessage(CharSequence preparedMessageText, String dateText, TMBaseMessage.STATUS messageStatus) {

    }

    @Override
    public void tryDrawOutComingMmsMessage(List<MmsInfo> mmsInfoList, CharSequence messageText, String dateText, TMBaseMessage.STATUS messageStatus) {

    }
}
