package chat

import app.newchat.restoreDraft
import com.obbefen.app.newchat.NewChatFragment
import kotlinx.coroutines.CoroutineScope

/**
 * The job NewChatFragment.updateShortChips launches on the IO dispatcher once the screen is laid
 * out (the name came from the renamer): it restores the saved message draft (DraftRestorer) when
 * the screen was opened with nothing prefilled (noPrefill), and otherwise discards it.
 */
class UpdateShortChipsJob(
    private val noPrefill: Boolean,
    private val fragment: NewChatFragment,
    completion: kotlin.coroutines.Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = fragment.restoreDraft(noPrefill)
}
