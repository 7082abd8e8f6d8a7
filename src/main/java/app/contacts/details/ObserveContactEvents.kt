package app.contacts.details

import com.obbefen.app.contacts_lists.contacts.details.ContactDetailsFragment
import kotlinx.coroutines.flow.collectLatest

class ObserveContactEvents(private val fragment: ContactDetailsFragment) {
    suspend operator fun invoke() {
        val viewModel = fragment.createViewModel().state
        // collectLatest drops an unfinished handler once a newer value comes, so only the latest
        // is fully handled.
        IndexedFlowDelegate(viewModel, 1).collectLatest { value ->
            ResultNavigationContinuation(fragment)(value)
        }
    }
}
