package app.usecase

import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult

class RefreshAuthTokenUseCase(private val source: SwitchingSource) {
    suspend operator fun invoke(): Any {
        return try {
            // The fetched token is dropped. Only success or failure is reported.
            source.source.api.fetchAuthToken()
            SuccessResult()
        } catch (ex: Exception) {
            ErrorResult(e = ex)
        }
    }
}
