package search.actions

import androidx.lifecycle.withStarted
import app.di.ScopedLaunchTask
import com.obbefen.app.chats.search.SearchPagerFragment
import kotlinx.coroutines.CoroutineScope

/**
 * Started from the search pager's constructor: once the pager is started, ScopedLaunchTask 8
 * launches the collectors of the two pages' view models (app.search).
 */
class SearchStateCollector(val fragment: SearchPagerFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.lifecycle.withStarted { ScopedLaunchTask(scope, 8, fragment).invoke() }
    }
}
