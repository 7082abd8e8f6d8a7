package app.newchat

import com.obbefen.app.newchat.NewChatFragment
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * Collects the [RecipientSelectionViewModel] selections and updates the UI.
 */
internal suspend fun NewChatFragment.collectViewModel() {
    val viewModel = getRecipientViewModel()
    // Only emptiness matters, so the UI is redrawn just when it flips.
    viewModel.selections
        .map { (it as OrderSuspendState).entries }
        .distinctUntilChanged()
        .collect(NewChatUiUpdater(this, 1))
}

/** Launched from NewChatLoadCoroutine while the view is started. */
internal class SelectionsCollectJob(private val fragment: NewChatFragment, completion: kotlin.coroutines.Continuation<*>?) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = fragment.collectViewModel()
}
