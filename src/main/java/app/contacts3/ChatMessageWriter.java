package app.contacts3;

import com.obbefen.app.core.db.AppDatabase;
import com.obbefen.app.core.entity.ChatMessage;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * One writer serves two statements on chat_messages, selected by kind.
 */
public final class ChatMessageWriter extends EntityDeletionOrUpdateAdapter {
    // 0 deletes a chat message, any other value updates it
    public final int kind;

    public ChatMessageWriter(AppDatabase database, int kind) {
        super(database, 0);
        this.kind = kind;
    }

    @Override
    public final String e() {
        switch (this.kind) {
            case 0:
                // Rows are matched on id and chatId together, never on id alone.
                return "DELETE FROM `chat_messages` WHERE `id` = ? AND `chatId` = ?";
            default:
                // With UPDATE OR ABORT, a constraint violation stops this statement and undoes its
                // changes, leaving earlier work untouched.
                return "UPDATE OR ABORT `chat_messages` SET `id` = ?,`chatId` = ?,`tempUuid` = ?,`direction` = ?,`sender` = ?,`messageTime` = ?,`text` = ?,`receiver` = ?,`status` = ?,`firstName` = ?,`lastName` = ?,`sessionId` = ?,`type` = ?,`scheduleId` = ? WHERE `id` = ? AND `chatId` = ?";
        }
    }

    @Override
    public final void m(SupportSQLiteStatement statement, Object entity) {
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
     * Bind positions follow the ? order in e(). For delete, 1 and 2 are id and chatId. For update,
     * 1 to 14 fill the SET list and 15 to 16 fill the WHERE clause.
     */
    public final void bindChatMessage(SupportSQLiteStatement statement, ChatMessage chatMessage) {
        switch (this.kind) {
            case 0:
                statement.w(1, chatMessage.getId());
                statement.w(2, chatMessage.getChatId());
                return;
            default:
                statement.w(1, chatMessage.getId());
                statement.w(2, chatMessage.getChatId());
                // Nullable fields take a separate call at their position when null. The other
                // strings are bound directly.
                if (chatMessage.getTempUuid() == null) {
                    statement.N(3);
                } else {
                    statement.v(3, chatMessage.getTempUuid());
                }
                statement.v(4, chatMessage.getDirection());
                statement.v(5, chatMessage.getSender());
                statement.v(6, chatMessage.getMessageTime());
                if (chatMessage.getText() == null) {
                    statement.N(7);
                } else {
                    statement.v(7, chatMessage.getText());
                }
                statement.v(8, chatMessage.getReceiver());
                statement.v(9, chatMessage.getStatus());
                if (chatMessage.getFirstName() == null) {
                    statement.N(10);
                } else {
                    statement.v(10, chatMessage.getFirstName());
                }
                if (chatMessage.getLastName() == null) {
                    statement.N(11);
                } else {
                    statement.v(11, chatMessage.getLastName());
                }
                statement.w(12, chatMessage.getSessionId());
                if (chatMessage.getType() == null) {
                    statement.N(13);
                } else {
                    statement.v(13, chatMessage.getType());
                }
                if (chatMessage.getScheduleId() == null) {
                    statement.N(14);
                } else {
                    statement.w(14, chatMessage.getScheduleId().intValue());
                }
                // WHERE uses the same id and chatId that SET writes. An update can therefore
                // change any other column but never moves a row to a different id or chatId.
                statement.w(15, chatMessage.getId());
                statement.w(16, chatMessage.getChatId());
                return;
        }
    }
}
