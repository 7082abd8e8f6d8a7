/*
 * While the fragment's view lifecycle is at least STARTED, runs ViewModelJobLauncher in place and
 * then starts two collectors over the view model state. repeatOnLifecycle cancels all of them when
 * the view drops below STARTED and runs the block again on the next start. What each collector
 * receives is picked by the argument given to RetryFlowCollector.
 */
package app.message_input.internal

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.data.RetryFlowCollector
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import com.obbefen.app.message_input.MessageInputFragment

internal class ViewLifecycleCollector(private val fragment: MessageInputFragment, completion: kotlin.coroutines.Continuation<*>?) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = collect()

    suspend fun collect() {
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            @Suppress("UNCHECKED_CAST")
            (ViewModelJobLauncher(fragment, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit).invoke(this)
            // The price line's height follows its visibility; the attachments go to their row.
            val state = fragment.createViewModel().state
            // Only this collector is deduplicated, so InputHeightAnimator runs just on a changed
            // value, while SubmitListUpdater gets every emission.
            launch { RetryFlowCollector(state, 9).distinctUntilChanged().collectLatest(InputHeightAnimator(fragment, null) as suspend (Any?) -> Unit) }
            launch { RetryFlowCollector(state, 10).collectLatest(SubmitListUpdater(fragment, null) as suspend (Any?) -> Unit) }
        }
    }
}
