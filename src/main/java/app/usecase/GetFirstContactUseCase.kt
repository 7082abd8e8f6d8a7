/*
 * Searches contacts for contactId with fixed arguments 1, 1, 1 and returns the first resource of
 * the page, or an ErrorResult.
 */
package app.usecase

import app.contacts.BlockContactUseCase
import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult

internal class GetFirstContactUseCase(private val repo: BlockContactUseCase, private val contactId: String) {
    suspend operator fun invoke(): Any {
        return try {
            val page = repo.contactRepository.searchContacts(contactId, null, 1, 1, 1)
            // first() throws NoSuchElementException on an empty page, which the catch returns as
            // ErrorResult.
            SuccessResult(page.resources.first())
        } catch (ex: Exception) {
            ErrorResult(null, ex)
        }
    }
}
