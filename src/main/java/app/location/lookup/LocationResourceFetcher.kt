/*
 * Creates or updates a remote resource from the query text, passes the returned id to
 * refreshField, and reports a SuccessResult; any exception, including a failing repository cast,
 * becomes an ErrorResult instead.
 */
package app.location.lookup

import app.data.FieldsRepository
import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult
import app.work.store.DeleteSchedulesUseCase
import com.obbefen.app.core.entity.LocationResource

class LocationResourceFetcher(
    private val contactId: Int?,
    private val callback: DeleteSchedulesUseCase,
    private val query: String
) {
    suspend fun fetch(): Any {
        return try {
            val repository = callback.repository as FieldsRepository
            // A non-null contactId selects updateCustomField on that id, while null selects
            // createCustomField.
            val resource: LocationResource = if (contactId != null) {
                repository.remoteSource.updateCustomField(contactId, query)
            } else {
                repository.remoteSource.createCustomField(query)
            }
            repository.refreshField(resource.id)
            SuccessResult(resource)
        } catch (e: Exception) {
            ErrorResult(null, e)
        }
    }
}
