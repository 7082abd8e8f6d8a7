/*
 * Declares the sign-in, app-version and timezone calls and extends the per-area endpoint
 * interfaces, so one Retrofit-created object serves all of their calls. Each method ends with a
 * Continuation, so Retrofit runs it as a Kotlin suspend call whose result is the response body
 * converted to the named entity type.
 */
package app.api;

import retrofit2.http.Field;
import retrofit2.http.POST;
import retrofit2.http.GET;
import retrofit2.http.Query;

import com.obbefen.app.core.entity.AppVersion;
import com.obbefen.app.core.entity.AuthToken;
import com.obbefen.app.core.entity.Timezone;

import java.util.List;

import kotlin.coroutines.Continuation;
import retrofit2.http.FormUrlEncoded;

public interface AuthApi extends ChatApi,
        ContactApi,
        HistoryApi,
        ContactListApi,
        MessageApi,
        SessionApi,
        ReplyApi,
        ScheduleApi,
        MessagingStatsApi,
        TemplateApi,
        UserApi,
        CustomFieldApi,
        PushTokenApi,
        UnsubscriberApi {

    @FormUrlEncoded
    @POST("api/v2/auth")
    Object login(@Field("username") String username,
                 @Field("password") String password,
                 @Field("tfaCode") String otpCode,
                 @Field("tfaId") String otpId,
                 @Field("appName") String appName,
                 @Field("appVersion") String appVersion,
                 Continuation<? super AuthToken> continuation
    );

    /**
     * The provider token goes in the token field even though the parameter is named username. The
     * Microsoft call below has the same shape.
     */
    @FormUrlEncoded
    @POST("api/v2/oauth/google")
    Object loginWithGoogle(@Field("token") String username,
                           @Field("appName") String appName,
                           @Field("appVersion") String appVersion,
                           Continuation<? super AuthToken> continuation
    );

    @FormUrlEncoded
    @POST("api/v2/oauth/microsoft")
    Object loginWithMicrosoft(@Field("token") String username,
                              @Field("appName") String appName,
                              @Field("appVersion") String appVersion,
                              Continuation<? super AuthToken> continuation
    );

    @GET("api/v2/versions")
    Object getAppVersions(Continuation<? super AppVersion> continuation);

    /**
     * Because full is an Integer, passing null drops it from the query string.
     */
    @GET("api/v2/timezones")
    Object getTimezones(@Query("full") Integer full, Continuation<? super List<Timezone>> continuation);
}
