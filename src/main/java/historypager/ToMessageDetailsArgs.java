/*
 * Navigation directions for the message details action, holding a message id and a reply flag that
 * getArguments writes into a fresh Bundle under fixed keys. equals, hashCode and toString treat
 * both fields as its value.
 */
package historypager;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import obbefen.com.textmagicmessenger.R;

public final class ToMessageDetailsArgs implements NavDirections {
    public final int messageId;
    public final boolean isReply;

    public ToMessageDetailsArgs(int i, boolean z) {
        this.messageId = i;
        this.isReply = z;
    }

    @Override // NavDirections
    public final Bundle getArguments() {
        Bundle bundle = new Bundle();
        bundle.putInt("message_id", this.messageId);
        bundle.putBoolean("is_reply", this.isReply);
        return bundle;
    }

    @Override // NavDirections
    public final int getActionId() {
        return R.id.to_message_details;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ToMessageDetailsArgs)) {
            return false;
        }
        ToMessageDetailsArgs toMessageDetailsArgs = (ToMessageDetailsArgs) obj;
        return this.messageId == toMessageDetailsArgs.messageId && this.isReply == toMessageDetailsArgs.isReply;
    }

    public final int hashCode() {
        // The flag adds 1 or 0, so messageId 5 gives 156 when isReply is true and 155 when it is
        // false, and the two hash apart.
        return (this.messageId * 31) + (this.isReply ? 1 : 0);
    }

    public final String toString() {
        return "ToMessageDetails(messageId=" + this.messageId + ", isReply=" + this.isReply + ")";
    }
}
