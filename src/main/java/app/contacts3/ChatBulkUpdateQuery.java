/*
 * Supplies one fixed SQL statement on the chats table for Room to compile once and reuse, chosen
 * by the variant given at construction. Eight of the ten statements act only on rows whose status
 * is not 'c'; variants 2 and 4 act on the rows that have it.
 */
package app.contacts3;

import com.obbefen.app.core.db.AppDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ChatBulkUpdateQuery extends SharedSQLiteStatement {
    public final int variant;

    public ChatBulkUpdateQuery(AppDatabase db, int variant) {
        super(db);
        this.variant = variant;
    }

    @Override
    public final String createQuery() {
        switch (this.variant) {
            case 0: return "UPDATE chats SET mute=0 WHERE status!='c'";
            case 1: return "UPDATE chats SET status='c' WHERE status!='c'";
            case 2: return "UPDATE chats SET status='a' WHERE status=='c'";
            case 3: return "DELETE FROM chats WHERE status!='c'";
            case 4: return "DELETE FROM chats WHERE status='c'";
            case 5: return "UPDATE chats SET pinned=1 WHERE status!='c'";
            case 6: return "UPDATE chats SET pinned=0 WHERE status!='c'";
            case 7: return "UPDATE chats SET unread=0 WHERE status!='c'";
            case 8: return "UPDATE chats SET unread=1 WHERE status!='c'";
            // Any variant outside 0 to 8, negatives included, lands here and sets mute=1, the
            // counterpart of variant 0.
            default: return "UPDATE chats SET mute=1 WHERE status!='c'";
        }
    }
}
