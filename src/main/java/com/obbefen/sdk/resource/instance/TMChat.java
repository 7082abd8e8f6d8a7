package com.obbefen.sdk.resource.instance;

import com.obbefen.sdk.RequestMethod;
import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.Util;
import com.obbefen.sdk.resource.InstanceResource;
import com.obbefen.sdk.response.RestResponse;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * A chat with one number: {"id", "originalId", "phone", "contact", "unsubscribedContactId",
 * "unread", "updatedAt", "status", "mute", "lastMessage", "direction", "from", "mutedUntil",
 * "timeLeftMute", "pinned", "country"}.
 */
public class TMChat extends InstanceResource<RestClient> {

    public enum STATUS {
        Active("a"),
        Closed("c"),
        Deleted("d");

        public final String value;

        STATUS(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /**
         * The status with this code; an unknown or missing code reads as Active.
         */
        public static STATUS fromValue(String value) {
            for (STATUS status : values()) {
                if (status.value.equals(value)) {
                    return status;
                }
            }
            return Active;
        }
    }

    public TMChat(RestClient client) {
        super(client);
    }

    public TMChat(RestClient client, Map<String, Object> properties) {
        super(client, properties);
    }

    /**
     * The object from its JSON (a socket event's payload).
     */
    public TMChat(String json) {
        super(json);
    }

    /**
     * True for a call ("ci" in, "co" out) as the last message.
     */
    public static boolean isCallLastMessage(String direction) {
        return TMChatMessage.INBOUND_CALL.equals(direction) || TMChatMessage.OUTBOUND_CALL.equals(direction);
    }

    /**
     * True for an incoming last message or call.
     */
    public static boolean isIncomingLastMessage(String direction) {
        return TMChatMessage.INBOUND_CALL.equals(direction) || TMChatMessage.INPUT_DIRECTION.equals(direction);
    }

    public Integer getId() {
        return intProperty("id");
    }

    public void setId(Integer id) {
        setProperty("id", id);
    }

    /**
     * The id of the chat this one was merged from when the server gives one, else the id.
     */
    public Integer getCorrectId() {
        Integer originalId = intProperty("originalId");
        return originalId != null && originalId > 0 ? originalId : getId();
    }

    public String getPhone() {
        return Util.formatPhoneNumber(stringProperty("phone"));
    }

    public void setPhone(String phone) {
        setProperty("phone", phone);
    }

    public TMContact getContact() {
        Map<String, Object> contact = mapProperty("contact");
        return contact == null ? null : new TMContact(getClient(), contact);
    }

    public void setContact(TMContact contact) {
        setProperty("contact", contact == null ? null : contact.properties);
    }

    public TMCountry getCountry() {
        // Never null: the chat screens title a chat with its country's name, which may be unknown.
        Map<String, Object> country = mapProperty("country");
        return new TMCountry(getClient(), country == null ? new java.util.HashMap<String, Object>() : country);
    }

    public void setCountry(TMCountry country) {
        setProperty("country", country == null ? null : country.properties);
    }

    public Integer getUnread() {
        return intProperty("unread", 0);
    }

    public void setUnread(Integer unread) {
        setProperty("unread", unread);
    }

    public Date getUpdatedAt() {
        return getDate("updatedAt");
    }

    public void setUpdatedAt(String updatedAt) {
        setProperty("updatedAt", updatedAt);
    }

    public STATUS getStatus() {
        return STATUS.fromValue(stringProperty("status"));
    }

    public void setStatus(String status) {
        setProperty("status", status);
    }

    public void setStatus(STATUS status) {
        setProperty("status", status.value);
    }

    public Integer getMute() {
        return intProperty("mute", 0);
    }

    public boolean isMute() {
        return getMute() > 0;
    }

    public void setMute(Boolean mute) {
        setProperty("mute", Boolean.TRUE.equals(mute) ? 1 : 0);
    }

    public Date getMuteUntil() {
        return getDate("mutedUntil");
    }

    /**
     * Epoch milliseconds, or null for a mute without an end.
     */
    public void setMuteUntil(Long time) {
        setProperty("mutedUntil", time == null ? null : Util.getServerGmtDateFormat().format(new Date(time)));
    }

    public Integer getTimeLeftMute() {
        return intProperty("timeLeftMute");
    }

    public void setTimeLeftMute(int seconds) {
        setProperty("timeLeftMute", seconds);
    }

    /**
     * True when the chat is muted and its mute time has passed, so it should be unmuted.
     */
    public boolean checkMuteState() {
        Date muteUntil = getMuteUntil();
        return isMute() && muteUntil != null && muteUntil.getTime() <= System.currentTimeMillis();
    }

    public String getLastMessage() {
        return stringProperty("lastMessage");
    }

    public void setLastMessage(String lastMessage) {
        setProperty("lastMessage", lastMessage);
    }

    public String getDirection() {
        return stringProperty("direction");
    }

    public void setDirection(String direction) {
        setProperty("direction", direction);
    }

    public String getFromNumber() {
        return stringProperty("from");
    }

    public void setFromNumber(String from) {
        setProperty("from", from);
    }

    public boolean isPinned() {
        return boolProperty("pinned");
    }

    public void setPinned(boolean pinned) {
        setProperty("pinned", pinned);
    }

    public String getUnsubscribedContactId() {
        return stringProperty("unsubscribedContactId");
    }

    public void setUnsubscribedContactId(String id) {
        setProperty("unsubscribedContactId", id);
    }

    public boolean isUnsubscribed() {
        Integer id = Util.parseInteger(getUnsubscribedContactId(), 0);
        return id != null && id > 0;
    }

    /**
     * Loads the chat with this number (GET chats/{phone}/by/phone); with upsert the server creates
     * it when there is none, with reopen a closed chat is opened again.
     */
    public boolean getByPhone(String phone, boolean upsert, boolean reopen) {
        Map<String, String> params = new HashMap<>();
        params.put("upsert", upsert ? "1" : "0");
        params.put("reopen", reopen ? "1" : "0");
        return applyResponse(getClient().request(getResourcePath() + "/" + phone + "/by/phone", RequestMethod.GET, params));
    }

    /**
     * Mutes the chat, for the given hours when above 0, or unmutes it.
     */
    public boolean muteChat(Boolean mute, Integer forHours) {
        Map<String, String> params = new HashMap<>();
        params.put("ids", String.valueOf(getId()));
        if (Boolean.TRUE.equals(mute) && forHours != null && forHours > 0) {
            params.put("for", String.valueOf(forHours * 3600));
        }
        String path = getResourcePath() + (Boolean.TRUE.equals(mute) ? "/mute/bulk" : "/unmute/bulk");
        if (!readStatus(getClient().request(path, RequestMethod.POST, params))) {
            return false;
        }
        setMute(mute);
        return true;
    }

    /**
     * Unsubscribes the chat's number; with block its incoming messages are blocked too.
     */
    public RestResponse unsubscribe(boolean block) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", stringProperty("phone"));
        params.put("blockIncoming", block ? "1" : "0");
        return getClient().request("unsubscribers", RequestMethod.POST, params);
    }

    @Override
    public String getResourcePath() {
        return "chats";
    }

    @Override
    public Set<String> initRequestFields() {
        return null;
    }
}
