/*
 * Image-specific attachment view type, a subtype of the common attachment contract.
 */
package obbefen.com.textmagicmessenger.adapters.helpers.messages;

public interface IImageChatAttachmentView extends IChatAttachmentView {

    
}
