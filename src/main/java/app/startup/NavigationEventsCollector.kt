/*
 * Feeds every uiState emission to a MainEventHandler, and this collection never ends on its own.
 */
package app.startup

import com.obbefen.app.MainActivity

suspend fun collectNavigationEvents(activity: MainActivity) {
    activity.viewModel.uiState.collect(MainEventHandler(activity, 4))
}
