/*
 * Holds one row of the message preview list: a title, two optional lines of text and a header
 * flag, with equality, hashing and toString over all four fields. Values are fixed at
 * construction, and the constructor's bitmask lets a caller pass null for any field it wants
 * defaulted.
 */
package app.notes.ui;


import kotlin.jvm.internal.Intrinsics;

public final class MessageField {
    public final String title;
    public final String description;
    public final String description2;
    public final boolean isHeader;

    /**
     * Nulls are checked only after the defaults are applied, so null is accepted for a description
     * only when its bit is set. For example, the loader passes 12 (4 | 8), so description2 becomes
     * empty and isHeader false while description is kept. Title is never checked, though hashCode
     * relies on it being non-null.
     */
    public MessageField(String title, String description, String description2, boolean isHeader, int i) {
        // Bits 2, 4 and 8 of i make the matching parameter fall back to its default.
        if ((i & 2) != 0) {
            description = "";
        }
        if ((i & 4) != 0) {
            description2 = "";
        }
        Intrinsics.checkNotNullParameter(description, "description");
        Intrinsics.checkNotNullParameter(description2, "description2");
        if ((i & 8) != 0) {
            isHeader = false;
        }
        this.title = title;
        this.description = description;
        this.description2 = description2;
        this.isHeader = isHeader;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MessageField)) {
            return false;
        }
        MessageField messageField = (MessageField) other;
        if (!Intrinsics.areEqual(this.title, messageField.title) || !Intrinsics.areEqual(this.description, messageField.description) || !Intrinsics.areEqual(this.description2, messageField.description2) || this.isHeader != messageField.isHeader) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds title, description and description2 with multiplier 31, then adds 1 for a header
        // row, so two fields equal under equals always hash alike.
        return (this.isHeader ? 1 : 0) + (((this.title.hashCode() * 31 + java.util.Objects.hashCode(this.description)) * 31 + java.util.Objects.hashCode(this.description2)) * 31);
    }

    public String toString() {
        StringBuilder builder = new StringBuilder("MessageField(title=");
        builder.append(this.title);
        builder.append(", description=");
        builder.append(this.description);
        builder.append(", description2=");
        builder.append(this.description2);
        builder.append(", isHeader=");
        return builder.append(this.isHeader).append(")").toString();
    }
}
