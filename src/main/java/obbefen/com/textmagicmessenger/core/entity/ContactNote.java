/*
 * Immutable note on a contact, holding its id, creation-time string, text and the attached User,
 * each stored exactly as passed.
 */
package obbefen.com.textmagicmessenger.core.entity;

public class ContactNote {

    public final int id;
    public final String createdAt;
    public final String note;
    public final User user;

    public ContactNote(int id, String createdAt, String note, User user) {
        this.id = id;
        this.createdAt = createdAt;
        this.note = note;
        this.user = user;
    }
}
