package app.listdetails

import app.contactlists.execute
import app.contacts.details.IndexedFlowDelegate
import app.entity.serializers.ErrorResult
import com.obbefen.app.contacts_lists.lists.details.ListDetailsFragment
import com.obbefen.app.core.entity.Contact
import com.obbefen.app.core.socket.SocketService
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.update

// The list details screen's coroutines: the six state observers ListDetailsCollectorLauncher
// starts while the view is STARTED, and the dialog and picker actions (delete, share, add members).

@Suppress("UNCHECKED_CAST")
private val ListDetailsViewModel.states get() = state as MutableStateFlow<ListDetailsState>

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

/** Deletes the list on the server and locally; the result goes into the state (a success closes the screen). */
class DeleteCurrentListLambda(private val viewModel: ListDetailsViewModel, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.states.update { ListDetailsState.`copy$default`(it, null, null, null, null, false, 0, null, null, null, null, true, 1023) }
        val result = viewModel.deleteListsUseCase.execute(intArrayOf(viewModel.listId), false)
        if (result is ErrorResult<*>) viewModel.postError(result)
        viewModel.states.update { ListDetailsState.`copy$default`(it, null, null, null, null, false, 0, null, null, null, result, false, 511) }
    }
}

/** Shares the list, or makes a shared one private again, keeping its name and favourite mark; then reloads it. */
class RenameListLambda(private val viewModel: ListDetailsViewModel, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val current = viewModel.states.value
        val list = current.list ?: return
        viewModel.states.update { ListDetailsState.`copy$default`(it, null, null, null, null, false, 0, null, null, null, null, true, 1023) }
        try {
            viewModel.listRepo.api.updateList(viewModel.listId, list.name, list.favorited == true, !current.shared)
        } catch (e: Exception) {
            viewModel.postError(ErrorResult<Unit>(null, e))
        }
        viewModel.states.update { ListDetailsState.`copy$default`(it, null, null, null, null, false, 0, null, null, null, null, false, 1023) }
        viewModel.refresh(true)
    }
}

/** Adds the contacts picked on the contact selector to the list, then reloads it. */
class SaveSelectedContactsLambda(
    private val viewModel: ListDetailsViewModel,
    @Suppress("UNUSED_PARAMETER") contacts: List<Contact>?,
    private val contactIds: IntArray?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            if (contactIds != null && contactIds.isNotEmpty()) {
                viewModel.listRepo.api.updateListContacts(viewModel.listId, contactIds.joinToString(","))
            }
        } catch (e: Exception) {
            viewModel.postError(ErrorResult<Unit>(null, e))
        }
        viewModel.states.update { ListDetailsState.`copy$default`(it, null, null, null, null, false, 0, null, null, null, null, false, 1023) }
        viewModel.refresh(true)
    }
}
