/*
 * Runs EditAccountLaunchCoroutines each time the fragment's view lifecycle reaches STARTED.
 * repeatOnLifecycle cancels that block when the view falls below STARTED, and collect stays
 * suspended until the lifecycle is destroyed.
 */
package app.account.edit

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.obbefen.app.settings.edit_account.EditAccountFragment

class EditAccountViewLifecycleCollector(
    private val fragment: EditAccountFragment,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /** The form of the Java launch calls, which hand in no continuation. */
    constructor(fragment: EditAccountFragment, continuation: kotlin.coroutines.Continuation<*>?) : this(fragment)

    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = collect()

    suspend fun collect() {
        fragment.viewLifecycleOwner.repeatOnLifecycle(
            Lifecycle.State.STARTED,
            EditAccountLaunchCoroutines(fragment)
        )
    }
}
