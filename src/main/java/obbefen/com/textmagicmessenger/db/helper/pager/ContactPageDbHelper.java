/*
 * Caches raw contact list responses in contacts_page_table, one row per page number and signed-in
 * user, and rebuilds TMContact lists from them. savePage inserts a page, or rewrites it only when
 * the stored text differs. loadPages joins every stored page up to a given number, and the delete
 * methods empty the table. Each async method wraps its work in an AsyncDbLoader whose
 * onPostExecute passes the result to the optional callback. Row contents and the user/page filters
 * come from the inherited getContentValues, getPageCursor and getPagesCursor.
 */
package obbefen.com.textmagicmessenger.db.helper.pager;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.obbefen.sdk.resource.instance.TMContact;

import java.util.ArrayList;
import java.util.List;

import obbefen.com.textmagicmessenger.db.AsyncDbLoader;
import obbefen.com.textmagicmessenger.db.DataBaseHelper;
import obbefen.com.textmagicmessenger.db.DbCallback;
import obbefen.com.textmagicmessenger.util.SDKParser;
import obbefen.com.textmagicmessenger.util.data.PriorityThread;

/**
 * <i>{@link BasePageDbHelper} extension for {@link TMContact} objects</i>
 */

public class ContactPageDbHelper extends BasePageDbHelper<TMContact> {

    /**
     * The inherited cursor queries use this name, while the static methods below repeat the same
     * literal in their own SQL.
     */
    public String getTableName() {
        return "contacts_page_table";
    }


    /**
     * Runs the blocking delete inside a loader and always reports true, since execSQL signals
     * failure only by throwing. The class-level lock covers starting the loader, not the delete
     * itself.
     */
    public static synchronized void deleteAllPages(DbCallback<Boolean> resultCallback) {
        new AsyncDbLoader<Void, Void, Boolean, Boolean>(resultCallback) {

            @Override
            public Boolean doInBackground(Void... params) {
                deleteAll(DataBaseHelper.getInstance().getWritableDbIgnoreLocker(), true);
                return true;
            }

            @Override
            public void onPostExecute(Boolean result) {
                DbCallback<Boolean> dbCallback = getDbCallback();
                if(dbCallback != null) {
                    dbCallback.onResult(result);
                }
            }
        }.startLoader();
    }

    /**
     * Deletes on the calling thread, holding the same class lock as the callback variant.
     */
    public static synchronized void deleteAllPages() {
        deleteAll(DataBaseHelper.getInstance().getWritableDbIgnoreLocker(), true);
    }

    /**
     * With sync false the delete runs on a new PriorityThread and this returns at once, so the
     * caller gets no completion signal. The statement has no WHERE clause, so it removes the pages
     * of every app_user_id.
     */
    public static void deleteAll(final SQLiteDatabase db, boolean sync) {
        if(sync) {
            db.execSQL("delete from contacts_page_table");
        } else {
            new PriorityThread(new Runnable() {
                @Override
                public void run() {
                    db.execSQL("delete from contacts_page_table");
                }
            }).start();
        }
    }


    public static void savePage(final int page, final String response, DbCallback<Boolean> dbCallback) {
        new AsyncDbLoader<Void, Void, Boolean, Boolean>(dbCallback) {

            @Override
            public Boolean doInBackground(Void... params) {
                boolean result = false;
                SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDatabase();
                Cursor cursor = new ContactPageDbHelper().getPageCursor(db, page);
                // An existing row is updated by its id only when the data changed, so result stays
                // false when the new response matches the stored one.
                if(cursor != null && cursor.moveToFirst()) {
                    String oldResponse = cursor.getString(cursor.getColumnIndex("data"));
                    // response is dereferenced here, so callers must pass a non-null string.
                    if(!response.equals(oldResponse)) {
                        int id = cursor.getInt(cursor.getColumnIndex("id"));
                        int updated = db.update("contacts_page_table", getContentValues(page, response),
                                "id=?", new String[] { String.valueOf(id) });
                        result = updated > 0;
                    }
                } else {
                    // A new page reports true without checking the row id that insert returns.
                    db.insert("contacts_page_table", null, getContentValues(page, response));
                    result = true;
                }
                DataBaseHelper.closeCursor(cursor);
                return result;
            }

            @Override
            public void onPostExecute(Boolean result) {
                DbCallback<Boolean> dbCallback = getDbCallback();
                if(dbCallback != null) {
                    dbCallback.onResult(result);
                }
            }
        }.startLoader();
    }

    public static void loadPages(final int page, DbCallback<List<TMContact>> dbCallback) {
        new AsyncDbLoader<Void, Void, List<TMContact>, List<TMContact>>(dbCallback) {
            @Override
            public List<TMContact> doInBackground(Void... params) {
                SQLiteDatabase db = DataBaseHelper.getInstance().getReadableDatabase();
                List<TMContact> sendMessageResponseList = new ArrayList<>();
                // Selects rows with page <= the given page for the current user, so asking for
                // page 3 merges every stored page numbered 3 or lower. With no ORDER BY, rows come
                // in the order the query returns them.
                Cursor cursor = new ContactPageDbHelper().getPagesCursor(db, page);
                if(cursor != null) {
                    if(cursor.moveToFirst()) {
                        // One parser serves all rows; each row's data string becomes a list that
                        // is appended, and empty strings go straight to the parser.
                        SDKParser<TMContact> sendMessageResponseParser = new SDKParser<>(new TMContact(null, null));
                        do {
                            String response = cursor.getString(cursor.getColumnIndex("data"));
                            sendMessageResponseList.addAll(sendMessageResponseParser.parseListResponse(response));

                        } while(cursor.moveToNext());
                    }
                }
                DataBaseHelper.closeCursor(cursor);
                return sendMessageResponseList;
            }

            @Override
            public void onPostExecute(List<TMContact> objects) {
                DbCallback<List<TMContact>> dbCallback = getDbCallback();
                if(dbCallback != null) {
                    dbCallback.onResult(objects);
                }
            }
        }.startLoader();

    }

    /**
     * Used by the inherited loadPage; a null or empty response yields an empty list without
     * building a parser.
     */
    public List<TMContact> parseStringToList(String response) {
        if(!TextUtils.isEmpty(response)) {
            SDKParser<TMContact> messageDtoSDKParser = new SDKParser<>(new TMContact(null, null));
            return messageDtoSDKParser.parseListResponse(response);
        } else {
            return new ArrayList<>();
        }
    }
}
