/*
 * Stores pages of list data as JSON strings in the lista_page_table table and reads them back as
 * TMList objects. Saving, loading and the callback form of deletion each run through an
 * AsyncDbLoader: the work happens in doInBackground, and onPostExecute hands the result to the
 * DbCallback unless getDbCallback returns null. Loading joins the parsed items of every matching
 * row into one list. Saving writes only when the page has no row yet or its stored JSON differs.
 */
package obbefen.com.textmagicmessenger.db.helper.pager;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.obbefen.sdk.resource.instance.TMList;

import java.util.ArrayList;
import java.util.List;

import obbefen.com.textmagicmessenger.db.AsyncDbLoader;
import obbefen.com.textmagicmessenger.db.DataBaseHelper;
import obbefen.com.textmagicmessenger.db.DbCallback;
import obbefen.com.textmagicmessenger.util.SDKParser;
import obbefen.com.textmagicmessenger.util.data.PriorityThread;

public class ListPageDbHelper extends BasePageDbHelper<TMList> {

    /**
     * Deletes every row of the page table. With synchronize true the delete runs on the calling
     * thread before returning; with false it runs on a new PriorityThread and this method returns
     * at once, so the caller cannot tell when the table is empty.
     */
    public static void deleteAll(final SQLiteDatabase db, boolean synchronize) {
        if (synchronize) {
            db.execSQL("delete from lista_page_table");
        } else {
            new PriorityThread(new Runnable() {
                @Override
                public void run() {
                    db.execSQL("delete from lista_page_table");
                }
            }).start();
        }
    }

    /**
     * Blocking form: clears the table on the calling thread while holding the class lock, using
     * the writable database from getWritableDbIgnoreLocker.
     */
    public static synchronized void deleteAllPages() {
        final SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDbIgnoreLocker();
        deleteAll(db, true);
    }

    /**
     * The class lock covers only building and starting the loader. The delete itself runs later in
     * doInBackground, which returns true once deleteAll has returned.
     */
    public static synchronized void deleteAllPages(final DbCallback<Boolean> callback) {
        new AsyncDbLoader<Void, Void, Boolean, Boolean>(callback) {
            @Override
            public Boolean doInBackground(Void... params) {
                final SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDbIgnoreLocker();
                deleteAll(db, true);
                return true;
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
     * Loads the stored pages from the database
     */
    public static void loadPages(final int pageNumber, DbCallback<List<TMList>> callback) {
        new AsyncDbLoader<Void, Void, List<TMList>, List<TMList>>(callback) {
            @Override
            public List<TMList> doInBackground(Void... params) {
                final SQLiteDatabase db = DataBaseHelper.getInstance().getReadableDatabase();
                List<TMList> pages = new ArrayList<>();
                // Rows for the requested page number come from the base class cursor. A null or
                // empty cursor skips the loop and produces an empty list.
                Cursor cursor = new ListPageDbHelper().getPagesCursor(db, pageNumber);
                if (cursor != null && cursor.moveToFirst()) {
                    // One parser is built per load and reused for every row.
                    SDKParser parser =
                            new SDKParser<>(new TMList(null, null));
                    do {
                        String json = cursor.getString(cursor.getColumnIndex("data"));
                        List<TMList> page = parser.parseListResponse(json);
                        // Each row's data column holds one JSON response, and its parsed items are
                        // appended in row order. For example, three rows of 20 items give one list
                        // of 60.
                        pages.addAll(page);
                    } while (cursor.moveToNext());
                }
                // Closed after the loop on both paths, including when the cursor was empty.
                DataBaseHelper.closeCursor(cursor);
                return pages;
            }

            @Override
            public void onPostExecute(List<TMList> result) {
                DbCallback<List<TMList>> callback = getDbCallback();
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        }.startLoader();
    }

    /**
     * Saves a page in the background, updating the stored row if its data changed
     */
    public static void savePage(final int page, final String data,
                                DbCallback<Boolean> callback) {

        new AsyncDbLoader<Void, Void, Boolean, Boolean>(callback) {
            @Override
            public Boolean doInBackground(Void... params) {
                boolean result = false;
                final SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDatabase();
                // Looks up an existing row for this page number to decide between an insert and an
                // update.
                Cursor cursor = new ListPageDbHelper().getPageCursor(db, page);
                // There is no row yet, so a new one is inserted. The result is set to true on this
                // path.
                if (cursor == null || !cursor.moveToFirst()) {
                    db.insert("lista_page_table", null,
                            BasePageDbHelper.getContentValues(page, data));
                    result = true;
                } else {
                    String dbData = cursor.getString(cursor.getColumnIndex("data"));
                    // Identical JSON writes nothing and leaves the result false, so the callback
                    // can tell whether anything changed. data must not be null, since equals is
                    // called on it.
                    if (!data.equals(dbData)) {
                        // Updates the row by its id column. The result is true when at least one
                        // row was changed.
                        int id = cursor.getInt(cursor.getColumnIndex("id"));
                        result = db.update("lista_page_table", BasePageDbHelper.getContentValues(page, data),
                                "id=?", new String[]{String.valueOf(id)}) > 0;
                    }
                }
                DataBaseHelper.closeCursor(cursor);
                return result;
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
     * Returns the same table literal that the static methods use.
     */
    @Override
    public String getTableName() {
        return "lista_page_table";
    }

    @Override
    public List<TMList> parseStringToList(String data) {
        // TextUtils.isEmpty is true for both null and the empty string, so either one returns a
        // new empty list and is never parsed.
        if (!TextUtils.isEmpty(data)) {
            return new SDKParser<>(new TMList(null, null)).parseListResponse(data);
        } else {
            return new ArrayList<>();
        }
    }
}
