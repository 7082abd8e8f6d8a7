/*
 * Immutable contact record with an optional nested country, owner user, avatar, lists, notes and
 * custom fields. toRecipientList turns contacts into SDK TMNewChatRecipient objects for a new
 * chat. The conversion reads only phone, names, id, favorited and the three optional nested
 * objects; email, company, custom fields, lists and notes are not carried over.
 */
package obbefen.com.textmagicmessenger.core.entity;

import com.obbefen.sdk.resource.EntityType;
import com.obbefen.sdk.resource.instance.TMNewChatRecipient;

import java.util.ArrayList;
import java.util.List;

public class Contact {

    public final String firstName;
    public final String lastName;
    public final String email;
    public final String phone;
    public final String companyName;
    public final boolean favorited;
    public final int id;
    public final Country country;
    public final List<ContactCustomField> customFields;
    public final User user;
    public final List<Group> lists;
    public final String phoneType;
    public final Avatar avatar;
    public final List<ContactNote> notes;

    public Contact(String firstName,
                   String lastName,
                   String email,
                   String phone,
                   String companyName,
                   boolean favorited,
                   int id,
                   Country country,
                   List<ContactCustomField> customFields,
                   User user,
                   List<Group> lists,
                   String phoneType,
                   Avatar avatar,
                   List<ContactNote> notes) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.phone = phone;
        this.companyName = companyName;
        this.favorited = favorited;
        this.id = id;
        this.country = country;
        this.customFields = customFields;
        this.user = user;
        this.lists = lists;
        this.phoneType = phoneType;
        this.avatar = avatar;
        this.notes = notes;
    }

    /**
     * Joins first and last name with one space, treating null as empty, then trims. For example,
     * ("Ann", null) gives "Ann", and two nulls give an empty string.
     */
    private String getFullName(){
        return String.format("%s %s", this.firstName == null ? "" : this.firstName,
                this.lastName == null ? "" : this.lastName).trim();
    }

    /**
     * Returns a new list with one recipient per contact, in input order, each marked with the
     * Contact entity type and the contact's id. A null input gives an empty list rather than null,
     * but a null element throws when its phone is read.
     */
    public static List<TMNewChatRecipient> toRecipientList(List<Contact> contacts) {
        List<TMNewChatRecipient> recipient = new ArrayList<>();
        if (contacts == null) return recipient;

        for (Contact resp : contacts) {
            TMNewChatRecipient tmRecipient = new TMNewChatRecipient();

            tmRecipient.setValue(resp.phone);
            tmRecipient.setLabel(resp.getFullName());
            tmRecipient.setEntityType(EntityType.Contact.value);
            tmRecipient.setEntityId(resp.id);
            // The owner's name and id are set only when a user is attached, and the country name
            // and avatar href only when those objects exist; otherwise these recipient fields are
            // left unset.
            if (resp.user != null) {
                tmRecipient.setSharedBy(resp.user.getFullName());
                tmRecipient.setUserId(resp.user.id);
            }
            if (resp.country != null) {
                tmRecipient.setCountryName(resp.country.name);
            }
            if (resp.avatar != null) {
                tmRecipient.setAvatar(resp.avatar.href);
            }
            tmRecipient.setFavorited(resp.favorited);

            recipient.add(tmRecipient);
        }

        return recipient;
    }
}
