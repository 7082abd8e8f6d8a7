/*
 * Navigation directions for the to_new_contact action, carrying a contact id, phone, list id and
 * back flag into a Bundle, with value equality over all four. SelectContactsLambda uses it with
 * contact id "-1", no phone and back false.
 */
package app.contacts.select;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import obbefen.com.textmagicmessenger.R;

public final class ToNewContact implements NavDirections {
    public final boolean back;
    public final String contactId;
    public final String listId;
    public final String phone;

    public ToNewContact(String str, String str2, String str3, boolean z) {
        this.contactId = str;
        this.phone = str2;
        this.listId = str3;
        this.back = z;
    }

    @Override
    public final Bundle getArguments() {
        Bundle bundle = new Bundle();
        // Null strings go into the bundle as null; these keys must match what the target screen
        // reads.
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

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ToNewContact)) {
            return false;
        }
        ToNewContact toNewContact = (ToNewContact) obj;
        // areEqual compares null-safely, so two null values count as equal.
        if (!Intrinsics.areEqual(this.contactId, toNewContact.contactId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.phone, toNewContact.phone)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.listId, toNewContact.listId)) {
            return false;
        }
        if (this.back != toNewContact.back) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        String str = this.contactId;
        int i = 0;
        // Each null string contributes 0 and back adds 1 or 0; for example all three strings null
        // and back true gives ((0*31+0)*31+0)*31+1 = 1.
        int hashCode = (str == null ? 0 : str.hashCode()) * 31;
        String str2 = this.phone;
        int hashCode2 = (hashCode + (str2 == null ? 0 : str2.hashCode())) * 31;
        String str3 = this.listId;
        if (str3 != null) {
            i = str3.hashCode();
        }
        int i2 = (hashCode2 + i) * 31;
        boolean z = this.back;
        int i3 = z ? 1 : 0;
        return i2 + i3;
    }

    public final String toString() {
        StringBuilder p = new StringBuilder("ToNewContact(contactId=");
        p.append(this.contactId);
        p.append(", phone=");
        p.append(this.phone);
        p.append(", listId=");
        p.append(this.listId);
        p.append(", back=");
        return p.append(this.back).append(")").toString();
    }
}
