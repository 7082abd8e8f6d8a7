package app.contacts2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.obbefen.app.contacts_lists.lists.list_contacts.ListContactsFragment
import kotlinx.coroutines.launch

suspend fun ViewLifecycleCollector(fragment: ListContactsFragment) {
    // All three collectors stop when the view drops below STARTED and restart when it starts
    // again.
    fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        launch { ListUpdatesCollector(fragment) }
        launch { ListQueryCollector(fragment) }
        launch { ListSelectionCollector(fragment) }
    }
}
