package app.contacts.pager

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.obbefen.app.contacts_lists.ContactsPagerFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ViewLifecycleCollector(private val fragment: ContactsPagerFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Both senders restart each time the view reaches STARTED and are cancelled when it drops
        // below.
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            launch(block = OwnContactsSender(fragment))
            launch(block = ListContactsSender(fragment))
        }
    }
}
