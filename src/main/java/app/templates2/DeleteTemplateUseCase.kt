package app.templates2

import app.data.TemplateRepository
import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult
import com.obbefen.app.core.entity.Result
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The template details screen's delete: removes the templates with the given ids on the server and
 * in the local table (TemplateRepository.fetchTemplates with type 0); the result carries the count.
 */
class DeleteTemplateUseCase(
    @JvmField val repository: TemplateRepository,
    @JvmField val secondary: CoroutineDispatcher = Dispatchers.IO,
) {
    suspend operator fun invoke(ids: IntArray): Result<Int> = try {
        repository.fetchTemplates(0, ids)
        SuccessResult(ids.size)
    } catch (e: Exception) {
        ErrorResult(null, e)
    }
}
