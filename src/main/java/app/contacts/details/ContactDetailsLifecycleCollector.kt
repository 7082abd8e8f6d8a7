package app.contacts.details

import androidx.lifecycle.withStarted
import com.obbefen.app.contacts_lists.contacts.details.ContactDetailsFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Once the screen is started, reloads the contact on the socket's contact events. */
class ContactDetailsLifecycleCollector(
    private val fragment: ContactDetailsFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.lifecycle.withStarted {
            // withStarted takes a non-suspending block, so collection is launched in the scope.
            scope.launch { contactDetailsSocketCollector(fragment) }
        }
    }
}
