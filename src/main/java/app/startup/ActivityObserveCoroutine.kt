/*
 * Collects the view model's uiStateFlow through MappedFlow with argument 5 and hands every emitted
 * value to onUiStateChanged on the activity.
 */
package app.startup

import app.flow.MappedFlow
import com.obbefen.app.MainActivity

suspend fun activityObserveCoroutine(activity: MainActivity) {
    val viewModel = activity.viewModel
    MappedFlow(viewModel.uiStateFlow, 5).collect { activity.onUiStateChanged(it) }
}

class ActivityObserveCoroutine(private val activity: MainActivity, @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?) :
    suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /**
     * Suspends for as long as that collection runs.
     */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) { activityObserveCoroutine(activity) }
}
