package templates

import app.data.TemplateRepository
import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult
import app.work.store.RepositoryUseCase
import com.obbefen.app.core.entity.Result
import kotlinx.coroutines.withContext

/**
 * The templates list's delete (TemplatesViewModel.deleteTemplatesUseCase, on the template
 * repository): every template when all are selected, else the given ids, on the server and in the
 * local table; a success carries the count of the given ids (null for all).
 */
internal suspend operator fun RepositoryUseCase.invoke(all: Boolean, ids: IntArray?): Result<Int?> = withContext(secondary) {
    try {
        (primary as TemplateRepository).fetchTemplates(if (all) 1 else 0, if (all) null else ids)
        SuccessResult<Int?>(if (all) null else ids?.size)
    } catch (e: Exception) {
        ErrorResult<Int?>(null, e)
    }
}
