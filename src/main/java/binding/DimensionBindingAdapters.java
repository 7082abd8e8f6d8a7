package binding;

import com.obbefen.app.core.entity.Contact;

/**
 * Text shown for contacts in lists and recipient chips.
 */
public final class DimensionBindingAdapters {
    /**
     * First and last name joined by a space; a contact with neither shows its phone number.
     */
    public static String contactDisplayName(Contact contact) {
        String firstName = contact.getFirstName() != null ? contact.getFirstName() : "";
        String lastName = contact.getLastName() != null ? contact.getLastName() : "";
        String name = (firstName + " " + lastName).trim();
        if (name.isEmpty()) {
            return contact.getPhone() != null ? contact.getPhone() : "";
        }
        return name;
    }
}
