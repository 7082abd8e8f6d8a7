package app.dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import app.contacts3.ScheduledMessageDao;

import java.io.IOException;
import java.util.concurrent.Callable;

/**
 * Clears one tab's stored scheduled messages in a transaction before a refreshed first page is
 * saved: kind 1 the active ones, any other kind the completed ones. Returns how many rows went.
 */
public final class ScheduleClearCallable implements Callable<Integer> {
    public final ScheduledMessageDao dao;
    public final int kind;

    public ScheduleClearCallable(ScheduledMessageDao dao, int kind) {
        this.dao = dao;
        this.kind = kind;
    }

    @Override
    public Integer call() {
        SupportSQLiteStatement statement = dao.database.compileStatement("DELETE FROM scheduled_messages WHERE completed = ?");
        // kind is the tab's completed flag (PagingRefreshLoader: 1 for the completed tab), so each tab clears only its own rows.
        statement.bindLong(1, kind);
        dao.database.beginTransaction();
        try {
            Integer deleted = statement.executeUpdateDelete();
            dao.database.setTransactionSuccessful();
            return deleted;
        } finally {
            try {
                statement.close();
            } catch (IOException ignored) {
            }
            dao.database.endTransaction();
        }
    }
}
