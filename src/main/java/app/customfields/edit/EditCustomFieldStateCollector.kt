/*
 * Maps the name flow to whether the name has non-blank text. InvalidateMenuAction runs only when
 * that flag changes, for example when the first letter is typed.
 */
package app.customfields.edit

import com.obbefen.app.customfields.edit.EditCustomFieldFragment
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

internal suspend fun EditCustomFieldFragment.EditCustomFieldStateCollector() {
    createViewModel().uiState.value.tagName.map { name -> name.isNotBlank() }.distinctUntilChanged()
        .collectLatest(InvalidateMenuAction(this, null) as suspend (Any?) -> Unit)
}
