/*
 * Immutable contact group record with primitive boolean flags. Unlike ContactList, it cannot hold
 * null for favorited, service, shared or isDefault, so callers converting nullable values must
 * pick a default before calling the constructor. Contact.lists holds instances of this type.
 */
package obbefen.com.textmagicmessenger.core.entity;

public class Group {

    public final boolean favorited;
    public final int id;
    public final String name;
    public final String description;
    public final int membersCount;
    public final User user;
    public final boolean service;
    public final boolean shared;
    public final Avatar avatar;
    public final boolean isDefault;

    public Group(boolean favorited,
                 int id,
                 String name,
                 String description,
                 int membersCount,
                 User user,
                 boolean service,
                 boolean shared,
                 Avatar avatar,
                 boolean isDefault) {
        this.favorited = favorited;
        this.id = id;
        this.name = name;
        this.description = description;
        this.membersCount = membersCount;
        this.user = user;
        this.service = service;
        this.shared = shared;
        this.avatar = avatar;
        this.isDefault = isDefault;
    }
}
