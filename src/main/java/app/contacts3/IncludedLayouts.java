/*
 * Room access for chat_messages_remote_keys: insert hands the key to a DatabaseTask that
 * CoroutinesRoom.execute runs inside a transaction, and removeItems deletes one chat's key the
 * same way with a shared statement.
 */
package app.contacts3;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obbefen.app.core.db.AppDatabase;
import com.obbefen.app.core.entity.ChatMessagesRemoteKey;

import app.database.DatabaseTask;
import app.work.store.ContactLookupCallable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * The chat_messages_remote_keys table's DAO: the next page of messages to load for each chat.
 */
public final class IncludedLayouts implements dao.RemoteKeyDao {
    public final RoomDatabase database;
    public final ContactLookupCallable insertAdapter;
    /** Deletes the key of one chat (chat id bound at 1). */
    public final SharedSQLiteStatement deleteByChat;

    public IncludedLayouts(AppDatabase db) {
        this.database = db;
        this.insertAdapter = new ContactLookupCallable(this, db, 1);
        // SharedSQLiteStatement compiles this SQL once and lends the same statement to each
        // removeItems call, which is why every call must release it after use.
        this.deleteByChat = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM chat_messages_remote_keys WHERE chatId = ?";
            }
        };
    }

    @Override
    public final RoomDatabase getDb() {
        return database;
    }

    @Override
    public final Object insert(ChatMessagesRemoteKey key, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new DatabaseTask(this, 6, key), continuation);
    }

    @Override
    public final Object removeItems(int chatId, Continuation<? super Integer> continuation) {
        return CoroutinesRoom.execute(database, true, () -> {
            SupportSQLiteStatement statement = deleteByChat.acquire();
            statement.bindLong(1, chatId);
            try {
                database.beginTransaction();
                try {
                    // The count is the number of rows removed, and it is 0 when the chat had no
                    // key.
                    Integer deleted = statement.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return deleted;
                } finally {
                    database.endTransaction();
                }
            } finally {
                // It is released even when the delete fails, so the next call can acquire the
                // statement again.
                deleteByChat.release(statement);
            }
        }, continuation);
    }
}
