/*
 * Supplies the SQL for a shared delete on SystemIdInfo, chosen by queryType: 0 deletes one
 * generation of a work spec, and any other value deletes every generation of it.
 */
package app.work.store;

import androidx.room.RoomDatabase;

import support.SharedStatement;

public final class DeleteSystemIdInfoQuery extends SharedStatement {
   public final int queryType;

   public DeleteSystemIdInfoQuery(RoomDatabase database, int queryType) {
      super(database);
      this.queryType = queryType;
   }

   @Override
   public final String createQuery() {
      switch (this.queryType) {
         case 0:
            return "DELETE FROM SystemIdInfo where work_spec_id=? AND generation=?";
         default:
            return "DELETE FROM SystemIdInfo where work_spec_id=?";
      }
   }
}
