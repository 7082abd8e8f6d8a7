/*
 * Declares what the send-message view model needs from its screen: a context, the recipient
 * country code, the dialogs to open, and drawing or removing MMS attachment views.
 */
package obbefen.com.textmagicmessenger.modules.message;

import android.content.Context;

import obbefen.com.textmagicmessenger.enums.SendMessageType;

public interface ISendMessageView {
    Context getContext();
    String getRecipientCountryCode();
    void showChooseAttachmentTypeDialog();
    void onMessageTypeChanged(SendMessageType newMessageType);
    void showAttachFileDialog();
    void showChoosePictureDialog();

    /**
     * attachmentHashcode names the drawn view; the same value later comes back through
     * removeMmsAttachmentView.
     */
    void drawMmsAttachmentInfo(CharSequence attachmentName, CharSequence attachmentSizeText, String resourceDisplayUrl, String fileExtension, int attachmentHashcode);
    void removeMmsAttachmentView(int requiredAttachmentHashcode);
}
