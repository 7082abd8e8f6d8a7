/*
 * Reads the two integer navigation arguments, message_id and session_id, out of a Bundle and keeps
 * them as an immutable value whose equality uses both fields.
 */
package app.bulkmessage;

import android.os.Bundle;

import androidx.navigation.NavArgs;


public final class BulkMessageDetailsFragmentArgs implements NavArgs {
    public final int messageId;
    public final int sessionId;

    public BulkMessageDetailsFragmentArgs(int i, int i2) {
        this.messageId = i;
        this.sessionId = i2;
    }

    /**
     * Both keys must be present, and a missing key throws IllegalArgumentException before any
     * later key is read, so message_id is the one reported when both are absent.
     */
    public static final BulkMessageDetailsFragmentArgs fromBundle(Bundle bundle) {
        if (!bundle.containsKey("message_id")) {
            throw new IllegalArgumentException("Required argument \"message_id\" is missing and does not have an android:defaultValue");
        }
        int i = bundle.getInt("message_id");
        if (!bundle.containsKey("session_id")) {
            throw new IllegalArgumentException("Required argument \"session_id\" is missing and does not have an android:defaultValue");
        }
        int i2 = bundle.getInt("session_id");
        return new BulkMessageDetailsFragmentArgs(i, i2);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BulkMessageDetailsFragmentArgs)) {
            return false;
        }
        BulkMessageDetailsFragmentArgs bulkMessageDetailsFragmentArgs = (BulkMessageDetailsFragmentArgs) obj;
        return this.messageId == bulkMessageDetailsFragmentArgs.messageId && this.sessionId == bulkMessageDetailsFragmentArgs.sessionId;
    }

    public int hashCode() {
        // Combines both fields; for example messageId 5 and sessionId 2 give 5*31+2 = 157, and
        // equal instances always hash the same.
        return (this.messageId * 31) + this.sessionId;
    }

    public String toString() {
        return "BulkMessageDetailsFragmentArgs(messageId=" + this.messageId + ", sessionId=" + this.sessionId + ')';
    }
}
