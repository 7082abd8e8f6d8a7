package app.customfields.edit

import com.obbefen.app.core.entity.CoreMessage
import app.entity.serializers.ErrorResult
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import obbefen.com.textmagicmessenger.R

internal suspend fun EditCustomFieldViewModel.CustomFieldSaver() {
    val oldUIState = _uiState.value

    val res = saveCustomFieldUseCase(fieldId, oldUIState.tagName.value)

    _uiState.update { it.copy(loading = false) }
    if (res.isError) {
        postError(res as ErrorResult)
    }
    if (res.isSuccess) {
        // A non-null fieldId means an edit, hence saved versus created.
        postMessage(CoreMessage(
            messageResId = if(fieldId != null) R.string.customfields_field_saved else  R.string.customfields_field_created
        ))
    }

    // The result is published 500 ms after the loading flag and message.
    delay(500)


    _uiState.update { it.copy(result = res) }
}
