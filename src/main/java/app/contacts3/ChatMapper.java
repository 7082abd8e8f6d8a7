/*
 * Reads each page of a chats query from a Room cursor into Chat objects for paging. Room's
 * LimitOffsetPagingSource runs the limited, offset query and passes the cursor to convertRows.
 * convertRows finds sixteen named columns once, then walks the rows and builds one Chat per row.
 * Nullable columns become null rather than a zero or empty value. The contact and country text
 * columns are turned into Contact and Country objects through JsonSerializers, after the dao
 * field's converters instance is dereferenced for each conversion.
 */
package app.contacts3;

import java.util.List;

import android.database.Cursor;

import com.obbefen.app.core.entity.Chat;
import com.obbefen.app.core.entity.Contact;
import com.obbefen.app.core.entity.Country;

import java.util.ArrayList;

import app.auth2.JsonSerializers;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.CursorUtil;

/**
 * Holds the registry and a kind that is fixed at construction. The kind selects a branch in
 * convertRows, but both branches read the same columns in the same order and build Chat the same
 * way, so a new column must be added to both.
 */
public final class ChatMapper extends LimitOffsetPagingSource {
    /**
     * convertRows dereferences this for every row, so a null registry fails on the first row read.
     * An empty page never touches it.
     */
    public final DaoRegistry dao;
    /**
     * Zero takes the first branch in convertRows, and every other value, negative ones included,
     * takes the default branch.
     */
    public final int kind;

    /**
     * query is the statement that is paged through. tables lists the tables whose changes make
     * Room invalidate this source so the pager reloads. i becomes kind.
     */
    public ChatMapper(DaoRegistry daoRegistry, RoomSQLiteQuery query, RoomDatabase db,
                      String[] tables, int i) {
        super(query, db, tables);
        this.kind = i;
        this.dao = daoRegistry;
    }

    @Override
    public final List convertRows(Cursor cursor) {
        switch (this.kind) {
            case 0:
                // Each lookup throws if the cursor lacks that column, so a query that omits or
                // renames any of these sixteen columns fails before any row is read. Indices are
                // found once per page, not once per row.
                int columnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int columnIndex2 = CursorUtil.getColumnIndexOrThrow(cursor, "originalId");
                int columnIndex3 = CursorUtil.getColumnIndexOrThrow(cursor, "phone");
                int columnIndex4 = CursorUtil.getColumnIndexOrThrow(cursor, "contact");
                int columnIndex5 = CursorUtil.getColumnIndexOrThrow(cursor, "unsubscribedContactId");
                int columnIndex6 = CursorUtil.getColumnIndexOrThrow(cursor, "unread");
                int columnIndex7 = CursorUtil.getColumnIndexOrThrow(cursor, "updatedAt");
                int columnIndex8 = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                int columnIndex9 = CursorUtil.getColumnIndexOrThrow(cursor, "mute");
                int columnIndex10 = CursorUtil.getColumnIndexOrThrow(cursor, "lastMessage");
                int columnIndex11 = CursorUtil.getColumnIndexOrThrow(cursor, "direction");
                int columnIndex12 = CursorUtil.getColumnIndexOrThrow(cursor, "from");
                int columnIndex13 = CursorUtil.getColumnIndexOrThrow(cursor, "mutedUntil");
                int columnIndex14 = CursorUtil.getColumnIndexOrThrow(cursor, "timeLeftMute");
                int columnIndex15 = CursorUtil.getColumnIndexOrThrow(cursor, "pinned");
                int columnIndex16 = CursorUtil.getColumnIndexOrThrow(cursor, "country");
                // The capacity is the page's row count, so the list does not grow while it fills.
                // An empty cursor skips the loop and yields an empty list.
                ArrayList arrayList = new ArrayList(cursor.getCount());
                while (cursor.moveToNext()) {
                    // id is read without an isNull check, unlike every other column here, so it is
                    // treated as always present.
                    int i = cursor.getInt(columnIndex);
                    // Each nullable column keeps SQL NULL as Java null, while a stored 0 stays
                    // Integer 0, so callers can tell an absent value from zero.
                    Integer valueOf = cursor.isNull(columnIndex2) ? null : Integer.valueOf(cursor.getInt(columnIndex2));
                    String string = cursor.isNull(columnIndex3) ? null : cursor.getString(columnIndex3);
                    String string2 = cursor.isNull(columnIndex4) ? null : cursor.getString(columnIndex4);
                    // null check on the converters instance before the static conversion
                    this.dao.converters.getClass();
                    // The raw contact text, which may be null, is passed to JsonSerializers to
                    // produce the Contact. What that call gives back for null is decided there.
                    Contact deserializeContact = JsonSerializers.deserializeContact(string2);
                    Integer valueOf2 = cursor.isNull(columnIndex5) ? null : Integer.valueOf(cursor.getInt(columnIndex5));
                    Integer valueOf3 = cursor.isNull(columnIndex6) ? null : Integer.valueOf(cursor.getInt(columnIndex6));
                    String string3 = cursor.isNull(columnIndex7) ? null : cursor.getString(columnIndex7);
                    String string4 = cursor.isNull(columnIndex8) ? null : cursor.getString(columnIndex8);
                    Integer valueOf4 = cursor.isNull(columnIndex9) ? null : Integer.valueOf(cursor.getInt(columnIndex9));
                    String string5 = cursor.isNull(columnIndex10) ? null : cursor.getString(columnIndex10);
                    String string6 = cursor.isNull(columnIndex11) ? null : cursor.getString(columnIndex11);
                    String string7 = cursor.isNull(columnIndex12) ? null : cursor.getString(columnIndex12);
                    // mutedUntil is kept as text, while timeLeftMute on the next line is read as
                    // an integer.
                    String string15 = cursor.isNull(columnIndex13) ? null : cursor.getString(columnIndex13);
                    Integer valueOf6 = cursor.isNull(columnIndex14) ? null : Integer.valueOf(cursor.getInt(columnIndex14));
                    Integer valueOf7 = cursor.isNull(columnIndex15) ? null : Integer.valueOf(cursor.getInt(columnIndex15));
                    String string16 = cursor.isNull(columnIndex16) ? null : cursor.getString(columnIndex16);
                    this.dao.converters.getClass();
                    Country deserializeCountry = JsonSerializers.deserializeCountry(string16);
                    // pinned is stored as an integer and becomes a Boolean: 1 or any other nonzero
                    // value gives true, 0 gives false, and NULL stays null. The sixteen
                    // constructor arguments follow the column order above, so reordering either
                    // side must keep them matched.
                    arrayList.add(new Chat(i, valueOf, string, deserializeContact, valueOf2, valueOf3, string3, string4, valueOf4, string5, string6, string7, string15, valueOf6, valueOf7 == null ? null : Boolean.valueOf(valueOf7.intValue() != 0), deserializeCountry));
                }
                return arrayList;
            // Mirrors the kind 0 branch column for column, so a change to one branch needs the
            // same change here.
            default:
                int columnIndex17 = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int columnIndex18 = CursorUtil.getColumnIndexOrThrow(cursor, "originalId");
                int columnIndex19 = CursorUtil.getColumnIndexOrThrow(cursor, "phone");
                int columnIndex20 = CursorUtil.getColumnIndexOrThrow(cursor, "contact");
                int columnIndex21 = CursorUtil.getColumnIndexOrThrow(cursor, "unsubscribedContactId");
                int columnIndex22 = CursorUtil.getColumnIndexOrThrow(cursor, "unread");
                int columnIndex23 = CursorUtil.getColumnIndexOrThrow(cursor, "updatedAt");
                int columnIndex24 = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                int columnIndex25 = CursorUtil.getColumnIndexOrThrow(cursor, "mute");
                int columnIndex26 = CursorUtil.getColumnIndexOrThrow(cursor, "lastMessage");
                int columnIndex27 = CursorUtil.getColumnIndexOrThrow(cursor, "direction");
                int columnIndex28 = CursorUtil.getColumnIndexOrThrow(cursor, "from");
                int columnIndex29 = CursorUtil.getColumnIndexOrThrow(cursor, "mutedUntil");
                int columnIndex30 = CursorUtil.getColumnIndexOrThrow(cursor, "timeLeftMute");
                int columnIndex31 = CursorUtil.getColumnIndexOrThrow(cursor, "pinned");
                int columnIndex32 = CursorUtil.getColumnIndexOrThrow(cursor, "country");
                ArrayList arrayList2 = new ArrayList(cursor.getCount());
                while (cursor.moveToNext()) {
                    int i2 = cursor.getInt(columnIndex17);
                    Integer valueOf8 = cursor.isNull(columnIndex18) ? null : Integer.valueOf(cursor.getInt(columnIndex18));
                    String string8 = cursor.isNull(columnIndex19) ? null : cursor.getString(columnIndex19);
                    String string9 = cursor.isNull(columnIndex20) ? null : cursor.getString(columnIndex20);
                    this.dao.converters.getClass();
                    Contact deserializeContact2 = JsonSerializers.deserializeContact(string9);
                    Integer valueOf9 = cursor.isNull(columnIndex21) ? null : Integer.valueOf(cursor.getInt(columnIndex21));
                    Integer valueOf10 = cursor.isNull(columnIndex22) ? null : Integer.valueOf(cursor.getInt(columnIndex22));
                    String string10 = cursor.isNull(columnIndex23) ? null : cursor.getString(columnIndex23);
                    String string11 = cursor.isNull(columnIndex24) ? null : cursor.getString(columnIndex24);
                    Integer valueOf11 = cursor.isNull(columnIndex25) ? null : Integer.valueOf(cursor.getInt(columnIndex25));
                    String string12 = cursor.isNull(columnIndex26) ? null : cursor.getString(columnIndex26);
                    String string13 = cursor.isNull(columnIndex27) ? null : cursor.getString(columnIndex27);
                    String string14 = cursor.isNull(columnIndex28) ? null : cursor.getString(columnIndex28);
                    String string17 = cursor.isNull(columnIndex29) ? null : cursor.getString(columnIndex29);
                    Integer valueOf13 = cursor.isNull(columnIndex30) ? null : Integer.valueOf(cursor.getInt(columnIndex30));
                    Integer valueOf14 = cursor.isNull(columnIndex31) ? null : Integer.valueOf(cursor.getInt(columnIndex31));
                    String string18 = cursor.isNull(columnIndex32) ? null : cursor.getString(columnIndex32);
                    this.dao.converters.getClass();
                    Country deserializeCountry2 = JsonSerializers.deserializeCountry(string18);
                    // Uses the same pinned mapping as the first branch; for example, a stored 2
                    // gives true.
                    arrayList2.add(new Chat(i2, valueOf8, string8, deserializeContact2, valueOf9, valueOf10, string10, string11, valueOf11, string12, string13, string14, string17, valueOf13, valueOf14 == null ? null : Boolean.valueOf(valueOf14.intValue() != 0), deserializeCountry2));
                }
                return arrayList2;
        }
    }
}
