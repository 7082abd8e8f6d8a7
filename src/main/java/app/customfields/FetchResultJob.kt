/*
 * Runs fetchAndStoreFields for the given id on the source's primary object, cast to
 * FieldsRepository, and wraps the outcome in a Result.
 */
package app.customfields

import app.data.FieldsRepository
import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult
import app.work.store.RepositoryUseCase as WorkSpecPort
import com.obbefen.app.core.entity.Result

class FetchResultJob(
    private val source: WorkSpecPort,
    private val id: Int
) {
    suspend fun execute(): Result<*> {
        return try {
            (source.primary as FieldsRepository).fetchAndStoreFields(id)
            SuccessResult(Unit)
        } catch (e: Exception) {
            ErrorResult(null, e)
        }
    }
}
