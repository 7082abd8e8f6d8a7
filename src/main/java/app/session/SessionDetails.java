/*
 * Immutable holder for a session id string, equal to another instance only when the ids are equal
 * and hashing exactly as the id does.
 */
package app.session;

import kotlin.jvm.internal.Intrinsics;

public final class SessionDetails {

    public final String sessionId;

    public SessionDetails(String sessionId) {
        super();
        // A null id is rejected at construction, so equals, hashCode and toString can use
        // sessionId without null checks.
        Intrinsics.checkNotNullParameter(sessionId, "sessionId");
        this.sessionId = sessionId;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof SessionDetails) {
                SessionDetails details = (SessionDetails)other;
                if (Intrinsics.areEqual(this.sessionId, details.sessionId)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        return this.sessionId.hashCode();
    }

    @Override
    public final String toString() {
        return "SessionDetails(sessionId=" + this.sessionId + ')';
    }
}
