package obbefen.com.textmagicmessenger.core.entity;

/**
 * A custom field's value on a contact, as the server sends it: {"id", "name", "value",
 * "createdAt"}.
 */
public class ContactCustomField {

    public final int id;
    public final String name;
    public final String value;
    public final String createdAt;

    public ContactCustomField(int id, String name, String value, String createdAt) {
        this.id = id;
        this.name = name;
        this.value = value;
        this.createdAt = createdAt;
    }
}
