package app.api;

import ag.w0_2;

import cg.c_2;
import cg.f_2;
import cg.s_2;
import cg.o_2;
import cg.t_2;

import com.obbefen.app.core.entity.Message;
import com.obbefen.app.core.entity.PagingDataResp;

import od.x_2;

import sd.e_2;

public interface ReplyApi {
    /**
     * page is a nullable Integer here but an int in searchReplies; expand=1 is fixed in both
     * paths.
     */
    @f_2("api/v2/replies?orderBy=messageTime&direction=desc&expand=1")
    Object getReplies(@t_2("page") Integer page, @t_2("limit") int limit, e_2<? super PagingDataResp<Message>> continuation);

    @f_2("api/v2/replies/search?expand=1")
    Object searchReplies(@t_2("query") String query, @t_2("page") int page, @t_2("limit") int limit, e_2<? super PagingDataResp<Message>> continuation);

    @f_2("api/v2/replies/{id}")
    Object getReply(@s_2("id") int id, e_2<? super Message> continuation);

    /**
     * ids is one comma-separated string; all is an int flag.
     */
    @cg.e_2
    @o_2("api/v2/replies/delete")
    Object deleteReplies(@c_2("ids") String commaSeparatedIds, @c_2("all") int all, e_2<? super w0_2<x_2>> continuation);

}
