/*
 * Implements ChatMessageDao with Room over the chat_messages table. The constructor builds one
 * adapter or shared statement per kind of write, and each holds fixed SQL. Every write method
 * first asserts that it is not inside a suspending transaction. It then binds its arguments and
 * runs inside a database transaction, which is ended in finally so that a thrown error rolls the
 * write back. Media is turned into a String and back through one Converters instance, used by both
 * binders and by the paging row mapper. Reads go only through pagingSource, which pages one chat's
 * rows newest first and is invalidated when chat_messages changes.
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.CursorUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteStatement;

import obbefen.com.textmagicmessenger.core.entity.MyChatMessage;
import obbefen.com.textmagicmessenger.core.util.Converters;

@SuppressWarnings("unchecked")
public final class ChatMessageDao_Impl implements ChatMessageDao {
  /**
   * Every method opens its transactions on this database, and each adapter and shared statement is
   * given it so it can compile its SQL there.
   */
  private final RoomDatabase __db;

  /**
   * INSERT OR REPLACE removes any existing row that conflicts on a unique key and writes the new
   * one, so insert and insertAll overwrite a stored message instead of failing.
   */
  private final EntityInsertionAdapter<MyChatMessage> __insertionAdapterOfMyChatMessage;

  /**
   * Deletes by id alone; every other field of the passed message is ignored.
   */
  private final EntityDeletionOrUpdateAdapter<MyChatMessage> __deletionAdapterOfMyChatMessage;

  /**
   * UPDATE OR ABORT keyed on the message's id; when no row has that id, nothing changes and no
   * error is raised.
   */
  private final EntityDeletionOrUpdateAdapter<MyChatMessage> __updateAdapterOfMyChatMessage;

  /**
   * A SharedSQLiteStatement compiles its SQL once and reuses it, so each use below must acquire,
   * bind, execute and then release in that order.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateByUuid;

  private final SharedSQLiteStatement __preparedStmtOfUpdateMessageStatus;

  /**
   * Status update keyed on id, used by updateMessageStatus(int, String); the field above keys the
   * same update on tempUuid.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateMessageStatus_1;

  /**
   * Backs deleteAll(int), which removes every row of one chatId.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Shared by the insert binder, the update binder and the row mapper, so media is written and
   * read with the same conversion.
   */
  private final Converters __converters = new Converters();

  public ChatMessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMyChatMessage = new EntityInsertionAdapter<MyChatMessage>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `chat_messages` (`id`,`direction`,`sender`,`messageTime`,`text`,`receiver`,`status`,`firstName`,`lastName`,`sessionId`,`chatId`,`media`,`tempUuid`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MyChatMessage value) {
        // Parameter positions 1 to 13 follow the column order in createQuery. Nullable String
        // fields bind SQL NULL, and the int fields id, sessionId and chatId are always bound as
        // longs.
        stmt.bindLong(1, value.getId());
        if (value.getDirection() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDirection());
        }
        if (value.getSender() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSender());
        }
        if (value.getMessageTime() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMessageTime());
        }
        if (value.getText() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getText());
        }
        if (value.getReceiver() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getReceiver());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getStatus());
        }
        if (value.getFirstName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getFirstName());
        }
        if (value.getLastName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLastName());
        }
        stmt.bindLong(10, value.getSessionId());
        stmt.bindLong(11, value.getChatId());
        final String _tmp;
        // Media is stored as the String returned by mediaToString; a null result is stored as
        // NULL, and pagingSource reads that back as null.
        _tmp = __converters.mediaToString(value.getMedia());
        if (_tmp == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp);
        }
        if (value.getTempUuid() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getTempUuid());
        }
      }
    };
    this.__deletionAdapterOfMyChatMessage = new EntityDeletionOrUpdateAdapter<MyChatMessage>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `chat_messages` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MyChatMessage value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfMyChatMessage = new EntityDeletionOrUpdateAdapter<MyChatMessage>(__db) {
      @Override
      public String createQuery() {
        // Sets every column, id included, and then matches on id at parameter 14.
        return "UPDATE OR ABORT `chat_messages` SET `id` = ?,`direction` = ?,`sender` = ?,`messageTime` = ?,`text` = ?,`receiver` = ?,`status` = ?,`firstName` = ?,`lastName` = ?,`sessionId` = ?,`chatId` = ?,`media` = ?,`tempUuid` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MyChatMessage value) {
        stmt.bindLong(1, value.getId());
        if (value.getDirection() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDirection());
        }
        if (value.getSender() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSender());
        }
        if (value.getMessageTime() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMessageTime());
        }
        if (value.getText() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getText());
        }
        if (value.getReceiver() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getReceiver());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getStatus());
        }
        if (value.getFirstName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getFirstName());
        }
        if (value.getLastName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLastName());
        }
        stmt.bindLong(10, value.getSessionId());
        stmt.bindLong(11, value.getChatId());
        final String _tmp;
        _tmp = __converters.mediaToString(value.getMedia());
        if (_tmp == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp);
        }
        if (value.getTempUuid() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getTempUuid());
        }
        // WHERE uses the message's current id, so update cannot give a stored row a new id;
        // updateByUuid does that by matching on tempUuid.
        stmt.bindLong(14, value.getId());
      }
    };
    this.__preparedStmtOfUpdateByUuid = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Gives every row with the given tempUuid a new id and status in one statement.
        final String _query = "UPDATE chat_messages SET id=?, status=? WHERE tempUuid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMessageStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on tempUuid, so it reaches the row whatever id that row holds at the moment.
        final String _query = "UPDATE chat_messages SET status=? WHERE tempUuid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMessageStatus_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE chat_messages SET status=? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The id argument of deleteAll(int) is compared with chatId; in SQLite, == is the same
        // equality test as =.
        final String _query = "DELETE FROM chat_messages WHERE chatId == ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final MyChatMessage message) {
    // Room rejects this blocking call when it is made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // setTransactionSuccessful is reached only if the insert does not throw; otherwise
      // endTransaction rolls back.
      __insertionAdapterOfMyChatMessage.insert(message);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<MyChatMessage> messages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction, so a failure partway leaves none of the
      // messages stored; an empty list commits with nothing written.
      __insertionAdapterOfMyChatMessage.insert(messages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final MyChatMessage message) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, which this void method discards; zero rows
      // means no stored message had that id.
      __updateAdapterOfMyChatMessage.handle(message);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAll(final List<MyChatMessage> people) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // handleMultiple deletes each message by its id and adds up the rows removed. For example,
      // three messages where one id is not stored give 2.
      _total += __deletionAdapterOfMyChatMessage.handleMultiple(people);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateByUuid(final String tempUuid, final int id, final String status) {
    __db.assertNotSuspendingTransaction();
    // Arguments are bound before the transaction begins. release in finally hands the statement
    // back even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateByUuid.acquire();
    int _argIndex = 1;
    // Parameter order follows the SQL: 1 is the new id, 2 is the status, and 3 is the tempUuid in
    // WHERE.
    _stmt.bindLong(_argIndex, id);
    _argIndex = 2;
    if (status == null) {
      // A null status sets the column to NULL.
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, status);
    }
    _argIndex = 3;
    // A null tempUuid binds NULL, and tempUuid = NULL is never true in SQL, so no row is updated.
    if (tempUuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, tempUuid);
    }
    __db.beginTransaction();
    try {
      // The row count is ignored, so a tempUuid that matches no row is a silent no-op.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateByUuid.release(_stmt);
    }
  }

  @Override
  public void updateMessageStatus(final String tempUuid, final String status) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMessageStatus.acquire();
    int _argIndex = 1;
    if (status == null) {
      // A null status clears the column to NULL on the matched rows.
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, status);
    }
    _argIndex = 2;
    // A null tempUuid matches nothing, because the SQL comparison with NULL is never true.
    if (tempUuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, tempUuid);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateMessageStatus.release(_stmt);
    }
  }

  @Override
  public void updateMessageStatus(final int id, final String status) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMessageStatus_1.acquire();
    int _argIndex = 1;
    if (status == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, status);
    }
    _argIndex = 2;
    // id binds second because status comes first, in the SET clause.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // An id with no row changes nothing, and that is not reported to the caller.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateMessageStatus_1.release(_stmt);
    }
  }

  @Override
  public int deleteAll(final int id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // Returns how many rows of that chat were removed, for example 0 when the chat has no stored
      // messages.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public PagingSource<Integer, MyChatMessage> pagingSource(final int id) {
    // messageTime is a String column, so DESC orders rows by SQLite's text comparison of the
    // stored strings.
    final String _sql = "SELECT * FROM chat_messages WHERE chatId == ? ORDER BY messageTime DESC";
    // One argument slot. The chat id is bound once here, and the same query backs every page the
    // source loads.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // A DataSource.Factory is converted with asPagingSourceFactory and invoked once, so each call
    // returns a new PagingSource. The raw cast to PagingSource is covered by the class's
    // unchecked-warning suppression.
    return (PagingSource) new DataSource.Factory<Integer, MyChatMessage>() {
      @Override
      public androidx.room.paging.LimitOffsetDataSource<MyChatMessage> create() {
        // LimitOffsetDataSource runs this query with LIMIT and OFFSET for each page. Because it
        // observes chat_messages, a write to that table invalidates the source and the pager
        // reloads.
        return new androidx.room.paging.LimitOffsetDataSource<MyChatMessage>(__db, _statement, false, false, new String[]{"chat_messages"}) {
          @Override
          public List<MyChatMessage> convertRows(Cursor cursor) {
            // Column indexes are looked up by name once per page rather than once per row, and a
            // missing column throws instead of reading the wrong field.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(cursor, "direction");
            final int _cursorIndexOfSender = CursorUtil.getColumnIndexOrThrow(cursor, "sender");
            final int _cursorIndexOfMessageTime = CursorUtil.getColumnIndexOrThrow(cursor, "messageTime");
            final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(cursor, "text");
            final int _cursorIndexOfReceiver = CursorUtil.getColumnIndexOrThrow(cursor, "receiver");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(cursor, "firstName");
            final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(cursor, "lastName");
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(cursor, "sessionId");
            final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(cursor, "chatId");
            final int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(cursor, "media");
            final int _cursorIndexOfTempUuid = CursorUtil.getColumnIndexOrThrow(cursor, "tempUuid");
            // Presized to the number of rows in this page's cursor.
            final List<MyChatMessage> _result = new ArrayList<MyChatMessage>(cursor.getCount());
            while (cursor.moveToNext()) {
              final MyChatMessage _item;
              final int _tmpId;
              // id, sessionId and chatId are read with getInt; Android's SQLite cursor returns 0
              // for NULL, so a NULL in these columns becomes 0.
              _tmpId = cursor.getInt(_cursorIndexOfId);
              final String _tmpDirection;
              if (cursor.isNull(_cursorIndexOfDirection)) {
                _tmpDirection = null;
              } else {
                _tmpDirection = cursor.getString(_cursorIndexOfDirection);
              }
              final String _tmpSender;
              if (cursor.isNull(_cursorIndexOfSender)) {
                _tmpSender = null;
              } else {
                _tmpSender = cursor.getString(_cursorIndexOfSender);
              }
              final String _tmpMessageTime;
              if (cursor.isNull(_cursorIndexOfMessageTime)) {
                _tmpMessageTime = null;
              } else {
                _tmpMessageTime = cursor.getString(_cursorIndexOfMessageTime);
              }
              final String _tmpText;
              if (cursor.isNull(_cursorIndexOfText)) {
                _tmpText = null;
              } else {
                _tmpText = cursor.getString(_cursorIndexOfText);
              }
              final String _tmpReceiver;
              if (cursor.isNull(_cursorIndexOfReceiver)) {
                _tmpReceiver = null;
              } else {
                _tmpReceiver = cursor.getString(_cursorIndexOfReceiver);
              }
              final String _tmpStatus;
              if (cursor.isNull(_cursorIndexOfStatus)) {
                _tmpStatus = null;
              } else {
                _tmpStatus = cursor.getString(_cursorIndexOfStatus);
              }
              final String _tmpFirstName;
              if (cursor.isNull(_cursorIndexOfFirstName)) {
                _tmpFirstName = null;
              } else {
                _tmpFirstName = cursor.getString(_cursorIndexOfFirstName);
              }
              final String _tmpLastName;
              if (cursor.isNull(_cursorIndexOfLastName)) {
                _tmpLastName = null;
              } else {
                _tmpLastName = cursor.getString(_cursorIndexOfLastName);
              }
              final int _tmpSessionId;
              _tmpSessionId = cursor.getInt(_cursorIndexOfSessionId);
              final int _tmpChatId;
              _tmpChatId = cursor.getInt(_cursorIndexOfChatId);
              // The constructor takes eleven fields. media and tempUuid are not constructor
              // arguments and are set afterwards through setters.
              _item = new MyChatMessage(_tmpId,_tmpDirection,_tmpSender,_tmpMessageTime,_tmpText,_tmpReceiver,_tmpStatus,_tmpFirstName,_tmpLastName,_tmpSessionId,_tmpChatId);
              final String _tmp;
              if (cursor.isNull(_cursorIndexOfMedia)) {
                _tmp = null;
              } else {
                _tmp = cursor.getString(_cursorIndexOfMedia);
              }
              // When the column is NULL, stringToMedia receives null, mirroring the NULL written
              // when mediaToString returned null.
              _item.setMedia(__converters.stringToMedia(_tmp));
              final String _tmpTempUuid;
              if (cursor.isNull(_cursorIndexOfTempUuid)) {
                _tmpTempUuid = null;
              } else {
                _tmpTempUuid = cursor.getString(_cursorIndexOfTempUuid);
              }
              _item.setTempUuid(_tmpTempUuid);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    }.asPagingSourceFactory().invoke();
  }

  /**
   * Returns an empty list, so this DAO names no converter classes for its database to supply.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
