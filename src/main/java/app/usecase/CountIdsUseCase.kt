package app.usecase

import app.contacts.BlockContactUseCase
import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult
import com.obbefen.app.core.entity.Result
import pd.M0

suspend fun BlockContactUseCase.setBoolean(id: Boolean, init: Boolean, ids: IntArray?): Result<*> {
    val idValue = if (id) 1 else 0
    return try {
        if (init) {
            // Ids become strings before M0; a null array passes null through.
            contactRepository.repository.blockContacts(ids?.map { it.toString() }?.M0(), idValue)
        } else {
            contactRepository.refreshContactPage(idValue, ids)
        }
        // Size only when init's sibling flag id is false and ids exist; else 2.
        SuccessResult(if (idValue == 0 && ids != null) ids.size else 2)
    } catch (e: Exception) {
        ErrorResult(null, e)
    }
}
