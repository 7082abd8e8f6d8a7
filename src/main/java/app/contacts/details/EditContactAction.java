/*
 * Navigation directions for the edit contact action. The four values given at construction are
 * packed into a Bundle under contact_id, phone, list_id and back, and the action id is
 * R.id.edit_contact. The three strings may be null and are put into the bundle as null. Equality,
 * hash and the text form are based on the values of all four fields.
 */
package app.contacts.details;

import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;
import androidx.navigation.NavDirections;

import obbefen.com.textmagicmessenger.R;

public final class EditContactAction implements NavDirections {
    public final String contactId;
    public final String phone;
    public final String listId;
    public final boolean back;

    public EditContactAction(String contactId, String phone, String listId, boolean back) {
        this.contactId = contactId;
        this.phone = phone;
        this.listId = listId;
        this.back = back;
    }

    @Override
    public final Bundle getArguments() {
        Bundle bundle = new Bundle();
        // contact_id is put as a String here, while ToContactNotesAction puts a key of the same
        // name as an int.
        bundle.putString("contact_id", this.contactId);
        bundle.putString("phone", this.phone);
        bundle.putString("list_id", this.listId);
        bundle.putBoolean("back", this.back);
        return bundle;
    }

    @Override
    public final int getActionId() {
        return R.id.edit_contact;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EditContactAction)) {
            return false;
        }
        EditContactAction editContactAction = (EditContactAction) obj;
        if (!Intrinsics.areEqual(this.contactId, editContactAction.contactId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.phone, editContactAction.phone)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.listId, editContactAction.listId)) {
            return false;
        }
        return this.back == editContactAction.back;
    }

    @Override
    public final int hashCode() {
        // Null strings count as 0; with all three strings null and back true, the result is ((0 *
        // 31 + 0) * 31 + 0) * 31 + 1 = 1.
        String contactId = this.contactId;
        int hashCode = (contactId == null ? 0 : contactId.hashCode()) * 31;
        String phone = this.phone;
        int hashCode2 = (hashCode + (phone == null ? 0 : phone.hashCode())) * 31;
        String listId = this.listId;
        int hashCode3 = (hashCode2 + (listId != null ? listId.hashCode() : 0)) * 31;
        int back = this.back ? 1 : 0;
        return hashCode3 + (back != 0 ? 1 : back);
    }

    @Override
    public final String toString() {
        return new StringBuilder("EditContact(contactId=").append(this.contactId).append(", phone=").append(this.phone)
                .append(", listId=").append(this.listId).append(", back=").append(this.back).append(")").toString();
    }
}
