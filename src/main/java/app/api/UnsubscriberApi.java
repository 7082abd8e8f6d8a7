/*
 * Declares one form-encoded Retrofit POST that adds a phone number to the unsubscribers, with an
 * int flag for blocking incoming messages.
 */
package app.api;

import com.obbefen.app.core.entity.LocationResource;

import kotlin.coroutines.Continuation;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UnsubscriberApi {
    @FormUrlEncoded
    @POST("api/v2/unsubscribers")
    Object addUnsubscriber(@Field("phone") String phone, @Field("blockIncoming") int blockIncoming, Continuation<? super LocationResource> continuation);
}
