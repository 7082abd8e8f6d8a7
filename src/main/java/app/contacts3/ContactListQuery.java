/*
 * Pages through contact_lists query results for Room: LimitOffsetPagingSource runs the query one
 * page at a time and passes each page's cursor to convertRows, which turns every row into a
 * ContactList. The user and avatar columns hold JSON text that the static JsonSerializers methods
 * decode, reached through the owning DAO's converters field, and the flag columns are stored as
 * integers.
 */
package app.contacts3;

import java.util.List;

import android.database.Cursor;

import com.obbefen.app.core.entity.Avatar;
import com.obbefen.app.core.entity.ContactList;
import com.obbefen.app.core.entity.User;

import app.auth2.JsonSerializers;

import java.util.ArrayList;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.CursorUtil;

public final class ContactListQuery extends LimitOffsetPagingSource {
    public final int kind;
    public final AppDependencies owner;

    public ContactListQuery(AppDependencies owner, RoomSQLiteQuery query, RoomDatabase db, String[] tables, int kind) {
        super(query, db, tables);
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final List convertRows(Cursor cursor) {
        AppDependencies owner = this.owner;
        // Column positions are looked up once by name before the loop; getColumnIndexOrThrow
        // throws if the query's result lacks any of these eleven columns.
        int idIdx = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        int nameIdx = CursorUtil.getColumnIndexOrThrow(cursor, "name");
        int userIdx = CursorUtil.getColumnIndexOrThrow(cursor, "user");
        int avatarIdx = CursorUtil.getColumnIndexOrThrow(cursor, "avatar");
        int descIdx = CursorUtil.getColumnIndexOrThrow(cursor, "description");
        int membersCountIdx = CursorUtil.getColumnIndexOrThrow(cursor, "membersCount");
        int serviceIdx = CursorUtil.getColumnIndexOrThrow(cursor, "service");
        int sharedIdx = CursorUtil.getColumnIndexOrThrow(cursor, "shared");
        int favoritedIdx = CursorUtil.getColumnIndexOrThrow(cursor, "favorited");
        int isDefaultIdx = CursorUtil.getColumnIndexOrThrow(cursor, "isDefault");
        int isMineIdx = CursorUtil.getColumnIndexOrThrow(cursor, "isMine");
        ArrayList<ContactList> results = new ArrayList<>(cursor.getCount());
        while (cursor.moveToNext()) {
            int id = cursor.getInt(idIdx);
            String name = cursor.getString(nameIdx);
            String userJson = cursor.isNull(userIdx) ? null : cursor.getString(userIdx);
            JsonSerializers userSerializers = (JsonSerializers) owner.converters;
            // This call only forces a NullPointerException when converters is null, and the cast a
            // ClassCastException when it holds another type; the deserializers are static, so the
            // instance is not otherwise used.
            userSerializers.getClass();
            User user = JsonSerializers.deserializeUser(userJson);
            String avatarJson = cursor.isNull(avatarIdx) ? null : cursor.getString(avatarIdx);
            JsonSerializers avatarSerializers = (JsonSerializers) owner.converters;
            avatarSerializers.getClass();
            Avatar avatar = JsonSerializers.deserializeAvatar(avatarJson);
            String desc = cursor.isNull(descIdx) ? null : cursor.getString(descIdx);
            // Null stays null rather than becoming 0, so an unknown member count is kept apart
            // from a count of zero.
            Integer membersCount = cursor.isNull(membersCountIdx) ? null : Integer.valueOf(cursor.getInt(membersCountIdx));
            Integer serviceInt = cursor.isNull(serviceIdx) ? null : Integer.valueOf(cursor.getInt(serviceIdx));
            // Each flag is tri-state: SQL NULL gives null, 0 gives false and any other integer
            // gives true, so a stored 2 reads back as true.
            Boolean service = serviceInt == null ? null : serviceInt.intValue() != 0;
            Integer sharedInt = cursor.isNull(sharedIdx) ? null : Integer.valueOf(cursor.getInt(sharedIdx));
            Boolean shared = sharedInt == null ? null : sharedInt.intValue() != 0;
            Integer favoritedInt = cursor.isNull(favoritedIdx) ? null : Integer.valueOf(cursor.getInt(favoritedIdx));
            Boolean favorited = favoritedInt == null ? null : favoritedInt.intValue() != 0;
            Integer isDefaultInt = cursor.isNull(isDefaultIdx) ? null : Integer.valueOf(cursor.getInt(isDefaultIdx));
            Boolean isDefault = isDefaultInt == null ? null : isDefaultInt.intValue() != 0;
            Integer isMineInt = cursor.isNull(isMineIdx) ? null : Integer.valueOf(cursor.getInt(isMineIdx));
            // Arguments follow the column order of the table, with isMine converted inline like
            // the other flags.
            results.add(new ContactList(id, name, user, avatar, desc, membersCount, service, shared, favorited, isDefault, isMineInt == null ? null : isMineInt.intValue() != 0));
        }
        return results;
    }
}
