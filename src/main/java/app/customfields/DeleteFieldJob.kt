/*
 * Shows a placeholder, runs FetchResultJob on the use case's secondary context, then hides the
 * placeholder, turns selection off and posts either the error or a field-deleted message.
 */
package app.customfields

import app.auth2.SelectionMode as RefreshMode
import app.entity.serializers.ErrorResult
import com.obbefen.app.core.entity.CoreMessage
import com.obbefen.app.core.entity.CustomField
import kotlinx.coroutines.withContext
import obbefen.com.textmagicmessenger.R

class DeleteFieldJob(
    private val viewModel: CustomFieldsViewModel,
    private val customField: CustomField
) {
    suspend fun execute() {
        viewModel.setPlaceholderVisible(true)

        val result = withContext(viewModel.deleteCustomFieldCase.secondary) {
            FetchResultJob(viewModel.deleteCustomFieldCase, customField.id).execute()
        }

        viewModel.setPlaceholderVisible(false)
        viewModel.setSelectionMode(RefreshMode.OFF)

        // The placeholder and selection reset above happen whatever the outcome, so only the
        // posted feedback depends on the result.
        if (result.isError) {
            viewModel.postError(result as ErrorResult<*>)
        }
        if (result.isSuccess) {
            viewModel.postMessage(
                CoreMessage(
                    stringRes = R.string.customfields_field_deleted
                )
            )
        }
    }
}
