/*
 * Implements AppDatabase for Room. createOpenHelper describes schema version 4 with three tables,
 * chat_messages, contact_lists and templates, plus the callbacks Room uses to create, drop, check
 * and migrate them. createInvalidationTracker names the same three tables, so observers of queries
 * on them are told of writes. clearAllTables empties all three together, and each DAO getter
 * builds its DAO on first use and reuses it afterwards. Table names and columns must agree across
 * createAllTables, dropAllTables and onValidateSchema, or opening fails.
 */
package obbefen.com.textmagicmessenger.core.db;

import android.content.Context;
import android.database.Cursor;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Volatile so the unlocked first read in the getters sees a DAO only after it is fully built.
  private volatile ChatMessageDao _chatMessageDao;

  private volatile ContactListDao _contactListDao;

  private volatile TemplateDao _templateDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
    // Room compares version 4 with the file's stored version to choose between creating, migrating
    // or just opening. It checks the two hash strings against room_master_table to detect a schema
    // that changed without a version bump.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        // id is a plain INTEGER primary key, so every insert must supply it. sessionId and chatId
        // are NOT NULL, and the remaining columns may be null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `chat_messages` (`id` INTEGER NOT NULL, `direction` TEXT, `sender` TEXT, `messageTime` TEXT, `text` TEXT, `receiver` TEXT, `status` TEXT, `firstName` TEXT, `lastName` TEXT, `sessionId` INTEGER NOT NULL, `chatId` INTEGER NOT NULL, `media` TEXT, `tempUuid` TEXT, PRIMARY KEY(`id`))");
        // membersCount and isSelected are NOT NULL here, while favorited, service, shared and
        // isDefault are nullable INTEGER columns.
        db.execSQL("CREATE TABLE IF NOT EXISTS `contact_lists` (`id` INTEGER NOT NULL, `name` TEXT, `description` TEXT, `favorited` INTEGER, `membersCount` INTEGER NOT NULL, `user` TEXT, `service` INTEGER, `shared` INTEGER, `avatar` TEXT, `isDefault` INTEGER, `username` TEXT, `isSelected` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `templates` (`id` INTEGER NOT NULL, `name` TEXT, `content` TEXT, `lastModified` TEXT, `username` TEXT, PRIMARY KEY(`id`))");
        // Records the identity hash so a later open can tell the file was made for this schema.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd7f871b7e4d335e75d8572c5eb2350f0')");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        // Runs on destructive fallback and drops only the three tables; createAllTables later
        // rewrites room_master_table with INSERT OR REPLACE.
        db.execSQL("DROP TABLE IF EXISTS `chat_messages`");
        db.execSQL("DROP TABLE IF EXISTS `contact_lists`");
        db.execSQL("DROP TABLE IF EXISTS `templates`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            Objects.requireNonNull((RoomDatabase.Callback) mCallbacks.get(_i));
          }
        }
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            Objects.requireNonNull((RoomDatabase.Callback) mCallbacks.get(_i));
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        // Stores the open connection, then starts the invalidation tracker on it so writes to the
        // three tables are recorded.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            Objects.requireNonNull((RoomDatabase.Callback) mCallbacks.get(_i));
          }
        }
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase db) {
        // Collects trigger names first and drops them only after the cursor is closed, so no
        // statement runs while the query is open; only triggers with the given prefix are removed.
        final ArrayList<String> _dropSql = new ArrayList<String>();
        final Cursor _cursor = db.query("SELECT name FROM sqlite_master WHERE type = 'trigger'");
        try {
          while (_cursor.moveToNext()) {
            _dropSql.add(_cursor.getString(0));
          }
        } finally {
          _cursor.close();
        }
        for (String _drop : _dropSql) {
          if (_drop.startsWith("room_fts_content_sync_")) {
            db.execSQL("DROP TRIGGER IF EXISTS " + _drop);
          }
        }
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
        // Each expected column is given as name, SQL type, NOT NULL flag and primary-key position.
        // For example, id is INTEGER, NOT NULL and the first key column, while text is TEXT,
        // nullable and not a key.
        final HashMap<String, TableInfo.Column> _columnsChatMessages = new HashMap<String, TableInfo.Column>(13);
        _columnsChatMessages.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsChatMessages.put("direction", new TableInfo.Column("direction", "TEXT", false, 0, null, 1));
        _columnsChatMessages.put("sender", new TableInfo.Column("sender", "TEXT", false, 0, null, 1));
        _columnsChatMessages.put("messageTime", new TableInfo.Column("messageTime", "TEXT", false, 0, null, 1));
        _columnsChatMessages.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, 1));
        _columnsChatMessages.put("receiver", new TableInfo.Column("receiver", "TEXT", false, 0, null, 1));
        _columnsChatMessages.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, 1));
        _columnsChatMessages.put("firstName", new TableInfo.Column("firstName", "TEXT", false, 0, null, 1));
        _columnsChatMessages.put("lastName", new TableInfo.Column("lastName", "TEXT", false, 0, null, 1));
        _columnsChatMessages.put("sessionId", new TableInfo.Column("sessionId", "INTEGER", true, 0, null, 1));
        _columnsChatMessages.put("chatId", new TableInfo.Column("chatId", "INTEGER", true, 0, null, 1));
        _columnsChatMessages.put("media", new TableInfo.Column("media", "TEXT", false, 0, null, 1));
        _columnsChatMessages.put("tempUuid", new TableInfo.Column("tempUuid", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChatMessages = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChatMessages = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChatMessages = new TableInfo("chat_messages", _columnsChatMessages, _foreignKeysChatMessages, _indicesChatMessages);
        // Reads the live table's columns, foreign keys and indices from the file for an exact
        // comparison.
        final TableInfo _existingChatMessages = TableInfo.read(db, "chat_messages");
        // Any difference, such as a missing column or a changed NOT NULL flag, returns a failure
        // holding both descriptions, and that stops the database from opening.
        if (!_infoChatMessages.equals(_existingChatMessages)) {
          return new RoomOpenHelper.ValidationResult(false, "chat_messages(obbefen.com.textmagicmessenger.core.entity.MyChatMessage).\n"
                  + " Expected:\n" + _infoChatMessages + "\n"
                  + " Found:\n" + _existingChatMessages);
        }
        final HashMap<String, TableInfo.Column> _columnsContactLists = new HashMap<String, TableInfo.Column>(12);
        _columnsContactLists.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsContactLists.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsContactLists.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        _columnsContactLists.put("favorited", new TableInfo.Column("favorited", "INTEGER", false, 0, null, 1));
        _columnsContactLists.put("membersCount", new TableInfo.Column("membersCount", "INTEGER", true, 0, null, 1));
        _columnsContactLists.put("user", new TableInfo.Column("user", "TEXT", false, 0, null, 1));
        _columnsContactLists.put("service", new TableInfo.Column("service", "INTEGER", false, 0, null, 1));
        _columnsContactLists.put("shared", new TableInfo.Column("shared", "INTEGER", false, 0, null, 1));
        _columnsContactLists.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, 1));
        _columnsContactLists.put("isDefault", new TableInfo.Column("isDefault", "INTEGER", false, 0, null, 1));
        _columnsContactLists.put("username", new TableInfo.Column("username", "TEXT", false, 0, null, 1));
        _columnsContactLists.put("isSelected", new TableInfo.Column("isSelected", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysContactLists = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContactLists = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoContactLists = new TableInfo("contact_lists", _columnsContactLists, _foreignKeysContactLists, _indicesContactLists);
        final TableInfo _existingContactLists = TableInfo.read(db, "contact_lists");
        if (!_infoContactLists.equals(_existingContactLists)) {
          return new RoomOpenHelper.ValidationResult(false, "contact_lists(obbefen.com.textmagicmessenger.core.entity.ContactList).\n"
                  + " Expected:\n" + _infoContactLists + "\n"
                  + " Found:\n" + _existingContactLists);
        }
        final HashMap<String, TableInfo.Column> _columnsTemplates = new HashMap<String, TableInfo.Column>(5);
        _columnsTemplates.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsTemplates.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsTemplates.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, 1));
        _columnsTemplates.put("lastModified", new TableInfo.Column("lastModified", "TEXT", false, 0, null, 1));
        _columnsTemplates.put("username", new TableInfo.Column("username", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTemplates = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTemplates = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTemplates = new TableInfo("templates", _columnsTemplates, _foreignKeysTemplates, _indicesTemplates);
        final TableInfo _existingTemplates = TableInfo.read(db, "templates");
        if (!_infoTemplates.equals(_existingTemplates)) {
          return new RoomOpenHelper.ValidationResult(false, "templates(obbefen.com.textmagicmessenger.core.entity.Template).\n"
                  + " Expected:\n" + _infoTemplates + "\n"
                  + " Found:\n" + _existingTemplates);
        }
        // Reached only when all three tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "d7f871b7e4d335e75d8572c5eb2350f0", "0ddc0ce8fcfe1be2d5e1ae3bf6aa08be");
    final Context _context = configuration.context;
    final String _name = configuration.name;
    // The file helper needs a context to locate the database file, so a missing one fails early.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context)
        .name(_name).callback(_openCallback).build();
    // The factory comes from the configuration, so the builder decides which SQLite helper backs
    // the database.
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // The maps are empty because there are no FTS shadow tables and no views; the three names are
    // the tables whose changes notify observers.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "chat_messages","contact_lists","templates");
  }

  @Override
  public void clearAllTables() {
    // Room's check rejects a main-thread call unless main-thread queries were allowed, as
    // AppDatabase's builder allows them.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // All three deletes run in one transaction, so the tables are emptied together or not at
      // all.
      _db.execSQL("DELETE FROM `chat_messages`");
      _db.execSQL("DELETE FROM `contact_lists`");
      _db.execSQL("DELETE FROM `templates`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint writes the deletions into the main file,
      // and VACUUM then shrinks it. VACUUM cannot run inside a transaction, hence the check.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO to the type converters its implementation needs, so Room can check they were
    // supplied when building.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ChatMessageDao.class, ChatMessageDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ContactListDao.class, ContactListDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TemplateDao.class, TemplateDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public ChatMessageDao chatMessageDao() {
    // Lazy, double-checked creation: the fast path skips locking once the DAO exists, and the
    // second check under the lock keeps two threads from building two instances.
    if (_chatMessageDao != null) {
      return _chatMessageDao;
    } else {
      synchronized(this) {
        if(_chatMessageDao == null) {
          _chatMessageDao = new ChatMessageDao_Impl(this);
        }
        return _chatMessageDao;
      }
    }
  }

  @Override
  public ContactListDao contactListDao() {
    // Same lazy pattern as chatMessageDao, giving one ContactListDao_Impl per database.
    if (_contactListDao != null) {
      return _contactListDao;
    } else {
      synchronized(this) {
        if(_contactListDao == null) {
          _contactListDao = new ContactListDao_Impl(this);
        }
        return _contactListDao;
      }
    }
  }

  @Override
  public TemplateDao templateDao() {
    // Same pattern for TemplateDao_Impl.
    if (_templateDao != null) {
      return _templateDao;
    } else {
      synchronized(this) {
        if(_templateDao == null) {
          _templateDao = new TemplateDao_Impl(this);
        }
        return _templateDao;
      }
    }
  }
}
