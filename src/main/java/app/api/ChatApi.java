package app.api;

import ag.w0_2;

import cg.c_2;
import cg.f_2;
import cg.s_2;
import cg.o_2;
import cg.t_2;

import com.obbefen.app.core.entity.Chat;
import com.obbefen.app.core.entity.ChatMessage;
import com.obbefen.app.core.entity.PagingDataResp;
import com.obbefen.app.core.entity.UnreadCount;

import od.x_2;

import sd.e_2;

public interface ChatApi {

    /**
     * The path fixes voice=1, pinned=1 and newest-message-first ordering; only page and limit vary
     * per call.
     */
    @f_2("api/v2/chats?voice=1&pinned=1&orderBy=messageTime&direction=desc")
    Object getChats(@t_2("page") int page, @t_2("limit") int limit, e_2<? super PagingDataResp<Chat>> continuation);

    /**
     * Same fixed parameters as getChats under the search path, plus the query.
     */
    @f_2("api/v2/chats/search?voice=1&pinned=1&orderBy=messageTime&direction=desc")
    Object searchChats(
            @t_2("query") String query,
            @t_2("page") int page,
            @t_2("limit") int limit,
            e_2<? super PagingDataResp<Chat>> continuation
    );

    /**
     * Same as getChats plus status=c; keep the shared fixed parameters in step so both lists sort
     * alike.
     */
    @f_2("api/v2/chats?voice=1&pinned=1&orderBy=messageTime&direction=desc&status=c")
    Object getClosedChats(@t_2("page") int page, @t_2("limit") int limit, e_2<? super PagingDataResp<Chat>> continuation);

    /**
     * Searches recipients under its own path, with the same fixed ordering as the other chat
     * lists.
     */
    @f_2("api/v2/chats/search/recipients?voice=1&pinned=1&orderBy=messageTime&direction=desc")
    Object searchChatRecipients(@t_2("query") String query, @t_2("page") int page, @t_2("limit") int limit, e_2<? super PagingDataResp<Chat>> continuation);

    /**
     * ids is one comma-separated string of chat ids, and the all flag is an int, not a boolean;
     * the other bulk chat calls below take the same pair.
     */
    @cg.e_2
    @o_2("api/v2/chats/read/bulk")
    Object markChatsRead(@c_2("ids") String commaSeparatedChatIds, @c_2("all") int all, e_2<? super w0_2<x_2>> continuation);

    @cg.e_2
    @o_2("api/v2/chats/unread/bulk")
    Object markChatsUnread(@c_2("ids") String commaSeparatedChatIds, @c_2("all") int all, e_2<? super w0_2<x_2>> continuation);

    @cg.e_2
    @o_2("api/v2/chats/mute/bulk")
    Object muteChats(@c_2("ids") String commaSeparatedChatIds, @c_2("all") int all, @c_2("for") String duration, e_2<? super w0_2<x_2>> continuation);

    @cg.e_2
    @o_2("api/v2/chats/unmute/bulk")
    Object unmuteChats(@c_2("ids") String commaSeparatedChatIds, @c_2("all") int all, e_2<? super w0_2<x_2>> continuation);

    @cg.e_2
    @o_2("api/v2/chats/pin/bulk")
    Object pinChats(@c_2("ids") String commaSeparatedChatIds, @c_2("all") int all, e_2<? super w0_2<x_2>> continuation);

    @cg.e_2
    @o_2("api/v2/chats/unpin/bulk")
    Object unpinChats(@c_2("ids") String commaSeparatedChatIds, @c_2("all") int all, e_2<? super w0_2<x_2>> continuation);

    @cg.e_2
    @o_2("api/v2/chats/close/bulk")
    Object closeChats(@c_2("ids") String commaSeparatedChatIds, @c_2("all") int all, e_2<? super w0_2<x_2>> continuation);

    @cg.e_2
    @o_2("api/v2/chats/reopen/bulk")
    Object reopenChats(@c_2("ids") String commaSeparatedChatIds, @c_2("all") int all, e_2<? super w0_2<x_2>> continuation);

    @cg.e_2
    @o_2("api/v2/chats/delete")
    Object deleteChats(@c_2("ids") String commaSeparatedChatIds, @c_2("all") int all, @c_2("status") String status, e_2<? super w0_2<x_2>> continuation);

    /**
     * Same path and parameters as deleteChats.
     */
    @cg.e_2
    @o_2("api/v2/chats/delete")
    Object deleteChatsWithStatus(@c_2("ids") String commaSeparatedChatIds, @c_2("all") int all, @c_2("status") String status, e_2<? super w0_2<x_2>> continuation);

    /**
     * chatId fills the path segment; start, end and query are Strings and can be null.
     */
    @f_2("api/v2/chats/{chatId}/message?voice=1&direction=desc")
    Object getChatMessages(@s_2("chatId") int chatId, @t_2("page") int page, @t_2("limit") int limit,
            @t_2("start") String start, @t_2("end") String end, @t_2("query") String query,
            e_2<? super PagingDataResp<ChatMessage>> continuation);

    /**
     * The three id strings are told apart only by position: calls, then sent, then inbound.
     * Swapping arguments puts ids under the wrong key.
     */
    @cg.e_2
    @o_2("api/v2/chats/{chatId}/messages/delete")
    Object deleteChatMessages(@s_2("chatId") int chatId, @c_2("calls_ids") String commaSeparatedIds, @c_2("sent_ids") String commaSeparatedIds1, @c_2("inbound_ids") String commaSeparatedIds2, @c_2("all") int all, e_2<? super w0_2<x_2>> continuation);

    @f_2("api/v2/chats/unread/count")
    Object getUnreadCount(e_2<? super UnreadCount> continuation);

    @f_2("api/v2/chats/{chatId}")
    Object getChat(@s_2("chatId") int chatId, e_2<? super Chat> continuation);

    /**
     * The phone goes in the path; upsert and reopen are int flags.
     */
    @f_2("api/v2/chats/{phone}/by/phone")
    Object getChatByPhone(@s_2("phone") String phone, @t_2("upsert") int upsert, @t_2("reopen") int reopen, e_2<? super Chat> continuation);
}
