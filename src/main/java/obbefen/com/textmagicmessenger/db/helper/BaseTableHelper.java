/*
 * Reads and writes paged rows of one SQLite table whose name, id column, filter, order and save
 * loader come from a subclass. getCursorPages returns every row from the first up to startPage
 * times pagesLoaded. getCursorPage returns one 1-based page. When given page values, both count
 * the matching rows first and return null when nothing matches. The async variants run these reads
 * on an AsyncDbLoader and hand the cursor to a DbCallback. Saves pick an UPDATE_PAGE or
 * UPDATE_PAGES mode and run the PaginationAsyncDbLoader built by the subclass.
 */
package obbefen.com.textmagicmessenger.db.helper;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.Util;
import com.obbefen.sdk.resource.instance.TMUser;

import java.util.ArrayList;
import java.util.List;

import obbefen.com.textmagicmessenger.db.AsyncDbLoader;
import obbefen.com.textmagicmessenger.db.DataBaseHelper;
import obbefen.com.textmagicmessenger.db.DbCallback;
import obbefen.com.textmagicmessenger.db.DbTransactionState;

/**
 * Type is the record type written by the subclass's PaginationAsyncDbLoader; the read methods here
 * work on cursors and never build Type values.
 */
public abstract class BaseTableHelper<Type> {

    public abstract String getTableName();

    public abstract String getRecordIdColumnName();

    /**
     * Called by savePageData for every save; returning null makes the save log an error and run
     * nothing, so the DbCallback is not invoked. The pagesLoaded argument receives the countOnPage
     * value passed to saveRecordsOnPage and saveRecordsOnPages.
     */
    public abstract PaginationAsyncDbLoader<Type> initPaginationAsyncDbLoader(
            PaginationAsyncDbLoader.PageManageType type,
            List<Type> items,
            DbCallback<DbTransactionState> dbCallback,
            int startPage, int pagesLoaded);

    /**
     * These three pagination getters feed the overloads of getCursorPages and getCursorPage that
     * take no filter, and both getPaginationCursor methods.
     */
    public abstract String getPaginationWhere();

    public abstract String[] getPaginationWhereArgs();

    public abstract String getPaginationOrder();

    /**
     * Builds a TMUser with no RestClient from the cursor's current row, taking the id from userId
     * rather than from a column. Each of the three name columns is read only if the cursor has it,
     * so queries that select just some user columns still work and the missing properties stay
     * unset.
     */
    public static TMUser getUserFromCursor(int userId, Cursor user) {
        TMUser tmUser = new TMUser((RestClient) null);
        tmUser.setId(userId);

        int columnIndex = user.getColumnIndex("users_user_name");
        if (columnIndex != -1) {
            tmUser.setUsername(user.getString(columnIndex));
        }

        columnIndex = user.getColumnIndex("users_first_name");
        if (columnIndex != -1) {
            tmUser.setFirstName(user.getString(columnIndex));
        }

        columnIndex = user.getColumnIndex("users_last_name");
        if (columnIndex != -1) {
            tmUser.setLastName(user.getString(columnIndex));
        }
        return tmUser;
    }

    public Cursor getCursorPages(Long startPage, Long pagesLoaded) {
        return getCursorPages(getTableName(), getPaginationWhere(),
                getPaginationWhereArgs(), getPaginationOrder(), startPage, pagesLoaded);
    }

    public Cursor getCursorPages(String where, String[] whereArgs, String sortOrder,
                                 Long startPage, Long pagesLoaded) {
        return getCursorPages(getTableName(), where, whereArgs, sortOrder, startPage, pagesLoaded);
    }

    /**
     * Returns rows from the start of the ordered result, not from a page boundary: the limit is
     * startPage times pagesLoaded, capped at the count of matching rows. Example: startPage 3,
     * pagesLoaded 20 and 45 matching rows give 60, capped to 45, so the limit string is "0,45". If
     * either Long is null, no count is taken and no limit is applied.
     */
    public Cursor getCursorPages(String tableName, String where, String[] whereArgs, String sortOrder,
                                 Long startPage, Long pagesLoaded) {
        SQLiteDatabase db = DataBaseHelper.getInstance().getReadableDatabase();
        String limitString = null;
        long limit;
        if (startPage != null && pagesLoaded != null) {
            limit = startPage * pagesLoaded;
            // Counting first lets the method return null instead of an empty cursor when nothing
            // matches, so callers that page must check for null.
            long numberOfKeys = DatabaseUtils.queryNumEntries(db, tableName, where, whereArgs);
            if (numberOfKeys == 0) {
                return null;
            } else {
                limit = limit > numberOfKeys ? numberOfKeys : limit;
                limitString = String.valueOf(0) + "," + String.valueOf(limit);
            }
        }

        return db.query(tableName, null, where, whereArgs, null, null, sortOrder, limitString);
    }

    public Cursor getCursorPage(Long currentPage, Long pageSize) {
        return getCursorPage(getTableName(), getPaginationWhere(),
                getPaginationWhereArgs(), getPaginationOrder(), currentPage, pageSize);
    }

    public Cursor getCursorPage(String where, String[] whereAgrs, String orderBy, Long currentPage, Long pageSize) {
        return getCursorPage(getTableName(), where, whereAgrs, orderBy, currentPage, pageSize);
    }

    /**
     * Null page values make getCursorPages skip the count and the limit, so this can return an
     * empty cursor rather than null.
     */
    public Cursor getAllPages(String where, String[] whereAgrs, String orderBy) {
        return getCursorPages(getTableName(), where, whereAgrs, orderBy, null, null);
    }

    /**
     * Pages are 1-based: offset is pageSize times (currentPage - 1), so page 3 of size 20 starts
     * at offset 40.
     */
    private Cursor getCursorPage(String tableName, String where, String[] whereAgrs, String orderBy, Long currentPage, Long pageSize) {
        SQLiteDatabase db = DataBaseHelper.getInstance().getReadableDatabase();
        long limit;
        long offset;

        limit = pageSize;
        offset = pageSize * (currentPage - 1);
        String limitString;
        long numberOfKeys = DatabaseUtils.queryNumEntries(db, tableName, where, whereAgrs);
        // An empty table or a page that starts at or past the last row yields null. With 45 rows
        // and size 20, page 3 (offset 40) returns rows and page 4 (offset 60) returns null.
        if (numberOfKeys == 0 || numberOfKeys <= offset) {
            return null;
        }

        if ((offset + pageSize) > numberOfKeys) {
            limit = numberOfKeys - offset + 1;
        }

        limitString = String.valueOf(offset) + "," + String.valueOf(limit);
        return db.query(tableName, null, where, whereAgrs, null, null, orderBy, limitString);
    }

    /**
     * currentPage goes in as startPage and pageSize as pagesLoaded, so this returns every row of
     * pages 1 through currentPage: 2 and 25 give up to the first 50 rows.
     */
    public Cursor getPaginationCursor(int currentPage, int pageSize) {
        return getCursorPages(getPaginationWhere(), getPaginationWhereArgs(), getPaginationOrder(),
                (long) currentPage, (long) pageSize);
    }

    /**
     * Runs the synchronous getPaginationCursor on an AsyncDbLoader. Any exception is logged and
     * becomes null, so the callback sees null both when no row matches and on failure. The
     * callback receives an open cursor that nothing here closes.
     */
    public void getPaginationCursor(final int pagesToLoad, final int countOnPage, DbCallback<Cursor> dbCallback) {
        final AsyncDbLoader<Void, Void, Cursor, Cursor> asyncDbLoader =
                new AsyncDbLoader<Void, Void, Cursor, Cursor>(dbCallback) {

                    @Override
                    public Cursor doInBackground(Void... input) {
                        try {
                            return getPaginationCursor(pagesToLoad, countOnPage);
                        } catch (Exception e) {
                            Log.e("BaseTableHelper", "getPaginationCursor", e);
                            return null;
                        }
                    }

                    @Override
                    public void onPostExecute(Cursor result) {
                        // The callback is read at delivery time and skipped if absent.
                        DbCallback<Cursor> callback = getDbCallback();
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }
                };
        asyncDbLoader.startLoader();
    }

    /**
     * Returns one record id per row in cursor order, read from the column named by
     * getRecordIdColumnName. Moving by absolute position covers every row wherever the cursor
     * starts and leaves it on the last row. An empty cursor gives a zero-length array.
     */
    public Integer[] getRecordIdsFromCursor(Cursor cursor) {
        Integer[] outPut;
        if (!DataBaseHelper.isCursorEmpty(cursor)) {
            int size = cursor.getCount();

            outPut = new Integer[size];

            int idColumnIndex = cursor.getColumnIndex(getRecordIdColumnName());
            for (int i = 0; i < size; i++) {
                if (cursor.moveToPosition(i)) {
                    // A position that cannot be reached leaves its slot null.
                    outPut[i] = cursor.getInt(idColumnIndex);
                }
            }

        } else {
            outPut = new Integer[0];
        }
        return outPut;
    }

    /**
     * Every save goes through here; the subclass factory decides what UPDATE_PAGE and UPDATE_PAGES
     * actually write.
     */
    private void savePageData(final PaginationAsyncDbLoader.PageManageType type,
                              final int startPage,
                              final int pagesLoaded,
                              final List<Type> items, DbCallback<DbTransactionState> dbCallback) {
        AsyncDbLoader<List<Type>, Void, DbTransactionState, DbTransactionState> asyncDbLoader = initPaginationAsyncDbLoader(
                type, items, dbCallback, startPage, pagesLoaded
        );
        if (asyncDbLoader != null) {
            asyncDbLoader.startLoader();
        } else {
            Log.e("BaseTableHelper", "paginationAsyncDbLoader is null! Can't save records in db by mode " + type.name());

        }
    }

    /**
     * Chooses the mode by list size. More items than countOnPage, such as 35 items with
     * countOnPage 20, cannot fit one page, so UPDATE_PAGES is used; 20 or fewer use UPDATE_PAGE.
     */
    public void saveRecordsOnPage(int startPage, int countOnPage, List<Type> items,
                                  DbCallback<DbTransactionState> dbCallback) {
        if (items.size() > countOnPage) {
            Log.w("BaseTableHelper", "items more then count on page, so used UPDATE_PAGES way");
            savePageData(PaginationAsyncDbLoader.PageManageType.UPDATE_PAGES, startPage, countOnPage, items, dbCallback);
        } else {
            savePageData(PaginationAsyncDbLoader.PageManageType.UPDATE_PAGE, startPage, countOnPage, items, dbCallback);
        }
    }

    /**
     * Uses UPDATE_PAGES whatever the list size.
     */
    public void saveRecordsOnPages(int startPage, int countOnPage, List<Type> items,
                                   DbCallback<DbTransactionState> dbCallback) {
        savePageData(PaginationAsyncDbLoader.PageManageType.UPDATE_PAGES, startPage, countOnPage, items, dbCallback);
    }

    /**
     * Loads one 1-based page through getCursorPage in the background. The callback gets null for
     * an empty table, for a page past the end, or for an exception.
     */
    public void getRecordsOnPage(final long currentPage, final long pageSize, DbCallback<Cursor> dbCallback) {
        AsyncDbLoader<Void, Void, Cursor, Cursor> asyncDbLoader = new AsyncDbLoader<Void, Void, Cursor, Cursor>(dbCallback) {

            @Override
            public Cursor doInBackground(Void... input) {
                try {
                    Cursor page = getCursorPage(currentPage, pageSize);
                    return page;
                } catch (Exception e) {
                    Log.e("ChatsDbHelper", "getRecordsOnPage", e);
                    return null;
                }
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
     * Unlike getRecordIdsFromCursor, this reads from the row the cursor is on and walks forward,
     * so rows before the current position are skipped and the cursor ends past the last row.
     */
    public List<Integer> getRecordListIdsFromCursor(Cursor cursor) {
        List<Integer> outPut = new ArrayList<>();
        if (!DataBaseHelper.isCursorEmpty(cursor)) {
            int idColumnIndex = cursor.getColumnIndex(getRecordIdColumnName());
            do {
                int i = cursor.getInt(idColumnIndex);
                outPut.add(i);
            } while (cursor.moveToNext());
        }
        return outPut;
    }

    /**
     * Logs the ids at error level. Ids are stored by cursor position, so starting mid-cursor
     * leaves the earlier slots null.
     */
    public void printCursorIds(String text, Cursor cursor) {
        if (!DataBaseHelper.isCursorEmpty(cursor)) {
            Integer[] ids = new Integer[cursor.getCount()];
            do {
                ids[cursor.getPosition()] = cursor.getInt(cursor.getColumnIndex(getRecordIdColumnName()));
            } while (cursor.moveToNext());
            Log.e("BaseTableHelper", text + Util.convertArrayToString(ids));
        }
    }

    /**
     * Base for the save loaders built by initPaginationAsyncDbLoader; each takes the list to write
     * and reports a DbTransactionState.
     */
    public static abstract class PaginationAsyncDbLoader<Type> extends
            AsyncDbLoader<List<Type>, Void, DbTransactionState, DbTransactionState> {

        /**
         * Fixed at construction; the private constructors default it to UPDATE_PAGE.
         */
        public final PageManageType manageType;

        private PaginationAsyncDbLoader() {
            this.manageType = PageManageType.UPDATE_PAGE;
        }

        private PaginationAsyncDbLoader(List<Type> inputData) {
            super(inputData);
            this.manageType = PageManageType.UPDATE_PAGE;
        }

        private PaginationAsyncDbLoader(DbCallback<DbTransactionState> dbCallback) {
            super(dbCallback);
            this.manageType = PageManageType.UPDATE_PAGE;
        }

        private PaginationAsyncDbLoader(DbCallback<DbTransactionState> dbCallback, List<Type> inputData) {
            super(dbCallback, inputData);
            this.manageType = PageManageType.UPDATE_PAGE;
        }

        /**
         * The others are private, so subclasses declared outside BaseTableHelper can reach only
         * this constructor.
         */
        public PaginationAsyncDbLoader(PageManageType type, List<Type> inputData, DbCallback<DbTransactionState> dbCallback) {
            super(dbCallback, inputData);
            this.manageType = type;
        }

        /**
         * Delivers the result and then calls clearDbCallback, unlike the loaders built in the read
         * methods above, which leave their callback in place.
         */
        @Override
        public void onPostExecute(DbTransactionState result) {
            DbCallback<DbTransactionState> callback = getDbCallback();
            if (callback != null) {
                callback.onResult(result);
                clearDbCallback();
            }
        }

        public enum PageManageType {
            UPDATE_PAGE,
            UPDATE_PAGES,
        }
    }
}
