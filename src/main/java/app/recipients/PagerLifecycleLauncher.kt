/*
 * Once the fragment is at least STARTED, launches two independent collectors in the given scope,
 * one for selection items and one for contacts items, so neither waits on the other.
 */
package app.recipients

import androidx.lifecycle.withStarted
import com.obbefen.app.contacts_lists.mixed.recipients.RecipientsPagerFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PagerLifecycleLauncher(
    private val fragment: RecipientsPagerFragment
) {
    suspend fun launch(scope: CoroutineScope) {
        fragment.lifecycle.withStarted {
            scope.launch { PagerStateCollector(fragment).collect() }
            scope.launch { PagerEventCollector(fragment).collect() }
        }
    }
}
