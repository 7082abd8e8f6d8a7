/*
 * Deletes the given lists through the view model's use case, passing whether all are selected. It
 * then hides progress and ends selection whatever the outcome, and finally posts either the error
 * or, after onDone, a plural deleted message.
 */
package app.contactlists

import app.auth2.SelectionMode
import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult
import com.obbefen.app.core.entity.CoreMessage
import obbefen.com.textmagicmessenger.R

internal suspend fun deleteLists(viewModel: ContactListsViewModel, listIds: IntArray, onDone: (() -> Unit)?) {
    val result = viewModel.deleteListsUseCase.execute(listIds, viewModel.allSelected)
    viewModel.setProgressVisible(false)
    viewModel.setSelectionMode(SelectionMode.OFF)

    if (result is ErrorResult<*>) {
        viewModel.postError(result)
        
    }
    if (result is SuccessResult<*>) {
        onDone?.invoke()
        // A null count falls back to 1, so the plural message still gets a quantity.
        val totalDeleted = result.data as Int? ?: 1
        viewModel.postMessage(CoreMessage(
            pluralsRes = R.plurals.contacts_listdeleted,
            quantity = totalDeleted
        ))
        
    }
}
