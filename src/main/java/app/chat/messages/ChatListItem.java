package app.chat.messages;

/**
 * A row of the chat's message list: a message (ItemState) or a date separator (SeparatorState).
 */
public abstract class ChatListItem {
}
