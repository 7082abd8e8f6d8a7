/*
 * Stores history messages in the SQLite table sent_table and reads them back. Each row has a local
 * key in id and the message's own id in message_id, and records are matched by message_id.
 * getContentValues writes the message fields into columns, while fromCursor (one row) and
 * listFromCursor (many) read them back; createOrUpdate, saveMessages and the pagination loader
 * call getId first to choose between update and insert. Methods taking an SQLiteDatabase run on
 * the caller's thread, except deleteAllSentMessages with sync false, while methods that build an
 * AsyncDbLoader run in its doInBackground and pass the result to the callback in onPostExecute.
 */
package obbefen.com.textmagicmessenger.db.helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.obbefen.sdk.resource.instance.TMHistoryMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.db.AsyncDbLoader;
import obbefen.com.textmagicmessenger.db.DataBaseHelper;
import obbefen.com.textmagicmessenger.db.DbCallback;
import obbefen.com.textmagicmessenger.db.DbOrder;
import obbefen.com.textmagicmessenger.db.DbTransactionState;
import obbefen.com.textmagicmessenger.db.helper.base.BaseDbByIdLoadHelper;
import obbefen.com.textmagicmessenger.util.data.PriorityThread;

/**
 * Keeps no fields of its own, so static and instance methods share no state beyond the database
 * reached through DataBaseHelper.
 */
public class HistoryMessageHelper extends BaseDbByIdLoadHelper<TMHistoryMessage> {


    /**
     * Looks up the local row for the message's id, then updates that row or inserts a new one.
     * Returns true only when the update touched at least one row or the insert returned a positive
     * row id. For example, message 500 already stored under id 7 leads to an update where id=7,
     * and an unknown message 501 leads to an insert. A null message, or one whose id is not
     * positive, returns false without writing.
     */
    public static boolean createOrUpdate(SQLiteDatabase db, TMHistoryMessage sentMessage) {
        if (sentMessage != null) {
            int id = getId(db, sentMessage.getId());
            // Passing the found id lets the update row keep its own key; with -1 the id column is
            // left out of the values.
            ContentValues cv = getContentValues(sentMessage, id);
            // getContentValues returns null when the message id is not positive, so this branch
            // only logs.
            if (cv != null) {
                if (id > 0) {
                    return db.update("sent_table", cv, "id=?",
                            new String[]{String.valueOf(id)}) > 0;
                } else {
                    // SQLiteDatabase.insert returns -1 on failure, so the comparison turns that
                    // into false.
                    return db.insert("sent_table", null, cv) > 0;
                }
            } else {
                Log.e(HistoryMessageHelper.class.getSimpleName(), "HistoryMessageHelper, createOrUpdate method, contentValues is Null");
            }
        }
        return false;
    }


    // sync == true deletes on the calling thread, otherwise on a background thread
    public static void deleteAllSentMessages(final SQLiteDatabase db, boolean sync) {
        if (sync) {
            db.execSQL("delete from sent_table");
        } else {
            new PriorityThread(new Runnable() {
                @Override
                public void run() {
                    db.execSQL("delete from sent_table");
                }
            }).start();
        }
    }


    /**
     * Matches the list against message_id, not the local id, so callers pass message ids.
     * DataBaseHelper builds the placeholder list and its bound arguments, and any failure is
     * logged here rather than thrown.
     */
    public static void deleteMessages(SQLiteDatabase db, List<Integer> sentMessagesToDelete) {
        DataBaseHelper.DbExec querySMS = DataBaseHelper.prepareListIntegersForCustomExec(sentMessagesToDelete);
        try {
            db.delete("sent_table", "message_id IN (" + querySMS.getExecWhereClause() + ")",
                    querySMS.getExecWhereArgs());
        } catch (Throwable e) {
            Log.e(HistoryMessageHelper.class.getSimpleName(), "deleteMessages", e);
        }
    }


    /**
     * Same IN-clause build as deleteMessages, but on session_id and without a catch, so a failure
     * reaches the caller.
     */
    public static void deleteSentMessagesBySessionIds(SQLiteDatabase db, List<Integer> sessionIds) {
        DataBaseHelper.DbExec querySMS = DataBaseHelper.prepareListIntegersForCustomExec(sessionIds);
        db.delete("sent_table", "session_id IN (" + querySMS.getExecWhereClause() + ")",
                querySMS.getExecWhereArgs());
    }


    /**
     * Reads the row the cursor is already on, or moves to the first row if the cursor has not been
     * positioned yet. Returns null for a null or empty cursor. Any exception during the reads is
     * logged and also gives null, so a half-filled message is never returned.
     */
    public static TMHistoryMessage fromCursor(Cursor c) {
        TMHistoryMessage sentMessage = null;
        try {
            if (c != null && (c.getPosition() != -1 || c.moveToFirst())) {
                sentMessage = new TMHistoryMessage(null);
                sentMessage.setId(c.getInt(c.getColumnIndex("message_id")));
                sentMessage.setSessionId(c.getInt(c.getColumnIndex("session_id")));
                sentMessage.setPhone(c.getString(c.getColumnIndex("phone")));
                sentMessage.setText(c.getString(c.getColumnIndex("text")));
                // The stored value is epoch milliseconds, or -1 when the message had no time.
                sentMessage.setMessageTime(c.getLong(c.getColumnIndex("message_time")));
                sentMessage.setCharset(c.getString(c.getColumnIndex("charset")));
                sentMessage.setCharsetLabel(c.getString(c.getColumnIndex("charsetLabel")));
                sentMessage.setChars(c.getInt(c.getColumnIndex("chars")));
                sentMessage.setFirstName(c.getString(c.getColumnIndex("first_name")));
                sentMessage.setLastName(c.getString(c.getColumnIndex("last_name")));
                sentMessage.setSenderPhone(c.getString(c.getColumnIndex("fromNumber")));
                sentMessage.setPartsCount(c.getInt(c.getColumnIndex("partsCount")));
                sentMessage.setStatus(c.getString(c.getColumnIndex("status")));
                sentMessage.setCreditsPrice(c.getDouble(c.getColumnIndex("creditsPrice")));
                sentMessage.setUserId(c.getInt(c.getColumnIndex("user_id")));
                sentMessage.setCountry(c.getString(c.getColumnIndex("country_name")));
                sentMessage.setNumbersCount(c.getInt(c.getColumnIndex("numbersCount")));
                sentMessage.setDeliveredCount(c.getInt(c.getColumnIndex("deliveredCount")));
                sentMessage.setSource(c.getString(c.getColumnIndex("source")));
                sentMessage.setContact(c.getString(c.getColumnIndex("contact")));
                sentMessage.setContactId(c.getInt(c.getColumnIndex("contact_id")));
                sentMessage.setFromEmail(c.getString(c.getColumnIndex("fromEmail")));
                sentMessage.setAvatar(c.getString(c.getColumnIndex("avatar")));
            }
        } catch (Throwable e) {
            Log.e(HistoryMessageHelper.class.getSimpleName(), "fromCursor", e);
            sentMessage = null;
        }
        return sentMessage;
    }


    /**
     * Builds the column values for one message, or returns null when the message is null or its id
     * is not positive. The id column is set only for a positive local id, so the same values serve
     * both an update and an insert. app_user_id is taken from the current session at write time
     * and not from the message.
     */
    public static ContentValues getContentValues(TMHistoryMessage sentMessage, int id) {
        ContentValues cv = null;
        if (sentMessage != null) {
            Integer messageId = sentMessage.getId();
            if (messageId > 0) {
                cv = new ContentValues();
                cv.put("message_id", messageId);
                if (id > 0) {
                    cv.put("id", id);
                }
                cv.put("session_id", sentMessage.getSessionId());
                cv.put("phone", sentMessage.getPhone());
                cv.put("chars", sentMessage.getChars());
                cv.put("first_name", sentMessage.getFirstName());
                cv.put("last_name", sentMessage.getLastName());
                cv.put("fromNumber", sentMessage.getSenderPhone());
                cv.put("partsCount", sentMessage.getPartsCount());
                cv.put("status", sentMessage.getStatus());
                cv.put("creditsPrice", sentMessage.getCreditsPrice());
                cv.put("user_id", sentMessage.getUserId());
                cv.put("country_name", sentMessage.getCountry());
                cv.put("numbersCount", sentMessage.getNumbersCount());
                cv.put("deliveredCount", sentMessage.getDeliveredCount());
                cv.put("source", sentMessage.getSource());
                cv.put("contact", sentMessage.getContact());
                cv.put("contact_id", sentMessage.getContactId());
                cv.put("fromEmail", sentMessage.getFromEmail());
                cv.put("avatar", sentMessage.getAvatar());
                Date date = sentMessage.getMessageTime();
                // A missing date is stored as -1 so that message_time always holds a number.
                cv.put("message_time", date != null ? date.getTime() : -1L);
                cv.put("text", sentMessage.getText());
                cv.put("charset", sentMessage.getCharset());
                cv.put("charsetLabel", sentMessage.getCharsetLabel());
                // get filters on this column, so a row written under another session user is not
                // found by get.
                cv.put("app_user_id", SessionModule.getUserIdOrInvalidCode());
            }
        }
        return cv;
    }


    /**
     * Returns the local id of the row holding this message id, or -1 when no row matches. The
     * column is read right after the emptiness check without moving the cursor here, and the
     * cursor is closed in finally even on return.
     */
    public static int getId(SQLiteDatabase db, int messageId) {
        Cursor cursor = db.query("sent_table", new String[]{"id"},
                "message_id=?", new String[]{String.valueOf(messageId)},
                null, null, null);
        try {
            return DataBaseHelper.isCursorEmpty(cursor) ? -1 : cursor.getInt(cursor.getColumnIndex("id"));
        } finally {
            DataBaseHelper.closeCursor(cursor);
        }
    }


    /**
     * Maps every row, starting at the cursor's current position, into a message; a null or empty
     * cursor gives an empty list, never null. Column indexes are resolved once before the loop,
     * not per row, and the field set matches fromCursor, without id or app_user_id.
     */
    public static List<TMHistoryMessage> listFromCursor(Cursor c) {
        List<TMHistoryMessage> sentMessages = new ArrayList<>();
        if (!DataBaseHelper.isCursorEmpty(c)) {
            int messageIdColumn = c.getColumnIndex("message_id");
            int sessionIdColumn = c.getColumnIndex("session_id");
            int phoneColumn = c.getColumnIndex("phone");
            int textColumn = c.getColumnIndex("text");
            int messageTimeColumn = c.getColumnIndex("message_time");
            int charsetColumn = c.getColumnIndex("charset");
            int charsetLabelColumn = c.getColumnIndex("charsetLabel");
            int charsColumn = c.getColumnIndex("chars");
            int firstNameColumn = c.getColumnIndex("first_name");
            int lastNameColumn = c.getColumnIndex("last_name");
            int fromNumberColumn = c.getColumnIndex("fromNumber");
            int partsCountColumn = c.getColumnIndex("partsCount");
            int statusColumn = c.getColumnIndex("status");
            int creditsPriceColumn = c.getColumnIndex("creditsPrice");
            int userIdColumn = c.getColumnIndex("user_id");
            int countryNameColumn = c.getColumnIndex("country_name");
            int numberCountColumn = c.getColumnIndex("numbersCount");
            int deliveredCountColumn = c.getColumnIndex("deliveredCount");
            int avatarColumn = c.getColumnIndex("avatar");
            int sourceColumn = c.getColumnIndex("source");
            int contactColumn = c.getColumnIndex("contact");
            int contactIdColumn = c.getColumnIndex("contact_id");
            int fromEmailColumn = c.getColumnIndex("fromEmail");
            // A do-while loop, because the emptiness check has already placed the cursor on a row
            // that must not be skipped.
            do {
                TMHistoryMessage m = new TMHistoryMessage(null);
                m.setId(c.getInt(messageIdColumn));
                m.setSessionId(c.getInt(sessionIdColumn));
                m.setPhone(c.getString(phoneColumn));
                m.setText(c.getString(textColumn));
                m.setMessageTime(c.getLong(messageTimeColumn));
                m.setCharset(c.getString(charsetColumn));
                m.setCharsetLabel(c.getString(charsetLabelColumn));
                m.setChars(c.getInt(charsColumn));
                m.setFirstName(c.getString(firstNameColumn));
                m.setLastName(c.getString(lastNameColumn));
                m.setSenderPhone(c.getString(fromNumberColumn));
                m.setPartsCount(c.getInt(partsCountColumn));
                m.setStatus(c.getString(statusColumn));
                m.setCreditsPrice(c.getDouble(creditsPriceColumn));
                m.setUserId(c.getInt(userIdColumn));
                m.setCountry(c.getString(countryNameColumn));
                m.setNumbersCount(c.getInt(numberCountColumn));
                m.setDeliveredCount(c.getInt(deliveredCountColumn));
                m.setAvatar(c.getString(avatarColumn));
                m.setSource(c.getString(sourceColumn));
                m.setContact(c.getString(contactColumn));
                m.setContactId(c.getInt(contactIdColumn));
                m.setFromEmail(c.getString(fromEmailColumn));
                sentMessages.add(m);
            } while (c.moveToNext());
        }
        return sentMessages;
    }


    /**
     * Runs the synchronous delete of every row in the background and reports true, or false if it
     * threw.
     */
    public static void deleteAllMessages(DbCallback<Boolean> callback) {
        new AsyncDbLoader<Void, Void, Boolean, Boolean>(callback) {
            @Override
            public Boolean doInBackground(Void... params) {
                try {
                    // Passes sync true because this already runs on the loader's background
                    // thread, so the result reflects the finished delete.
                    deleteAllSentMessages(DataBaseHelper.getInstance().getWritableDbIgnoreLocker(), true);
                    return true;
                } catch (Throwable tr) {
                    Log.e(HistoryMessageHelper.class.getSimpleName(), "deleteAllMessages", tr);
                }
                return false;
            }

            @Override
            public void onPostExecute(Boolean aBoolean) {
                // The callback is read back from the loader and checked, since getDbCallback may
                // return null.
                DbCallback<Boolean> callback = getDbCallback();
                if (callback != null) {
                    callback.onResult(aBoolean);
                }
            }
        }.startLoader();
    }


    /**
     * Deletes rows with this message id in their own transaction, reporting true once the
     * transaction is marked successful and false if any step threw.
     */
    public static void deleteMessage(final int messageId, DbCallback<Boolean> callback) {
        new AsyncDbLoader<Void, Void, Boolean, Boolean>(callback) {
            @Override
            public Boolean doInBackground(Void... params) {
                SQLiteDatabase db = null;
                try {
                    // Unlike the other writers here, this uses getWritableDatabase rather than
                    // getWritableDbIgnoreLocker.
                    db = DataBaseHelper.getInstance().getWritableDatabase();
                    db.beginTransaction();
                    db.delete("sent_table", "message_id=?",
                            new String[]{String.valueOf(messageId)});
                    db.setTransactionSuccessful();
                    return true;
                } catch (Throwable tr) {
                    Log.e(HistoryMessageHelper.class.getSimpleName(), "deleteMessage", tr);
                } finally {
                    // Runs on both paths. db is still null if getting the database threw.
                    DataBaseHelper.endTransaction(db);
                }
                return false;
            }

            @Override
            @SuppressWarnings("all")
            public void onPostExecute(Boolean aBoolean) {
                DbCallback<Boolean> callback = getDbCallback();
                if (callback != null) {
                    callback.onResult(aBoolean);
                }
            }
        }.startLoader();
    }


    /**
     * The list travels as the loader's input data and is read back with getInputData inside
     * doInBackground.
     */
    public static void deleteMessages(List<Integer> sentMessagesToDelete, DbCallback<Boolean> callback) {
        new AsyncDbLoader<List<Integer>, Void, Boolean, Boolean>(callback, sentMessagesToDelete) {
            @Override
            public Boolean doInBackground(Void... params) {
                List<Integer> sentMessagesToDelete = getInputData();
                // A null or empty list reports false without touching the database. Otherwise true
                // is returned after the call, because the inner deleteMessages logs its own
                // failures.
                if (sentMessagesToDelete != null && sentMessagesToDelete.size() > 0) {
                    deleteMessages(DataBaseHelper.getInstance().getWritableDbIgnoreLocker(), sentMessagesToDelete);
                    return true;
                }
                return false;
            }

            @Override
            @SuppressWarnings("all")
            public void onPostExecute(Boolean aBoolean) {
                DbCallback<Boolean> callback = getDbCallback();
                if (callback != null) {
                    callback.onResult(aBoolean);
                }
            }
        }.startLoader();
    }


    /**
     * Hook for the base helper; it delegates to the same mapping the static readers use.
     */
    @Override
    public List<TMHistoryMessage> parseCursorToList(Cursor cursor) {
        return listFromCursor(cursor);
    }


    /**
     * Replaces a window of stored rows with items in one transaction and reports DATA_EQUAL,
     * UPDATED or ERROR. The window comes from the base helper: a page of pageSize rows for
     * UPDATE_ON_PAGE, or a range starting at pageId for both range types. For example, if the
     * window holds messages 10, 11 and 12 and items holds 11, 12 and 13, then 10, 11 and 12 are
     * deleted and 11, 12 and 13 are written, so 10 is gone afterwards.
     */
    private IdPaginationAsyncDbLoader<TMHistoryMessage> getIdPaginationAsyncDbLoader(final PaginationType type, final Integer pageId,
                                                                                     final int pageSize,
                                                                                     final List<TMHistoryMessage> items,
                                                                                     DbCallback<DbTransactionState> callback) {
        return new IdPaginationAsyncDbLoader<TMHistoryMessage>(type, items, callback) {
            @Override
            public DbTransactionState doInBackground(Void... params) {
                Cursor cursor = null;
                SQLiteDatabase transactionDb = null;
                try {
                    // manageType comes from the type passed to the loader's constructor. The two
                    // range types share one branch, so they behave the same here.
                    switch (manageType) {
                        case UPDATE_ON_PAGE:
                            cursor = getCursorPage(pageId, pageSize);
                            break;
                        case UPDATE_ON_RANGE:
                        case UPDATE_ON_RANGE_BY_ID:
                            cursor = getCursorRangeById(pageId);
                            break;
                    }
                    List<TMHistoryMessage> itemsToClear = parseCursorToList(cursor);
                    int itemsToClearSize = itemsToClear.size();
                    // Nothing stored and nothing incoming means no write is needed, so no
                    // transaction is opened.
                    if (itemsToClearSize == 0 && items.size() == 0) {
                        return DbTransactionState.DATA_EQUAL;
                    }
                    SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDbIgnoreLocker();
                    db.beginTransaction();
                    // transactionDb is set only after beginTransaction, so the finally block
                    // passes null whenever the method returns or throws before a transaction
                    // exists.
                    transactionDb = db;
                    if (itemsToClearSize > 0) {
                        List<Integer> idsToDelete = new ArrayList<>();
                        for (TMHistoryMessage historyMessage : itemsToClear) {
                            // getId on the message returns the message_id value read from the row,
                            // which is what deleteMessages matches on.
                            idsToDelete.add(historyMessage.getId());
                        }
                        deleteMessages(db, idsToDelete);
                    }
                    if (items.size() > 0) {
                        // Items still present locally are removed above and re-inserted here under
                        // new local ids, since createOrUpdate cannot find them by message_id any
                        // more.
                        for (TMHistoryMessage item : items) {
                            createOrUpdate(db, item);
                        }
                    }
                    // Reached only if every delete and write above ran without throwing. On a
                    // throw, this step is skipped and the method reports ERROR.
                    DataBaseHelper.applyTransaction(db);
                    return DbTransactionState.UPDATED;
                } catch (Throwable e) {
                    Log.e(HistoryMessageHelper.class.getSimpleName(), "IdPaginationAsyncDbLoader update by: " + manageType, e);
                } finally {
                    // The transaction ends before the cursor is closed, and both run on the
                    // success, equal and error paths.
                    DataBaseHelper.endTransaction(transactionDb);
                    DataBaseHelper.closeCursor(cursor);
                }
                return DbTransactionState.ERROR;
            }
        };
    }


    /**
     * Loads one message by its message id, limited to rows stored under the current session's user
     * id. The callback receives null when no row matches or the query failed.
     */
    public static void get(int messageId, DbCallback<TMHistoryMessage> callback) {
        new AsyncDbLoader<Void, Void, TMHistoryMessage, TMHistoryMessage>(callback) {
            @Override
            public TMHistoryMessage doInBackground(Void... params) {
                Cursor cursor = null;
                TMHistoryMessage sentMessage = null;
                try {
                    cursor = DataBaseHelper.getInstance().getReadableDatabase().query("sent_table",
                            null, "message_id=? AND app_user_id=?",
                            new String[]{String.valueOf(messageId), String.valueOf(SessionModule.getUserIdOrInvalidCode())},
                            null, null, null);
                    // The new cursor has not been positioned yet, so fromCursor moves it to the
                    // first row itself.
                    sentMessage = fromCursor(cursor);
                } catch (Throwable tr) {
                    Log.e(HistoryMessageHelper.class.getSimpleName(), "get", tr);
                } finally {
                    DataBaseHelper.closeCursor(cursor);
                }
                return sentMessage;
            }

            @Override
            @SuppressWarnings("all")
            public void onPostExecute(TMHistoryMessage sentMessage) {
                DbCallback<TMHistoryMessage> callback = getDbCallback();
                if (callback != null) {
                    callback.onResult(sentMessage);
                }
            }
        }.startLoader();
    }


    /**
     * Synchronized on the class, so two getAll calls never run at once. The query has no filter,
     * so rows of every app_user_id are returned. It runs on the caller's thread, and a failure
     * leaves the initial empty list as the result.
     */
    public static synchronized List<TMHistoryMessage> getAll() {
        Cursor cursor = null;
        List<TMHistoryMessage> sentMessages = new ArrayList<>();
        try {
            cursor = DataBaseHelper.getInstance().getReadableDatabase().query("sent_table", null, null, null, null, null, null);
            sentMessages = listFromCursor(cursor);
        } catch (Throwable tr) {
            Log.e(HistoryMessageHelper.class.getSimpleName(), "getAll", tr);
        } finally {
            DataBaseHelper.closeCursor(cursor);
        }
        return sentMessages;
    }


    /**
     * Same update-or-insert choice as createOrUpdate, but every message is written inside one
     * transaction on the caller's thread. Messages whose id is not positive are logged and
     * skipped, and an exception logs and ends the transaction without applyTransaction.
     */
    public void saveMessages(List<TMHistoryMessage> sentMessages) {
        SQLiteDatabase db = null;
        try {
            db = DataBaseHelper.getInstance().getWritableDbIgnoreLocker();
            int size = sentMessages.size();
            db.beginTransaction();
            for (int i = 0; i < size; i++) {
                int id = getId(db, sentMessages.get(i).getId());
                ContentValues cv = getContentValues(sentMessages.get(i), id);
                if (cv != null) {
                    if (id > 0) {
                        db.update("sent_table", cv, "id=?",
                                new String[]{String.valueOf(id)});
                    } else {
                        db.insert("sent_table", null, cv);
                    }
                } else {
                    Log.e(HistoryMessageHelper.class.getSimpleName(), "saveMessages, ContentValues is Null");
                }
            }
            DataBaseHelper.applyTransaction(db);
        } catch (Throwable tr) {
            Log.e(HistoryMessageHelper.class.getSimpleName(), "saveMessages", tr);
        } finally {
            DataBaseHelper.endTransaction(db);
        }
    }


    @Override
    public void saveRecordsOnPage(Integer pageId, int pageSize, List<TMHistoryMessage> items, DbCallback<DbTransactionState> callback) {
        // The page window is widened to at least the number of incoming items. For example,
        // pageSize 20 with 25 items becomes 25, so the delete covers as many stored rows as are
        // rewritten.
        if (items.size() > pageSize) {
            pageSize = items.size();
        }
        getIdPaginationAsyncDbLoader(PaginationType.UPDATE_ON_PAGE, pageId, pageSize, items, callback).startLoader();
    }


    @Override
    public void saveRecordsOnRange(Integer idToStartFrom, List<TMHistoryMessage> items, DbCallback<DbTransactionState> callback) {
        // pageSize -1 is only a placeholder, since the range branch in the loader reads pageId
        // alone.
        getIdPaginationAsyncDbLoader(PaginationType.UPDATE_ON_RANGE, idToStartFrom, -1, items, callback).startLoader();
    }


    /**
     * Goes through the same range branch as saveRecordsOnRange; only the pagination type passed to
     * the loader differs.
     */
    public void saveRecordsOnRangeByMessageId(Integer idToStartFrom, List<TMHistoryMessage> items,
                                              DbCallback<DbTransactionState> callback) {
        getIdPaginationAsyncDbLoader(PaginationType.UPDATE_ON_RANGE_BY_ID, idToStartFrom, -1, items, callback).startLoader();
    }


    @Override
    public String getTableName() {
        return "sent_table";
    }


    @Override
    public String getRecordIdColumnName() {
        // The local row key, as opposed to the message id in message_id.
        return "id";
    }


    @Override
    public String getPaginationIdColumn() {
        // Pagination runs over session_id, in the descending order given below.
        return "session_id";
    }


    @Override
    public String getPaginationWhere() {
        // No extra filter is added to pagination queries, and no arguments go with it.
        return null;
    }


    @Override
    public String[] getPaginationWhereArgs() {
        return null;
    }


    @Override
    public DbOrder getPaginationOrder() {
        return DbOrder.DESC;
    }


    /**
     * Tells the callback whether a row with this message id exists, ignoring which user stored it.
     * A null id reports false without querying.
     */
    public static void isRecordAvailable(Integer idToSearch, DbCallback<Boolean> callback) {
        new AsyncDbLoader<Integer, Void, Boolean, Boolean>(callback, idToSearch) {
            @Override
            public Boolean doInBackground(Void... params) {
                Integer idToSearch = getInputData();
                // getId returns -1 when no row matches, so any other value means the record
                // exists.
                return idToSearch != null && getId(DataBaseHelper.getInstance().getReadableDatabase(), idToSearch) != -1;
            }

            @Override
            @SuppressWarnings("all")
            public void onPostExecute(Boolean isAvailable) {
                DbCallback<Boolean> callback = getDbCallback();
                if (callback != null) {
                    callback.onResult(isAvailable);
                }
            }
        }.startLoader();
    }


}
