/*
 * Stores message templates in a local SQLite table, keyed by the server-side template id and
 * scoped to the current app user through the app_user_id column. Rows are turned into TMTemplate
 * objects by buildFromCursor and into column values by getContentValues, and
 * createOrUpdateTemplate uses both to insert or update. The static async methods each wrap one
 * query or write in an AsyncDbLoader and pass the result to the DbCallback from onPostExecute. The
 * pagination loader replaces the cached rows of one or more pages with fresh data, deleting the
 * old rows before upserting the new list.
 */
package obbefen.com.textmagicmessenger.db.helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.obbefen.sdk.resource.instance.TMTemplate;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.db.AsyncDbLoader;
import obbefen.com.textmagicmessenger.db.DataBaseHelper;
import obbefen.com.textmagicmessenger.db.DbCallback;
import obbefen.com.textmagicmessenger.db.DbOrder;
import obbefen.com.textmagicmessenger.db.DbTransactionState;

public class TemplatesDbHelper extends BaseTableHelper<TMTemplate> {

    private static final String TAG = "TemplatesDbHelper";

    /**
     * Static, so every TemplatesDbHelper instance shares it: only one pagination refresh runs its
     * delete-then-upsert sequence at a time.
     */
    private static final Object asyncMonitor = new Object();

    @Override
    public String getTableName() {
        return "template_table";
    }

    @Override
    public String getRecordIdColumnName() {
        return "template_id";
    }

    /**
     * Reads the row the cursor currently points at; the caller must position the cursor first.
     * lastModified is stored as epoch milliseconds and rebuilt into a Date here.
     */
    public static TMTemplate buildFromCursor(Cursor cursor) {
        TMTemplate template = null;
        // The template is assigned before the setters run, so a failure in a later setter (for
        // example a missing column) still returns a partly filled object; null comes back only if
        // construction itself fails.
        try {
            template = new TMTemplate(null);
            template.setContent(cursor.getString(cursor.getColumnIndex("content")));
            template.setName(cursor.getString(cursor.getColumnIndex("name")));
            template.setId(cursor.getInt(cursor.getColumnIndex("template_id")));
            template.setLastModified(new Date(cursor.getLong(cursor.getColumnIndex("lastModified"))));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return template;
    }

    /**
     * The do-while reads the current row before advancing, so it depends on the cursor already
     * sitting on the first row once the emptiness check passes. An empty or null-result cursor
     * yields an empty list, never null.
     */
    public static List<TMTemplate> buildListFromCursor(Cursor cursor) {
        List<TMTemplate> array = new ArrayList<TMTemplate>();
        if (!DataBaseHelper.isCursorEmpty(cursor)) {
            do {
                TMTemplate template = buildFromCursor(cursor);
                if (template != null) {
                    array.add(template);
                }
            } while (cursor.moveToNext());
        }
        return array;
    }

    //ASYNC DB CALLS

    public static void createOrUpdateTemplate(final TMTemplate template, DbCallback<Boolean> dbCallback) {
        // The template travels as the loader's input data and is read back with getInputData in
        // the background step, which delegates to the synchronous overload below.
        new AsyncDbLoader<TMTemplate, Void, Boolean, Boolean>(dbCallback, template) {

            @Override
            public Boolean doInBackground(Void... params) {
                SQLiteDatabase writableDb = DataBaseHelper.getInstance().getWritableDbIgnoreLocker();
                return createOrUpdateTemplate(writableDb, getInputData());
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

    public static void deleteTemplate (final int templateID, DbCallback<Boolean> dbCallback) {
        new AsyncDbLoader<Void, Void, Boolean, Boolean>(dbCallback) {

            @Override
            public Boolean doInBackground(Void... params) {
                try {
                    // The delete is limited to the current user's rows. The affected-row count is
                    // ignored, so true is returned even when no row matched.
                    DataBaseHelper.getInstance().getWritableDatabase().delete("template_table", "app_user_id=? AND template_id=?",
                            new String[]{String.valueOf(SessionModule.getUserIdOrInvalidCode()), String.valueOf(templateID)});
                    return true;
                } catch (Throwable e) {
                    Log.e(TAG, "deleteTemplate", e);
                    return false;
                }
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

    /**
     * Delegates to the synchronous overload, which clears the whole table regardless of
     * app_user_id.
     */
    public static void deleteAllTemplates(DbCallback<Boolean> dbCallback) {
        new AsyncDbLoader<Void, Void, Boolean, Boolean>(dbCallback) {

            @Override
            public Boolean doInBackground(Void... params) {
                try {
                    SQLiteDatabase writableDb = DataBaseHelper.getInstance().getWritableDbIgnoreLocker();
                    deleteAllTemplates(writableDb);
                    return true;
                } catch (Throwable e) {
                    Log.e(TAG, "deleteAllTemplates", e);
                    return false;
                }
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

    public static void getTemplate(final int templateID, DbCallback<TMTemplate> dbCallback) {
        new AsyncDbLoader<Void, Void, TMTemplate, TMTemplate>(dbCallback) {

            @Override
            public TMTemplate doInBackground(Void... params) {
                Cursor cursor = null;
                try {
                    // Selects all columns for the one template id owned by the current user. Only
                    // the first matching row is converted, and the callback receives null when
                    // nothing matches or the query fails.
                    cursor = DataBaseHelper.getInstance().getReadableDatabase().query("template_table", null,
                            "template_id=? AND app_user_id=?",
                            new String[]{String.valueOf(templateID), String.valueOf(SessionModule.getUserIdOrInvalidCode())},
                            null, null, null);

                    if (!DataBaseHelper.isCursorEmpty(cursor)) {
                        return buildFromCursor(cursor);
                    }
                } catch (Throwable e) {
                    Log.e(TAG, "getTemplate", e);
                } finally {
                    // Runs on both the success and failure paths, so the cursor is closed even
                    // after buildFromCursor has returned.
                    DataBaseHelper.closeCursor(cursor);
                }
                return null;
            }

            @Override
            public void onPostExecute(TMTemplate template) {
                DbCallback<TMTemplate> dbCallback = getDbCallback();
                if (dbCallback != null) {
                    dbCallback.onResult(template);
                }
            }
        }.startLoader();
    }

    /**
     * A null or empty id list skips the query, and the callback gets an empty list. An empty
     * result or a failure also gives an empty list rather than null.
     */
    public static void getTemplates(List<Integer> templateIds, DbCallback<List<TMTemplate>> dbCallback) {
        new AsyncDbLoader<List<Integer>, Void, List<TMTemplate>, List<TMTemplate>>(dbCallback, templateIds) {

            @Override
            public List<TMTemplate> doInBackground(Void... params) {
                List<Integer> ids = getInputData();
                if ((ids != null) && ids.size() > 0) {
                    String whereClause = "";
                    String[] execWhereArgs = new String[ids.size()];
                    // one "?" placeholder per id, comma separated
                    for (int i = 0; i < execWhereArgs.length; i++) {
                        whereClause += "?";
                        if ((i + 1) < execWhereArgs.length) {
                            whereClause += ",";
                        }
                        execWhereArgs[i] = String.valueOf(ids.get(i));
                    }

                    Cursor cursor = null;
                    try {
                        SQLiteDatabase readableDb = DataBaseHelper.getInstance().getReadableDatabase();
                        // Example: ids [5, 9, 12] give the clause "template_id IN (?,?,?)" with
                        // args "5", "9", "12", so the values are bound rather than concatenated
                        // into the SQL. This query has no app_user_id condition.
                        cursor = readableDb.query("template_table", null, "template_id IN (" + whereClause + ")", execWhereArgs, null, null, null);
                        if (!DataBaseHelper.isCursorEmpty(cursor)) {
                            return buildListFromCursor(cursor);
                        }
                    } catch (Throwable e) {
                        Log.e(TAG, "getTemplates", e);
                    } finally {
                        DataBaseHelper.closeCursor(cursor);
                    }
                }
                return new ArrayList<TMTemplate>();
            }

            @Override
            public void onPostExecute(List<TMTemplate> tmTemplates) {
                DbCallback<List<TMTemplate>> dbCallback = getDbCallback();
                if (dbCallback != null) {
                    dbCallback.onResult(tmTemplates);
                }
            }
        }.startLoader();
    }

    /**
     * Synchronous bulk delete by template id, used by the pagination loader to drop the rows of
     * the page being refreshed. The placeholder clause and its args come from DataBaseHelper.
     * Errors are logged and swallowed.
     */
    public static void delete(Integer[] ids) {
        DataBaseHelper.DbExec dbExec = DataBaseHelper.prepareListIntegersForCustomExec(ids);
        try {
            SQLiteDatabase writableDb = DataBaseHelper.getInstance().getWritableDbIgnoreLocker();
            writableDb.delete("template_table", "template_id IN (" + dbExec.getExecWhereClause() + ")", dbExec.getExecWhereArgs());
        } catch (Throwable e) {
            Log.e(TAG, "delete", e);
        }
    }

    /**
     * All deletes share one transaction, so the batch is committed together.
     */
    public static void deleteTemplates(List<Integer> templateIds, DbCallback<Boolean> dbCallback) {
        new AsyncDbLoader<List<Integer>, Void, Boolean, Boolean>(dbCallback, templateIds) {

            @Override
            public Boolean doInBackground(Void... params) {
                List<Integer> ids = getInputData();
                SQLiteDatabase writableDb = null;
                try {
                    if ((ids != null) && ids.size() > 0) {
                        writableDb = DataBaseHelper.getInstance().getWritableDatabase();
                        // If any delete throws, setTransactionSuccessful is skipped, so the batch
                        // is not marked successful when the transaction ends.
                        writableDb.beginTransaction();
                        int currentUserId = SessionModule.getUserIdOrInvalidCode();
                        for (int i = 0; i < ids.size(); i++) {
                            writableDb.delete("template_table", "template_id=? AND app_user_id=?",
                                    new String[]{String.valueOf(ids.get(i)), String.valueOf(currentUserId)});
                        }
                        writableDb.setTransactionSuccessful();
                    }
                    // Also reached when ids is null or empty, in which case no transaction was
                    // opened and writableDb is still null when the finally block runs.
                    return true;
                } catch (Throwable e) {
                    Log.e(TAG, "deleteTemplates", e);
                    return false;
                } finally {
                    // Runs on every path, including the empty-input path where writableDb is null.
                    DataBaseHelper.endTransaction(writableDb);
                }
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

    //SYNC DB CALLS

    public static ContentValues getContentValues(TMTemplate template, int recordId) {
        if (template != null) {
            Integer templateID = template.getId();
            if ((templateID != null) && (templateID > 0)) {
                ContentValues values = new ContentValues();
                // A recordId of -1 means no existing row, so the local primary key is left out.
                // Any other value is written into "id" so the update keeps the same row.
                if (recordId != -1) {
                    values.put("id", recordId);
                }
                values.put("template_id", templateID);
                values.put("name", template.getName());
                values.put("content", template.getContent());
                Date lastModifiedDate = template.getLastModified();
                // With no lastModified date, the column is omitted, so an update keeps the stored
                // value.
                if (lastModifiedDate != null) {
                    values.put("lastModified", lastModifiedDate.getTime());
                }
                Integer currentUserId = SessionModule.getUserIdOrInvalidCode();
                // A non-positive user id (the invalid code) is not written, so app_user_id is left
                // unset.
                if (currentUserId > 0) {
                    values.put("app_user_id", currentUserId);
                }
                return values;
            } else {
                Log.e(TAG, "invalid template id");
            }
        }
        return null;
    }

    /**
     * Looks up the local primary key "id" of the current user's row for this template id, and
     * returns -1 when no row exists or the query fails. The caller uses -1 to choose between
     * insert and update.
     */
    public static int getTemplateRecordId(SQLiteDatabase db, int templateID) {
        int currentUserId = SessionModule.getUserIdOrInvalidCode();
        Cursor cursor = null;
        try {
            cursor = db.query("template_table", new String[]{"id"},
                    "app_user_id=? AND template_id=?",
                    new String[]{String.valueOf(currentUserId), String.valueOf(templateID)},
                    null, null, null);

            if (!DataBaseHelper.isCursorEmpty(cursor)) {
                return cursor.getInt(cursor.getColumnIndex("id"));
            }
        } catch (Throwable e) {
            Log.e(TAG, "getTemplateRecordId", e);
        } finally {
            DataBaseHelper.closeCursor(cursor);
        }
        return -1;
    }

    /**
     * Upserts one template. It finds the existing local row id, builds values carrying that id,
     * then updates by "id" or inserts. Success means at least one row updated, or an insert that
     * did not return -1.
     */
    public static boolean createOrUpdateTemplate(SQLiteDatabase db, TMTemplate template) {
        boolean isSuccessfullOperation = false;
        if (template != null) {
            try {
                // getId returns an Integer that is unboxed here. A null id throws, the catch below
                // logs it, and the method returns false.
                int templateRecordId = getTemplateRecordId(db, template.getId());
                ContentValues contentValues = getContentValues(template, templateRecordId);
                if (contentValues != null) {
                    if (templateRecordId != -1) {
                        isSuccessfullOperation = db.update("template_table", contentValues,
                                "id=?",
                                new String[]{String.valueOf(templateRecordId)}) > 0;
                    } else {
                        isSuccessfullOperation = db.insert("template_table", null, contentValues) != -1L;
                    }
                } else {
                    Log.e(TAG, "createOrUpdateTemplate contentValues is NULL!");
                }
            } catch (Throwable e) {
                Log.e(TAG, "createOrUpdateTemplate", e);
            }
        }
        return isSuccessfullOperation;
    }

    /**
     * Each template is upserted on its own, and one failing item does not stop the loop, because
     * createOrUpdateTemplate catches its own errors. Individual results are discarded.
     */
    public static void createOrUpdateTemplates(SQLiteDatabase db, List<TMTemplate> templates) {
        if (templates != null) {
            try {
                for (int i = 0, j = templates.size(); i < j; i++) {
                    createOrUpdateTemplate(db, templates.get(i));
                }
            } catch (Throwable e) {
                Log.e(TAG, "createOrUpdateTemplates", e);
            }
        }
    }

    /**
     * Removes every row in the table, for all users, with no WHERE clause. Exceptions propagate to
     * the caller.
     */
    public static void deleteAllTemplates(SQLiteDatabase db) {
        db.execSQL("delete from template_table");
    }

    @Override
    public String getPaginationWhere() {
        return null;
    }

    @Override
    public String[] getPaginationWhereArgs() {
        return null;
    }

    @Override
    public String getPaginationOrder() {
        return "lastModified " + DbOrder.DESC.value;
    }

    @Override
    public BaseTableHelper.PaginationAsyncDbLoader<TMTemplate> initPaginationAsyncDbLoader(
            final BaseTableHelper.PaginationAsyncDbLoader.PageManageType manageType,
            List<TMTemplate> data, DbCallback<DbTransactionState> dbCallback,
            final int page, final int countOnPage) {
        return new BaseTableHelper.PaginationAsyncDbLoader<TMTemplate>(manageType, data, dbCallback) {

            @Override
            public DbTransactionState doInBackground(Void... params) {
                // The whole replace sequence runs under the shared monitor, so two refreshes
                // cannot interleave their deletes and inserts.
                synchronized (asyncMonitor) {
                    List<TMTemplate> newData = getInputData();
                    // Null input falls through to ERROR without touching the table.
                    if (newData != null) {
                        Cursor cursor = null;
                        try {
                            // UPDATE_PAGE fetches the rows of the single requested page.
                            // UPDATE_PAGES uses getPaginationCursor with the same page and count.
                            // Any other type leaves the cursor null.
                            switch (manageType) {
                                case UPDATE_PAGE: {
                                    cursor = TemplatesDbHelper.this.getCursorPage(Long.valueOf(page), Long.valueOf(countOnPage));
                                    break;
                                }
                                case UPDATE_PAGES: {
                                    cursor = TemplatesDbHelper.this.getPaginationCursor(page, countOnPage);
                                    break;
                                }
                                default: {
                                    break;
                                }
                            }

                            SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDbIgnoreLocker();
                            // The record ids on the current page(s) are deleted first, so
                            // templates that no longer appear in the fresh data do not stay
                            // cached.
                            Integer[] ids = TemplatesDbHelper.this.getRecordIdsFromCursor(cursor);
                            if (ids.length > 0) {
                                TemplatesDbHelper.delete(ids);
                            }

                            // An empty new list still clears the old page rows above, yet returns
                            // DATA_EQUAL. A non-empty list is upserted and reported as UPDATED.
                            if (newData.size() > 0) {
                                TemplatesDbHelper.createOrUpdateTemplates(db, newData);
                                return DbTransactionState.UPDATED;
                            } else {
                                return DbTransactionState.DATA_EQUAL;
                            }
                        } catch (Throwable e) {
                            Log.e(TAG, "initPaginationAsyncDbLoader", e);
                        } finally {
                            DataBaseHelper.closeCursor(cursor);
                        }
                    }
                    // Reached when the input was null or any step threw. The cursor has already
                    // been closed by the finally block.
                    return DbTransactionState.ERROR;
                }
            }

        };
    }
}
