/*
 * Builds and fills the SQL statements Room uses to delete or update rows of the chat_messages
 * table, choosing between the two by the kind value fixed at construction. Room's
 * EntityDeletionOrUpdateAdapter compiles the text from createQuery() and then calls bind() once
 * per entity. bind() casts the entity to ChatMessage and passes it to bindChatMessage(), which
 * fills the placeholders in the order the chosen SQL declares them. Both statements find the row
 * by the pair id and chatId.
 */
package app.contacts3;

import com.obbefen.app.core.db.AppDatabase;
import com.obbefen.app.core.entity.ChatMessage;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ChatMessageWriter extends EntityDeletionOrUpdateAdapter {
    // 0 deletes a chat message, any other value updates it
    public final int kind;

    public ChatMessageWriter(AppDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public final String createQuery() {
        // Any kind other than 0, such as 1 or -5, selects the update. UPDATE OR ABORT makes SQLite
        // abort the statement and undo its changes if the update breaks a constraint, such as a
        // clash on the id and chatId key.
        switch (this.kind) {
            case 0:
                return "DELETE FROM `chat_messages` WHERE `id` = ? AND `chatId` = ?";
            default:
                return "UPDATE OR ABORT `chat_messages` SET `id` = ?,`chatId` = ?,`tempUuid` = ?,`direction` = ?,`sender` = ?,`messageTime` = ?,`text` = ?,`receiver` = ?,`status` = ?,`firstName` = ?,`lastName` = ?,`sessionId` = ?,`type` = ?,`scheduleId` = ? WHERE `id` = ? AND `chatId` = ?";
        }
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        // Passing any object that is not a ChatMessage fails here with ClassCastException, before
        // anything is bound.
        switch (this.kind) {
            case 0:
                bindChatMessage(statement, (ChatMessage) entity);
                return;
            default:
                bindChatMessage(statement, (ChatMessage) entity);
                return;
        }
    }

    /**
     * Bind positions follow the ? order in createQuery(). For delete, 1 and 2 are id and chatId. For update,
     * 1 to 14 fill the SET list and 15 to 16 fill the WHERE clause.
     */
    public final void bindChatMessage(SupportSQLiteStatement statement, ChatMessage chatMessage) {
        switch (this.kind) {
            case 0:
                statement.bindLong(1, chatMessage.getId());
                statement.bindLong(2, chatMessage.getChatId());
                return;
            default:
                // Slots 1 and 2 write id and chatId back into the row, and slots 15 and 16 bind
                // the same two values again for the WHERE clause. The row is therefore found by
                // its current key, and that key is left unchanged.
                statement.bindLong(1, chatMessage.getId());
                statement.bindLong(2, chatMessage.getChatId());
                if (chatMessage.getTempUuid() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, chatMessage.getTempUuid());
                }
                // Direction, sender, messageTime, receiver and status are bound with no null
                // check. The nullable columns around them fall back to bindNull instead.
                statement.bindString(4, chatMessage.getDirection());
                statement.bindString(5, chatMessage.getSender());
                statement.bindString(6, chatMessage.getMessageTime());
                if (chatMessage.getText() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, chatMessage.getText());
                }
                statement.bindString(8, chatMessage.getReceiver());
                statement.bindString(9, chatMessage.getStatus());
                if (chatMessage.getFirstName() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, chatMessage.getFirstName());
                }
                if (chatMessage.getLastName() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, chatMessage.getLastName());
                }
                statement.bindLong(12, chatMessage.getSessionId());
                if (chatMessage.getType() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, chatMessage.getType());
                }
                if (chatMessage.getScheduleId() == null) {
                    statement.bindNull(14);
                } else {
                    // The Integer is unboxed to int and widened to long for bindLong. A null
                    // scheduleId is bound as SQL NULL above instead.
                    statement.bindLong(14, chatMessage.getScheduleId().intValue());
                }
                statement.bindLong(15, chatMessage.getId());
                statement.bindLong(16, chatMessage.getChatId());
                return;
        }
    }
}
