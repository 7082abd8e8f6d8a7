/*
 * Collects the view model's fields state and maps each Loading, Success or Failure value onto the
 * matching fragment call.
 */
package app.customfields

import com.obbefen.app.customfields.CustomFieldsFragment
import kotlinx.coroutines.flow.collectLatest

class LoadFieldsJob(private val fragment: CustomFieldsFragment) {

    suspend fun execute() {
        // collectLatest cancels an unfinished handler when newer state arrives.
        fragment.createViewModel().fieldsState.collectLatest { result ->
            when (result) {
                is Result.Loading -> fragment.showLoading()
                is Result.Success -> fragment.showFields(result.data)
                is Result.Failure -> fragment.showError(result.error)
            }
        }
    }
}
