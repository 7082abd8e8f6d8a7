/*
 * Typed navigation argument holding the integer schedule message id, read from a Bundle under the
 * key "message_id". Equality and hashing depend only on that id.
 */
package app.messages2;

import android.os.Bundle;


import androidx.navigation.NavArgs;

public final class ScheduleDetailsFragmentArgs implements NavArgs {
    public final int messageId;

    public ScheduleDetailsFragmentArgs(int messageId) {
        this.messageId = messageId;
    }

    public static final ScheduleDetailsFragmentArgs fromBundle(Bundle bundle) {
        // A missing key fails fast with IllegalArgumentException; the check comes first because
        // getInt alone would silently return 0.
        if (!bundle.containsKey("message_id")) {
            throw new IllegalArgumentException("Required argument \"message_id\" is missing and does not have an android:defaultValue");
        }
        return new ScheduleDetailsFragmentArgs(bundle.getInt("message_id"));
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ScheduleDetailsFragmentArgs)) {
            return false;
        }
        return this.messageId == ((ScheduleDetailsFragmentArgs) obj).messageId;
    }

    public final int hashCode() {
        return this.messageId;
    }

    public final String toString() {
        return "ScheduleDetailsFragmentArgs(messageId=" + this.messageId + ")";
    }
}
