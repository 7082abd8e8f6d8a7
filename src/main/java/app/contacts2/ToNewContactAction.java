/*
 * Navigation action to the new contact screen, carrying optional contact id, phone and list id
 * strings plus a back flag in its argument Bundle. Equality is by value over all four fields.
 */
package app.contacts2;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import obbefen.com.textmagicmessenger.R;

public final class ToNewContactAction implements NavDirections {
    public final String contactId;
    public final String phone;
    public final String listId;
    public final boolean back;

    public ToNewContactAction(String contactId, String phone, String listId, boolean back) {
        this.contactId = contactId;
        this.phone = phone;
        this.listId = listId;
        this.back = back;
    }

    @Override
    public final Bundle getArguments() {
        Bundle bundle = new Bundle();
        // Null strings are stored as null values under their keys, so all four keys are always
        // present in the Bundle.
        bundle.putString("contact_id", this.contactId);
        bundle.putString("phone", this.phone);
        bundle.putString("list_id", this.listId);
        bundle.putBoolean("back", this.back);
        return bundle;
    }

    @Override
    public final int getActionId() {
        return R.id.to_new_contact;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ToNewContactAction)) {
            return false;
        }
        ToNewContactAction action = (ToNewContactAction) other;
        // Intrinsics.areEqual treats two nulls as equal, so two actions that both lack a phone
        // still match.
        if (!Intrinsics.areEqual(this.contactId, action.contactId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.phone, action.phone)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.listId, action.listId)) {
            return false;
        }
        return this.back == action.back;
    }

    @Override
    public final int hashCode() {
        int hash = this.contactId == null ? 0 : this.contactId.hashCode();
        int hash2 = this.phone != null ? this.phone.hashCode() : 0;
        int hash3 = this.listId != null ? this.listId.hashCode() : 0;
        // Null fields hash as 0. Example: all three strings null with back true gives ((0 * 31 +
        // 0) * 31 + 0) * 31 + 1 = 1.
        return ((hash3 + ((hash2 + (hash * 31)) * 31)) * 31) + (this.back ? 1 : 0);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("ToNewContact(contactId=");
        sb.append(this.contactId);
        sb.append(", phone=");
        sb.append(this.phone);
        sb.append(", listId=");
        sb.append(this.listId);
        sb.append(", back=");
        return sb.append(this.back).append(")").toString();
    }
}
