/*
 * Wraps one sent message as a property map with typed access, converts it into an outgoing
 * TMChatMessage, deletes all sent messages and reads a single message by id. The receiver is
 * formatted on read but stored raw on write.
 */
package com.obbefen.sdk.resource.instance;

import com.obbefen.sdk.RequestMethod;
import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.Util;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * A sent message: {"id", "receiver", "sessionId", "text", "messageTime", "firstName", "lastName",
 * "status", "country", "contactId", "chatId", "sender", "price", "partsCount", "deleted",
 * "charset", "charsetLabel", "avatar"}.
 */
public class TMMessage extends TMBaseMessage {

    public TMMessage(RestClient client) {
        super(client);
    }

    public TMMessage(RestClient client, Map<String, Object> properties) {
        super(client, properties);
    }

    /**
     * The object from its JSON (a socket event's payload).
     */
    public TMMessage(String json) {
        super(json);
    }

    public String getReceiver() {
        // Util.formatPhoneNumber runs on each read, so getReceiver may not return exactly what
        // setReceiver stored.
        return Util.formatPhoneNumber(stringProperty("receiver"));
    }

    public void setReceiver(String receiver) {
        setProperty("receiver", receiver);
    }

    public String getSender() {
        return stringProperty("sender");
    }

    public void setSender(String sender) {
        setProperty("sender", sender);
    }

    public Integer getContactId() {
        return intProperty("contactId");
    }

    public void setContactId(int contactId) {
        setProperty("contactId", contactId);
    }

    public Integer getChatId() {
        return intProperty("chatId");
    }

    public void setChatId(int chatId) {
        setProperty("chatId", chatId);
    }

    /**
     * Read-only here, because this class has no setter for sessionId.
     */
    public Integer getSessionId() {
        return intProperty("sessionId");
    }

    public String getCountry() {
        return stringProperty("country");
    }

    public void setCountry(String country) {
        setProperty("country", country);
    }

    /**
     * Returns a boxed Double, unlike getCreditsPrice in TMHistoryMessage.
     */
    public Double getPrice() {
        return doubleProperty("price");
    }

    public void setPrice(double price) {
        setProperty("price", price);
    }

    /**
     * No default is passed and an Integer is returned, unlike the int count getters of
     * TMHistoryMessage.
     */
    public Integer getPartsCount() {
        return intProperty("partsCount");
    }

    public void setPartsCount(int partsCount) {
        setProperty("partsCount", partsCount);
    }

    /**
     * Reflects the "deleted" flag as read; deleteAllMessages does not set it.
     */
    public boolean isDeleted() {
        return boolProperty("deleted");
    }

    public void setIsDeleted(boolean deleted) {
        setProperty("deleted", deleted);
    }

    public String getCharset() {
        return stringProperty("charset");
    }

    public void setCharset(String charset) {
        setProperty("charset", charset);
    }

    public String getCharsetLabel() {
        return stringProperty("charsetLabel");
    }

    public void setCharsetLabel(String charsetLabel) {
        setProperty("charsetLabel", charsetLabel);
    }

    public String getAvatar() {
        return stringProperty("avatar");
    }

    public void setAvatar(String avatar) {
        setProperty("avatar", avatar);
    }

    public String getFullAvatarLink() {
        return getFullAvatarLink(getAvatar());
    }

    /**
     * The message as an outgoing chat message.
     */
    public TMChatMessage getTMChatMessage() {
        // The copy gets a null client, so it holds data only; its receiver is the formatted value
        // from getReceiver, and its direction is always outgoing.
        TMChatMessage message = new TMChatMessage(null);
        message.setId(getId());
        message.setOutComingDirection();
        message.setSender(getSender());
        message.setReceiver(getReceiver());
        message.setText(getText());
        message.setMessageTime(getMessageTime());
        message.setStatus(getStatus());
        message.setSessionId(getSessionId());
        message.setFirstName(getFirstName());
        message.setLastName(getLastName());
        return message;
    }

    /**
     * Deletes every sent message (POST messages/delete with all=1).
     */
    public boolean deleteAllMessages() {
        Map<String, String> params = new HashMap<>();
        params.put("all", "1");
        // Builds the path from the resource path, not the instance path, so this object's id is
        // not needed; readStatus turns the response into the boolean.
        return readStatus(getClient().request(getResourcePath() + "/delete", RequestMethod.POST, params));
    }

    @Override
    public boolean get(Integer id) {
        // Builds the path from the id argument, not from getId; for id 31 it requests
        // getInstancePath(31), and applyResponse turns the reply into the boolean returned.
        return applyResponse(getClient().request(getInstancePath(id), RequestMethod.GET));
    }

    @Override
    public String getResourcePath() {
        return "messages";
    }

    @Override
    public Set<String> initRequestFields() {
        return null;
    }
}
