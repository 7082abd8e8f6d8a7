package selectlists

import androidx.lifecycle.withStarted
import com.obbefen.app.contacts_lists.lists.select.SelectListsFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Starts collecting once the fragment's lifecycle is at least STARTED
suspend fun CoroutineScope.observeLists(fragment: SelectListsFragment) {
    // The block cannot suspend, so collection is launched in this scope instead.
    fragment.lifecycle.withStarted {
        launch { fragment.collect() }
    }
}
