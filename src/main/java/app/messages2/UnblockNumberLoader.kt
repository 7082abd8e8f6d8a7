/*
 * Unblocks a phone number on the IO dispatcher and reports the outcome to the view model: an error
 * result is posted as an error, a success as an "Unblocked" message.
 */
package app.messages2

import app.entity.serializers.ErrorResult
import com.obbefen.app.core.entity.CoreMessage
import app.chat.ui.invoke
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

class UnblockNumberLoader(
    private val store: ScheduleDetailsViewModel,
    private val phoneNumber: String,
) {
    suspend operator fun invoke() {
        val response = withContext(Dispatchers.IO) {
            store.unblockContactUseCase(phoneNumber)
        }

        if (response.isError()) {
            store.postError(response as ErrorResult<*>)
        }

        if (response.isSuccess()) {
            store.postMessage(CoreMessage("Unblocked"))
        }
        (store.mutableState as MutableStateFlow<ScheduleUiState>).update { current ->
            current.copy(
                isUnblocking = false
            )
        }
        // Both this call and the isUnblocking reset run after an error result as well, so the
        // contact shows as not blocked whatever the server answered.
        store.updateContactBlocked(false)
    }
}
