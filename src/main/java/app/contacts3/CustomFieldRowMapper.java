/*
 * Turns each page of a paged Room query into CustomField objects. The paging base class runs the
 * query for one page and passes that page's cursor to convertRows. convertRows finds the five
 * column indexes by name, walks the cursor forward once and builds one CustomField per row, in
 * cursor order. The mode fixed at construction picks a switch branch, and every branch maps rows
 * the same way.
 */
package app.contacts3;

import java.util.List;

import android.database.Cursor;

import com.obbefen.app.core.entity.CustomField;

import java.util.ArrayList;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.CursorUtil;

public final class CustomFieldRowMapper extends LimitOffsetPagingSource {
    /**
     * Read only by convertRows' switch: 0 and 1 have their own branches, and any other value takes
     * the default one.
     */
    public final int mode;

    public CustomFieldRowMapper(RoomSQLiteQuery query, RoomDatabase database, String[] tables, int mode) {
        super(query, database, tables);
        this.mode = mode;
    }

    @Override
    public final List convertRows(Cursor cursor) {
        switch (this.mode) {
            case 0: {
                // Indexes are looked up once per page, before the loop. getColumnIndexOrThrow
                // throws when the result set lacks a column, for example a projection without
                // isDefault, so the query must select all five names.
                int id = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int name = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                int value = CursorUtil.getColumnIndexOrThrow(cursor, "value");
                int createdAt = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
                int isDefault = CursorUtil.getColumnIndexOrThrow(cursor, "isDefault");
                // Presized to the page's row count, so adding rows never makes the list grow.
                final ArrayList list = new ArrayList(cursor.getCount());

                // moveToNext starts before the first row and returns false after the last, so an
                // empty page gives an empty list. The cursor is neither rewound nor closed here.
                while (cursor.moveToNext()) {
                    // name, value and createdAt become null when their column is SQL NULL.
                    // isDefault is stored as an integer and maps to true for any nonzero value,
                    // for example 1 or 2, and to false only for 0.
                    final CustomField field = new CustomField(
                        cursor.getInt(id),
                        cursor.isNull(name) ? null : cursor.getString(name),
                        cursor.isNull(value) ? null : cursor.getString(value),
                        cursor.isNull(createdAt) ? null : cursor.getString(createdAt),
                        cursor.getInt(isDefault) != 0
                    );
                    list.add(field);
                }

                return list;
            }
            case 1: {
                int id = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int name = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                int value = CursorUtil.getColumnIndexOrThrow(cursor, "value");
                int createdAt = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
                int isDefault = CursorUtil.getColumnIndexOrThrow(cursor, "isDefault");
                final ArrayList list = new ArrayList(cursor.getCount());

                while (cursor.moveToNext()) {
                    final CustomField field = new CustomField(
                        cursor.getInt(id),
                        cursor.isNull(name) ? null : cursor.getString(name),
                        cursor.isNull(value) ? null : cursor.getString(value),
                        cursor.isNull(createdAt) ? null : cursor.getString(createdAt),
                        cursor.getInt(isDefault) != 0
                    );
                    list.add(field);
                }

                return list;
            }
            // Any mode other than 0 or 1, negatives included, lands here.
            default: {
                int id = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int name = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                int value = CursorUtil.getColumnIndexOrThrow(cursor, "value");
                int createdAt = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
                int isDefault = CursorUtil.getColumnIndexOrThrow(cursor, "isDefault");
                final ArrayList list = new ArrayList(cursor.getCount());

                while (cursor.moveToNext()) {
                    final CustomField field = new CustomField(
                        cursor.getInt(id),
                        cursor.isNull(name) ? null : cursor.getString(name),
                        cursor.isNull(value) ? null : cursor.getString(value),
                        cursor.isNull(createdAt) ? null : cursor.getString(createdAt),
                        cursor.getInt(isDefault) != 0
                    );
                    list.add(field);
                }

                return list;
            }
        }
    }
}
