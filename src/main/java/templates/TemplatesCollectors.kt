package templates

import com.obbefen.app.templates.TemplatesFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Started with the templates list: once it is started, runs its collectors (launchTemplateCollectors). */
class TemplatesLifecycleLauncher(
    private val fragment: TemplatesFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = scope.launchTemplateCollectors(fragment)
}
