/*
 * Asks the API to delete the push token for the given device id, logging start, success or failure
 * under one tag. Success carries true and errors wrap the exception.
 */
package app.usecase

import android.util.Log
import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult
import com.obbefen.app.core.entity.Result

/**
 * Deletes the FCM token through the API.
 */
suspend operator fun SourceWithDispatcher.invoke(deviceId: String): Result<*> {
    Log.i("DeleteFcmTokenUseCase", "Delete FCM token: START...")
    return try {
        source.api.deletePushToken("g", deviceId)
        
        Log.i("DeleteFcmTokenUseCase", "Delete FCM token: SUCCESS")
        SuccessResult(true)
    } catch (e: Exception) {
        Log.e("DeleteFcmTokenUseCase", "Delete FCM token: ERROR", e)
        ErrorResult(null, e)
    }
}
