package app.contacts.details

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.obbefen.app.contacts_lists.contacts.details.ContactDetailsFragment

internal suspend fun contactDetailsViewCollector(fragment: ContactDetailsFragment) {
    // Cancelled when the view drops below STARTED and relaunched each time it returns to STARTED.
    fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        contactDetailsLaunchContinuation(fragment)
    }
}
