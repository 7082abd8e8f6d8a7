/*
 * Holds the navigation argument of the custom field edit screen and rebuilds it from a Bundle,
 * with value equality so that two argument objects for the same id compare equal.
 */
package app.customfields.edit;

import kotlin.jvm.internal.Intrinsics;


import android.os.Bundle;

public final class EditCustomFieldFragmentArgs implements androidx.navigation.NavArgs {
    public final String fieldId;

    public EditCustomFieldFragmentArgs(String str) {
        this.fieldId = str;
    }

    public static final EditCustomFieldFragmentArgs fromBundle(Bundle bundle) {
        // Only the key must be present; a key mapped to null gives fieldId null, which the edit
        // screen's initializer turns into a null id.
        if (!bundle.containsKey("field_id")) {
            throw new IllegalArgumentException("Required argument \"field_id\" is missing and does not have an android:defaultValue");
        }
        String string = bundle.getString("field_id");
        return new EditCustomFieldFragmentArgs(string);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EditCustomFieldFragmentArgs) || !Intrinsics.areEqual(this.fieldId, ((EditCustomFieldFragmentArgs) obj).fieldId)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        String str = this.fieldId;
        // A null id hashes to 0, which matches equals, since areEqual treats two nulls as equal.
        if (str == null) {
            return 0;
        }
        return str.hashCode();
    }

    public final String toString() {
        return new StringBuilder("EditCustomFieldFragmentArgs(fieldId=").append(this.fieldId).append(")").toString();
    }
}
