/*
 * Reads only the first emission of the list flow for the view model's list id. The name is written
 * into the state's existing listName holder before the state is replaced. The new state carries
 * the avatar link and the favorited and shared flags. A missing list yields an empty name, no link
 * and false flags.
 */
package editlist

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update

class ContactListLoader(private val viewModel: EditListViewModel, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        val list = viewModel.listRepo.getContactList(viewModel.listId).firstOrNull()
        (viewModel.stateFlow.value as EditListUiState).listName.value = list?.name.orEmpty()
        viewModel.stateFlow.update { currentState ->
            EditListUiState.copy(currentState as EditListUiState, null,
                list?.avatar?.href, null,
                list?.favorited == true,
                list?.shared == true, false, false, 203
            )
        }
    }
}
