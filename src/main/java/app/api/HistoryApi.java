package app.api;

import cg.f_2;
import cg.t_2;

import com.obbefen.app.core.entity.Message;
import com.obbefen.app.core.entity.PagingDataResp2;

import sd.e_2;

public interface HistoryApi {
    /**
     * Paged by lastId, not by page number; lastId is a nullable Integer.
     */
    @f_2("api/v2/history?orderBy=messageTime&direction=desc")
    Object getHistory(@t_2("lastId") Integer lastId, @t_2("limit") int limit,
            @t_2("query") String query, e_2<? super PagingDataResp2<Message>> continuation);
}
