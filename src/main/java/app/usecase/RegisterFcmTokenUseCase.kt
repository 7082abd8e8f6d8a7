/*
 * Resubscribes the contact through the contact repository using the given token; success carries
 * null and any exception becomes an error result.
 */
package app.usecase

import app.contacts.ResubscribeUseCase
import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult
import com.obbefen.app.core.entity.Result

internal suspend operator fun ResubscribeUseCase.invoke(fcmToken: String): Result<*> {
    return try {
        contactRepository.repository.resubscribeContact(fcmToken)
        SuccessResult(null)
    } catch (e: Exception) {
        ErrorResult(null, e)
    }
}
