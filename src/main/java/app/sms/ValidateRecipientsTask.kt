/*
 * Fetches templates through the primary repository and then returns a count. With allowEmpty set,
 * cached is 1 and the count is 2. A null ids array also gives 2, and otherwise the count is the
 * array size, so three ids give 3. Any exception becomes an ErrorResult with status -1.
 */
package app.sms

import app.data.TemplateRepository
import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult
import app.work.store.RepositoryUseCase as WorkSpecStore

class ValidateRecipientsTask(
    private val allowEmpty: Boolean,
    private val client: WorkSpecStore,
) {

    suspend operator fun invoke(ids: IntArray?): Any {
        return try {
            (client.primary as TemplateRepository).fetchTemplates(
                cached = if (allowEmpty) 1 else 0,
                ids = ids
            )
            val recipientsCount = if (allowEmpty || ids == null) 2 else ids.size
            SuccessResult(recipientsCount)
        } catch (exc: Exception) {
            ErrorResult(status = -1, error = exc)
        }
    }
}
