package app.startup

import app.flow.MappedFlow
import com.obbefen.app.MainActivity

suspend fun activityObserveCoroutine(activity: MainActivity) {
    val viewModel = activity.viewModel
    // Suspends until the mapped flow completes or the caller is cancelled.
    MappedFlow(viewModel.uiStateFlow, 5).collect { activity.onUiStateChanged(it) }
}
