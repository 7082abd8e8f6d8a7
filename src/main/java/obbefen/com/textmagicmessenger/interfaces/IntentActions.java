/*
 * Named intent actions, of which there is one: OPEN_CHATS_TAB.
 */
package obbefen.com.textmagicmessenger.interfaces;

public enum IntentActions {
    OPEN_CHATS_TAB,
}
