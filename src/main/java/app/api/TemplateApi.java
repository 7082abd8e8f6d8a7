/*
 * Retrofit endpoints for message templates, each a Kotlin suspend function seen from Java with a
 * trailing Continuation. They cover bulk delete, fetch by id, a paged list and a paged search both
 * ordered by name ascending, and form-encoded create and update. Create and update both return a
 * LocationResource.
 */
package app.api;

import com.obbefen.app.core.entity.LocationResource;
import com.obbefen.app.core.entity.PagingDataResp;
import com.obbefen.app.core.entity.Template;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface TemplateApi {
    @POST("api/v2/templates/delete")
    @FormUrlEncoded
    Object deleteTemplates(@Field("ids") String ids, @Field("all") int all, Continuation<? super Response<Unit>> continuation);

    @GET("api/v2/templates/{id}")
    Object getTemplate(@Path("id") int id, Continuation<? super Template> continuation);

    @GET("api/v2/templates?orderBy=name&direction=asc")
    Object getTemplates(@Query("page") int page, @Query("limit") int limit, Continuation<? super PagingDataResp<Template>> continuation);

    @GET("api/v2/templates/search?orderBy=name&direction=asc")
    Object searchTemplates(@Query("name") String name, @Query("content") String content, @Query("page") int page, @Query("limit") int limit, Continuation<? super PagingDataResp<Template>> continuation);

    @FormUrlEncoded
    @POST("api/v2/templates")
    Object createTemplate(@Field("name") String name, @Field("content") String content, Continuation<? super LocationResource> continuation);

    @PUT("api/v2/templates/{id}")
    @FormUrlEncoded
    Object updateTemplate(@Path("id") int id, @Field("name") String name, @Field("content") String content, Continuation<? super LocationResource> continuation);
}
