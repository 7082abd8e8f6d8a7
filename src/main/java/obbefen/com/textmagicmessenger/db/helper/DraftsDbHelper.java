/*
 * Stores message drafts in drafts_table, matching on chat_id: -1 marks the user's own draft, which
 * belongs to no chat, and positive ids mark chat drafts. Most public methods wrap their work in an
 * AsyncDbLoader whose doInBackground touches the database and whose onPostExecute hands the result
 * to the loader's DbCallback when there is one. The save methods first ask isUserDraftAvailable
 * and then update or insert, with getContentValues flattening the draft's lists to strings and
 * fromCursor rebuilding them through AppUtil. No where clause here uses the userId arguments; they
 * are at most null-checked or written into the row.
 */
package obbefen.com.textmagicmessenger.db.helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.List;

import obbefen.com.textmagicmessenger.db.AsyncDbLoader;
import obbefen.com.textmagicmessenger.db.DataBaseHelper;
import obbefen.com.textmagicmessenger.db.DbCallback;
import obbefen.com.textmagicmessenger.models.MessageDraft;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.data.PriorityThread;

public class DraftsDbHelper {

    /**
     * Removes all drafts, both chat and user ones. With inOneThread false the delete runs on a
     * PriorityThread after this method returns.
     */
    public static void deleteAll(final SQLiteDatabase db, boolean inOneThread) {
        final String deleteSt = "delete from drafts_table";
        if (inOneThread) {
            db.execSQL(deleteSt);
        } else {
            new PriorityThread(new Runnable() {
                @Override
                public void run() {
                    db.execSQL(deleteSt);
                }
            }).start();
        }
    }

    /**
     * chat_id > 0 removes every chat draft and keeps the -1 user draft. The result is true only if
     * at least one row went, so an empty table gives false, just as an error does, and errors are
     * not logged.
     */
    public static synchronized void deleteAllChatDrafts() {
        // The static lock on these methods covers only building the loader and calling
        // startLoader.
        new AsyncDbLoader<Integer, Void, Boolean, Boolean>() {

            @Override
            public Boolean doInBackground(Void... params) {
               try {
                    String whereClause = "chat_id > ?";
                    SQLiteDatabase dbWritable = DataBaseHelper.getInstance().getWritableDbIgnoreLocker();
                    String[] whereArgs = {
                            "0"
                    };
                    return dbWritable.delete("drafts_table", whereClause,
                            whereArgs) > 0;
                } catch (Throwable e) {
                    return false;
                }
            }

            @Override
            public void onPostExecute(Boolean result) {
                DbCallback<Boolean> callback = getDbCallback();
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        }.startLoader();
    }

    /**
     * userId only gates the work: null gives false without touching the database. The delete then
     * matches on chatId alone, and the result is true only when at least one row was removed.
     */
    public static synchronized void deleteChatDraft(Integer userId, final Integer chatId,
                                                    DbCallback<Boolean> callback) {
        new AsyncDbLoader<Integer, Void, Boolean, Boolean>(callback, userId) {

            @Override
            public Boolean doInBackground(Void... params) {
                final Integer userIdRun = getInputData();
                if (userIdRun != null) {
                    try {
                        String whereClause = "chat_id=?";
                        SQLiteDatabase dbWritable = DataBaseHelper.getInstance().getWritableDbIgnoreLocker();
                        String[] whereArgs = {
                                String.valueOf(chatId)
                        };
                        return dbWritable.delete("drafts_table", whereClause,
                                whereArgs) > 0;
                    } catch (Throwable e) {
                        Log.e("DraftsDbHelper", "deleteUserDraft", e);
                    }
                }
                return false;
            }

            @Override
            public void onPostExecute(Boolean result) {
                DbCallback<Boolean> callback = getDbCallback();
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        }.startLoader();
    }

    /**
     * Deletes the chat_id -1 row that holds the user's own draft. A null userId gives false and no
     * delete.
     */
    public static synchronized void deleteUserDraft(Integer userId, DbCallback<Boolean> callback) {
        new AsyncDbLoader<Integer, Void, Boolean, Boolean>(callback, userId) {

            @Override
            public Boolean doInBackground(Void... params) {
                // This is the loader's input, the userId passed to the method, and it shadows the
                // outer parameter.
                final Integer userId = getInputData();
                if (userId != null) {
                    try {
                        String whereClause = "chat_id=?";
                        SQLiteDatabase dbWritable = DataBaseHelper.getInstance().getWritableDbIgnoreLocker();
                        String[] whereArgs = {
                                String.valueOf(-1)
                        };
                        return dbWritable.delete("drafts_table", whereClause,
                                whereArgs) > 0;
                    } catch (Throwable e) {
                        Log.e("DraftsDbHelper", "deleteUserDraft", e);
                    }
                }
                return false;
            }

            @Override
            public void onPostExecute(Boolean result) {
                DbCallback<Boolean> callback = getDbCallback();
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        }.startLoader();
    }

    /**
     * Reads only the current row. A cursor not yet positioned is moved to its first row, and a
     * cursor already on a row is read where it stands. A null or empty cursor gives null, and so
     * does any error while reading a column, which is logged.
     */
    public static MessageDraft fromCursor(Cursor cursor) {
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.isBeforeFirst()) {
                cursor.moveToFirst();
            }
            try {
                MessageDraft draft = new MessageDraft();
                draft.setDraft(cursor.getString(cursor.getColumnIndex("draft")));
                String numbers = cursor.getString(cursor.getColumnIndex("numbers"));
                // The numbers, contacts and groups columns hold lists flattened by
                // getContentValues through AppUtil and are split back here.
                List<String> listString = AppUtil.stringToList(numbers);
                draft.setPhones(listString);
                String contacts = cursor.getString(cursor.getColumnIndex("contacts"));
                List<Integer> listInteger = AppUtil.stringToIntegerList(contacts);
                draft.setContacts(listInteger);
                String lists = cursor.getString(cursor.getColumnIndex("groups"));
                List<Integer> listIntegerGroups = AppUtil.stringToIntegerList(lists);
                draft.setLists(listIntegerGroups);
                return draft;
            } catch (Throwable t) {
                Log.e("DraftsDbHelper", "fromCursor", t);
            }
        }
        return null;
    }

    /**
     * If several rows share this chat_id, fromCursor returns the first one. The callback gets null
     * when there is no draft or the query fails. The cursor closes in finally only after
     * fromCursor has copied its values into the draft.
     */
    public static synchronized void getChatDraft(Integer userId, final Integer chatId,
                                                 DbCallback<MessageDraft> callback) {
        new AsyncDbLoader<Integer, Void, MessageDraft, MessageDraft>(callback, userId) {

            @Override
            public MessageDraft doInBackground(Void... params) {
                Cursor cursor = null;
                try {
                    SQLiteDatabase dbReadable = DataBaseHelper.getInstance().getReadableDatabase();
                    // The selection is built by concatenation rather than a bound argument, so
                    // chatId becomes part of the SQL text.
                    String chatDraftSelection = "chat_id= " + String.valueOf(chatId);
                    cursor = dbReadable.query("drafts_table", null,
                            chatDraftSelection, null, null, null, null);
                    return fromCursor(cursor);
                } catch (Throwable t) {
                    Log.e("DraftsDbHelper", "getUserDraft", t);
                } finally {
                    DataBaseHelper.closeCursor(cursor);
                }
                return null;
            }

            @Override
            public void onPostExecute(MessageDraft result) {
                DbCallback<MessageDraft> callback = getDbCallback();
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        }.startLoader();
    }

    /**
     * A null draft gives empty ContentValues. The column names here must match the ones fromCursor
     * reads back.
     */
    public static ContentValues getContentValues(int userId, int chatId, MessageDraft messageDraft) {
        ContentValues cV = new ContentValues();
        if (messageDraft != null) {
            cV.put("draft", messageDraft.getDraft());
            cV.put("user_id", userId);
            cV.put("chat_id", chatId);
            String contacts = AppUtil.listIntegersToString(messageDraft.getContacts());
            cV.put("contacts", contacts);
            String groups = AppUtil.listIntegersToString(messageDraft.getLists());
            cV.put("groups", groups);
            String phones = AppUtil.listToString(messageDraft.getPhones());
            cV.put("numbers", phones);
        }
        return cV;
    }

    /**
     * The user argument is handed to the loader but never read, so the lookup is by chat_id -1
     * alone.
     */
    public static synchronized void getUserDraft(final Integer user, DbCallback<MessageDraft> callback) {
        new AsyncDbLoader<Integer, Void, MessageDraft, MessageDraft>(callback, user) {

            @Override
            public MessageDraft doInBackground(Void... params) {
                Cursor cursor = null;
                try {
                    // The user's own draft is stored with chat id -1
                    final Integer chatId = -1;
                    String chatIdString = String.valueOf(chatId);
                    SQLiteDatabase dbReadable = DataBaseHelper.getInstance().getReadableDatabase();
                    String userDraftAvailable = "chat_id= " + chatIdString;
                    cursor = dbReadable.query("drafts_table", null,
                            userDraftAvailable, null, null, null, null);
                    return fromCursor(cursor);
                } catch (Throwable t) {
                    Log.e("DraftsDbHelper", "getUserDraft", t);
                } finally {
                    DataBaseHelper.closeCursor(cursor);
                }
                return null;
            }

            @Override
            public void onPostExecute(MessageDraft result) {
                DbCallback<MessageDraft> callback = getDbCallback();
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        }.startLoader();
    }

    /**
     * The caller passes the database so that the save methods check and write through the same
     * writable handle. Only the id column is fetched because only existence matters. An error is
     * logged and gives false, which sends the savers down the insert path.
     */
    public static synchronized Boolean isUserDraftAvailable(SQLiteDatabase db, Integer chatId) {
        Boolean result = false;
        Cursor cursor = null;
        try {
            String userSelection = "chat_id= " + chatId;
            cursor = db.query("drafts_table",
                    new String[]{"id"}, userSelection, null, null, null, null);
            result = !DataBaseHelper.isCursorEmpty(cursor);
        } catch (Throwable t) {
            Log.e("DraftsDbHelper", "isUserDraftAvailable", t);
        } finally {
            DataBaseHelper.closeCursor(cursor);
        }
        return result;
    }

    /**
     * Upserts the draft for chatId: an existing row is updated, otherwise a new one is inserted. A
     * null draft gives false without touching the database.
     */
    public static synchronized void saveChatDraft(final Integer userId, final Integer chatId,
                                                  MessageDraft draft, DbCallback<Boolean> callback) {
        new AsyncDbLoader<MessageDraft, Void, Boolean, Boolean>(callback, draft) {

            @Override
            public Boolean doInBackground(Void... params) {
                final MessageDraft draft = getInputData();
                if (draft != null) {
                    try {
                        SQLiteDatabase dbWritable = DataBaseHelper.getInstance().getWritableDbIgnoreLocker();
                        // The existence check and the write are separate statements with no
                        // transaction between them.
                        Boolean userDraftAvailable = isUserDraftAvailable(dbWritable, chatId);
                        ContentValues values = getContentValues(userId, chatId, draft);
                        boolean isSuccess = false;
                        if (userDraftAvailable) {
                            // The update matches on chat_id alone, so every row with this chat_id
                            // receives the same values.
                            String whereClause = "chat_id= " + String.valueOf(chatId);
                            int rowsAffected = dbWritable.update("drafts_table",
                                    values, whereClause, null);
                            isSuccess = rowsAffected > 0;
                        } else {
                            long recordId = dbWritable.insert("drafts_table",
                                    null, values);
                            // insert returns the new row id, or -1 on failure, so any positive id
                            // counts as success.
                            isSuccess = recordId > 0;
                        }
                        return isSuccess;
                    } catch (Throwable e) {
                        Log.e("DraftsDbHelper", "saveUserDraft", e);
                    }
                }
                return false;
            }

            @Override
            public void onPostExecute(Boolean result) {
                DbCallback<Boolean> callback = getDbCallback();
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        }.startLoader();
    }

    /**
     * Works like saveChatDraft, with the chat id fixed to -1 so the row is the user's own draft,
     * which getUserDraft and deleteUserDraft read and remove.
     */
    public static synchronized void saveUserDraft(final Integer userId, MessageDraft draft,
                                                  DbCallback<Boolean> callback) {
        new AsyncDbLoader<MessageDraft, Void, Boolean, Boolean>(callback, draft) {

            @Override
            public Boolean doInBackground(Void... params) {
                final MessageDraft draft = getInputData();
                if (draft != null) {
                    try {
                        SQLiteDatabase dbWritable = DataBaseHelper.getInstance().getWritableDbIgnoreLocker();
                        final Integer chatId = -1;
                        Boolean userDraftAvailable = isUserDraftAvailable(dbWritable, chatId);
                        ContentValues values = getContentValues(userId, chatId, draft);
                        boolean isSuccess = false;
                        if (userDraftAvailable) {
                            String chatIdString = String.valueOf(chatId);
                            String whereClause = "chat_id= " + chatIdString;
                            int rowsAffected = dbWritable.update("drafts_table",
                                    values, whereClause, null);
                            isSuccess = rowsAffected > 0;
                        } else {
                            long recordId = dbWritable.insert("drafts_table",
                                    null, values);
                            isSuccess = recordId > 0;
                        }
                        return isSuccess;
                    } catch (Throwable e) {
                        Log.e("DraftsDbHelper", "saveUserDraft", e);
                    }
                }
                return false;
            }

            @Override
            public void onPostExecute(Boolean result) {
                DbCallback<Boolean> callback = getDbCallback();
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        }.startLoader();
    }

}
