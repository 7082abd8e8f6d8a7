/*
 * Supplies the SQL for Room shared delete statements on contact_lists, chosen by kind.
 */
package app.contacts3;

import com.obbefen.app.core.db.AppDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ContactListClearQuery extends SharedSQLiteStatement {
    public final int kind;

    public ContactListClearQuery(AppDatabase db, int kind) {
        super(db);
        this.kind = kind;
    }

    @Override
    public final String createQuery() {
        int kind = this.kind;
        // Any nonzero kind takes this branch; rows whose isMine is 0 or NULL survive.
        if (kind != 0) {
            return "DELETE FROM contact_lists WHERE isMine == 1";
        } else {
            return "DELETE FROM contact_lists";
        }
    }
}
