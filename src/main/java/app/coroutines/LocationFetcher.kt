/*
 * Fetches a location resource for an id and value, wrapping the response in SuccessResult and any
 * thrown Exception in ErrorResult with a null payload.
 */
package app.coroutines

import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult
import com.obbefen.app.core.entity.LocationResource

suspend fun LocationFetcher(
    holder: RepositoryHolder,
    id: Int,
    value: String,
    enabled: Boolean,
): ApiResult<LocationResource> {
    return try {
        SuccessResult(
            holder.repository.api.fetchLocation(
                id,
                value,
                false,
                enabled
            )
        )
    } catch (e: Exception) {
        ErrorResult(null, e)
    }
}
