/*
 * Stores and reads contact lists in the SQLite table lists_table, keyed by the server list id in
 * list_id, and keeps matching rows in the users table in step. Writes funnel into the synchronized
 * createOrUpdate(SQLiteDatabase, TMList), which compares the incoming list with its joined stored
 * row, skips records that are already equal, and otherwise updates by local id or inserts, falling
 * back to an update by list_id on a constraint error. Reads go through getListCursorJoined and
 * fromCursor, which turn rows back into TMList objects. Many operations have an asynchronous twin
 * that runs the same work in an AsyncDbLoader and forwards the result to a DbCallback, while the
 * instance methods supply table, order and filter details for BaseTableHelper's paging.
 */
package obbefen.com.textmagicmessenger.db.helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.resource.instance.TMList;
import com.obbefen.sdk.resource.instance.TMUser;

import java.util.ArrayList;
import java.util.List;

import obbefen.com.textmagicmessenger.common.InstancesManager;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.db.AsyncDbLoader;
import obbefen.com.textmagicmessenger.db.DataBaseHelper;
import obbefen.com.textmagicmessenger.db.DbCallback;
import obbefen.com.textmagicmessenger.db.DbOrder;
import obbefen.com.textmagicmessenger.db.DbTransactionState;
import obbefen.com.textmagicmessenger.util.AppUtil;

public class ListsHelper extends BaseTableHelper<TMList> {

    /**
     * Read by getPaginationWhere; when false, paging is limited to lists whose user_id equals
     * app_user_id. getListsOnPage overwrites it on every call, so it is shared instance state and
     * the last caller's value wins.
     */
    public boolean isCanShowShared = true;

    /**
     * Static lock, so the diff-and-save work of every pagination loader runs one at a time across
     * all ListsHelper instances.
     */
    private static final Object asyncMonitor = new Object();

    /**
     * Runs no transaction of its own; the caller's db and transaction apply. Each item's errors
     * are already caught inside the per-record overload, so a bad item is skipped and the loop
     * goes on; the outer catch only covers failures of the loop itself.
     */
    public static void createOrUpdate(SQLiteDatabase db, List<TMList> list) {
        try {
            if (list != null) {
                int size = list.size();
                for (int index = 0; index < size; index++) {
                    createOrUpdate(db, list.get(index));
                }
            }
        } catch (Throwable e) {
            Log.e("ListsHelper", "createOrUpdate", e);
        }
    }

    /**
     * Saves a single list off the calling thread and passes the per-record success flag to the
     * callback; a null list yields false without touching the database.
     */
    public static void createOrUpdate(final TMList list, DbCallback<Boolean> dbCallback) {
        new AsyncDbLoader<TMList, Void, Boolean, Boolean>(dbCallback, list) {

            @Override
            public Boolean doInBackground(Void... params) {
                TMList inputData = getInputData();
                if (inputData != null) {
                    try {
                        SQLiteDatabase writableDbIgnoreLocker = DataBaseHelper.getInstance().getWritableDbIgnoreLocker();
                        return ListsHelper.createOrUpdate(writableDbIgnoreLocker, inputData);
                    } catch (Throwable e) {
                        Log.e("ListsHelper", "createOrUpdate", e);
                    }
                }
                return false;
            }

            @Override
            public void onPostExecute(Boolean result) {
                if (getDbCallback() != null) {
                    getDbCallback().onResult(result);
                }
            }

        }.startLoader();
    }

    /**
     * Unlike the single-list variant, the callback gets true once the loop finishes, even if some
     * items failed, because per-item failures are logged and swallowed inside createOrUpdate.
     */
    public static void createOrUpdate(final List<TMList> list, DbCallback<Boolean> dbCallback) {
        new AsyncDbLoader<List<TMList>, Void, Boolean, Boolean>(dbCallback, list) {

            @Override
            public Boolean doInBackground(Void... voids) {
                List<TMList> inputData = getInputData();
                if (inputData != null) {
                    try {
                        SQLiteDatabase writableDbIgnoreLocker = DataBaseHelper.getInstance().getWritableDbIgnoreLocker();
                        ListsHelper.createOrUpdate(writableDbIgnoreLocker, inputData);
                        return true;
                    } catch (Throwable e) {
                        Log.e("ListsHelper", "createOrUpdate", e);
                    }
                }
                return false;
            }

            @Override
            public void onPostExecute(Boolean result) {
                if (getDbCallback() != null) {
                    getDbCallback().onResult(result);
                }
            }

        }.startLoader();
    }

    /**
     * Synchronous batch save wrapped in one transaction, so all rows are written together.
     */
    public static void createOrUpdate(List<TMList> list) {
        SQLiteDatabase writableLockedDb = null;
        try {
            DataBaseHelper dbHelper = DataBaseHelper.getInstance();
            writableLockedDb = dbHelper.getWritableDbIgnoreLocker();
            writableLockedDb.beginTransaction();
            if (list != null) {
                int size = list.size();
                for (int index = 0; index < size; index++) {
                    createOrUpdate(writableLockedDb, list.get(index));
                }
            }
            // Reached only if nothing above throws; since per-item errors are caught inside
            // createOrUpdate, a failed item does not stop the others from being committed.
            writableLockedDb.setTransactionSuccessful();
        } catch (Throwable e) {
            Log.e("ListsHelper", "createOrUpdate", e);
        } finally {
            // Runs on both success and failure, so the transaction begun above is always closed.
            DataBaseHelper.endTransaction(writableLockedDb);
        }
    }

    /**
     * Static synchronized, so all callers share the class lock and two threads cannot both find a
     * list missing and both insert it. Returns true when the row is already up to date, was
     * updated, or was inserted; false on null input, null values, or any caught error.
     */
    public static synchronized boolean createOrUpdate(SQLiteDatabase writableDbIgnoreSync, TMList list) {
        boolean isSuccessfulOperation = false;
        if (list != null) {
            Cursor listsCursor = null;
            try {
                final Integer listId = list.getId();
                // The lookup is by the server id in list_id; the cursor's id column is the local
                // row key used for the update below.
                listsCursor = getListCursorJoined(listId);

                // -1 marks "no stored row" and "no stored user"; getContentValues treats -1 as
                // "leave id out".
                Integer existingListId = -1;
                Integer existingUserId = -1;

                // Column reads below follow straight after this check, relying on the cursor
                // already sitting on its first row.
                boolean isExist = !DataBaseHelper.isCursorEmpty(listsCursor);
                if (isExist) {
                    boolean isSimilar = isListSimilarToDbRecord(list, listsCursor);
                    if (isSimilar) {
                        // stored record is already up to date
                        isSuccessfulOperation = true;
                        return isSuccessfulOperation;
                    }
                    int idIndex = listsCursor.getColumnIndex("id");
                    existingListId = listsCursor.getInt(idIndex);

                    int userIdIndex = listsCursor.getColumnIndex("user_id");
                    existingUserId = listsCursor.getInt(userIdIndex);
                }

                // For an existing row the local id is put back into the values, so the update
                // rewrites the row under the same key.
                ContentValues cv = getContentValues(list, existingListId);
                if (cv != null) {
                    TMUser joinedUser = list.getUser();
                    if (joinedUser != null) {
                        // The user row is saved first, so the list's user_id refers to a stored
                        // user by the time the list row is written.
                        UserHelper.createOrUpdate(writableDbIgnoreSync, joinedUser);
                    }
                    if (existingListId != -1) {
                        // The list no longer carries a user, so its user_id is cleared here
                        // (getContentValues puts user_id only when a user is present). The old
                        // user row is removed only if no record, this list's row included, uses it.
                        if (joinedUser == null && existingUserId != -1) {
                            cv.putNull("user_id");
                            UserHelper.delete(writableDbIgnoreSync, existingUserId);
                        }
                        int rows = writableDbIgnoreSync.update("lists_table", cv, "id=?", new String[]{String.valueOf(existingListId)});
                        isSuccessfulOperation = rows > 0;
                    } else {
                        try {
                            // A constraint failure means a row with this list_id appeared that the
                            // lookup did not find; the catch then updates that row by list_id
                            // instead of failing.
                            isSuccessfulOperation = writableDbIgnoreSync.insertOrThrow("lists_table", null, cv) > 0;
                        } catch (SQLiteConstraintException ignored) {
                            Log.e("ListsHelper", "SQLiteConstraintException try update record by record id: " + listId);
                            Log.e("ListsHelper", "SQLiteConstraintException message: " + ignored.getMessage());
                            int rows = writableDbIgnoreSync.update("lists_table", cv, "list_id=?", new String[]{String.valueOf(listId)});
                            isSuccessfulOperation = rows > 0;
                        }
                    }
                } else {
                    Log.e("ListsHelper", "createOrUpdate ContentValues is NULL");
                }
            } catch (Throwable e) {
                Log.e("ListsHelper", "createOrUpdate throwable: ", e);
            } finally {
                DataBaseHelper.closeCursor(listsCursor);
            }
        }
        return isSuccessfulOperation;
    }

    /**
     * Returns true only when name, description, member count, shared and favorite flags, image and
     * user id all match the stored row. Null and empty strings count as equal, for example a null
     * description matches a stored empty one.
     */
    public static boolean isListSimilarToDbRecord(TMList list, Cursor cursor) {
        boolean result;
        String currentName = cursor.getString(cursor.getColumnIndex("name"));
        String newName = list.getName();
        if (AppUtil.nullToEmpty(newName).equals(AppUtil.nullToEmpty(currentName))) {
            String currentDescription = cursor.getString(cursor.getColumnIndex("description"));
            String newDescription = list.getDescription();
            if (AppUtil.nullToEmpty(newDescription).equals(AppUtil.nullToEmpty(currentDescription))) {
                Integer currentMembers = cursor.getInt(cursor.getColumnIndex("members"));
                Integer newMembers = list.getMembersCount();
                // A list without a member count is never treated as equal, which forces a rewrite.
                if (newMembers != null && currentMembers.intValue() == newMembers.intValue()) {
                    Integer currentShared = cursor.getInt(cursor.getColumnIndex("shared"));
                    Boolean newShared = list.getShared();
                    // Booleans are compared with stored integers where 1 means true; a stored 2 or
                    // 0 both count as false.
                    if (newShared != (currentShared == 1)) return false;

                    Integer currentFavorite = cursor.getInt(cursor.getColumnIndex("favorite"));
                    Boolean newFavorite = list.isFavorite();
                    if (newFavorite != (currentFavorite == 1)) return false;

                    String currentImage = cursor.getString(cursor.getColumnIndex("image"));
                    String newImage = list.getAvatarUrl();
                    if (!AppUtil.nullToEmpty(currentImage).equals(AppUtil.nullToEmpty(newImage))) {
                        return false;
                    }

                    Integer currentUserId = cursor.getInt(cursor.getColumnIndex("user_id"));
                    TMUser joinedUser = list.getUser();
                    // A list with no user, or a user with no id, is compared as user id 0, so it
                    // matches a stored 0.
                    Integer newUserId = 0;
                    if (joinedUser != null) {
                        Integer userId = joinedUser.getId();
                        if (userId != null) {
                            newUserId = userId;
                        }
                    }
                    result = (currentUserId.intValue() == newUserId.intValue());
                } else {
                    result = false;
                }
            } else {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Returns the local row id for a server list id, or -1 if the list is absent or the query
     * fails.
     */
    public int getId(int listId) {
        int result = -1;
        Cursor cursor = null;
        try {
            cursor = getListCursorJoined(listId);
            if (cursor != null && cursor.moveToFirst()) {
                // Index 0 is lists_table.id, the first column selected by getListCursorJoined.
                int idIndex = 0;
                result = cursor.getInt(idIndex);
            }
        } catch (Exception e) {
            Log.e("ListsHelper", "getId", e);
        } finally {
            DataBaseHelper.closeCursor(cursor);
        }
        return result;
    }

    /**
     * Builds the row for lists_table; listId is the local row id and is written only when it is
     * not -1, so inserts leave id out.
     */
    public static ContentValues getContentValues(TMList list, int listId) {
        if (list != null) {
            ContentValues cv = new ContentValues();
            if (listId != -1) {
                cv.put("id", listId);
            }
            cv.put("name", list.getName());
            cv.put("description", list.getDescription());
            cv.put("list_id", list.getId());
            cv.put("members", list.getMembersCount());
            cv.put("shared", list.getShared());
            cv.put("favorite", list.isFavorite());
            cv.put("image", list.getAvatarUrl());
            // Marks the row with the current time in milliseconds on every write.
            cv.put("updated_at", System.currentTimeMillis());

            // put USER_ID only if corresponding USER exist and not null
            TMUser joinedUser = list.getUser();
            if (joinedUser != null) {
                cv.put("user_id", joinedUser.getId());
            }

            // Tags the row with the signed-in account, which deleteListInDb and the join in
            // getListCursorJoined use to scope rows.
            cv.put("app_user_id", SessionModule.getUserIdOrInvalidCode());
            return cv;
        }
        return null;
    }

    /**
     * Returns the list row with its owner's username and names, aliased as users_user_name,
     * users_first_name and users_last_name. The LEFT JOIN keeps the list row even when no user
     * matches, and only users stored under the current account are joined. The caller must close
     * the returned cursor.
     */
    public static Cursor getListCursorJoined(int listId) {
        String query = "SELECT lists_table.id, lists_table.name, lists_table.description, lists_table.favorite, "
                + "lists_table.list_id, lists_table.members, lists_table.user_id, lists_table.shared, "
                + "lists_table.image, lists_table.updated_at, lists_table.app_user_id, "
                + "users_table.username AS users_user_name, users_table.first_name AS users_first_name, "
                + "users_table.last_name AS users_last_name "
                + "FROM lists_table LEFT JOIN users_table ON lists_table.user_id = users_table.user_id "
                + "AND users_table.app_user_id=" + SessionModule.getUserIdOrInvalidCode()
                + " WHERE lists_table.list_id=" + listId;
        SQLiteDatabase readableDb = DataBaseHelper.getInstance().getReadableDatabase();
        return readableDb.rawQuery(query, null);
    }

    /**
     * The cursor is handed to the callback still open, so closing it is the callback's job; a null
     * id gives a null cursor.
     */
    public static void getListByListId(Integer listId, DbCallback<Cursor> externalLoadListener) {
        new AsyncDbLoader<Integer, Void, Cursor, Cursor>(externalLoadListener, listId) {

            @Override
            public Cursor doInBackground(Void... params) {
                Integer inputData = getInputData();
                if (inputData != null) {
                    return getListCursorJoined(inputData);
                }
                return null;
            }

            @Override
            public void onPostExecute(Cursor listsCursor) {
                if (getDbCallback() != null) {
                    getDbCallback().onResult(listsCursor);
                }
            }
        }.startLoader();
    }

    /**
     * Reads the current row without moving the cursor; returns null for a null or closed cursor.
     * Only the description column is checked for presence, the other columns are read directly, so
     * the cursor must include them.
     */
    public static TMList fromCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            // The object is built with no REST client, since it only carries stored data.
            TMList list = new TMList((RestClient) null);
            int listId = cursor.getInt(cursor.getColumnIndex("list_id"));
            list.setId(listId);

            int isFavorite = cursor.getInt(cursor.getColumnIndex("favorite"));
            list.setFavorite(isFavorite == 1);

            int isShared = cursor.getInt(cursor.getColumnIndex("shared"));
            list.setShared(isShared == 1);

            int nameIndex = cursor.getColumnIndex("name");
            list.setName(cursor.getString(nameIndex));

            int membersIndex = cursor.getColumnIndex("members");
            list.setMembersCount(cursor.getInt(membersIndex));

            int imageIndex = cursor.getColumnIndex("image");
            list.setAvatarUrl(cursor.getString(imageIndex));

            int descriptionIndex = cursor.getColumnIndex("description");
            if (descriptionIndex != -1) {
                list.setDescription(cursor.getString(descriptionIndex));
            }

            int userId = cursor.getInt(cursor.getColumnIndex("user_id"));
            // A user is attached only for a positive user_id; a NULL or 0 column leaves the list
            // without a user.
            if (userId > 0) {
                TMUser user = BaseTableHelper.getUserFromCursor(userId, cursor);
                list.setUser(user);
            }
            return list;
        }
        return null;
    }

    /**
     * Walks every row from the first; a null, closed or empty cursor yields an empty list, never
     * null. The cursor is left open for the caller.
     */
    public static List<TMList> listFromCursor(Cursor cursor) {
        List<TMList> result = new ArrayList<>();
        if (cursor != null && !cursor.isClosed()) {
            if (cursor.moveToFirst()) {
                do {
                    TMList asset = fromCursor(cursor);
                    if (asset != null) {
                        result.add(asset);
                    }
                } while (cursor.moveToNext());
            }
        }
        return result;
    }

    /**
     * Loads lists by server ids with one IN query; null, empty input or any error returns a new
     * empty list.
     */
    public static List<TMList> getListsByListIds(List<Integer> listIds) {
        if (listIds != null) {
            int size = listIds.size();
            if (size > 0) {
                // Builds one placeholder per id and binds the ids as strings; for ids 5, 7 and 9
                // the clause becomes list_id IN (?,?,?) with args "5", "7", "9".
                String[] whereArgs = new String[size];
                String placeholders = "";
                for (int index = 0; index < size; index++) {
                    placeholders = placeholders + "?";
                    if (index + 1 < size) {
                        placeholders = placeholders + ",";
                    }
                    whereArgs[index] = String.valueOf(listIds.get(index));
                }
                Cursor cursor = null;
                try {
                    cursor = DataBaseHelper.getInstance().getReadableDatabase()
                            .query("lists_table", null, "list_id IN (" + placeholders + ")", whereArgs, null, null, null);
                    if (!DataBaseHelper.isCursorEmpty(cursor)) {
                        List<TMList> result = new ArrayList<>();
                        do {
                            TMList list = fromCursor(cursor);
                            if (list != null) {
                                result.add(list);
                            }
                        } while (cursor.moveToNext());
                        return result;
                    }
                } catch (Throwable e) {
                    Log.e("ListsHelper", "getListsByListIds", e);
                } finally {
                    DataBaseHelper.closeCursor(cursor);
                }
            }
        }
        return new ArrayList<>();
    }

    /**
     * Synchronous lookup by server id that returns null when no row exists; the cursor is closed
     * in every case by the finally block.
     */
    public static TMList get(Integer listId) {
        Cursor listsCursor = getListCursorJoined(listId);
        try {
            boolean empty = DataBaseHelper.isCursorEmpty(listsCursor);
            if (!empty) {
                TMList list = fromCursor(listsCursor);
                if (list != null) {
                    // The user built by fromCursor from the joined columns is replaced by a full
                    // record loaded from the users table.
                    Integer userId = listsCursor.getInt(listsCursor.getColumnIndex("user_id"));
                    if (userId > 0) {
                        TMUser user = UserHelper.getUser(DataBaseHelper.getInstance().getReadableDatabase(), userId);
                        list.setUser(user);
                    }
                }
                return list;
            }
            return null;
        } finally {
            DataBaseHelper.closeCursor(listsCursor);
        }
    }

    /**
     * Runs get(Integer) in the background and passes the list, or null, to the callback.
     */
    public static void get(Integer listId, DbCallback<TMList> dbCallback) {
        new AsyncDbLoader<Integer, Void, TMList, TMList>(dbCallback, listId) {

            @Override
            public TMList doInBackground(Void... voids) {
                Integer inputData = getInputData();
                if (inputData != null) {
                    return ListsHelper.get(inputData);
                }
                return null;
            }

            @Override
            public void onPostExecute(TMList list) {
                if (getDbCallback() != null) {
                    getDbCallback().onResult(list);
                }
            }

        }.startLoader();
    }

    /**
     * Deletes every list whose list_id is in the prepared clause, then passes the same clause to
     * UserHelper.delete. The result reflects only the list rows removed; any error returns false.
     */
    public static boolean delete(DataBaseHelper.DbExec dbExec) {
        try {
            SQLiteDatabase writableDbIgnoreSync = DataBaseHelper.getInstance().getWritableDbIgnoreLocker();
            int rows = writableDbIgnoreSync.delete("lists_table", "list_id IN (" + dbExec.getExecWhereClause() + ")", dbExec.getExecWhereArgs());
            UserHelper.delete(writableDbIgnoreSync, dbExec);
            return rows > 0;
        } catch (Throwable e) {
            Log.e("ListsHelper", "delete", e);
        }
        return false;
    }

    /**
     * Null or empty input returns false without opening the database.
     */
    public static boolean deleteLists(List<Integer> listIds) {
        boolean isSuccessfulOperation = false;
        if (listIds != null && listIds.size() > 0) {
            SQLiteDatabase db = null;
            try {
                db = DataBaseHelper.getInstance().getWritableDatabase();
                db.beginTransaction();
                DataBaseHelper.DbExec dbExec = DataBaseHelper.prepareListIntegersForCustomExec(listIds);
                isSuccessfulOperation = delete(dbExec);
                // The transaction is applied only if delete did not throw; endTransaction in
                // finally then closes it either way.
                DataBaseHelper.applyTransaction(db);
            } catch (Throwable e) {
                Log.e("ListsHelper", "deleteLists", e);
                isSuccessfulOperation = false;
            } finally {
                DataBaseHelper.endTransaction(db);
            }
        }
        return isSuccessfulOperation;
    }

    /**
     * The callback receives false for null or empty ids, as deleteLists returns.
     */
    public static void deleteLists(final List<Integer> listIds, DbCallback<Boolean> callback) {
        new AsyncDbLoader<List<Integer>, Void, Boolean, Boolean>(callback, listIds) {

            @Override
            public Boolean doInBackground(Void... voids) {
                List<Integer> inputData = getInputData();
                return ListsHelper.deleteLists(inputData);
            }

            @Override
            public void onPostExecute(Boolean aBoolean) {
                if (callback != null) {
                    callback.onResult(aBoolean);
                }
            }

        }.startLoader();
    }

    /**
     * Removes the lists and then their contacts and dependent records, with no transaction around
     * the two steps and no result reported.
     */
    public static void deleteListsWithDependenciesByIds(Integer[] listIds) {
        delete(DataBaseHelper.prepareListIntegersForCustomExec(listIds));
        ContactHelper.deleteContactsWithDependenciesByListsIds(listIds);
    }

    /**
     * Has no WHERE clause, so it removes the lists of every account, not just the signed-in one.
     */
    public static void deleteAllLists(SQLiteDatabase writabelDb) {
        String deleteQuery = "delete from lists_table";
        writabelDb.execSQL(deleteQuery);
    }

    /**
     * Callback receives true if the delete ran without throwing, false otherwise.
     */
    public static void deleteAllLists(DbCallback<Boolean> externalLoadListener) {
        new AsyncDbLoader<Void, Void, Boolean, Boolean>(externalLoadListener) {
            @Override
            public Boolean doInBackground(Void... params) {
                try {
                    SQLiteDatabase writableDbIgnoreLocker = DataBaseHelper.getInstance().getWritableDbIgnoreLocker();
                    deleteAllLists(writableDbIgnoreLocker);
                    return true;
                } catch (Throwable e) {
                    Log.e("ListsHelper", "deleteAllLists", e);
                }
                return false;
            }

            @Override
            public void onPostExecute(Boolean isDeleted) {
                DbCallback<Boolean> dbCallback = getDbCallback();
                if (dbCallback != null) {
                    dbCallback.onResult(isDeleted);
                }
            }

        }.startLoader();
    }

    /**
     * Deletes a list only for the current account, then the contacts of that list, then the list's
     * user when listUserId is not -1. A listId of -1 returns false without any database work.
     */
    public static void deleteListInDb(final int listId, final int listUserId, DbCallback<Boolean> externalLoadListener) {
        new AsyncDbLoader<TMList, Void, Boolean, Boolean>(externalLoadListener) {
            @Override
            public Boolean doInBackground(Void... params) {
                if (listId != -1) {
                    try {
                        SQLiteDatabase writableDb = DataBaseHelper.getInstance().getWritableDatabase();
                        Integer appUserId = SessionModule.getUserIdOrInvalidCode();
                        // Rows are matched by server id and app_user_id, so a list with the same
                        // id under another account stays.
                        writableDb.delete("lists_table", "list_id=? AND app_user_id=?",
                                new String[]{String.valueOf(listId), String.valueOf(appUserId)});
                        new ContactHelper().deleteContactsByListId(writableDb, listId);
                        if (listUserId != -1) {
                            UserHelper.delete(writableDb, Integer.valueOf(listUserId));
                        }
                        return true;
                    } catch (Throwable e) {
                        Log.e("ListsHelper", "deleteListInDb", e);
                    }
                }
                return false;
            }

            @Override
            public void onPostExecute(Boolean isDeleted) {
                DbCallback<Boolean> dbCallback = getDbCallback();
                if (dbCallback != null) {
                    dbCallback.onResult(isDeleted);
                }
            }

        }.startLoader();
    }

    /**
     * Stores the sharing flag on this instance before starting the load, so the paging filter
     * reflects this call's choice. A failed query gives the callback a null cursor; otherwise the
     * callback owns the open cursor.
     */
    public void getListsOnPage(boolean isCanShowShared, final long startOffset, final long pageSize, DbCallback<Cursor> externalLoadListener) {
        this.isCanShowShared = isCanShowShared;
        new AsyncDbLoader<Void, Void, Cursor, Cursor>(externalLoadListener) {
            @Override
            public Cursor doInBackground(Void... params) {
                try {
                    return ListsHelper.this.getCursorPage(startOffset, pageSize);
                } catch (Throwable e) {
                    Log.e("ChatsDbHelper", "getListsOnPage", e);
                    return null;
                }
            }

            @Override
            public void onPostExecute(Cursor cursor) {
                DbCallback<Cursor> dbCallback = getDbCallback();
                if (dbCallback != null) {
                    dbCallback.onResult(cursor);
                }
            }

        }.startLoader();
    }

    /**
     * Builds, but does not start, a loader that makes one page of stored lists match the given
     * records. Returns UPDATED after deleting or saving anything, DATA_EQUAL when nothing
     * differed, and ERROR on null input or a caught exception.
     */
    @Override
    public PaginationAsyncDbLoader<TMList> initPaginationAsyncDbLoader(PaginationAsyncDbLoader.PageManageType pageManageType, List<TMList> records, DbCallback<DbTransactionState> externalLoadListener, final int page, final int limitPerPage) {
        PaginationAsyncDbLoader asyncDbLoader = new PaginationAsyncDbLoader<TMList>(pageManageType, records, externalLoadListener) {
            @Override
            public DbTransactionState doInBackground(Void... params) {
                synchronized (asyncMonitor) {
                    List<TMList> inputData = getInputData();
                    if (inputData != null) {
                        Cursor cursor = null;
                        try {
                            // UPDATE_PAGES reads the page by page number; other modes pass page
                            // and limitPerPage as the start offset and size of getCursorPage.
                            if (manageType == PageManageType.UPDATE_PAGES) {
                                cursor = ListsHelper.this.getPaginationCursor(page, limitPerPage);
                            } else {
                                cursor = ListsHelper.this.getCursorPage(Long.valueOf(page), Long.valueOf(limitPerPage));
                            }
                            List<TMList> dbRecords = ListsHelper.listFromCursor(cursor);

                            List<TMList> recordsToAddToDb = new ArrayList<>();
                            List<TMList> recordsToDeleteFromDb = new ArrayList<>();

                            // Pairs each incoming record with the first stored one
                            // InstancesManager.equals accepts. For input A, B, C and stored B, D,
                            // the pair is B.
                            for (TMList record : inputData) {
                                for (TMList dbRecord : dbRecords) {
                                    if (InstancesManager.equals(record, dbRecord)) {
                                        recordsToAddToDb.add(record);
                                        recordsToDeleteFromDb.add(dbRecord);
                                        break;
                                    }
                                }
                            }
                            // After removal only unmatched records remain; in the example, input A
                            // and C and stored D. Matched records are neither deleted nor
                            // rewritten.
                            inputData.removeAll(recordsToAddToDb);
                            dbRecords.removeAll(recordsToDeleteFromDb);
                            if (inputData.size() > 0 || dbRecords.size() > 0) {
                                if (dbRecords.size() > 0) {
                                    List<Integer> listIdsToDelete = new ArrayList<>();
                                    for (TMList recordToDeleteFromDb : dbRecords) {
                                        listIdsToDelete.add(recordToDeleteFromDb.getId());
                                    }
                                    // Stored lists missing from the input are removed by their
                                    // server ids, D in the example.
                                    ListsHelper.deleteLists(listIdsToDelete);
                                }
                                if (inputData.size() > 0) {
                                    SQLiteDatabase writableDbIgnoreSync = DataBaseHelper.getInstance().getWritableDbIgnoreLocker();
                                    // New incoming lists are saved without an outer transaction, A
                                    // and C in the example.
                                    ListsHelper.createOrUpdate(writableDbIgnoreSync, inputData);
                                }
                                return DbTransactionState.UPDATED;
                            } else {
                                return DbTransactionState.DATA_EQUAL;
                            }
                        } catch (Throwable e) {
                            Log.e("ChatsDbHelper", "saveRecordsOnPage", e);
                        } finally {
                            DataBaseHelper.closeCursor(cursor);
                        }
                        return DbTransactionState.ERROR;
                    }
                    return DbTransactionState.ERROR;
                }
            }
        };
        return asyncDbLoader;
    }

    @Override
    public String getTableName() {
        return "lists_table";
    }

    /**
     * Records are identified by the server id column, not the local id.
     */
    @Override
    public String getRecordIdColumnName() {
        return "list_id";
    }

    /**
     * Pages are sorted by list name using the ordering given by NO_CASE_ASC.
     */
    @Override
    public String getPaginationOrder() {
        return "name " + DbOrder.NO_CASE_ASC.value;
    }

    @Override
    public String getPaginationWhere() {
        // With sharing hidden, only rows whose user_id equals app_user_id pass; under SQL rules a
        // NULL user_id fails the comparison, so lists without a user are hidden too.
        if (!isCanShowShared) {
            return "user_id==app_user_id";
        } else
            return null;
    }

    @Override
    public String[] getPaginationWhereArgs() {
        return null;
    }
}
