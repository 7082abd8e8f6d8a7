/*
 * Acts as either of the two Room adapters that ContactDao builds for contacts: kind 0 deletes a
 * row by its key, and any other kind rewrites every column of the row with that key. Room asks
 * createQuery for the SQL and calls bind once per entity. bind routes to bindUpdate, which
 * switches on kind again and fills the placeholders in the order the SQL lists them. Nullable
 * fields become SQL NULL and booleans become 1 or 0. Nested objects and lists are turned into JSON
 * strings through JsonSerializers or the settings serializer from AppServices before binding.
 */
package app.contacts3;

import com.obbefen.app.core.db.AppDatabase;
import com.obbefen.app.core.entity.Avatar;
import com.obbefen.app.core.entity.Contact;
import com.obbefen.app.core.entity.ContactList;
import com.obbefen.app.core.entity.ContactNote;
import com.obbefen.app.core.entity.Country;
import com.obbefen.app.core.entity.CustomField;
import com.obbefen.app.core.entity.User;

import app.auth2.AppServices;
import app.auth2.JsonSerializers;
import androidx.room.EntityDeletionOrUpdateAdapter;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;

public final class ContactMutationAdapter extends EntityDeletionOrUpdateAdapter {
    /**
     * 0 selects the delete statement; every other value selects the update statement.
     */
    public final int kind;
    /**
     * Supplies the converters helper used for the JSON columns.
     */
    public final ContactDao owner;

    public ContactMutationAdapter(final ContactDao dao, final AppDatabase database, final int kind) {
        super(database);
        this.kind = kind;
        this.owner = dao;
    }

    @Override
    public final String createQuery() {
        switch (kind) {
            case 0: {
                return "DELETE FROM `contacts` WHERE `key` = ?";
            }
            default: {
                // The key appears both as the first SET column and as the WHERE parameter, so the
                // statement has 19 placeholders for 18 columns; OR ABORT makes a constraint
                // conflict abort this statement with an error.
                return "UPDATE OR ABORT `contacts` SET `key` = ?,`id` = ?,`firstName` = ?,`lastName` = ?,`email` = ?,`phone` = ?,`companyName` = ?,`favorited` = ?,`blocked` = ?,`country` = ?,`customFields` = ?,`user` = ?,`lists` = ?,`phoneType` = ?,`avatar` = ?,`notes` = ?,`shared` = ?,`reason` = ? WHERE `key` = ?";
            }
        }
    }

    @Override
    public final void bind(final SupportSQLiteStatement statement, final Object entity) {
        // Both branches call bindUpdate, which switches on kind again, so the delete adapter binds
        // only the key despite the method's name.
        switch (kind) {
            case 0: {
                bindUpdate(statement, (Contact)entity);
                return;
            }
            default: {
                bindUpdate(statement, (Contact)entity);
                return;
            }
        }
    }

    public final void bindUpdate(final SupportSQLiteStatement statement, final Contact contact) {
        switch (kind) {
            case 0: {
                // A null key binds NULL, and in SQL `key` = NULL is never true, so such a contact
                // deletes no row.
                if (contact.getKey() == null) {
                    statement.bindNull(1);
                    return;
                }
                statement.bindLong(1, (long)contact.getKey());
                return;
            }
            default: {
                if (contact.getKey() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, (long)contact.getKey());
                }
                // id is bound without a null check, unlike key.
                statement.bindLong(2, (long)contact.getId());
                if (contact.getFirstName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, contact.getFirstName());
                }
                if (contact.getLastName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, contact.getLastName());
                }
                if (contact.getEmail() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, contact.getEmail());
                }
                if (contact.getPhone() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, contact.getPhone());
                }
                if (contact.getCompanyName() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, contact.getCompanyName());
                }
                // Boxed booleans map in two steps: null stays null and is bound as SQL NULL, true
                // becomes 1 and false becomes 0; for example, favorited false binds 0 at index 8.
                Integer value;
                if (contact.getFavorited() == null) {
                    value = null;
                }
                else {
                    value = (contact.getFavorited() ? 1 : 0);
                }
                if (value == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindLong(8, (long)value);
                }
                Integer value2;
                if (contact.getBlocked() == null) {
                    value2 = null;
                }
                else {
                    value2 = (contact.getBlocked() ? 1 : 0);
                }
                if (value2 == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindLong(9, (long)value2);
                }
                // converters is cast to JsonSerializers at each use, so a different object stored
                // in that field would throw ClassCastException here.
                final ContactDao dao = this.owner;
                final JsonSerializers element = (JsonSerializers)dao.converters;
                final Country country = contact.getCountry();
                // getClass only forces a null check on the helper before its static methods are
                // used.
                element.getClass();
                final String serializeCountry = JsonSerializers.serializeCountry(country);
                if (serializeCountry == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, serializeCountry);
                }
                final JsonSerializers element2 = (JsonSerializers)dao.converters;
                final List<CustomField> customFields = contact.getCustomFields();
                element2.getClass();
                String r;
                // Lists are encoded as a JSON array with the element type's serializer; a null
                // list binds NULL, while an empty list still goes through the encoder rather than
                // becoming NULL.
                if (customFields != null) {
                    r = AppServices.getSettings().encodeToString(BuiltinSerializersKt.ListSerializer(CustomField.Companion.serializer()), customFields);
                }
                else {
                    r = null;
                }
                if (r == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, r);
                }
                final JsonSerializers element3 = (JsonSerializers)dao.converters;
                final User user = contact.getUser();
                element3.getClass();
                final String serializeUser = JsonSerializers.serializeUser(user);
                if (serializeUser == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, serializeUser);
                }
                final JsonSerializers element4 = (JsonSerializers)dao.converters;
                final List<ContactList> lists = contact.getLists();
                element4.getClass();
                String r2;
                if (lists != null) {
                    r2 = AppServices.getSettings().encodeToString(BuiltinSerializersKt.ListSerializer(ContactList.Companion.serializer()), lists);
                }
                else {
                    r2 = null;
                }
                if (r2 == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, r2);
                }
                // phoneType is stored as plain text without conversion.
                if (contact.getPhoneType() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, contact.getPhoneType());
                }
                final JsonSerializers element5 = (JsonSerializers)dao.converters;
                final Avatar avatar = contact.getAvatar();
                element5.getClass();
                final String serializeAvatar = JsonSerializers.serializeAvatar(avatar);
                if (serializeAvatar == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, serializeAvatar);
                }
                final JsonSerializers element6 = (JsonSerializers)dao.converters;
                final List<ContactNote> notes = contact.getNotes();
                element6.getClass();
                String r3;
                if (notes != null) {
                    r3 = AppServices.getSettings().encodeToString(BuiltinSerializersKt.ListSerializer(ContactNote.Companion.serializer()), notes);
                }
                else {
                    r3 = null;
                }
                if (r3 == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, r3);
                }
                // shared has no null branch, so it is always bound as 1 or 0.
                statement.bindLong(17, contact.getShared() ? 1L : 0L);
                if (contact.getReason() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, contact.getReason());
                }
                // Placeholder 19 is the WHERE key; as with delete, a null key binds NULL and the
                // update then matches no row.
                if (contact.getKey() == null) {
                    statement.bindNull(19);
                    return;
                }
                statement.bindLong(19, (long)contact.getKey());
            }
        }
    }
}
