/*
 * Supplies the SQL for a Room shared statement that deletes from messages: every row for kind 0,
 * rows whose direction is 'o' for kind 1, and rows whose direction is 'i' for any other kind.
 */
package app.contacts3;

import com.obbefen.app.core.db.AppDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteMessagesQuery extends SharedSQLiteStatement {
    public final int kind;

    public DeleteMessagesQuery(AppDatabase appDatabase, int i) {
        super(appDatabase);
        this.kind = i;
    }

    @Override
    public final String createQuery() {
        switch (this.kind) {
            case 0:
                return "DELETE FROM messages";
            case 1:
                return "DELETE FROM messages WHERE direction ='o'";
            default:
                return "DELETE FROM messages WHERE direction ='i'";
        }
    }
}
