/*
 * Read-only reply message record with sender, receiver, text, time, contact details, chat id,
 * avatar links and a muted value. It is built either through its constructor or from JSON with
 * fromJson, and every field is private and final, exposed only through getters.
 */
package obbefen.com.textmagicmessenger.core.entity;

import com.google.gson.Gson;

public class ReplyChatMessage {

    private final int id;
    private final String sender;
    private final String receiver;
    private final String text;

    private final String messageTime;
    /**
     * contactId is boxed so it can be null; the primitive chatId and muted read as 0 when their
     * keys are missing from the JSON.
     */
    private final Integer contactId;
    private final String firstName;
    private final String lastName;

    private final String avatar;
    private final String email;
    private final int chatId;
    private final String avatarHref;
    private final int muted;


    public ReplyChatMessage(int id, String sender, String receiver, String text, String messageTime,
                            Integer contactId, String firstName,
                            String lastName,
                            String avatar,
                            String email,
                            int chatId,
                            String avatarHref,
                            int muted) {
        this.id = id;
        this.sender = sender;
        this.receiver = receiver;
        this.text = text;
        this.messageTime = messageTime;

        this.contactId = contactId;
        this.firstName = firstName;
        this.lastName = lastName;
        this.avatar = avatar;
        this.email = email;
        this.chatId = chatId;
        this.avatarHref = avatarHref;
        this.muted = muted;
    }

    /**
     * Delegates parsing to Gson.fromJson with this class as the target type.
     */
    public static ReplyChatMessage fromJson(String json) {
        // Gson fills fields whose names match the JSON keys, so renaming a field changes which key
        // fills it. Keys absent from the JSON leave ints at 0 and objects null, and a new Gson
        // instance is created on every call.
        return new Gson().fromJson(json, ReplyChatMessage.class);
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatarHref() {
        return avatarHref;
    }

    public int getChatId() {
        return chatId;
    }

    public Integer getContactId() {
        return contactId;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public int getId() {
        return id;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMessageTime() {
        return messageTime;
    }

    public int getMuted() {
        return muted;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getSender() {
        return sender;
    }

    public String getText() {
        return text;
    }
}
