/*
 * Holds the session id and status passed to the session messages screen and reads them back from a
 * Bundle with strict checks. It also gives value equality, hashing and a readable form.
 */
package app.fragments;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;


public final class SessionMessagesFragmentArgs implements androidx.navigation.NavArgs {
    public final int sessionId;
    public final String status;

    public SessionMessagesFragmentArgs(int i, String str) {
        this.sessionId = i;
        this.status = str;
    }

    public static final SessionMessagesFragmentArgs fromBundle(Bundle bundle) {
        if (!bundle.containsKey("session_id")) {
            throw new IllegalArgumentException("Required argument \"session_id\" is missing and does not have an android:defaultValue");
        }
        // getInt returns 0 when the value under the key is not an int, since only the key's
        // presence was checked.
        int i = bundle.getInt("session_id");
        if (!bundle.containsKey("status")) {
            throw new IllegalArgumentException("Required argument \"status\" is missing and does not have an android:defaultValue");
        }
        String string = bundle.getString("status");
        // A status key mapped to null passes the presence check but is rejected here; for example,
        // session_id 5 with status "sent" gives (5, "sent").
        if (string != null) {
            return new SessionMessagesFragmentArgs(i, string);
        }
        throw new IllegalArgumentException("Argument \"status\" is marked as non-null but was passed a null value.");
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SessionMessagesFragmentArgs)) {
            return false;
        }
        SessionMessagesFragmentArgs sessionMessagesFragmentArgs = (SessionMessagesFragmentArgs) obj;
        if (this.sessionId != sessionMessagesFragmentArgs.sessionId || !Intrinsics.areEqual(this.status, sessionMessagesFragmentArgs.status)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Status hash plus sessionId * 31, wrapping on int overflow; for example, sessionId 2 adds
        // 62.
        return this.status.hashCode() + (this.sessionId * 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("SessionMessagesFragmentArgs(sessionId=");
        sb.append(this.sessionId);
        sb.append(", status=");
        sb.append(this.status);
        sb.append(")");
        return sb.toString();
    }
}
