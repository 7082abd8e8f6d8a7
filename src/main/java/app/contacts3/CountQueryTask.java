/*
 * Runs a single-parameter write through the DAO's shared statement and returns from call how many
 * rows it changed, as an Integer. The id is bound before the transaction opens. The statement is
 * released only after the transaction has ended, so a failure in either step still frees it for
 * the next caller.
 */
package app.contacts3;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.SharedSQLiteStatement;

import java.util.concurrent.Callable;

public final class CountQueryTask implements Callable {
   public final int mode;
   public final ChatMessageDao repo;
   public final int id;

   public CountQueryTask(ChatMessageDao repo, int id, int mode) {
      super();
      this.mode = mode;
      this.repo = repo;
      this.id = id;
   }

   /**
    * executeUpdateDelete reports changed rows, not the result of a SELECT count. If the statement
    * matches three rows for id 42, the result is 3, and it is 0 when none match.
    */
   public final Integer queryCount() {
      int mode = this.mode;
      int msgId = this.id;
      ChatMessageDao dao = this.repo;
      switch (mode) {
         case 0: {
            SharedSQLiteStatement statement = (SharedSQLiteStatement) dao.__countQueryAdapterOfString;
            SupportSQLiteStatement stmt = statement.acquire();
            // The int id is widened to long for binding, and index 1 is the statement's first
            // placeholder.
            stmt.bindLong(1, (long) msgId);

            Integer count;
            try {
               RoomDatabase db = (RoomDatabase) dao.database;
               db.beginTransaction();

               try {
                  // If this throws, setTransactionSuccessful is skipped and endTransaction rolls
                  // the change back.
                  count = stmt.executeUpdateDelete();
                  db.setTransactionSuccessful();
               } finally {
                  db.endTransaction();
               }

            } finally {
               statement.release(stmt);
            }

            return count;
         }
         default: {
            SharedSQLiteStatement statement = (SharedSQLiteStatement) dao.__countQueryAdapterOfString;
            SupportSQLiteStatement stmt = statement.acquire();
            stmt.bindLong(1, (long) msgId);

            Integer count;
            try {
               RoomDatabase db = (RoomDatabase) dao.database;
               db.beginTransaction();

               try {
                  count = stmt.executeUpdateDelete();
                  db.setTransactionSuccessful();
               } finally {
                  db.endTransaction();
               }

            } finally {
               statement.release(stmt);
            }

            return count;
         }
      }
   }

   @Override
   public final Object call() {
      switch (mode) {
         case 0: return queryCount();
         default: return queryCount();
      }
   }

}
