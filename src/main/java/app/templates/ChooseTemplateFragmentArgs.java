/*
 * Carries the request_key navigation argument, read from a Bundle by fromBundle, and compares,
 * hashes and prints it by value.
 */
package app.templates;

import android.os.Bundle;

import androidx.navigation.NavArgs;
import kotlin.jvm.internal.Intrinsics;

public final class ChooseTemplateFragmentArgs implements NavArgs {

    public final String requestKey;

    public ChooseTemplateFragmentArgs(String requestKey) {
        this.requestKey = requestKey;
    }

    public static final ChooseTemplateFragmentArgs fromBundle(Bundle bundle) {
        // Only the key's presence is checked. A key whose value is null or not a String still
        // passes, and Bundle.getString then gives a null requestKey.
        if (!bundle.containsKey("request_key")) {
            throw new IllegalArgumentException("Required argument \"request_key\" is missing and does not have an android:defaultValue");
        }
        return new ChooseTemplateFragmentArgs(bundle.getString("request_key"));
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChooseTemplateFragmentArgs)) {
            return false;
        }
        return Intrinsics.areEqual(this.requestKey, ((ChooseTemplateFragmentArgs) obj).requestKey);
    }

    public final int hashCode() {
        String requestKey = this.requestKey;
        // A null key gives 0, which matches equals, where two null keys are equal.
        return requestKey == null ? 0 : requestKey.hashCode();
    }

    public final String toString() {
        return new StringBuilder("ChooseTemplateFragmentArgs(requestKey=").append(this.requestKey).append(")").toString();
    }
}
