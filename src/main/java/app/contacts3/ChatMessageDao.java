package app.contacts3;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import com.obbefen.app.core.db.AppDatabase;
import com.obbefen.app.core.entity.ChatMessage;

import java.util.List;

import app.work.store.ContactLookupCallable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * The chat_messages table's DAO. Rows are keyed by message id and chat id; a message being sent
 * is found by its tempUuid until the server gives it an id.
 */
public final class ChatMessageDao implements dao.ChatMessageDao {
    public final RoomDatabase database;
    public final ContactLookupCallable insertAdapter;
    /** Deletes the given messages' rows. */
    public final ChatMessageWriter __batchUpdateAdapterOfContact;
    /** Rewrites the given messages' rows. */
    public final ChatMessageWriter __updateAdapterOfContact;
    /** Deletes every message of one chat (chat id bound at 1). */
    public final SharedSQLiteStatement __countQueryAdapterOfString;
    /** Sets the status (1) of the message with a tempUuid (2). */
    public final SharedSQLiteStatement __updateAdapterOfString;
    /** Deletes every message. */
    public final SharedSQLiteStatement __deleteAdapterOfString;
    /** Gives the message with a tempUuid (3) its server id (1) and status (2). */
    public final SharedSQLiteStatement __updateIdAndStatusStatement;

    public ChatMessageDao(AppDatabase db) {
        this.database = db;
        this.insertAdapter = new ContactLookupCallable(this, db, 0);
        this.__batchUpdateAdapterOfContact = new ChatMessageWriter(db, 0);
        this.__updateAdapterOfContact = new ChatMessageWriter(db, 1);
        this.__countQueryAdapterOfString = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM chat_messages WHERE chatId == ?";
            }
        };
        this.__updateAdapterOfString = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return "UPDATE chat_messages SET status=? WHERE tempUuid = ?";
            }
        };
        this.__deleteAdapterOfString = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM chat_messages";
            }
        };
        this.__updateIdAndStatusStatement = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return "UPDATE chat_messages SET id=?, status=? WHERE tempUuid = ?";
            }
        };
    }

    @Override
    public final RoomDatabase getDb() {
        return database;
    }

    @Override
    public final Object upsert(List<ChatMessage> messages, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, () -> {
            database.beginTransaction();
            try {
                insertAdapter.insert((Iterable) messages);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
            return Unit.INSTANCE;
        }, continuation);
    }

    @Override
    public final Object saveMessages(List<ChatMessage> messages, Continuation<? super Integer> continuation) {
        return CoroutinesRoom.execute(database, true, new BatchWriteTask(this, messages, 1), continuation);
    }

    @Override
    public final Object removeItems(int chatId, Continuation<? super Integer> continuation) {
        return CoroutinesRoom.execute(database, true, new CountQueryTask(this, chatId, 0), continuation);
    }
}
