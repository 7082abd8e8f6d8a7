/*
 * Enumerates the seven view types that a chat message item can take.
 */
package obbefen.com.textmagicmessenger.enums;

public enum ChatMessageViewType {
    ImageItem,
    ImageDocItem,
    ImageImageItem,
    DocDocItem,
    DocItem,
    DefaultItem,
    DefaultItemMMS;
}
