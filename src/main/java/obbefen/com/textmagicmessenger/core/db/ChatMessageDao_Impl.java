package obbefen.com.textmagicmessenger.core.db;

import android.database.Cursor;

import g1.p_2;
import g1.u1_2;

import i1.f_2;
import i1.g_2;
import i1.l_2;
import i1.o_2;
import i1.q_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import l1.b_2;

import obbefen.com.textmagicmessenger.core.entity.MyChatMessage;
import obbefen.com.textmagicmessenger.core.util.Converters;

@SuppressWarnings("unchecked")
public final class ChatMessageDao_Impl implements ChatMessageDao {
  private final l_2 __db;

  private final g_2<MyChatMessage> __insertionAdapterOfMyChatMessage;

  private final f_2<MyChatMessage> __deletionAdapterOfMyChatMessage;

  private final f_2<MyChatMessage> __updateAdapterOfMyChatMessage;

  private final q_2 __preparedStmtOfUpdateByUuid;

  private final q_2 __preparedStmtOfUpdateMessageStatus;

  private final q_2 __preparedStmtOfUpdateMessageStatus_1;

  private final q_2 __preparedStmtOfDeleteAll;

  private final Converters __converters = new Converters();

  public ChatMessageDao_Impl(l_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfMyChatMessage = new g_2<MyChatMessage>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a message whose id is already stored overwrite that row, so in
        // insertAll a later duplicate id wins. The placeholder order must match the column list.
        return "INSERT OR REPLACE INTO `chat_messages` (`id`,`direction`,`sender`,`messageTime`,`text`,`receiver`,`status`,`firstName`,`lastName`,`sessionId`,`chatId`,`media`,`tempUuid`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(m1.f_2 stmt, MyChatMessage value) {
        // Bind indexes 1 to 13 follow the column order in the query above. Adding or moving a
        // column means renumbering every index after it.
        stmt.b0(1, value.getId());
        if (value.getDirection() == null) {
          stmt.F(2);
        } else {
          stmt.t(2, value.getDirection());
        }
        if (value.getSender() == null) {
          stmt.F(3);
        } else {
          stmt.t(3, value.getSender());
        }
        if (value.getMessageTime() == null) {
          stmt.F(4);
        } else {
          stmt.t(4, value.getMessageTime());
        }
        if (value.getText() == null) {
          stmt.F(5);
        } else {
          stmt.t(5, value.getText());
        }
        if (value.getReceiver() == null) {
          stmt.F(6);
        } else {
          stmt.t(6, value.getReceiver());
        }
        if (value.getStatus() == null) {
          stmt.F(7);
        } else {
          stmt.t(7, value.getStatus());
        }
        if (value.getFirstName() == null) {
          stmt.F(8);
        } else {
          stmt.t(8, value.getFirstName());
        }
        if (value.getLastName() == null) {
          stmt.F(9);
        } else {
          stmt.t(9, value.getLastName());
        }
        stmt.b0(10, value.getSessionId());
        stmt.b0(11, value.getChatId());
        final String _tmp;
        // Media is stored as the string Converters produces. pagingSource reads it back with
        // stringToMedia, so the two conversions must stay inverses.
        _tmp = __converters.mediaToString(value.getMedia());
        if (_tmp == null) {
          stmt.F(12);
        } else {
          stmt.t(12, _tmp);
        }
        if (value.getTempUuid() == null) {
          stmt.F(13);
        } else {
          stmt.t(13, value.getTempUuid());
        }
      }
    };
    this.__deletionAdapterOfMyChatMessage = new f_2<MyChatMessage>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `chat_messages` WHERE `id` = ?";
      }

      @Override
      public void bind(m1.f_2 stmt, MyChatMessage value) {
        stmt.b0(1, value.getId());
      }
    };
    this.__updateAdapterOfMyChatMessage = new f_2<MyChatMessage>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT, a constraint conflict fails this statement. The surrounding transaction
        // is then never marked successful.
        return "UPDATE OR ABORT `chat_messages` SET `id` = ?,`direction` = ?,`sender` = ?,`messageTime` = ?,`text` = ?,`receiver` = ?,`status` = ?,`firstName` = ?,`lastName` = ?,`sessionId` = ?,`chatId` = ?,`media` = ?,`tempUuid` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(m1.f_2 stmt, MyChatMessage value) {
        stmt.b0(1, value.getId());
        if (value.getDirection() == null) {
          stmt.F(2);
        } else {
          stmt.t(2, value.getDirection());
        }
        if (value.getSender() == null) {
          stmt.F(3);
        } else {
          stmt.t(3, value.getSender());
        }
        if (value.getMessageTime() == null) {
          stmt.F(4);
        } else {
          stmt.t(4, value.getMessageTime());
        }
        if (value.getText() == null) {
          stmt.F(5);
        } else {
          stmt.t(5, value.getText());
        }
        if (value.getReceiver() == null) {
          stmt.F(6);
        } else {
          stmt.t(6, value.getReceiver());
        }
        if (value.getStatus() == null) {
          stmt.F(7);
        } else {
          stmt.t(7, value.getStatus());
        }
        if (value.getFirstName() == null) {
          stmt.F(8);
        } else {
          stmt.t(8, value.getFirstName());
        }
        if (value.getLastName() == null) {
          stmt.F(9);
        } else {
          stmt.t(9, value.getLastName());
        }
        stmt.b0(10, value.getSessionId());
        stmt.b0(11, value.getChatId());
        final String _tmp;
        _tmp = __converters.mediaToString(value.getMedia());
        if (_tmp == null) {
          stmt.F(12);
        } else {
          stmt.t(12, _tmp);
        }
        if (value.getTempUuid() == null) {
          stmt.F(13);
        } else {
          stmt.t(13, value.getTempUuid());
        }
        // The id is bound twice, at 1 in SET and at 14 in WHERE, with the same value. The row is
        // found by its current id and the key stays unchanged. A message with no stored row
        // updates nothing.
        stmt.b0(14, value.getId());
      }
    };
    this.__preparedStmtOfUpdateByUuid = new q_2(__db) {
      @Override
      public String createQuery() {
        // Unlike the other updates, this one rewrites the id. Every row carrying this tempUuid
        // gets the given id and status.
        final String _query = "UPDATE chat_messages SET id=?, status=? WHERE tempUuid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMessageStatus = new q_2(__db) {
      @Override
      public String createQuery() {
        // The match is on tempUuid, so every row sharing that tempUuid changes.
        final String _query = "UPDATE chat_messages SET status=? WHERE tempUuid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMessageStatus_1 = new q_2(__db) {
      @Override
      public String createQuery() {
        // The match is on id, so this leaves tempUuid untouched.
        final String _query = "UPDATE chat_messages SET status=? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new q_2(__db) {
      @Override
      public String createQuery() {
        // The filter is chatId, so the int passed to deleteAll names a chat and every message in
        // it is removed.
        final String _query = "DELETE FROM chat_messages WHERE chatId == ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final MyChatMessage message) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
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
      // Only each entity's id is bound for the delete; its other fields are ignored.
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
    final m1.f_2 _stmt = __preparedStmtOfUpdateByUuid.acquire();
    // Placeholder order is id, status, tempUuid, which differs from the parameter order of this
    // method.
    int _argIndex = 1;
    _stmt.b0(_argIndex, id);
    _argIndex = 2;
    if (status == null) {
      _stmt.F(_argIndex);
    } else {
      _stmt.t(_argIndex, status);
    }
    _argIndex = 3;
    if (tempUuid == null) {
      _stmt.F(_argIndex);
    } else {
      _stmt.t(_argIndex, tempUuid);
    }
    // The statement is bound before the transaction opens. Releasing it in finally returns it even
    // when execution throws.
    __db.beginTransaction();
    try {
      _stmt.z();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateByUuid.release(_stmt);
    }
  }

  @Override
  public void updateMessageStatus(final String tempUuid, final String status) {
    __db.assertNotSuspendingTransaction();
    final m1.f_2 _stmt = __preparedStmtOfUpdateMessageStatus.acquire();
    int _argIndex = 1;
    if (status == null) {
      _stmt.F(_argIndex);
    } else {
      _stmt.t(_argIndex, status);
    }
    _argIndex = 2;
    if (tempUuid == null) {
      _stmt.F(_argIndex);
    } else {
      _stmt.t(_argIndex, tempUuid);
    }
    __db.beginTransaction();
    try {
      _stmt.z();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateMessageStatus.release(_stmt);
    }
  }

  @Override
  public void updateMessageStatus(final int id, final String status) {
    __db.assertNotSuspendingTransaction();
    final m1.f_2 _stmt = __preparedStmtOfUpdateMessageStatus_1.acquire();
    int _argIndex = 1;
    if (status == null) {
      _stmt.F(_argIndex);
    } else {
      _stmt.t(_argIndex, status);
    }
    _argIndex = 2;
    _stmt.b0(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.z();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateMessageStatus_1.release(_stmt);
    }
  }

  @Override
  public int deleteAll(final int id) {
    __db.assertNotSuspendingTransaction();
    final m1.f_2 _stmt = __preparedStmtOfDeleteAll.acquire();
    int _argIndex = 1;
    _stmt.b0(_argIndex, id);
    __db.beginTransaction();
    try {
      // The count is returned only after the transaction is marked successful; on an exception
      // nothing is returned.
      final int _result = _stmt.z();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public u1_2<Integer, MyChatMessage> pagingSource(final int id) {
    // messageTime is handled as a string, so ordering follows SQL comparison of the stored values.
    // Stored times need a format whose character order matches time order; otherwise "9" sorts
    // after "10".
    final String _sql = "SELECT * FROM chat_messages WHERE chatId == ? ORDER BY messageTime DESC";
    // 1 is the number of placeholders. The statement is bound once here, so every source the
    // factory creates reuses this same chat id.
    final o_2 _statement = o_2.a(_sql, 1);
    int _argIndex = 1;
    _statement.b0(_argIndex, id);
    return (u1_2) new p_2.c_2<Integer, MyChatMessage>() {
      @Override
      public k1.a_2<MyChatMessage> create() {
        return new k1.a_2<MyChatMessage>(__db, _statement, false, false, new String[]{"chat_messages"}) {
          @Override
          public List<MyChatMessage> convertRows(Cursor cursor) {
            final int _cursorIndexOfId = b_2.a(cursor, "id");
            final int _cursorIndexOfDirection = b_2.a(cursor, "direction");
            final int _cursorIndexOfSender = b_2.a(cursor, "sender");
            final int _cursorIndexOfMessageTime = b_2.a(cursor, "messageTime");
            final int _cursorIndexOfText = b_2.a(cursor, "text");
            final int _cursorIndexOfReceiver = b_2.a(cursor, "receiver");
            final int _cursorIndexOfStatus = b_2.a(cursor, "status");
            final int _cursorIndexOfFirstName = b_2.a(cursor, "firstName");
            final int _cursorIndexOfLastName = b_2.a(cursor, "lastName");
            final int _cursorIndexOfSessionId = b_2.a(cursor, "sessionId");
            final int _cursorIndexOfChatId = b_2.a(cursor, "chatId");
            final int _cursorIndexOfMedia = b_2.a(cursor, "media");
            final int _cursorIndexOfTempUuid = b_2.a(cursor, "tempUuid");
            // The list is presized to the cursor's row count, one item per row.
            final List<MyChatMessage> _result = new ArrayList<MyChatMessage>(cursor.getCount());
            while (cursor.moveToNext()) {
              final MyChatMessage _item;
              final int _tmpId;
              // id, sessionId and chatId are read as ints with no null check, unlike the string
              // columns.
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
              // The constructor takes eleven fields. media and tempUuid have no constructor slot
              // and are set afterwards, so a new column needs either a constructor argument or a
              // setter call here.
              _item = new MyChatMessage(_tmpId,_tmpDirection,_tmpSender,_tmpMessageTime,_tmpText,_tmpReceiver,_tmpStatus,_tmpFirstName,_tmpLastName,_tmpSessionId,_tmpChatId);
              final String _tmp;
              if (cursor.isNull(_cursorIndexOfMedia)) {
                _tmp = null;
              } else {
                _tmp = cursor.getString(_cursorIndexOfMedia);
              }
              // A null media column is still passed through stringToMedia rather than skipped.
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
    }.asPagingSourceFactory().b();
  }

  /**
   * Converters is instantiated directly in this class, so no converter types are declared here.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
