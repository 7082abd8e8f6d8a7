/*
 * Notified when a new-chat recipient is selected or unselected, along with its position.
 */
package obbefen.com.textmagicmessenger.interfaces;

import com.obbefen.sdk.resource.instance.TMNewChatRecipient;

public interface NewChatRecipientsReceiver {
    void onRecipientSelected(TMNewChatRecipient item, int position);

    void onRecipientUnselected(TMNewChatRecipient item, int position);
}
