/*
 * Retrofit endpoints for the signed-in user, each a Kotlin suspend function seen from Java with a
 * trailing Continuation. They cover the profile, the avatar, the password, the email and phone
 * verification requests, and per-country sender settings and sources. Calls typed Response<Unit>
 * leave the status check to the caller. Calls typed Unit return no result value.
 */
package app.api;

import com.obbefen.app.core.entity.AuthUser;
import com.obbefen.app.core.entity.SenderSettingsResp;
import com.obbefen.app.core.entity.SenderSourcesResp;
import com.obbefen.app.core.entity.User;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import okhttp3.MultipartBody;

import retrofit2.Response;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface UserApi {
    @DELETE("api/v2/user/avatar")
    Object deleteAvatar(Continuation<? super Response<Unit>> continuation);

    @GET("api/v2/user")
    Object getCurrentUser(Continuation<? super AuthUser> continuation);

    @GET("api/v2/user/email/verification")
    Object getEmailVerification(Continuation<? super Unit> continuation);

    @GET("api/v2/user/phone/verification")
    Object getPhoneVerification(Continuation<? super Unit> continuation);

    @GET("api/v2/sender/settings")
    Object getSenderSettings(@Query("country") String country, Continuation<? super SenderSettingsResp> continuation);

    @GET("api/v2/sources")
    Object getSenderSources(@Query("country") String country, Continuation<? super SenderSourcesResp> continuation);

    @PUT("api/v2/user/password/change")
    @FormUrlEncoded
    Object changePassword(@Field("oldPassword") String oldPassword, @Field("newPassword") String newPassword, Continuation<? super Response<Unit>> continuation);

    @Multipart
    @POST("api/v2/user/avatar")
    Object updateAvatar(@Part MultipartBody.Part avatarPart, Continuation<? super User> continuation);

    @FormUrlEncoded
    @PUT("api/v2/sender/settings")
    Object updateSenderSettings(@Field("country") String country, @Field("value") String value, Continuation<? super Response<Unit>> continuation);

    @FormUrlEncoded
    @PUT("api/v2/user")
    Object updateUser(@Field("username") String username, @Field("firstName") String firstName, @Field("lastName") String lastName, @Field("phone") String phone, @Field("email") String email, @Field("timezone") String timezone, Continuation<? super Unit> continuation);
}
