package obbefen.com.textmagicmessenger.core.db;

import android.content.Context;
import android.database.Cursor;

import i1.d_2;
import i1.i_2;
import i1.l_2;
import i1.m_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  private volatile ChatMessageDao _chatMessageDao;

  private volatile ContactListDao _contactListDao;

  private volatile TemplateDao _templateDao;

  @Override
  public m1.c_2 createOpenHelper(final d_2 configuration) {
    // The table definitions in createAllTables must match the column maps in onValidateSchema. A
    // column added to one and not the other fails validation.
    final m_2 _openCallback = new m_2(configuration, new m_2.a_2(4) {
      @Override
      public void createAllTables(final m1.a_2 db) {
        // IF NOT EXISTS lets this run on an existing file without error.
        db.r("CREATE TABLE IF NOT EXISTS `chat_messages` (`id` INTEGER NOT NULL, `direction` TEXT, `sender` TEXT, `messageTime` TEXT, `text` TEXT, `receiver` TEXT, `status` TEXT, `firstName` TEXT, `lastName` TEXT, `sessionId` INTEGER NOT NULL, `chatId` INTEGER NOT NULL, `media` TEXT, `tempUuid` TEXT, PRIMARY KEY(`id`))");
        db.r("CREATE TABLE IF NOT EXISTS `contact_lists` (`id` INTEGER NOT NULL, `name` TEXT, `description` TEXT, `favorited` INTEGER, `membersCount` INTEGER NOT NULL, `user` TEXT, `service` INTEGER, `shared` INTEGER, `avatar` TEXT, `isDefault` INTEGER, `username` TEXT, `isSelected` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.r("CREATE TABLE IF NOT EXISTS `templates` (`id` INTEGER NOT NULL, `name` TEXT, `content` TEXT, `lastModified` TEXT, `username` TEXT, PRIMARY KEY(`id`))");
        db.r("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This identity string is the same literal passed as the first string after the callback.
        // The two must stay identical.
        db.r("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd7f871b7e4d335e75d8572c5eb2350f0')");
      }

      @Override
      public void dropAllTables(final m1.a_2 db) {
        // Only the three data tables are dropped. room_master_table stays.
        db.r("DROP TABLE IF EXISTS `chat_messages`");
        db.r("DROP TABLE IF EXISTS `contact_lists`");
        db.r("DROP TABLE IF EXISTS `templates`");
        // Each registered callback is only null-checked. A null entry throws NullPointerException
        // here and in onCreate and onOpen.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            Objects.requireNonNull((l_2.b_2) mCallbacks.get(_i));
          }
        }
      }

      @Override
      public void onCreate(final m1.a_2 db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            Objects.requireNonNull((l_2.b_2) mCallbacks.get(_i));
          }
        }
      }

      @Override
      public void onOpen(final m1.a_2 db) {
        // mDatabase is set before the invalidation tracker is initialized with the same handle.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            Objects.requireNonNull((l_2.b_2) mCallbacks.get(_i));
          }
        }
      }

      @Override
      public void onPreMigrate(final m1.a_2 db) {
        // Trigger names are read fully and the cursor closed before any trigger is dropped, so
        // sqlite_master is not changed while it is being iterated.
        final ArrayList<String> _dropSql = new ArrayList<String>();
        final Cursor _cursor = db.s0("SELECT name FROM sqlite_master WHERE type = 'trigger'");
        try {
          while (_cursor.moveToNext()) {
            _dropSql.add(_cursor.getString(0));
          }
        } finally {
          _cursor.close();
        }
        for (String _drop : _dropSql) {
          // Only triggers with the room_fts_content_sync_ prefix are dropped. Others survive
          // migration.
          if (_drop.startsWith("room_fts_content_sync_")) {
            db.r("DROP TRIGGER IF EXISTS " + _drop);
          }
        }
      }

      @Override
      public void onPostMigrate(final m1.a_2 db) {
      }

      @Override
      public m_2.b_2 onValidateSchema(final m1.a_2 db) {
        // Each entry lists name, type, not-null, primary-key position, default and a trailing 1.
        // For example, id is (INTEGER, true, 1), matching "INTEGER NOT NULL" and "PRIMARY
        // KEY(id)". sessionId is (INTEGER, true, 0): not null, not part of the key.
        final HashMap<String, l1.d_2.a_2> _columnsChatMessages = new HashMap<String, l1.d_2.a_2>(13);
        _columnsChatMessages.put("id", new l1.d_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsChatMessages.put("direction", new l1.d_2.a_2("direction", "TEXT", false, 0, null, 1));
        _columnsChatMessages.put("sender", new l1.d_2.a_2("sender", "TEXT", false, 0, null, 1));
        _columnsChatMessages.put("messageTime", new l1.d_2.a_2("messageTime", "TEXT", false, 0, null, 1));
        _columnsChatMessages.put("text", new l1.d_2.a_2("text", "TEXT", false, 0, null, 1));
        _columnsChatMessages.put("receiver", new l1.d_2.a_2("receiver", "TEXT", false, 0, null, 1));
        _columnsChatMessages.put("status", new l1.d_2.a_2("status", "TEXT", false, 0, null, 1));
        _columnsChatMessages.put("firstName", new l1.d_2.a_2("firstName", "TEXT", false, 0, null, 1));
        _columnsChatMessages.put("lastName", new l1.d_2.a_2("lastName", "TEXT", false, 0, null, 1));
        _columnsChatMessages.put("sessionId", new l1.d_2.a_2("sessionId", "INTEGER", true, 0, null, 1));
        _columnsChatMessages.put("chatId", new l1.d_2.a_2("chatId", "INTEGER", true, 0, null, 1));
        _columnsChatMessages.put("media", new l1.d_2.a_2("media", "TEXT", false, 0, null, 1));
        _columnsChatMessages.put("tempUuid", new l1.d_2.a_2("tempUuid", "TEXT", false, 0, null, 1));
        // Empty foreign-key and index sets mean a table on disk with any index or foreign key
        // fails validation.
        final HashSet<l1.d_2.b_2> _foreignKeysChatMessages = new HashSet<l1.d_2.b_2>(0);
        final HashSet<l1.d_2.d_3> _indicesChatMessages = new HashSet<l1.d_2.d_3>(0);
        final l1.d_2 _infoChatMessages = new l1.d_2("chat_messages", _columnsChatMessages, _foreignKeysChatMessages, _indicesChatMessages);
        final l1.d_2 _existingChatMessages = l1.d_2.a(db, "chat_messages");
        // Tables are checked in order and the first mismatch is returned. The message names the
        // table and its entity class and shows expected and found definitions.
        if (!_infoChatMessages.equals(_existingChatMessages)) {
          return new m_2.b_2(false, "chat_messages(obbefen.com.textmagicmessenger.core.entity.MyChatMessage).\n"
                  + " Expected:\n" + _infoChatMessages + "\n"
                  + " Found:\n" + _existingChatMessages);
        }
        final HashMap<String, l1.d_2.a_2> _columnsContactLists = new HashMap<String, l1.d_2.a_2>(12);
        _columnsContactLists.put("id", new l1.d_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsContactLists.put("name", new l1.d_2.a_2("name", "TEXT", false, 0, null, 1));
        _columnsContactLists.put("description", new l1.d_2.a_2("description", "TEXT", false, 0, null, 1));
        _columnsContactLists.put("favorited", new l1.d_2.a_2("favorited", "INTEGER", false, 0, null, 1));
        _columnsContactLists.put("membersCount", new l1.d_2.a_2("membersCount", "INTEGER", true, 0, null, 1));
        _columnsContactLists.put("user", new l1.d_2.a_2("user", "TEXT", false, 0, null, 1));
        _columnsContactLists.put("service", new l1.d_2.a_2("service", "INTEGER", false, 0, null, 1));
        _columnsContactLists.put("shared", new l1.d_2.a_2("shared", "INTEGER", false, 0, null, 1));
        _columnsContactLists.put("avatar", new l1.d_2.a_2("avatar", "TEXT", false, 0, null, 1));
        _columnsContactLists.put("isDefault", new l1.d_2.a_2("isDefault", "INTEGER", false, 0, null, 1));
        _columnsContactLists.put("username", new l1.d_2.a_2("username", "TEXT", false, 0, null, 1));
        _columnsContactLists.put("isSelected", new l1.d_2.a_2("isSelected", "INTEGER", true, 0, null, 1));
        final HashSet<l1.d_2.b_2> _foreignKeysContactLists = new HashSet<l1.d_2.b_2>(0);
        final HashSet<l1.d_2.d_3> _indicesContactLists = new HashSet<l1.d_2.d_3>(0);
        final l1.d_2 _infoContactLists = new l1.d_2("contact_lists", _columnsContactLists, _foreignKeysContactLists, _indicesContactLists);
        final l1.d_2 _existingContactLists = l1.d_2.a(db, "contact_lists");
        if (!_infoContactLists.equals(_existingContactLists)) {
          return new m_2.b_2(false, "contact_lists(obbefen.com.textmagicmessenger.core.entity.ContactList).\n"
                  + " Expected:\n" + _infoContactLists + "\n"
                  + " Found:\n" + _existingContactLists);
        }
        final HashMap<String, l1.d_2.a_2> _columnsTemplates = new HashMap<String, l1.d_2.a_2>(5);
        _columnsTemplates.put("id", new l1.d_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsTemplates.put("name", new l1.d_2.a_2("name", "TEXT", false, 0, null, 1));
        _columnsTemplates.put("content", new l1.d_2.a_2("content", "TEXT", false, 0, null, 1));
        _columnsTemplates.put("lastModified", new l1.d_2.a_2("lastModified", "TEXT", false, 0, null, 1));
        _columnsTemplates.put("username", new l1.d_2.a_2("username", "TEXT", false, 0, null, 1));
        final HashSet<l1.d_2.b_2> _foreignKeysTemplates = new HashSet<l1.d_2.b_2>(0);
        final HashSet<l1.d_2.d_3> _indicesTemplates = new HashSet<l1.d_2.d_3>(0);
        final l1.d_2 _infoTemplates = new l1.d_2("templates", _columnsTemplates, _foreignKeysTemplates, _indicesTemplates);
        final l1.d_2 _existingTemplates = l1.d_2.a(db, "templates");
        if (!_infoTemplates.equals(_existingTemplates)) {
          return new m_2.b_2(false, "templates(obbefen.com.textmagicmessenger.core.entity.Template).\n"
                  + " Expected:\n" + _infoTemplates + "\n"
                  + " Found:\n" + _existingTemplates);
        }
        // Reached only when all three tables match.
        return new m_2.b_2(true, null);
      }
    }, "d7f871b7e4d335e75d8572c5eb2350f0", "0ddc0ce8fcfe1be2d5e1ae3bf6aa08be");
    final Context _context = configuration.b;
    final String _name = configuration.c;
    // A null context in the configuration fails here with IllegalArgumentException.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final n1.c_2 _factory = (n1.c_2) configuration.a;
    return new n1.b_2(_context, _name, _openCallback, false);
  }

  @Override
  public i_2 createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The three observed table names match the tables created above. There are no shadow tables
    // and no views.
    return new i_2(this, _shadowTablesMap, _viewTables, "chat_messages","contact_lists","templates");
  }

  @Override
  public void clearAllTables() {
    // This runs blocking deletes and VACUUM, so calling it on the main thread is rejected first.
    super.assertNotMainThread();
    final m1.a_2 _db = super.getOpenHelper().q0();
    try {
      // All three DELETEs share one transaction, so either every table is emptied or none is.
      super.beginTransaction();
      _db.r("DELETE FROM `chat_messages`");
      _db.r("DELETE FROM `contact_lists`");
      _db.r("DELETE FROM `templates`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM run in finally after endTransaction, because SQLite cannot
      // VACUUM inside a transaction. They also run when a DELETE threw.
      _db.s0("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.N()) {
        _db.r("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // One entry per DAO, each taken from that DAO's own list.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ChatMessageDao.class, ChatMessageDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ContactListDao.class, ContactListDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TemplateDao.class, TemplateDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public ChatMessageDao chatMessageDao() {
    // Double-checked on this with a volatile field, so each DAO is created at most once per
    // database instance. contactListDao and templateDao follow the same pattern.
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
