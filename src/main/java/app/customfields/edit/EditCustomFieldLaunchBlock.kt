package app.customfields.edit

import com.obbefen.app.customfields.edit.EditCustomFieldFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Launched in the editor's view scope: runs its collectors while the view is started. */
class EditCustomFieldLaunchBlock(
    private val fragment: EditCustomFieldFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = fragment.EditCustomFieldLifecycleCollector()
}
