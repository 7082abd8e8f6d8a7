/*
 * Holds the new-contact screen's navigation arguments read from a Bundle. It gives value equality,
 * hashing and a readable text form over all four fields.
 */
package app.contactform;

import androidx.navigation.NavArgs;

import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;



public final class NewContactFragmentArgs implements NavArgs {
    public final boolean back;
    public final String contactId;
    public final String listId;
    public final String phone;

    public NewContactFragmentArgs(String contactId, String phone, String listId, boolean back) {
        this.contactId = contactId;
        this.phone = phone;
        this.listId = listId;
        this.back = back;
    }

    public static final NewContactFragmentArgs fromBundle(Bundle bundle) {
        // Each default applies only when the key is absent: contact_id falls back to "-1", phone
        // and list_id to null, and back to false. A key that is present with a null string value
        // yields null, so contactId can still be null.
        String contactId = bundle.containsKey("contact_id") ? bundle.getString("contact_id") : "-1";
        String phone = bundle.containsKey("phone") ? bundle.getString("phone") : null;
        String listId = bundle.containsKey("list_id") ? bundle.getString("list_id") : null;
        boolean back = bundle.containsKey("back") ? bundle.getBoolean("back") : false;
        return new NewContactFragmentArgs(contactId, phone, listId, back);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NewContactFragmentArgs)) {
            return false;
        }
        NewContactFragmentArgs newContactFragmentArgs = (NewContactFragmentArgs) obj;
        // Strings are compared null-safely, so two null contact ids count as equal.
        return Intrinsics.areEqual(this.contactId, newContactFragmentArgs.contactId) && Intrinsics.areEqual(this.phone, newContactFragmentArgs.phone) && Intrinsics.areEqual(this.listId, newContactFragmentArgs.listId) && this.back == newContactFragmentArgs.back;
    }

    public int hashCode() {
        String contactId = this.contactId;
        // Combines the fields with multiplier 31, counting a null string as 0 and back as 1 or 0.
        // With all strings null and back true, the result is ((0*31+0)*31+0)*31+1 = 1.
        int hashCode = (contactId == null ? 0 : contactId.hashCode()) * 31;
        String phone = this.phone;
        int hashCode2 = (hashCode + (phone == null ? 0 : phone.hashCode())) * 31;
        String listId = this.listId;
        int hashCode3 = (hashCode2 + (listId != null ? listId.hashCode() : 0)) * 31;
        boolean z = this.back;
        int i = z ? 1 : 0;
        if (i != 0) {
            i = 1;
        }
        return hashCode3 + i;
    }

    public String toString() {
        // Produces text such as NewContactFragmentArgs(contactId=-1, phone=null, listId=null,
        // back=false).
        StringBuilder builder = new StringBuilder("NewContactFragmentArgs(contactId=");
        builder.append(this.contactId);
        builder.append(", phone=");
        builder.append(this.phone);
        builder.append(", listId=");
        builder.append(this.listId);
        builder.append(", back=");
        return builder.append(this.back).append(")").toString();
    }
}
