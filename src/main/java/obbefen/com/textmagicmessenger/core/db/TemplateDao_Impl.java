/*
 * Stores Template rows in the templates table and pages them back per username, in the same way as
 * the contact-list store but without a delete-by-object adapter. Insert replaces rows that clash,
 * update matches on id, and two deletes remove either all of a user's templates or only those
 * whose ids are in a given array. Each write runs in its own transaction, and the paging source
 * reloads whenever the templates table changes.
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

import obbefen.com.textmagicmessenger.core.entity.Template;

@SuppressWarnings("unchecked")
public final class TemplateDao_Impl implements TemplateDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Template> __insertionAdapterOfTemplate;

  private final EntityDeletionOrUpdateAdapter<Template> __updateAdapterOfTemplate;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public TemplateDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTemplate = new EntityInsertionAdapter<Template>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE overwrites an existing template that clashes on a key; all five fields,
        // username included, are bound by position.
        return "INSERT OR REPLACE INTO `templates` (`id`,`name`,`content`,`lastModified`,`username`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final Template value) {
        stmt.bindLong(1, value.id);
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.content == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.content);
        }
        // lastModified is kept as text exactly as the object holds it; nothing here parses or
        // checks it.
        if (value.lastModified == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.lastModified);
        }
        if (value.username == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.username);
        }
      }
    };
    this.__updateAdapterOfTemplate = new EntityDeletionOrUpdateAdapter<Template>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT fails the statement on a constraint clash. The sixth parameter repeats the id
        // for the WHERE clause, so an id missing from the table updates nothing.
        return "UPDATE OR ABORT `templates` SET `id` = ?,`name` = ?,`content` = ?,`lastModified` = ?,`username` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final Template value) {
        stmt.bindLong(1, value.id);
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.content == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.content);
        }
        if (value.lastModified == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.lastModified);
        }
        if (value.username == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.username);
        }
        stmt.bindLong(6, value.id);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A null username binds NULL, which matches no row because SQL equality with NULL is never
        // true.
        return "DELETE FROM templates WHERE username == ?";
      }
    };
  }

  @Override
  public void insert(final Template template) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTemplate.insert(template);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<Template> templates) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is stored in one transaction; if any row throws, none of the list remains.
      __insertionAdapterOfTemplate.insert(templates);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Template template) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected-row count from handle is discarded, so an update that matched no row goes
      // unreported.
      __updateAdapterOfTemplate.handle(template);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAll(final String username) {
    __db.assertNotSuspendingTransaction();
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
      // Released in finally, so the shared statement is returned even if the delete throws.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public PagingSource<Integer, Template> pagingSource(final String username) {
    // Uses the same per-user filter and name ordering as the contact lists; templates with a NULL
    // name come first.
    final String _sql = "SELECT * FROM templates WHERE username == ? ORDER BY name ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (username == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, username);
    }
    return (PagingSource) new DataSource.Factory<Integer, Template>() {
      @Override
      public androidx.room.paging.LimitOffsetDataSource<Template> create() {
        // Watching "templates" makes any write to that table invalidate the source so the pages
        // reload.
        return new androidx.room.paging.LimitOffsetDataSource<Template>(__db, _statement, false, false, new String[]{"templates"}) {
          @Override
          public List<Template> convertRows(Cursor cursor) {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(cursor, "content");
            final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(cursor, "lastModified");
            final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(cursor, "username");
            final List<Template> _result = new ArrayList<Template>(cursor.getCount());
            while (cursor.moveToNext()) {
              final Template _item;
              final int _tmpId;
              _tmpId = cursor.getInt(_cursorIndexOfId);
              final String _tmpName;
              if (cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = cursor.getString(_cursorIndexOfName);
              }
              final String _tmpContent;
              if (cursor.isNull(_cursorIndexOfContent)) {
                _tmpContent = null;
              } else {
                _tmpContent = cursor.getString(_cursorIndexOfContent);
              }
              final String _tmpLastModified;
              if (cursor.isNull(_cursorIndexOfLastModified)) {
                _tmpLastModified = null;
              } else {
                _tmpLastModified = cursor.getString(_cursorIndexOfLastModified);
              }
              // The constructor has no username slot, so username is read and assigned on the
              // following lines.
              _item = new Template(_tmpId,_tmpName,_tmpContent,_tmpLastModified);
              final String _tmpUsername;
              if (cursor.isNull(_cursorIndexOfUsername)) {
                _tmpUsername = null;
              } else {
                _tmpUsername = cursor.getString(_cursorIndexOfUsername);
              }
              _item.username = _tmpUsername;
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

  /**
   * The SQL is built on every call because the number of IN placeholders depends on the array
   * length, so a new statement is compiled each time instead of a shared one. For example, ids {4,
   * 9, 12} give "DELETE FROM templates WHERE username == ? AND id IN (?,?,?)".
   */
  @Override
  public int deleteByIds(final String username, final int[] ids) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("DELETE FROM templates WHERE username == ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND id IN (");
    // ids must not be null, because reading its length would throw; an empty array produces "IN
    // ()".
    final int _inputSize = ids.length;
    // one comma-separated placeholder per id
    for (int _i = 0; _i < _inputSize; _i++) {
      _stringBuilder.append("?");
      if (_i < _inputSize - 1) {
        _stringBuilder.append(",");
      }
    }
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    if (username == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, username);
    }
    // Ids fill the slots from 2 onwards in array order; with {4, 9, 12}, 4 goes to slot 2, 9 to
    // slot 3 and 12 to slot 4, matching the placeholders.
    _argIndex = 2;
    for (int _item : ids) {
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      // Returns the number of rows deleted; ids that are absent or belong to another username add
      // nothing, and an id repeated in the array removes its row only once.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }
}
