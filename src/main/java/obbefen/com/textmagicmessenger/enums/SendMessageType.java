/*
 * Enumerates the message send types: undefined, simple or MMS.
 */
package obbefen.com.textmagicmessenger.enums;

public enum SendMessageType {
    Undefined,
    Simple,
    MMS
}
