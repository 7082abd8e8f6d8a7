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

/**
 * Maps query rows to one of four entity types chosen by kind: 0 chat messages, 1 contacts, 2
 * contact notes, and anything else templates.
 */
public final class EntityListMapper extends z1.c_2 {
    public final int kind;
    /**
     * Only kinds 1 and 2 use owner. It must then be a ContactDao or a ContactNoteConverterHolder
     * respectively, or the cast throws ClassCastException.
     */
    public final Object owner;

    public EntityListMapper(Object owner, x1.h0_2 query, x1.d0_2 database, String[] tables, int kind) {
        super(query, database, tables);
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final ArrayList e(Cursor cursor) {
        int kind = this.kind;
        Object owner = this.owner;
        // Any kind other than 0, 1 or 2 (for example 3 or -1) falls through to the template
        // mapping rather than failing.
        switch (kind) {
            case 0: {
                // chat messages
                int idIndex = t2.h0_2.v(cursor, "id");
                int chatIdIndex = t2.h0_2.v(cursor, "chatId");
                int tempUuidIndex = t2.h0_2.v(cursor, "tempUuid");
                int directionIndex = t2.h0_2.v(cursor, "direction");
                int senderIndex = t2.h0_2.v(cursor, "sender");
                int messageTimeIndex = t2.h0_2.v(cursor, "messageTime");
                int textIndex = t2.h0_2.v(cursor, "text");
                int receiverIndex = t2.h0_2.v(cursor, "receiver");
                int statusIndex = t2.h0_2.v(cursor, "status");
                int firstNameIndex = t2.h0_2.v(cursor, "firstName");
                int lastNameIndex = t2.h0_2.v(cursor, "lastName");
                int sessionIdIndex = t2.h0_2.v(cursor, "sessionId");
                int typeIndex = t2.h0_2.v(cursor, "type");
                int scheduleIdIndex = t2.h0_2.v(cursor, "scheduleId");
                // The count is a capacity hint only. The loop reads from the cursor's current
                // position to the end.
                ArrayList arrayList = new ArrayList(cursor.getCount());
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(idIndex);
                    int chatId = cursor.getInt(chatIdIndex);
                    String tempUuid = cursor.isNull(tempUuidIndex) ? null : cursor.getString(tempUuidIndex);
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
                    // scheduleId is nullable, while id, chatId and sessionId are read as plain
                    // ints with no null check.
                    Integer scheduleId = cursor.isNull(scheduleIdIndex) ? null : Integer.valueOf(cursor.getInt(scheduleIdIndex));
                    arrayList.add(new ChatMessage(id, chatId, tempUuid, direction, sender, messageTime, text, receiver, status, firstName, lastName, sessionId, type, scheduleId));
                }
                return arrayList;
            }
            case 1: {
                // contacts
                int keyIndex = t2.h0_2.v(cursor, "key");
                int idIndex = t2.h0_2.v(cursor, "id");
                int firstNameIndex = t2.h0_2.v(cursor, "firstName");
                int lastNameIndex = t2.h0_2.v(cursor, "lastName");
                int emailIndex = t2.h0_2.v(cursor, "email");
                int phoneIndex = t2.h0_2.v(cursor, "phone");
                int companyNameIndex = t2.h0_2.v(cursor, "companyName");
                int favoritedIndex = t2.h0_2.v(cursor, "favorited");
                int blockedIndex = t2.h0_2.v(cursor, "blocked");
                int countryIndex = t2.h0_2.v(cursor, "country");
                int customFieldsIndex = t2.h0_2.v(cursor, "customFields");
                int userIndex = t2.h0_2.v(cursor, "user");
                int listsIndex = t2.h0_2.v(cursor, "lists");
                int phoneTypeIndex = t2.h0_2.v(cursor, "phoneType");
                int avatarIndex = t2.h0_2.v(cursor, "avatar");
                int notesIndex = t2.h0_2.v(cursor, "notes");
                int sharedIndex = t2.h0_2.v(cursor, "shared");
                int reasonIndex = t2.h0_2.v(cursor, "reason");
                ArrayList arrayList = new ArrayList(cursor.getCount());
                while (cursor.moveToNext()) {
                    // key may be null, while id is always read as an int.
                    Integer key = cursor.isNull(keyIndex) ? null : Integer.valueOf(cursor.getInt(keyIndex));
                    int id = cursor.getInt(idIndex);
                    String firstName = cursor.isNull(firstNameIndex) ? null : cursor.getString(firstNameIndex);
                    String lastName = cursor.isNull(lastNameIndex) ? null : cursor.getString(lastNameIndex);
                    String email = cursor.isNull(emailIndex) ? null : cursor.getString(emailIndex);
                    String phone = cursor.isNull(phoneIndex) ? null : cursor.getString(phoneIndex);
                    String companyName = cursor.isNull(companyNameIndex) ? null : cursor.getString(companyNameIndex);
                    // favorited and blocked keep three states: NULL stays null, 0 is false, and
                    // any other value is true.
                    Integer favoritedValue = cursor.isNull(favoritedIndex) ? null : Integer.valueOf(cursor.getInt(favoritedIndex));
                    Boolean favorited = favoritedValue == null ? null : Boolean.valueOf(favoritedValue.intValue() != 0);
                    Integer blockedValue = cursor.isNull(blockedIndex) ? null : Integer.valueOf(cursor.getInt(blockedIndex));
                    Boolean blocked = blockedValue == null ? null : Boolean.valueOf(blockedValue.intValue() != 0);
                    String countryJson = cursor.isNull(countryIndex) ? null : cursor.getString(countryIndex);
                    // owner is cast inside the loop, so a result with no rows never casts it. The
                    // cast and getClass() on each converters use throw if the converters are null
                    // or another type.
                    ContactDao contactDao = (ContactDao) owner;
                    ((JsonSerializers) contactDao.converters).getClass();
                    Country country = JsonSerializers.deserializeCountry(countryJson);
                    String customFieldsJson = cursor.isNull(customFieldsIndex) ? null : cursor.getString(customFieldsIndex);
                    ((JsonSerializers) contactDao.converters).getClass();
                    List customFields = JsonSerializers.deserializeCustomFields(customFieldsJson);
                    // customFields, lists and notes must deserialize to non-null lists. One such
                    // row throws and aborts the whole call, so no partial list is returned.
                    // country, user and avatar may stay null.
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
                    // Unlike favorited and blocked, shared is never null. It is read straight as
                    // an int, with nonzero meaning true.
                    boolean shared = cursor.getInt(sharedIndex) != 0;
                    String reason = cursor.isNull(reasonIndex) ? null : cursor.getString(reasonIndex);
                    arrayList.add(new Contact(key, id, firstName, lastName, email, phone, companyName, favorited, blocked, country, customFields, user, lists, phoneType, avatar, notes, shared, reason));
                }
                return arrayList;
            }
            case 2: {
                // contact notes
                int idIndex = t2.h0_2.v(cursor, "id");
                int noteIndex = t2.h0_2.v(cursor, "note");
                int userIndex = t2.h0_2.v(cursor, "user");
                int contactIdIndex = t2.h0_2.v(cursor, "contactId");
                int createdAtIndex = t2.h0_2.v(cursor, "createdAt");
                ArrayList arrayList = new ArrayList(cursor.getCount());
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(idIndex);
                    String note = cursor.isNull(noteIndex) ? null : cursor.getString(noteIndex);
                    String userJson = cursor.isNull(userIndex) ? null : cursor.getString(userIndex);
                    ((JsonSerializers) ((ContactNoteConverterHolder) owner).converters).getClass();
                    User user = JsonSerializers.deserializeUser(userJson);
                    // contactId, note and createdAt are all nullable here; only id is read
                    // unconditionally.
                    Integer contactId = cursor.isNull(contactIdIndex) ? null : Integer.valueOf(cursor.getInt(contactIdIndex));
                    String createdAt = cursor.isNull(createdAtIndex) ? null : cursor.getString(createdAtIndex);
                    arrayList.add(new ContactNote(id, note, user, contactId, createdAt));
                }
                return arrayList;
            }
            default: {
                // templates
                int idIndex = t2.h0_2.v(cursor, "id");
                int nameIndex = t2.h0_2.v(cursor, "name");
                int contentIndex = t2.h0_2.v(cursor, "content");
                int lastModifiedIndex = t2.h0_2.v(cursor, "lastModified");
                ArrayList arrayList = new ArrayList(cursor.getCount());
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(idIndex);
                    // name is read without an isNull check, unlike content and lastModified.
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
