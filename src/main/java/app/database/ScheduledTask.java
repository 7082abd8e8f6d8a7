/*
 * Runs the DAO's prepared clear statement as a Callable inside one database transaction, and
 * commits only when the delete finishes without throwing.
 */
package app.database;

import androidx.sqlite.db.SupportSQLiteStatement;

import app.contacts3.ScheduledMessageDao;

import java.util.concurrent.Callable;

/**
 * Clears the stored scheduled messages (kind 0) in one transaction and returns how many rows went.
 */
public final class ScheduledTask implements Callable<Integer> {
    public final ScheduledMessageDao dao;
    public final int kind;

    public ScheduledTask(ScheduledMessageDao dao, int kind) {
        this.dao = dao;
        this.kind = kind;
    }

    @Override
    public Integer call() {
        // The statement comes from the DAO's shared holder, and the outer finally hands it back
        // even when the delete throws.
        SupportSQLiteStatement statement = dao.clearStatement.acquire();
        try {
            dao.database.beginTransaction();
            try {
                Integer deleted = statement.executeUpdateDelete();
                // Without this mark, endTransaction rolls the delete back.
                dao.database.setTransactionSuccessful();
                return deleted;
            } finally {
                dao.database.endTransaction();
            }
        } finally {
            dao.clearStatement.release(statement);
        }
    }
}
