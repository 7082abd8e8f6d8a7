/*
 * Declares create, read, update and delete calls for custom fields, with paging for the list call.
 * Create and update form-post only a name and return LocationResource; delete uses HTTP DELETE and
 * returns Response<Unit>.
 */
package app.api;

import retrofit2.Response;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

import com.obbefen.app.core.entity.CustomField;
import com.obbefen.app.core.entity.LocationResource;
import com.obbefen.app.core.entity.PagingDataResp;

import kotlin.Unit;

import kotlin.coroutines.Continuation;
import retrofit2.http.FormUrlEncoded;

public interface CustomFieldApi {
    @GET("api/v2/customfields/{id}")
    Object getCustomField(@Path("id") int id, Continuation<? super CustomField> continuation);

    @GET("api/v2/customfields")
    Object getCustomFields(@Query("page") int page, @Query("limit") int limit, Continuation<? super PagingDataResp<CustomField>> continuation);

    /**
     * This is the only call here that uses the DELETE method with no body, keyed by the id in the
     * path.
     */
    @DELETE("api/v2/customfields/{id}")
    Object deleteCustomField(@Path("id") int id, Continuation<? super Response<Unit>> continuation);

    /**
     * A null name is omitted by Retrofit, leaving an empty form; updateCustomField below does the
     * same for its PUT.
     */
    @FormUrlEncoded
    @POST("api/v2/customfields")
    Object createCustomField(@Field("name") String name, Continuation<? super LocationResource> continuation);

    @FormUrlEncoded
    @PUT("api/v2/customfields/{id}")
    Object updateCustomField(@Path("id") int id, @Field("name") String name, Continuation<? super LocationResource> continuation);
}
