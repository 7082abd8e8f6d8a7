package app.listdetails

import app.coroutines.FileUploader
import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult
import com.obbefen.app.core.entity.UploadFile
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

// The list details view model's coroutines (ListDetailsViewModel launches them).

@Suppress("UNCHECKED_CAST")
private val ListDetailsViewModel.states get() = state as MutableStateFlow<ListDetailsState>

/** At start: notes the signed-in user (whose lists are their own) and loads the list from the server. */
class RefreshListsContinuation(
    private val viewModel: ListDetailsViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.authRepo.repository.user.take(1).collectLatest(ListDetailsUserObserver(viewModel, null) as suspend (Any?) -> Unit)
        viewModel.refresh(false)
    }
}

/** Shows every stored version of the list: name, owner, sharing, member count and photo (none stored: loads it). */
class CollectListContinuation(
    private val viewModel: ListDetailsViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.listRepo.getContactList(viewModel.listId).collectLatest(ContactListStateUpdater(viewModel, null) as suspend (Any?) -> Unit)
    }
}

/** Loads the list from the server into the local table; the result and the end of loading go into the state. */
class FetchDetailsContinuation(
    private val viewModel: ListDetailsViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result = try {
            viewModel.listRepo.loadContactList(viewModel.listId)
            SuccessResult(Unit)
        } catch (e: Exception) {
            ErrorResult<Unit>(null, e)
        }
        viewModel.states.update { ListDetailsState.`copy$default`(it, null, null, null, null, false, 0, null, null, result, null, false, 767) }
    }
}

/** Sends the picked photo (or, with none, removes the list's photo), then reloads the list quietly. */
class UploadFileContinuation(
    private val viewModel: ListDetailsViewModel,
    private val uploadFile: UploadFile?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val holder = viewModel.updateListAvatarUseCase
        val result = withContext(holder.dispatcher) { FileUploader(uploadFile, holder, viewModel.listId) }
        if (result is ErrorResult<*>) viewModel.postError(result)
        viewModel.refresh(true)
    }
}
