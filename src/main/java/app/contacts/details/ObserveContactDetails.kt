package app.contacts.details

import com.obbefen.app.contacts_lists.contacts.details.ContactDetailsFragment
import kotlinx.coroutines.flow.collectLatest

class ObserveContactDetails(private val fragment: ContactDetailsFragment) {
    suspend operator fun invoke() {
        val viewModel = fragment.createViewModel().state
        // collectLatest cancels a render still running when a newer value arrives.
        IndexedFlowDelegate(viewModel, 0).collectLatest { value ->
            ListAdapter2(fragment)(value)
        }
    }
}
