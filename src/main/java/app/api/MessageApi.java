/*
 * Declares the messaging endpoints: price and preview lookups before sending, attachment upload,
 * sending, fetching, deleting and searching messages. Recipients are passed as joined strings in
 * separate phones, contacts and lists parameters. sendMessage returns the created ChatMessage, and
 * the delete calls return Response<Unit>.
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
import retrofit2.http.Query;

import com.obbefen.app.core.entity.Attachment;
import com.obbefen.app.core.entity.ChatMessage;
import com.obbefen.app.core.entity.Message;
import com.obbefen.app.core.entity.MessagePreview;
import com.obbefen.app.core.entity.PagingDataResp;
import com.obbefen.app.core.entity.PriceResp;


import kotlin.Unit;

import kotlin.coroutines.Continuation;
import retrofit2.http.FormUrlEncoded;

public interface MessageApi {
    /**
     * includeBlocked=1 is fixed in the path; each recipient string is nullable and left out of the
     * query when null.
     */
    @GET("api/v2/messages/price?includeBlocked=1")
    Object getMessagePrice(@Query("text") String text, @Query("phones") String phones, @Query("contacts") String contacts, @Query("lists") String lists, Continuation<? super PriceResp> continuation);

    @GET("api/v2/messages/preview")
    Object previewMessage(@Query("text") String text, @Query("templateId") String templateId, @Query("contacts") String contacts, @Query("lists") String lists, @Query("phones") String phones, Continuation<? super MessagePreview> continuation);

    /**
     * The attachment is sent as a caller-built MultipartBody.Part and answered with an Attachment
     * entity.
     */
    @Multipart
    @POST("api/v2/messages/attachment")
    Object uploadAttachment(@Part okhttp3.MultipartBody.Part file, Continuation<? super Attachment> continuation);

    /**
     * Every field is a String, so any null one, such as sendingDateTime and sendingTimezone, is
     * skipped in the form body, and only the set fields reach the server.
     */
    @FormUrlEncoded
    @POST("api/v2/messages")
    Object sendMessage(@Field("from") String sender,
                       @Field("text") String text,
                       @Field("phones") String phones,
                       @Field("contacts") String commaSeparatedIds1,
                       @Field("lists") String commaSeparatedIds2,
                       @Field("resources") String commaSeparatedIds3,
                       @Field("destination") String destination,
                       @Field("sendingDateTime") String sendingDateTime,
                       @Field("sendingTimezone") String sendingTimezone,
                       Continuation<? super ChatMessage> continuation
    );

    @GET("api/v2/messages/{messageId}")
    Object getMessage(@Path("messageId") int id, Continuation<? super Message> continuation);

    /**
     * Here all comes before ids in the parameter order, the reverse of the other bulk delete
     * calls; the form field names decide the request, not the order.
     */
    @FormUrlEncoded
    @POST("api/v2/messages/delete")
    Object deleteMessages(@Field("all") int all, @Field("ids") String commaSeparatedMessageIds, Continuation<? super Response<Unit>> continuation);

    @DELETE("api/v2/message/all")
    Object deleteAllMessages(Continuation<? super Response<Unit>> continuation);

    /**
     * includeDeleted=1 is fixed in the path; sessionId is a primitive int and always sent, while a
     * null statuses string is dropped.
     */
    @GET("api/v2/messages/search?includeDeleted=1")
    Object searchMessages(@Query("sessionId") int sessionId, @Query("statuses") String statuses, @Query("page") int page, @Query("limit") int limit, Continuation<? super PagingDataResp<Message>> continuation);
}
