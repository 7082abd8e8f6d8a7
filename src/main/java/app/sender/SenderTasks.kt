package app.sender

import com.obbefen.app.settings.sender.SenderFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.Continuation

/** The sender list's view-lifecycle work (launched from SenderFragment.onViewCreated). */
class SenderLifecycleCollector(private val fragment: SenderFragment, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = fragment.repeatSenderStateCollection(scope)
}

/** Each query of the search field marks the matching text in the rows. */
class SenderStateCollectorLaunch(private val fragment: SenderFragment, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) :
    FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        fragment.getAdapter().setSearchQuery(value)
    }
}
