package app.contacts.autocomplete

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.obbefen.app.contacts_lists.mixed.autocomplete.AutocompleteFragment

internal suspend fun AutocompleteFragment.AutocompleteLifecycleCollector() {
    // Collectors are cancelled below STARTED and relaunched on each return.
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        AutocompleteStartedCollectors()
    }
}
