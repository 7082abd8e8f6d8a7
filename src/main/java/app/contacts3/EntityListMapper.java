/*
 * Turns each page of Room query rows into entity objects for paging. A kind fixed at construction
 * decides which columns are read and which entity is built: 0 gives chat messages, 1 contacts, 2
 * contact notes, and any other value templates. LimitOffsetPagingSource runs the limited query and
 * passes the cursor to convertRows(), which resolves every column index once and then walks the
 * rows. The owner object supplies the JSON converters that kinds 1 and 2 use for their JSON-valued
 * columns; kind 0 and the default branch never touch it.
 */
package app.contacts3;

import android.database.Cursor;

import com.obbefen.app.core.entity.Avatar;
import com.obbefen.app.core.entity.ChatMessage;
import com.obbefen.app.core.entity.Contact;
import com.obbefen.app.core.entity.ContactNote;
import com.obbefen.app.core.entity.Country;
import com.obbefen.app.core.entity.Template;
import com.obbefen.app.core.entity.User;
import app.auth2.JsonSerializers;

import java.util.ArrayList;
import java.util.List;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.CursorUtil;

public final class EntityListMapper extends LimitOffsetPagingSource {
    /**
     * Selects the row mapping in convertRows(). Values other than 0, 1 and 2 all fall to the
     * template branch.
     */
    public final int kind;
    /**
     * Must be a ContactDao when kind is 1 and a ContactNoteConverterHolder when kind is 2, or
     * convertRows() fails with ClassCastException on the first row. For the other kinds it is
     * never read.
     */
    public final Object owner;

    /**
     * The query, database and table names go straight to the paging superclass. Room uses those
     * tables to tell when the data has changed and the source must be invalidated.
     */
    public EntityListMapper(Object owner, RoomSQLiteQuery query, RoomDatabase database, String[] tables, int kind) {
        super(query, database, tables);
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final List convertRows(Cursor cursor) {
        int kind = this.kind;
        Object owner = this.owner;
        switch (kind) {
            case 0: {
                // chat messages
                int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int chatIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "chatId");
                int tempUuidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tempUuid");
                int directionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "direction");
                int senderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sender");
                int messageTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "messageTime");
                int textIndex = CursorUtil.getColumnIndexOrThrow(cursor, "text");
                int receiverIndex = CursorUtil.getColumnIndexOrThrow(cursor, "receiver");
                int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                int firstNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "firstName");
                int lastNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastName");
                int sessionIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sessionId");
                int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                int scheduleIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "scheduleId");
                // The row count only sizes the list up front. moveToNext() then reads from the
                // cursor's current position to its end, so an empty page returns an empty list.
                ArrayList arrayList = new ArrayList(cursor.getCount());
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(idIndex);
                    int chatId = cursor.getInt(chatIdIndex);
                    String tempUuid = cursor.isNull(tempUuidIndex) ? null : cursor.getString(tempUuidIndex);
                    // The columns direction, sender, messageTime, receiver and status are read
                    // with no isNull test. The nullable columns use isNull so that SQL NULL yields
                    // null.
                    String direction = cursor.getString(directionIndex);
                    String sender = cursor.getString(senderIndex);
                    String messageTime = cursor.getString(messageTimeIndex);
                    String text = cursor.isNull(textIndex) ? null : cursor.getString(textIndex);
                    String receiver = cursor.getString(receiverIndex);
                    String status = cursor.getString(statusIndex);
                    String firstName = cursor.isNull(firstNameIndex) ? null : cursor.getString(firstNameIndex);
                    String lastName = cursor.isNull(lastNameIndex) ? null : cursor.getString(lastNameIndex);
                    int sessionId = cursor.getInt(sessionIdIndex);
                    String type = cursor.isNull(typeIndex) ? null : cursor.getString(typeIndex);
                    // scheduleId stays an Integer so that SQL NULL is kept as null and does not
                    // become 0.
                    Integer scheduleId = cursor.isNull(scheduleIdIndex) ? null : Integer.valueOf(cursor.getInt(scheduleIdIndex));
                    arrayList.add(new ChatMessage(id, chatId, tempUuid, direction, sender, messageTime, text, receiver, status, firstName, lastName, sessionId, type, scheduleId));
                }
                return arrayList;
            }
            case 1: {
                // contacts
                int keyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "key");
                int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int firstNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "firstName");
                int lastNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastName");
                int emailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "email");
                int phoneIndex = CursorUtil.getColumnIndexOrThrow(cursor, "phone");
                int companyNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "companyName");
                int favoritedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "favorited");
                int blockedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "blocked");
                int countryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "country");
                int customFieldsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "customFields");
                int userIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user");
                int listsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lists");
                int phoneTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "phoneType");
                int avatarIndex = CursorUtil.getColumnIndexOrThrow(cursor, "avatar");
                int notesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "notes");
                int sharedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "shared");
                int reasonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "reason");
                ArrayList arrayList = new ArrayList(cursor.getCount());
                while (cursor.moveToNext()) {
                    // key is read as a nullable Integer, while id is read as a plain int.
                    Integer key = cursor.isNull(keyIndex) ? null : Integer.valueOf(cursor.getInt(keyIndex));
                    int id = cursor.getInt(idIndex);
                    String firstName = cursor.isNull(firstNameIndex) ? null : cursor.getString(firstNameIndex);
                    String lastName = cursor.isNull(lastNameIndex) ? null : cursor.getString(lastNameIndex);
                    String email = cursor.isNull(emailIndex) ? null : cursor.getString(emailIndex);
                    String phone = cursor.isNull(phoneIndex) ? null : cursor.getString(phoneIndex);
                    String companyName = cursor.isNull(companyNameIndex) ? null : cursor.getString(companyNameIndex);
                    // The flags are stored as integers and kept three-valued: NULL gives null, 0
                    // gives false, and any other value, such as 1 or 2, gives true.
                    Integer favoritedValue = cursor.isNull(favoritedIndex) ? null : Integer.valueOf(cursor.getInt(favoritedIndex));
                    Boolean favorited = favoritedValue == null ? null : Boolean.valueOf(favoritedValue.intValue() != 0);
                    Integer blockedValue = cursor.isNull(blockedIndex) ? null : Integer.valueOf(cursor.getInt(blockedIndex));
                    Boolean blocked = blockedValue == null ? null : Boolean.valueOf(blockedValue.intValue() != 0);
                    String countryJson = cursor.isNull(countryIndex) ? null : cursor.getString(countryIndex);
                    // The cast happens once per row. A wrong owner type therefore throws on the
                    // first row of a non-empty page and never on an empty one.
                    ContactDao contactDao = (ContactDao) owner;
                    ((JsonSerializers) contactDao.converters).getClass();
                    // The getClass() call above has no effect except to throw NullPointerException
                    // when the DAO's converters field is null. The deserializer is a static method
                    // and receives the raw JSON text, which may be null.
                    Country country = JsonSerializers.deserializeCountry(countryJson);
                    String customFieldsJson = cursor.isNull(customFieldsIndex) ? null : cursor.getString(customFieldsIndex);
                    ((JsonSerializers) contactDao.converters).getClass();
                    List customFields = JsonSerializers.deserializeCustomFields(customFieldsJson);
                    // customFields, lists and notes must come back non-null. A null result throws
                    // IllegalStateException and aborts the whole page, while country, user and
                    // avatar may be null.
                    if (customFields == null) {
                        throw new IllegalStateException("Expected NON-NULL 'java.util.List<com.obbefen.app.core.entity.CustomField>', but it was NULL.");
                    }
                    String userJson = cursor.isNull(userIndex) ? null : cursor.getString(userIndex);
                    ((JsonSerializers) contactDao.converters).getClass();
                    User user = JsonSerializers.deserializeUser(userJson);
                    String listsJson = cursor.isNull(listsIndex) ? null : cursor.getString(listsIndex);
                    ((JsonSerializers) contactDao.converters).getClass();
                    List lists = JsonSerializers.deserializeContactLists(listsJson);
                    if (lists == null) {
                        throw new IllegalStateException("Expected NON-NULL 'java.util.List<com.obbefen.app.core.entity.ContactList>', but it was NULL.");
                    }
                    String phoneType = cursor.isNull(phoneTypeIndex) ? null : cursor.getString(phoneTypeIndex);
                    String avatarJson = cursor.isNull(avatarIndex) ? null : cursor.getString(avatarIndex);
                    ((JsonSerializers) contactDao.converters).getClass();
                    Avatar avatar = JsonSerializers.deserializeAvatar(avatarJson);
                    String notesJson = cursor.isNull(notesIndex) ? null : cursor.getString(notesIndex);
                    ((JsonSerializers) contactDao.converters).getClass();
                    List notes = JsonSerializers.deserializeContactNotes(notesJson);
                    if (notes == null) {
                        throw new IllegalStateException("Expected NON-NULL 'java.util.List<com.obbefen.app.core.entity.ContactNote>', but it was NULL.");
                    }
                    // shared is a plain boolean read without an isNull test: 0 gives false and any
                    // other value gives true.
                    boolean shared = cursor.getInt(sharedIndex) != 0;
                    String reason = cursor.isNull(reasonIndex) ? null : cursor.getString(reasonIndex);
                    arrayList.add(new Contact(key, id, firstName, lastName, email, phone, companyName, favorited, blocked, country, customFields, user, lists, phoneType, avatar, notes, shared, reason));
                }
                return arrayList;
            }
            case 2: {
                // contact notes
                int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int noteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "note");
                int userIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user");
                int contactIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "contactId");
                int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
                ArrayList arrayList = new ArrayList(cursor.getCount());
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(idIndex);
                    String note = cursor.isNull(noteIndex) ? null : cursor.getString(noteIndex);
                    String userJson = cursor.isNull(userIndex) ? null : cursor.getString(userIndex);
                    ((JsonSerializers) ((ContactNoteConverterHolder) owner).converters).getClass();
                    // For notes, the converters come from the ContactNoteConverterHolder owner.
                    // The user column may be null and is passed to the deserializer as it is.
                    User user = JsonSerializers.deserializeUser(userJson);
                    // contactId stays nullable, so a note whose contactId is NULL keeps null
                    // rather than 0.
                    Integer contactId = cursor.isNull(contactIdIndex) ? null : Integer.valueOf(cursor.getInt(contactIdIndex));
                    String createdAt = cursor.isNull(createdAtIndex) ? null : cursor.getString(createdAtIndex);
                    arrayList.add(new ContactNote(id, note, user, contactId, createdAt));
                }
                return arrayList;
            }
            default: {
                // templates
                int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                int contentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "content");
                int lastModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastModified");
                ArrayList arrayList = new ArrayList(cursor.getCount());
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(idIndex);
                    // name is read without an isNull test, unlike content and lastModified.
                    String name = cursor.getString(nameIndex);
                    String content = cursor.isNull(contentIndex) ? null : cursor.getString(contentIndex);
                    String lastModified = cursor.isNull(lastModifiedIndex) ? null : cursor.getString(lastModifiedIndex);
                    arrayList.add(new Template(id, name, content, lastModified));
                }
                return arrayList;
            }
        }
    }
}
