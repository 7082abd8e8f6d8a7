package app.timezone

import app.auth.SuspendUseCase
import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult
import com.obbefen.app.core.entity.Result
import com.obbefen.app.core.entity.Timezone

/** The time zones the service offers (AuthApi.getTimezones, cached by the user repository); failures come back as an ErrorResult. */
suspend fun SuspendUseCase.loadTimezoneList(): Result<List<Timezone>> = try {
    SuccessResult(userRepository.loadTimezones(null))
} catch (exception: Exception) {
    ErrorResult(null, exception)
}
