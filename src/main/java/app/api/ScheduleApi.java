package app.api;

import ag.w0_2;

import cg.c_2;
import cg.f_2;
import cg.s_2;
import cg.o_2;
import cg.t_2;

import com.obbefen.app.core.entity.PagingDataResp;
import com.obbefen.app.core.entity.ScheduledMessage;

import od.x_2;

import sd.e_2;

public interface ScheduleApi {
    /**
     * status=a and nextSend ascending are fixed in the path; only paging varies.
     */
    @f_2("api/v2/schedules?orderBy=nextSend&status=a&direction=asc")
    Object getActiveSchedules(@t_2("page") int page, @t_2("limit") int limit, e_2<? super PagingDataResp<ScheduledMessage>> continuation);

    /**
     * Same as getActiveSchedules except status=c.
     */
    @f_2("api/v2/schedules?orderBy=nextSend&status=c&direction=asc")
    Object getCompletedSchedules(@t_2("page") int page, @t_2("limit") int limit, e_2<? super PagingDataResp<ScheduledMessage>> continuation);

    /**
     * status is a parameter here instead of being fixed in the path.
     */
    @f_2("api/v2/schedules/search?orderBy=nextSend&direction=asc")
    Object searchSchedules(@t_2("query") String query, @t_2("status") String status, @t_2("page") int page, @t_2("limit") int limit, e_2<? super PagingDataResp<ScheduledMessage>> continuation);

    /**
     * processId fills the id path segment.
     */
    @f_2("api/v2/schedules/{id}")
    Object getSchedule(@s_2("id") int processId, e_2<? super ScheduledMessage> continuation);

    /**
     * Takes a comma-separated id string, the int all flag and a status string.
     */
    @cg.e_2
    @o_2("api/v2/schedules/delete")
    Object deleteSchedules(@c_2("ids") String commaSeparatedIds, @c_2("all") int all, @c_2("status") String status, e_2<? super w0_2<x_2>> continuation);
}
