package app.newchat

import com.obbefen.app.newchat.NewChatFragment
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * Collects the [RecipientSelectionViewModel] selections and updates the UI.
 */
internal suspend fun NewChatFragment.collectViewModel() {
    val viewModel = recipientViewModel
    // Only emptiness matters, so the UI is redrawn just when it flips.
    viewModel.selections
        .map { it.isNotEmpty() }
        .distinctUntilChanged()
        .collect { NewChatUiUpdater(this).updateUi(it) }
}
