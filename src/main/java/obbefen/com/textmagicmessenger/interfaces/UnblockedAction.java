/*
 * Two actions named for unblocking: send a message or open a contact.
 */
package obbefen.com.textmagicmessenger.interfaces;

public enum UnblockedAction{

    SendMessage,
    OpenContact
}
