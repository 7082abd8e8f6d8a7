package app.account.edit

import app.data.RetryFlowCollector
import com.obbefen.app.settings.edit_account.EditAccountFragment
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged

class EditAccountFragmentReloader(
    private val fragment: EditAccountFragment,
) {
    suspend fun reload() {
        // Same pipeline as the loader, but each distinct state goes to EditAccountResultHandler,
        // which cancels any handler still running.
        RetryFlowCollector(fragment.viewModel.contactState, 29)
            .distinctUntilChanged()
            .collectLatest(EditAccountResultHandler(fragment))
    }
}
