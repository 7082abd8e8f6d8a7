package app.contacts3;

import androidx.room.RoomDatabase;

import app.auth2.JsonSerializers;
import app.work.store.ContactLookupCallable;
import app.work.store.DaoRegistryAdapter;
import com.obbefen.app.core.db.AppDatabase;

public final class DaoRegistry {
   public final RoomDatabase database;
   public final JsonSerializers converters;
   public final ContactLookupCallable contactDao;
   public final ChatBulkUpdateQuery messageDao;
   public final ChatBulkUpdateQuery labelDao;
   public final ChatBulkUpdateQuery groupDao;
   public final ChatBulkUpdateQuery groupMemberDao;
   public final ChatBulkUpdateQuery notificationDao;
   public final ChatBulkUpdateQuery customFieldDao;
   public final ChatBulkUpdateQuery webhookDao;
   public final ChatBulkUpdateQuery numberLookupResultDao;
   public final ChatBulkUpdateQuery chatDao;
   public final ChatBulkUpdateQuery creditEntryDao;

   public DaoRegistry(AppDatabase db) {
      this.database = db;
      this.converters = new JsonSerializers();
      // contactDao receives this registry before any of the fields below are assigned, so during
      // its construction those fields are still null.
      this.contactDao = new ContactLookupCallable(this, db, 7);
      // This adapter is built with the registry but never stored in a field.
      new DaoRegistryAdapter(this, db, 1);
      // Each ChatBulkUpdateQuery gets its own int selector. The ten values below use 0 through 9
      // once each.
      this.messageDao = new ChatBulkUpdateQuery(db, 3);
      this.labelDao = new ChatBulkUpdateQuery(db, 4);
      this.groupDao = new ChatBulkUpdateQuery(db, 5);
      this.groupMemberDao = new ChatBulkUpdateQuery(db, 6);
      this.notificationDao = new ChatBulkUpdateQuery(db, 7);
      this.customFieldDao = new ChatBulkUpdateQuery(db, 8);
      this.webhookDao = new ChatBulkUpdateQuery(db, 9);
      this.numberLookupResultDao = new ChatBulkUpdateQuery(db, 0);
      this.chatDao = new ChatBulkUpdateQuery(db, 1);
      this.creditEntryDao = new ChatBulkUpdateQuery(db, 2);
   }
}
