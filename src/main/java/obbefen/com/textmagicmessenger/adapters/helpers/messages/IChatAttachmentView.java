/*
 * Common supertype that bounds both attachment type parameters of content rows.
 */
package obbefen.com.textmagicmessenger.adapters.helpers.messages;

public interface IChatAttachmentView {


}
