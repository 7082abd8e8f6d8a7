/*
 * Collects the view model's uiStateFlow through MappedFlow with argument 7 and calls
 * onLoadingChanged on the activity only when the value differs from the previous one.
 */
package app.startup

import app.flow.MappedFlow
import com.obbefen.app.MainActivity
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged

suspend fun mainActivityFlowCoroutine(activity: MainActivity) {
    val viewModel = activity.viewModel
    // collectLatest cancels an unfinished onLoadingChanged call when a new distinct value arrives.
    MappedFlow(viewModel.uiStateFlow, 7).distinctUntilChanged().collectLatest { activity.onLoadingChanged(it) }
}

class MainActivityFlowCoroutine(private val activity: MainActivity, @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?) :
    suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) { mainActivityFlowCoroutine(activity) }
}
