package app.chat.messages

import obbefen.com.textmagicmessenger.R

/**
 * The options of a message's menu, in the order MessageMenuHandler.onRequest dispatches them:
 * select it, open its details, copy its text, save it as a template, delete it. idValue comes back
 * from the menu dialog.
 */
enum class ChatMessageAction(val idValue: Int, val labelRes: Int, val iconValue: Int) {
    SELECT(1, R.string.chats_message_action_select, R.drawable.ic_add_28),
    VIEW(2, R.string.chats_message_action_details, R.drawable.ic_info_20),
    COPY(3, R.string.chats_message_action_copy, R.drawable.ic_template_title),
    SAVE(4, R.string.chats_message_action_template, R.drawable.ic_template_text),
    DELETE(5, R.string.delete, R.drawable.ic_clear_16),
}
