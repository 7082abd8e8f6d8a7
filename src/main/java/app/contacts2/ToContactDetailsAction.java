/*
 * Navigation action to a contact's details screen. It puts the contact id and the back_to_contacts
 * flag into its argument Bundle and compares by value on both fields.
 */
package app.contacts2;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import obbefen.com.textmagicmessenger.R;

public final class ToContactDetailsAction implements NavDirections {
    public final int contactId;

    public final boolean backToContacts;

    public ToContactDetailsAction(int i, boolean z) {
        this.contactId = i;
        this.backToContacts = z;
    }

    @Override
    public final Bundle getArguments() {
        Bundle bundle = new Bundle();
        bundle.putInt("contact_id", this.contactId);
        bundle.putBoolean("back_to_contacts", this.backToContacts);
        return bundle;
    }

    @Override
    public final int getActionId() {
        return R.id.to_contact_details;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ToContactDetailsAction)) {
            return false;
        }
        ToContactDetailsAction toContactDetailsAction = (ToContactDetailsAction) obj;
        return this.contactId == toContactDetailsAction.contactId && this.backToContacts == toContactDetailsAction.backToContacts;
    }

    @Override
    public final int hashCode() {
        // Example: contactId 7 with backToContacts true gives 7 * 31 + 1 = 218, and with false it
        // gives 217.
        int i = this.contactId * 31;
        int back = this.backToContacts ? 1 : 0;
        return i + back;
    }

    @Override
    public final String toString() {
        return "ToContactDetails(contactId=" + this.contactId + ", backToContacts=" + this.backToContacts + ")";
    }
}
