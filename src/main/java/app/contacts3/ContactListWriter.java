/*
 * Binds ContactList values into Room's delete and update statements for contact_lists, with kind
 * choosing the statement. Room asks createQuery for the SQL, then for each entity calls the Object
 * bind, which casts and hands off to the typed bind; that overload switches on kind again, so the
 * SQL text and the bound placeholders agree. Kind 0 binds only the id for a delete; any other kind
 * binds all eleven columns plus the id in the WHERE clause. User and avatar are turned into JSON
 * through the owning DAO's converters, and Boolean flags become 1, 0 or NULL.
 */
package app.contacts3;

import com.obbefen.app.core.db.AppDatabase;
import com.obbefen.app.core.entity.ContactList;

import app.auth2.JsonSerializers;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ContactListWriter extends EntityDeletionOrUpdateAdapter {
    public final int kind;
    public final AppDependencies owner;

    public ContactListWriter(AppDependencies owner, AppDatabase db, int kind) {
        super(db);
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final String createQuery() {
        // Any nonzero kind reaches the update; AppDependencies builds this writer with kind 0 for
        // deletes and 1 for updates.
        switch (this.kind) {
            case 0:
                return "DELETE FROM `contact_lists` WHERE `id` = ?";
            default:
                // OR ABORT makes a constraint failure, such as a new id clashing with another row,
                // abort the statement and undo its changes; since placeholders 1 and 12 get the
                // same id, the id column is rewritten with its old value.
                return "UPDATE OR ABORT `contact_lists` SET `id` = ?,`name` = ?,`user` = ?,`avatar` = ?,`description` = ?,`membersCount` = ?,`service` = ?,`shared` = ?,`favorited` = ?,`isDefault` = ?,`isMine` = ? WHERE `id` = ?";
        }
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        int i = this.kind;
        // A non-ContactList argument fails here with ClassCastException before any binding.
        ContactList contactList = (ContactList) obj;
        switch (i) {
            case 0:
                bind(statement, contactList);
                return;
            default:
                bind(statement, contactList);
                return;
        }
    }

    public final void bind(SupportSQLiteStatement statement, ContactList entity) {
        switch (this.kind) {
            case 0:
                // Placeholder 1 is the only one in the delete SQL.
                statement.bindLong(1, entity.getId());
                return;
            default:
                {
                    AppDependencies owner = this.owner;
                    statement.bindLong(1, entity.getId());
                    statement.bindString(2, entity.getName());
                    JsonSerializers userSerializers = (JsonSerializers) owner.converters;
                    // Forces a NullPointerException if converters is null; serializeUser is static
                    // and does not use the instance.
                    userSerializers.getClass();
                    String userJson = JsonSerializers.serializeUser(entity.getUser());
                    // A null serializer result is stored as SQL NULL instead of being passed to
                    // bindString.
                    if (userJson == null) {
                        statement.bindNull(3);
                    } else {
                        statement.bindString(3, userJson);
                    }
                    JsonSerializers avatarSerializers = (JsonSerializers) owner.converters;
                    avatarSerializers.getClass();
                    String avatarJson = JsonSerializers.serializeAvatar(entity.getAvatar());
                    if (avatarJson == null) {
                        statement.bindNull(4);
                    } else {
                        statement.bindString(4, avatarJson);
                    }
                    if (entity.getDescription() == null) {
                        statement.bindNull(5);
                    } else {
                        statement.bindString(5, entity.getDescription());
                    }
                    if (entity.getMembersCount() == null) {
                        statement.bindNull(6);
                    } else {
                        statement.bindLong(6, entity.getMembersCount().intValue());
                    }
                    // Each flag maps true to 1, false to 0 and null to SQL NULL, mirroring
                    // ContactListQuery's read, so Boolean.TRUE is stored as 1 and read back as
                    // true.
                    Boolean service = entity.getService();
                    Integer serviceValue;
                    if (service == null) {
                        serviceValue = null;
                    } else {
                        serviceValue = service.booleanValue() ? 1 : 0;
                    }
                    if (serviceValue == null) {
                        statement.bindNull(7);
                    } else {
                        statement.bindLong(7, serviceValue.intValue());
                    }
                    Boolean shared = entity.getShared();
                    Integer sharedValue;
                    if (shared == null) {
                        sharedValue = null;
                    } else {
                        sharedValue = shared.booleanValue() ? 1 : 0;
                    }
                    if (sharedValue == null) {
                        statement.bindNull(8);
                    } else {
                        statement.bindLong(8, sharedValue.intValue());
                    }
                    Boolean favorited = entity.getFavorited();
                    Integer favoritedValue;
                    if (favorited == null) {
                        favoritedValue = null;
                    } else {
                        favoritedValue = favorited.booleanValue() ? 1 : 0;
                    }
                    if (favoritedValue == null) {
                        statement.bindNull(9);
                    } else {
                        statement.bindLong(9, favoritedValue.intValue());
                    }
                    Boolean isDefault = entity.isDefault();
                    Integer isDefaultValue;
                    if (isDefault == null) {
                        isDefaultValue = null;
                    } else {
                        isDefaultValue = isDefault.booleanValue() ? 1 : 0;
                    }
                    if (isDefaultValue == null) {
                        statement.bindNull(10);
                    } else {
                        statement.bindLong(10, isDefaultValue.intValue());
                    }
                    Boolean isMine = entity.isMine();
                    Integer isMineValue;
                    if (isMine == null) {
                        isMineValue = null;
                    } else {
                        isMineValue = isMine.booleanValue() ? 1 : 0;
                    }
                    if (isMineValue == null) {
                        statement.bindNull(11);
                    } else {
                        statement.bindLong(11, isMineValue.intValue());
                    }
                    // Placeholder 12 is the WHERE id, so the row is found by the entity's own id;
                    // an entity whose id has no row updates nothing.
                    statement.bindLong(12, entity.getId());
                    return;
                }
        }
    }
}
