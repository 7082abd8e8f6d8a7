/*
 * Wraps the fragment's view-model uiStateReader in a RetryFlowCollector with argument 29 and drops
 * consecutive equal values. Each new value goes to EditAccountResultHandler, and collectLatest
 * cancels an unfinished handler when a newer value arrives.
 */
package app.account.edit

import app.data.RetryFlowCollector
import com.obbefen.app.settings.edit_account.EditAccountFragment
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged

class EditAccountFragmentReloader(
    private val fragment: EditAccountFragment,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /** The form of the Java launch calls, which hand in no continuation. */
    constructor(fragment: EditAccountFragment, continuation: kotlin.coroutines.Continuation<*>?) : this(fragment)

    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = reload()

    suspend fun reload() {
        RetryFlowCollector(fragment.viewModel.uiStateReader, 29)
            .distinctUntilChanged()
            .collectLatest(EditAccountResultHandler(fragment))
    }
}
