/*
 * Runs the list details collector block while the fragment's view is at least STARTED, packaged as
 * a suspend function value that takes a scope; the completion argument is ignored.
 */
package app.listdetails

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.obbefen.app.contacts_lists.lists.details.ListDetailsFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class ListDetailsStartedCollector(private val fragment: ListDetailsFragment, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = with(fragment) {
    // The block restarts on each move to STARTED and is cancelled when the view drops below it.
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        (ListDetailsCollectorLauncher(fragment, null) as suspend CoroutineScope.() -> Unit)(this)
    }
}
}
