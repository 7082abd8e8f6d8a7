/*
 * Runs one of two shared Room statements held by AppDependencies and returns how many rows it
 * changed. When kind is non-zero it runs clearMineAdapter, and when kind is 0 it runs
 * clearAllAdapter. Each run acquires the statement, executes it inside its own transaction and
 * hands it back to its owner in a finally block.
 */
package app.contacts3;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.SharedSQLiteStatement;

import java.util.concurrent.Callable;

public final class CountQueryCallable implements Callable {
    public final int kind;
    public final AppDependencies dao;

    public CountQueryCallable(final AppDependencies dao, final int kind) {
        this.kind = kind;
        this.dao = dao;
    }

    /**
     * Both paths follow the same order: acquire, begin transaction, execute, mark successful, end
     * transaction, release. Ending the transaction without setTransactionSuccessful rolls it back,
     * so an exception from the statement leaves the table unchanged.
     */
    public final Integer queryCount() {
        if (kind != 0) {
            final AppDependencies dao = this.dao;
            final SupportSQLiteStatement statement = ((SharedSQLiteStatement)dao.clearMineAdapter).acquire();
            try {
                ((RoomDatabase)dao.database).beginTransaction();
                try {
                    final Integer value = statement.executeUpdateDelete();
                    ((RoomDatabase)dao.database).setTransactionSuccessful();
                    return value;
                }
                finally {
                    ((RoomDatabase)dao.database).endTransaction();
                }
            }
            finally {
                ((SharedSQLiteStatement)dao.clearMineAdapter).release(statement);
            }
        }
        final AppDependencies dao2 = this.dao;
        final SupportSQLiteStatement statement2 = ((SharedSQLiteStatement)dao2.clearAllAdapter).acquire();
        try {
            ((RoomDatabase)dao2.database).beginTransaction();
            try {
                final Integer value2 = statement2.executeUpdateDelete();
                ((RoomDatabase)dao2.database).setTransactionSuccessful();
                return value2;
            }
            finally {
                ((RoomDatabase)dao2.database).endTransaction();
            }
        }
        finally {
            ((SharedSQLiteStatement)dao2.clearAllAdapter).release(statement2);
        }
    }

    @Override
    public final Object call() {
        // Both branches make the same call; queryCount picks the statement from kind.
        if (this.kind == 0) {
            return this.queryCount();
        }
        return this.queryCount();
    }
}
