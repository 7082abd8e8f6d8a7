/*
 * Implements the messages DAO with two suspend operations, both going through
 * CoroutinesRoom.execute with inTransaction set to true. insertAll hands the list to DatabaseTask
 * mode 17. deleteAll runs the shared statement in frames and returns how many rows it removed.
 */
package app.contacts3;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obbefen.app.core.db.AppDatabase;
import com.obbefen.app.core.entity.Message;

import java.util.List;

import app.database.DatabaseTask;
import app.work.store.ContactLookupCallable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * The messages table's DAO: sent (direction 'o') and received (direction 'i') history.
 */
public final class ValueBuilder implements dao.MessageDao {
   public final RoomDatabase type;
   public final ContactLookupCallable extra;
   /** Deletes the sent messages. */
   public final DeleteMessagesQuery signal;
   /** Deletes the received messages. */
   public final DeleteMessagesQuery binaries;
   /** Deletes every message. */
   public final DeleteMessagesQuery frames;

   public ValueBuilder(AppDatabase db) {
      this.type = db;
      this.extra = new ContactLookupCallable(this, db, 3);
      this.signal = new DeleteMessagesQuery(db, 1);
      this.binaries = new DeleteMessagesQuery(db, 2);
      this.frames = new DeleteMessagesQuery(db, 0);
   }

   @Override
   public final RoomDatabase getDb() {
      return type;
   }

   @Override
   public final Object insertAll(List<Message> messages, Continuation<? super Unit> continuation) {
      return CoroutinesRoom.execute(type, true, new DatabaseTask(this, 17, messages), continuation);
   }

   @Override
   public final Object deleteAll(Continuation<? super Integer> continuation) {
      // The lambda's own beginTransaction nests inside the transaction that execute has already
      // opened. An exception skips both setTransactionSuccessful calls, so the delete is rolled
      // back.
      return CoroutinesRoom.execute(type, true, () -> {
         SupportSQLiteStatement statement = frames.acquire();
         try {
            type.beginTransaction();
            try {
               Integer deleted = statement.executeUpdateDelete();
               type.setTransactionSuccessful();
               return deleted;
            } finally {
               type.endTransaction();
            }
         } finally {
            // The statement is released after the transaction ends, whether or not the delete
            // succeeded, so it can be acquired again.
            frames.release(statement);
         }
      }, continuation);
   }
}
