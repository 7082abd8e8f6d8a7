/*
 * Navigation directions for the bulk message details action, carrying a message id and a session
 * id as int arguments; value equality on both ids makes two equal requests compare and hash alike.
 */
package historypager;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import obbefen.com.textmagicmessenger.R;

public final class ToBulkMessageDetailsArgs implements NavDirections {
    public final int messageId;
    public final int sessionId;

    public ToBulkMessageDetailsArgs(int i, int i2) {
        this.messageId = i;
        this.sessionId = i2;
    }

    @Override // NavDirections
    public final Bundle getArguments() {
        // A new Bundle is built on each call, so changes to a returned bundle do not reach this
        // object.
        Bundle bundle = new Bundle();
        bundle.putInt("message_id", this.messageId);
        bundle.putInt("session_id", this.sessionId);
        return bundle;
    }

    @Override // NavDirections
    public final int getActionId() {
        return R.id.to_bulk_message_details;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ToBulkMessageDetailsArgs)) {
            return false;
        }
        ToBulkMessageDetailsArgs toBulkMessageDetailsArgs = (ToBulkMessageDetailsArgs) obj;
        return this.messageId == toBulkMessageDetailsArgs.messageId && this.sessionId == toBulkMessageDetailsArgs.sessionId;
    }

    public final int hashCode() {
        // For messageId 5 and sessionId 2 this gives 5*31+2 = 157; large ids wrap around in int
        // arithmetic without error.
        return (this.messageId * 31) + this.sessionId;
    }

    public final String toString() {
        return "ToBulkMessageDetails(messageId=" + this.messageId + ", sessionId=" + this.sessionId + ")";
    }
}
