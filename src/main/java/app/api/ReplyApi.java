/*
 * Declares paged listing and search of replies, single reply lookup and bulk deletion with an all
 * flag.
 */
package app.api;

import retrofit2.Response;

import retrofit2.http.Field;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.POST;
import retrofit2.http.Query;

import com.obbefen.app.core.entity.Message;
import com.obbefen.app.core.entity.PagingDataResp;

import kotlin.Unit;

import kotlin.coroutines.Continuation;
import retrofit2.http.FormUrlEncoded;

public interface ReplyApi {
    /**
     * page is an Integer here, unlike the int in searchReplies, so null drops it from the query;
     * expand=1 is always sent.
     */
    @GET("api/v2/replies?orderBy=messageTime&direction=desc&expand=1")
    Object getReplies(@Query("page") Integer page, @Query("limit") int limit, Continuation<? super PagingDataResp<Message>> continuation);

    @GET("api/v2/replies/search?expand=1")
    Object searchReplies(@Query("query") String query, @Query("page") int page, @Query("limit") int limit, Continuation<? super PagingDataResp<Message>> continuation);

    @GET("api/v2/replies/{id}")
    Object getReply(@Path("id") int id, Continuation<? super Message> continuation);

    @FormUrlEncoded
    @POST("api/v2/replies/delete")
    Object deleteReplies(@Field("ids") String commaSeparatedIds, @Field("all") int all, Continuation<? super Response<Unit>> continuation);

}
