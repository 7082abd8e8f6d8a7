/*
 * Navigation directions to the schedule details screen that carry one message id. Two directions
 * are equal exactly when their ids match, and the id also serves as the hash.
 */
package app.messages.paging;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import obbefen.com.textmagicmessenger.R;

public final class ToScheduleDetails implements NavDirections {
    public final int messageId;

    public ToScheduleDetails(int i) {
        this.messageId = i;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof ToScheduleDetails) && this.messageId == ((ToScheduleDetails) obj).messageId;
    }

    public int hashCode() {
        // The id alone is the hash, which keeps hashCode consistent with equals.
        return this.messageId;
    }

    public String toString() {
        return "ToScheduleDetails(messageId=" + this.messageId + ")";
    }

    @Override
    public int getActionId() {
        return R.id.to_schedule_details;
    }

    @Override
    public Bundle getArguments() {
        Bundle bundle = new Bundle();
        // The destination reads the id under the key "message_id", so this key must match its
        // argument name.
        bundle.putInt("message_id", this.messageId);
        return bundle;
    }
}
