/*
 * Uploads the given token through the source and logs start, success or failure; success returns
 * SuccessResult(true), while any Exception is logged with its stack trace and returned as
 * ErrorResult.
 */
package app.usecase

import android.util.Log
import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult

class UploadFcmTokenUseCase(private val repo: SourceWithDispatcherCopy, private val token: String) {

    private val TAG = "UploadFcmTokenUseCase"

    suspend operator fun invoke(): Any {
        Log.d(TAG, "Upload FCM token: START...")
        return try {
            repo.source.uploadToken(token)
            Log.d(TAG, "Upload FCM token: SUCCESS")
            SuccessResult(true)
        } catch (ex: Exception) {
            Log.e(TAG, "Upload FCM token: ERROR", ex)
            ErrorResult(null, ex)
        }
    }

}
