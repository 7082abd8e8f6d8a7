package app.contacts.details

import com.obbefen.app.contacts_lists.contacts.details.ContactDetailsFragment
import kotlinx.coroutines.flow.collectLatest

class ObserveContactUpdates(private val fragment: ContactDetailsFragment) {
    suspend operator fun invoke() {
        val viewModel = fragment.createViewModel().state
        // collectLatest cancels the handler still running for an older value.
        IndexedFlowDelegate(viewModel, 2).collectLatest { value ->
            ResultContinuation(fragment)(value)
        }
    }
}
