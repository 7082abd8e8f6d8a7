/*
 * Reads back what a send created, from the response map that TMNewMessage.sendNewMessage passes
 * in. getMessageType compares "type" with the enum names and falls back to message for any other
 * or missing value. The id getters then give the identifiers for whichever record was created.
 */
package com.obbefen.sdk.resource.instance;

import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.resource.InstanceResource;

import java.util.Map;
import java.util.Set;

/**
 * The server's answer to a send: {"id", "href", "type", "sessionId", "bulkId", "messageId",
 * "scheduleId", "chatId"}; "type" tells what was created.
 */
public class TMSentChatMessage extends InstanceResource<RestClient> {

    /**
     * Constant names are lower case so that name() equals the "type" strings exactly.
     */
    public enum MessageType {
        message,
        session,
        bulk,
        schedule
    }

    public TMSentChatMessage(RestClient client, Map<String, Object> properties) {
        super(client, properties);
    }

    public Integer getId() {
        return intProperty("id");
    }

    public MessageType getMessageType() {
        String type = stringProperty("type");
        // Matching is case-sensitive: "Bulk" and a missing type both end up as message.
        for (MessageType value : MessageType.values()) {
            if (value.name().equals(type)) {
                return value;
            }
        }
        return MessageType.message;
    }

    public Integer getMessageId() {
        return intProperty("messageId");
    }

    public Integer getSessionId() {
        return intProperty("sessionId");
    }

    public Integer getBulkId() {
        return intProperty("bulkId");
    }

    public Integer getChatId() {
        return intProperty("chatId");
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
