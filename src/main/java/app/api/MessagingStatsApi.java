/*
 * Declares one Retrofit GET for messaging statistics as a Kotlin suspend function seen from Java,
 * so the caller passes the Continuation that receives the parsed MessagingData.
 */
package app.api;

import com.obbefen.app.core.entity.MessagingData;

import kotlin.coroutines.Continuation;

import retrofit2.http.GET;

public interface MessagingStatsApi {
    @GET("api/v2/stats/messaging/data")
    Object getMessagingData(Continuation<? super MessagingData> continuation);
}
