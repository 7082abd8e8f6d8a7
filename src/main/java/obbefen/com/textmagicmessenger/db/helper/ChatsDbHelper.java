/*
 * Keeps the local SQLite table chats_table in step with TMChat objects. It maps a chat to a full
 * set of row columns and back, and offers upserts, deletes and bulk flag changes (read, pinned,
 * muted, status) on that table. Most operations come in pairs: a synchronous method does the SQL
 * and logs failures, and a callback method wraps it in an AsyncDbLoader whose onPostExecute hands
 * the result to the DbCallback. Rows are matched by chat_id, the chat's own id, while the id
 * column holds the local row id that getId looks up; some reads and updates also filter by
 * app_user_id from SessionModule. Pagination hooks for BaseTableHelper limit pages to active chats
 * and replace a page's rows with freshly loaded chats under a shared monitor.
 */
package obbefen.com.textmagicmessenger.db.helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.Util;
import com.obbefen.sdk.resource.instance.TMChat;
import com.obbefen.sdk.resource.instance.TMContact;
import com.obbefen.sdk.resource.instance.TMCountry;
import com.obbefen.sdk.resource.instance.TMMessage;
import com.obbefen.sdk.resource.instance.TMReply;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.db.AsyncDbLoader;
import obbefen.com.textmagicmessenger.db.DataBaseHelper;
import obbefen.com.textmagicmessenger.db.DbCallback;
import obbefen.com.textmagicmessenger.db.DbOrder;
import obbefen.com.textmagicmessenger.db.DbTransactionState;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.net.models.ListResponseWrapper;
import obbefen.com.textmagicmessenger.util.data.PriorityThread;

public class ChatsDbHelper extends BaseTableHelper<TMChat> {

    /**
     * Log tag used by every Log call in this class.
     */
    private static final String TAG = "ChatsDbHelper";

    /**
     * Lock held by the pagination loader's background work, so two page replacements on
     * chats_table run one after the other instead of interleaving their delete and upsert steps.
     */
    private static final Object asyncMonitor = new Object();

    /**
     * Writes the status value to every row whose chat_id is in ids.
     * prepareListIntegersForCustomExec turns the array into the placeholder list and string
     * arguments for the IN clause. Nothing is returned and a failure is only logged, so callers
     * cannot tell whether any row changed.
     */
    public static void changeChatsStatusByIds(Integer[] ids, TMChat.STATUS status) {
        DataBaseHelper.DbExec dbExec = DataBaseHelper.prepareListIntegersForCustomExec(ids);
        try {
            SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDbIgnoreLocker();
            ContentValues values = new ContentValues();
            values.put("status", status.getValue());
            db.update("chats_table", values,
                    "chat_id IN (" + dbExec.getExecWhereClause() + ")",
                    dbExec.getExecWhereArgs());
        } catch (Exception e) {
            Log.e(TAG, "changeChatsStatusByIds", e);
        }
    }

    /**
     * Detaches a contact from every chat that points at it. Returns true once all matching rows
     * were rewritten, and false for a null id, no matching rows or an error.
     */
    public static boolean clearContactInfoInChats(Integer contactId) {
        if (contactId == null) return false;
        Cursor cursor = null;
        try {
            cursor = getChatsByContactId(contactId);
            // The do/while below reads the current row before calling moveToNext, so it relies on
            // isCursorEmpty having left the cursor on its first row.
            if (DataBaseHelper.isCursorEmpty(cursor)) return false;
            SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDbIgnoreLocker();
            ContentValues currentValues = null;
            // Looked up once, outside the loop, because every row has the same column layout.
            final int indexChatIdCol = cursor.getColumnIndex("chat_id");
            do {
                Integer chatId = cursor.getInt(indexChatIdCol);
                // These values set contact_id to -1 and clear the name and image columns.
                // fromCursor only builds a contact when contact_id is above 0, so these chats read
                // back with no contact.
                currentValues = ChatsDbHelper.getMissingContactUpdateValues(chatId);
                if (currentValues != null) {
                    db.update("chats_table", currentValues,
                            "chat_id=? ",
                            new String[]{String.valueOf(chatId)});
                }
            } while (cursor.moveToNext());
            return true;
        } catch (Exception e) {
            Log.e(TAG, "updateChatsByContact", e);
        } finally {
            // Closed in every path, including the early returns above.
            DataBaseHelper.closeCursor(cursor);
        }
        return false;
    }

    /**
     * Values used when reopening chats: unread goes back to 0 and status to the Active value. Only
     * these two columns are set, so an update with them leaves every other column as it was.
     */
    private static ContentValues createContentValues() {
        ContentValues values = new ContentValues();
        final String status = TMChat.STATUS.Active.value;
        values.put("unread", 0);
        values.put("status", status);
        return values;
    }

    /**
     * Stores one chat off the caller's thread and reports the outcome to dbCallback. The class
     * lock covers only building and starting the loader; the background work takes it again
     * through the synchronized createOrUpdate(db, chat).
     */
    public static synchronized void createOrUpdate(TMChat chat, DbCallback<Boolean> dbCallback) {
        new AsyncDbLoader<TMChat, Void, Boolean, Boolean>(dbCallback, chat) {
            @Override
            public Boolean doInBackground(Void... voids) {
                try {
                    TMChat chat = getInputData();
                    // A null chat is logged and reported as false instead of reaching
                    // createOrUpdate(db, chat), which calls chat.getId().
                    if (chat != null) {
                        SQLiteDatabase db =
                                DataBaseHelper.getInstance().getWritableDbIgnoreLocker();
                        return createOrUpdate(db, chat);
                    } else {
                        Log.e(TAG, "createOrUpdate chat is NULL");
                    }
                } catch (Exception e) {
                    Log.e(TAG, "createOrUpdate", e);
                }
                return false;
            }

            @Override
            public void onPostExecute(Boolean aBoolean) {
                // The callback may be null, in which case the result is dropped; every loader in
                // this class follows the same pattern.
                DbCallback<Boolean> callback = getDbCallback();
                if (callback != null) callback.onResult(aBoolean);
            }
        }.startLoader();
    }

    /**
     * List form of the asynchronous upsert. A null list reaches createOrUpdate(db, chats), which
     * returns false for it.
     */
    public static synchronized void createOrUpdate(final List<TMChat> chats, DbCallback<Boolean> dbCallback) {
        new AsyncDbLoader<List<TMChat>, Void, Boolean, Boolean>(dbCallback, chats) {
            @Override
            public Boolean doInBackground(Void... voids) {
                try {
                    SQLiteDatabase db =
                            DataBaseHelper.getInstance().getWritableDbIgnoreLocker();
                    return createOrUpdate(db, getInputData());
                } catch (Exception e) {
                    Log.e(TAG, "createOrUpdate", e);
                }
                return false;
            }

            @Override
            public void onPostExecute(Boolean aBoolean) {
                DbCallback<Boolean> callback = getDbCallback();
                if (callback != null) callback.onResult(aBoolean);
            }
        }.startLoader();
    }

    /**
     * Inserts or updates one row keyed by chat_id, and returns whether SQLite reported a changed
     * or new row. getId finds the local id of any existing row, and that id goes into the values
     * so an update keeps it. Example: if chat 42 is stored with id 7, recordId is 7 and the row
     * with chat_id 42 is updated; if it is absent, getId gives -1, the id column is left out and a
     * new row is inserted.
     */
    public static synchronized boolean createOrUpdate(SQLiteDatabase db, TMChat chat) {
        boolean result = false;
        Integer recordId = getId(db, chat.getId());
        // getContentValues returns null when the chat's id is null or not above 0, which is the
        // case logged below.
        ContentValues values = getContentValues(chat, recordId, SessionModule.getUserIdOrInvalidCode());
        if (values != null) {
            long resultUpdated = 0;
            if (recordId > 0) {
                resultUpdated = db.update("chats_table", values,
                        "chat_id=?",
                        new String[]{String.valueOf(chat.getId())});
                result = resultUpdated > 0;
            } else {
                // insert returns the new row id, or -1 on failure, so any positive value counts as
                // success.
                resultUpdated = db.insert("chats_table", null, values);
                result = resultUpdated > 0;
            }
        } else {
            Log.e(TAG, "createOrUpdate invalid contentValues");
        }
        return result;
    }

    /**
     * Upserts each chat in turn with no transaction of its own. It returns true for any non-null
     * list even when single rows fail, and false only for a null list.
     */
    public static synchronized boolean createOrUpdate(SQLiteDatabase db, List<TMChat> chats) {
        if (chats != null) {
            for (int index = 0, count = chats.size(); index < count; index++) {
                createOrUpdate(db, chats.get(index));
            }
            return true;
        }
        return false;
    }

    /**
     * Builds a list from every row of the cursor, starting at the row it is on; an empty cursor
     * gives an empty list. The cursor is not closed here.
     */
    public static List<TMChat> cursorToList(Cursor cursor) {
        List<TMChat> chats = new ArrayList<>();
        if (!DataBaseHelper.isCursorEmpty(cursor)) {
            do {
                TMChat chat = fromCursor(cursor);
                if (chat != null)
                    chats.add(chat);
            } while (cursor.moveToNext());
        }
        return chats;
    }

    /**
     * Empties chats_table for all users. With isNoThread true the delete finishes before
     * returning; otherwise it runs on a new PriorityThread and this method returns at once, so the
     * rows may still exist when the caller continues.
     */
    public static void deleteAllChats(SQLiteDatabase db, boolean isNoThread) {
        if (isNoThread) db.execSQL("delete from chats_table");
        else
            new PriorityThread(new Runnable() {
                @Override
                public void run() {
                    db.execSQL("delete from chats_table");
                }
            }).start();
    }

    /**
     * Clears the chat table and then the related tables on the calling thread. The result is false
     * only when an exception is thrown, since deleteChatsDependencies always returns true.
     */
    public static Boolean deleteAllChatsWithAllDependencies() {
        try {
            SQLiteDatabase sqLiteDatabase =
                    DataBaseHelper.getInstance().getWritableDbIgnoreLocker();
            // true makes deleteAllChats run on this thread, so the dependency cleanup starts only
            // after the chats are gone.
            deleteAllChats(sqLiteDatabase, true);
            return deleteChatsDependencies(sqLiteDatabase);
        } catch (Exception e) {
            Log.e(TAG, "deleteAllChatsWithAllDependencies", e);
        }
        return false;
    }

    /**
     * Runs the synchronous cleanup on the loader and passes its Boolean to dbCallback.
     */
    public static void deleteAllChatsWithAllDependencies(DbCallback<Boolean> dbCallback) {
        new AsyncDbLoader<Void, Void, Boolean, Boolean>(dbCallback) {
            @Override
            public Boolean doInBackground(Void... voids) {
                return deleteAllChatsWithAllDependencies();
            }

            @Override
            public void onPostExecute(Boolean aBoolean) {
                DbCallback<Boolean> callback = getDbCallback();
                if (callback != null) callback.onResult(aBoolean);
            }
        }.startLoader();
    }

    /**
     * Removes the rows whose chat_id is in chatIds through DataBaseHelper.deleteRecordsByIds;
     * errors are logged, not thrown.
     */
    public static void deleteChatsByChatsIds(SQLiteDatabase db, List<Integer> chatIds) {
        try {
            DataBaseHelper dbHelper = DataBaseHelper.getInstance();
            dbHelper.deleteRecordsByIds(db, chatIds, "chats_table", "chat_id");
        } catch (Exception e) {
            Log.e(TAG, "deleteChatsByChatsIds", e);
        }
    }

    /**
     * Asynchronous delete by chat ids. It reports false only when getting the writable database
     * throws, because deleteChatsByChatsIds(db, ids) catches its own errors.
     */
    public static void deleteChatsByChatsIds(List<Integer> chatIds, DbCallback<Boolean> dbCallback) {
        new AsyncDbLoader<List<Integer>, Void, Boolean, Boolean>(dbCallback, chatIds) {
            @Override
            public Boolean doInBackground(Void... voids) {
                try {
                    SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDbIgnoreLocker();
                    deleteChatsByChatsIds(db, getInputData());
                } catch (Exception e) {
                    Log.e(TAG, "deleteChatsByChatsIds", e);
                    return false;
                }
                return true;
            }

            @Override
            public void onPostExecute(Boolean aBoolean) {
                DbCallback<Boolean> callback = getDbCallback();
                if (callback != null) callback.onResult(aBoolean);
            }
        }.startLoader();
    }

    /**
     * Deletes the listed chats and then calls the same cleanup as deleteChatsDependencies. Those
     * calls take no chat ids, so their scope does not depend on chatIds. Returns false for a null
     * list or an exception.
     */
    public static Boolean deleteChatsByChatsIdsWithAllDependencies(List<Integer> chatIds) {
        if (chatIds != null) {
            try {
                SQLiteDatabase db =
                        DataBaseHelper.getInstance().getWritableDbIgnoreLocker();
                deleteChatsByIds(db, chatIds);
                return deleteChatsDependencies(db);
            } catch (Exception e) {
                Log.e(TAG, "deleteChatsByChatsIdsWithAllDependencies", e);
            }
        }
        return false;
    }

    public static void deleteChatsByChatsIdsWithAllDependencies(final List<Integer> chatIds, DbCallback<Boolean> dbCallback) {
        new AsyncDbLoader<List<Integer>, Void, Boolean, Boolean>(dbCallback, chatIds) {
            @Override
            public Boolean doInBackground(Void... voids) {
                return deleteChatsByChatsIdsWithAllDependencies(getInputData());
            }

            @Override
            public void onPostExecute(Boolean aBoolean) {
                DbCallback<Boolean> callback = getDbCallback();
                if (callback != null) callback.onResult(aBoolean);
            }
        }.startLoader();
    }

    /**
     * Array form of the same cleanup, with the dependency calls written out inline. It returns
     * nothing, and a null array does nothing.
     */
    public static void deleteChatsByChatsIdsWithAllDependencies(final Integer[] chatIds) {
        if (chatIds != null) {
            try {
                SQLiteDatabase db =
                        DataBaseHelper.getInstance().getWritableDbIgnoreLocker();
                deleteChatsByIds(db, chatIds);
                RepliesDbHelper.deleteAllReplies(db, true);
                HistoryMessageHelper.deleteAllSentMessages(db, true);
                ChatMessagesHelper.deleteAllChatMessages(db, true);
                MessagesDbHelper.deleteAllMessages(db, true);
            } catch (Exception e) {
                Log.e(TAG, "deleteChatsByChatsIdsWithAllDependencies", e);
            }
        }
    }

    /**
     * Deletes the rows whose chat_id is in chatIds with one DELETE ... IN statement; errors in the
     * delete are logged. prepareListIntegersForCustomExec runs outside the try, so anything it
     * throws reaches the caller.
     */
    public static void deleteChatsByIds(SQLiteDatabase db, List<Integer> chatIds) {
        DataBaseHelper.DbExec dbExec = DataBaseHelper.prepareListIntegersForCustomExec(chatIds);
        try {
            db.delete("chats_table", "chat_id IN (" + dbExec.getExecWhereClause() + ")", dbExec.getExecWhereArgs());
        } catch (Exception e) {
            Log.e(TAG, "deleteChatsByIds", e);
        }
    }

    /**
     * Same as the list form, for an Integer array; the pagination loader uses it to drop a page's
     * old rows.
     */
    public static void deleteChatsByIds(SQLiteDatabase db, Integer[] chatIds) {
        DataBaseHelper.DbExec dbExec = DataBaseHelper.prepareListIntegersForCustomExec(chatIds);
        try {
            db.delete("chats_table", "chat_id IN (" + dbExec.getExecWhereClause() + ")", dbExec.getExecWhereArgs());
        } catch (Exception e) {
            Log.e(TAG, "deleteChatsByIds", e);
        }
    }


    /**
     * Calls the deleteAll helpers for replies, sent messages, chat messages and messages, each
     * with true, and always returns true. Exceptions from these helpers reach the caller.
     */
    private static Boolean deleteChatsDependencies(SQLiteDatabase db) {
        RepliesDbHelper.deleteAllReplies(db, true);
        HistoryMessageHelper.deleteAllSentMessages(db, true);
        ChatMessagesHelper.deleteAllChatMessages(db, true);
        MessagesDbHelper.deleteAllMessages(db, true);
        return true;
    }

    /**
     * Maps the cursor's current row to a detached TMChat with no RestClient, or returns null for a
     * null cursor. Columns read through getColumnIndex directly must be in the projection;
     * country, updated_at and muted_until are checked for -1, so they may be missing.
     */
    public static TMChat fromCursor(Cursor cursor) {
        if (cursor != null) {
            TMChat tmChat = new TMChat((RestClient) null);
            Integer temp = null;
            tmChat.setId(cursor.getInt(cursor.getColumnIndex("chat_id")));
            String phone = cursor.getString(cursor.getColumnIndex("phone"));
            tmChat.setPhone(phone);
            int indexCountryId = cursor.getColumnIndex("country_id");
            int indexCountryName = cursor.getColumnIndex("country_name");
            // getColumnIndex returns -1 for a column missing from the projection, so the country
            // is only built when both of its columns are present.
            if (indexCountryId > -1 && indexCountryName > -1) {
                TMCountry country = new TMCountry(null);
                country.setCountryId(cursor.getString(indexCountryId));
                country.setCountryName(cursor.getString(indexCountryName));
                tmChat.setCountry(country);
            }

            // pinned is written as 1 or 0 by getContentValues; any other value reads as not
            // pinned.
            tmChat.setPinned(cursor.getInt(cursor.getColumnIndex("pinned")) == 1);

            tmChat.setUnread(cursor.getInt(cursor.getColumnIndex("unread")));
            final int indexUpdatedAt = cursor.getColumnIndex("updated_at");
            // updated_at is stored as epoch milliseconds and is turned back into text with the
            // server's GMT date format, because the chat's setter takes that string form. A SQL
            // NULL gives a null date instead of getLong's 0.
            if (indexUpdatedAt > -1 && !cursor.isNull(indexUpdatedAt)) {
                Long updatedAt = cursor.getLong(indexUpdatedAt);
                tmChat.setUpdatedAt(Util.getServerGmtDateFormat().format(updatedAt));
            } else {
                tmChat.setUpdatedAt(null);
            }
            tmChat.setStatus(cursor.getString(cursor.getColumnIndex("status")));
            // mute is compared with 1, so 0, NULL (read as 0) and any other value all mean not
            // muted.
            tmChat.setMute(Integer.valueOf(cursor.getInt(cursor.getColumnIndex("mute"))) == 1);
            tmChat.setLastMessage(cursor.getString(cursor.getColumnIndex("last_message")));
            tmChat.setDirection(cursor.getString(cursor.getColumnIndex("direction")));
            tmChat.setUnsubscribedContactId(cursor.getString(cursor.getColumnIndex("unsubscribed_contact_id")));

            final int indexMutedUntil = cursor.getColumnIndex("muted_until");
            // muted_until is kept as raw milliseconds; NULL is passed as null instead of 0, so an
            // unmuted chat has no end time.
            if (indexMutedUntil > -1 && !cursor.isNull(indexMutedUntil)) {
                Long mutedUntil = cursor.getLong(indexMutedUntil);
                tmChat.setMuteUntil(mutedUntil);
            } else {
                tmChat.setMuteUntil(null);
            }
            tmChat.setTimeLeftMute(cursor.getInt(cursor.getColumnIndex("time_left_mute")));
            tmChat.setFromNumber(cursor.getString(cursor.getColumnIndex("from_number")));

            //get contact
            temp = cursor.getInt(cursor.getColumnIndex("contact_id"));
            // getInt returns 0 for NULL, and chats without a contact are stored with 0 or -1, so
            // only ids above 0 produce a contact. Example: a row written by
            // getMissingContactUpdateValues has contact_id -1 and yields a chat with no contact
            // set.
            if (temp > 0) {
                TMContact tmContact = new TMContact((RestClient) null);
                tmContact.setFirstName(cursor.getString(cursor.getColumnIndex("first_name")));
                tmContact.setLastName(cursor.getString(cursor.getColumnIndex("last_name")));
                // The contact's phone has no column of its own; it reuses the chat's phone.
                tmContact.setPhone(phone);
                tmContact.setId(temp);
                tmContact.setAvatarLink(cursor.getString(cursor.getColumnIndex("image")));

                tmChat.setContact(tmContact);
            }
            return tmChat;
        }
        return null;
    }

    /**
     * Like cursorToList, but adds each fromCursor result without a null check. fromCursor only
     * returns null for a null cursor, and isCursorEmpty has already ruled that case out. The
     * cursor is not closed here.
     */
    public static List<TMChat> fromCursorList(Cursor cursor) {
        if (!DataBaseHelper.isCursorEmpty(cursor)) {
            List<TMChat> chats = new ArrayList<>();
            do {
                TMChat chat = fromCursor(cursor);
                chats.add(chat);
            } while (cursor.moveToNext());
            return chats;
        }
        return new ArrayList<>();
    }

    /**
     * Loads the chats whose chat_id is in chatIds, for any app user, in no set order. Returns an
     * empty list when none match or the query throws, and closes the cursor in every case.
     */
    public static List<TMChat> get(Integer[] chatIds) {
        Cursor cursor = null;
        try {
            DataBaseHelper.DbExec dbExec = DataBaseHelper.prepareListIntegersForCustomExec(chatIds);
            cursor = DataBaseHelper.getInstance().getReadableDatabase().query(
                    "chats_table",
                    null,
                    "chat_id IN (" + dbExec.getExecWhereClause() + ")",
                    dbExec.getExecWhereArgs(),
                    null,
                    null,
                    null
            );
            return fromCursorList(cursor);
        } catch (Exception e) {
            Log.e(TAG, "get", e);
        } finally {
            DataBaseHelper.closeCursor(cursor);
        }
        return new ArrayList<>();
    }

    /**
     * Reads one chat for the current session user. Returns null when the row is absent or the
     * session is invalid; every Throwable, including the session exception, is logged and turns
     * into null.
     */
    public static synchronized TMChat getChatById(SQLiteDatabase db, int chatId) {
        Cursor cursor = null;
        TMChat tmChat = null;
        try {
            cursor = db.query(
                    "chats_table",
                    null,
                    "app_user_id=? AND chat_id=?",
                    new String[]{
                            String.valueOf(SessionModule.getSession().getUserSessionId()),
                            String.valueOf(chatId)
                    },
                    null,
                    null,
                    null
            );
            // fromCursor reads the current row without moving, so the row must already be the
            // first one here.
            if (DataBaseHelper.isCursorEmpty(cursor)) return null;
            tmChat = fromCursor(cursor);
        } catch (Throwable e) {
            Log.e(TAG, "getChatById", e);
        } finally {
            DataBaseHelper.closeCursor(cursor);
        }
        return tmChat;
    }

    /**
     * Asynchronous read through the readable database; the chat, or null, goes to dbCallback.
     */
    public static synchronized void getChatById(final int chatId, DbCallback<TMChat> dbCallback) {
        new AsyncDbLoader<Void, Void, TMChat, TMChat>(dbCallback) {
            @Override
            public TMChat doInBackground(Void... voids) {
                SQLiteDatabase db = DataBaseHelper.getInstance().getReadableDatabase();
                return getChatById(db, chatId);
            }

            @Override
            public void onPostExecute(TMChat tmChat) {
                DbCallback<TMChat> callback = getDbCallback();
                if (callback != null) callback.onResult(tmChat);
            }
        }.startLoader();
    }

    /**
     * Returns an open cursor over every chat linked to contactId, across all users; the caller
     * must close it. A null id becomes the text "null" through String.valueOf.
     */
    public static Cursor getChatsByContactId(Integer contactId) {
        return DataBaseHelper.getInstance().getReadableDatabase().query(
                "chats_table",
                null,
                "contact_id=?",
                new String[]{
                        String.valueOf(contactId)
                },
                null,
                null,
                null
        );
    }

    /**
     * Runs the contact query off the caller's thread, converts the rows with cursorToList and
     * closes the cursor. Errors give an empty list.
     */
    public static void getChatsByContactId(final int contactId, DbCallback<List<TMChat>> dbCallback) {
        new AsyncDbLoader<Void, Void, List<TMChat>, List<TMChat>>(dbCallback) {
            @Override
            public List<TMChat> doInBackground(Void... voids) {
                Cursor cursor = null;
                try {
                    cursor = getChatsByContactId(Integer.valueOf(contactId));
                    return cursorToList(cursor);
                } catch (Exception e) {
                    Log.e(TAG, "getChatsByContactId", e);
                } finally {
                    DataBaseHelper.closeCursor(cursor);
                }
                return new ArrayList<>();
            }

            @Override
            public void onPostExecute(List<TMChat> chats) {
                DbCallback<List<TMChat>> callback = getDbCallback();
                if (callback != null) callback.onResult(chats);
            }
        }.startLoader();
    }

    /**
     * Returns an open cursor over chats that are linked to contactId or have the given phone, for
     * all users; the caller closes it. Both arguments pass through String.valueOf, so null becomes
     * the text "null".
     */
    public static Cursor getChatsByContactInfo(Integer contactId, String phone) {
        return DataBaseHelper.getInstance().getReadableDatabase().query(
                "chats_table",
                null,
                "contact_id=? OR phone=?",
                new String[]{
                        String.valueOf(contactId),
                        String.valueOf(phone)
                },
                null,
                null,
                null
        );
    }

    /**
     * Builds row values for the current session user. When SessionModule reports an invalid
     * session, the exception is swallowed and -1 is written as app_user_id instead.
     */
    public static ContentValues getContentValues(TMChat chat, int id) {
        try {
            return getContentValues(chat, id, SessionModule.getSession().getUserSessionId());
        } catch (InvalidUserSessionException e) {
        }
        return getContentValues(chat, id, -1);

    }


    /**
     * Converts a chat to the full column set, or returns null when the chat id is null or not
     * above 0. The local id column is included only for id above -1, so callers pass -1 to leave
     * it alone on update or to let an insert assign it. Example: getContentValues(chat, 7, 3) for
     * chat 42 yields id 7, chat_id 42 and app_user_id 3 among the other columns.
     */
    public static ContentValues getContentValues(TMChat chat, int id, Integer userSessionId) {
        Integer chatId = chat.getId();
        if (chatId != null && chatId > 0) {
            ContentValues values = new ContentValues();
            if (id > -1) {
                values.put("id", id);
            }
            values.put("chat_id", chatId);
            values.put("phone", chat.getPhone());
            TMCountry country = chat.getCountry();
            // Without a country the two country keys are left out, so an update keeps the stored
            // country instead of clearing it.
            if (country != null) {
                values.put("country_id", country.getCountryId());
                values.put("country_name", country.getCountryName());
            }

            // Booleans become 1 or 0, to match the checks in fromCursor.
            values.put("pinned", chat.isPinned() ? 1 : 0);

            values.put("unread", chat.getUnread());
            Date time = chat.getUpdatedAt();
            // Dates are stored as epoch milliseconds, or NULL when unset, so updated_at sorts
            // numerically in the pagination order.
            values.put("updated_at", time != null ? time.getTime() : null);
            // The chat must carry a status, because getStatus().getValue() is called without a
            // null check.
            values.put("status", chat.getStatus().getValue());
            values.put("mute", chat.getMute());
            values.put("last_message", chat.getLastMessage());
            values.put("direction", chat.getDirection());
            time = chat.getMuteUntil();
            values.put("muted_until", time != null ? time.getTime() : null);
            values.put("time_left_mute", chat.getTimeLeftMute());
            values.put("from_number", chat.getFromNumber());
            values.put("app_user_id", userSessionId);
            values.put("unsubscribed_contact_id", chat.getUnsubscribedContactId());
            //put contact
            TMContact contact = chat.getContact();
            // Chats without a contact are written with contact_id 0 and null names, which
            // fromCursor reads back as no contact.
            Integer contactId = 0;
            String firsName = null,
                    lastName = null,
                    avatarLink = null;
            if (contact != null) {
                contactId = contact.getId();
                firsName = contact.getFirstName();
                lastName = contact.getLastName();
                avatarLink = contact.getAvatarLink();
            }
            values.put("contact_id", contactId);
            values.put("first_name", firsName);
            values.put("last_name", lastName);
            values.put("image", avatarLink);

            return values;
        }
        return null;
    }

    /**
     * Returns the local id of the row with this chat_id, or -1 when none exists or the query
     * fails. It ignores app_user_id, so a row stored for another user is still found.
     */
    public static synchronized int getId(int chatId, SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            cursor = db.query(
                    "chats_table",
                    new String[]{"id"},
                    "chat_id=? ",
                    new String[]{
                            String.valueOf(chatId)
                    },
                    null,
                    null,
                    null
            );
            if (DataBaseHelper.isCursorEmpty(cursor)) return -1;
            // If chat_id occurs more than once, only the first matching row is read.
            return cursor.getInt(cursor.getColumnIndex("id"));
        } catch (Exception e) {
            Log.e(TAG, "getId", e);
        } finally {
            DataBaseHelper.closeCursor(cursor);
        }
        return -1;
    }

    /**
     * Same lookup with the arguments in the other order.
     */
    public static synchronized int getId(SQLiteDatabase db, int chatId) {
        return getId(chatId, db);
    }

    /**
     * Values that unlink a chat from its contact: contact_id -1 and null name and image. chat_id
     * is written with the same value it is matched on, so it stays unchanged.
     */
    public static ContentValues getMissingContactUpdateValues(
            Integer chatId) {
        ContentValues values = new ContentValues();
        values.put("chat_id", chatId);
        values.put("contact_id", -1);
        values.put("first_name", (String) null);
        values.put("last_name", (String) null);
        values.put("image", (String) null);
        return values;
    }

    /**
     * Returns an open cursor over the current user's active chats with mute 1, newest updated_at
     * first, or null when the session is invalid; the caller closes it. Other query errors are not
     * caught here.
     */
    public static Cursor getMutedActiveChats() {
        try {
            return DataBaseHelper.getInstance().getReadableDatabase().query(
                    "chats_table",
                    null,
                    "app_user_id=? AND status=? AND mute=?",
                    new String[]{
                            String.valueOf(SessionModule.getSession().getUserSessionId()),
                            TMChat.STATUS.Active.value,
                            "1"
                    },
                    null,
                    null,
                    "updated_at " + DbOrder.DESC.name()
            );
        } catch (InvalidUserSessionException e) {
            Log.e(TAG, "getMutedActiveChats", e);
        }
        return null;
    }

    /**
     * Collects the muted active chats on the loader and hands the list to dbCallback. On an error
     * the list handed over is empty rather than null.
     */
    public static void getMutedActiveChatsAsync(DbCallback<List<TMChat>> dbCallback) {
        new AsyncDbLoader<Void, Void, ListResponseWrapper<TMChat>, List<TMChat>>(dbCallback) {

            @Override
            public ListResponseWrapper<TMChat> doInBackground(Void... params) {
                List<TMChat> chats = new ArrayList<>();
                ListResponseWrapper<TMChat> response = new ListResponseWrapper<>(chats);
                Cursor cursor = null;
                try {
                    cursor = getMutedActiveChats();
                    chats.addAll(cursorToList(cursor));
                } catch (Exception e) {
                    Log.e(TAG, "getMutedActiveChatsAsync", e);
                } finally {
                    DataBaseHelper.closeCursor(cursor);
                }
                return response;
            }

            @Override
            public void onPostExecute(ListResponseWrapper<TMChat> chatListResponseWrapper) {
                DbCallback<List<TMChat>> dbCallback = getDbCallback();
                if (dbCallback != null)
                    dbCallback.onResult(chatListResponseWrapper.getList());
            }
        }.startLoader();
    }

    /**
     * Sets unread to 0 for the chats in execChatIds and returns whether any row changed. An
     * exception returns false without being logged.
     */
    private static boolean isMarked(DataBaseHelper.DbExec execChatIds) {
        try {
            SQLiteDatabase db =
                    DataBaseHelper.getInstance().getWritableDbIgnoreLocker();
            ContentValues values = new ContentValues();
            values.put("unread", 0);
            int rows = db.update("chats_table", values,
                    "chat_id IN (" + execChatIds.getExecWhereClause() + ")",
                    execChatIds.getExecWhereArgs());
            return rows > 0;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Marks read and closes every chat that is unread or active, across all users. Example: a
     * closed chat with unread 3 gets unread 0, an active chat with unread 0 becomes closed, and a
     * closed chat with unread 0 is left alone. The result is true if at least one row changed.
     */
    public static Boolean markChatsAsReadAndCloseChats() {
        try {
            SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDbIgnoreLocker();
            ContentValues values = new ContentValues();
            values.put("unread", 0);
            values.put("status", TMChat.STATUS.Closed.value);
            int rows = db.update("chats_table", values,
                    "unread>0 OR status==?",
                    new String[]{TMChat.STATUS.Active.value});
            return rows > 0;
        } catch (Exception e) {
            Log.e(TAG, "markChatsAsReadChats", e);
        }
        return false;
    }

    /**
     * Runs the all-chats read-and-close on the loader thread.
     */
    public static void markChatsAsReadAndCloseChats(DbCallback<Boolean> dbCallback) {
        new AsyncDbLoader<Void, Void, Boolean, Boolean>(dbCallback) {
            @Override
            public Boolean doInBackground(Void... voids) {
                return markChatsAsReadAndCloseChats();
            }

            @Override
            public void onPostExecute(Boolean aBoolean) {
                DbCallback<Boolean> callback = getDbCallback();
                if (callback != null) callback.onResult(aBoolean);
            }
        }.startLoader();
    }

    /**
     * Marks the listed chats read and closed, whatever their current state. false means no listed
     * row existed or the update threw.
     */
    public static void markChatsAsReadAndCloseChats(final List<Integer> chatIds,
                                                    DbCallback<Boolean> dbCallback) {
        new AsyncDbLoader<Void, Void, Boolean, Boolean>(dbCallback) {
            @Override
            public Boolean doInBackground(Void... voids) {
                DataBaseHelper.DbExec execChatIds =
                        DataBaseHelper.prepareListIntegersForCustomExec(chatIds);
                try {
                    SQLiteDatabase db =
                            DataBaseHelper.getInstance().getWritableDbIgnoreLocker();
                    ContentValues values = new ContentValues();
                    values.put("unread", 0);
                    values.put("status", TMChat.STATUS.Closed.value);
                    int rows = db.update("chats_table", values,
                            "chat_id IN (" + execChatIds.getExecWhereClause() + ")",
                            execChatIds.getExecWhereArgs());
                    return rows > 0;
                } catch (Exception e) {
                    Log.e(TAG, "markChatsAsReadAndCloseChats", e);
                }
                return false;
            }

            @Override
            public void onPostExecute(Boolean aBoolean) {
                DbCallback<Boolean> callback = getDbCallback();
                if (callback != null) callback.onResult(aBoolean);
            }
        }.startLoader();
    }

    /**
     * Synchronous read marker for an id array; it shares isMarked with the list form below.
     */
    public static Boolean markChatsAsReadByIds(Integer[] chatIds) {
        DataBaseHelper.DbExec execChatIds =
                DataBaseHelper.prepareListIntegersForCustomExec(chatIds);
        return isMarked(execChatIds);
    }

    /**
     * List form of the read marker, run on the loader thread.
     */
    public static void markChatsAsReadByIds(final List<Integer> chatIds,
                                            DbCallback<Boolean> dbCallback) {
        new AsyncDbLoader<Void, Void, Boolean, Boolean>(dbCallback) {
            @Override
            public Boolean doInBackground(Void... voids) {
                DataBaseHelper.DbExec execChatIds =
                        DataBaseHelper.prepareListIntegersForCustomExec(chatIds);
                return isMarked(execChatIds);
            }

            @Override
            public void onPostExecute(Boolean aBoolean) {
                DbCallback<Boolean> callback = getDbCallback();
                if (callback != null) callback.onResult(aBoolean);
            }
        }.startLoader();
    }

    /**
     * Sets unread to 0 on every row of the table, for all users; true if the table had any row.
     */
    public static Boolean markChatsAsReadChats() {
        try {
            SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDbIgnoreLocker();
            ContentValues values = new ContentValues();
            values.put("unread", 0);
            int rows = db.update("chats_table", values, null, null);
            return rows > 0;
        } catch (Exception e) {
            Log.e(TAG, "markChatsAsReadChats", e);
        }
        return false;
    }

    public static void markChatsAsReadChats(DbCallback<Boolean> dbCallback) {
        new AsyncDbLoader<Void, Void, Boolean, Boolean>(dbCallback) {
            @Override
            public Boolean doInBackground(Void... voids) {
                return markChatsAsReadChats();
            }

            @Override
            public void onPostExecute(Boolean aBoolean) {
                DbCallback<Boolean> callback = getDbCallback();
                if (callback != null) callback.onResult(aBoolean);
            }
        }.startLoader();
    }

    /**
     * Sets unread to 1 on the listed chats, replacing any higher count rather than adding to it.
     * Failures give false without a log entry.
     */
    public static void markChatsAsUnReadByIds(final List<Integer> chatIds,
                                              DbCallback<Boolean> dbCallback) {
        new AsyncDbLoader<Void, Void, Boolean, Boolean>(dbCallback) {
            @Override
            public Boolean doInBackground(Void... voids) {
                DataBaseHelper.DbExec execChatIds =
                        DataBaseHelper.prepareListIntegersForCustomExec(chatIds);
                try {
                    SQLiteDatabase db =
                            DataBaseHelper.getInstance().getWritableDbIgnoreLocker();
                    ContentValues values = new ContentValues();
                    values.put("unread", 1);
                    int rows = db.update("chats_table", values,
                            "chat_id IN (" + execChatIds.getExecWhereClause() + ")",
                            execChatIds.getExecWhereArgs());
                    return rows > 0;
                } catch (Exception e) {
                }
                return false;
            }

            @Override
            public void onPostExecute(Boolean aBoolean) {
                DbCallback<Boolean> callback = getDbCallback();
                if (callback != null) callback.onResult(aBoolean);
            }
        }.startLoader();
    }

    /**
     * Sets unread to 1 on every row for all users; true if the table had any row.
     */
    public static Boolean markChatsAsUnReadChats() {
        try {
            SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDbIgnoreLocker();
            ContentValues values = new ContentValues();
            values.put("unread", 1);
            int rows = db.update("chats_table", values, null, null);
            return rows > 0;
        } catch (Exception e) {
            Log.e(TAG, "markChatsAsReadChats", e);
        }
        return false;
    }

    /**
     * Runs the all-chats unread marker on the loader thread.
     */
    public static void markChatsAsUnReadChats(DbCallback<Boolean> dbCallback) {
        new AsyncDbLoader<Void, Void, Boolean, Boolean>(dbCallback) {
            @Override
            public Boolean doInBackground(Void... voids) {
                return markChatsAsUnReadChats();
            }

            @Override
            public void onPostExecute(Boolean aBoolean) {
                DbCallback<Boolean> callback = getDbCallback();
                if (callback != null) callback.onResult(aBoolean);
            }
        }.startLoader();
    }

    /**
     * Pins the listed chats on the loader thread through pinChats(chatIds).
     */
    public static void pinChats(final List<Integer> chatIds, DbCallback<Boolean> dbCallback) {
        new AsyncDbLoader<Void, Void, Boolean, Boolean>(dbCallback) {
            @Override
            public Boolean doInBackground(Void... voids) {
                return pinChats(chatIds);
            }

            @Override
            public void onPostExecute(Boolean aBoolean) {
                DbCallback<Boolean> callback = getDbCallback();
                if (callback != null) callback.onResult(aBoolean);
            }
        }.startLoader();
    }


    /**
     * Pins every chat on the loader thread.
     */
    public static void pinChats(DbCallback<Boolean> dbCallback) {
        new AsyncDbLoader<Void, Void, Boolean, Boolean>(dbCallback) {
            @Override
            public Boolean doInBackground(Void... voids) {
                return pinChats();
            }

            @Override
            public void onPostExecute(Boolean aBoolean) {
                DbCallback<Boolean> callback = getDbCallback();
                if (callback != null) callback.onResult(aBoolean);
            }
        }.startLoader();
    }

    /**
     * Sets pinned to 1 on every row; true if any row existed.
     */
    public static boolean pinChats() {
        try {
            SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDbIgnoreLocker();
            ContentValues values = new ContentValues();
            values.put("pinned", 1);
            int rows = db.update("chats_table", values, null, null);
            return rows > 0;
        } catch (Exception e) {
            Log.e(TAG, "pinChats", e);
        }
        return false;
    }


    /**
     * Sets pinned to 1 on the listed chats, which moves them up under the first key of
     * getPaginationOrder. Errors give false without a log entry.
     */
    public static boolean pinChats(List<Integer> chatIds) {
        DataBaseHelper.DbExec execChatIds =
                DataBaseHelper.prepareListIntegersForCustomExec(chatIds);
        try {
            SQLiteDatabase db =
                    DataBaseHelper.getInstance().getWritableDbIgnoreLocker();
            ContentValues values = new ContentValues();
            values.put("pinned", 1);
            int rows = db.update("chats_table", values,
                    "chat_id IN (" + execChatIds.getExecWhereClause() + ")",
                    execChatIds.getExecWhereArgs());
            return rows > 0;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Reopens every closed chat with the values from createContentValues, so unread is cleared as
     * well. Returns false when no chat was closed.
     */
    public static Boolean reopenChats() {
        try {
            SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDbIgnoreLocker();
            ContentValues values = createContentValues();
            int rows = db.update("chats_table", values,
                    "status==?",
                    new String[]{TMChat.STATUS.Closed.value});
            return rows > 0;
        } catch (Exception e) {
            Log.e(TAG, "markChatsAsReadChats", e);
        }
        return false;
    }

    /**
     * Reopens the listed chats whatever their current status, also clearing unread.
     */
    public static void reopenChats(final List<Integer> chatIds,
                                   DbCallback<Boolean> dbCallback) {
        new AsyncDbLoader<Void, Void, Boolean, Boolean>(dbCallback) {
            @Override
            public Boolean doInBackground(Void... voids) {
                DataBaseHelper.DbExec execChatIds =
                        DataBaseHelper.prepareListIntegersForCustomExec(chatIds);
                try {
                    SQLiteDatabase db =
                            DataBaseHelper.getInstance().getWritableDbIgnoreLocker();
                    ContentValues values = createContentValues();
                    int rows = db.update("chats_table", values,
                            "chat_id IN (" + execChatIds.getExecWhereClause() + ")",
                            execChatIds.getExecWhereArgs());
                    return rows > 0;
                } catch (Exception e) {
                }
                return false;
            }

            @Override
            public void onPostExecute(Boolean aBoolean) {
                DbCallback<Boolean> callback = getDbCallback();
                if (callback != null) callback.onResult(aBoolean);
            }
        }.startLoader();
    }

    /**
     * Runs the reopen of all closed chats on the loader thread.
     */
    public static void reopenChats(DbCallback<Boolean> dbCallback) {
        new AsyncDbLoader<Void, Void, Boolean, Boolean>(dbCallback) {
            @Override
            public Boolean doInBackground(Void... voids) {
                return reopenChats();
            }

            @Override
            public void onPostExecute(Boolean aBoolean) {
                DbCallback<Boolean> callback = getDbCallback();
                if (callback != null) callback.onResult(aBoolean);
            }
        }.startLoader();
    }


    /**
     * Unmutes one chat by clearing mute and muted_until. The id goes straight into the WHERE text;
     * with a null id it reads chat_id= null, which SQL never treats as true, so nothing changes
     * and false is reported.
     */
    public static void unMuteChat(final Integer chatId, DbCallback<Boolean> dbCallback) {
        new AsyncDbLoader<Void, Void, Boolean, Boolean>(dbCallback) {
            @Override
            public Boolean doInBackground(Void... voids) {
                try {
                    SQLiteDatabase db =
                            DataBaseHelper.getInstance().getWritableDbIgnoreLocker();
                    ContentValues values = new ContentValues();
                    values.put("mute", 0);
                    values.put("muted_until", (Long) null);
                    int rows = db.update("chats_table", values,
                            "chat_id= " + String.valueOf(chatId), null);
                    return rows > 0;
                } catch (Exception e) {
                }
                return false;
            }

            @Override
            public void onPostExecute(Boolean aBoolean) {
                DbCallback<Boolean> callback = getDbCallback();
                if (callback != null) callback.onResult(aBoolean);
            }
        }.startLoader();
    }

    /**
     * Clears mute and muted_until for the listed chats; true if any row changed.
     */
    public static void unMuteChats(final List<Integer> chatIds, DbCallback<Boolean> dbCallback) {
        new AsyncDbLoader<Void, Void, Boolean, Boolean>(dbCallback) {
            @Override
            public Boolean doInBackground(Void... voids) {
                DataBaseHelper.DbExec execChatIds =
                        DataBaseHelper.prepareListIntegersForCustomExec(chatIds);
                try {
                    SQLiteDatabase db =
                            DataBaseHelper.getInstance().getWritableDbIgnoreLocker();
                    ContentValues values = new ContentValues();
                    values.put("mute", 0);
                    values.put("muted_until", (Long) null);
                    int rows = db.update("chats_table", values,
                            "chat_id IN (" + execChatIds.getExecWhereClause() + ")",
                            execChatIds.getExecWhereArgs());
                    return rows > 0;
                } catch (Exception e) {
                    Log.e(TAG, "unMuteChats", e);
                }
                return false;
            }

            @Override
            public void onPostExecute(Boolean aBoolean) {
                DbCallback<Boolean> callback = getDbCallback();
                if (callback != null) callback.onResult(aBoolean);
            }
        }.startLoader();
    }

    /**
     * Unpins the listed chats on the loader thread through unpinChats(chatIds).
     */
    public static void unpinChats(final List<Integer> chatIds, DbCallback<Boolean> dbCallback) {
        new AsyncDbLoader<Void, Void, Boolean, Boolean>(dbCallback) {
            @Override
            public Boolean doInBackground(Void... voids) {
                return unpinChats(chatIds);
            }

            @Override
            public void onPostExecute(Boolean aBoolean) {
                DbCallback<Boolean> callback = getDbCallback();
                if (callback != null) callback.onResult(aBoolean);
            }
        }.startLoader();
    }


    /**
     * Unpins every chat on the loader thread.
     */
    public static void unpinChats(DbCallback<Boolean> dbCallback) {
        new AsyncDbLoader<Void, Void, Boolean, Boolean>(dbCallback) {
            @Override
            public Boolean doInBackground(Void... voids) {
                return unpinChats();
            }

            @Override
            public void onPostExecute(Boolean aBoolean) {
                DbCallback<Boolean> callback = getDbCallback();
                if (callback != null) callback.onResult(aBoolean);
            }
        }.startLoader();
    }

    /**
     * Sets pinned to 0 on every row; true if any row existed.
     */
    public static boolean unpinChats() {
        try {
            SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDbIgnoreLocker();
            ContentValues values = new ContentValues();
            values.put("pinned", 0);
            int rows = db.update("chats_table", values, null, null);
            return rows > 0;
        } catch (Exception e) {
            Log.e(TAG, "unpinChats", e);
        }
        return false;
    }

    /**
     * Sets pinned to 0 on the listed chats; errors give false without a log entry.
     */
    public static boolean unpinChats(List<Integer> chatIds) {
        DataBaseHelper.DbExec execChatIds =
                DataBaseHelper.prepareListIntegersForCustomExec(chatIds);
        try {
            SQLiteDatabase db =
                    DataBaseHelper.getInstance().getWritableDbIgnoreLocker();
            ContentValues values = new ContentValues();
            values.put("pinned", 0);
            int rows = db.update("chats_table", values,
                    "chat_id IN (" + execChatIds.getExecWhereClause() + ")",
                    execChatIds.getExecWhereArgs());
            return rows > 0;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Rewrites all columns of one chat for the current user, except the local id, on the loader
     * thread. It uses getWritableDatabase, not the getWritableDbIgnoreLocker used by most writers
     * here. It reports true whenever values could be built, even if no row matched.
     */
    public static synchronized void updateChat(final TMChat chat, DbCallback<Boolean> dbCallback) {
        new AsyncDbLoader<TMChat, Void, Boolean, Boolean>(dbCallback, chat) {
            @Override
            public Boolean doInBackground(Void... voids) {
                final TMChat chat = getInputData();
                if (chat != null) {
                    SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDatabase();
                    // Passing -1 leaves the id column out of the values.
                    ContentValues values = getContentValues(chat, -1);
                    if (values != null) {
                        // With an invalid session userId stays -1, which matches the -1 that
                        // getContentValues writes as app_user_id in the same situation.
                        int userId = -1;
                        try {
                            userId = SessionModule.getSession().getUserSessionId();
                        } catch (InvalidUserSessionException e) {
                        }
                        Log.w(TAG, "updateChat chat id " + chat.getId() + " unread = " + chat.getUnread());
                        db.update("chats_table", values,
                                "chat_id=? AND app_user_id=?",
                                new String[]{String.valueOf(chat.getId()), String.valueOf(userId)});
                        return true;
                    }
                }
                return false;
            }

            @Override
            public void onPostExecute(Boolean aBoolean) {
                DbCallback<Boolean> callback = getDbCallback();
                if (callback != null) callback.onResult(aBoolean);
            }
        }.startLoader();
    }

    /**
     * Upserts a list of chats inside one transaction on the loader thread: each chat is looked up
     * by chat_id, updated for the current user when found and inserted when not. An invalid
     * session or any exception skips applyTransaction and ends the transaction in finally,
     * reporting false.
     */
    public static synchronized void updateChats(final List<TMChat> chats,
                                                DbCallback<Boolean> dbCallback) {
        new AsyncDbLoader<List<TMChat>, Void, Boolean, Boolean>(dbCallback, chats) {
            @Override
            public Boolean doInBackground(Void... voids) {
                SQLiteDatabase db = null;
                try {
                    db = DataBaseHelper.getInstance().getWritableDatabase();
                    db.beginTransaction();
                    Integer userId = SessionModule.getSession().getUserSessionId();
                    TMChat chat = null;
                    ContentValues values = null;
                    List<TMChat> chats = getInputData();
                    int chatId = -1;
                    if (chats != null) {
                        for (int index = 0, count = chats.size(); index < count; index++) {
                            chat = chats.get(index);
                            chatId = getId(chat.getId(), db);
                            // The found local id goes into the values so an update keeps it; for a
                            // new chat -1 leaves id out of the insert.
                            values = ChatsDbHelper.getContentValues(chat, chatId);
                            if (values != null) {
                                if (chatId != -1) {
                                    // The update also requires app_user_id to match, so a row that
                                    // getId found under another user is left unchanged.
                                    db.update("chats_table", values,
                                            "chat_id=? AND app_user_id=?",
                                            new String[]{String.valueOf(chat.getId()), String.valueOf(userId)});
                                } else {
                                    db.insert("chats_table", null, values);
                                }
                            }
                        }
                    }
                    // Reached only when every chat was processed; endTransaction in finally runs
                    // in both the success and the error path.
                    DataBaseHelper.applyTransaction(db);
                    return true;
                } catch (Exception e) {
                    Log.e(TAG, "updateChats", e);
                } finally {
                    DataBaseHelper.endTransaction(db);
                }
                return false;
            }

            @Override
            public void onPostExecute(Boolean aBoolean) {
                DbCallback<Boolean> callback = getDbCallback();
                if (callback != null) callback.onResult(aBoolean);
            }
        }.startLoader();
    }

    /**
     * Updates chats that already exist and reports whether every one of them changed a row; it
     * never inserts. The caller owns db and any transaction. Example: for three chats where the
     * second is not stored, the first and third are updated and the result is false. A null list
     * or an invalid session is caught and returns false.
     */
    public static synchronized boolean updateChats(SQLiteDatabase db,
                                                   List<TMChat> chats) {
        try {
            boolean result = true;
            Integer userId = SessionModule.getSession().getUserSessionId();
            TMChat chat = null;
            ContentValues values = null;
            int rows = 0;
            int chatId = -1;
            for (int index = 0; index < chats.size(); index++) {
                chat = chats.get(index);
                Integer tmChatId = chat.getId();
                chatId = getId(tmChatId, db);
                if (chatId != -1) {
                    values = ChatsDbHelper.getContentValues(chat, chatId);
                    if (values != null) {
                        rows = db.update("chats_table", values,
                                "chat_id=? AND app_user_id=?",
                                new String[]{String.valueOf(tmChatId), String.valueOf(userId)});
                        // &= keeps false once any chat fails, while the loop goes on with the
                        // rest.
                        result &= rows > 0;
                    } else {
                        result = false;
                    }
                } else {
                    result = false;
                }
            }
            return result;
        } catch (Throwable e) {
            Log.e(TAG, "updateChats", e);
        }
        return false;
    }

    /**
     * Pushes a contact's details into the stored chats that match it by contact id or by phone. A
     * chat whose phone equals the contact's phone gets the contact; a chat matched only by the
     * contact id gets none and is written with contact_id 0. Example: contact 5 now has phone B; a
     * chat with phone B is linked to 5, while a chat with phone A and contact_id 5 is unlinked.
     */
    public static void updateChatsByContactInfo(TMContact tmContact) {
        if (tmContact != null) {
            Cursor cursor = null;
            try {
                cursor = getChatsByContactInfo(tmContact.getId(),
                        tmContact.getPhone());
                List<TMChat> chats = fromCursorList(cursor);
                int size = chats.size();
                if (size > 0) {
                    SQLiteDatabase db =
                            DataBaseHelper.getInstance().getWritableDbIgnoreLocker();
                    Integer userId = SessionModule.getUserIdOrInvalidCode();
                    TMChat chat = null;
                    ContentValues values = null;
                    for (int index = 0; index < size; index++) {
                        chat = chats.get(index);
                        // A chat with a null phone throws here, and the catch below then stops the
                        // remaining updates.
                        if (chat.getPhone().equals(tmContact.getPhone())) {
                            chat.setContact(tmContact);
                        } else {
                            chat.setContact(null);
                        }
                        // -1 leaves the id column out; every other column is rewritten from the
                        // loaded chat.
                        values = ChatsDbHelper.getContentValues(chat, -1, userId);
                        if (values != null) {
                            db.update("chats_table", values,
                                    "chat_id=? ",
                                    new String[]{String.valueOf(chat.getId())});
                        }
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "updateChatsByContactInfo", e);
            } finally {
                DataBaseHelper.closeCursor(cursor);
            }
        }
    }

    /**
     * Copies a message's text and time into its chat as the last message and updated_at, then
     * rewrites the row. Returns false when the chat is not found for the session user, the values
     * are null or the update throws.
     */
    public static synchronized boolean updateFromMessage(SQLiteDatabase db, TMMessage message) {
        Integer chatId = message.getChatId();
        TMChat chat = getChatById(db, chatId);
        if (chat != null) {
            try {
                chat.setLastMessage(message.getText());
                // The message time is formatted as server text because setUpdatedAt takes a
                // string; getContentValues turns it back into milliseconds.
                chat.setUpdatedAt(Util.getServerGmtDateFormat().format(
                        message.getMessageTime().getTime()));
                ContentValues values = getContentValues(chat, -1,
                        SessionModule.getUserIdOrInvalidCode());
                if (values != null) {
                    long rows = db.update("chats_table", values,
                            "chat_id=?",
                            new String[]{String.valueOf(chatId)});
                    return rows > 0;
                } else {
                    Log.e(TAG, "createOrUpdate invalid contentValues");
                }
            } catch (Throwable e) {
                Log.e(TAG, "updateFromMessage cannot update message", e);
            }
        }
        return false;
    }

    /**
     * Applies an incoming reply to its chat: last message, unread count plus one, updated_at from
     * the reply time, and a Closed chat becomes Active. Example: a closed chat with unread 2 is
     * written back as active with unread 3. It returns true once the update is issued, whatever
     * its row count.
     */
    public static synchronized boolean updateFromReply(SQLiteDatabase db, TMReply reply) {
        TMChat chat = getChatById(db, reply.getChatId());
        if (chat != null) {
            Log.w(TAG, "updateFromReply: old unread " + chat.getUnread());
            chat.setLastMessage(reply.getText());
            chat.setUnread(chat.getUnread() + 1);
            Log.w(TAG, "updateFromReply: new unread " + chat.getUnread());
            chat.setUpdatedAt(Util.getServerGmtDateFormat().format(reply.getMessageTime().getTime()));
            // Reopening puts the chat back into the Active set that the pagination where clause
            // pages over.
            if (chat.getStatus() == TMChat.STATUS.Closed) {
                chat.setStatus(TMChat.STATUS.Active);
            }
            // -1 keeps the local row id unchanged
            ContentValues values = getContentValues(chat, -1,
                    SessionModule.getUserIdOrInvalidCode());
            Log.w(TAG, "updateFromReply");
            if (values != null) {
                db.update("chats_table", values,
                        "chat_id=?",
                        new String[]{String.valueOf(chat.getId())});
                return true;
            } else {
                Log.e(TAG, "createOrUpdate invalid contentValues");
            }
        }
        return false;
    }

    /**
     * Builds the loader that replaces stored chats with those from a page load. Under asyncMonitor
     * it reads the chat_id values now in the page (UPDATE_PAGE) or pages (UPDATE_PAGES) range,
     * deletes those rows, then upserts the new chats. It returns UPDATED when new chats were
     * written or old ones removed, DATA_EQUAL when both sets are empty, and ERROR for a null input
     * list or an exception.
     */
    @Override
    public PaginationAsyncDbLoader<TMChat> initPaginationAsyncDbLoader(
            PaginationAsyncDbLoader.PageManageType pageManageType,
            List<TMChat> values,
            DbCallback<DbTransactionState> dbCallback,
            final int page,
            final int countOnPage) {
        return new PaginationAsyncDbLoader<TMChat>(pageManageType, values, dbCallback) {
            @Override
            public DbTransactionState doInBackground(Void... voids) {
                synchronized (asyncMonitor) {
                    List<TMChat> chats = getInputData();
                    if (chats != null) {
                        Cursor cursor = null;
                        try {
                            switch (manageType) {
                                case UPDATE_PAGE: {
                                    cursor = ChatsDbHelper.this.getCursorPage(Long.valueOf(page),
                                            Long.valueOf(countOnPage));
                                    break;
                                }
                                case UPDATE_PAGES: {
                                    cursor = ChatsDbHelper.this.getPaginationCursor(page, countOnPage);
                                    break;
                                }
                            }
                            SQLiteDatabase db =
                                    DataBaseHelper.getInstance().getWritableDbIgnoreLocker();
                            // The ids are read before the delete, while the cursor still describes
                            // the old page.
                            Integer[] oldRecordIds = ChatsDbHelper.this.getRecordIdsFromCursor(cursor);
                            if (oldRecordIds.length > 0) {
                                deleteChatsByIds(db, oldRecordIds);
                            }
                            int size = chats.size();
                            if (size > 0) {
                                // Per-row failures inside this upsert do not change the UPDATED
                                // result.
                                ChatsDbHelper.createOrUpdate(db, chats);
                                return DbTransactionState.UPDATED;
                            } else if (oldRecordIds.length == 0) {
                                return DbTransactionState.DATA_EQUAL;
                            } else {
                                // The page's old rows were removed and nothing replaced them.
                                return DbTransactionState.UPDATED;
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "initPaginationAsyncDbLoader", e);
                        } finally {
                            DataBaseHelper.closeCursor(cursor);
                        }
                    }
                    return DbTransactionState.ERROR;
                }
            }
        };
    }

    /**
     * Sort order for pages: pinned first, then updated_at, both with DbOrder.DESC. updated_at
     * holds milliseconds, so the second key sorts by time.
     */
    @Override
    public String getPaginationOrder() {
        return "pinned " + DbOrder.DESC.value + "," +
                "updated_at " + DbOrder.DESC.value;
    }

    /**
     * Table used by the base class pagination queries.
     */
    @Override
    public String getTableName() {
        return "chats_table";
    }

    /**
     * The base class reads record ids from chat_id, the same key the delete and upsert methods
     * match on.
     */
    @Override
    public String getRecordIdColumnName() {
        return "chat_id";
    }

    /**
     * Pages cover only chats whose status equals the single argument from getPaginationWhereArgs.
     */
    @Override
    public String getPaginationWhere() {
        return "status=?";
    }

    /**
     * Bound to the ? in getPaginationWhere.
     */
    @Override
    public String[] getPaginationWhereArgs() {
        return new String[]{
                TMChat.STATUS.Active.value
        };
    }
}
