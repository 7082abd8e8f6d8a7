/*
 * Once the fragment's lifecycle is STARTED, launches four collectors in the given scope. One
 * passes app events through a wrapper to a result collector. The other three feed the view model's
 * count, item and selection flows into their menu-refresh, list-refresh and toggle jobs.
 */
package templates

import androidx.lifecycle.withStarted
import com.obbefen.app.templates.TemplatesFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.mydata.MyDataFlowWrapper
import app.recipients.AppContainer
import app.reply.ResultCollector

suspend fun CoroutineScope.launchTemplateCollectors(fragment: TemplatesFragment) {
    fragment.lifecycle.withStarted {
        launch {
            MyDataFlowWrapper(AppContainer.getInstance().eventFlow, 2).collect(ResultCollector(5, fragment))
        }
        launch {
            // collectLatest cancels an unfinished job when a newer value arrives.
            fragment.createViewModel().countState.collectLatest { SearchMenuRefreshJob(fragment, null).invoke(it, null) }
        }
        launch {
            fragment.createViewModel().itemsFlow.collectLatest { TemplatesRefreshJob(fragment, null).invoke(it, null) }
        }
        launch {
            fragment.createViewModel().selectionFlow.collectLatest { TemplatesToggleJob(fragment, null).invoke(it, null) }
        }
    }
}
