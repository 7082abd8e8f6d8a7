/*
 * Ties the screen's collectors to the view lifecycle. Each time the view reaches STARTED,
 * ContactDetailsLaunchContinuation runs in a fresh scope, and that scope is cancelled when the
 * view drops below STARTED.
 */
package app.contacts.details

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.obbefen.app.contacts_lists.contacts.details.ContactDetailsFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Runs the screen's collectors while its view is started. */
class ContactDetailsViewCollector(
    private val fragment: ContactDetailsFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // repeatOnLifecycle suspends until the view lifecycle is destroyed, so invoke does not
        // return while the view exists.
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // this is the repeat block's scope, so work launched from it stops with the view.
            @Suppress("UNCHECKED_CAST")
            (ContactDetailsLaunchContinuation(fragment, null) as suspend (CoroutineScope) -> Unit).invoke(this)
        }
    }
}
