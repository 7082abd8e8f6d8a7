/*
 * Marks a chat message as a Separator while keeping all of the MyChatMessage data; create builds
 * one from an existing message.
 */
package obbefen.com.textmagicmessenger.core.entity;

import obbefen.com.textmagicmessenger.core.adapter.Separator;

public class MyChatMessageSeparator extends MyChatMessage implements Separator {

    public MyChatMessageSeparator(int id, String direction, String sender, String messageTime, String text, String receiver, String status, String firstName, String lastName, int sessionId, int chatId) {
        super(id, direction, sender, messageTime, text, receiver, status, firstName, lastName, sessionId, chatId);
    }

    /**
     * Only the eleven constructor values are copied; the source's media, temporary UUID, UI text,
     * time and thread-header flag start unset. Because equals compares classes, a separator never
     * equals the message it was made from.
     */
    public static MyChatMessageSeparator create(MyChatMessage myChatMessage) {
        return new MyChatMessageSeparator(myChatMessage.getId(),
                myChatMessage.getDirection(),
                myChatMessage.getSender(),
                myChatMessage.getMessageTime(),
                myChatMessage.getText(),
                myChatMessage.getReceiver(),
                myChatMessage.getStatus(),
                myChatMessage.getFirstName(),
                myChatMessage.getLastName(),
                myChatMessage.getSessionId(),
                myChatMessage.getChatId());
    }
}
