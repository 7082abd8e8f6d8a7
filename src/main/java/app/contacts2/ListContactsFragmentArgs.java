/*
 * Navigation arguments for the list contacts screen, read from a Bundle by fromBundle and compared
 * by value. fromBundle checks each key before reading it, applies defaults for the optional mode
 * and go_back_if_empty keys, and builds the immutable value object. equals, hashCode and toString
 * cover all five fields.
 */
package app.contacts2;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;

public final class ListContactsFragmentArgs implements androidx.navigation.NavArgs {
    public final int listId;

    public final String title;

    public final String subtitle;

    public final String mode;

    public final boolean goBackIfEmpty;

    public ListContactsFragmentArgs(int i, String str, String str2, String str3, boolean z) {
        this.listId = i;
        this.title = str;
        this.subtitle = str2;
        this.mode = str3;
        this.goBackIfEmpty = z;
    }

    public static final ListContactsFragmentArgs fromBundle(Bundle bundle) {
        String str;
        // list_id, title and subtitle are required keys, and each missing one throws
        // IllegalArgumentException.
        if (!bundle.containsKey("list_id")) {
            throw new IllegalArgumentException("Required argument \"list_id\" is missing and does not have an android:defaultValue");
        }
        int i = bundle.getInt("list_id");
        // A mode key that is present must hold a non-null string; an absent one defaults to
        // "view".
        if (bundle.containsKey("mode")) {
            str = bundle.getString("mode");
            if (str == null) {
                throw new IllegalArgumentException("Argument \"mode\" is marked as non-null but was passed a null value.");
            }
        } else {
            str = "view";
        }
        if (!bundle.containsKey("title")) {
            throw new IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue");
        }
        // Only the key's presence is checked, so title and subtitle can still be null when the key
        // maps to null.
        String string = bundle.getString("title");
        if (!bundle.containsKey("subtitle")) {
            throw new IllegalArgumentException("Required argument \"subtitle\" is missing and does not have an android:defaultValue");
        }
        String string2 = bundle.getString("subtitle");
        // Example: a bundle holding only list_id 5, title "A" and subtitle "B" yields (5, "A",
        // "B", "view", false).
        boolean z = bundle.containsKey("go_back_if_empty") ? bundle.getBoolean("go_back_if_empty") : false;
        return new ListContactsFragmentArgs(i, string, string2, str, z);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ListContactsFragmentArgs)) {
            return false;
        }
        ListContactsFragmentArgs listContactsFragmentArgs = (ListContactsFragmentArgs) obj;
        return this.listId == listContactsFragmentArgs.listId && Intrinsics.areEqual(this.title, listContactsFragmentArgs.title) && Intrinsics.areEqual(this.subtitle, listContactsFragmentArgs.subtitle) && Intrinsics.areEqual(this.mode, listContactsFragmentArgs.mode) && this.goBackIfEmpty == listContactsFragmentArgs.goBackIfEmpty;
    }

    @Override
    public final int hashCode() {
        // A null title or subtitle contributes 0. Example: listId 2 with both null gives 62, then
        // 62 * 31 = 1922, then 1922 * 31 = 59582 before the mode step.
        int i = this.listId * 31;
        String str = this.title;
        int hashCode = (i + (str == null ? 0 : str.hashCode())) * 31;
        String str2 = this.subtitle;
        int modeHash = m8.HashCodeStep.add(this.mode, (hashCode + (str2 != null ? str2.hashCode() : 0)) * 31, 31);
        int goBack = this.goBackIfEmpty ? 1 : 0;
        return modeHash + goBack;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("ListContactsFragmentArgs(listId=");
        sb.append(this.listId);
        sb.append(", title=");
        sb.append(this.title);
        sb.append(", subtitle=");
        sb.append(this.subtitle);
        sb.append(", mode=");
        sb.append(this.mode);
        sb.append(", goBackIfEmpty=");
        return sb.append(this.goBackIfEmpty).append(")").toString();
    }
}
