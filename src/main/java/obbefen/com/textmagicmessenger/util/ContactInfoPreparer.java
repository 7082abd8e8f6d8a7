/*
 * Works out a contact's display data once, at construction, from a contact that must be non-null.
 * It stores the full name and phone, and whether AppUtil treats the name as being only the phone
 * number. Initials are computed only when it is not; otherwise initialText is null.
 */
package obbefen.com.textmagicmessenger.util;

import com.obbefen.sdk.resource.instance.TMContact;

public class ContactInfoPreparer {
    public final String fullName;
    public final String phone;
    public final boolean isPhone;
    public final String initialText;
    public final TMContact contact;

    public ContactInfoPreparer(TMContact contact) {
        this.contact = contact;

        fullName = contact.getFullName();
        phone = contact.getPhone();
        isPhone = AppUtil.isContainsOnlyNumbersAndEqual(fullName, phone);
        initialText = isPhone ? null : AppUtil.getNameInitials(fullName);
    }

    public String getRawPhone() {
        return contact.getRawPhone();
    }
}
