/*
 * Notified when a new-chat recipient is selected or unselected, without a position.
 */
package obbefen.com.textmagicmessenger.interfaces;

import com.obbefen.sdk.resource.instance.TMNewChatRecipient;

public interface NewChatRecipientsSelector {

    void onRecipientSelected(TMNewChatRecipient item);

    void onRecipientUnselected(TMNewChatRecipient item);
}
