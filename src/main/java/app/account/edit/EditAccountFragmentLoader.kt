package app.account.edit

import app.data.RetryFlowCollector
import com.obbefen.app.settings.edit_account.EditAccountFragment
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged

class EditAccountFragmentLoader(
    private val fragment: EditAccountFragment,
) {
    /**
     * Equal consecutive states are skipped, and each new state cancels the menu update still
     * running for the previous one.
     */
    suspend fun load() {
        RetryFlowCollector(fragment.viewModel.contactState, 28)
            .distinctUntilChanged()
            .collectLatest(InvalidateMenuContinuation(fragment))
    }
}
