/*
 * Chat message resource whose fields live in the inherited property map. Typed getters and setters
 * read and write keys such as "direction", "sender", "receiver", "sessionId" and "messageTime". A
 * one-letter direction code marks a message as inbound or outbound, and a two-letter code marks it
 * as a call. A static helper pulls a call duration in milliseconds out of message text. Create,
 * update, delete and fetch-by-id throw, so these objects are built from supplied properties rather
 * than loaded or saved one by one.
 */
package com.obbefen.sdk.resource.instance;

import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.Util;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TMChatMessage extends TMBaseMessage {

    public static final String INBOUND_CALL = "ci";
    public static final String OUTBOUND_CALL = "co";
    public static final String INPUT_DIRECTION = "i";
    public static final String OUTPUT_DIRECTION = "o";
    public static final String MISSED_CALL_TEXT = "Missed call ";
    public static final String INBOUND_CALL_TEXT = "Inbound call ";
    public static final String OUTBOUND_CALL_TEXT = "Outbound call ";
    /**
     * Takes the first run of digits inside the first parentheses. "Inbound call (45 sec)" captures
     * "45".
     */
    private static final Pattern CALL_DURATION_PATTERN = Pattern.compile("^.*?\\([^\\d]*(\\d+)[^\\d]*\\).*");
    private boolean mmsDefault;

    /**
     * Returns the duration in milliseconds, for example "(45 sec)" gives 45000. Null text, or text
     * that matches neither form, returns 0.
     */
    public static long getMessageCallTime(String text) {
        if (text != null) {
            try {
                Matcher matcher = CALL_DURATION_PATTERN.matcher(text);
                if (matcher.find()) {
                    String group = matcher.group(1);
                    return Long.valueOf(group) * 1000;
                }
            } catch (Exception e){
                e.printStackTrace();
            }

            // Fallback for texts of the form "duration: (N) sec"
            int ind = text.indexOf("duration: (");
            // The marker must not start the text, because index 0 fails this test.
            if (ind > 0){
                int indEnd = text.indexOf(") sec");
                if (indEnd > ind){
                    // Skips the 11 characters of "duration: (" to reach the number. Non-numeric
                    // content leaves res at 0, so the method returns 0 rather than failing.
                    String strToParse = text.substring(ind + 11,indEnd);
                    long res = 0;
                    try {
                        res = Long.valueOf(strToParse);
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                    res *= 1000;
                    return res;
                }
            }
        }
        return 0;
    }

    public TMChatMessage(RestClient restClient) {
        super(restClient);
    }

    public TMChatMessage(RestClient restClient, Map<String, Object> properties) {
        super(restClient, properties);
    }

    /**
     * Joins each attachment's resource value with commas into "resources" and sets "destination"
     * to "mms". An empty list stores an empty string.
     */
    public void applyMms(List<TMMmsAttachmentInfo> resources) {
        StringBuilder resourcesJson = new StringBuilder();
        for (TMMmsAttachmentInfo attach : resources) {
            if (resourcesJson.length() > 0) {
                resourcesJson.append(",");
            }
            resourcesJson.append(attach.getResource());
        }
        setProperty("resources", resourcesJson.toString());
        setProperty("destination", "mms");
    }

    /**
     * Undoes applyMms by removing both keys, so the message no longer carries an MMS destination.
     */
    public void applySimple() {
        removeProperty("destination");
        removeProperty("resources");
    }

    @Override
    public boolean createOrUpdate() {
        throw new UnsupportedOperationException("This operation is unsupported for chat");
    }

    @Override
    public boolean delete() {
        throw new UnsupportedOperationException("This operation is unsupported for chat");
    }

    @Override
    public boolean get(Integer id) {
        throw new UnsupportedOperationException("This operation is unsupported for chat");
    }

    public String getDirection() {
        return (String) getProperty("direction");
    }

    public String getReceiver() {
        return (String) getProperty("receiver");
    }

    @Override
    public String getResourcePath() {
        return "chats";
    }

    public String getSender() {
        return (String) getProperty("sender");
    }

    public Integer getSessionId() {
        return Util.parseInteger(getProperty("sessionId"));
    }

    @Override
    public Set<String> initRequestFields() {
        return null;
    }

    /**
     * True only for the call codes "ci" and "co", not for the plain "i" and "o" directions.
     */
    public boolean isCallMessage() {
        String direction = getDirection();
        return OUTBOUND_CALL.equals(direction) || INBOUND_CALL.equals(direction);
    }

    /**
     * A missing or empty direction counts as incoming. An inbound call ("ci") does not, since only
     * "i" matches here.
     */
    public boolean isIncomingMessage() {
        final String direction = getDirection();
        return Util.isEmpty(direction) || direction.equals(INPUT_DIRECTION);
    }
    /**
     * Held in a field, not in the property map, so it is not part of the message's properties.
     */
    public boolean isMmsDefault() {
        return mmsDefault;
    }

    public void setDirection(String direction) {
        setProperty("direction", direction);
    }

    public void setInComingDirection() {
        setDirection(INPUT_DIRECTION);
    }

    /**
     * Stores the date as a string produced by Util.parseDateToString, not as a Date object.
     */
    public void setMessageTime(Date messageTime){
        setProperty("messageTime", Util.parseDateToString(messageTime));
    }

    public void setMmsDefault(boolean mmsDefault) {
        this.mmsDefault = mmsDefault;
    }

    public void setOutComingDirection() {
        setDirection(OUTPUT_DIRECTION);
    }

    public void setReceiver(String receiver) {
        setProperty("receiver", receiver);
    }

    public void setSender(String sender) {
        setProperty("sender", sender);
    }

    public void setSessionId(Integer sessionId) {
        setProperty("sessionId", sessionId);
    }
}
