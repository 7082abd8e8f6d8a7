/*
 * Navigation arguments for the template editor. They are read from a Bundle, with a default for
 * each missing key, and compared by value.
 */
package app.templates.edit;

import android.os.Bundle;


import kotlin.jvm.internal.Intrinsics;
import androidx.navigation.NavArgs;


public final class EditTemplateFragmentArgs implements NavArgs {
    /**
     * Defaults to 0 when absent. The UI-state collector treats 1 or more as editing an existing
     * template.
     */
    public final int id;
    public final String messageId;
    public final boolean isReply;
    public final String scheduleId;

    /**
     * Note the parameter order: scheduleId comes before isReply, which is not the order the fields
     * are declared in.
     */
    public EditTemplateFragmentArgs(int id, String messageId, String scheduleId, boolean isReply) {
        this.id = id;
        this.messageId = messageId;
        this.isReply = isReply;
        this.scheduleId = scheduleId;
    }

    public static final EditTemplateFragmentArgs fromBundle(Bundle bundle) {
        // Each key is checked on its own, so a missing key falls back to 0, null or false. A key
        // that is present but holds a null string yields null.
        int id = bundle.containsKey("id") ? bundle.getInt("id") : 0;
        String messageId = bundle.containsKey("message_id") ? bundle.getString("message_id") : null;
        boolean isReply = bundle.containsKey("is_reply") ? bundle.getBoolean("is_reply") : false;
        String scheduleId = bundle.containsKey("schedule_id") ? bundle.getString("schedule_id") : null;
        return new EditTemplateFragmentArgs(id, messageId, scheduleId, isReply);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EditTemplateFragmentArgs)) {
            return false;
        }
        EditTemplateFragmentArgs editTemplateFragmentArgs = (EditTemplateFragmentArgs) other;
        if (this.id != editTemplateFragmentArgs.id) {
            return false;
        }
        if (!Intrinsics.areEqual(this.messageId, editTemplateFragmentArgs.messageId)) {
            return false;
        }
        if (this.isReply != editTemplateFragmentArgs.isReply) {
            return false;
        }
        return Intrinsics.areEqual(this.scheduleId, editTemplateFragmentArgs.scheduleId);
    }

    @Override
    public final int hashCode() {
        // The hash runs in field order (id, messageId, isReply, scheduleId), not constructor
        // order. With id = 5 and the rest null or false, the result is 5 * 31^3 = 148955.
        int iHashCode = this.id * 31;
        String message = this.messageId;
        int iHashCode2 = (iHashCode + (message == null ? 0 : message.hashCode())) * 31;
        int replyHash = this.isReply ? 1 : 0;
        int combined = (iHashCode2 + replyHash) * 31;
        String schedule = this.scheduleId;
        return combined + (schedule != null ? schedule.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // The text follows the same field order as equals and hashCode.
        StringBuilder sb = new StringBuilder("EditTemplateFragmentArgs(id=");
        sb.append(this.id);
        sb.append(", messageId=");
        sb.append(this.messageId);
        sb.append(", isReply=");
        sb.append(this.isReply);
        sb.append(", scheduleId=");
        return sb.append(this.scheduleId).append(")").toString();
    }
}
