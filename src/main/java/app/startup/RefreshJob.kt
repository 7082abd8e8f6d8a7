package app.startup

import com.obbefen.app.MainActivity

suspend fun refreshDatabase(activity: MainActivity) {
    // This suspends until the refresh finishes. Failures propagate to the caller.
    activity.viewModel.database.refresh()
}
