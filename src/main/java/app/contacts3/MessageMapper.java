/*
 * Supplies Room's paging machinery with Message lists. LimitOffsetPagingSource runs each limited,
 * offset page of the query and passes its cursor to convertRows, which maps twenty-two named
 * columns row by row into the Message constructor. Every column except id may be NULL, and a NULL
 * becomes a Java null. Unlike ChatMapper, no converters are involved: contact and country reach
 * Message as raw text, so this class needs no DAO registry.
 */
package app.contacts3;

import java.util.List;

import android.database.Cursor;

import com.obbefen.app.core.entity.Message;

import java.util.ArrayList;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.CursorUtil;

/**
 * Turns rows of a message query into Message objects. kind is fixed by the constructor and picks
 * the branch in convertRows(): kind 0 takes the first branch, and every other value takes the default
 * branch.
 */
public final class MessageMapper extends LimitOffsetPagingSource {
    /**
     * Set once and never changed. Both branches read the same columns and build Message the same
     * way, so a new column must be added to both.
     */
    public final int kind;

    /**
     * tables names what Room watches; a write to any of them invalidates this source, and the
     * pager loads the page again.
     */
    public MessageMapper(RoomSQLiteQuery query, RoomDatabase db, String[] tables, int i) {
        super(query, db, tables);
        this.kind = i;
    }

    /**
     * Called for each loaded page. It reads from the cursor's current position onward and does not
     * close the cursor itself.
     */
    @Override
    public final List convertRows(Cursor cursor) {
        switch (this.kind) {
            case 0:
                // Each index is found once per page. A missing column makes getColumnIndexOrThrow
                // throw before any row is turned into a Message.
                int columnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int columnIndex2 = CursorUtil.getColumnIndexOrThrow(cursor, "receiver");
                int columnIndex3 = CursorUtil.getColumnIndexOrThrow(cursor, "sessionId");
                int columnIndex4 = CursorUtil.getColumnIndexOrThrow(cursor, "phone");
                int columnIndex5 = CursorUtil.getColumnIndexOrThrow(cursor, "text");
                int columnIndex6 = CursorUtil.getColumnIndexOrThrow(cursor, "messageTime");
                int columnIndex7 = CursorUtil.getColumnIndexOrThrow(cursor, "firstName");
                int columnIndex8 = CursorUtil.getColumnIndexOrThrow(cursor, "lastName");
                int columnIndex9 = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                int columnIndex10 = CursorUtil.getColumnIndexOrThrow(cursor, "contact");
                int columnIndex11 = CursorUtil.getColumnIndexOrThrow(cursor, "country");
                int columnIndex12 = CursorUtil.getColumnIndexOrThrow(cursor, "contactId");
                int columnIndex13 = CursorUtil.getColumnIndexOrThrow(cursor, "sender");
                int columnIndex14 = CursorUtil.getColumnIndexOrThrow(cursor, "price");
                int columnIndex15 = CursorUtil.getColumnIndexOrThrow(cursor, "partsCount");
                int columnIndex16 = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
                int columnIndex17 = CursorUtil.getColumnIndexOrThrow(cursor, "charset");
                int columnIndex18 = CursorUtil.getColumnIndexOrThrow(cursor, "charsetLabel");
                int columnIndex19 = CursorUtil.getColumnIndexOrThrow(cursor, "avatar");
                int columnIndex20 = CursorUtil.getColumnIndexOrThrow(cursor, "direction");
                int columnIndex21 = CursorUtil.getColumnIndexOrThrow(cursor, "numbersCount");
                int columnIndex22 = CursorUtil.getColumnIndexOrThrow(cursor, "deliveredCount");
                // Sized to the page's row count; an empty cursor skips the loop and returns an
                // empty list.
                ArrayList arrayList = new ArrayList(cursor.getCount());
                // moveToNext advances before each read and returns false after the last row, so
                // each row of the page is visited once.
                while (cursor.moveToNext()) {
                    // The arguments follow the column order above, so all twenty-two positions
                    // must match the Message constructor. Swapping two text columns such as
                    // firstName and lastName would still compile but mix the values. id is read
                    // without a NULL check. price is read as a Double, and deleted is true for any
                    // nonzero integer and false for 0. sessionId, contactId, partsCount,
                    // numbersCount and deliveredCount become Integer. messageTime, contact and
                    // country stay as text.
                    arrayList.add(new Message(cursor.getInt(columnIndex), cursor.isNull(columnIndex2) ? null : cursor.getString(columnIndex2), cursor.isNull(columnIndex3) ? null : Integer.valueOf(cursor.getInt(columnIndex3)), cursor.isNull(columnIndex4) ? null : cursor.getString(columnIndex4), cursor.isNull(columnIndex5) ? null : cursor.getString(columnIndex5), cursor.isNull(columnIndex6) ? null : cursor.getString(columnIndex6), cursor.isNull(columnIndex7) ? null : cursor.getString(columnIndex7), cursor.isNull(columnIndex8) ? null : cursor.getString(columnIndex8), cursor.isNull(columnIndex9) ? null : cursor.getString(columnIndex9), cursor.isNull(columnIndex10) ? null : cursor.getString(columnIndex10), cursor.isNull(columnIndex11) ? null : cursor.getString(columnIndex11), cursor.isNull(columnIndex12) ? null : Integer.valueOf(cursor.getInt(columnIndex12)), cursor.isNull(columnIndex13) ? null : cursor.getString(columnIndex13), cursor.isNull(columnIndex14) ? null : Double.valueOf(cursor.getDouble(columnIndex14)), cursor.isNull(columnIndex15) ? null : Integer.valueOf(cursor.getInt(columnIndex15)), cursor.isNull(columnIndex16) ? null : Boolean.valueOf(cursor.getInt(columnIndex16) != 0), cursor.isNull(columnIndex17) ? null : cursor.getString(columnIndex17), cursor.isNull(columnIndex18) ? null : cursor.getString(columnIndex18), cursor.isNull(columnIndex19) ? null : cursor.getString(columnIndex19), cursor.isNull(columnIndex20) ? null : cursor.getString(columnIndex20), cursor.isNull(columnIndex21) ? null : Integer.valueOf(cursor.getInt(columnIndex21)), cursor.isNull(columnIndex22) ? null : Integer.valueOf(cursor.getInt(columnIndex22))));
                }
                return arrayList;
            // Mirrors the kind 0 branch column for column with separate index variables, so an
            // edit to one branch needs the same edit here.
            default:
                int columnIndex23 = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int columnIndex24 = CursorUtil.getColumnIndexOrThrow(cursor, "receiver");
                int columnIndex25 = CursorUtil.getColumnIndexOrThrow(cursor, "sessionId");
                int columnIndex26 = CursorUtil.getColumnIndexOrThrow(cursor, "phone");
                int columnIndex27 = CursorUtil.getColumnIndexOrThrow(cursor, "text");
                int columnIndex28 = CursorUtil.getColumnIndexOrThrow(cursor, "messageTime");
                int columnIndex29 = CursorUtil.getColumnIndexOrThrow(cursor, "firstName");
                int columnIndex30 = CursorUtil.getColumnIndexOrThrow(cursor, "lastName");
                int columnIndex31 = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                int columnIndex32 = CursorUtil.getColumnIndexOrThrow(cursor, "contact");
                int columnIndex33 = CursorUtil.getColumnIndexOrThrow(cursor, "country");
                int columnIndex34 = CursorUtil.getColumnIndexOrThrow(cursor, "contactId");
                int columnIndex35 = CursorUtil.getColumnIndexOrThrow(cursor, "sender");
                int columnIndex36 = CursorUtil.getColumnIndexOrThrow(cursor, "price");
                int columnIndex37 = CursorUtil.getColumnIndexOrThrow(cursor, "partsCount");
                int columnIndex38 = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
                int columnIndex39 = CursorUtil.getColumnIndexOrThrow(cursor, "charset");
                int columnIndex40 = CursorUtil.getColumnIndexOrThrow(cursor, "charsetLabel");
                int columnIndex41 = CursorUtil.getColumnIndexOrThrow(cursor, "avatar");
                int columnIndex42 = CursorUtil.getColumnIndexOrThrow(cursor, "direction");
                int columnIndex43 = CursorUtil.getColumnIndexOrThrow(cursor, "numbersCount");
                int columnIndex44 = CursorUtil.getColumnIndexOrThrow(cursor, "deliveredCount");
                ArrayList arrayList2 = new ArrayList(cursor.getCount());
                while (cursor.moveToNext()) {
                    // Uses the same mapping as the first branch. For example, a deleted value of 0
                    // gives false, 1 gives true and NULL gives null, and a NULL price stays null
                    // rather than 0.0.
                    arrayList2.add(new Message(cursor.getInt(columnIndex23), cursor.isNull(columnIndex24) ? null : cursor.getString(columnIndex24), cursor.isNull(columnIndex25) ? null : Integer.valueOf(cursor.getInt(columnIndex25)), cursor.isNull(columnIndex26) ? null : cursor.getString(columnIndex26), cursor.isNull(columnIndex27) ? null : cursor.getString(columnIndex27), cursor.isNull(columnIndex28) ? null : cursor.getString(columnIndex28), cursor.isNull(columnIndex29) ? null : cursor.getString(columnIndex29), cursor.isNull(columnIndex30) ? null : cursor.getString(columnIndex30), cursor.isNull(columnIndex31) ? null : cursor.getString(columnIndex31), cursor.isNull(columnIndex32) ? null : cursor.getString(columnIndex32), cursor.isNull(columnIndex33) ? null : cursor.getString(columnIndex33), cursor.isNull(columnIndex34) ? null : Integer.valueOf(cursor.getInt(columnIndex34)), cursor.isNull(columnIndex35) ? null : cursor.getString(columnIndex35), cursor.isNull(columnIndex36) ? null : Double.valueOf(cursor.getDouble(columnIndex36)), cursor.isNull(columnIndex37) ? null : Integer.valueOf(cursor.getInt(columnIndex37)), cursor.isNull(columnIndex38) ? null : Boolean.valueOf(cursor.getInt(columnIndex38) != 0), cursor.isNull(columnIndex39) ? null : cursor.getString(columnIndex39), cursor.isNull(columnIndex40) ? null : cursor.getString(columnIndex40), cursor.isNull(columnIndex41) ? null : cursor.getString(columnIndex41), cursor.isNull(columnIndex42) ? null : cursor.getString(columnIndex42), cursor.isNull(columnIndex43) ? null : Integer.valueOf(cursor.getInt(columnIndex43)), cursor.isNull(columnIndex44) ? null : Integer.valueOf(cursor.getInt(columnIndex44))));
                }
                return arrayList2;
        }
    }
}
