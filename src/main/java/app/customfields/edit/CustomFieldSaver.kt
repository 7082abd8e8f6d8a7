/*
 * Saves the field through the use case, clears loading, and posts either the error or a saved or
 * created message. After 500 ms it publishes the result in the UI state.
 */
package app.customfields.edit

import com.obbefen.app.core.entity.CoreMessage
import app.entity.serializers.ErrorResult
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import obbefen.com.textmagicmessenger.R
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Saves the edited field (EditCustomFieldViewModel.saveCustomField launches it). */
class CustomFieldSaver(private val viewModel: EditCustomFieldViewModel, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.CustomFieldSaver()
}

internal suspend fun EditCustomFieldViewModel.CustomFieldSaver() {
    val oldUIState = _uiState.value

    // fieldId may be null, and the message below treats null as a newly created field.
    val res = saveCustomFieldUseCase(fieldId, oldUIState.tagName.value)

    _uiState.update { it.copy(loading = false) }
    if (res.isError) {
        postError(res as ErrorResult<*>)
    }
    if (res.isSuccess) {
        postMessage(CoreMessage(
            stringRes = if(fieldId != null) R.string.customfields_field_saved else  R.string.customfields_field_created
        ))
    }

    // The result is published 500 ms after the message is posted, so anything that reacts to the
    // result runs after the message.
    delay(500)


    _uiState.update { it.copy(result = res) }
}
