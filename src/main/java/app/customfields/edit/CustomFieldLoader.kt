/*
 * Fills the form's name from the stored tag when a field id is set; the class wraps the extension
 * function in the coroutine-block shape that a launch takes.
 */
package app.customfields.edit

import kotlinx.coroutines.flow.update
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Loads the edited field's name (EditCustomFieldViewModel's constructor launches it). */
class CustomFieldLoader(private val viewModel: EditCustomFieldViewModel, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.CustomFieldLoader()
}

internal suspend fun EditCustomFieldViewModel.CustomFieldLoader() {
    // A new field has no id, and an unknown id finds no tag; in both cases the name is left
    // unchanged.
    val id = fieldId ?: return
    val field = fieldsRepo.database.tagDao().getTagById(id) ?: return

    // A null stored name becomes an empty string.
    _uiState.value.tagName.update { field.name ?: "" }
}
