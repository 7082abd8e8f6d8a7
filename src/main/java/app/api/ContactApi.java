/*
 * Declares the contact endpoints: paged listing and search, lookups by id or phone, create and
 * update, notes, avatars, and blocking or unsubscribe handling. Reads return Contact, ContactNote
 * or paged wrappers. Writes that create or change a resource return LocationResource, while
 * deletes and most block changes return Response<Unit> so the caller checks the status code.
 * Nullable Integer, Boolean and String parameters are dropped by Retrofit when null, which lets
 * callers send only the filters or fields they set.
 */
package app.api;

import retrofit2.Response;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

import com.obbefen.app.core.entity.Contact;
import com.obbefen.app.core.entity.ContactNote;
import com.obbefen.app.core.entity.LocationResource;
import com.obbefen.app.core.entity.PagingDataResp;
import com.obbefen.app.core.entity.ItemsPagingDataResp;
import com.obbefen.app.core.entity.Recipient;


import java.util.List;
import java.util.Map;

import kotlin.Unit;

import kotlin.coroutines.Continuation;
import retrofit2.http.FormUrlEncoded;

public interface ContactApi {

    /**
     * shared is an Integer, so null leaves it off and only the fixed firstName ascending ordering
     * and paging are sent.
     */
    @GET("api/v2/contacts?orderBy=firstName&direction=asc")
    Object getContacts(@Query("page") int page, @Query("limit") int limit, @Query("shared") Integer shared, Continuation<? super PagingDataResp<Contact>> continuation);

    /**
     * listId, includeBlocked and shared are optional here, while page and limit are primitive ints
     * and are always sent.
     */
    @GET("api/v2/contacts/search?orderBy=firstName&direction=asc")
    Object searchContacts(@Query("query") String query, @Query("listId") Integer listId, @Query("page") int page, @Query("limit") int limit, @Query("includeBlocked") Integer includeBlocked, @Query("shared") Integer shared, Continuation<? super PagingDataResp<Contact>> continuation);

    /**
     * includeBlocked=1 is fixed in the path, and the ids query takes the caller's joined id string
     * instead of free text.
     */
    @GET("api/v2/contacts/search?includeBlocked=1")
    Object searchContactsIncludingBlocked(@Query("ids") String commaSeparatedIds, @Query("page") int page, @Query("limit") int limit, Continuation<? super PagingDataResp<Contact>> continuation);

    /**
     * This returns a plain List of Recipient rather than a paged wrapper, capped by limit.
     */
    @GET("api/v2/contacts/autocomplete")
    Object autocompleteContacts(@Query("query") String query, @Query("limit") int limit, Continuation<? super List<Recipient>> continuation);

    @GET("api/v2/contacts/{id}")
    Object getContact(@Path("id") int id, Continuation<? super Contact> continuation);

    /**
     * The parameter named autocompleteContacts carries the phone value into the path segment.
     */
    @GET("api/v2/contacts/phone/{phone}")
    Object getContactByPhone(@Path("phone") String autocompleteContacts, Continuation<? super Contact> continuation);

    /**
     * Every Boolean and String field is nullable and skipped when null. customFields entries
     * become extra form fields named by their map keys, sent next to the fixed fields.
     * createContact below posts the same field set to the collection URL with POST instead of PUT
     * to the contact id.
     */
    @FormUrlEncoded
    @PUT("api/v2/contacts/{id}")
    Object updateContact(
            @Path("id") int id,
            @Field("firstName") String firstName,
            @Field("lastName") String lastName,
            @Field("phone") String phone,
            @Field("email") String email,
            @Field("companyName") String companyName,
            @Field("lists") String listsOfIds,
            @Field("favorited") Boolean favorited,
            @Field("blocked") Boolean blocked,
            @Field("type") String type,
            @FieldMap Map<String, String> customFields,
            @Field("local") Boolean local,
            @Field("country") String country,
            Continuation<? super LocationResource> continuation
    );

    @FormUrlEncoded
    @POST("api/v2/contacts")
    Object createContact(
            @Field("firstName") String firstName,
            @Field("lastName") String lastName,
            @Field("phone") String phone,
            @Field("email") String email,
            @Field("companyName") String companyName,
            @Field("lists") String listsOfIds,
            @Field("favorited") Boolean favorited,
            @Field("blocked") Boolean blocked,
            @Field("type") String type,
            @FieldMap Map<String, String> customFields,
            @Field("local") Boolean local,
            @Field("country") String country,
            Continuation<? super LocationResource> continuation
    );

    @FormUrlEncoded
    @POST("api/v2/contacts/delete")
    Object deleteContacts(@Field("ids") String commaSeparatedIds, @Field("all") int all, Continuation<? super Response<Unit>> continuation);

    /**
     * This v3 call sends one ids[] field per list element, such as ids[]=4&ids[]=9, rather than a
     * single joined string; the commaSeparatedIds name does not match that List type.
     */
    @FormUrlEncoded
    @POST("api/v3/contacts/blocked/delete")
    Object deleteBlockedContacts(@Field("ids[]") List<String> commaSeparatedIds, @Field("all") int all, Continuation<? super Response<Unit>> continuation);

    @FormUrlEncoded
    @POST("api/v2/contacts/{id}/notes")
    Object addContactNote(@Path("id") int id, @Field("note") String text, Continuation<? super LocationResource> continuation);

    @FormUrlEncoded
    @PUT("api/v2/notes/{id}")
    Object updateContactNote(@Path("id") int noteId, @Field("note") String text, Continuation<? super LocationResource> continuation);

    @FormUrlEncoded
    @POST("api/v2/contacts/{id}/notes/delete")
    Object deleteContactNotes(@Path("id") int id, @Field("ids") String commaSeparatedIds, @Field("all") int all, Continuation<? super Response<Unit>> continuation);

    @Multipart
    @POST("api/v2/contacts/{id}/avatar")
    Object uploadContactAvatar(@Path("id") int id, @Part okhttp3.MultipartBody.Part multiPartFile, Continuation<? super LocationResource> continuation);

    @DELETE("api/v2/contacts/{id}/avatar")
    Object deleteContactAvatar(@Path("id") int id, Continuation<? super Response<Unit>> continuation);

    @GET("api/v2/contacts/{id}/notes")
    Object getContactNotes(@Path("id") int id, @Query("page") int page, @Query("limit") int limit, Continuation<? super PagingDataResp<ContactNote>> continuation);

    @GET("api/v2/contacts/block/list")
    Object getBlockedContacts(@Query("query") String query, @Query("page") int page, @Query("limit") int limit, Continuation<? super PagingDataResp<Contact>> continuation);

    @GET("api/v2/notes/{id}")
    Object getContactNote(@Path("id") int id, Continuation<? super ContactNote> continuation);

    /**
     * phone goes in the query string here, unlike getContactByPhone, which puts it in the path.
     */
    @GET("api/v2/contacts/block/phone")
    Object getBlockedContactByPhone(@Query("phone") String phone, Continuation<? super Contact> continuation);

    /**
     * This v3 call pages with perPage and returns ItemsPagingDataResp, unlike the limit-based
     * PagingDataResp calls.
     */
    @GET("api/v3/contacts/unsubscribers/fetch")
    Object fetchUnsubscribers(@Query("searchQuery") String searchQuery, @Query("page") int page, @Query("perPage") int perPage, Continuation<? super ItemsPagingDataResp<Contact>> continuation);

    /**
     * blockIncoming is a nullable Boolean, so null sends an empty form apart from the phone in the
     * path.
     */
    @FormUrlEncoded
    @PUT("api/v3/contacts/unsubscribers/{phone}/block")
    Object blockUnsubscriber(@Path("phone") String phone, @Field("blockIncoming") Boolean blockIncoming, Continuation<? super Response<Unit>> continuation);

    /**
     * Blocks a single contact by phone and returns a LocationResource, whereas the unblock calls
     * return Response.
     */
    @FormUrlEncoded
    @POST("api/v2/contacts/block")
    Object blockContact(@Field("phone") String phone, Continuation<? super LocationResource> continuation);

    /**
     * This is the bulk form with ids and all; unblockContact below targets one phone and takes no
     * all flag.
     */
    @FormUrlEncoded
    @POST("api/v2/contacts/unblock/bulk")
    Object unblockContacts(@Field("ids") String commaSeparatedIds, @Field("all") int all, Continuation<? super Response<Unit>> continuation);

    @FormUrlEncoded
    @POST("api/v2/contacts/unblock")
    Object unblockContact(@Field("phone") String phone, Continuation<? super Response<Unit>> continuation);

    @FormUrlEncoded
    @POST("api/v2/contacts/resubscribe")
    Object resubscribeContact(@Field("phone") String phone, Continuation<? super Response<Unit>> continuation);
}
