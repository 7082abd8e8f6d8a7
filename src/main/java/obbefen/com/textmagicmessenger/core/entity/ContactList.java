/*
 * Contact list record whose Boolean flags are normalized in the constructor. It has two mutable
 * values: the username, which has a setter, and a selection flag toggled through
 * isSelected(boolean).
 */
package obbefen.com.textmagicmessenger.core.entity;

public class ContactList {

    public final Boolean favorited;
    public final int id;
    public final String name;
    public final String description;
    public final int membersCount;
    public final User user;
    public final Boolean service;
    public final Boolean shared;
    public final Avatar avatar;
    public final Boolean isDefault;
    public String username;
    private boolean isSelected = false;


    public ContactList(Boolean favorited, int id, String name, String description, int membersCount, User user, Boolean service, Boolean shared, Avatar avatar, Boolean isDefault, String username) {
        // A null flag becomes false, so favorited, service, shared and isDefault are never null
        // after construction even though their type is Boolean.
        this.favorited = favorited != null && favorited;
        this.id = id;
        this.name = name;
        this.description = description;
        this.membersCount = membersCount;
        this.user = user;
        this.service = service != null && service;
        this.shared = shared != null && shared;
        this.avatar = avatar;
        this.isDefault = isDefault != null && isDefault;
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Despite its name this is a setter: it overloads isSelected() and stores the value, which
     * starts false.
     */
    public void isSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
