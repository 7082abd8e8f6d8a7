package app.contacts2

import app.auth2.SelectionMode
import app.entity.serializers.ErrorResult
import com.obbefen.app.contacts_lists.lists.list_contacts.ListContactsFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

/**
 * The members page's delete: takes the selected contacts (every member when all are selected)
 * out of the list on the server, leaves selection and reloads the page.
 */
class RemoveListMembersJob(
    private val fragment: ListContactsFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val viewModel = fragment.getMainViewModel()
        val all = viewModel.allSelected
        val ids = if (all) null else viewModel.itemIds.joinToString(",")
        viewModel.setProgressVisible(true)
        try {
            withContext(viewModel.deleteUseCase.defaultDispatcher) {
                viewModel.deleteUseCase.listRepository.api.removeListContacts(viewModel.listId, ids, if (all) 1 else 0)
            }
        } catch (e: Exception) {
            viewModel.postError(ErrorResult<Unit>(null, e))
        }
        viewModel.setProgressVisible(false)
        viewModel.setSelectionMode(SelectionMode.OFF)
        fragment.getAdapter().refresh()
    }
}
