package app.listdetails

import app.contactlists.execute
import app.entity.serializers.ErrorResult
import com.obbefen.app.core.entity.Contact
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

// The list details screen's actions (ListDetailsDialogListener and ListDetailsResultListener
// launch them in the view model's scope): delete the list, share it or make it private, add the
// contacts picked on the contact selector.

@Suppress("UNCHECKED_CAST")
private val ListDetailsViewModel.states get() = state as MutableStateFlow<ListDetailsState>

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
