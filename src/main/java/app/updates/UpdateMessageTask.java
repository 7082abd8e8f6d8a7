/*
 * Writes the id and status the server returned onto a stored message by running the DAO's update
 * statement inside a transaction, and returns Unit so Kotlin code can run it as a Callable.
 */
package app.updates;

import androidx.sqlite.db.SupportSQLiteStatement;

import app.contacts3.ChatMessageDao;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Gives a message that was stored while it was being sent (found by its tempUuid) the id and
 * status the server answered with.
 */
public final class UpdateMessageTask implements Callable<Unit> {
    public final ChatMessageDao dao;
    public final int id;
    public final String status;
    public final String tempUuid;

    public UpdateMessageTask(ChatMessageDao dao, int id, String status, String tempUuid) {
        this.dao = dao;
        this.id = id;
        this.status = status;
        this.tempUuid = tempUuid;
    }

    @Override
    public Unit call() {
        // The statement is borrowed from the DAO and must go back through release in the outer
        // finally, even when the update throws; positions are 1 id, 2 status, 3 tempUuid.
        SupportSQLiteStatement statement = dao.__updateIdAndStatusStatement.acquire();
        statement.bindLong(1, id);
        if (status == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, status);
        }
        if (tempUuid == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, tempUuid);
        }
        try {
            // Calling setTransactionSuccessful before endTransaction commits the update; if
            // executeUpdateDelete throws, that call is skipped and endTransaction rolls the change
            // back.
            dao.database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                dao.database.setTransactionSuccessful();
            } finally {
                dao.database.endTransaction();
            }
        } finally {
            dao.__updateIdAndStatusStatement.release(statement);
        }
        return Unit.INSTANCE;
    }
}
