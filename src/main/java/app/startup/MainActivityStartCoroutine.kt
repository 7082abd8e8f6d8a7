/*
 * Passes each value of the view model's uiStateFlow, through MappedFlow with argument 6, to the
 * activity's onUiEvent.
 */
package app.startup

import app.flow.MappedFlow
import com.obbefen.app.MainActivity
import kotlinx.coroutines.flow.collectLatest

suspend fun mainActivityStartCoroutine(activity: MainActivity) {
    val viewModel = activity.viewModel
    // collectLatest cancels a still-running onUiEvent once the next value is emitted.
    MappedFlow(viewModel.uiStateFlow, 6).collectLatest { activity.onUiEvent(it) }
}

class MainActivityStartCoroutine(private val activity: MainActivity, @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?) :
    suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) { mainActivityStartCoroutine(activity) }
}
