/*
 * Navigation direction to the session messages destination that passes a session id and a status
 * string in its Bundle, with equality based on both values.
 */
package app.bulkmessage;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import kotlin.jvm.internal.Intrinsics;

import obbefen.com.textmagicmessenger.R;

public final class ToSessionMessagesAction implements NavDirections {
    public final int sessionId;
    public final String status;
    public final int actionId;

    public ToSessionMessagesAction(int i, String str) {
        this.sessionId = i;
        this.status = str;
        // Fixed for every instance, so it takes no part in equals or hashCode.
        this.actionId = R.id.to_session_messages;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ToSessionMessagesAction)) {
            return false;
        }
        ToSessionMessagesAction toSessionMessagesAction = (ToSessionMessagesAction) obj;
        return this.sessionId == toSessionMessagesAction.sessionId && Intrinsics.areEqual((Object) this.status, (Object) toSessionMessagesAction.status);
    }

    public int getActionId() {
        return this.actionId;
    }

    public Bundle getArguments() {
        Bundle bundle = new Bundle();
        bundle.putInt("session_id", this.sessionId);
        bundle.putString("status", this.status);
        return bundle;
    }

    public int hashCode() {
        // Mixes both fields; for example status "a" (hash 97) and sessionId 4 give 97 + 124 = 221,
        // and a null status throws NullPointerException here while equals tolerates it.
        return this.status.hashCode() + (this.sessionId * 31);
    }

    public String toString() {
        return "ToSessionMessages(sessionId=" + this.sessionId + ", status=" + this.status + ')';
    }
}
