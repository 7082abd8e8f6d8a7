/*
 * Base for chat rows that hold two typed attachment views per message direction. It builds a
 * SimpleChatItemView over the same root view and forwards direction, header and alert-icon drawing
 * to it. Attachment accessors and the remaining row methods are left to subclasses.
 */
package obbefen.com.textmagicmessenger.adapters.helpers.messages;

import android.view.View;

public abstract class ContentChatItemView<First extends IChatAttachmentView, Second extends IChatAttachmentView> extends ChatItemView implements IContentChatItemView<First, Second> {

    /**
     * Built over the same root view as this object, so both resolve the same child views.
     */
    public final SimpleChatItemView chatItemView;

    public ContentChatItemView(View view) {
        super(view);
        this.chatItemView = new SimpleChatItemView(view);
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
    public void hideHeader() {
        chatItemView.hideHeader();
    }

    @Override
    public void hideOutComingAlertIcon() {
        chatItemView.hideOutComingAlertIcon();
    }

    @Override
    public void showHeader(CharSequence charSequence) {
        chatItemView.showHeader(charSequence);
    }

    @Override
    public void showOutComingAlertIcon() {
        chatItemView.showOutComingAlertIcon();
    }
}
