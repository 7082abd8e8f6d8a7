package templatepicker

import androidx.lifecycle.withStarted
import app.mydata.MyDataFlowWrapper
import app.recipients.AppContainer
import app.reply.ResultCollector
import com.obbefen.app.templates.choosetemplate.ChooseTemplateFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Started with the template chooser: once it is started, the server's template events reload its
 * list (ResultCollector's chooser mode), as they do on the templates list.
 */
class ChooseTemplateCoroutine(
    private val fragment: ChooseTemplateFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.lifecycle.withStarted {
            scope.launch {
                MyDataFlowWrapper(AppContainer.getInstance().eventFlow, 2).collect(ResultCollector(6, fragment))
            }
        }
    }
}
