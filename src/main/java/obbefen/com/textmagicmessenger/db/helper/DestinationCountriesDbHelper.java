/*
 * Keeps destination-country rows in country_table, each holding a country code, a count, a parent
 * id and the signed-in user's id taken from SessionModule. Writes get their row from
 * getContentValues. Reads query by parent id and the current user and turn the cursor into
 * DestinationCountryWrapper objects through getCountryInfo; listToMap can then fold those into a
 * code-to-count map. Deletes run either on the calling thread or on a new PriorityThread, chosen
 * by the inOneThread flag, and in the background form the method returns before the delete has
 * run.
 */
package obbefen.com.textmagicmessenger.db.helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.db.DataBaseHelper;
import obbefen.com.textmagicmessenger.util.data.PriorityThread;

public class DestinationCountriesDbHelper {

    /**
     * Holds one row as read by getCountryInfo: the code, its count and the row's local id column.
     */
    public static class DestinationCountryWrapper {

        private String code;

        private Integer count;

        private Integer dbRecordId;

        public DestinationCountryWrapper(String code, Integer count, Integer dbRecordId) {
            this.code = code;
            this.count = count;
            this.dbRecordId = dbRecordId;
        }

        /**
         * A null list gives an empty map rather than null. Codes become keys, so for a duplicate
         * code the later entry wins: [("US",3), ("US",5)] yields {US=5}.
         */
        public static HashMap<String, Integer> listToMap(List<DestinationCountryWrapper> destinationCountries) {
            HashMap<String, Integer> mapOfDestinationCountries = new HashMap<>();
            if (destinationCountries != null) {
                int size = destinationCountries.size();
                for (int i = 0; i < size; i++) {
                    DestinationCountryWrapper destinationCountryWrapper = destinationCountries.get(i);
                    mapOfDestinationCountries.put(destinationCountryWrapper.getCode(),
                            destinationCountryWrapper.getCount());
                }
            }
            return mapOfDestinationCountries;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public Integer getCount() {
            return count;
        }

        public void setCount(Integer count) {
            this.count = count;
        }

        public Integer getDbRecordId() {
            return dbRecordId;
        }

        public void setDbRecordId(Integer dbRecordId) {
            this.dbRecordId = dbRecordId;
        }
    }

    /**
     * Removes every row for every user, not only the current one. With inOneThread false the
     * statement runs on a PriorityThread after this returns, so the caller cannot count on an
     * empty table right after the call.
     */
    public static void deleteAllDestinationCountries(final SQLiteDatabase db, boolean inOneThread) {
        final String deleteSt = "delete from country_table";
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

    public static void deleteCountriesByParent(final int countryParent, final SQLiteDatabase db,
                                               boolean inOneThread) {
        // The user id is read here on the calling thread, so a background delete still uses the
        // user who was signed in when the call was made.
        final int appUserId = SessionModule.getUserIdOrInvalidCode();
        final String appUserIdString = String.valueOf(appUserId);
        final String[] whereArgs = { String.valueOf(countryParent), appUserIdString };
        if (inOneThread) {
            db.delete("country_table", "parent_id=? AND app_user_id=?", whereArgs);
        } else {
            new PriorityThread(new Runnable() {
                @Override
                public void run() {
                    db.delete("country_table", "parent_id=? AND app_user_id=?", whereArgs);
                }
            }).start();
        }
    }

    /**
     * A dbRecordId of -1 or lower leaves "id" out so the database picks it on insert, while 0 or
     * more is written as given: -1 omits the column, 7 puts id=7. app_user_id is read from the
     * session at the moment of the call.
     */
    public static ContentValues getContentValues(String code, Integer count, int parentId, int dbRecordId) {
        ContentValues cV = new ContentValues();
        cV.put("code", code);
        cV.put("count", count);
        cV.put("parent_id", parentId);
        cV.put("app_user_id", SessionModule.getUserIdOrInvalidCode());
        if (dbRecordId > -1) {
            cV.put("id", dbRecordId);
        }
        return cV;
    }

    public static List<DestinationCountryWrapper> getCountriesByParent(final int parentId, SQLiteDatabase db) {
        final String appUserIdStr = String.valueOf(SessionModule.getUserIdOrInvalidCode());
        Cursor cursor = null;
        try {
            final String countryParentStr = String.valueOf(parentId);
            cursor = db.query("country_table", null, "parent_id=? AND app_user_id=?", new String[]{
                            countryParentStr, appUserIdStr }, null, null, null);
            // getCountryInfo reads every row before the finally block closes the cursor, so the
            // list is complete when the cursor closes.
            return getCountryInfo(cursor);

        } catch (Throwable t) {
            // Any failure, including a closed or missing database, is logged, and the caller gets
            // an empty list instead of an exception.
            Log.e("DestinationCountriesDbHelper", "getCountriesByParent", t);
            return new ArrayList<>();
        } finally {
            DataBaseHelper.closeCursor(cursor);
        }
    }

    /**
     * A null or empty cursor gives an empty list. Otherwise reading starts from the first row
     * whatever the cursor's position, and columns are looked up by name, so column order in the
     * table does not matter.
     */
    public static List<DestinationCountryWrapper> getCountryInfo(Cursor cursor) {
        List<DestinationCountryWrapper> countriesInfoList = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                DestinationCountryWrapper destinationCountryWrapper = new DestinationCountryWrapper(
                        cursor.getString(cursor.getColumnIndex("code")),
                        cursor.getInt(cursor.getColumnIndex("count")),
                        cursor.getInt(cursor.getColumnIndex("id"))
                );
                countriesInfoList.add(destinationCountryWrapper);
            } while (cursor.moveToNext());
        }
        return countriesInfoList;
    }

}
