/*
 * Caches TMFullTimeZone records in full_timezones_table. Each row has its own local id column and
 * is matched to the SDK object by timezone_id. saveTimeZones upserts a list inside one
 * transaction: it uses getId to find an existing local row per timezone_id, and the two
 * getContentValues overloads build the row with or without that id. Reads go through fromCursor
 * for a single row or listFromCursor for all rows, either synchronously in getTimeZoneByTimeZoneId
 * or inside an AsyncDbLoader that hands the result to the DbCallback in onPostExecute.
 */
package obbefen.com.textmagicmessenger.db.helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.obbefen.sdk.resource.instance.TMFullTimeZone;

import java.util.ArrayList;
import java.util.List;

import obbefen.com.textmagicmessenger.db.AsyncDbLoader;
import obbefen.com.textmagicmessenger.db.DataBaseHelper;
import obbefen.com.textmagicmessenger.db.DbCallback;
import obbefen.com.textmagicmessenger.util.data.PriorityThread;

public class FullTimeZoneDbHelper {

    /**
     * Clears the whole table. With inOneThread false the delete runs on a PriorityThread after
     * this returns.
     */
    public static void deleteAll(final SQLiteDatabase db, boolean inOneThread) {
        final String deleteSt = "delete from full_timezones_table";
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
     * Reads the current row, and moves to the first row only when the cursor has not been
     * positioned yet. That lets listFromCursor call it once per row after moveToNext without being
     * sent back to the start. A null or empty cursor gives null. Nothing is caught here, so a
     * missing column throws to the caller.
     */
    public static TMFullTimeZone fromCursor(Cursor cursor) {
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.isBeforeFirst()) {
                cursor.moveToFirst();
            }
            TMFullTimeZone fullTimeZone = new TMFullTimeZone();
            fullTimeZone.setId(cursor.getInt(cursor.getColumnIndex("timezone_id")));
            fullTimeZone.setName(cursor.getString(cursor.getColumnIndex("name")));
            fullTimeZone.setTimezone(cursor.getString(cursor.getColumnIndex("timezone")));
            fullTimeZone.setOffset(cursor.getInt(cursor.getColumnIndex("offset")));
            return fullTimeZone;
        }
        return null;
    }

    /**
     * A null timezone gives null. No "id" is put, so an insert lets the database choose the local
     * id.
     */
    public static ContentValues getContentValues(TMFullTimeZone timeZone) {
        if (timeZone != null) {
            ContentValues values = new ContentValues();
            values.put("timezone_id", timeZone.getId());
            values.put("name", timeZone.getName());
            values.put("offset", timeZone.getOffset());
            values.put("timezone", timeZone.getTimezone());
            return values;
        }
        return null;
    }

    /**
     * A dbRecordId of 0 or less is left out. For 12 the values carry id=12, so the update in
     * saveTimeZones rewrites the row while keeping its local id.
     */
    public static ContentValues getContentValues(TMFullTimeZone timeZone, int dbRecordId) {
        if (timeZone != null) {
            ContentValues values = getContentValues(timeZone);
            if (dbRecordId > 0) {
                values.put("id", dbRecordId);
            }
            return values;
        }
        return null;
    }

    /**
     * Maps an SDK timezone_id to the local id column, returning -1 when there is no row or the
     * query fails. If several rows share the timezone_id, the value comes from the one the cursor
     * is on after the emptiness check.
     */
    public static Integer getId(Integer id, SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            String idString = String.valueOf(id);
            cursor = db.query("full_timezones_table", new String[] { "id" },
                    "timezone_id=?", new String[] { idString }, null, null, null);
            if (!DataBaseHelper.isCursorEmpty(cursor)) {
                return cursor.getInt(0);
            }
        } catch (Throwable t) {
            Log.e("FullTimeZoneDbHelper", "getId", t);
        } finally {
            DataBaseHelper.closeCursor(cursor);
        }
        return -1;
    }

    /**
     * A null or empty name gives null without a query. Otherwise the row is matched by its
     * timezone text, and when several rows match, the first one is returned.
     */
    public static void getTimeZoneByTimeZone(String timeZone, DbCallback<TMFullTimeZone> callback) {
        new AsyncDbLoader<String, Void, TMFullTimeZone, TMFullTimeZone>(callback, timeZone) {

            @Override
            public TMFullTimeZone doInBackground(Void... params) {
                String timeZone = getInputData();
                if (!TextUtils.isEmpty(timeZone)) {
                    Cursor cursor = null;
                    try {
                        SQLiteDatabase dbReadable = DataBaseHelper.getInstance().getReadableDatabase();
                        String locationString = String.valueOf(timeZone);
                        cursor = dbReadable.query("full_timezones_table", null,
                                "timezone=?", new String[]{locationString}, null, null, null);
                        return fromCursor(cursor);
                    } catch (Throwable t) {
                        Log.e("FullTimeZoneDbHelper", "getTimeZoneByTimeZone", t);
                    } finally {
                        DataBaseHelper.closeCursor(cursor);
                    }
                }
                return null;
            }

            @Override
            public void onPostExecute(TMFullTimeZone result) {
                DbCallback<TMFullTimeZone> callback = getDbCallback();
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        }.startLoader();
    }

    /**
     * Runs on the caller's thread. A null, zero or negative id gives null without a query, and
     * query errors are logged and also give null.
     */
    public static synchronized TMFullTimeZone getTimeZoneByTimeZoneId(Integer timeZoneId) {
        if (timeZoneId != null && timeZoneId > 0) {
            Cursor cursor = null;
            try {
                SQLiteDatabase dbReadable = DataBaseHelper.getInstance().getReadableDatabase();
                String idString = String.valueOf(timeZoneId);
                cursor = dbReadable.query("full_timezones_table", null,
                        "timezone_id=?", new String[]{idString}, null, null, null);
                return fromCursor(cursor);
            } catch (Throwable t) {
                Log.e("FullTimeZoneDbHelper", "getTimeZoneByTimeZoneId", t);
            } finally {
                DataBaseHelper.closeCursor(cursor);
            }
        }
        return null;
    }

    /**
     * Loads every cached row. On failure the callback gets an empty list rather than null.
     */
    public static void getTimeZones(DbCallback<List<TMFullTimeZone>> callback) {
        new AsyncDbLoader<Void, Void, List<TMFullTimeZone>, List<TMFullTimeZone>>(callback) {

            @Override
            public List<TMFullTimeZone> doInBackground(Void... params) {
                Cursor cursor = null;
                try {
                    SQLiteDatabase dbReadable = DataBaseHelper.getInstance().getReadableDatabase();
                    cursor = dbReadable.query("full_timezones_table", null, null,
                            null, null, null, null);
                    return listFromCursor(cursor);
                } catch (Throwable t) {
                    Log.e("FullTimeZoneDbHelper", "getTimeZones", t);
                } finally {
                    DataBaseHelper.closeCursor(cursor);
                }
                return new ArrayList<>();
            }

            @Override
            public void onPostExecute(List<TMFullTimeZone> result) {
                DbCallback<List<TMFullTimeZone>> callback = getDbCallback();
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        }.startLoader();
    }

    /**
     * For a fresh cursor the first fromCursor call moves it onto row one, and each later call
     * reads the row that moveToNext has just reached. An empty or null cursor gives an empty list.
     */
    public static List<TMFullTimeZone> listFromCursor(Cursor cursor) {
        List<TMFullTimeZone> fullTimeZoneList = new ArrayList<>();
        if (!DataBaseHelper.isCursorEmpty(cursor)) {
            do {
                TMFullTimeZone fullTimeZone = fromCursor(cursor);
                fullTimeZoneList.add(fullTimeZone);
            } while (cursor.moveToNext());
        }
        return fullTimeZoneList;
    }


    /**
     * Upserts by timezone_id. Existing rows are updated in place and keep their local id; new ones
     * are inserted. The callback gets false for a null list or a failed write and true otherwise.
     */
    public static void saveTimeZones(List<TMFullTimeZone> fullTimeZoneList, DbCallback<Boolean> callback) {
        new AsyncDbLoader<List<TMFullTimeZone>, Void, Boolean, Boolean>(callback, fullTimeZoneList) {

            @Override
            public Boolean doInBackground(Void... params) {
                List<TMFullTimeZone> timeZones = getInputData();
                if (timeZones != null) {
                    // The writable handle is fetched outside the try, so a failure here is not
                    // caught by this method's handler.
                    SQLiteDatabase dbWritable = DataBaseHelper.getInstance().getWritableDbIgnoreLocker();
                    try {
                        // All inserts and updates share one transaction. Whether they are kept
                        // depends on reaching applyTransaction; an exception skips it, and
                        // endTransaction runs in finally either way.
                        dbWritable.beginTransaction();
                        for (TMFullTimeZone fullTimeZone : timeZones) {
                            // getId is called with the same handle, so the lookup sees rows
                            // written earlier in this transaction. A list holding the same
                            // timezone_id twice therefore updates the row inserted for the first
                            // one.
                            int id = getId(fullTimeZone.getId(), dbWritable);
                            if (id != -1) {
                                ContentValues values = getContentValues(fullTimeZone, id);
                                // The update matches on the local id that getId found. The values
                                // carry that same id, so the key is unchanged.
                                dbWritable.update("full_timezones_table", values,
                                        "id=?", new String[]{
                                                String.valueOf(id)});
                            } else {
                                ContentValues values = getContentValues(fullTimeZone);
                                dbWritable.insert("full_timezones_table", null, values);
                            }
                        }

                        DataBaseHelper.applyTransaction(dbWritable);
                    } catch (Exception e) {
                        Log.e("FullTimeZoneDbHelper", "saveTimeZones", e);
                        return false;
                    } finally {
                        DataBaseHelper.endTransaction(dbWritable);
                    }

                    // Reached only once the loop, applyTransaction and the finally block have all
                    // run without an exception.
                    return true;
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
