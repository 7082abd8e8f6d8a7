/*
 * Passes each non-null value of the recipient view model's pendingRecipient flow to a
 * NewChatUiUpdater of kind 0, which treats it as search text.
 */
package app.newchat

import kotlinx.coroutines.flow.filterNotNull

import com.obbefen.app.newchat.NewChatFragment

class NewChatStateCollector(private val fragment: NewChatFragment) {

    suspend fun collect() {
        val uiUpdater = NewChatUiUpdater(fragment, 0)
        @Suppress("UNCHECKED_CAST")
        (fragment.getRecipientViewModel().pendingRecipient as kotlinx.coroutines.flow.StateFlow<String?>).filterNotNull().collect(uiUpdater)
    }
}
