/*
 * Lists the messages of one chat, fixed by ownerId at construction, and every path here is built
 * from that id. Filters go into the shared parameters map before the list loads: a text query as a
 * search parameter, and the voice flag and a time window set directly. Each loaded item becomes a
 * TMChatMessage. Deleting goes through the chat's own path rather than the listing path.
 */
package com.obbefen.sdk.resource.instance;

import com.obbefen.sdk.RequestMethod;
import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.Util;
import com.obbefen.sdk.response.RestResponse;
import com.obbefen.sdk.resource.ListResource;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TMChatMessageList extends ListResource<TMChatMessage, RestClient> {

    /**
     * Final, so one list object always stays bound to the chat it was created for.
     */
    private final Integer ownerId;

    public TMChatMessageList(RestClient client, Integer ownerId) {
        super(client);
        this.ownerId = ownerId;
    }

    public TMChatMessageList(RestClient client, Integer ownerId, Integer limit) {
        super(client, limit);
        this.ownerId = ownerId;
    }

    public void addSearchQuery(String query) {
        addSearchParameter("query", query);
    }

    /**
     * Calls are listed with the messages.
     */
    public void enableVoiceCallMessages() {
        // Put straight into parameters rather than through addSearchParameter, since "query" is
        // the only allowed search parameter.
        parameters.put("voice", "1");
    }

    /**
     * Only messages between these times (epoch milliseconds), sent in the server date format.
     */
    public void setDatesInterval(long start, long end) {
        // Both bounds go through the same server GMT format, so start and end are compared on one
        // clock.
        parameters.put("start", Util.getServerGmtDateFormat().format(new java.util.Date(start)));
        parameters.put("end", Util.getServerGmtDateFormat().format(new java.util.Date(end)));
    }

    public RestResponse deleteMessages(List<Integer> inboundIds, List<Integer> sentIds, List<Integer> callIds) {
        return deleteMessages(inboundIds, sentIds, callIds, null);
    }

    /**
     * Deletes messages of this chat by kind; password is the account password's hash when the
     * account asks for it.
     */
    public RestResponse deleteMessages(List<Integer> inboundIds, List<Integer> sentIds, List<Integer> callIds, String password) {
        // All three keys are always sent, each list joined into one string by Util, even when a
        // caller only deletes one kind.
        HashMap<String, String> params = new HashMap<>();
        params.put("inbound_ids", Util.convertIntegerListToString(inboundIds));
        params.put("sent_ids", Util.convertIntegerListToString(sentIds));
        params.put("calls_ids", Util.convertIntegerListToString(callIds));
        // The key is left out entirely when there is no password, rather than being sent empty.
        if (password != null) {
            params.put("password", password);
        }
        // Goes to chats/{ownerId}/messages/delete, which differs from the listing path
        // chats/{ownerId}/message.
        return getClient().request(getOwnerPath() + "/messages/delete", RequestMethod.POST, params);
    }

    private String getOwnerPath() {
        return "chats/" + ownerId;
    }

    @Override
    public String getResourcePath() {
        // For example, ownerId 42 gives "chats/42/message".
        return "chats/" + ownerId + "/message";
    }

    @Override
    public Set<String> initAllowedSearchParameters() {
        return new HashSet<>(Arrays.asList("query"));
    }

    @Override
    public Set<String> initRequestFields() {
        return null;
    }

    @Override
    public TMChatMessage makeListItem(RestClient client, Map<String, Object> properties) {
        return new TMChatMessage(client, properties);
    }
}
