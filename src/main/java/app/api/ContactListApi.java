/*
 * Declares the contact-list endpoints: paged listing and search, lookup by ids, create, update and
 * delete, list membership, and avatar upload or removal. Membership is replaced with a PUT of a
 * joined contact id string and removed through a separate delete call with an all flag. Calls that
 * change a list return LocationResource; deletes return Response<Unit> for status checks.
 */
package app.api;

import retrofit2.Response;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

import com.obbefen.app.core.entity.Contact;
import com.obbefen.app.core.entity.ContactList;
import com.obbefen.app.core.entity.LocationResource;
import com.obbefen.app.core.entity.PagingDataResp;


import kotlin.Unit;

import kotlin.coroutines.Continuation;
import retrofit2.http.FormUrlEncoded;

public interface ContactListApi {

    /**
     * onlyMine is an Integer, so null drops the filter; page and limit are always sent, after the
     * fixed name ascending order.
     */
    @GET("api/v2/lists?orderBy=name&direction=asc")
    Object getLists(@Query("onlyMine") Integer onlyMine, @Query("page") int page, @Query("limit") int limit, Continuation<? super PagingDataResp<ContactList>> continuation);

    /**
     * Unlike searchLists, this has no fixed ordering in the path, and ids takes a joined id string
     * instead of free text.
     */
    @GET("api/v2/lists/search")
    Object getListsByIds(@Query("ids") String commaSeparatedIds, @Query("page") int page, @Query("limit") int limit, Continuation<? super PagingDataResp<ContactList>> continuation);

    @GET("api/v2/lists/search?orderBy=name&direction=asc")
    Object searchLists(@Query("query") String query, @Query("onlyMine") Integer onlyMine, @Query("page") int page, @Query("limit") int limit, Continuation<? super PagingDataResp<ContactList>> continuation);

    @FormUrlEncoded
    @POST("api/v2/lists")
    Object createList(@Field("name") String value, Continuation<? super LocationResource> continuation);

    @GET("api/v2/lists/{id}")
    Object getList(@Path("id") int id, Continuation<? super ContactList> continuation);

    /**
     * favorited and shared are primitive booleans, so each update always sends both, as "true" or
     * "false", along with name unless name is null.
     */
    @FormUrlEncoded
    @PUT("api/v2/lists/{id}")
    Object updateList(
            @Path("id") int id,
            @Field("name") String name,
            @Field("favorited") boolean favorited,
            @Field("shared") boolean shared,
            Continuation<? super LocationResource> continuation
    );

    @FormUrlEncoded
    @POST("api/v2/lists/delete")
    Object deleteLists(@Field("ids") String commaSeparatedIds, @Field("all") int all, Continuation<? super Response<Unit>> continuation);

    @GET("api/v2/lists/{id}/contacts")
    Object getListContacts(@Path("id") int id, @Query("page") int page, @Query("limit") int limit, Continuation<? super PagingDataResp<Contact>> continuation);

    /**
     * The contacts field takes one joined id string for the list's contacts via PUT.
     * removeListContacts below drops entries through a POST with ids and all instead.
     */
    @FormUrlEncoded
    @PUT("api/v2/lists/{id}/contacts")
    Object updateListContacts(@Path("id") int id, @Field("contacts") String commaSeparatedIds, Continuation<? super LocationResource> continuation);

    @FormUrlEncoded
    @POST("api/v2/lists/{id}/contacts/delete")
    Object removeListContacts(@Path("id") int id, @Field("ids") String commaSeparatedIds, @Field("all") int all, Continuation<? super Response<Unit>> continuation);

    /**
     * The caller supplies a prebuilt MultipartBody.Part; the list id only fills the path.
     */
    @Multipart
    @POST("api/v2/lists/{id}/avatar")
    Object uploadListAvatar(@Path("id") int id, @Part okhttp3.MultipartBody.Part multiPartFile, Continuation<? super LocationResource> continuation);

    @DELETE("api/v2/lists/{id}/avatar")
    Object deleteListAvatar(@Path("id") int id, Continuation<? super Response<Unit>> continuation);
}
