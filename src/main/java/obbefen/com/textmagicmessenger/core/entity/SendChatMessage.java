/*
 * Mutable holder for an outgoing chat message that the repositories read field by field to build a
 * send or schedule request. Beyond plain getters and setters, two values are derived from the
 * attachment, so setting or clearing it changes what a request carries.
 */
package obbefen.com.textmagicmessenger.core.entity;

import java.util.List;

public class SendChatMessage {

    private Attachment attachment;
    private int chatId;

    private List<Integer> contacts;

    private String from;
    private List<String> phones;

    /**
     * ChatRepository.scheduleChatMessage reads the sending date/time and timezone; sendChatMessage
     * ignores them.
     */
    private String sendingDateTime;
    private String sendingTimezone;
    /**
     * Temporary id of the locally stored copy; after a send, it keys the row whose id and status
     * get updated.
     */
    private String tempUuid;
    private String text;

    public Attachment getAttachment() {
        return attachment;
    }

    public int getChatId() {
        return chatId;
    }

    public List<Integer> getContacts() {
        return contacts;
    }

    /**
     * Yields "mms" whenever an attachment is set and null otherwise, so a text-only message sends
     * no destination.
     */
    public String getDestination() {
        return attachment != null ? "mms" : null;
    }

    public String getFrom() {
        return from;
    }

    public List<String> getPhones() {
        return phones;
    }

    /**
     * Null when there is no attachment; otherwise the attachment's resource field, passed through
     * unchanged.
     */
    public String getResources() {
        return getAttachment() != null ? getAttachment().resource : null;
    }

    public String getSendingDateTime() {
        return sendingDateTime;
    }

    public String getSendingTimezone() {
        return sendingTimezone;
    }

    public String getTempUuid() {
        return tempUuid;
    }

    public String getText() {
        return text;
    }

    public void setAttachment(Attachment attachment) {
        this.attachment = attachment;
    }

    public void setChatId(int chatId) {
        this.chatId = chatId;
    }

    public void setContacts(List<Integer> contacts) {
        this.contacts = contacts;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setPhones(List<String> phones) {
        this.phones = phones;
    }

    public void setSendingDateTime(String sendingDateTime) {
        this.sendingDateTime = sendingDateTime;
    }

    public void setSendingTimezone(String sendingTimezone) {
        this.sendingTimezone = sendingTimezone;
    }

    public void setTempUuid(String tempUuid) {
        this.tempUuid = tempUuid;
    }

    public void setText(String text) {
        this.text = text;
    }
}
