package app.customfields.edit

import kotlinx.coroutines.flow.update

internal suspend fun EditCustomFieldViewModel.CustomFieldLoader() {
    // Without an id or stored field, the name stays unchanged.
    val id = fieldId ?: return
    val field = repository.database.tagsDao().getTagById(id) ?: return

    _uiState.value.tagName.update { field.name ?: "" }
}
