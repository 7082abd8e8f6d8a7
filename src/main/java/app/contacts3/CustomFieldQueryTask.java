/*
 * Runs a prepared Room query against the database held in the helper's state field and maps each
 * result row, with columns id, name, value, createdAt and isDefault, to a CustomField. call is the
 * entry point: kind 1 returns one CustomField or null, while every other kind returns the full
 * list built by queryList. Kinds differ in when the RoomSQLiteQuery is given back to Room's pool:
 * kinds 1 and 2 release it right after reading, kinds 0 and 3 leave it to finalize, and any other
 * kind releases it nowhere in this class.
 */
package app.contacts3;

import androidx.room.util.DBUtil;

import android.database.Cursor;

import com.obbefen.app.core.entity.CustomField;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;

public final class CustomFieldQueryTask implements Callable {
    public final int kind;
    public final SharedHelper helper;
    public final RoomSQLiteQuery statement;

    public CustomFieldQueryTask(SharedHelper helper, RoomSQLiteQuery statement, int kind) {
        this.kind = kind;
        this.helper = helper;
        this.statement = statement;
    }

    /**
     * The three branches map rows the same way and differ only in whether the statement is
     * released after the cursor closes.
     */
    public final ArrayList queryList() {
        Cursor cursor;
        ArrayList list;
        int i = this.kind;
        if (i == 2) {
            // Passing false asks DBUtil not to copy the cursor into memory, and null means no
            // cancellation signal.
            cursor = DBUtil.query((RoomDatabase) this.helper.state, this.statement, false, null);
            try {
                int idIdx = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int nameIdx = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                int valueIdx = CursorUtil.getColumnIndexOrThrow(cursor, "value");
                int createdAtIdx = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
                int isDefaultIdx = CursorUtil.getColumnIndexOrThrow(cursor, "isDefault");
                list = new ArrayList(cursor.getCount());
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(idIdx);
                    String name = cursor.isNull(nameIdx) ? null : cursor.getString(nameIdx);
                    String value = cursor.isNull(valueIdx) ? null : cursor.getString(valueIdx);
                    String createdAt = cursor.isNull(createdAtIdx) ? null : cursor.getString(createdAtIdx);
                    // name, value and createdAt keep SQL NULL as null, while isDefault is read as
                    // an int and any nonzero value counts as true.
                    list.add(new CustomField(id, name, value, createdAt, cursor.getInt(isDefaultIdx) != 0));
                }
            } finally {
                cursor.close();
                // Release returns the query to Room's shared pool, so this task must not be called
                // again afterwards; it runs in finally so an exception from a column lookup still
                // releases it.
                this.statement.release();
            }
            return list;
        } else if (i == 0) {
            cursor = DBUtil.query((RoomDatabase) this.helper.state, this.statement, false, null);
            try {
                int idIdx = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int nameIdx = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                int valueIdx = CursorUtil.getColumnIndexOrThrow(cursor, "value");
                int createdAtIdx = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
                int isDefaultIdx = CursorUtil.getColumnIndexOrThrow(cursor, "isDefault");
                list = new ArrayList(cursor.getCount());
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(idIdx);
                    String name = cursor.isNull(nameIdx) ? null : cursor.getString(nameIdx);
                    String value = cursor.isNull(valueIdx) ? null : cursor.getString(valueIdx);
                    String createdAt = cursor.isNull(createdAtIdx) ? null : cursor.getString(createdAtIdx);
                    list.add(new CustomField(id, name, value, createdAt, cursor.getInt(isDefaultIdx) != 0));
                }
            } finally {
                // Only the cursor is closed; the statement stays held until finalize releases it.
                cursor.close();
            }
            return list;
        } else {
            cursor = DBUtil.query((RoomDatabase) this.helper.state, this.statement, false, null);
            try {
                int idIdx = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int nameIdx = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                int valueIdx = CursorUtil.getColumnIndexOrThrow(cursor, "value");
                int createdAtIdx = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
                int isDefaultIdx = CursorUtil.getColumnIndexOrThrow(cursor, "isDefault");
                list = new ArrayList(cursor.getCount());
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(idIdx);
                    String name = cursor.isNull(nameIdx) ? null : cursor.getString(nameIdx);
                    String value = cursor.isNull(valueIdx) ? null : cursor.getString(valueIdx);
                    String createdAt = cursor.isNull(createdAtIdx) ? null : cursor.getString(createdAtIdx);
                    list.add(new CustomField(id, name, value, createdAt, cursor.getInt(isDefaultIdx) != 0));
                }
            } finally {
                cursor.close();
            }
            return list;
        }
    }

    @Override
    public final Object call() {
        if (this.kind != 1) {
            return queryList();
        }
        RoomSQLiteQuery statement = this.statement;
        Cursor cursor = DBUtil.query((RoomDatabase) this.helper.state, statement, false, null);
        CustomField result = null;
        try {
            int idIdx = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int nameIdx = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int valueIdx = CursorUtil.getColumnIndexOrThrow(cursor, "value");
            int createdAtIdx = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
            int isDefaultIdx = CursorUtil.getColumnIndexOrThrow(cursor, "isDefault");
            // moveToFirst is false on an empty result, leaving result null; with several matching
            // rows only the first is mapped, e.g. three rows give the first one.
            if (cursor.moveToFirst()) {
                int id = cursor.getInt(idIdx);
                String name = cursor.isNull(nameIdx) ? null : cursor.getString(nameIdx);
                String value = cursor.isNull(valueIdx) ? null : cursor.getString(valueIdx);
                String createdAt = cursor.isNull(createdAtIdx) ? null : cursor.getString(createdAtIdx);
                boolean isDefault = cursor.getInt(isDefaultIdx) != 0;
                result = new CustomField(id, name, value, createdAt, isDefault);
            }
        } finally {
            cursor.close();
            // The statement is released after the cursor closes, on success and on any exception
            // alike.
            statement.release();
        }
        return result;
    }

    // Kinds 0 and 3 do not release the statement after querying, so it is released here.
    @Override
    public final void finalize() throws Throwable {
        // finalize runs only when the garbage collector reclaims the task, at no fixed time, so
        // kinds 0 and 3 keep their statement out of the pool until then; other kinds just call the
        // superclass finalize.
        int kind = this.kind;
        if (kind != 0) {
            if (kind != 3) {
                super.finalize();
            } else {
                this.statement.release();
            }
        } else {
            this.statement.release();
        }
    }
}
