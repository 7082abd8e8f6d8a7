/*
 * Extends the row contract with access to two typed attachment views for each message direction.
 */
package obbefen.com.textmagicmessenger.adapters.helpers.messages;

public interface IContentChatItemView<First extends IChatAttachmentView, Second extends IChatAttachmentView> extends IChatItemView {



    First getFirstIcomingView();
    Second getSecondIncomingView();

    First getFirstOutcomingView();
    Second getSecondOutcomingView();


}
