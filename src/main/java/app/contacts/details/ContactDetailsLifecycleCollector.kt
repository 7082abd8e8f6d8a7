package app.contacts.details

import androidx.lifecycle.withStarted
import com.obbefen.app.contacts_lists.contacts.details.ContactDetailsFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun CoroutineScope.contactDetailsLifecycleCollector(fragment: ContactDetailsFragment) {
    // Starts the socket collection once the fragment has reached STARTED.
    fragment.lifecycle.withStarted {
        // withStarted takes a non-suspending block, so collection is launched in the receiver
        // scope.
        launch {
            contactDetailsSocketCollector(fragment)
        }
    }
}
