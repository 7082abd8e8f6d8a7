/*
 * Once the template details screen's lifecycle reaches STARTED, this launches socket-response
 * collection for it in the given scope.
 */
package app.reply

import androidx.lifecycle.withStarted
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LifecycleCollector(private val fragment: TemplateDetailsLoader) {
    suspend operator fun invoke(scope: CoroutineScope) {
        fragment.lifecycle.withStarted {
            scope.launch { SocketCollector(fragment)() }
        }
    }
}
