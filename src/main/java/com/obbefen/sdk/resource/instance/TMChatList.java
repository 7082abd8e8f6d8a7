/*
 * Client-side handle for the "chats" list endpoint. It does two jobs: it builds the query for
 * paged listing, and it sends bulk chat actions. Filter methods write into the inherited
 * parameters map, and prepareServerRequest later turns that map into the request path. The bulk
 * actions (close, reopen, read, unread, mute, unmute, pin, not-spam) each build their own
 * parameter map and POST it straight through the client. They pass either "ids" with a
 * comma-joined list, or "all"=1 to target every chat.
 */
package com.obbefen.sdk.resource.instance;

import com.obbefen.sdk.RequestMethod;
import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.Util;
import com.obbefen.sdk.resource.ListResource;
import com.obbefen.sdk.response.RestResponse;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TMChatList extends ListResource<TMChat, RestClient> {
    /**
     * When true, and search is on and no "ids" parameter is set, listing goes to
     * "chats/search/recipients" instead of "chats/search".
     */
    private boolean searchRecipients = false;
    /**
     * Chooses a search path over the plain "chats" listing. prepareServerRequest reads it only
     * when no "ids" parameter is present.
     */
    private boolean isUseSearch = false;

    public TMChatList(RestClient client) {
        super(client);
    }

    public TMChatList(RestClient client, int limit) {
        super(client);
        this.limit = limit;
    }

    /**
     * A null status leaves any earlier "status" value in place.
     */
    public void addFilterByStatus(TMChat.STATUS status) {
        if (status != null) {
            this.parameters.put("status", status.value);
        }
    }

    /**
     * Joins the status values with commas, for example two statuses with values "a" and "b" become
     * "a,b". A null or empty array still writes an empty string, which replaces any earlier status
     * filter.
     */
    public void addFilterByStatuses(TMChat.STATUS[] statuses) {
        StringBuilder joinedStatuses = new StringBuilder();
        if (statuses != null) {
            for (int i = 0; i < statuses.length; i++) {
                joinedStatuses.append(statuses[i].value);
                if (i < statuses.length - 1) {
                    joinedStatuses.append(',');
                }
            }
        }
        this.parameters.put("status", joinedStatuses.toString());
    }

    /**
     * Empty or null queries are skipped so no empty "query" search parameter is registered.
     */
    public void addSearchQuery(String query) {
        if (!Util.isEmpty(query)) {
            addSearchParameter("query", query);
        }
    }

    /**
     * Sends a single id through the same bulk close path, as a one-element "ids" value.
     */
    public RestResponse closeChat(Integer id){
        Map<String, String> params = new HashMap<>();
        params.put("ids", String.valueOf(id));
        return getClient().request(getCloseChatsPath(), RequestMethod.POST, params);
    }

    /**
     * "all"=1 targets every chat rather than a list of ids.
     */
    public RestResponse closeChats(){
        Map<String, String> params = new HashMap<>();
        params.put("all", "1");
        return getClient().request(getCloseChatsPath(), RequestMethod.POST, params);
    }

    public RestResponse closeChats(List<Integer> ids){
        Map<String, String> params = new HashMap<>();
        params.put("ids", Util.convertIntegerListToString(ids));
        return getClient().request(getCloseChatsPath(), RequestMethod.POST, params);
    }

    /**
     * The status, when given, narrows the delete to chats in that state. Without it only "all"=1
     * is sent. The outcome comes from the inherited processDeleteRequest.
     */
    public boolean deleteAllRecords(TMChat.STATUS status) {
        Map<String, String> params = new HashMap<>();
        if (status != null) {
            params.put("status", status.value);
        }
        params.put("all", "1");
        return this.processDeleteRequest(params);
    }

    /**
     * Sets "voice"=1 in the listing parameters, which is also one of the allowed search parameter
     * names.
     */
    public void enableVoiceCallsChats(){
        this.parameters.put("voice", "1");
    }

    public String getCloseChatsPath(){
        return getResourcePath() + "/close/bulk";
    }

    public String getMarkAsReadChatsPath(){
        return getResourcePath() + "/read/bulk";
    }

    public String getMarkAsUnReadChatsPath(){
        return getResourcePath() + "/unread/bulk";
    }

    public String getMuteChatsPath(){
        return getResourcePath() + "/mute/bulk";
    }

    public String getNotSpamChatsPath(){
        return getResourcePath() + "/notspam/bulk";
    }

    /**
     * Unlike the other action paths this one has no "/bulk" suffix. It is used by pinChat with a
     * single "id" and a "pinned" flag.
     */
    public String getPinChatPath(){
        return getResourcePath() + "/pin";
    }

    public String getPinChatsPath(){
        return getResourcePath() + "/pin/bulk";
    }

    public String getReopenChatsPath(){
        return getResourcePath() + "/reopen/bulk";
    }

    @Override
    public String getResourcePath() {
        return "chats";
    }

    public String getUnMuteChatsPath(){
        return getResourcePath() + "/unmute/bulk";
    }

    public String getUnpinChatsPath(){
        return getResourcePath() + "/unpin/bulk";
    }

    /**
     * A GET with no parameters to "chats/unread/count".
     */
    public RestResponse getUnreadMessagesCount(){
        return getClient().request(getUnreadTotalCountPath(), RequestMethod.GET);
    }

    public String getUnreadTotalCountPath(){
        return getResourcePath() + "/unread/count";
    }

    /**
     * Names the only keys accepted as search parameters for this list: "query", "ids" and "voice".
     */
    @Override
    public Set<String> initAllowedSearchParameters() {
        Set<String> res = new HashSet<>();
        res.add("query");
        res.add("ids");
        res.add("voice");
        return res;
    }

    /**
     * Returns null, so this list declares no request field set of its own.
     */
    @Override
    public Set<String> initRequestFields() {
        return null;
    }

    public boolean isSearchRecipients() {
        return searchRecipients;
    }

    public boolean isUseSearch() {
        return isUseSearch;
    }

    @Override
    public TMChat makeListItem(RestClient client, Map<String, Object> fields) {
        return new TMChat(client, fields);
    }

    public RestResponse markAsNotSpamChats(List<Integer> ids){
        Map<String, String> params = new HashMap<>();
        params.put("ids", Util.convertIntegerListToString(ids));
        return getClient().request(getNotSpamChatsPath(), RequestMethod.POST, params);
    }

    public RestResponse markAsReadChat(Integer id){
        Map<String, String> params = new HashMap<>();
        params.put("ids", String.valueOf(id));
        return getClient().request(getMarkAsReadChatsPath(), RequestMethod.POST, params);
    }

    public RestResponse markAsReadChats(){
        Map<String, String> params = new HashMap<>();
        params.put("all", "1");
        return getClient().request(getMarkAsReadChatsPath(), RequestMethod.POST, params);
    }

    public RestResponse markAsReadChats(List<Integer> ids){
        Map<String, String> params = new HashMap<>();
        params.put("ids", Util.convertIntegerListToString(ids));
        return getClient().request(getMarkAsReadChatsPath(), RequestMethod.POST, params);
    }

    public RestResponse markAsUnReadChats(){
        Map<String, String> params = new HashMap<>();
        params.put("all", "1");
        return getClient().request(getMarkAsUnReadChatsPath(), RequestMethod.POST, params);
    }

    public RestResponse markAsUnReadChats(List<Integer> ids){
        Map<String, String> params = new HashMap<>();
        params.put("ids", Util.convertIntegerListToString(ids));
        return getClient().request(getMarkAsUnReadChatsPath(), RequestMethod.POST, params);
    }

    /**
     * "all"=1 mutes every chat. The "for" duration is sent only when it is positive, so 0 or a
     * negative value sends no duration at all.
     */
    public RestResponse muteChats(Integer duration){
        Map<String, String> params = new HashMap<>();
        params.put("all", "1");
        if (duration > 0) {
            params.put("for", Integer.toString(duration));
        }
        return getClient().request(getMuteChatsPath(), RequestMethod.POST, params);
    }

    /**
     * Same duration rule as the all-chats variant, applied to the given ids.
     */
    public RestResponse muteChats(List<Integer> ids, Integer duration){
        Map<String, String> params = new HashMap<>();
        params.put("ids", Util.convertIntegerListToString(ids));
        if (duration > 0) {
            params.put("for", Integer.toString(duration));
        }
        return getClient().request(getMuteChatsPath(), RequestMethod.POST, params);
    }

    /**
     * Asks for ordering by message time and sets "pinned"=1 on the listing query.
     */
    public void orderByPinAndMessageTime(){
        this.parameters.put("orderBy", "messageTime");
        this.parameters.put("pinned", "1");
    }

    /**
     * One flag picks between two endpoints: true posts to "chats/pin/bulk", false to
     * "chats/unpin/bulk", both with "all"=1.
     */
    public RestResponse pinAllChats(boolean pinned) {
        Map<String, String> params = new HashMap<>();
        params.put("all", "1");
        String uri = pinned ? getPinChatsPath() : getUnpinChatsPath();
        return getClient().request(uri, RequestMethod.POST, params);
    }

    /**
     * Single-chat pinning posts to "chats/pin" with "pinned" as "1" or "0" instead of switching
     * paths as the bulk methods do.
     */
    public RestResponse pinChat(Integer id, boolean pinned){
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(id));
        params.put("pinned", pinned ? "1" : "0");
        return getClient().request(getPinChatPath(), RequestMethod.POST, params);
    }

    /**
     * The flag selects the endpoint. The ids list itself carries no pin state.
     */
    public RestResponse pinChats(List<Integer> ids, boolean pinned){
        Map<String, String> params = new HashMap<>();
        params.put("ids", Util.convertIntegerListToString(ids));
        String uri = pinned ? getPinChatsPath() : getUnpinChatsPath();
        return getClient().request(uri, RequestMethod.POST, params);
    }

    @Override
    public String prepareServerRequest() {
        // Page and limit are written on every call, overwriting earlier values in the shared
        // parameters map.
        parameters.put("page", Integer.toString(page));
        parameters.put("limit", Integer.toString(limit));

        String url = getResourcePath();
        // Search parameters are merged after the filters, so a search key with the same name as a
        // filter replaces the filter's value.
        Map<String, String> searchParams = buildSearchParameters(this.currentSearchParameters);
        if (searchParams.size() > 0) {
            parameters.putAll(searchParams);
        }
        // An "ids" parameter wins over the search flags. With ids set the path is
        // "chats/search/ids". Otherwise, with isUseSearch true and searchRecipients false, it is
        // "chats/search", and with both false it stays "chats".
        if (parameters.containsKey("ids")) {
            url = url + "/search/" + "ids";
        } else {
            if (isUseSearch) {
                url = url + (searchRecipients ? "/search/recipients" : "/search");
            }
        }

        return url;
    }

    /**
     * Reopen has the same three forms as close: one id, all chats, or a list of ids, all posting
     * to "chats/reopen/bulk".
     */
    public RestResponse reopenChat(Integer id){
        Map<String, String> params = new HashMap<>();
        params.put("ids", String.valueOf(id));
        return getClient().request(getReopenChatsPath(), RequestMethod.POST, params);
    }

    public RestResponse reopenChats(){
        Map<String, String> params = new HashMap<>();
        params.put("all", "1");
        return getClient().request(getReopenChatsPath(), RequestMethod.POST, params);
    }

    public RestResponse reopenChats(List<Integer> ids){
        Map<String, String> params = new HashMap<>();
        params.put("ids", Util.convertIntegerListToString(ids));
        return getClient().request(getReopenChatsPath(), RequestMethod.POST, params);
    }

    public void setSearchRecipients(boolean searchRecipients) {
        this.searchRecipients = searchRecipients;
    }

    public void setUseSearch(boolean useSearch) {
        isUseSearch = useSearch;
    }

    /**
     * Unmute sends no duration, only the target ids or "all"=1.
     */
    public RestResponse unMuteChat(Integer id){
        Map<String, String> params = new HashMap<>();
        params.put("ids", String.valueOf(id));
        return getClient().request(getUnMuteChatsPath(), RequestMethod.POST, params);
    }

    public RestResponse unMuteChats(){
        Map<String, String> params = new HashMap<>();
        params.put("all", "1");
        return getClient().request(getUnMuteChatsPath(), RequestMethod.POST, params);
    }

    public RestResponse unMuteChats(List<Integer> ids){
        Map<String, String> params = new HashMap<>();
        params.put("ids", Util.convertIntegerListToString(ids));
        return getClient().request(getUnMuteChatsPath(), RequestMethod.POST, params);
    }
}
