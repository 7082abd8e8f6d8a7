/*
 * Wraps one incoming reply, stored as a property map under the "replies" path, with a typed getter
 * and setter for each key. createOrUpdate always throws, so setters change only the local
 * properties. getTMChatMessage turns a reply into a TMChatMessage marked as incoming and
 * delivered, so it can be shown alongside chat messages. TMReplyList builds instances from the
 * property maps the server returns.
 */
package com.obbefen.sdk.resource.instance;

import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.Util;
import com.obbefen.sdk.resource.InstanceResource;

import java.util.Date;
import java.util.Map;
import java.util.Set;

/**
 * The TMReply class is an InstanceResource for Reply instance
 */
public class TMReply extends InstanceResource<RestClient> {

    public TMReply(RestClient client) {
        super(client);
    }

    public TMReply(RestClient client, Map<String, Object> properties) {
        super(client, properties);
    }

    @SuppressWarnings("unused") // API support
    public TMReply(String resourcePath) {
        super(resourcePath);
    }

    @Override
    public boolean createOrUpdate() {
        // Replies can't be saved through this class; every call throws.
        throw new UnsupportedOperationException("This operation is unsupported for reply");
    }

    public String getAvatar() {
        return (String) getProperty("avatar");
    }

    public Integer getChatId() {
        // chatId is read through Util.parseInteger, while contactId and id below use a plain cast.
        return Util.parseInteger(getProperty("chatId"));
    }

    public Integer getContactId() {
        // A plain cast: a stored value that is not an Integer, such as a Long or a String, throws
        // ClassCastException here.
        return (Integer) getProperty("contactId");
    }

    public String getFirstName() {
        return (String) getProperty("firstName");
    }

    public Integer getId() {
        return (Integer) getProperty("id");
    }

    public String getLastName() {
        return (String) getProperty("lastName");
    }

    public Date getMessageTime() {
        return getDate("messageTime");
    }

    public String getReceiver() {
        // The stored number goes through Util.formatPhoneNumber, so the result can differ from
        // what setReceiver stored.
        return Util.formatPhoneNumber((String) getProperty("receiver"));
    }

    @Override
    public String getResourcePath() {
        return "replies";
    }

    public String getSender() {
        return (String) getProperty("sender");
    }

    public TMChatMessage getTMChatMessage() {
        // The message is built with a null client and copies id, sender, text, time, formatted
        // receiver and names; chatId, contactId and avatar are not copied. Direction "i" and
        // DELIVERED status are fixed for every reply.
        TMChatMessage message = new TMChatMessage(null);
        message.setId(getId());
        message.setDirection("i");
        message.setSender(getSender());
        message.setText(getText());
        message.setMessageTime(getMessageTime());
        message.setReceiver(getReceiver());
        message.setMessageStatus(TMBaseMessage.STATUS.DELIVERED_STATUS);
        message.setFirstName(getFirstName());
        message.setLastName(getLastName());
        return message;
    }

    public String getText() {
        return (String) getProperty("text");
    }

    @Override
    public Set<String> initRequestFields() {
        // No request fields, since replies are never written.
        return null;
    }

    @SuppressWarnings("unused") // API support
    public void setAvatar(String value) {
        setProperty("avatar", value);
    }

    @SuppressWarnings("unused") // API support
    public void setChatId(Integer value) {
        setProperty("chatId", value);
    }

    @SuppressWarnings("unused") // API support
    public void setContactId(Integer value) {
        setProperty("contactId", value);
    }

    @SuppressWarnings("unused") // API support
    public void setFirstName(String value) {
        setProperty("firstName", value);
    }

    @SuppressWarnings("unused") // API support
    public void setId(Integer value) {
        setProperty("id", value);
    }

    @SuppressWarnings("unused") // API support
    public void setLastName(String value) {
        setProperty("lastName", value);
    }

    @SuppressWarnings("unused") // API support
    public void setMessageTime(long value) {
        // The long is taken as milliseconds since the epoch, as Date(long) expects.
        setProperty("messageTime", new Date(value));
    }

    @SuppressWarnings("unused") // API support
    public void setMessageTime(Date value) {
        setProperty("messageTime", value);
    }

    @SuppressWarnings("unused") // API support
    public void setReceiver(String value) {
        setProperty("receiver", value);
    }

    @SuppressWarnings("unused") // API support
    public void setSender(String value) {
        setProperty("sender", value);
    }

    @SuppressWarnings("unused") // API support
    public void setText(String value) {
        setProperty("text", value);
    }
}
