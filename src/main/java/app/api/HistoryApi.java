/*
 * Declares one cursor-paged history call that returns LastIdPagingDataResp instead of page
 * numbers. A null lastId drops that parameter from the query.
 */
package app.api;

import retrofit2.http.GET;
import retrofit2.http.Query;

import com.obbefen.app.core.entity.Message;
import com.obbefen.app.core.entity.LastIdPagingDataResp;

import kotlin.coroutines.Continuation;

public interface HistoryApi {
    @GET("api/v2/history?orderBy=messageTime&direction=desc")
    Object getHistory(@Query("lastId") Integer lastId, @Query("limit") int limit,
            @Query("query") String query, Continuation<? super LastIdPagingDataResp<Message>> continuation);
}
