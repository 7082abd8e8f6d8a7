/*
 * Describes navigation to the create-contact destination, carrying an optional contact id, phone
 * number and list id plus a back flag, with value equality over all four fields.
 */
package app.listdetails;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import obbefen.com.textmagicmessenger.R;

public final class ToCreateContactAction implements NavDirections {
    public final String contactId;
    public final String phone;
    public final String listId;
    public final boolean back;

    public ToCreateContactAction(String contactId, String phone, String listId, boolean back) {
        this.contactId = contactId;
        this.phone = phone;
        this.listId = listId;
        this.back = back;
    }

    /**
     * Null fields are stored as null strings under their keys; unlike ToEditListAction, list_id is
     * written here as a String, so the receiving side must read it as one.
     */
    @Override
    public final Bundle getArguments() {
        Bundle bundle = new Bundle();
        bundle.putString("contact_id", this.contactId);
        bundle.putString("phone", this.phone);
        bundle.putString("list_id", this.listId);
        bundle.putBoolean("back", this.back);
        return bundle;
    }

    @Override
    public final int getActionId() {
        return R.id.to_create_contact;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ToCreateContactAction)) {
            return false;
        }
        ToCreateContactAction toCreateContactAction = (ToCreateContactAction) obj;
        return Intrinsics.areEqual(this.contactId, toCreateContactAction.contactId) && Intrinsics.areEqual(this.phone, toCreateContactAction.phone) && Intrinsics.areEqual(this.listId, toCreateContactAction.listId) && this.back == toCreateContactAction.back;
    }

    @Override
    public final int hashCode() {
        String str = this.contactId;
        // Each null field adds 0 and each step multiplies by 31; with all three strings null and
        // back true, the hash is 1.
        int hashCode = (str == null ? 0 : str.hashCode()) * 31;
        String str2 = this.phone;
        int hashCode2 = (hashCode + (str2 == null ? 0 : str2.hashCode())) * 31;
        String str3 = this.listId;
        return ((hashCode2 + (str3 != null ? str3.hashCode() : 0)) * 31) + (this.back ? 1 : 0);
    }

    @Override
    public final String toString() {
        // The text names the action ToCreateContact, without the class's Action suffix.
        StringBuilder sb = new StringBuilder("ToCreateContact(contactId=");
        sb.append(this.contactId);
        sb.append(", phone=");
        sb.append(this.phone);
        sb.append(", listId=");
        sb.append(this.listId);
        sb.append(", back=");
        return sb.append(this.back).append(")").toString();
    }
}
