/*
 * Navigation action to the message details destination, carrying a message id and a reply flag as
 * bundle arguments, with value equality so that equal directions compare equal.
 */
package app.fragments;

import android.os.Bundle;

import obbefen.com.textmagicmessenger.R;

public final class ToMessageDetailsDirections implements androidx.navigation.NavDirections {
    public final int messageId;
    public final boolean isReply;

    public ToMessageDetailsDirections(int i) {
        this.messageId = i;
        // This constructor always sets the flag to false, so every direction built here sends
        // is_reply false.
        this.isReply = false;
    }

    @Override
    public final Bundle getArguments() {
        Bundle bundle = new Bundle();
        // A new bundle is built on each call, under the keys message_id and is_reply, which the
        // destination must read under the same names.
        bundle.putInt("message_id", this.messageId);
        bundle.putBoolean("is_reply", this.isReply);
        return bundle;
    }

    @Override
    public final int getActionId() {
        return R.id.to_message_details;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ToMessageDetailsDirections)) {
            return false;
        }
        ToMessageDetailsDirections toMessageDetailsDirections = (ToMessageDetailsDirections) obj;
        if (this.messageId != toMessageDetailsDirections.messageId || this.isReply != toMessageDetailsDirections.isReply) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // messageId * 31, plus 1 when the reply flag is set; for example, id 4 without reply gives
        // 124.
        return (this.isReply ? 1 : 0) + (this.messageId * 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("ToMessageDetails(messageId=");
        sb.append(this.messageId);
        sb.append(", isReply=");
        sb.append(this.isReply);
        sb.append(")");
        return sb.toString();
    }
}
