/*
 * Retrofit endpoints for sessions, each a Kotlin suspend function seen from Java with a trailing
 * Continuation. They cover a form-encoded bulk delete, a fetch of one session by id and a fetch of
 * that session's statistics.
 */
package app.api;

import com.obbefen.app.core.entity.Session;
import com.obbefen.app.core.entity.SessionStat;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface SessionApi {
    @POST("api/v2/sessions/delete")
    @FormUrlEncoded
    Object deleteSessions(@Field("ids") String ids, @Field("all") int all, Continuation<? super Response<Unit>> continuation);

    @GET("api/v2/sessions/{id}")
    Object getSession(@Path("id") int id, Continuation<? super Session> continuation);

    /**
     * includeDeleted=1 is fixed in the path, so every call to this method sends it.
     */
    @GET("api/v2/sessions/{id}/stat?includeDeleted=1")
    Object getSessionStat(@Path("id") int id, Continuation<? super SessionStat> continuation);
}
