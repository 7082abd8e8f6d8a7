/*
 * Stores favorite list responses in favorites_page_table as one raw text row per page and current
 * user, and turns them back into FavoriteEntity lists through FavoriteResponse.parseResponse.
 * savePage writes a page only if it is new or its text changed, and loadPages gathers all stored
 * pages up to a number. The deletes clear the whole table, either blocking or on a separate
 * thread. The async paths run in an AsyncDbLoader and hand their result to an optional callback in
 * onPostExecute.
 */
package obbefen.com.textmagicmessenger.db.helper.pager;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import obbefen.com.textmagicmessenger.db.AsyncDbLoader;
import obbefen.com.textmagicmessenger.db.DataBaseHelper;
import obbefen.com.textmagicmessenger.db.DbCallback;
import obbefen.com.textmagicmessenger.models.FavoriteEntity;
import obbefen.com.textmagicmessenger.models.FavoriteResponse;
import obbefen.com.textmagicmessenger.util.data.PriorityThread;

/**
 * <i>{@link BasePageDbHelper} extension for {@link FavoriteEntity} objects</i>
 */

public class FavoriteEntityDbHelper extends BasePageDbHelper<FavoriteEntity> {

    /**
     * The inherited getPageCursor and getPagesCursor query this table, and the static SQL below
     * names the same table directly.
     */
    public String getTableName() {
        return "favorites_page_table";
    }


    /**
     * Wraps the blocking delete in a loader and reports true, since a failed execSQL throws rather
     * than returning a status.
     */
    public static void deleteAllFavoriteEntities(DbCallback<Boolean> resultCallback) {

        new AsyncDbLoader<Void, Void, Boolean, Boolean>(resultCallback) {

            @Override
            public Boolean doInBackground(Void... params) {
                deleteAllFavoriteEntities(DataBaseHelper.getInstance().getWritableDbIgnoreLocker(), true);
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
     * Blocking form: clears the table on the calling thread.
     */
    public static void deleteAllFavoriteEntities() {
        deleteAllFavoriteEntities(DataBaseHelper.getInstance().getWritableDbIgnoreLocker(), true);
    }

    /**
     * sync false starts a PriorityThread and returns before the delete runs. Either way, every
     * user's rows go, because the statement has no filter.
     */
    public static void deleteAllFavoriteEntities(final SQLiteDatabase db, boolean sync) {
        if(sync) {
            db.execSQL("delete from favorites_page_table");
        } else {
            new PriorityThread(new Runnable() {
                @Override
                public void run() {
                    db.execSQL("delete from favorites_page_table");
                }
            }).start();
        }
    }


    /**
     * The result means a row was written: false both when the stored text is unchanged and when
     * the write fails.
     */
    public static void savePage(final int page, final String response, DbCallback<Boolean> dbCallback) {
        new AsyncDbLoader<Void, Void, Boolean, Boolean>(dbCallback) {

            @Override
            public Boolean doInBackground(Void... params) {
                boolean result = false;
                SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDatabase();
                Cursor cursor = new FavoriteEntityDbHelper().getPageCursor(db, page);
                if(cursor != null && cursor.moveToFirst()) {
                    String oldResponse = cursor.getString(cursor.getColumnIndex("data"));
                    // A null response would throw here, so callers must supply a string.
                    if(!response.equals(oldResponse)) {
                        int id = cursor.getInt(cursor.getColumnIndex("id"));
                        int updated = db.update("favorites_page_table", getContentValues(page, response),
                                "id=?", new String[] { String.valueOf(id) });
                        result = updated > 0;
                    }
                } else {
                    long lineId = db.insert("favorites_page_table", null, getContentValues(page, response));
                    // SQLiteDatabase.insert returns -1 on error, so only a real new row id counts
                    // as success.
                    result = lineId > 0;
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

    public static void loadPages(final int page, DbCallback<List<FavoriteEntity>> dbCallback) {
        new AsyncDbLoader<Void, Void, List<FavoriteEntity>, List<FavoriteEntity>>(dbCallback) {
            @Override
            public List<FavoriteEntity> doInBackground(Void... params) {
                SQLiteDatabase db = DataBaseHelper.getInstance().getReadableDatabase();
                List<FavoriteEntity> sendMessageResponseList = new ArrayList<FavoriteEntity>();
                // Every page numbered at or below page for the current user is read; each row's
                // data is parsed and appended in cursor order, which no ORDER BY fixes.
                Cursor cursor = new FavoriteEntityDbHelper().getPagesCursor(db, page);
                if(cursor != null) {
                    if(cursor.moveToFirst()) {
                        do {
                            String response = cursor.getString(cursor.getColumnIndex("data"));
                            sendMessageResponseList.addAll(FavoriteResponse.parseResponse(response));
                        } while(cursor.moveToNext());
                    }
                }
                DataBaseHelper.closeCursor(cursor);
                return sendMessageResponseList;
            }

            @Override
            public void onPostExecute(List<FavoriteEntity> objects) {
                DbCallback<List<FavoriteEntity>> dbCallback = getDbCallback();
                if(dbCallback != null) {
                    dbCallback.onResult(objects);
                }
            }
        }.startLoader();

    }


    @Override
    public List<FavoriteEntity> parseStringToList(String response) {
        // Called by the inherited loadPage; a null or empty string skips parsing and gives an
        // empty list.
        if (!TextUtils.isEmpty(response)) {
            return FavoriteResponse.parseResponse(response);
        } else {
            return new ArrayList<FavoriteEntity>();
        }
    }

}
