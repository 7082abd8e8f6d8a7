/*
 * Declares registration of a push token by device id and service type, and removal of that token.
 */
package app.api;

import retrofit2.Response;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.Path;
import retrofit2.http.POST;

import kotlin.Unit;

import kotlin.coroutines.Continuation;
import retrofit2.http.FormUrlEncoded;

public interface PushTokenApi {

    @FormUrlEncoded
    @POST("api/v2/push/tokens")
    Object registerPushToken(@Field("deviceId") String deviceId, @Field("pushServiceType") String pushServiceType, Continuation<? super Response<Unit>> continuation);

    /**
     * Both values fill path segments here, while registration sends them as form fields.
     */
    @DELETE("api/v2/push/tokens/{type}/{deviceId}")
    Object deletePushToken(@Path("type") String pushServiceType, @Path("deviceId") String deviceId, Continuation<? super Response<Unit>> continuation);
}
