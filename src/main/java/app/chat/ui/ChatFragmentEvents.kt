package app.chat.ui

import app.chat.contact.ContactState
import com.obbefen.app.chats.chat.ChatFragment

/** Each chat state ChatEventsCollector receives goes to the toolbar and the composer (ChatUiUpdater 0). */
suspend fun ChatFragment.handleEvent(state: ContactState) {
    ChatUiUpdater(this, 0).emit(state)
}
