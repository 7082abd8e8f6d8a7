package app.data

import androidx.paging.LoadType
import app.recipients.AppContainer
import com.obbefen.app.core.entity.CustomField
import com.obbefen.app.core.entity.PagingDataResp

/**
 * Persists one custom-field page; a refresh first clears the stored fields
 * and saves the local ones from [AppContainer].
 */
class FieldsPageSaver(
    private val loadType: LoadType,
    private val remoteMediator: FieldsRemoteMediator,
    private val response: PagingDataResp<CustomField>
) {
    suspend fun invokeSuspend() {
        val fieldsRepo = remoteMediator.fieldsRepo
        // Local custom fields are saved right after the clear. Without that, a refresh would leave
        // only the fetched page.
        if (loadType == LoadType.REFRESH) {
            FieldsRepository.clearAll(fieldsRepo)
            fieldsRepo.saveFields(AppContainer.localCustomFields())
        }
        // Runs for both refresh and append, after any clearing.
        fieldsRepo.saveFields(response.resources)
    }
}
