/*
 * Runs one batch write against the chats table for a fixed set of row ids, with the statement
 * chosen by kind when the task is built. call() is the entry point: kind 0 deletes the rows and
 * returns how many were removed, and every other kind goes to updateChatFlags, which sets one
 * column to a constant. Each path builds an IN list with one placeholder per id, compiles it on
 * the registry's database, binds the ids in order and runs it inside its own transaction. Because
 * it is a Callable it can be submitted to an executor, but it does no threading of its own.
 */
package app.contacts3;

import java.util.concurrent.Callable;
import androidx.room.RoomDatabase;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;

public final class ChatUpdateTask implements Callable {
    /**
     * Picks the statement: 0 deletes, 1 and 2 set pinned to 1 and 0, 3 and 4 set unread to 0 and
     * 1, 5 and 6 set mute to 1 and 0, 7 sets status to 'c', and any other value sets status to
     * 'a'.
     */
    public final int kind;

    /**
     * Supplies the RoomDatabase that both compiles each statement and wraps it in a transaction.
     */
    public final DaoRegistry dao;

    /**
     * The array reference is stored as given, so changes the caller makes to the array before
     * call() runs change which ids are bound.
     */
    public final int[] ids;

    public ChatUpdateTask(DaoRegistry dao, int[] ids, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.ids = ids;
    }

    /**
     * Runs the flag update for the current kind and returns Unit.INSTANCE. The affected-row count
     * from executeUpdateDelete is discarded on every branch. call() handles kind 0 itself, so this
     * method sees only the other kinds when reached through call().
     */
    public final Unit updateChatFlags() {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 1: {
                // There is one placeholder per id: for ids {4, 9, 12} the SQL ends with "WHERE id
                // IN (?,?,?)". With an empty array no placeholders are added and the list reads
                // "IN ()".
                int count = this.ids.length;
                StringBuilder builder = new StringBuilder("UPDATE chats SET pinned=1 WHERE id IN (");
                StringUtil.appendPlaceholders(builder, count);
                String sql = builder.append(")").toString();
                // The statement is compiled before the transaction begins, so a compile error
                // leaves no transaction open.
                SupportSQLiteStatement statement = this.dao.database.compileStatement(sql);

                // SQLite parameters are numbered from 1, so index starts at 1. For {4, 9, 12},
                // parameter 1 gets 4, parameter 2 gets 9 and parameter 3 gets 12.
                int index = 1;
                for (int id : this.ids) {
                    statement.bindLong(index, id);
                    ++index;
                }

                RoomDatabase database = this.dao.database;
                database.beginTransaction();

                // setTransactionSuccessful() runs only when executeUpdateDelete() returns normally. endTransaction() runs on every path, so an exception
                // from executeUpdateDelete() skips setTransactionSuccessful() but still reaches endTransaction().
                try {
                    statement.executeUpdateDelete();
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }

                return unit;
            }
            // Follows the same steps as kind 1 and differs only in writing 0 to pinned.
            case 2: {
                int count = this.ids.length;
                StringBuilder builder = new StringBuilder("UPDATE chats SET pinned=0 WHERE id IN (");
                StringUtil.appendPlaceholders(builder, count);
                String sql = builder.append(")").toString();
                SupportSQLiteStatement statement = this.dao.database.compileStatement(sql);

                int index = 1;
                for (int id : this.ids) {
                    statement.bindLong(index, id);
                    ++index;
                }

                RoomDatabase database = this.dao.database;
                database.beginTransaction();

                try {
                    statement.executeUpdateDelete();
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }

                return unit;
            }
            case 3: {
                int count = this.ids.length;
                StringBuilder builder = new StringBuilder("UPDATE chats SET unread=0 WHERE id IN (");
                StringUtil.appendPlaceholders(builder, count);
                String sql = builder.append(")").toString();
                SupportSQLiteStatement statement = this.dao.database.compileStatement(sql);

                int index = 1;
                for (int id : this.ids) {
                    statement.bindLong(index, id);
                    ++index;
                }

                RoomDatabase database = this.dao.database;
                database.beginTransaction();

                try {
                    statement.executeUpdateDelete();
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }

                return unit;
            }
            case 4: {
                int count = this.ids.length;
                StringBuilder builder = new StringBuilder("UPDATE chats SET unread=1 WHERE id IN (");
                StringUtil.appendPlaceholders(builder, count);
                String sql = builder.append(")").toString();
                SupportSQLiteStatement statement = this.dao.database.compileStatement(sql);

                int index = 1;
                for (int id : this.ids) {
                    statement.bindLong(index, id);
                    ++index;
                }

                RoomDatabase database = this.dao.database;
                database.beginTransaction();

                try {
                    statement.executeUpdateDelete();
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }

                return unit;
            }
            case 5: {
                int count = this.ids.length;
                StringBuilder builder = new StringBuilder("UPDATE chats SET mute=1 WHERE id IN (");
                StringUtil.appendPlaceholders(builder, count);
                String sql = builder.append(")").toString();
                SupportSQLiteStatement statement = this.dao.database.compileStatement(sql);

                int index = 1;
                for (int id : this.ids) {
                    statement.bindLong(index, id);
                    ++index;
                }

                RoomDatabase database = this.dao.database;
                database.beginTransaction();

                try {
                    statement.executeUpdateDelete();
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }

                return unit;
            }
            case 6: {
                int count = this.ids.length;
                StringBuilder builder = new StringBuilder("UPDATE chats SET mute=0 WHERE id IN (");
                StringUtil.appendPlaceholders(builder, count);
                String sql = builder.append(")").toString();
                SupportSQLiteStatement statement = this.dao.database.compileStatement(sql);

                int index = 1;
                for (int id : this.ids) {
                    statement.bindLong(index, id);
                    ++index;
                }

                RoomDatabase database = this.dao.database;
                database.beginTransaction();

                try {
                    statement.executeUpdateDelete();
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }

                return unit;
            }
            case 7: {
                int count = this.ids.length;
                // Writes the text 'c' into status, while the default branch writes 'a'. These
                // letters are stored literally, so readers of the status column must use the same
                // codes.
                StringBuilder builder = new StringBuilder("UPDATE chats SET status='c' WHERE id IN (");
                StringUtil.appendPlaceholders(builder, count);
                String sql = builder.append(")").toString();
                SupportSQLiteStatement statement = this.dao.database.compileStatement(sql);

                int index = 1;
                for (int id : this.ids) {
                    statement.bindLong(index, id);
                    ++index;
                }

                RoomDatabase database = this.dao.database;
                database.beginTransaction();

                try {
                    statement.executeUpdateDelete();
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }

                return unit;
            }
            // Reached for any kind outside 1 to 7, including 0 and negative values.
            default: {
                int count = this.ids.length;
                StringBuilder builder = new StringBuilder("UPDATE chats SET status='a' WHERE id IN (");
                StringUtil.appendPlaceholders(builder, count);
                String sql = builder.append(")").toString();
                SupportSQLiteStatement statement = this.dao.database.compileStatement(sql);

                int index = 1;
                for (int id : this.ids) {
                    statement.bindLong(index, id);
                    ++index;
                }

                RoomDatabase database = this.dao.database;
                database.beginTransaction();

                try {
                    statement.executeUpdateDelete();
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }

                return unit;
            }
        }
    }

    /**
     * Only kind 0 returns the value of executeUpdateDelete(). Every other kind runs updateChatFlags and returns
     * Unit.INSTANCE.
     */
    @Override
    public final Object call() {
        switch (this.kind) {
            case 0: {
                // Deletion uses the same placeholder scheme as the flag updates. Duplicate ids add
                // extra placeholders, but each row is deleted only once, so the returned count can
                // be smaller than ids.length.
                StringBuilder builder = new StringBuilder("DELETE FROM chats WHERE id IN (");
                int count = ids.length;
                StringUtil.appendPlaceholders(builder, count);
                String sql = builder.append(")").toString();
                SupportSQLiteStatement statement = dao.database.compileStatement(sql);

                int index = 1;
                for (int id : ids) {
                    statement.bindLong(index, id);
                    ++index;
                }

                RoomDatabase database = dao.database;
                database.beginTransaction();

                // result is only assigned if executeUpdateDelete() returns. If executeUpdateDelete() throws, the exception passes
                // through the finally and nothing is returned.
                Integer result;
                try {
                    result = statement.executeUpdateDelete();
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }

                // This is the number of rows deleted, boxed as an Integer; it is 0 when none of
                // the ids exist.
                return result;
            }
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            // Kinds 1 to 7 and every other value except 0 land here. updateChatFlags then switches
            // on kind again to pick the column.
            default: {
                updateChatFlags();
                return Unit.INSTANCE;
            }
        }
    }
}
