/*
 * Runs EditListLauncher each time the fragment's view lifecycle reaches STARTED and cancels it
 * when the lifecycle drops below STARTED. The call suspends until that lifecycle is destroyed.
 */
package editlist

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.obbefen.app.contacts_lists.lists.edit.EditListFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class ViewLifecycleCollector(private val fragment: EditListFragment, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED, EditListLauncher(fragment, null) as suspend CoroutineScope.() -> Unit)
    }
}
