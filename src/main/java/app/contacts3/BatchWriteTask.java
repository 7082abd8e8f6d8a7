/*
 * Runs one of two batch writes against the database of a ChatMessageDao, each inside its own
 * transaction. call picks the path from mode: 0 hands the whole list to the DAO's update adapter
 * and returns Unit, and any other value binds each entity in turn to one shared statement and
 * returns the summed count of changed rows. In both paths the transaction is ended in a finally
 * block, so an exception skips setTransactionSuccessful and nothing is committed.
 */
package app.contacts3;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import androidx.room.EntityDeletionOrUpdateAdapter;

public final class BatchWriteTask implements Callable {
   public final int mode;
   public final ChatMessageDao repo;
   public final List entities;

   public BatchWriteTask(ChatMessageDao repo, List entities, int mode) {
      super();
      this.mode = mode;
      this.repo = repo;
      this.entities = entities;
   }

   /**
    * The result is the sum of executeUpdateDelete over the list. If three entities each change one
    * row except one that matches nothing, the result is 1 + 1 + 0 = 2, and an empty list returns
    * 0.
    */
   private Object updateAllCounting() {
      List entities = this.entities;
      ChatMessageDao dao = this.repo;

      RoomDatabase db = (RoomDatabase) dao.database;
      db.beginTransaction();

      try {
         ChatMessageWriter adapter = dao.__batchUpdateAdapterOfContact;
         SupportSQLiteStatement stmt = adapter.acquire();

         int affected;
         try {
            affected = 0;

            for (Object key : entities) {
               adapter.bind(stmt, key);
               affected += stmt.executeUpdateDelete();
            }
         } finally {
            // The statement is released before the transaction is marked successful, so the
            // adapter gets it back even when a bind or execute throws.
            adapter.release(stmt);
         }

         db.setTransactionSuccessful();
         return affected;
      } finally {
         db.endTransaction();
      }

   }

   @Override
   public final Object call() {
      switch (mode) {
         case 0:
            return updateAll();
         default:
            return updateAllCounting();
      }
   }
   private Object updateAll() {
      List entities = this.entities;
      ChatMessageDao dao = this.repo;
      RoomDatabase db = (RoomDatabase) dao.database;
      db.beginTransaction();

      Unit unit;
      try {
         dao.__updateAdapterOfContact.handleMultiple(entities);
         db.setTransactionSuccessful();
         unit = Unit.INSTANCE;
      } finally {
         db.endTransaction();
      }

      return unit;
   }
}
