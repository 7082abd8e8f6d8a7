/*
 * Declares schedule listing split by status, search, lookup and bulk deletion, all ordered by next
 * send time ascending.
 */
package app.api;

import retrofit2.Response;

import retrofit2.http.Field;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.POST;
import retrofit2.http.Query;

import com.obbefen.app.core.entity.PagingDataResp;
import com.obbefen.app.core.entity.ScheduledMessage;

import kotlin.Unit;

import kotlin.coroutines.Continuation;
import retrofit2.http.FormUrlEncoded;

public interface ScheduleApi {
    /**
     * status=a is fixed here and status=c in getCompletedSchedules; searchSchedules takes status
     * as a parameter, which is dropped when null.
     */
    @GET("api/v2/schedules?orderBy=nextSend&status=a&direction=asc")
    Object getActiveSchedules(@Query("page") int page, @Query("limit") int limit, Continuation<? super PagingDataResp<ScheduledMessage>> continuation);

    @GET("api/v2/schedules?orderBy=nextSend&status=c&direction=asc")
    Object getCompletedSchedules(@Query("page") int page, @Query("limit") int limit, Continuation<? super PagingDataResp<ScheduledMessage>> continuation);

    @GET("api/v2/schedules/search?orderBy=nextSend&direction=asc")
    Object searchSchedules(@Query("query") String query, @Query("status") String status, @Query("page") int page, @Query("limit") int limit, Continuation<? super PagingDataResp<ScheduledMessage>> continuation);

    @GET("api/v2/schedules/{id}")
    Object getSchedule(@Path("id") int processId, Continuation<? super ScheduledMessage> continuation);

    /**
     * Bulk deletion posts ids, all and status in the form, so the status field can limit the
     * delete the same way the list calls filter by status.
     */
    @FormUrlEncoded
    @POST("api/v2/schedules/delete")
    Object deleteSchedules(@Field("ids") String commaSeparatedIds, @Field("all") int all, @Field("status") String status, Continuation<? super Response<Unit>> continuation);
}
