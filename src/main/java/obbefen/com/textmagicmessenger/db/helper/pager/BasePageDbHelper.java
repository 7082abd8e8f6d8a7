package obbefen.com.textmagicmessenger.db.helper.pager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.db.AsyncDbLoader;
import obbefen.com.textmagicmessenger.db.DataBaseHelper;
import obbefen.com.textmagicmessenger.db.DbCallback;

/**
 * <i>Класс-помощник для управления пэйджингом</i>
 * Содержит общие методы для всех последователей
 */

public abstract class BasePageDbHelper<Item> {

    /**
     * One stored row per page: the raw response text under its page number, tagged with the
     * current session's user id. A null response gives null, so there are no values to write.
     */
    public static ContentValues getContentValues(int page, String response) {
        if(response == null) {
            return null;
        }

        ContentValues values = new ContentValues();
        values.put("page", page);
        values.put("data", response);
        values.put("app_user_id", SessionModule.getUserIdOrInvalidCode());
        return values;
    }

    /**
     * Rows are scoped to the current user id, so pages cached under another account are not
     * returned.
     */
    public Cursor getPageCursor(SQLiteDatabase db, int page) {
        return db.query(getTableName(), null, "app_user_id=? AND page=?",
                new String[]{String.valueOf(SessionModule.getUserIdOrInvalidCode()), String.valueOf(page)},
                null, null, null);
    }

    /**
     * Returns every stored page up to and including the given one; for example, page 3 returns
     * pages 1 to 3. No order is requested, so rows come in SQLite's order.
     */
    public Cursor getPagesCursor(SQLiteDatabase db, int page) {
        return db.query(getTableName(), null, "app_user_id=? AND page<= ?",
                new String[]{String.valueOf(SessionModule.getUserIdOrInvalidCode()), String.valueOf(page)},
                null, null, null);
    }


    /**
     * Метод, который разбирает строку данных, извлекает значения и составляет из них список
     * @param response Строка для обработки
     * @return Список объектов, полученных из строки
     */
    public abstract List<Item> parseStringToList(String response);

    /**
     * Метод, возвращающий имя таблицы вызываемого класса
     * @return Имя таблицы
     */
    public abstract String getTableName();

    /**
     * Метод, который загружает данные страницы из базы, преобразует их в список объектов класса и возвращает список в Callback
     * @param page Страница
     * @param dbCallback Callback для получения списка по запросу
     */
    public void loadPage(final int page, DbCallback<List<Item>> dbCallback) {
        new AsyncDbLoader<Void, Void, List<Item>, List<Item>>(dbCallback) {

            @Override
            public List<Item> doInBackground(Void... params) {
                SQLiteDatabase db = DataBaseHelper.getInstance().getReadableDatabase();
                List<Item> sendMessageResponseList = new ArrayList<>();
                Cursor cursor = getPageCursor(db, page);
                if(cursor != null) {
                    if(cursor.moveToFirst()) {
                        do {
                            String response = cursor.getString(cursor.getColumnIndex("data"));
                            try {
                                // The unreachable throw makes the checked ParseException catch
                                // legal. Removing the throw while keeping the catch does not
                                // compile.
                                if (false) {
                                    throw (ParseException) null;
                                }
                                // Each row holds a whole page of items, and all of them are
                                // appended.
                                sendMessageResponseList.addAll(parseStringToList(response));
                            } catch (ParseException e) {
                                // A row that fails to parse is logged and skipped; the other rows
                                // are still returned.
                                Log.e("BasePageDbHelper", "loadPage", e);
                            }
                        } while(cursor.moveToNext());
                    }
                }
                // The cursor is closed whether or not any row was read.
                DataBaseHelper.closeCursor(cursor);
                return sendMessageResponseList;
            }

            @Override
            public void onPostExecute(List<Item> objects) {
                DbCallback<List<Item>> dbCallback = getDbCallback();
                if(dbCallback != null) {
                    dbCallback.onResult(objects);
                }
            }
        }.startLoader();
    }


}
