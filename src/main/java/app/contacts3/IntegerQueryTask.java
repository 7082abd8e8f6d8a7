/*
 * Runs one prepared write with no bound arguments on a database reached through one of three owner
 * types, and returns the changed-row count as an Integer. kind selects the owner's expected type
 * and also which statement field and database field are read from it: 0 for a ChatMessageDao, 1
 * for a SharedHelper, and any other value for a DeviceInfoBuilder. Each branch acquires the
 * statement, executes it inside a transaction that is ended in a finally block, and then releases
 * the statement.
 */
package app.contacts3;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.SharedSQLiteStatement;

import java.util.concurrent.Callable;

public final class IntegerQueryTask implements Callable {
   public final int kind;
   public final Object owner;

   /**
    * owner must be of the type that kind selects, or the cast in queryInteger throws
    * ClassCastException. For example, kind 1 with a ChatMessageDao fails before any statement is
    * acquired.
    */
   public IntegerQueryTask(int kind, Object owner) {
      super();
      this.kind = kind;
      this.owner = owner;
   }

   public final Integer queryInteger() {
      int kind = this.kind;
      Object owner = this.owner;
      switch (kind) {
         case 0: {
            ChatMessageDao dao = (ChatMessageDao) owner;
            SharedSQLiteStatement deleteAll = (SharedSQLiteStatement) dao.__deleteAdapterOfString;
            // No parameters are bound in any branch, so the statement runs exactly as prepared.
            SupportSQLiteStatement stmt = deleteAll.acquire();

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
               deleteAll.release(stmt);
            }

            return count;
         }
         case 1: {
            SharedHelper helper = (SharedHelper) owner;
            SharedSQLiteStatement statement = (SharedSQLiteStatement) helper.__preparedStmtOfUpdateLastErrorId;
            SupportSQLiteStatement stmt = statement.acquire();

            Integer count;
            try {
               // Here the database comes from the helper's state field, and in the default branch
               // from the builder's executor field, each cast to RoomDatabase.
               RoomDatabase db = (RoomDatabase) helper.state;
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
         default: {
            DeviceInfoBuilder builder = (DeviceInfoBuilder) owner;
            SharedSQLiteStatement update = (SharedSQLiteStatement) builder.__updateAdapterOfRouteEntity;
            SupportSQLiteStatement stmt = update.acquire();

            Integer count;
            try {
               RoomDatabase db = (RoomDatabase) builder.executor;
               db.beginTransaction();

               try {
                  count = stmt.executeUpdateDelete();
                  db.setTransactionSuccessful();
               } finally {
                  db.endTransaction();
               }
            } finally {
               update.release(stmt);
            }

            return count;
         }
      }
   }

   @Override
   public final Object call() {
      switch (kind) {
         case 0: return queryInteger();
         case 1: return queryInteger();
         default: return queryInteger();
      }
   }
}
