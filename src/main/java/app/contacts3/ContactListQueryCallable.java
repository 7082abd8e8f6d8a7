/*
 * Reads contact-list rows from a prepared Room query and maps each row to a ContactList. The user
 * and avatar columns are decoded as JSON, and the integer flag columns become nullable booleans.
 * The kind fixed at construction picks the shape of the result: kind 0 returns only the first row
 * or null, and any other kind returns every row in an ArrayList. The list path releases the query
 * when it finishes, while the single-row path only closes its cursor and leaves the query to be
 * released in finalize. Columns are looked up by name, so the query must return all eleven named
 * columns or the read throws.
 */
package app.contacts3;

import android.database.Cursor;

import com.obbefen.app.core.entity.Avatar;
import com.obbefen.app.core.entity.ContactList;
import com.obbefen.app.core.entity.User;

import app.auth2.JsonSerializers;
import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class ContactListQueryCallable implements Callable {
    public final int kind;
    /**
     * Supplies the database and the converters helper; no other member of it is used here.
     */
    public final AppDependencies dao;
    public final RoomSQLiteQuery query;

    public ContactListQueryCallable(final AppDependencies dao, final RoomSQLiteQuery query, final int kind) {
        this.kind = kind;
        this.dao = dao;
        this.query = query;
    }

    /**
     * Runs the query once and builds one ContactList per row in cursor order; an empty result
     * gives an empty list, not null.
     */
    public final ArrayList queryContactLists() {
        final RoomSQLiteQuery query = this.query;
        final AppDependencies dao = this.dao;
        // The false argument asks DBUtil not to copy the cursor into memory, and the null means no
        // cancellation signal is used.
        final Cursor t = DBUtil.query((RoomDatabase)dao.database, query, false, null);
        try {
            // Indexes are resolved once before the loop so each row read is a plain index access;
            // a missing column throws IllegalArgumentException here, before any row is read.
            final int v = CursorUtil.getColumnIndexOrThrow(t, "id");
            final int v2 = CursorUtil.getColumnIndexOrThrow(t, "name");
            final int v3 = CursorUtil.getColumnIndexOrThrow(t, "user");
            final int v4 = CursorUtil.getColumnIndexOrThrow(t, "avatar");
            final int v5 = CursorUtil.getColumnIndexOrThrow(t, "description");
            final int v6 = CursorUtil.getColumnIndexOrThrow(t, "membersCount");
            final int v7 = CursorUtil.getColumnIndexOrThrow(t, "service");
            final int v8 = CursorUtil.getColumnIndexOrThrow(t, "shared");
            final int v9 = CursorUtil.getColumnIndexOrThrow(t, "favorited");
            final int v10 = CursorUtil.getColumnIndexOrThrow(t, "isDefault");
            final int v11 = CursorUtil.getColumnIndexOrThrow(t, "isMine");
            // getCount sizes the list up front to avoid regrowth; the capacity is only a hint and
            // does not limit how many rows are added.
            final ArrayList list = new ArrayList(t.getCount());
            // The outer loop makes exactly one pass: the inner loop drains the cursor and the
            // break after it leaves.
            while (true) {
                while (t.moveToNext()) {
                    final int int1 = t.getInt(v);
                    final String string = t.getString(v2);
                    String string2;
                    // Each nullable column is tested with isNull first, so SQL NULL reaches the
                    // deserializer as Java null.
                    if (t.isNull(v3)) {
                        string2 = null;
                    }
                    else {
                        string2 = t.getString(v3);
                    }
                    // getClass here only dereferences converters, so it throws
                    // NullPointerException if converters is null; the deserializers themselves are
                    // called statically.
                    dao.converters.getClass();
                    final User deserializeUser = JsonSerializers.deserializeUser(string2);
                    String string3;
                    if (t.isNull(v4)) {
                        string3 = null;
                    }
                    else {
                        string3 = t.getString(v4);
                    }
                    dao.converters.getClass();
                    final Avatar deserializeAvatar = JsonSerializers.deserializeAvatar(string3);
                    String string4;
                    if (t.isNull(v5)) {
                        string4 = null;
                    }
                    else {
                        string4 = t.getString(v5);
                    }
                    // For integer columns the isNull check matters, because getInt on a NULL
                    // column returns 0 rather than null; without the check a missing membersCount
                    // would read as 0.
                    Integer value;
                    if (t.isNull(v6)) {
                        value = null;
                    }
                    else {
                        value = t.getInt(v6);
                    }
                    Integer value2;
                    if (t.isNull(v7)) {
                        value2 = null;
                    }
                    else {
                        value2 = t.getInt(v7);
                    }
                    // value3 starts as null and is set further down only from the isMine column.
                    Boolean value3 = null;
                    Boolean value4;
                    if (value2 == null) {
                        value4 = null;
                    }
                    else {
                        // Any non-zero value maps to true, so 1 and 2 both give true and 0 gives
                        // false; a NULL column stays null.
                        value4 = (value2 != 0);
                    }
                    Integer value5;
                    if (t.isNull(v8)) {
                        value5 = null;
                    }
                    else {
                        value5 = t.getInt(v8);
                    }
                    Boolean value6;
                    if (value5 == null) {
                        value6 = null;
                    }
                    else {
                        value6 = (value5 != 0);
                    }
                    Integer value7;
                    if (t.isNull(v9)) {
                        value7 = null;
                    }
                    else {
                        value7 = t.getInt(v9);
                    }
                    Boolean value8;
                    if (value7 == null) {
                        value8 = null;
                    }
                    else {
                        value8 = (value7 != 0);
                    }
                    Integer value9;
                    if (t.isNull(v10)) {
                        value9 = null;
                    }
                    else {
                        value9 = t.getInt(v10);
                    }
                    Boolean value10;
                    if (value9 == null) {
                        value10 = null;
                    }
                    else {
                        value10 = (value9 != 0);
                    }
                    Integer value11;
                    if (t.isNull(v11)) {
                        value11 = null;
                    }
                    else {
                        value11 = t.getInt(v11);
                    }
                    // isMine uses the same mapping written as nested ifs: NULL leaves value3 null,
                    // 0 gives false and anything else gives true.
                    if (value11 != null) {
                        if (value11 != 0) {
                            value3 = true;
                        }
                        else {
                            value3 = false;
                        }
                    }
                    // Arguments follow the constructor order: id, name, user, avatar, description,
                    // membersCount, then the service, shared, favorited, isDefault and isMine
                    // flags.
                    list.add(new ContactList(int1, string, deserializeUser, deserializeAvatar, string4, value, value4, value6, value8, value10, value3));
                }
                break;
            }
            return list;
        }
        finally {
            // The finally block closes the cursor and releases the query even when a read throws;
            // after release the query is back in Room's pool, so it must not be run again through
            // this instance.
            t.close();
            query.release();
        }
    }

    @Override
    public final Object call() {
        // Kinds 1 and 2 and any unlisted kind all read the full list; only kind 0 takes the
        // single-row path.
        switch (kind) {
            case 2: {
                return queryContactLists();
            }
            case 1: {
                return queryContactLists();
            }
            case 0: {
                final RoomSQLiteQuery query = this.query;
                final AppDependencies dao = this.dao;
                final Cursor t = DBUtil.query((RoomDatabase)dao.database, query, false, null);
                try {
                    final int v = CursorUtil.getColumnIndexOrThrow(t, "id");
                    final int v2 = CursorUtil.getColumnIndexOrThrow(t, "name");
                    final int v3 = CursorUtil.getColumnIndexOrThrow(t, "user");
                    final int v4 = CursorUtil.getColumnIndexOrThrow(t, "avatar");
                    final int v5 = CursorUtil.getColumnIndexOrThrow(t, "description");
                    final int v6 = CursorUtil.getColumnIndexOrThrow(t, "membersCount");
                    final int v7 = CursorUtil.getColumnIndexOrThrow(t, "service");
                    final int v8 = CursorUtil.getColumnIndexOrThrow(t, "shared");
                    final int v9 = CursorUtil.getColumnIndexOrThrow(t, "favorited");
                    final int v10 = CursorUtil.getColumnIndexOrThrow(t, "isDefault");
                    int v11 = CursorUtil.getColumnIndexOrThrow(t, "isMine");
                    // moveToFirst is false for an empty result, which falls through to return
                    // null; rows after the first are ignored.
                    if (t.moveToFirst()) {
                        final int int1 = t.getInt(v);
                        final String string = t.getString(v2);
                        String string2;
                        if (t.isNull(v3)) {
                            string2 = null;
                        }
                        else {
                            string2 = t.getString(v3);
                        }
                        dao.converters.getClass();
                        final User deserializeUser = JsonSerializers.deserializeUser(string2);
                        String string3;
                        if (t.isNull(v4)) {
                            string3 = null;
                        }
                        else {
                            string3 = t.getString(v4);
                        }
                        dao.converters.getClass();
                        final Avatar deserializeAvatar = JsonSerializers.deserializeAvatar(string3);
                        String string4;
                        if (t.isNull(v5)) {
                            string4 = null;
                        }
                        else {
                            string4 = t.getString(v5);
                        }
                        Integer value;
                        if (t.isNull(v6)) {
                            value = null;
                        }
                        else {
                            value = t.getInt(v6);
                        }
                        Integer value2;
                        if (t.isNull(v7)) {
                            value2 = null;
                        }
                        else {
                            value2 = t.getInt(v7);
                        }
                        Boolean value3 = null;
                        // someChecked holds the service flag, mapped the same way as the other
                        // flags.
                        Boolean someChecked;
                        if (value2 == null) {
                            someChecked = null;
                        }
                        else {
                            someChecked = (value2 != 0);
                        }
                        Integer value4;
                        if (t.isNull(v8)) {
                            value4 = null;
                        }
                        else {
                            value4 = t.getInt(v8);
                        }
                        Boolean value5;
                        if (value4 == null) {
                            value5 = null;
                        }
                        else {
                            value5 = (value4 != 0);
                        }
                        Integer value6;
                        if (t.isNull(v9)) {
                            value6 = null;
                        }
                        else {
                            value6 = t.getInt(v9);
                        }
                        Boolean value7;
                        if (value6 == null) {
                            value7 = null;
                        }
                        else {
                            value7 = (value6 != 0);
                        }
                        Integer value8;
                        if (t.isNull(v10)) {
                            value8 = null;
                        }
                        else {
                            value8 = t.getInt(v10);
                        }
                        Boolean value9;
                        if (value8 == null) {
                            value9 = null;
                        }
                        else {
                            value9 = (value8 != 0);
                        }
                        Integer value10;
                        if (t.isNull(v11)) {
                            value10 = null;
                        }
                        else {
                            value10 = t.getInt(v11);
                        }
                        if (value10 != null) {
                            if (value10 != 0) {
                                value3 = true;
                            }
                            else {
                                value3 = false;
                            }
                        }
                        return new ContactList(int1, string, deserializeUser, deserializeAvatar, string4, value, someChecked, value5, value7, value9, value3);
                    }
                    // Reached only when the query matched no row.
                    return null;
                }
                finally {
                    // Unlike the list path, only the cursor is closed here; the query stays
                    // acquired and is released later in finalize.
                    t.close();
                }
            }
            default: {
                return this.queryContactLists();
            }
        }
    }

    /**
     * For kind 0 the query is released when the garbage collector finalizes this object, because
     * call does not release it on that path. Other kinds release the query at the end of each list
     * read and only call the superclass finalize here.
     */
    @Override
    public final void finalize() throws Throwable {
        if (this.kind != 0) {
            super.finalize();
            return;
        }
        this.query.release();
    }
}
