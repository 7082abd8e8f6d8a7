package app.listdetails

import app.contacts.details.IndexedFlowDelegate
import com.obbefen.app.contacts_lists.lists.details.ListDetailsFragment
import com.obbefen.app.core.socket.SocketService
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emptyFlow

// The list details screen's coroutines: the six state observers ListDetailsCollectorLauncher
// starts while the view is STARTED (the dialog and picker actions are in ListDetailsActions.kt).

@Suppress("UNCHECKED_CAST")
private suspend fun ListDetailsFragment.observe(kind: Int, handler: Any) {
    IndexedFlowDelegate(createViewModel().uiState, kind).distinctUntilChanged().collectLatest(handler as suspend (Any?) -> Unit)
}

/** A failed load shows its message (and leaves the screen when there is no list at all). */
class ObserveListContinuation(private val fragment: ListDetailsFragment, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = fragment.observe(18, ListResultErrorHandler(fragment, null))
}

/** The list's photo, or its coloured icon. */
class LoadMembersContinuation(private val fragment: ListDetailsFragment, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = fragment.observe(19, ListAvatarUpdater(fragment, null))
}

/** A deleted list closes the screen. */
class ObserveMembersContinuation(private val fragment: ListDetailsFragment, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = fragment.observe(20, ListDeleteResultHandler(fragment, null))
}

/** The share switch follows the list's shared flag. */
class ObserveStateContinuation(private val fragment: ListDetailsFragment, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = fragment.observe(21, ListCheckedStateUpdater(fragment, null))
}

/** "Shared by" with the owner's name in bold. */
class ObserveCountContinuation(private val fragment: ListDetailsFragment, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = fragment.observe(22, SharedByTextUpdater(fragment, null))
}

/** The server's list and contact events reload the list quietly. */
class ObserveSelectionContinuation(private val fragment: ListDetailsFragment, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        IndexedFlowDelegate(SocketService.instance?.incomingEvents ?: emptyFlow<Any?>(), 26)
            .collectLatest(ListDetailsLoadingCollector(fragment, null) as suspend (Any?) -> Unit)
    }
}
