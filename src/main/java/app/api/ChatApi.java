/*
 * Declares the chat endpoints: paged lists and searches, bulk state changes, message listing and
 * single-chat lookups. List calls carry fixed query flags in the path string, add page and limit,
 * and return a PagingDataResp page. Bulk calls form-post a joined id string with an all flag and
 * return Response<Unit>, so on a non-2xx reply the caller reads the HTTP status itself rather than
 * getting an exception.
 */
package app.api;

import retrofit2.Response;

import retrofit2.http.Field;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.POST;
import retrofit2.http.Query;

import com.obbefen.app.core.entity.Chat;
import com.obbefen.app.core.entity.ChatMessage;
import com.obbefen.app.core.entity.PagingDataResp;
import com.obbefen.app.core.entity.UnreadCount;

import kotlin.Unit;

import kotlin.coroutines.Continuation;
import retrofit2.http.FormUrlEncoded;

public interface ChatApi {

    /**
     * Retrofit appends page and limit after the fixed flags. For example, page=2 and limit=20
     * yields api/v2/chats?voice=1&pinned=1&orderBy=messageTime&direction=desc&page=2&limit=20.
     */
    @GET("api/v2/chats?voice=1&pinned=1&orderBy=messageTime&direction=desc")
    Object getChats(@Query("page") int page, @Query("limit") int limit, Continuation<? super PagingDataResp<Chat>> continuation);

    @GET("api/v2/chats/search?voice=1&pinned=1&orderBy=messageTime&direction=desc")
    Object searchChats(
            @Query("query") String query,
            @Query("page") int page,
            @Query("limit") int limit,
            Continuation<? super PagingDataResp<Chat>> continuation
    );

    /**
     * This is the same query as getChats, with status=c added to the fixed flags.
     */
    @GET("api/v2/chats?voice=1&pinned=1&orderBy=messageTime&direction=desc&status=c")
    Object getClosedChats(@Query("page") int page, @Query("limit") int limit, Continuation<? super PagingDataResp<Chat>> continuation);

    @GET("api/v2/chats/search/recipients?voice=1&pinned=1&orderBy=messageTime&direction=desc")
    Object searchChatRecipients(@Query("query") String query, @Query("page") int page, @Query("limit") int limit, Continuation<? super PagingDataResp<Chat>> continuation);

    /**
     * This is the shape shared by the bulk calls below: ids carries the caller's joined id string,
     * such as "3,7,12". all is a primitive int, so it is always sent, while a null ids string is
     * left out of the form.
     */
    @FormUrlEncoded
    @POST("api/v2/chats/read/bulk")
    Object markChatsRead(@Field("ids") String commaSeparatedChatIds, @Field("all") int all, Continuation<? super Response<Unit>> continuation);

    @FormUrlEncoded
    @POST("api/v2/chats/unread/bulk")
    Object markChatsUnread(@Field("ids") String commaSeparatedChatIds, @Field("all") int all, Continuation<? super Response<Unit>> continuation);

    /**
     * This adds a for field holding the duration string; a null duration is omitted.
     */
    @FormUrlEncoded
    @POST("api/v2/chats/mute/bulk")
    Object muteChats(@Field("ids") String commaSeparatedChatIds, @Field("all") int all, @Field("for") String duration, Continuation<? super Response<Unit>> continuation);

    @FormUrlEncoded
    @POST("api/v2/chats/unmute/bulk")
    Object unmuteChats(@Field("ids") String commaSeparatedChatIds, @Field("all") int all, Continuation<? super Response<Unit>> continuation);

    @FormUrlEncoded
    @POST("api/v2/chats/pin/bulk")
    Object pinChats(@Field("ids") String commaSeparatedChatIds, @Field("all") int all, Continuation<? super Response<Unit>> continuation);

    @FormUrlEncoded
    @POST("api/v2/chats/unpin/bulk")
    Object unpinChats(@Field("ids") String commaSeparatedChatIds, @Field("all") int all, Continuation<? super Response<Unit>> continuation);

    @FormUrlEncoded
    @POST("api/v2/chats/close/bulk")
    Object closeChats(@Field("ids") String commaSeparatedChatIds, @Field("all") int all, Continuation<? super Response<Unit>> continuation);

    @FormUrlEncoded
    @POST("api/v2/chats/reopen/bulk")
    Object reopenChats(@Field("ids") String commaSeparatedChatIds, @Field("all") int all, Continuation<? super Response<Unit>> continuation);

    /**
     * deleteChats and deleteChatsWithStatus build the identical request: the same endpoint and the
     * same ids, all and status fields.
     */
    @FormUrlEncoded
    @POST("api/v2/chats/delete")
    Object deleteChats(@Field("ids") String commaSeparatedChatIds, @Field("all") int all, @Field("status") String status, Continuation<? super Response<Unit>> continuation);

    @FormUrlEncoded
    @POST("api/v2/chats/delete")
    Object deleteChatsWithStatus(@Field("ids") String commaSeparatedChatIds, @Field("all") int all, @Field("status") String status, Continuation<? super Response<Unit>> continuation);

    /**
     * start, end and query are Strings, so any passed as null is dropped from the URL, leaving
     * only chatId, paging and the fixed voice and direction flags.
     */
    @GET("api/v2/chats/{chatId}/message?voice=1&direction=desc")
    Object getChatMessages(@Path("chatId") int chatId, @Query("page") int page, @Query("limit") int limit,
            @Query("start") String start, @Query("end") String end, @Query("query") String query,
            Continuation<? super PagingDataResp<ChatMessage>> continuation);

    /**
     * This takes three separate id strings, one each for calls_ids, sent_ids and inbound_ids. A
     * null string omits its field, so a caller can send only one kind of id.
     */
    @FormUrlEncoded
    @POST("api/v2/chats/{chatId}/messages/delete")
    Object deleteChatMessages(@Path("chatId") int chatId, @Field("calls_ids") String commaSeparatedIds, @Field("sent_ids") String commaSeparatedIds1, @Field("inbound_ids") String commaSeparatedIds2, @Field("all") int all, Continuation<? super Response<Unit>> continuation);

    @GET("api/v2/chats/unread/count")
    Object getUnreadCount(Continuation<? super UnreadCount> continuation);

    @GET("api/v2/chats/{chatId}")
    Object getChat(@Path("chatId") int chatId, Continuation<? super Chat> continuation);

    /**
     * The phone string fills a path segment, which Retrofit percent-encodes where needed. upsert
     * and reopen are primitive ints, so both are always sent.
     */
    @GET("api/v2/chats/{phone}/by/phone")
    Object getChatByPhone(@Path("phone") String phone, @Query("upsert") int upsert, @Query("reopen") int reopen, Continuation<? super Chat> continuation);
}
