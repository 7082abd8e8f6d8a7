package app.newchat

import com.obbefen.app.newchat.NewChatFragment

class NewChatStateCollector(private val fragment: NewChatFragment) {

    suspend fun collect() {
        // Kind 0 makes the updater treat each emitted value as the search query.
        val uiUpdater = NewChatUiUpdater(fragment, 0)
        fragment.viewModel.query.collect(uiUpdater)
    }
}
