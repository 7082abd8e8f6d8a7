/*
 * Saves a template remotely and returns it freshly loaded. An id above zero updates the existing
 * template, while zero or below creates a new one. The id in the returned resource is then used to
 * reload the template through the repository. Any exception, including a failed cast of the use
 * case's repository, becomes an ErrorResult with null data.
 */
package app.sms

import app.data.TemplateRepository
import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult
import app.work.store.SendMessageUseCase
import com.obbefen.app.core.entity.LocationResource
import com.obbefen.app.core.entity.Template

class SaveTemplateTask(
    private val template: Template,
    private val client: SendMessageUseCase,
) {

    suspend operator fun invoke(): Any {
        return try {
            val repository = client.repository as TemplateRepository
            val result: LocationResource = if (template.id > 0) repository.remoteDataSource.updateTemplate(
                template.id,
                template.name,
                template.content
            ) else repository.remoteDataSource.createTemplate(
                template.name,
                template.content
            )

            val updated = repository.loadTemplate(
                id = result.id,
            )

            return SuccessResult(updated)
        } catch (exc: Exception) {
            ErrorResult<Any>(null, exc)
        }
    }
}
