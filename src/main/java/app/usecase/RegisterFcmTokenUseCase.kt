package app.usecase

import app.contacts.ResubscribeUseCase
import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult
import com.obbefen.app.core.entity.Result

suspend operator fun ResubscribeUseCase.invoke(fcmToken: String): Result<*> {
    return try {
        // Token is passed as given; failures become ErrorResult without logging.
        contactRepository.repository.resubscribe(fcmToken)
        SuccessResult(null)
    } catch (e: Exception) {
        ErrorResult(null, e)
    }
}
