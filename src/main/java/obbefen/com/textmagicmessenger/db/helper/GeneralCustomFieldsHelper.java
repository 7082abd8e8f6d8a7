/*
 * Stores and reads general custom fields in the SQLite table gen_customs_table, with each row tied
 * to a user through app_user_id. Each row maps to a TMCustomField through its field_id, name and
 * created_at columns. The methods that take a DbCallback run the matching synchronous database
 * method in the background step of an AsyncDbLoader, then pass the result to the callback in
 * onPostExecute when a callback is set. A write first looks up the row already stored for the same
 * user and field_id, then updates that row or inserts a new one. Many methods catch failures and
 * return false, null or an empty result instead of throwing.
 */
package obbefen.com.textmagicmessenger.db.helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.obbefen.sdk.resource.instance.TMCustomField;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.db.AsyncDbLoader;
import obbefen.com.textmagicmessenger.db.DataBaseHelper;
import obbefen.com.textmagicmessenger.db.DbCallback;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;

public class GeneralCustomFieldsHelper {

    /**
     * Maps the cursor's current row without moving the cursor, reading created_at as epoch
     * milliseconds. If a column read throws, the error is logged and the partly filled object from
     * the constructor is still returned, so null comes back only when construction itself fails.
     */
    public static TMCustomField buildFromCursor(Cursor cursor) {
        TMCustomField customField = null;
        try {
            customField = new TMCustomField(null);
            customField.setId(cursor.getInt(cursor.getColumnIndex("field_id")));
            customField.setName(cursor.getString(cursor.getColumnIndex("name")));
            customField.setCreatedAt(new Date(cursor.getLong(cursor.getColumnIndex("created_at"))));
        } catch (Throwable ex) {
            Log.e("GeneralCustomFieldsHelper", "buildFromCursor", ex);
        }
        return customField;
    }

    /**
     * Reads rows from the cursor's current position and advances with moveToNext until it returns
     * false. An empty cursor gives an empty list, and rows for which buildFromCursor returns null
     * are skipped. The caller keeps ownership of the cursor and must close it.
     */
    public static List<TMCustomField> buildListFromCursor(Cursor cursor) {
        List<TMCustomField> customFieldList = new ArrayList<>();
        boolean cursorIsEmpty = DataBaseHelper.isCursorEmpty(cursor);
        if (!cursorIsEmpty) {
            do {
                TMCustomField customField = buildFromCursor(cursor);
                if (customField != null) {
                    customFieldList.add(customField);
                }
            } while (cursor.moveToNext());
        }
        return customFieldList;
    }

    /**
     * Runs the list write in the background against the database from getWritableDbIgnoreLocker,
     * then hands the boolean to the callback. With a null callback the result is dropped.
     */
    public static void createOrUpdate(
            final List<TMCustomField> customFieldList,
            final DbCallback<Boolean> callback
    ) {
        new AsyncDbLoader<List<TMCustomField>, Void, Boolean, Boolean>(callback, customFieldList) {
            @Override
            public Boolean doInBackground(Void... voids) {
                SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDbIgnoreLocker();
                return createOrUpdate(db, getInputData());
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
     * Writes the fields one by one, in list order. The result is true for any non-null list, an
     * empty one included, as long as nothing throws; the per-field booleans are not checked, so a
     * single failed insert still yields true. A null list gives false.
     */
    public static boolean createOrUpdate(SQLiteDatabase db, List<TMCustomField> customFieldList) {
        boolean isOperationSuccess = false;
        if (customFieldList != null) {
            try {
                int customFieldsSize = customFieldList.size();
                for (int i = 0; i < customFieldsSize; i++) {
                    createOrUpdateCustomField(db, customFieldList.get(i));
                }
                isOperationSuccess = true;
            } catch (Throwable e) {
                Log.e("GeneralCustomFieldsHelper", "createOrUpdate", e);
            }
        }
        return isOperationSuccess;
    }

    /**
     * Same background pattern as the list version, for a single field.
     */
    public static void createOrUpdateCustomField(final TMCustomField customField, final DbCallback<Boolean> callback) {
        new AsyncDbLoader<TMCustomField, Void, Boolean, Boolean>(callback, customField) {
            @Override
            public Boolean doInBackground(Void... voids) {
                SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDbIgnoreLocker();
                return createOrUpdateCustomField(db, getInputData());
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
     * Upsert keyed on the pair of user and field_id. Example: if field 7 is already stored as row
     * 12 for the current user, the lookup returns 12 and the update targets id=12, succeeding when
     * at least one row changed. With no match the lookup returns -1 and an insert runs, succeeding
     * unless insert returns -1.
     */
    public static boolean createOrUpdateCustomField(SQLiteDatabase db, TMCustomField customField) {
        boolean isOperationSuccess = false;
        if (customField != null) {
            try {
                int generalFieldRecordId = getCustomFieldRecordId(db, customField.getId());
                ContentValues contentValues = getContentValues(customField, generalFieldRecordId);
                // getContentValues returns null only for a null field, which the check above
                // already rules out.
                if (contentValues != null) {
                    if (generalFieldRecordId != -1) {
                        int row = db.update("gen_customs_table", contentValues, "id=?",
                                new String[]{String.valueOf(generalFieldRecordId)});
                        isOperationSuccess = row > 0;
                    } else {
                        long result = db.insert("gen_customs_table", null, contentValues);
                        isOperationSuccess = result != -1;
                    }
                } else {
                    Log.e("GeneralCustomFieldsHelper", "createOrUpdateCustomField contentValues is NULL!");
                }
            } catch (Throwable e) {
                Log.e("GeneralCustomFieldsHelper", "createOrUpdateCustomField", e);
            }
        }
        return isOperationSuccess;
    }

    /**
     * Removes only the rows tagged with the session's user id; failures are logged, not reported
     * to the caller.
     */
    public static void deleteAll(SQLiteDatabase database) {
        Integer userId = SessionModule.getUserIdOrInvalidCode();
        try {
            database.delete("gen_customs_table",
                    "app_user_id=?",
                    new String[]{String.valueOf(userId)});
        } catch (Throwable e) {
            Log.e("GeneralCustomFieldsHelper", "deleteAll", e);
        }
    }

    /**
     * Unlike deleteAll, clears the rows of every user and lets any SQL exception reach the caller.
     */
    public static void deleteAllGeneralCustomFields(SQLiteDatabase db) {
        db.execSQL("delete from gen_customs_table");
    }

    /**
     * Clears the table for all users. Reports true only when at least one row was removed, so an
     * already empty table gives false.
     */
    public static boolean deleteAllIgnoreUser(SQLiteDatabase db) {
        boolean isOperationSuccess = false;
        try {
            int raw = db.delete("gen_customs_table", null, null);
            isOperationSuccess = raw > 0;
        } catch (Throwable e) {
            Log.e("GeneralCustomFieldsHelper", "deleteAllIgnoreUser", e);
        }
        return isOperationSuccess;
    }

    /**
     * Deletes the row matching both the session user and customFieldId. The result is true
     * whenever the delete ran without throwing, even if no row matched.
     */
    public static void deleteCustomField(final int customFieldId, final DbCallback<Boolean> callback) {
        new AsyncDbLoader<Void, Void, Boolean, Boolean>(callback) {

            @Override
            public Boolean doInBackground(Void... voids) {
                boolean isOperationSuccess;
                try {
                    DataBaseHelper dbHelper = DataBaseHelper.getInstance();
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    db.delete("gen_customs_table",
                            "app_user_id=? AND field_id=?",
                            new String[]{String.valueOf(SessionModule.getUserIdOrInvalidCode()),
                                    String.valueOf(customFieldId)});
                    isOperationSuccess = true;
                } catch (Throwable e) {
                    isOperationSuccess = false;
                    Log.e("GeneralCustomFieldsHelper", "deleteCustomField", e);
                }
                return isOperationSuccess;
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
     * Uses the shared helper's readable database; the caller must close the returned cursor.
     */
    public static Cursor getAll() {
        SQLiteDatabase db = DataBaseHelper.getInstance().getReadableDatabase();
        return getAll(db);
    }

    /**
     * Returns every column of the current user's rows, or null if a query throws.
     */
    public static Cursor getAll(SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            try {
                // The user key here comes from the session object, whose getter throws
                // InvalidUserSessionException when there is no valid session.
                cursor = db.query("gen_customs_table",
                        null, "app_user_id=?",
                        new String[]{String.valueOf(SessionModule.getSession().getUserSessionId())},
                        null, null, null);
            } catch (InvalidUserSessionException invalidUserException) {
                // Without a valid session, fall back to rows not tied to any user
                cursor = db.query("gen_customs_table", null, "app_user_id IS NULL", null, null, null, null);
            }
        } catch (Throwable e) {
            Log.e("GeneralCustomFieldsHelper", "getAll", e);
            cursor = null;
        }
        return cursor;
    }

    /**
     * Builds the columns for one field. The id column is set only for an existing row, so an
     * insert lets the table assign it. created_at is added only when a date is set.
     */
    public static ContentValues getContentValues(TMCustomField customField, int generalCustomFieldsRecordId) {
        ContentValues contentValues = null;
        if (customField != null) {
            contentValues = new ContentValues();
            if (generalCustomFieldsRecordId != -1) {
                contentValues.put("id", generalCustomFieldsRecordId);
            }
            contentValues.put("name", customField.getName());
            contentValues.put("field_id", customField.getId());
            Date createdAt = customField.getCreatedAt();
            if (createdAt != null) {
                contentValues.put("created_at", createdAt.getTime());
            }
            // app_user_id is left out when getUserIdOrInvalidCode returns -1, the no-user code
            // that getCustomFieldRecordId also checks.
            Integer userId = SessionModule.getUserIdOrInvalidCode();
            if (userId.intValue() != -1) {
                contentValues.put("app_user_id", userId);
            }
        }
        return contentValues;
    }

    /**
     * Loads one field of the current user by its field_id. The callback gets null when no row
     * matches or the query fails, and the cursor is closed in every case.
     */
    public static void getCustomField(final int customFieldId, final DbCallback<TMCustomField> callback) {
        new AsyncDbLoader<Void, Void, TMCustomField, TMCustomField>(callback) {
            @Override
            public TMCustomField doInBackground(Void... voids) {
                Cursor cursor = null;
                TMCustomField customField = null;
                try {
                    SQLiteDatabase db = DataBaseHelper.getInstance().getReadableDatabase();
                    int userId = SessionModule.getUserIdOrInvalidCode();
                    cursor = db.query("gen_customs_table",
                            null, "field_id=? AND app_user_id=?",
                            new String[]{String.valueOf(customFieldId),
                                    String.valueOf(userId)}, null, null, null);
                    boolean cursorIsEmpty = DataBaseHelper.isCursorEmpty(cursor);
                    if (!cursorIsEmpty) {
                        customField = buildFromCursor(cursor);
                    }
                } catch (Throwable e) {
                    Log.e("GeneralCustomFieldsHelper", "getCustomField", e);
                } finally {
                    DataBaseHelper.closeCursor(cursor);
                }
                return customField;
            }

            @Override
            public void onPostExecute(TMCustomField result) {
                DbCallback<TMCustomField> callback = getDbCallback();
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        }.startLoader();
    }

    /**
     * Finds the table's own row id for a field_id under the current user, or -1 when no row
     * matches or the query fails.
     */
    public static int getCustomFieldRecordId(SQLiteDatabase db, int customFieldId) {
        int userId = SessionModule.getUserIdOrInvalidCode();
        Cursor cursor = null;
        int recordId = -1;
        try {
            // With no user, rows are matched by app_user_id IS NULL, because an equality test with
            // a bound parameter never matches NULL in SQL.
            if (userId == -1) {
                cursor = db.query("gen_customs_table",
                        new String[]{"id"}, "app_user_id IS NULL AND field_id=?",
                        new String[]{String.valueOf(customFieldId)}, null, null, null);
            } else {
                cursor = db.query("gen_customs_table",
                        new String[]{"id"}, "app_user_id=? AND field_id=?",
                        new String[]{String.valueOf(userId), String.valueOf(customFieldId)}, null, null, null);
            }
            boolean cursorIsEmpty = DataBaseHelper.isCursorEmpty(cursor);
            if (!cursorIsEmpty) {
                // If several rows match, the id of the row the cursor is positioned on after the
                // check is used.
                recordId = cursor.getInt(cursor.getColumnIndex("id"));
            }
        } catch (Throwable e) {
            Log.e("GeneralCustomFieldsHelper", "getCustomFieldRecordId", e);
        } finally {
            DataBaseHelper.closeCursor(cursor);
        }
        return recordId;
    }

    /**
     * Loads every field of the current user. The callback always receives a list, which is empty
     * when getAll returns null, the cursor has no rows, or a step throws.
     */
    public static void getCustomFields(final DbCallback<List<TMCustomField>> callback) {
        new AsyncDbLoader<Void, Void, List<TMCustomField>, List<TMCustomField>>(callback) {
            @Override
            public List<TMCustomField> doInBackground(Void... voids) {
                List<TMCustomField> customFields = new ArrayList<>();
                Cursor cursor = null;
                try {
                    cursor = getAll();
                    if (!DataBaseHelper.isCursorEmpty(cursor)) {
                        customFields.addAll(buildListFromCursor(cursor));
                    }
                } catch (Throwable e) {
                } finally {
                    DataBaseHelper.closeCursor(cursor);
                }
                return customFields;
            }

            @Override
            public void onPostExecute(List<TMCustomField> result) {
                DbCallback<List<TMCustomField>> callback = getDbCallback();
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        }.startLoader();
    }
}
