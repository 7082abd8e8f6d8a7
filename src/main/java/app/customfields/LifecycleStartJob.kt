/*
 * Waits until the fragment's lifecycle is at least started, then launches socket-event refresh and
 * field loading as two independent coroutines in the caller's scope.
 */
package app.customfields

import androidx.lifecycle.withStarted
import com.obbefen.app.customfields.CustomFieldsFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LifecycleStartJob(private val fragment: CustomFieldsFragment) {

    suspend fun execute(scope: CoroutineScope) {
        fragment.lifecycle.withStarted {
            scope.launch { SocketRefreshJob(fragment).execute() }
            scope.launch { LoadFieldsJob(fragment).execute() }
        }
    }
}
