package obbefen.com.textmagicmessenger.core.api;

import java.util.List;

import obbefen.com.textmagicmessenger.core.entity.AuthToken;
import obbefen.com.textmagicmessenger.core.entity.ContactAutoComplete;
import obbefen.com.textmagicmessenger.core.entity.ContactList;
import obbefen.com.textmagicmessenger.core.entity.MyChatMessage;
import obbefen.com.textmagicmessenger.core.entity.PagingDataResp;
import obbefen.com.textmagicmessenger.core.entity.Template;

import x9.c_2;
import x9.e_2;
import x9.f_2;
import x9.i_2;
import x9.o_2;
import x9.s_2;
import x9.t_2;

import z4.n_2;

/**
 * Requests other than auth carry credentials as the X-TM-Key and X-TM-Username values. getUser is
 * the exception and takes username before key.
 */
public interface ApiService {
    /**
     * Sent as the appName field on both auth calls.
     */
    String APP_NAME = "obbefen";
    String BASE_URL = "https://rest.api.example/";
    String USER_AGENT = "obbefen-rest-java/v2";

    @o_2("api/v2/auth")
    n_2<AuthToken> auth(@i_2("User-Agent") String agent,
                                   @c_2("appName")
                                   String appName,
                                   @c_2("username")
                                   String username,
                                   @c_2("password")
                                   String password);

    /**
     * Same as the auth call above, plus a tfaCode field.
     */
    @o_2("api/v2/auth")
    n_2<AuthToken> auth(@i_2("User-Agent") String agent,
                                   @c_2("appName")
                                   String appName,
                                   @c_2("username")
                                   String username,
                                   @c_2("password")
                                   String password,
                                   @c_2("tfaCode")
                                   String tfaCode);


    /**
     * Parameter order is agent, username, key, which differs from every other method here.
     * Swapping arguments compiles but sends the wrong values.
     */
    @f_2("api/v2/user")
    n_2<AuthToken> getUser(@i_2("User-Agent") String agent,
                                      @i_2("X-TM-Username") String username,
                                      @i_2("X-TM-Key") String key);

    /**
     * The result limit is fixed at 20 in the path. Only the query varies.
     */
    @f_2("api/v2/contacts/autocomplete?limit=20")
    n_2<List<ContactAutoComplete>> findContacts(@i_2("X-TM-Key") String key,
                                                          @i_2("X-TM-Username") String username,
                                                          @t_2("query") String query);

    /**
     * Results come newest first (direction=desc) with voice=1. page and limit are passed per call.
     */
    @f_2("api/v2/chats/{chatId}/message?voice=1&direction=desc")
    n_2<PagingDataResp<MyChatMessage>> getChatMessages(
            @i_2("X-TM-Key") String key,
            @i_2("X-TM-Username") String username,
            @s_2("chatId") int chatId,
            @t_2("page") int page,
            @t_2("limit") int limit);

    @f_2("api/v2/messages/{messageId}")
    n_2<MyChatMessage> getChatMessage(
            @i_2("X-TM-Key") String key,
            @i_2("X-TM-Username") String username,
            @s_2("messageId") int messageId);

    @f_2("api/v2/lists?orderBy=name&direction=asc")
    n_2<PagingDataResp<ContactList>> getContactLists(
            @i_2("X-TM-Key") String key,
            @i_2("X-TM-Username") String username,
            @t_2("onlyMine") int onlyMine,
            @t_2("page") int page,
            @t_2("limit") int limit
    );

    /**
     * The path already carries onlyMine=0 alongside the onlyMine parameter.
     */
    @f_2("api/v2/lists/search?onlyMine=0&orderBy=name&direction=asc")
    n_2<PagingDataResp<ContactList>> searchContactLists(
            @i_2("X-TM-Key") String key,
            @i_2("X-TM-Username") String username,
            @t_2("query") String query,
            @t_2("onlyMine") int onlyMine,
            @t_2("page") int page,
            @t_2("limit") int limit
    );

    /**
     * Without sendingDateTime and sendingTimezone. The overload below adds both.
     */
    @e_2
    @o_2("api/v2/messages")
    n_2<MyChatMessage> sendChatMessage(@i_2("X-TM-Key") String key,
                                                  @i_2("X-TM-Username") String username,
                                                  @c_2("from") String from,
                                                  @c_2("text") String text,
                                                  @c_2("phones") List<String> phones,
                                                  @c_2("contacts") List<Integer> contacts,
                                                  @c_2("resources") String resources,
                                                  @c_2("destination") String destination
    );

    @e_2
    @o_2("api/v2/messages")
    n_2<MyChatMessage> sendChatMessage(@i_2("X-TM-Key") String key,
                                                  @i_2("X-TM-Username") String username,
                                                  @c_2("from") String from,
                                                  @c_2("text") String text,
                                                  @c_2("phones") List<String> phones,
                                                  @c_2("contacts") List<Integer> contacts,
                                                  @c_2("resources") String resources,
                                                  @c_2("destination") String destination,
                                                  @c_2("sendingDateTime") String sendingDateTime,
                                                  @c_2("sendingTimezone") String sendingTimezone
    );

    /**
     * Ids are grouped by kind (calls, sent, inbound), each passed as one string, plus an all flag.
     */
    @e_2
    @o_2("api/v2/chats/{chatId}/messages/delete")
    n_2<Integer> deleteChatMessages(@i_2("X-TM-Key") String key,
                                               @i_2("X-TM-Username") String username,
                                               @s_2("chatId") int chatId,
                                               @c_2("calls_ids") String callsIds,
                                               @c_2("sent_ids") String sentIds,
                                               @c_2("inbound_ids") String inboundIds,
                                               @c_2("all") int all
    );

    @f_2("api/v2/templates?orderBy=name&direction=asc")
    n_2<PagingDataResp<Template>> getTemplates(@i_2("X-TM-Key") String key,
                                                         @i_2("X-TM-Username") String username,
                                                         @t_2("page") int page,
                                                         @t_2("limit") int limit
    );

    /**
     * Filters by both name and content in a single request.
     */
    @f_2("api/v2/templates/search?orderBy=name&direction=asc")
    n_2<PagingDataResp<Template>> searchTemplates(@i_2("X-TM-Key") String key,
                                                            @i_2("X-TM-Username") String username,
                                                            @t_2("name") String name,
                                                            @t_2("content") String content,
                                                            @t_2("page") int page,
                                                            @t_2("limit") int limit
    );

    /**
     * Ids go as one string, with an all flag.
     */
    @e_2
    @o_2("api/v2/templates/delete")
    n_2<Void> deleteTemplates(@i_2("X-TM-Key") String key,
                                         @i_2("X-TM-Username") String username,
                                         @c_2("ids") String ids,
                                         @c_2("all") int all
    );
}
