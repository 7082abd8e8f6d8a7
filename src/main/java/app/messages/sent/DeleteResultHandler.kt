/*
 * Deletes the selected messages through the view model's use case, then reports the outcome.
 * Errors are posted as they are, and success posts a plural "deleted" message. handle() suspends
 * until the delete call returns.
 */
package app.messages.sent

import app.auth2.SelectionMode
import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult
import com.obbefen.app.core.entity.CoreMessage
import obbefen.com.textmagicmessenger.R

class DeleteResultHandler(
    private val chatView: SentViewModel,
    private val selectedIds: IntArray?,
    private val mode: Int,
) {
    suspend fun handle() {
        val result = chatView.deleteMessagesUseCase.deleteMessages(false, chatView.allSelected, selectedIds)
        // Progress is hidden and selection mode switched off before the result is checked, so both
        // happen on error and on success alike.
        chatView.setProgressVisible(false)
        chatView.setSelectionMode(SelectionMode.OFF)
        when (result) {
            is ErrorResult<*> -> chatView.postError(result)
            is SuccessResult<*> -> {
                // With mode 1 or no id array, the plural quantity is fixed at 2. Otherwise it is
                // the id count, e.g. three ids in mode 0 give 3.
                val count = if (mode == 1 || selectedIds == null) 2 else selectedIds.size
                chatView.postMessage(
                    CoreMessage(
                        pluralsRes = R.plurals.messages_messagedeleted, quantity = count,
                    ),
                )
            }
        }
    }
}
