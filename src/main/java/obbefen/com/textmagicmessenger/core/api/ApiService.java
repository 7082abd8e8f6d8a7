/*
 * Declares the REST calls the app makes through Retrofit, each returning a Guava ListenableFuture,
 * so the Retrofit instance needs a call adapter that produces those futures. auth trades a
 * username and password, plus a two-factor code in its overload, for an AuthToken. Every other
 * call authenticates with the X-TM-Key and X-TM-Username headers the caller passes. List endpoints
 * are paged by page and limit and return a PagingDataResp wrapper, while sends and deletes post
 * form-encoded fields.
 */
package obbefen.com.textmagicmessenger.core.api;

import java.util.List;

import obbefen.com.textmagicmessenger.core.entity.AuthToken;
import obbefen.com.textmagicmessenger.core.entity.ContactAutoComplete;
import obbefen.com.textmagicmessenger.core.entity.ContactList;
import obbefen.com.textmagicmessenger.core.entity.MyChatMessage;
import obbefen.com.textmagicmessenger.core.entity.PagingDataResp;
import obbefen.com.textmagicmessenger.core.entity.Template;

import com.google.common.util.concurrent.ListenableFuture;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiService {
    String APP_NAME = "obbefen";
    /**
     * Endpoint paths are relative with no leading slash, so they are appended to this base, which
     * must keep its trailing slash for Retrofit to accept it.
     */
    String BASE_URL = "https://rest.api.example/";
    String USER_AGENT = "obbefen-rest-java/v2";

    /**
     * Fields go in an application/x-www-form-urlencoded body, and Retrofit leaves out any field
     * whose value is null.
     */
    @FormUrlEncoded
    @POST("api/v2/auth")
    ListenableFuture<AuthToken> auth(@Header("User-Agent") String agent,
                                   @Field("appName")
                                   String appName,
                                   @Field("username")
                                   String username,
                                   @Field("password")
                                   String password);

    /**
     * Overload that adds the tfaCode field; the plain version sends no such field at all.
     */
    @FormUrlEncoded
    @POST("api/v2/auth")
    ListenableFuture<AuthToken> auth(@Header("User-Agent") String agent,
                                   @Field("appName")
                                   String appName,
                                   @Field("username")
                                   String username,
                                   @Field("password")
                                   String password,
                                   @Field("tfaCode")
                                   String tfaCode);


    /**
     * Looks the user up with the header credentials and reads the reply as AuthToken, the same
     * type auth returns.
     */
    @GET("api/v2/user")
    ListenableFuture<AuthToken> getUser(@Header("User-Agent") String agent,
                                      @Header("X-TM-Username") String username,
                                      @Header("X-TM-Key") String key);

    /**
     * Retrofit merges the fixed limit=20 in the path with the query parameter into one query
     * string, so every call asks for twenty matches.
     */
    @GET("api/v2/contacts/autocomplete?limit=20")
    ListenableFuture<List<ContactAutoComplete>> findContacts(@Header("X-TM-Key") String key,
                                                          @Header("X-TM-Username") String username,
                                                          @Query("query") String query);

    /**
     * Requests descending order; page and limit choose which slice of that order comes back.
     */
    @GET("api/v2/chats/{chatId}/message?voice=1&direction=desc")
    ListenableFuture<PagingDataResp<MyChatMessage>> getChatMessages(
            @Header("X-TM-Key") String key,
            @Header("X-TM-Username") String username,
            @Path("chatId") int chatId,
            @Query("page") int page,
            @Query("limit") int limit);

    @GET("api/v2/messages/{messageId}")
    ListenableFuture<MyChatMessage> getChatMessage(
            @Header("X-TM-Key") String key,
            @Header("X-TM-Username") String username,
            @Path("messageId") int messageId);

    /**
     * onlyMine is sent as an int flag, and the fixed query string orders the lists by name
     * ascending.
     */
    @GET("api/v2/lists?orderBy=name&direction=asc")
    ListenableFuture<PagingDataResp<ContactList>> getContactLists(
            @Header("X-TM-Key") String key,
            @Header("X-TM-Username") String username,
            @Query("onlyMine") int onlyMine,
            @Query("page") int page,
            @Query("limit") int limit
    );

    @GET("api/v2/lists/search?onlyMine=0&orderBy=name&direction=asc")
    ListenableFuture<PagingDataResp<ContactList>> searchContactLists(
            @Header("X-TM-Key") String key,
            @Header("X-TM-Username") String username,
            @Query("query") String query,
            @Query("onlyMine") int onlyMine,
            @Query("page") int page,
            @Query("limit") int limit
    );

    /**
     * phones and contacts are Lists, so Retrofit sends one form field per element, e.g.
     * phones=a&phones=b for two numbers, and an empty list sends no such field.
     */
    @FormUrlEncoded
    @POST("api/v2/messages")
    ListenableFuture<MyChatMessage> sendChatMessage(@Header("X-TM-Key") String key,
                                                  @Header("X-TM-Username") String username,
                                                  @Field("from") String from,
                                                  @Field("text") String text,
                                                  @Field("phones") List<String> phones,
                                                  @Field("contacts") List<Integer> contacts,
                                                  @Field("resources") String resources,
                                                  @Field("destination") String destination
    );

    /**
     * Overload that also sends sendingDateTime and sendingTimezone; the other overload sends
     * neither.
     */
    @FormUrlEncoded
    @POST("api/v2/messages")
    ListenableFuture<MyChatMessage> sendChatMessage(@Header("X-TM-Key") String key,
                                                  @Header("X-TM-Username") String username,
                                                  @Field("from") String from,
                                                  @Field("text") String text,
                                                  @Field("phones") List<String> phones,
                                                  @Field("contacts") List<Integer> contacts,
                                                  @Field("resources") String resources,
                                                  @Field("destination") String destination,
                                                  @Field("sendingDateTime") String sendingDateTime,
                                                  @Field("sendingTimezone") String sendingTimezone
    );

    /**
     * The ids for each kind of message go as one string per field, all is an int flag, and the
     * reply is read as an Integer.
     */
    @FormUrlEncoded
    @POST("api/v2/chats/{chatId}/messages/delete")
    ListenableFuture<Integer> deleteChatMessages(@Header("X-TM-Key") String key,
                                               @Header("X-TM-Username") String username,
                                               @Path("chatId") int chatId,
                                               @Field("calls_ids") String callsIds,
                                               @Field("sent_ids") String sentIds,
                                               @Field("inbound_ids") String inboundIds,
                                               @Field("all") int all
    );

    /**
     * Templates come back sorted by name ascending, one page at a time.
     */
    @GET("api/v2/templates?orderBy=name&direction=asc")
    ListenableFuture<PagingDataResp<Template>> getTemplates(@Header("X-TM-Key") String key,
                                                         @Header("X-TM-Username") String username,
                                                         @Query("page") int page,
                                                         @Query("limit") int limit
    );

    /**
     * Searches by name and content, paged like getTemplates.
     */
    @GET("api/v2/templates/search?orderBy=name&direction=asc")
    ListenableFuture<PagingDataResp<Template>> searchTemplates(@Header("X-TM-Key") String key,
                                                            @Header("X-TM-Username") String username,
                                                            @Query("name") String name,
                                                            @Query("content") String content,
                                                            @Query("page") int page,
                                                            @Query("limit") int limit
    );

    /**
     * The response body is typed Void, so only the future's success or failure carries
     * information.
     */
    @FormUrlEncoded
    @POST("api/v2/templates/delete")
    ListenableFuture<Void> deleteTemplates(@Header("X-TM-Key") String key,
                                         @Header("X-TM-Username") String username,
                                         @Field("ids") String ids,
                                         @Field("all") int all
    );
}
