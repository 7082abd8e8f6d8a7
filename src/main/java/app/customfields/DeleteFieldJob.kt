package app.customfields

import app.auth2.RefreshMode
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
        viewModel.applyLoading(true)

        val result = withContext(viewModel.deleteCustomFieldCase.secondary) {
            FetchResultJob(viewModel.deleteCustomFieldCase, customField.id).execute()
        }

        // Loading is cleared before the result is checked, so it resets on both failure and
        // success.
        viewModel.applyLoading(false)
        viewModel.applyRefreshMode(RefreshMode.OFF)

        if (result.isError) {
            // This cast relies on an error result always being an ErrorResult.
            viewModel.resultError(result as ErrorResult)
        }
        if (result.isSuccess) {
            viewModel.resultMessage(
                CoreMessage(
                    text = R.string.customfields_field_deleted
                )
            )
        }
    }
}
