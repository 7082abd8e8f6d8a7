package editlist

import app.util.imageUrl
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update

class ContactListLoader(private val viewModel: EditListViewModel) {

    suspend operator fun invoke() {
        // Takes one snapshot only. An empty flow or a missing list gives an empty name and false
        // flags.
        val list = viewModel.listRepo.observeList(viewModel.listId).firstOrNull()
        // The name is held in its own mutable value, so it is set outside the state copy below.
        viewModel.stateFlow.value.listName.value = list?.name.orEmpty()
        viewModel.stateFlow.update { currentState ->
            currentState.copy(
                imagePreview = list?.imageUrl(),
                favorite = list?.favorited == true,
                shared = list?.shared == true
            )
        }
    }
}
