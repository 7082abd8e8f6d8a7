/*
 * Stores ContactList rows in the contact_lists SQLite table through Room and reads them back a
 * page at a time for one username. Adapters built once in the constructor hold the SQL for
 * insert-or-replace, delete by id, update by id and delete by username. Every write method wraps
 * one of them in its own transaction, so a failure part-way rolls the whole call back. Nullable
 * Booleans are stored as 1, 0 or NULL, and the User and Avatar fields go through a shared
 * Converters instance to string columns and back. The paging source reruns its ordered query
 * whenever the table changes and rebuilds each cursor row as a ContactList.
 */
package obbefen.com.textmagicmessenger.core.db;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.paging.PagingSource;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import obbefen.com.textmagicmessenger.core.entity.Avatar;
import obbefen.com.textmagicmessenger.core.entity.ContactList;
import obbefen.com.textmagicmessenger.core.entity.User;
import obbefen.com.textmagicmessenger.core.util.Converters;

@SuppressWarnings("unchecked")
public final class ContactListDao_Impl implements ContactListDao {
  /**
   * Database that every adapter, statement and transaction here runs against; it is passed in once
   * and never replaced.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ContactList> __insertionAdapterOfContactList;

  /**
   * One Converters instance is shared by the insert binder, the update binder and row reading, so
   * User and Avatar are encoded and decoded the same way in both directions.
   */
  private final Converters __converters = new Converters();

  private final EntityDeletionOrUpdateAdapter<ContactList> __deletionAdapterOfContactList;

  private final EntityDeletionOrUpdateAdapter<ContactList> __updateAdapterOfContactList;

  /**
   * Reusable compiled statement for deleting by username; each use must acquire it first and
   * release it afterwards so later calls can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ContactListDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfContactList = new EntityInsertionAdapter<ContactList>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that clashes on a key is deleted and the new one written, so
        // re-inserting an existing list overwrites it instead of failing. The twelve placeholders
        // follow the column order that bind fills.
        return "INSERT OR REPLACE INTO `contact_lists` (`id`,`name`,`description`,`favorited`,`membersCount`,`user`,`service`,`shared`,`avatar`,`isDefault`,`username`,`isSelected`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final ContactList value) {
        // Parameter indexes are 1-based and must match the column order in the query above;
        // shifting one misaligns every later column.
        stmt.bindLong(1, value.id);
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.description == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.description);
        }
        // A nullable Boolean maps to three states: null binds SQL NULL, true binds 1 and false
        // binds 0, so reading it back can still tell unknown from false.
        final Integer _tmp;
        if (value.favorited == null) {
          _tmp = null;
        } else {
          _tmp = value.favorited ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        stmt.bindLong(5, value.membersCount);
        // The converter's string for the user goes into column 6; if the converter returns null,
        // the column is stored as NULL.
        final String _tmp_1 = __converters.userToString(value.user);
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_1);
        }
        final Integer _tmp_2;
        if (value.service == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.service ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_2);
        }
        final Integer _tmp_3;
        if (value.shared == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.shared ? 1 : 0;
        }
        if (_tmp_3 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_3);
        }
        final String _tmp_4 = __converters.avatarToString(value.avatar);
        if (_tmp_4 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_4);
        }
        final Integer _tmp_5;
        if (value.isDefault == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = value.isDefault ? 1 : 0;
        }
        if (_tmp_5 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_5);
        }
        if (value.username == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.username);
        }
        // isSelected is a primitive flag, so it is always stored as 1 or 0 and never as NULL.
        stmt.bindLong(12, value.isSelected() ? 1 : 0);
      }
    };
    this.__deletionAdapterOfContactList = new EntityDeletionOrUpdateAdapter<ContactList>(__db) {
      @Override
      public String createQuery() {
        // Only the id locates the row, so every other field of the passed object is ignored when
        // deleting.
        return "DELETE FROM `contact_lists` WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final ContactList value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfContactList = new EntityDeletionOrUpdateAdapter<ContactList>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint clash fail the statement instead of replacing another row.
        // The id appears twice: once as a value to set and once, as the thirteenth parameter, to
        // find the row.
        return "UPDATE OR ABORT `contact_lists` SET `id` = ?,`name` = ?,`description` = ?,`favorited` = ?,`membersCount` = ?,`user` = ?,`service` = ?,`shared` = ?,`avatar` = ?,`isDefault` = ?,`username` = ?,`isSelected` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final ContactList value) {
        stmt.bindLong(1, value.id);
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.description == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.description);
        }
        final Integer _tmp;
        if (value.favorited == null) {
          _tmp = null;
        } else {
          _tmp = value.favorited ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        stmt.bindLong(5, value.membersCount);
        final String _tmp_1 = __converters.userToString(value.user);
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_1);
        }
        final Integer _tmp_2;
        if (value.service == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.service ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_2);
        }
        final Integer _tmp_3;
        if (value.shared == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.shared ? 1 : 0;
        }
        if (_tmp_3 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_3);
        }
        final String _tmp_4 = __converters.avatarToString(value.avatar);
        if (_tmp_4 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_4);
        }
        final Integer _tmp_5;
        if (value.isDefault == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = value.isDefault ? 1 : 0;
        }
        if (_tmp_5 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_5);
        }
        if (value.username == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.username);
        }
        stmt.bindLong(12, value.isSelected() ? 1 : 0);
        // The thirteenth parameter feeds WHERE id = ?, so the row updated is the one whose stored
        // id equals the object's id; if none matches, nothing changes and no error is raised.
        stmt.bindLong(13, value.id);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes every list owned by the username. A null username binds NULL, and an SQL
        // comparison with NULL is never true, so in that case no rows are removed.
        return "DELETE FROM contact_lists WHERE username == ?";
      }
    };
  }

  @Override
  public void insert(final ContactList contactList) {
    // Room throws here if this blocking call is made from inside a coroutine-held transaction.
    __db.assertNotSuspendingTransaction();
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfContactList.insert(contactList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<ContactList> contactLists) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction, so either every row is stored or, on a
      // failure, none is; an empty list writes nothing.
      __insertionAdapterOfContactList.insert(contactLists);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAll(final List<ContactList> contactLists) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the delete once per element and sums the changed-row counts; for
      // example, three lists of which only two ids exist in the table give 2.
      final int _total = __deletionAdapterOfContactList.handleMultiple(contactLists);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAll(final String username) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken and the username is bound before the transaction opens.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    int _argIndex = 1;
    if (username == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, username);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Released in finally, so the shared statement is handed back even when the delete throws.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void update(final ContactList contactList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the UPDATE for the object's id; the affected-row count is discarded, so a missing row
      // goes unreported.
      __updateAdapterOfContactList.handle(contactList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public PagingSource<Integer, ContactList> pagingSource(final String username) {
    // Rows are limited to one username and sorted by name; SQLite sorts NULL before any value in
    // ascending order, so unnamed lists come first.
    final String _sql = "SELECT * FROM contact_lists WHERE username == ? ORDER BY name ASC";
    // Query with one bind slot; it is bound here once and reused by each data source the factory
    // creates.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (username == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, username);
    }
    return (PagingSource) new DataSource.Factory<Integer, ContactList>() {
      @Override
      public androidx.room.paging.LimitOffsetDataSource<ContactList> create() {
        // The table-name array tells Room which table to watch, so a write to contact_lists
        // invalidates the source and paging reloads. The source runs the query with a limit and
        // offset to fetch each page.
        return new androidx.room.paging.LimitOffsetDataSource<ContactList>(__db, _statement, false, false, new String[]{"contact_lists"}) {
          @Override
          public List<ContactList> convertRows(Cursor cursor) {
            // Column positions are looked up by name once per page rather than once per row; a
            // missing column throws.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            final int _cursorIndexOfFavorited = CursorUtil.getColumnIndexOrThrow(cursor, "favorited");
            final int _cursorIndexOfMembersCount = CursorUtil.getColumnIndexOrThrow(cursor, "membersCount");
            final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(cursor, "user");
            final int _cursorIndexOfService = CursorUtil.getColumnIndexOrThrow(cursor, "service");
            final int _cursorIndexOfShared = CursorUtil.getColumnIndexOrThrow(cursor, "shared");
            final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(cursor, "avatar");
            final int _cursorIndexOfIsDefault = CursorUtil.getColumnIndexOrThrow(cursor, "isDefault");
            final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(cursor, "username");
            final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(cursor, "isSelected");
            // Sized to the page's row count so the list does not grow while it is filled.
            final List<ContactList> _result = new ArrayList<ContactList>(cursor.getCount());
            while (cursor.moveToNext()) {
              final ContactList _item;
              final int _tmpId;
              _tmpId = cursor.getInt(_cursorIndexOfId);
              final String _tmpName;
              if (cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = cursor.getString(_cursorIndexOfName);
              }
              final String _tmpDescription;
              if (cursor.isNull(_cursorIndexOfDescription)) {
                _tmpDescription = null;
              } else {
                _tmpDescription = cursor.getString(_cursorIndexOfDescription);
              }
              final Boolean _tmpFavorited;
              final Integer _tmp;
              if (cursor.isNull(_cursorIndexOfFavorited)) {
                _tmp = null;
              } else {
                _tmp = cursor.getInt(_cursorIndexOfFavorited);
              }
              // Reverses the three-state Boolean mapping: NULL gives null, any nonzero value gives
              // true and 0 gives false.
              _tmpFavorited = _tmp == null ? null : _tmp != 0;
              final int _tmpMembersCount;
              _tmpMembersCount = cursor.getInt(_cursorIndexOfMembersCount);
              final User _tmpUser;
              final String _tmp_1;
              if (cursor.isNull(_cursorIndexOfUser)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = cursor.getString(_cursorIndexOfUser);
              }
              // A NULL column reaches the converter as null, so the resulting User depends on how
              // Converters treats null.
              _tmpUser = __converters.stringToUser(_tmp_1);
              final Boolean _tmpService;
              final Integer _tmp_2;
              if (cursor.isNull(_cursorIndexOfService)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = cursor.getInt(_cursorIndexOfService);
              }
              _tmpService = _tmp_2 == null ? null : _tmp_2 != 0;
              final Boolean _tmpShared;
              final Integer _tmp_3;
              if (cursor.isNull(_cursorIndexOfShared)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = cursor.getInt(_cursorIndexOfShared);
              }
              _tmpShared = _tmp_3 == null ? null : _tmp_3 != 0;
              final Avatar _tmpAvatar;
              final String _tmp_4;
              if (cursor.isNull(_cursorIndexOfAvatar)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = cursor.getString(_cursorIndexOfAvatar);
              }
              _tmpAvatar = __converters.stringToAvatar(_tmp_4);
              final Boolean _tmpIsDefault;
              final Integer _tmp_5;
              if (cursor.isNull(_cursorIndexOfIsDefault)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = cursor.getInt(_cursorIndexOfIsDefault);
              }
              _tmpIsDefault = _tmp_5 == null ? null : _tmp_5 != 0;
              final String _tmpUsername;
              if (cursor.isNull(_cursorIndexOfUsername)) {
                _tmpUsername = null;
              } else {
                _tmpUsername = cursor.getString(_cursorIndexOfUsername);
              }
              // The constructor takes eleven fields but not the selection flag, which is read and
              // applied on the following lines.
              _item = new ContactList(_tmpFavorited,_tmpId,_tmpName,_tmpDescription,_tmpMembersCount,_tmpUser,_tmpService,_tmpShared,_tmpAvatar,_tmpIsDefault,_tmpUsername);
              final boolean _tmpIsSelected;
              final int _tmp_6;
              _tmp_6 = cursor.getInt(_cursorIndexOfIsSelected);
              _tmpIsSelected = _tmp_6 != 0;
              // This has to happen after construction because the constructor has no selection
              // argument; without it, the stored flag would not reach the loaded item.
              _item.isSelected(_tmpIsSelected);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    }.asPagingSourceFactory().invoke();
  }

  public static List<Class<?>> getRequiredConverters() {
    // Returns an empty list, so no converter classes are reported for this DAO.
    return Collections.emptyList();
  }
}
