/*
 * A suspend function object run in a coroutine scope; its completion argument is accepted but
 * ignored.
 */
package selectlists

import androidx.lifecycle.withStarted
import com.obbefen.app.contacts_lists.lists.select.SelectListsFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation

// Starts collecting once the fragment's lifecycle is at least STARTED
class ObserveListsCoroutine(private val fragment: SelectListsFragment, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope): Unit = with(scope) {
    fragment.lifecycle.withStarted {
        // The withStarted block cannot suspend, so collection is launched as a child of the scope.
        launch { fragment.collect() }
    }
}
}
