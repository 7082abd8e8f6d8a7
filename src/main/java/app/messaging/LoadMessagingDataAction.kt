/*
 * Fetches messaging data through the source's payload cast to AuthApi. Returns SuccessResult with
 * the data, or ErrorResult on any Exception, including a failed cast.
 */
package app.messaging

import app.api.AuthApi
import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult

internal suspend fun NotificationRepository.loadMessagingData(): Any {
    try {
        val token = source.payload as AuthApi
        val data = token.messagingData()

        return SuccessResult(data)
    } catch (e: Exception) {
        return ErrorResult(null, e)
    }
}
