/*
 * Describes navigation to the create-template destination and packs the template id, message id,
 * schedule id and reply flag into a Bundle. Equality, hashing and toString cover all four values,
 * and either id may be null.
 */
package app.templates2;


import android.os.Bundle;

import androidx.navigation.NavDirections;

import obbefen.com.textmagicmessenger.R;

import kotlin.jvm.internal.Intrinsics;

public final class ToCreateTemplateDirections implements NavDirections {
    public final boolean isReply;
    public final String messageId;
    public final String scheduleId;
    public final int templateId;

    /**
     * Parameter order differs from field order: both ids come before the reply flag.
     */
    public ToCreateTemplateDirections(int i, String messageId, String scheduleId, boolean z) {
        this.templateId = i;
        this.messageId = messageId;
        this.isReply = z;
        this.scheduleId = scheduleId;
    }

    @Override
    public Bundle getArguments() {
        // The receiving side has to read these exact key names; a null message or schedule id is
        // stored as a null string.
        Bundle bundle = new Bundle();
        bundle.putInt("id", this.templateId);
        bundle.putString("message_id", this.messageId);
        bundle.putBoolean("is_reply", this.isReply);
        bundle.putString("schedule_id", this.scheduleId);
        return bundle;
    }

    @Override
    public int getActionId() {
        // This action id is paired with the bundle from getArguments().
        return R.id.to_create_template;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ToCreateTemplateDirections)) {
            return false;
        }
        ToCreateTemplateDirections toCreateTemplateDirections = (ToCreateTemplateDirections) obj;
        // Intrinsics.areEqual treats two nulls as equal, so directions whose ids are both null
        // compare equal when the other fields match.
        return this.templateId == toCreateTemplateDirections.templateId && Intrinsics.areEqual(this.messageId, toCreateTemplateDirections.messageId) && this.isReply == toCreateTemplateDirections.isReply && Intrinsics.areEqual(this.scheduleId, toCreateTemplateDirections.scheduleId);
    }

    @Override
    public int hashCode() {
        // Combines fields with multiplier 31, counting a null id as 0 and the flag as 1 or 0.
        // Example: id 2, both ids null and isReply true give ((2*31 + 0)*31 + 1)*31 + 0 = 59613.
        int result = this.templateId * 31;
        String messageIdValue = this.messageId;
        int i = (result + (messageIdValue == null ? 0 : messageIdValue.hashCode())) * 31;
        boolean z = this.isReply;
        int i2 = (i + (z ? 1 : 0)) * 31;
        String str = this.scheduleId;
        return i2 + (str == null ? 0 : str.hashCode());
    }

    @Override
    public String toString() {
        return new StringBuilder("ToCreateTemplate(id=").append(this.templateId).append(", messageId=").append(this.messageId)
                .append(", isReply=").append(this.isReply).append(", scheduleId=").append(this.scheduleId).append(")").toString();
    }
}
