/*
 * An immutable list entry, marked as a HeaderItem, carrying an integer id and a non-null label.
 * Equality needs both id and label to match, and hashCode combines them.
 */
package app.chat.messages;

import app.list.HeaderItem;
import kotlin.jvm.internal.Intrinsics;

public final class SeparatorState extends ChatListItem implements HeaderItem {

    public final int id;
    public final String label;

    public SeparatorState(int id, String label) {
        Intrinsics.checkNotNullParameter(label, "label");
        this.id = id;
        this.label = label;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SeparatorState)) {
            return false;
        }
        SeparatorState separatorState = (SeparatorState) obj;
        if (this.id != separatorState.id) {
            return false;
        }
        return Intrinsics.areEqual(this.label, separatorState.label);
    }

    @Override
    public final int hashCode() {
        // Label hash plus 31 times id. For example, id 2 with label "A" gives 65 + 62 = 127.
        return this.label.hashCode() + (this.id * 31);
    }

    @Override
    public final String toString() {
        return "SeparatorState(id=" + this.id + ", label=" + this.label + ")";
    }
}
