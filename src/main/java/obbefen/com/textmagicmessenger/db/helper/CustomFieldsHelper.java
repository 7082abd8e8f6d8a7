/*
 * Keeps each contact's custom fields in customs_table rows keyed by contact_id and field_id, with
 * the row's own id, name, value, creation and update times, and the session user's id.
 * createOrUpdateByContact syncs a contact's rows with a fresh list: matching rows are updated,
 * rows whose field_id is gone are deleted, and the remaining fields are inserted through
 * insertList. The async methods run that sync or a read on an AsyncDbLoader and report to a
 * DbCallback. getContentValues builds every written row, and get, getCustomFields and
 * listFromCursor turn stored rows back into TMCustomField objects.
 */
package obbefen.com.textmagicmessenger.db.helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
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

public class CustomFieldsHelper {

    /**
     * Synchronized on the class, so two insertList calls never interleave, though other writers
     * are not held off. A transaction is opened here only when isTransactionEnabled is true;
     * createOrUpdateByContact passes false because its caller already holds one.
     */
    private static synchronized void insertList(int contactId, List<TMCustomField> customs,
                                               SQLiteDatabase writableDbIgnoreLocker,
                                               boolean isTransactionEnabled) {
        if (isTransactionEnabled) {
            writableDbIgnoreLocker.beginTransaction();
        }

        for (int i = 0; i < customs.size(); i++) {
            TMCustomField field = customs.get(i);
            // getId returns the existing row for this contact and field_id, or -1. That value
            // decides both insert versus update and whether the id column goes into the values.
            Integer id = getId(contactId, field.getId(), writableDbIgnoreLocker);
            ContentValues customFieldCV = getContentValues(contactId, field, id);
            if (customFieldCV != null) {
                if (id == -1) {
                    try {
                        // insertOrThrow makes a constraint failure arrive as an exception that the
                        // catch below can act on.
                        writableDbIgnoreLocker.insertOrThrow(
                                "customs_table",
                                null,
                                customFieldCV
                        );
                    } catch (Throwable e) {
                        // On a UNIQUE conflict the row is rewritten by an update keyed by field_id
                        // alone, with no contact filter. Any other failure is logged, and the loop
                        // goes on with the next field.
                        if (e instanceof SQLiteConstraintException && e.getMessage().contains(
                                "UNIQUE constraint failed")) {
                            Log.e("CustomFieldsHelper", "failed to insert just update");

                            writableDbIgnoreLocker.update(
                                    "customs_table",
                                    customFieldCV,
                                    "field_id=?",
                                    new String[]{String.valueOf(field.getId())}
                            );
                        } else {
                            Log.e("CustomFieldsHelper", "customField id=" + field.getId() + " and contact id=" + contactId);
                            Log.e("CustomFieldsHelper", "failed to insert:", e);
                        }
                    }

                } else {
                    try {
                        // Existing rows are updated by their own id, which getContentValues also
                        // put into the values.
                        writableDbIgnoreLocker.update(
                                "customs_table",
                                customFieldCV,
                                "id=?",
                                new String[]{String.valueOf(id)}
                        );
                    } catch (Throwable e) {
                        Log.e("CustomFieldsHelper", "failed to update:", e);
                    }
                }

            }
        }

        // When the transaction was not opened here, committing is left to the caller.
        if (isTransactionEnabled) {
            writableDbIgnoreLocker.setTransactionSuccessful();
            DataBaseHelper.endTransaction(writableDbIgnoreLocker);
        }

    }

    /**
     * Returns null only for a null field. Example: contact 12, a field with id 7 and row id -1
     * give values with no id column, field_id 7, contact_id 12 and updated_at set to now.
     * created_at is stored as epoch milliseconds and left out when the field has none. app_user_id
     * is left out when there is no valid session, which is only logged.
     */
    public static ContentValues getContentValues(int contactId, TMCustomField field, int id) {
        ContentValues outPut = null;
        if (field != null) {
            outPut = new ContentValues();

            if (id != -1) {
                outPut.put("id", id);
            }
            outPut.put("name", field.getName());
            outPut.put("field_id", field.getId());

            Date createdAt = field.getCreatedAt();
            if (createdAt != null) {
                outPut.put("created_at", createdAt.getTime());
            }

            outPut.put("value", field.getValue());

            outPut.put("contact_id", contactId);

            outPut.put("updated_at", System.currentTimeMillis());

            try {
                outPut.put("app_user_id", SessionModule.getSession().getUserSessionId());
            } catch (InvalidUserSessionException e) {
                Log.e("CustomFieldsHelper", "getContentValues", e);
            }
        }
        return outPut;
    }

    /**
     * Runs the synchronous sync inside its own transaction on the writable database. A null list
     * becomes empty, which deletes all of the contact's fields. The callback gets true whenever
     * doInBackground returns normally.
     */
    public static void createOrUpdateByContact(Integer contactId,
                                               List<TMCustomField> customFields,
                                               DbCallback<Boolean> dbCallback) {
        final AsyncDbLoader<List<TMCustomField>, Void, Boolean, Boolean> asyncDbLoader = new AsyncDbLoader<List<TMCustomField>, Void, Boolean, Boolean>(dbCallback, customFields) {

            @Override
            public Boolean doInBackground(Void... input) {
                List<TMCustomField> customFields = getInputData();
                if (customFields == null) {
                    customFields = new ArrayList<>();
                }
                SQLiteDatabase writableDbIgnoreLocker = DataBaseHelper.getInstance().getWritableDbIgnoreLocker();
                writableDbIgnoreLocker.beginTransaction();
                CustomFieldsHelper.createOrUpdateByContact(writableDbIgnoreLocker, contactId, customFields);
                DataBaseHelper.applyTransaction(writableDbIgnoreLocker);
                DataBaseHelper.endTransaction(writableDbIgnoreLocker);
                return true;
            }

            @Override
            public void onPostExecute(Boolean result) {
                DbCallback<Boolean> callback = getDbCallback();
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        };
        asyncDbLoader.startLoader();
    }

    /**
     * Syncs one contact inside the caller's transaction on a writable database. Example: stored
     * field ids 1 and 2 with incoming 2 and 3 update the row for 2, delete the row for 1 and
     * insert 3.
     */
    public static void createOrUpdateByContact(SQLiteDatabase writableDbIgnoreLocker,
                                               Integer contactId,
                                               List<TMCustomField> customFields) {
        customFields = customFields == null ? new ArrayList<TMCustomField>() : customFields;
        // Works on a copy, so removing matched fields never changes the caller's list.
        List<TMCustomField> fieldsForInsert = new ArrayList<>(customFields);
        Cursor oldFields = getAll(contactId, writableDbIgnoreLocker);
        boolean cursorHasData = false;
        if (oldFields != null && oldFields.moveToFirst()) {
            cursorHasData = true;
        }
        // An empty incoming list means the contact has no fields left: existing rows are deleted
        // and nothing is inserted.
        if (fieldsForInsert.size() == 0) {
            if (cursorHasData) {
                deleteAll(contactId, writableDbIgnoreLocker);
            }
            DataBaseHelper.closeCursor(oldFields);
            return;
        }
        if (cursorHasData) {
            do {
                int fieldId = oldFields.getInt(oldFields.getColumnIndex("field_id"));
                boolean removeFromOriginalValue = false;
                // Only the first incoming field with the same id is matched. Removing it and
                // breaking at once keeps the index loop valid and leaves only unmatched fields for
                // insertList.
                for (int i = 0; i < fieldsForInsert.size(); i++) {
                    TMCustomField field = fieldsForInsert.get(i);
                    if (fieldId == field.getId()) {
                        int id = oldFields.getInt(oldFields.getColumnIndex("id"));
                        ContentValues customFieldCV = getContentValues(contactId, field, id);
                        if (customFieldCV != null) {
                            writableDbIgnoreLocker.update(
                                    "customs_table",
                                    customFieldCV,
                                    "id=?",
                                    new String[]{String.valueOf(id)}
                            );
                        }
                        removeFromOriginalValue = true;
                        fieldsForInsert.remove(i);
                        break;
                    }
                }
                if (!removeFromOriginalValue) {
                    // Deletes only this contact's row with this field_id.
                    writableDbIgnoreLocker.delete(
                            "customs_table",
                            "field_id=? AND contact_id=?",
                            new String[]{String.valueOf(fieldId), String.valueOf(contactId)}
                    );
                }
            } while (oldFields.moveToNext());

        }
        DataBaseHelper.closeCursor(oldFields);
        // false because the caller owns the transaction. insertList still calls getId for each
        // field and inserts those that have no row.
        insertList(contactId, fieldsForInsert, writableDbIgnoreLocker, false);
    }

    /**
     * Raw delete of every row in the table, for all users and contacts.
     */
    public static void deleteAllCustomFields(SQLiteDatabase writableDbIgnoreLocker) {
        writableDbIgnoreLocker.execSQL("delete from customs_table");
    }

    /**
     * Removes the rows of the current session user, or of whatever code getUserIdOrInvalidCode
     * returns when there is none. Errors are logged and swallowed.
     */
    public static void deleteAll(SQLiteDatabase writableDbIgnoreLocker) {
        try {
            writableDbIgnoreLocker.
                    delete("customs_table", "app_user_id=?",
                            new String[]{String.valueOf(SessionModule.getUserIdOrInvalidCode())});
        } catch (Throwable e) {
            Log.e("CustomFieldsHelper", "deleteAll", e);
        }
    }

    public static void deleteAll(Integer contactId, SQLiteDatabase writableDbIgnoreLocker) {
        try {
            writableDbIgnoreLocker.
                    delete("customs_table",
                            "app_user_id=? AND " +
                                    "contact_id=?",
                            new String[]{
                                    String.valueOf(SessionModule.getUserIdOrInvalidCode()),
                                    String.valueOf(contactId)
                            }
                    );
        } catch (Throwable e) {
            Log.e("CustomFieldsHelper", "deleteAll", e);
        }
    }

    /**
     * Unlike deleteAll, this ignores app_user_id and removes the contact's rows for every user.
     */
    public static void deleteCustomFieldsByContactId(SQLiteDatabase writableDbIgnoreLocker, int contactId) {
        try {
            writableDbIgnoreLocker.delete("customs_table", "contact_id=?",
                    new String[]{String.valueOf(contactId)});
        } catch (Throwable e) {
            Log.e("CustomFieldsHelper", "deleteCustomFieldsByContactId", e);
        }
    }

    /**
     * Returns the current user's rows for the contact, newest created_at first, or null if the
     * query throws.
     */
    public static Cursor get(Integer contactId, SQLiteDatabase db) {
        Cursor outPut = null;
        try {
            outPut = db.query(
                    "customs_table",
                    null,
                    "app_user_id=? AND " +
                            "contact_id=?",
                    new String[]{
                            String.valueOf(SessionModule.getUserIdOrInvalidCode()),
                            String.valueOf(contactId)
                    },
                    null,
                    null,
                    "created_at DESC"
            );
        } catch (Throwable e) {
            Log.e("CustomFieldsHelper", "get", e);
        }
        return outPut;
    }

    /**
     * The sync uses this to find existing rows. It has no sort order, and without a valid session
     * it drops the user filter rather than failing. Any other error gives null, which the sync
     * treats as no stored rows.
     */
    public static Cursor getAll(Integer contactId, SQLiteDatabase db) {
        Cursor output = null;

        try {
            try {
                output = db.query("customs_table",
                        null,
                        "app_user_id=? AND " +
                                "contact_id=?",
                        new String[]{String.valueOf(SessionModule.getSession().getUserSessionId()),
                                String.valueOf(contactId)},
                        null,
                        null,
                        null);
            } catch (InvalidUserSessionException ignore) {
                // without a valid session take all custom fields of the contact
                output = db.query("customs_table",
                        null,
                        "contact_id=?",
                        new String[]{String.valueOf(contactId)},
                        null,
                        null,
                        null);
            }

        } catch (Throwable th) {
            Log.e("CustomFieldsHelper", "getAll", th);
        }
        return output;
    }

    /**
     * A null contactId skips the query and sends null to the callback, as does an exception. The
     * callback receives an open cursor that nothing here closes.
     */
    public static void get(Integer contactId, DbCallback<Cursor> dbCallback) {
        final AsyncDbLoader<Integer, Void, Cursor, Cursor> asyncDbLoader = new AsyncDbLoader<Integer, Void, Cursor, Cursor>(dbCallback, contactId) {

            @Override
            public Cursor doInBackground(Void... input) {
                Integer contactId = getInputData();
                Cursor customFieldsOuput = null;
                if (contactId != null) {
                    try {
                        customFieldsOuput = CustomFieldsHelper.get(contactId, DataBaseHelper.getInstance().getReadableDatabase());
                    } catch (Throwable e) {
                        Log.e("CustomFieldsHelper", "getAll", e);
                        return null;
                    }
                }
                return customFieldsOuput;
            }

            @Override
            public void onPostExecute(Cursor result) {
                DbCallback<Cursor> callback = getDbCallback();
                if (callback != null) {
                    callback.onResult(result);
                }

            }
        };
        asyncDbLoader.startLoader();
    }

    /**
     * Never returns null: a failed query or conversion yields an empty list. The cursor is closed
     * in the finally block on either path.
     */
    public static List<TMCustomField> getCustomFields(Integer contactId) {
        List<TMCustomField> outPut = null;
        Cursor cursorCustomFields = null;
        try {
            cursorCustomFields =
                    CustomFieldsHelper.get(contactId, DataBaseHelper.getInstance().getReadableDatabase());
            outPut = CustomFieldsHelper.listFromCursor(cursorCustomFields);
        } catch (Throwable throwable) {
            Log.e("CustomFieldsHelper", "getCustomFields", throwable);
        } finally {
            DataBaseHelper.closeCursor(cursorCustomFields);
        }
        if (outPut == null) {
            outPut = new ArrayList<>();
        }
        return outPut;
    }

    /**
     * Reads from the cursor's current row forward, one TMCustomField per row. A column missing
     * from the cursor leaves that property unset, and created_at is turned from epoch milliseconds
     * back into a Date.
     */
    public static List<TMCustomField> listFromCursor(Cursor cursor) {
        List<TMCustomField> outPut = new ArrayList<>();
        if (!DataBaseHelper.isCursorEmpty(cursor)) {
            int fieldIdIndex = cursor.getColumnIndex("field_id");
            int nameIndex = cursor.getColumnIndex("name");
            int valueIndex = cursor.getColumnIndex("value");
            TMCustomField customFieldHolder;

            int createdAtColumnIndex = cursor.getColumnIndex("created_at");


            do {
                customFieldHolder = new TMCustomField(null);
                if (fieldIdIndex >= 0) {
                    customFieldHolder.setId(cursor.getInt(fieldIdIndex));
                }
                if (nameIndex >= 0) {
                    customFieldHolder.setName(cursor.getString(nameIndex));
                }
                if (valueIndex >= 0) {
                    customFieldHolder.setValue(cursor.getString(valueIndex));
                }

                if (createdAtColumnIndex >= 0) {
                    customFieldHolder.setCreatedAt(new Date(cursor.getLong(createdAtColumnIndex)));
                }

                outPut.add(customFieldHolder);
            } while (cursor.moveToNext());
        }
        return outPut;
    }

    /**
     * Returns the row id of a row matching this field_id and contact_id, with no user filter, or
     * -1 when there is none or the query fails.
     */
    public static Integer getId(Integer contactId,
                                Integer customFieldId,
                                SQLiteDatabase message) {
        Integer outPut = -1;
        Cursor customField = null;
        try {
            customField = message.query("customs_table",
                    new String[]{"id"},
                    "field_id=? AND " +
                            "contact_id=?",
                    new String[]{String.valueOf(customFieldId), String.valueOf(contactId)},
                    null,
                    null, null);

            if (!DataBaseHelper.isCursorEmpty(customField)) {
                int colId = customField.getColumnIndex("id");
                // Returning here still runs the finally block, so the cursor is closed on every
                // path.
                return customField.getInt(colId);
            }
        } catch (Throwable e) {
            Log.e("CustomFieldsHelper", "getId", e);
        } finally {
            DataBaseHelper.closeCursor(customField);
        }
        return outPut;
    }
}
