package app.customfields.edit;

import kotlin.jvm.internal.Intrinsics;

import app.callbacks.Json;
import app.util.StringUtils;

import android.os.Bundle;

public final class EditCustomFieldFragmentArgs implements p1.h_2 {
    public final String fieldId;

    public EditCustomFieldFragmentArgs(String str) {
        this.fieldId = str;
    }

    public static final EditCustomFieldFragmentArgs fromBundle(Bundle bundle) {
        // A missing field_id key throws an exception.
        if (!StringUtils.containsRequiredArgument("bundle", bundle, EditCustomFieldFragmentArgs.class, "field_id")) {
            throw new IllegalArgumentException("Required argument \"field_id\" is missing and does not have an android:defaultValue");
        }
        // A key that is present but holds null is accepted, so fieldId may be null.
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
        // A null fieldId hashes to 0, which keeps hashCode consistent with equals when both ids
        // are null.
        if (str == null) {
            return 0;
        }
        return str.hashCode();
    }

    public final String toString() {
        return Json.appendString(new StringBuilder("EditCustomFieldFragmentArgs(fieldId="), this.fieldId, ")");
    }
}
