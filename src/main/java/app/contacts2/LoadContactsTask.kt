/*
 * Sends the list's contact update on the interactor's dispatcher and reports any failure to the
 * view model. Whether or not the update failed, it then runs the optional callback and clears the
 * loading flag.
 */
package app.contacts2

import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult
import kotlinx.coroutines.withContext

suspend fun LoadContactsTask(
    viewModel: ListContactsViewModel,
    ids: IntArray?,
    use: (() -> Unit)?,
) {
    val interactor = viewModel.interactor
    val listId = viewModel.listId
    val selectAll = viewModel.selectAll
    val res = withContext(interactor.dispatcher) {
        try {
            interactor.listRepo.updateListContacts(listId, selectAll, ids)
            // The success count is the number of ids for a partial selection, and 2 when selectAll
            // is set or ids is null.
            SuccessResult(if (!selectAll && ids != null) ids.size else 2)
        } catch (exception: Exception) {
            ErrorResult(null, exception)
        }
    }

    if(res is ErrorResult){
        viewModel.handleError(res)
    }
    use?.invoke()
    viewModel.setLoading(false)
}
