/*
 * Decides whether an outgoing message is Simple or MMS before any attachment is picked, and tracks
 * up to two MMS attachments. An attach request while the type is Undefined either opens the type
 * chooser, if the recipient country supports MMS, or falls back to Simple. When the chooser opens,
 * the requested dialog is stored as a pending operation and runs only after the listener applies
 * the chosen type. Each attachment is keyed by its resource hashCode; the view draws it under that
 * key, and the close callback uses the key to drop both the entry and the view. The view is
 * attached and detached from outside, and every call to it checks for null first.
 */
package obbefen.com.textmagicmessenger.modules.message;

import android.content.Context;
import android.util.Pair;

import com.obbefen.sdk.resource.instance.MmsInfo;
import com.obbefen.sdk.resource.instance.TMMmsAttachmentInfo;

import java.util.ArrayList;
import java.util.List;

import obbefen.com.textmagicmessenger.common.controllers.AttachmentPopupController;
import obbefen.com.textmagicmessenger.enums.PendingOperation;
import obbefen.com.textmagicmessenger.enums.SendMessageType;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.views.SendMessageSection;

public class SendMessageViewModel {
    /**
     * Once it leaves Undefined, only resetMessageType sets it back to Undefined.
     */
    private SendMessageType messageType;
    /**
     * The dialog to open once the type chooser returns a choice; it is None at all other times.
     */
    private PendingOperation pendingOperation;
    private ISendMessageView messageView;
    /**
     * Each pair holds a resource hashCode and its attachment. The key equals the hash given to
     * drawMmsAttachmentInfo, so a delete request can find the entry.
     */
    private List<Pair<Integer, TMMmsAttachmentInfo>> activeMmsAttachments;

    /**
     * False when there is no view or no recipient country code; otherwise MmsInfo decides.
     */
    private boolean isAllowedMMS(ISendMessageView messageView) {
        if (messageView != null) {
            String countryCode = messageView.getRecipientCountryCode();
            if (countryCode != null) {
                return MmsInfo.isMmsSupportedCountry(countryCode);
            }
        }
        return false;
    }

    private boolean isAllowedMMSForSender(Context context) {
        String senderCountryCode = AppUtil.getDeviceCountryCode(context);
        return MmsInfo.isMmsSupportedCountry(senderCountryCode);
    }

    /**
     * Acts only while the type is Undefined, so a second choice is ignored. The pending dialog
     * opens before onMessageTypeChanged is called, and the pending operation is reset to None so
     * it cannot open again. With no pending operation, no switch case matches.
     */
    private void tryApplyMessageType(SendMessageType newMessageType) {
        if (messageType == SendMessageType.Undefined) {
            messageType = newMessageType;
            switch (pendingOperation) {
                case ShowAttachFileDialog:
                    if (messageView != null) {
                        messageView.showAttachFileDialog();
                    }
                    break;
                case ShowAttachImageDialog:
                    if (messageView != null) {
                        messageView.showChoosePictureDialog();
                    }
                    break;
            }
            pendingOperation = PendingOperation.None;

            if (messageView != null) {
                messageView.onMessageTypeChanged(messageType);
            }
        }
    }

    /**
     * Choosing MMS applies MMS, and choosing a link applies Simple. Either way, any dialog
     * deferred by an attach request then opens.
     */
    private final AttachmentPopupController.AttachmentTypeDialogListener attachmentTypeDialogListener
            = new AttachmentPopupController.AttachmentTypeDialogListener() {
        @Override
        public void onMMSTypeSelected() {
            SendMessageViewModel.this.tryApplyMessageType(SendMessageType.MMS);
        }

        @Override
        public void onLinkTypeSelected() {
            tryApplyMessageType(SendMessageType.Simple);
        }
    };

    /**
     * Removes the first entry whose key matches, then removes the view. The break matters because
     * removing from the list inside a for-each and then going on iterating would throw
     * ConcurrentModificationException. With no view attached, nothing is removed.
     */
    private final SendMessageSection.IAttachmentCloseCallback attachmentCloseCallback
            = new SendMessageSection.IAttachmentCloseCallback() {
        @Override
        public void onDeleteRequested(int attachmentViewHashCode) {
            if (SendMessageViewModel.this.messageView != null) {
                for (Pair<Integer, TMMmsAttachmentInfo> pair : activeMmsAttachments) {
                    if (pair.first == attachmentViewHashCode) {
                        activeMmsAttachments.remove(pair);
                        break;
                    }
                }
                SendMessageViewModel.this.messageView.removeMmsAttachmentView(attachmentViewHashCode);
            }
        }
    };

    /**
     * Starts Undefined, so the first attach request or type request goes through the MMS check.
     */
    public SendMessageViewModel() {
        this.messageType = SendMessageType.Undefined;
        this.pendingOperation = PendingOperation.None;
        this.activeMmsAttachments = new ArrayList<>();
    }

    /**
     * With a type already set here, attach requests open their dialogs at once and skip the
     * chooser.
     */
    public SendMessageViewModel(SendMessageType messageType) {
        this.messageType = messageType;
        this.pendingOperation = PendingOperation.None;
        this.activeMmsAttachments = new ArrayList<>();
    }

    /**
     * Until attach is called, and after detach, the public requests do nothing, but listener
     * choices still change the type.
     */
    public void attach(ISendMessageView messageView) {
        this.messageView = messageView;
    }

    public void detach() {
        this.messageView = null;
    }

    /**
     * Does nothing once a type is set. If MMS is not allowed, for example because the country code
     * is null, Simple is applied without a dialog.
     */
    public void requestMessageTypeDialog() {
        if (messageView != null) {
            if (messageType == SendMessageType.Undefined) {
                if (messageView.getContext() != null && isAllowedMMS(messageView)) {
                    messageView.showChooseAttachmentTypeDialog();
                } else {
                    messageType = SendMessageType.Simple;
                    messageView.onMessageTypeChanged(messageType);
                }
            }
        }
    }

    /**
     * Example: the type is Undefined and the recipient country supports MMS. ShowAttachFileDialog
     * is stored, the chooser opens, and the method returns; picking either type later opens the
     * file dialog. If the country does not support MMS, Simple is applied and the file dialog
     * opens at once.
     */
    public void onAttachFileOptionSelected() {
        if (messageView != null) {
            if (messageType == SendMessageType.Undefined) {
                if (messageView.getContext() != null && isAllowedMMS(messageView)) {
                    pendingOperation = PendingOperation.ShowAttachFileDialog;
                    messageView.showChooseAttachmentTypeDialog();
                    return;
                } else {
                    messageType = SendMessageType.Simple;
                    messageView.onMessageTypeChanged(messageType);
                }
            }
            // Show the file attachment dialog.
            messageView.showAttachFileDialog();
        }
    }

    /**
     * Same flow as file attachment, with the picture chooser as the deferred or immediate dialog.
     */
    public void onAttachImageOptionSelected() {
        if (messageView != null) {
            if (messageType == SendMessageType.Undefined) {
                if (messageView.getContext() != null && isAllowedMMS(messageView)) {
                    pendingOperation = PendingOperation.ShowAttachImageDialog;
                    messageView.showChooseAttachmentTypeDialog();
                    return;
                } else {
                    messageType = SendMessageType.Simple;
                    messageView.onMessageTypeChanged(messageType);
                }
            }
            // Show the picture chooser.
            messageView.showChoosePictureDialog();
        }
    }

    /**
     * Caps attachments at two: 0 or 1 held gives true, and 2 gives false.
     */
    public boolean isAllowedToAddMmsAttachment() {
        return 2 > activeMmsAttachments.size();
    }

    public int getMmsAttachmentsCount() {
        return activeMmsAttachments.size();
    }

    /**
     * Silently ignores the attachment when no view is attached, when the recipient country does
     * not allow MMS, when two are already held, or when the resource is null.
     */
    public void addMmsMessageAttachment(TMMmsAttachmentInfo mmsAttachmentInfo) {
        if (messageView == null || !isAllowedMMS(messageView) || !isAllowedToAddMmsAttachment()) {
            return;
        }

        if (mmsAttachmentInfo.getResource() != null) {
            // Two attachments whose resources have equal hashCodes share a key, and a delete
            // removes only the first of them.
            int attachmentStateHashCode = mmsAttachmentInfo.getResource().hashCode();
            activeMmsAttachments.add(new Pair<Integer, TMMmsAttachmentInfo>(attachmentStateHashCode, mmsAttachmentInfo));

            CharSequence attachmentFileSizeText = MmsInfo.formatAttachmentSizeText(mmsAttachmentInfo.getSize(), false);
            String resourcePath = mmsAttachmentInfo.getResourceDisplayUrl();

            // A null name is shown as empty text; the size text comes from
            // MmsInfo.formatAttachmentSizeText.
            messageView.drawMmsAttachmentInfo(AppUtil.nullToEmpty(mmsAttachmentInfo.getName()), attachmentFileSizeText,
                    resourcePath, mmsAttachmentInfo.getAttachmentExtension(), attachmentStateHashCode);
        }
    }

    /**
     * An uploaded MMS attachment arrived: it joins the message when the message takes one more.
     */
    public void requestMmsAttachmentInfo(TMMmsAttachmentInfo mmsAttachmentInfo) {
        addMmsMessageAttachment(mmsAttachmentInfo);
    }

    /**
     * Builds a new list on each call, in the order the attachments were added, so changing it does
     * not affect the held attachments.
     */
    public List<TMMmsAttachmentInfo> listMmsAttachments() {
        List<TMMmsAttachmentInfo> result = new ArrayList<>();
        for (Pair<Integer, TMMmsAttachmentInfo> pair : activeMmsAttachments) {
            result.add(pair.second);
        }
        return result;
    }

    /**
     * Drops all attachments and returns the type to Undefined; a pending operation, if any, is
     * left as it is.
     */
    public void resetMessageType() {
        this.messageType = SendMessageType.Undefined;
        activeMmsAttachments.clear();
        if (messageView != null) {
            messageView.onMessageTypeChanged(messageType);
        }
    }

    public boolean isDefinedMessageType() {
        return messageType != SendMessageType.Undefined;
    }

    public SendMessageType getMessageType() {
        return messageType;
    }

    public AttachmentPopupController.AttachmentTypeDialogListener getAttachmentTypeDialogListener() {
        return attachmentTypeDialogListener;
    }

    public SendMessageSection.IAttachmentCloseCallback getAttachmentCloseCallback() {
        return attachmentCloseCallback;
    }
}
