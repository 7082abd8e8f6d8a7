/*
 * Supplies the SQL for a shared delete statement on contact_notes, fixed by the variant given at
 * construction: 0 clears the table, and any other value deletes one contact's notes.
 */
package app.contacts3;

import androidx.room.SharedSQLiteStatement;
import com.obbefen.app.core.db.AppDatabase;

public final class ContactNotesDeleteStatement extends SharedSQLiteStatement {
   public final int variant;

   public ContactNotesDeleteStatement(AppDatabase db, int variant) {
      super(db);
      this.variant = variant;
   }
   @Override
   public final String createQuery() {
      switch (this.variant) {
         case 0: return "DELETE FROM contact_notes";
         // The single placeholder must be bound at index 1 before each execution.
         default: return "DELETE FROM contact_notes WHERE contactId=?";
      }
   }
}
