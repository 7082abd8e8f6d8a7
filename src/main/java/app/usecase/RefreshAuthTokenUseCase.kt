package app.usecase

import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult

class RefreshAuthTokenUseCase(private val source: SwitchingSource) {
    suspend operator fun invoke(): Any {
        return try {
            // The fetched user is dropped: the call only proves the stored token is still accepted. Only success or failure is reported.
            source.source.api.getCurrentUser()
            SuccessResult(null)
        } catch (ex: Exception) {
            ErrorResult(null, ex)
        }
    }
}
