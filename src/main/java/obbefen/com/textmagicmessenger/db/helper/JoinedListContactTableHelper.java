/*
 * Maintains the join table that links contacts to lists, scoped by the logged-in app user where
 * the session supplies one. createLinkedRecord builds its row through getContentValues. The delete
 * and lookup methods filter by contact, by list, and usually by the session's user id.
 * getContactsByListsIds turns a set of list ids into the distinct contact ids linked to them. Most
 * methods catch and log failures instead of throwing.
 */
package obbefen.com.textmagicmessenger.db.helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.db.AsyncDbLoader;
import obbefen.com.textmagicmessenger.db.DataBaseHelper;
import obbefen.com.textmagicmessenger.db.DbCallback;

public class JoinedListContactTableHelper {

    private static final String TAG = "JoinedListContactTableHelper";

    /**
     * Builds one join row. app_user_id is set only when the session returns an id above -1, and id
     * is set only when the caller passes something other than -1, so the database otherwise
     * assigns the row id.
     */
    public static ContentValues getContentValues(int contactId, int listId, int id) {
        ContentValues cv = new ContentValues();
        cv.put("contact_id", contactId);
        cv.put("list_id", listId);
        Integer appUserId = SessionModule.getUserIdOrInvalidCode();
        if (appUserId > -1) {
            cv.put("app_user_id", appUserId);
        }
        // -1 means no explicit row id
        if (id != -1) {
            cv.put("id", id);
        }
        return cv;
    }

    public static void createLinkedRecord(SQLiteDatabase db, int listId, int contactId) {
        try {
            // The arguments are reordered here because getContentValues takes contactId first,
            // while this method takes listId first.
            db.insert("join_list_contact_table", null, getContentValues(contactId, listId, -1));
        } catch (Throwable e) {
            Log.e(TAG, "createLinkedRecord", e);
        }
    }

    /**
     * Unlike the other filters, this removes the contact's links for every app user, not just the
     * current session user.
     */
    public void deleteLinkedRecords(SQLiteDatabase db, int contactId) {
        try {
            db.delete("join_list_contact_table", "contact_id=?", new String[]{String.valueOf(contactId)});
        } catch (Throwable e) {
            Log.e(TAG, "deleteLinkedRecords", e);
        }
    }

    public static void deleteLinkedRecord(SQLiteDatabase db, int listId, int contactId) {
        try {
            // If no user is logged in, the invalid code is used as the filter value, so only rows
            // stored with that same value match.
            int appUserId = SessionModule.getUserIdOrInvalidCode();
            db.delete("join_list_contact_table", "list_id=? AND contact_id=? AND app_user_id=?", new String[]{String.valueOf(listId), String.valueOf(contactId), String.valueOf(appUserId)});
        } catch (Throwable e) {
            Log.e(TAG, "deleteLinkedRecord", e);
        }
    }

    public static void deleteAllJoinedRecord(SQLiteDatabase db) {
        // Clears every link for all users, and any SQL error propagates to the caller because
        // nothing is caught here.
        db.execSQL("delete from join_list_contact_table");
    }

    /**
     * Returns an open cursor that the caller must close, or null if the query throws.
     */
    public static Cursor getByContactId(SQLiteDatabase db, int contactId) {
        try {
            int appUserId = SessionModule.getUserIdOrInvalidCode();
            return db.query("join_list_contact_table", null, "contact_id=? AND app_user_id=?", new String[]{String.valueOf(contactId), String.valueOf(appUserId)}, null, null, null);
        } catch (Throwable e) {
            Log.e(TAG, "getByContactId", e);
        }
        return null;
    }

    public static void getByContactId(Integer contactId, DbCallback<Cursor> dbCallback) {
        // The contact id is handed to the loader through its constructor and read back with
        // getInputData on the background thread.
        new AsyncDbLoader<Integer, Void, Cursor, Cursor>(dbCallback, contactId) {
            @Override
            public Cursor doInBackground(Void... voids) {
                try {
                    Integer contactId = getInputData();
                    if (contactId != null) {
                        return getByContactId(DataBaseHelper.getInstance().getReadableDatabase(), contactId.intValue());
                    }
                } catch (Throwable e) {
                    Log.e(TAG, "getByContactId", e);
                }
                return null;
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

    public static Set<Integer> getContactsByListsIds(SQLiteDatabase db, List<Integer> listsIds) {
        Cursor c = null;
        try {
            // Expands the id list into matching placeholders and arguments for the IN clause.
            DataBaseHelper.DbExec dbExec = DataBaseHelper.prepareListIntegersForCustomExec(listsIds);
            c = db.query("join_list_contact_table", new String[]{"contact_id"}, "list_id IN (" + dbExec.getExecWhereClause() + ")", dbExec.getExecWhereArgs(), null, null, null);
            if (!DataBaseHelper.isCursorEmpty(c)) {
                // A set drops duplicates: for lists [3, 5] where contact 7 belongs to both, the
                // result is {7}.
                Set<Integer> contactsIds = new HashSet<>();
                do {
                    contactsIds.add(c.getInt(0));
                } while (c.moveToNext());
                return contactsIds;
            }
        } catch (Throwable e) {
            Log.e(TAG, "getContactsByListsIds", e);
        } finally {
            DataBaseHelper.closeCursor(c);
        }
        // An empty set is returned both when no rows match and after an error, so callers never
        // get null.
        return new HashSet<>();
    }

    public static Set<Integer> getContactsByListsIds(SQLiteDatabase db, Integer[] listsIds) {
        // Arrays.asList wraps the array as a list view and delegates to the list overload.
        return getContactsByListsIds(db, Arrays.asList(listsIds));
    }

}
