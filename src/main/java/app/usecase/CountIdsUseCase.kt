/*
 * Turns the id flag into 1 or 0. It deletes blocked contacts when init is set, otherwise refreshes
 * the contact page, and returns a count.
 */
package app.usecase

import app.contacts.BlockContactUseCase
import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult
import com.obbefen.app.core.entity.Result

internal suspend fun BlockContactUseCase.setBoolean(id: Boolean, init: Boolean, ids: IntArray?): Result<*> {
    val idValue = if (id) 1 else 0
    return try {
        if (init) {
            // Ids become strings; a null array sends an empty list.
            contactRepository.repository.deleteBlockedContacts(ids?.map { it.toString() } ?: emptyList(), idValue)
        } else {
            contactRepository.refreshContactPage(idValue, ids)
        }
        // With id false and three ids the result is 3; with id true or a null array it is 2.
        SuccessResult(if (idValue == 0 && ids != null) ids.size else 2)
    } catch (e: Exception) {
        ErrorResult(null, e)
    }
}
