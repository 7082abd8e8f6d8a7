/*
 * Fetches a contact by phone with the given flag and returns it in SuccessResult, or the caught
 * Exception in ErrorResult; nothing is posted to LiveData here.
 */
package app.usecase

import app.contacts.ResubscribeUseCase
import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult

internal class GetContactUseCase(private val repo: ResubscribeUseCase, private val query: String, private val flag: Boolean) {
    suspend operator fun invoke(): Any {
        return try {
            val contact =  repo.contactRepository.fetchContactByPhone(query, flag)
            SuccessResult(contact)
        } catch (ex: Exception) {
            ErrorResult(null, ex)
        }
    }
}
