package app.startup

import com.obbefen.app.MainActivity

suspend fun refreshDatabase(activity: MainActivity) {
    // The socket asked for a cache clear: the stored data goes. Failures propagate to the caller.
    activity.viewModel.database.clearAllTables()
}

class RefreshJob(private val activity: MainActivity, @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?) :
    suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) { refreshDatabase(activity) }
}
