/*
 * Runs as a suspend block that collects the view model's UI state through UiStateCollector while
 * the fragment's view lifecycle is at least STARTED. repeatOnLifecycle cancels the collection on
 * stop and restarts it on start.
 */
package app.templates2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.obbefen.app.templates.details.TemplateDetailsFragment
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

class StartedLifecycleLauncher(private val fragment: TemplateDetailsFragment, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = launch()

    suspend fun launch() {
        val lifecycleOwner = fragment.viewLifecycleOwner

        lifecycleOwner.repeatOnLifecycle(
            Lifecycle.State.STARTED
        ) {
            UiStateCollector(fragment).collect()
        }
    }
}
