/*
 * Describes navigation to contact details: a fixed action id plus a bundle with the contact id and
 * a back flag. Equal directions compare and hash alike.
 */
package app.contactform;

import androidx.navigation.NavDirections;

import android.os.Bundle;



import obbefen.com.textmagicmessenger.R;

public final class ToContactDetailsAction implements NavDirections {
    public final boolean backToContacts;
    public final int contactId;

    public ToContactDetailsAction(int contactId, boolean backToContacts) {
        this.contactId = contactId;
        this.backToContacts = backToContacts;
    }

    public boolean equals(Object obj) {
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
    public int getActionId() {
        return R.id.to_contact_details;
    }

    @Override
    public Bundle getArguments() {
        Bundle bundle = new Bundle();
        // contact_id is stored as an int and back_to_contacts as a boolean in a new Bundle on each
        // call. Renaming either key changes what the destination receives.
        bundle.putInt("contact_id", this.contactId);
        bundle.putBoolean("back_to_contacts", this.backToContacts);
        return bundle;
    }

    public int hashCode() {
        // For contactId 5 and backToContacts true this gives 5*31+1 = 156.
        int i = this.contactId * 31;
        boolean z = this.backToContacts;
        int i2 = z ? 1 : 0;
        if (i2 != 0) {
            i2 = 1;
        }
        return i + i2;
    }

    public String toString() {
        // Yields text like ToContactDetails(contactId=5, backToContacts=true).
        return "ToContactDetails(contactId=" + this.contactId + ", backToContacts=" + this.backToContacts + ')';
    }
}
