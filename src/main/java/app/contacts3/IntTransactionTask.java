/*
 * Runs one shared Room statement inside a transaction and returns the number of rows it changed.
 * The holder supplies the database in its type field and two shared statements in signal and
 * binaries; kind 0 uses signal and any other kind uses binaries. Each run acquires the statement,
 * executes it between beginTransaction and endTransaction, and then releases it so it can be
 * reused.
 */
package app.contacts3;

import java.util.concurrent.Callable;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class IntTransactionTask implements Callable {

    public final int kind;
    /**
     * The fields are cast when used, so a holder whose type is not a RoomDatabase, or whose
     * statements are not SharedSQLiteStatement, throws ClassCastException only when call() runs.
     */
    public final ValueBuilder holder;

    public IntTransactionTask(ValueBuilder holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            default:
                return execute();
        }
    }

    public final Integer execute() {
        switch (this.kind) {
            // default is written first, but a switch matches by value, so kind 0 still goes to
            // case 0 below.
            default: {
                SupportSQLiteStatement statement = ((SharedSQLiteStatement) this.holder.binaries).acquire();
                Integer result;
                // The outer finally hands the statement back through release() on every path, including
                // when beginTransaction(), executeUpdateDelete() or setTransactionSuccessful() throws.
                try {
                    ((RoomDatabase) this.holder.type).beginTransaction();
                    try {
                        result = statement.executeUpdateDelete();
                        ((RoomDatabase) this.holder.type).setTransactionSuccessful();
                    } finally {
                        ((RoomDatabase) this.holder.type).endTransaction();
                    }
                } finally {
                    ((SharedSQLiteStatement) this.holder.binaries).release(statement);
                }
                return result;
            }

            case 0: {
                SupportSQLiteStatement statement = ((SharedSQLiteStatement) this.holder.signal).acquire();
                Integer result;
                try {
                    ((RoomDatabase) this.holder.type).beginTransaction();
                    try {
                        result = statement.executeUpdateDelete();
                        ((RoomDatabase) this.holder.type).setTransactionSuccessful();
                    } finally {
                        ((RoomDatabase) this.holder.type).endTransaction();
                    }
                } finally {
                    ((SharedSQLiteStatement) this.holder.signal).release(statement);
                }
                return result;
            }
        }
    }
}
