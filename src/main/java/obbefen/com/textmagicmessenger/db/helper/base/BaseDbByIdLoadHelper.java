/*
 * Builds keyset-paginated queries over one table whose name, id columns, sort order and extra
 * WHERE filter come from subclass hooks. getRecordsOnPage wraps getCursorPage in an AsyncDbLoader.
 * It takes the last id already shown from the LoaderByIdDbManager, parses the cursor with
 * parseCursorToList and returns the list through that same manager, after first calling
 * applyStartLoading. getCursorPage bounds a page by comparing ids rather than by an offset, while
 * getCursorRangeById returns every row from a given id onward with no limit.
 * IdPaginationAsyncDbLoader is a base task for the save methods that subclasses implement.
 */
package obbefen.com.textmagicmessenger.db.helper.base;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import obbefen.com.textmagicmessenger.db.AsyncDbLoader;
import obbefen.com.textmagicmessenger.db.DataBaseHelper;
import obbefen.com.textmagicmessenger.db.DbCallback;
import obbefen.com.textmagicmessenger.db.DbOrder;
import obbefen.com.textmagicmessenger.db.DbTransactionState;
import obbefen.com.textmagicmessenger.interfaces.LoaderByIdDbManager;

public abstract class BaseDbByIdLoadHelper<Entity> extends BaseTableLoadHelper<Entity> {

    /**
     * Enum for database pagination type
     */
    public enum PaginationType {
        /**
         * This class only stores the chosen mode in manageType and never reads it, so what each
         * mode means is decided wherever a loader is built.
         */
        UPDATE_ON_PAGE,
        UPDATE_ON_RANGE,
        UPDATE_ON_RANGE_BY_ID
    }

    public static abstract class IdPaginationAsyncDbLoader<Type> extends AsyncDbLoader<List<Type>, Void, DbTransactionState, DbTransactionState> {

        /**
         * Fixed at construction: only the public constructor lets a caller choose it, and every
         * private constructor sets UPDATE_ON_PAGE.
         */
        public final PaginationType manageType;

        public IdPaginationAsyncDbLoader(PaginationType manageType, List<Type> listForSave, DbCallback<DbTransactionState> dbCallback) {
            super(dbCallback, listForSave);
            this.manageType = manageType;
        }

        private IdPaginationAsyncDbLoader() {
            this.manageType = PaginationType.UPDATE_ON_PAGE;
        }

        private IdPaginationAsyncDbLoader(List<Type> listForSave) {
            super(listForSave);
            this.manageType = PaginationType.UPDATE_ON_PAGE;
        }

        private IdPaginationAsyncDbLoader(DbCallback<DbTransactionState> dbCallback) {
            super(dbCallback);
            this.manageType = PaginationType.UPDATE_ON_PAGE;
        }

        private IdPaginationAsyncDbLoader(DbCallback<DbTransactionState> dbCallback, List<Type> listForSave) {
            super(dbCallback, listForSave);
            this.manageType = PaginationType.UPDATE_ON_PAGE;
        }

        /**
         * Delivers the transaction state and then clears the callback so the loader stops holding
         * it; with no callback the result is dropped.
         */
        @Override
        public void onPostExecute(DbTransactionState transactionState) {
            DbCallback<DbTransactionState> transactionStateDbCallback = getDbCallback();
            if (transactionStateDbCallback != null) {
                transactionStateDbCallback.onResult(transactionState);
                clearDbCallback();
            }
        }
    }

    /**
     * A method for load data on the page (chunk of {@code countOnPage} size)
     * @param countOnPage Maximum count of records on the page
     */
    public void getRecordsOnPage(final int countOnPage, final LoaderByIdDbManager<List<Entity>> loaderByIdDbManager) {

        new AsyncDbLoader<Void, Void, List<Entity>, List<Entity>>(loaderByIdDbManager) {

            @Override
            public void onPreExecute() {
                LoaderByIdDbManager<List<Entity>> dbCallback = (LoaderByIdDbManager) getDbCallback();
                dbCallback.applyStartLoading();
            }

            @Override
            public List<Entity> doInBackground(Void... params) {

                List<Entity> result = new ArrayList<>();

                Cursor cursor = null;

                try {

                    LoaderByIdDbManager<List<Entity>> dbCallback = (LoaderByIdDbManager) getDbCallback();

                    if (dbCallback != null) {
                        // The manager's last id marks where the previous page ended; a null or
                        // non-positive id makes getCursorPage start from the first record.
                        cursor = getCursorPage(dbCallback.getLastId(), countOnPage);
                    } else {
                        Log.e("BaseDbByIdLoadHelper", "loaderByIdDbManager is NULL can't query records");
                    }

                    // The cursor is null here when nothing matched or the manager was missing;
                    // parseCursorToList is documented to accept null and never return null.
                    result.addAll(parseCursorToList(cursor));
                } catch (Exception e) {
                    // Any query or parse failure is logged and the list returned as it stands,
                    // which is empty because addAll is its only insertion.
                    Log.e("BaseDbByIdLoadHelper", "getRecordsOnPage", e);
                } finally {
                    // Runs on every path, including the null-cursor and exception cases.
                    DataBaseHelper.closeCursor(cursor);
                }
                return result;
            }

            @Override
            public void onPostExecute(List<Entity> resultList) {
                DbCallback<List<Entity>> dbCallback = getDbCallback();
                if (dbCallback != null) {
                    dbCallback.onResult(resultList);
                }
            }

        }.startLoader();
    }

    /**
     * Method for query a page {@link Cursor}
     * @param lastRecordId Last item position in DB, by which pagination offset will be generate
     * @param countOnPage Maximum count of records on the page
     * @return {@link Cursor} object, nullable
     */
    public Cursor getCursorPage(Integer lastRecordId, int countOnPage) {

        SQLiteDatabase db = DataBaseHelper.getInstance().getReadableDatabase();

        DbOrder dbOrderType = getPaginationOrder();
        String selection = null;

        // Keyset condition: the next page holds ids past the last one seen, in the sort direction.
        // With DESC, column id and lastRecordId 50 this gives "id < 50"; with ASC, "id > 50".
        if (lastRecordId != null && lastRecordId > 0) {
            selection = (dbOrderType == DbOrder.DESC)
                    ? getPaginationIdColumn() + " < " + lastRecordId
                    : getPaginationIdColumn() + " > " + lastRecordId;
        }


        String additionalSelection = getPaginationWhere();
        String[] additionalSelectionArgs = null;

        // The subclass filter is ANDed onto the id condition; its args bind only the filter's
        // placeholders because the id is inlined as a literal.
        if (!TextUtils.isEmpty(additionalSelection)) {

            if (!TextUtils.isEmpty(selection)) {
                selection = selection + " AND " + additionalSelection;
            } else {
                selection = additionalSelection;
            }

            additionalSelectionArgs = getPaginationWhereArgs();
        }

        Cursor cursor;

        // Counting first lets a query with no matches return null instead of an empty cursor, so
        // callers must allow for null.
        long complete = DatabaseUtils.queryNumEntries(db, getTableName(), selection, additionalSelectionArgs);

        if (complete == 0) {
            return null;
        }

        // The smaller of match count and page size: 7 matches with countOnPage 20 gives 7, and 35
        // matches gives 20.
        int limit = (int) ((complete < countOnPage) ? complete : countOnPage);

        // SQLite reads "0,7" as offset 0, count 7; the offset stays zero because the id condition
        // already skips earlier records.
        String pagination = String.valueOf(0) + "," + String.valueOf(limit);

        // Sorting on the same column the condition compares makes the first limit rows the ones
        // nearest lastRecordId.
        String orderBy = getPaginationIdColumn() + " " + getPaginationOrder().value;
        cursor = db.query(getTableName(), null, selection, additionalSelectionArgs, null, null, orderBy, pagination);

        return cursor;
    }

    /**
     * Method for query a range {@link Cursor}
     * @param id Last item id, by which pagination offset will be generate
     * @return {@link Cursor} object
     */
    public Cursor getCursorRangeById(Integer id) {

        SQLiteDatabase db = DataBaseHelper.getInstance().getReadableDatabase();

        DbOrder dbOrder = getPaginationOrder();
        String selection = null;

        // Inclusive bounds on the record id column, not the pagination column: DESC with id 50
        // gives "<column> <= 50", so the record with that id is itself returned.
        if (id != null && id > 0) {
            selection = (dbOrder == DbOrder.DESC)
                    ? getRecordIdColumnName() + " <= " + id
                    : getRecordIdColumnName() + " >= " + id;
        }

        String additionalSelection = getPaginationWhere();
        String[] additionalSelectionArgs = null;

        if (!TextUtils.isEmpty(additionalSelection)) {

            if (!TextUtils.isEmpty(selection)) {
                selection = selection + " AND " + additionalSelection;
            } else {
                selection = additionalSelection;
            }

            additionalSelectionArgs = getPaginationWhereArgs();
        }

        String orderBy = getRecordIdColumnName() + " " + getPaginationOrder().value;
        // With no limit, this returns every row from id to the end in sort order, or all filtered
        // rows when id is null or not positive.
        return db.query(getTableName(), null, selection, additionalSelectionArgs, null, null, orderBy, null);
    }

    public abstract void saveRecordsOnRange(Integer lastId, List<Entity> listForSave, final DbCallback<DbTransactionState> resultCallback);
    public abstract void saveRecordsOnPage(Integer lastId, int countOnPage, List<Entity> listForSave, final DbCallback<DbTransactionState> resultCallback);

    /**
     * Column that getCursorPage both compares and sorts on; DESC order turns both cursor methods'
     * comparisons into less-than.
     */
    public abstract String getPaginationIdColumn();
    public abstract DbOrder getPaginationOrder();
}
