/*
 * Runs the DAO's shared two-parameter update once inside a transaction, with the literal "j" as
 * the first argument and the caller's value as the second, and returns Unit.
 */
package app.contacts3;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.SharedSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class StringPairWriteTask implements Callable {
   public final ChatMessageDao repo;
   public final String key;
   public final String value;

   public StringPairWriteTask(ChatMessageDao repo, String value) {
      super();
      this.repo = repo;
      this.key = "j";
      this.value = value;
   }

   @Override
   public final Object call() {
      ChatMessageDao dao = this.repo;
      RoomDatabase db = (RoomDatabase) dao.database;
      SharedSQLiteStatement update = (SharedSQLiteStatement) dao.__updateAdapterOfString;
      SupportSQLiteStatement stmt = update.acquire();
      String key = this.key;
      String value = this.value;
      // bindString is given only non-null strings, and a null goes through bindNull instead.
      if (key == null) {
         stmt.bindNull(1);
      } else {
         stmt.bindString(1, key);
      }

      if (value == null) {
         stmt.bindNull(2);
      } else {
         stmt.bindString(2, value);
      }

      try {
         db.beginTransaction();

         Unit unit;
         try {
            // The changed-row count is discarded. The statement is released only after
            // endTransaction, from the outer finally.
            stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
            unit = Unit.INSTANCE;
         } finally {
            db.endTransaction();
         }

         return unit;
      } finally {
         update.release(stmt);
      }
   }
}
