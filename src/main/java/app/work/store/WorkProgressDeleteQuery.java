/*
 * Room shared statement that deletes WorkProgress rows, either those of one work spec or all of
 * them, depending on the type given to the constructor.
 */
package app.work.store;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class WorkProgressDeleteQuery extends SharedSQLiteStatement {
    // 0 deletes the progress of one work spec, anything else deletes all progress
    public final int queryType;

    public WorkProgressDeleteQuery(RoomDatabase roomDatabase, int i) {
        super(roomDatabase);
        this.queryType = i;
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        switch (queryType) {
            case 0:
                // The single ? placeholder is parameter 1, which the caller binds before
                // executing.
                return "DELETE from WorkProgress where work_spec_id=?";
            default:
                return "DELETE FROM WorkProgress";
        }
    }
}
