/*
 * Wraps one history entry, which may stand for one message or a whole session, in typed getters
 * and setters over its property map. numbersCount decides which of the two it is, and delete uses
 * that choice to pick both the id it sends and the endpoint. Count getters pass 0 to intProperty
 * and return primitives, while the id getters return Integer.
 */
package com.obbefen.sdk.resource.instance;

import com.obbefen.sdk.RequestMethod;
import com.obbefen.sdk.RestClient;

import java.util.Map;
import java.util.Set;

/**
 * An item of the sent history: a single message or a session to many numbers. {"id", "sessionId",
 * "phone", "text", "messageTime", "status", "chars", "charset", "charsetLabel", "partsCount",
 * "creditsPrice", "userId", "country", "numbersCount", "deliveredCount", "source", "contact",
 * "contactId", "fromEmail", "fromNumber", "avatar"}.
 */
public class TMHistoryMessage extends TMBaseMessage {

    public TMHistoryMessage(RestClient client) {
        super(client);
    }

    public TMHistoryMessage(RestClient client, Map<String, Object> properties) {
        super(client, properties);
    }

    /**
     * A session sent to more than one number.
     */
    public boolean isBulkMessage() {
        // Example: numbersCount 3 gives true, and 1 or 0 gives false.
        return getNumbersCount() > 1;
    }

    public Integer getSessionId() {
        return intProperty("sessionId");
    }

    /**
     * sessionId is the id that delete sends for a bulk item.
     */
    public void setSessionId(int sessionId) {
        setProperty("sessionId", sessionId);
    }

    public String getPhone() {
        return stringProperty("phone");
    }

    /**
     * phone holds the number as stored, with no formatting, unlike TMMessage.getReceiver.
     */
    public void setPhone(String phone) {
        setProperty("phone", phone);
    }

    public int getChars() {
        return intProperty("chars", 0);
    }

    public void setChars(int chars) {
        setProperty("chars", chars);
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

    public int getPartsCount() {
        return intProperty("partsCount", 0);
    }

    public void setPartsCount(int partsCount) {
        setProperty("partsCount", partsCount);
    }

    public double getCreditsPrice() {
        return doubleProperty("creditsPrice");
    }

    public void setCreditsPrice(double price) {
        setProperty("creditsPrice", price);
    }

    public Integer getUserId() {
        return intProperty("userId");
    }

    public void setUserId(int userId) {
        setProperty("userId", userId);
    }

    public String getCountry() {
        return stringProperty("country");
    }

    public void setCountry(String country) {
        setProperty("country", country);
    }

    /**
     * Drives isBulkMessage and, through it, delete.
     */
    public int getNumbersCount() {
        return intProperty("numbersCount", 0);
    }

    public void setNumbersCount(int count) {
        setProperty("numbersCount", count);
    }

    public int getDeliveredCount() {
        return intProperty("deliveredCount", 0);
    }

    public void setDeliveredCount(int count) {
        setProperty("deliveredCount", count);
    }

    public String getSource() {
        return stringProperty("source");
    }

    public void setSource(String source) {
        setProperty("source", source);
    }

    /**
     * "contact" is a string, while contactId holds the numeric id.
     */
    public String getContact() {
        return stringProperty("contact");
    }

    public void setContact(String contact) {
        setProperty("contact", contact);
    }

    public Integer getContactId() {
        return intProperty("contactId");
    }

    public void setContactId(int contactId) {
        setProperty("contactId", contactId);
    }

    public String getFromEmail() {
        return stringProperty("fromEmail");
    }

    public void setFromEmail(String email) {
        setProperty("fromEmail", email);
    }

    /**
     * Reads the "fromNumber" key, which the getter and setter names do not match.
     */
    public String getSenderPhone() {
        return stringProperty("fromNumber");
    }

    public void setSenderPhone(String phone) {
        setProperty("fromNumber", phone);
    }

    public String getAvatar() {
        return stringProperty("avatar");
    }

    public void setAvatar(String avatar) {
        setProperty("avatar", avatar);
    }

    /**
     * Deletes the message, or the whole session of a bulk item.
     */
    @Override
    public boolean delete() {
        java.util.HashMap<String, String> params = new java.util.HashMap<>();
        // Both lines test isBulkMessage, so the id and the endpoint always belong to the same
        // case. Example: numbersCount 4 and sessionId 90 gives POST sessions/delete with ids=90,
        // while numbersCount 1 and id 15 gives messages/delete with ids=15.
        params.put("ids", String.valueOf(isBulkMessage() ? getSessionId() : getId()));
        String path = isBulkMessage() ? "sessions/delete" : "messages/delete";
        // Neither path uses the history path from getResourcePath; readStatus turns the response
        // into the returned boolean.
        return readStatus(getClient().request(path, RequestMethod.POST, params));
    }

    @Override
    public String getResourcePath() {
        return "history";
    }

    @Override
    public Set<String> initRequestFields() {
        return null;
    }
}
