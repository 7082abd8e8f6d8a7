/*
 * Watches saveResult in the view model's UI state and passes each changed value to
 * SaveResultCollector. States that carry the same result are skipped.
 */
package app.customfields.edit

import com.obbefen.app.customfields.edit.EditCustomFieldFragment
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

internal suspend fun EditCustomFieldFragment.EditCustomFieldValuesCollector() {
    createViewModel().uiState.map { stateVM -> stateVM.saveResult }.distinctUntilChanged()
        .collectLatest(SaveResultCollector(this, null) as suspend (Any?) -> Unit)
}
