package app.contacts.select

import androidx.lifecycle.withStarted
import com.obbefen.app.contacts_lists.contacts.select.SelectMyContactsFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Starts the collector once the fragment's lifecycle is at least STARTED.
internal suspend fun CoroutineScope.selectMyContactsLifecycleTask(fragment: SelectMyContactsFragment) {
    // launch returns at once, so the collector runs in the receiver scope rather than inside this
    // block.
    fragment.lifecycle.withStarted {
        launch { selectMyContactsWatcherTask(fragment) }
    }
}
