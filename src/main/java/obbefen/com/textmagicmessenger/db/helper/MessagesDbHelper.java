/*
 * Stores and reads message objects in the SQLite table "messages_table", where rows are scoped by
 * app user id and session id, and coordinates deletes and inserts with the reply, chat-message,
 * history and chat helpers. Asynchronous methods wrap their work in an AsyncDbLoader:
 * doInBackground returns a value, and onPostExecute forwards it to the DbCallback when one is
 * still present. The synchronous methods run on the caller's thread against the database handle
 * returned by getWritableDbIgnoreLocker. getContentValues and listFromCursor/fromCursor map a
 * message to a row and back using the same column names, and saveMessages uses getId to choose
 * between update and insert.
 */
package obbefen.com.textmagicmessenger.db.helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.resource.instance.TMBaseMessage;
import com.obbefen.sdk.resource.instance.TMMessage;
import com.obbefen.sdk.resource.instance.TMReply;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.db.AsyncDbLoader;
import obbefen.com.textmagicmessenger.db.DataBaseHelper;
import obbefen.com.textmagicmessenger.db.DbCallback;
import obbefen.com.textmagicmessenger.util.data.PriorityThread;

/**
 * All members are static, and the only field is the log tag, so callers share no per-instance
 * state.
 */
public class MessagesDbHelper {

    private static final String TAG = MessagesDbHelper.class.getSimpleName();

    /**
     * Removes the current app user's rows that belong to the given session or carry the given
     * message id. For example, sessionId 5 and sentMessageId 12 remove every row of session 5 plus
     * the row for message 12, for this user only. The callback gets true whenever delete did not
     * throw, including when no row matched.
     */
    public static void deleteBySessionOrMessageId(final int sessionId, final int sentMessageId, DbCallback<Boolean> dbCallback) {
        new AsyncDbLoader<Void, Void, Boolean, Boolean>(dbCallback) {
            @Override
            public Boolean doInBackground(Void... voids) {
                boolean result;
                try {
                    final SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDatabase();
                    // The parentheses around the OR keep the app_user_id condition on both
                    // alternatives. Without them AND binds tighter, and the message_id branch
                    // would match rows of any user.
                    db.delete(
                            "messages_table",
                            "app_user_id=? AND (" +
                            "session_id=? OR " +
                            "message_id=? )",
                            new String[]{
                                    String.valueOf(SessionModule.getUserIdOrInvalidCode()),
                                    String.valueOf(sessionId),
                                    String.valueOf(sentMessageId)
                            }
                    );
                    result = true;
                } catch (Throwable t) {
                    Log.e(TAG, "deleteBySessionOrMessageId", t);
                    result = false;
                }
                return result;
            }

            @Override
            public void onPostExecute(Boolean result) {
                // The callback is fetched again when the result arrives; if none is present, the
                // result is dropped.
                DbCallback<Boolean> dbCallback = getDbCallback();
                if (dbCallback != null) {
                    dbCallback.onResult(result);
                }
            }
        }.startLoader();
    }

    /**
     * A null or empty list does nothing. The deletes run on the caller's thread and touch only the
     * replies and chat-message stores, not messages_table.
     */
    public static void deleteIncomingMessagesByMessagesIds(List<Integer> messagesIds) {
        if (messagesIds != null && messagesIds.size() > 0) {

            final SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDbIgnoreLocker();

            RepliesDbHelper.deleteMessages(db, messagesIds);
            ChatMessagesHelper.deleteMessagesByIds(db, messagesIds);

        }
    }

    /**
     * The ids are used as session ids throughout. History is deleted by session, then outbound
     * chat messages session by session, then messages_table rows whose session_id is in the list.
     */
    public static void deleteMessagesByEventMessageSessionDeleted(List<Integer> messagesIds) {
        if (messagesIds != null && messagesIds.size() > 0) {

            final SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDbIgnoreLocker();

            HistoryMessageHelper.deleteSentMessagesBySessionIds(db, messagesIds);
            // One call per id, because the chat-message helper takes a single session id.
            for (int i = 0; i < messagesIds.size(); ++i) {
                ChatMessagesHelper.deleteOutBoundMessagesBySessionId(db, messagesIds.get(i));
            }
            deleteMessagesBySessionIds(db, messagesIds);

        }
    }

    /**
     * Treats the list as message ids. It removes them from history, chat messages and
     * messages_table, and the messages_table delete is not limited to the current app user.
     */
    public static void deleteMessagesByMessagesIds(List<Integer> messagesIds) {
        if (messagesIds != null && messagesIds.size() > 0) {

            final SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDbIgnoreLocker();

            HistoryMessageHelper.deleteMessages(db, messagesIds);
            ChatMessagesHelper.deleteMessagesByIds(db, messagesIds);

            // The helper supplies both the text placed inside IN (...) and the argument array that
            // matches it, so the ids are bound as arguments rather than written into the SQL.
            DataBaseHelper.DbExec whereIn = DataBaseHelper.prepareListIntegersForCustomExec(messagesIds);
            db.delete("messages_table",
                    "message_id IN (" +
                            whereIn.getExecWhereClause() + ")",
                    whereIn.getExecWhereArgs());
        }
    }

    /**
     * Has no null or empty check of its own; the caller supplies the open database and guards the
     * list. Rows are matched by session only, for every app user.
     */
    public static void deleteMessagesBySessionIds(final SQLiteDatabase db, List<Integer> messagesIds) {
        DataBaseHelper.DbExec whereIn = DataBaseHelper.prepareListIntegersForCustomExec(messagesIds);
        db.delete("messages_table",
                "session_id IN (" +
                        whereIn.getExecWhereClause() + ")",
                whereIn.getExecWhereArgs());

    }

    /**
     * Writes the reply, then its chat-message form under the reply's chat id, then updates the
     * chat. All three steps run even when an earlier one returns false. A null reply or any
     * exception gives ERROR.
     */
    public static InsertMessageResult insertIncomingMessageReply(TMReply reply) {
        if (reply != null) {
            try {
                final SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDbIgnoreLocker();
                boolean isReplySaved = RepliesDbHelper.createOrUpdate(db, reply);
                boolean isNewMessageForChatCreated = ChatMessagesHelper.createOrUpdate(db, reply.getTMChatMessage(), reply.getChatId());
                boolean isChatSaved = ChatsDbHelper.updateFromReply(db, reply);
                // For example, reply saved true, chat message true and chat false gives MESSAGE.
                // If the reply or the chat message was not saved, control falls through to ERROR
                // whatever the chat step returned.
                if (isReplySaved && isNewMessageForChatCreated) {
                    return isChatSaved ? InsertMessageResult.FULL : InsertMessageResult.MESSAGE;
                }
            } catch (Throwable t) {
                Log.e(TAG, "insertIncomingMessageReply", t);
            }
        }
        return InsertMessageResult.ERROR;
    }

    /**
     * Stores the sent message as a chat message and updates its chat. The result follows only the
     * chat-message write and the chat update; a null message or any exception gives ERROR.
     */
    public static InsertMessageResult insertOrUpdateSentMessage(TMMessage message) {
        if (message != null) {
            try {
                final SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDbIgnoreLocker();
                boolean isNewOboundMessageSaved = ChatMessagesHelper.createOrUpdate(db, message.getTMChatMessage(), message.getChatId());
                // A chat id of -1 short-circuits the &&, so the chat helper is never called and a
                // saved message yields MESSAGE rather than FULL.
                final boolean isChatSaved = message.getChatId() != -1
                        && ChatsDbHelper.updateFromMessage(db, message);
                if (isNewOboundMessageSaved) {
                    return isChatSaved ? InsertMessageResult.FULL : InsertMessageResult.MESSAGE;
                }
            } catch (Throwable t) {
                Log.e(TAG, "insertOrUpdateSentMessage", t);
            }
        }
        return InsertMessageResult.ERROR;
    }

    /**
     * ERROR means nothing usable was stored; MESSAGE means the message rows were written but the
     * chat was not updated; FULL means both happened.
     */
    public enum InsertMessageResult {
        ERROR,
        MESSAGE,
        FULL
    }

    /**
     * Returns the local row id for a message id, or -1 when no row matches. The lookup ignores
     * session and user, so it reads whichever matching row the cursor is on.
     */
    public static int getId(SQLiteDatabase db, int messageId) {
        Cursor cursor = db.query(
                "messages_table",
                new String[] {
                        "id"
                },
                "message_id=?",
                new String[]{String.valueOf(messageId)},
                null, null, null
        );

        // getInt is read with no explicit move, so this relies on isCursorEmpty leaving the cursor
        // on a row whenever it reports non-empty.
        int id = DataBaseHelper.isCursorEmpty(cursor) ? -1
                : cursor.getInt(cursor.getColumnIndex("id"));
        DataBaseHelper.closeCursor(cursor);
        return id;
    }

    /**
     * Empties messages, chat messages, replies, history and chats with no user filter, so data for
     * every app user on the device is removed.
     */
    public static void wipeMessages(DbCallback<Boolean> dbCallback) {
        new AsyncDbLoader<Void, Void, Boolean, Boolean>(dbCallback) {
            @Override
            public Boolean doInBackground(Void... voids) {

                boolean result;
                try {
                    SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDbIgnoreLocker();

                    // Each delete gets sync = true so it runs inside this background task. This
                    // keeps the order fixed, lets any failure reach the catch below, and makes
                    // true mean every delete has finished.
                    deleteAllMessages(db, true);

                    ChatMessagesHelper.deleteAllChatMessages(db, true);

                    RepliesDbHelper.deleteAllReplies(db, true);

                    HistoryMessageHelper.deleteAllSentMessages(db, true);

                    ChatsDbHelper.deleteAllChats(db, true);

                    result = true;
                } catch (Throwable t) {
                    Log.e(TAG, "wipeMessages", t);
                    result = false;
                }

                return result;
            }

            @Override
            public void onPostExecute(Boolean result) {
                DbCallback<Boolean> dbCallback = getDbCallback();
                if (dbCallback != null) {
                    dbCallback.onResult(result);
                }
            }
        }.startLoader();
    }

    // Deletes on the calling thread when sync is set, otherwise on a background thread
    public static void deleteAllMessages(final SQLiteDatabase db, boolean sync) {
        if (sync) {
            db.execSQL("delete from messages_table");
        } else {
            // In this branch the method returns before the delete runs. A failure in execSQL
            // happens on the new thread, and the caller is never told about completion or failure.
            Thread t = new PriorityThread(new Runnable() {
                @Override
                public void run() {
                    db.execSQL("delete from messages_table");
                }
            });
            t.start();
        }
    }

    /**
     * Maps every row from the cursor's current position onward into a message. A null or empty
     * cursor gives an empty list. Column indexes are looked up once, before the loop, rather than
     * for every row.
     */
    public static List<TMMessage> listFromCursor(Cursor cursor) {
        List<TMMessage> list = new ArrayList<>();
        if (!DataBaseHelper.isCursorEmpty(cursor)) {
            final int MESSAGE_ID = cursor.getColumnIndex("message_id");
            final int MESSAGE_TIME = cursor.getColumnIndex("message_time");
            final int CONTACT_ID = cursor.getColumnIndex("contact_id");
            final int RECEIVER = cursor.getColumnIndex("receiver");
            final int STATUS = cursor.getColumnIndex("status");
            final int TEXT = cursor.getColumnIndex("text");
            final int CHARSET = cursor.getColumnIndex("charset");
            final int CHARSET_LABEL = cursor.getColumnIndex("charsetLabel");
            final int FIRST_NAME = cursor.getColumnIndex("first_name");
            final int LAST_NAME = cursor.getColumnIndex("last_name");
            final int COUNTRY_NAME = cursor.getColumnIndex("country_name");
            final int SENDER = cursor.getColumnIndex("sender");
            final int PRICE = cursor.getColumnIndex("price");
            final int PARTSCOUNT = cursor.getColumnIndex("partsCount");
            final int AVATAR = cursor.getColumnIndex("avatar");
            final int DELETED = cursor.getColumnIndex("deleted");
            // The do-while reads the row the cursor is already on before advancing, which depends
            // on isCursorEmpty having positioned it on the first row.
            do {
                // Messages are built with a null RestClient, so they are plain data holders not
                // tied to a client.
                TMMessage reply = new TMMessage((RestClient) null);
                reply.setId(cursor.getInt(MESSAGE_ID));
                reply.setMessageTime(cursor.getLong(MESSAGE_TIME));
                reply.setContactId(cursor.getInt(CONTACT_ID));
                reply.setReceiver(cursor.getString(RECEIVER));
                reply.setStatus(cursor.getString(STATUS));
                reply.setText(cursor.getString(TEXT));
                reply.setCharset(cursor.getString(CHARSET));
                reply.setCharsetLabel(cursor.getString(CHARSET_LABEL));
                reply.setFirstName(cursor.getString(FIRST_NAME));
                reply.setLastName(cursor.getString(LAST_NAME));
                reply.setCountry(cursor.getString(COUNTRY_NAME));
                reply.setSender(cursor.getString(SENDER));
                reply.setPrice(cursor.getDouble(PRICE));
                reply.setPartsCount(cursor.getInt(PARTSCOUNT));
                reply.setAvatar(cursor.getString(AVATAR));
                // Only a stored 1 counts as deleted; any other value reads as false.
                reply.setIsDeleted(cursor.getInt(DELETED) == 1);

                list.add(reply);
            } while (cursor.moveToNext());
        }
        return list;
    }

    /**
     * Reads one message from the cursor's current row. An untouched cursor at position -1 is first
     * moved to the first row, and null is returned when there is none. A cursor the caller has
     * already positioned is read where it stands. Any failure, such as a missing column, is logged
     * and yields null.
     */
    public static TMMessage fromCursor(Cursor cursor) {
        if (cursor != null) {
            try {
                if (cursor.getPosition() == -1) {
                    if (!cursor.moveToFirst()) {
                        return null;
                    }
                }
                TMMessage reply = new TMMessage((RestClient) null);
                reply.setId(cursor.getInt(cursor.getColumnIndex("message_id")));
                reply.setMessageTime(cursor.getLong(cursor.getColumnIndex("message_time")));
                reply.setContactId(cursor.getInt(cursor.getColumnIndex("contact_id")));
                reply.setReceiver(cursor.getString(cursor.getColumnIndex("receiver")));
                reply.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                reply.setText(cursor.getString(cursor.getColumnIndex("text")));
                reply.setCharset(cursor.getString(cursor.getColumnIndex("charset")));
                reply.setCharsetLabel(cursor.getString(cursor.getColumnIndex("charsetLabel")));
                reply.setFirstName(cursor.getString(cursor.getColumnIndex("first_name")));
                reply.setLastName(cursor.getString(cursor.getColumnIndex("last_name")));
                reply.setCountry(cursor.getString(cursor.getColumnIndex("country_name")));
                reply.setSender(cursor.getString(cursor.getColumnIndex("sender")));
                reply.setPrice(cursor.getDouble(cursor.getColumnIndex("price")));
                reply.setPartsCount(cursor.getInt(cursor.getColumnIndex("partsCount")));
                reply.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
                reply.setIsDeleted(cursor.getInt(cursor.getColumnIndex("deleted")) == 1);

                return reply;
            } catch (Throwable t) {
                Log.e(TAG, "fromCursor", t);
            }
        }
        return null;
    }

    /**
     * Looks up one message by message id, session id and the current app user. The callback
     * receives null when no row matches or the query fails.
     */
    public static void getMessageByIds(int sessionId, int messageId, DbCallback<TMMessage> dbCallback) {
        new AsyncDbLoader<Void, Void, TMMessage, TMMessage>(dbCallback) {
            @Override
            public TMMessage doInBackground(Void... voids) {
                Cursor cursor = null;
                TMMessage result;
                try {
                    SQLiteDatabase db = DataBaseHelper.getInstance().getReadableDatabase();
                    int appUserId = SessionModule.getUserIdOrInvalidCode();
                    cursor = db.query(
                            "messages_table",
                            null,
                            "message_id=? AND session_id=? AND app_user_id=?",
                            new String[]{String.valueOf(messageId), String.valueOf(sessionId), String.valueOf(appUserId)},
                            null, null, null);
                    // The emptiness check runs first. fromCursor then reads whatever row the
                    // cursor was left on instead of moving it itself.
                    result = DataBaseHelper.isCursorEmpty(cursor) ? null : fromCursor(cursor);
                } catch (Throwable t) {
                    Log.e(TAG, "getMessageByIds", t);
                    result = null;
                } finally {
                    // Closed in finally, because fromCursor has already copied the row into a new
                    // object.
                    DataBaseHelper.closeCursor(cursor);
                }
                return result;
            }

            @Override
            public void onPostExecute(TMMessage message) {
                DbCallback<TMMessage> dbCallback = getDbCallback();
                if (dbCallback != null) {
                    dbCallback.onResult(message);
                }
            }
        }.startLoader();
    }

    /**
     * Static synchronized locks the class object. Only this method is synchronized, so it
     * serializes concurrent getAll calls only. It returns rows for every user and session, on the
     * caller's thread; a failure gives an empty list.
     */
    public static synchronized List<TMMessage> getAll() {
        List<TMMessage> list;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = DataBaseHelper.getInstance().getReadableDatabase();
            cursor = db.query("messages_table", null, null, null, null, null, null);
            list = listFromCursor(cursor);
        } catch (Throwable t) {
            Log.e(TAG, "getAll", t);
            list = new ArrayList<>();
        } finally {
            DataBaseHelper.closeCursor(cursor);
        }
        return list;
    }

    /**
     * Loads this user's messages in one session whose status is among the symbols that
     * TMBaseMessage derives from statuses. When no symbols are derived, no status filter is added
     * and every message of the session is returned. A failure yields an empty list.
     */
    public static void getMessagesByStatus(final int sessionId, final TMBaseMessage.STATUS statuses, DbCallback<List<TMMessage>> dbCallback) {
        // statuses is also handed to the loader as input data, but doInBackground reads the
        // captured parameter.
        new AsyncDbLoader<TMBaseMessage.STATUS, Void, List<TMMessage>, List<TMMessage>>(dbCallback, statuses) {
            @Override
            public List<TMMessage> doInBackground(Void... voids) {
                Cursor cursor = null;
                List<TMMessage> result;
                try {
                    int appUserId = SessionModule.getUserIdOrInvalidCode();
                    String[] statusArraysSymbols = TMBaseMessage.getStatusArraySymbols(statuses);
                    StringBuilder whereBuilder = new StringBuilder();

                    // The numeric ids are written straight into the SQL text, with no bound
                    // arguments, which is why query below passes null for its argument array.
                    whereBuilder.append("app_user_id")
                            .append("=")
                            .append(appUserId)
                            .append(" AND ")
                            .append("session_id")
                            .append("=")
                            .append(sessionId);

                    int countOfStatuses = statusArraysSymbols.length;
                    if (countOfStatuses > 0) {
                        whereBuilder.append(" AND (");
                        // For example, user 7, session 3 and two symbols s1 and s2 build:
                        // app_user_id=7 AND session_id=3 AND (status = 's1' OR status = 's2' ).
                        for (int i = 0; i < countOfStatuses; ++i) {
                            whereBuilder.append("status")
                                    .append(" = '")
                                    .append(statusArraysSymbols[i])
                                    .append("'");
                            // OR is placed only between terms, so the last term is followed
                            // directly by the closing parenthesis.
                            if (i + 1 < countOfStatuses) {
                                whereBuilder.append(" OR ");
                            }
                        }
                        whereBuilder.append(" )");
                    }

                    SQLiteDatabase db = DataBaseHelper.getInstance().getReadableDatabase();
                    cursor = db.query("messages_table", null, whereBuilder.toString(), null, null, null, null);
                    result = MessagesDbHelper.listFromCursor(cursor);
                } catch (Throwable t) {
                    Log.e(TAG, "getMessagesByStatus", t);
                    result = new ArrayList<>();
                } finally {
                    DataBaseHelper.closeCursor(cursor);
                }

                return result;
            }

            @Override
            public void onPostExecute(List<TMMessage> list) {
                DbCallback<List<TMMessage>> dbCallback = getDbCallback();
                if (dbCallback != null) {
                    dbCallback.onResult(list);
                }
            }

        }.startLoader();
    }

    /**
     * Builds the row for one message and returns null when the message is null or its id is not
     * positive. A positive _id is added so an update keeps the same row; otherwise id is left out
     * of the values. ownerSessionId sets session_id, and app_user_id comes from the current
     * session at call time, not from the message.
     */
    public static ContentValues getContentValues(TMMessage message, int _id, int ownerSessionId) {
        ContentValues values = null;
        if (message != null) {
            Integer messageId = message.getId();
            if (messageId > 0) {
                values = new ContentValues();
                values.put("message_id", messageId);
                if (_id > 0) {
                    values.put("id", _id);
                }
                values.put("contact_id", message.getContactId());
                values.put("session_id", ownerSessionId);
                values.put("receiver", message.getReceiver());
                Date messageTime = message.getMessageTime();
                // The time is stored as epoch milliseconds, or -1 when the message has none.
                // listFromCursor and fromCursor read it back with getLong.
                values.put("message_time", messageTime != null ? messageTime.getTime() : -1L);
                values.put("status", message.getStatus());
                values.put("text", message.getText());
                values.put("charset", message.getCharset());
                values.put("charsetLabel", message.getCharsetLabel());
                values.put("first_name", message.getFirstName());
                values.put("last_name", message.getLastName());
                values.put("country_name", message.getCountry());
                values.put("sender", message.getSender());
                values.put("price", message.getPrice());
                // SQLite stores the boolean as 1 or 0, which is why the readers compare the column
                // with 1.
                values.put("deleted", message.isDeleted());
                values.put("partsCount", message.getPartsCount());
                values.put("app_user_id", SessionModule.getUserIdOrInvalidCode());
                values.put("avatar", message.getAvatar());
            }
        }
        return values;
    }

    /**
     * Upserts a list of messages for one session in a single transaction. A null list reports true
     * without touching the database. A message whose values come back null is logged and skipped,
     * and the rest still commit. For three messages where only the second already exists as row
     * 42, the first is inserted, row 42 is updated, and the third is inserted.
     */
    public static void saveMessages(List<TMMessage> messages, int ownerSessionId, DbCallback<Boolean> dbCallback) {
        new AsyncDbLoader<List<TMMessage>, Void, Boolean, Boolean>(dbCallback, messages) {
            @Override
            public Boolean doInBackground(Void... voids) {
                List<TMMessage> messages = getInputData();
                Boolean success;
                SQLiteDatabase db = null;
                try {
                    db = DataBaseHelper.getInstance().getWritableDatabase();
                    if (messages == null) {
                        success = true;
                    } else {
                        int count = messages.size();
                        // getId runs on the same connection inside this transaction, so it sees
                        // rows inserted earlier in the loop. If one message id appears twice in
                        // the list, the first copy is inserted and the second updates that new
                        // row.
                        db.beginTransaction();
                        for (int i = 0; i < count; i++) {
                            int _id = MessagesDbHelper.getId(db, messages.get(i).getId());
                            ContentValues values = MessagesDbHelper.getContentValues(messages.get(i), _id, ownerSessionId);
                            if (values != null) {
                                if (_id > 0) {
                                    db.update("messages_table", values, "id=?", new String[]{String.valueOf(_id)});
                                } else {
                                    db.insert("messages_table", null, values);
                                }
                            } else {
                                Log.e("HistoryMessageHelper", "savePage, ContentValues is Null");
                            }
                        }
                        // Reached only when the loop finished without throwing. After an exception
                        // this line is skipped and success becomes false.
                        db.setTransactionSuccessful();
                        success = true;
                    }
                } catch (Throwable t) {
                    Log.e(TAG, "saveMessages", t);
                    success = false;
                } finally {
                    // Runs in finally, so the transaction begun above is ended on the success path
                    // and the failure path alike.
                    DataBaseHelper.endTransaction(db);
                }
                return success;
            }

            @Override
            public void onPostExecute(Boolean aBoolean) {
                DbCallback<Boolean> dbCallback = getDbCallback();
                if (dbCallback != null) {
                    dbCallback.onResult(aBoolean);
                }
            }
        }.startLoader();
    }

    /**
     * Reports whether any row matches both the message id and the session id; unlike
     * getMessageByIds, this lookup does not filter by app user. A failed query is logged and
     * reports false.
     */
    public static void isMessageAvailable(int sessionId, int messageId, DbCallback<Boolean> dbCallback) {
        new AsyncDbLoader<Void, Void, Boolean, Boolean>(dbCallback) {

            @Override
            public Boolean doInBackground(Void... voids) {
                Cursor cursor = null;
                try {
                    SQLiteDatabase db = DataBaseHelper.getInstance().getReadableDatabase();
                    cursor = db.query(
                            "messages_table",
                            new String[]{
                                    "id"
                            },
                            "message_id=? AND session_id=?",
                            new String[] {
                                    String.valueOf(messageId),
                                    String.valueOf(sessionId)
                            },
                            null, null, null
                    );
                    // The value is returned from inside try; the finally block still closes the
                    // cursor before the loader receives the result.
                    return !DataBaseHelper.isCursorEmpty(cursor);
                } catch (Exception e) {
                    Log.e(TAG, "isMessageAvailable", e);
                } finally {
                    DataBaseHelper.closeCursor(cursor);
                }
                return false;
            }

            @Override
            public void onPostExecute(Boolean isAvailable) {
                DbCallback<Boolean> dbCallback = getDbCallback();
                if (dbCallback != null) {
                    dbCallback.onResult(isAvailable);
                }
            }
        }.startLoader();
    }
}
