/*
 * Describes the navigation to the list contacts screen: the action id plus a list id, a title, a
 * subtitle, a mode and whether to go back when the list is empty. getArguments packs these values
 * into a Bundle under fixed keys. equals, hashCode and toString cover the five arguments.
 */
package app.listdetails;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;

import androidx.navigation.NavDirections;
import obbefen.com.textmagicmessenger.R;

public final class ToListContactsDirections implements NavDirections {
    /**
     * Always R.id.to_list_contacts; it is set in the constructor and is neither compared in equals
     * nor hashed.
     */
    public final int actionId;
    public final int listId;
    public final String title;
    public final String subtitle;
    public final String mode;
    public final boolean goBackIfEmpty;

    public ToListContactsDirections(int listId, String title, String subtitle, String mode, boolean goBackIfEmpty) {
        this.listId = listId;
        this.title = title;
        this.subtitle = subtitle;
        this.mode = mode;
        this.goBackIfEmpty = goBackIfEmpty;
        this.actionId = R.id.to_list_contacts;
    }

    @Override
    public final int getActionId() {
        return this.actionId;
    }

    @Override
    public final Bundle getArguments() {
        Bundle bundle = new Bundle();
        // Each value is stored under the key a destination reads it by, so renaming a key changes
        // where the value lands. Null strings are stored as null entries.
        bundle.putInt("list_id", this.listId);
        bundle.putString("mode", this.mode);
        bundle.putString("title", this.title);
        bundle.putString("subtitle", this.subtitle);
        bundle.putBoolean("go_back_if_empty", this.goBackIfEmpty);
        return bundle;
    }

    @Override
    public final int hashCode() {
        // Folds listId, title, subtitle, mode and goBackIfEmpty in that order with multiplier 31;
        // a null title or subtitle counts as 0.
        int result = this.listId * 31;
        String text = this.title;
        int textHash;
        if (text == null) {
            textHash = 0;
        } else {
            textHash = text.hashCode();
        }

        result = (result + textHash) * 31;
        text = this.subtitle;
        if (text == null) {
            textHash = 0;
        } else {
            textHash = text.hashCode();
        }

        result = m8.HashCodeStep.add(this.mode, (result + textHash) * 31, 31);
        return result + (this.goBackIfEmpty ? 1 : 0);
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("ToListContacts(listId=");
        builder.append(this.listId);
        builder.append(", title=");
        builder.append(this.title);
        builder.append(", subtitle=");
        builder.append(this.subtitle);
        builder.append(", mode=");
        builder.append(this.mode);
        builder.append(", goBackIfEmpty=");
        return builder.append(this.goBackIfEmpty).append(")").toString();
    }

    @Override
    public final boolean equals(Object other) {
        // The same reference is equal at once; otherwise all five arguments must match, and a null
        // string is equal only to null.
        if (this != other) {
            if (other instanceof ToListContactsDirections) {
                ToListContactsDirections directions = (ToListContactsDirections) other;
                if (this.listId != directions.listId) {
                    return false;
                }

                if (!Intrinsics.areEqual(this.title, directions.title)) {
                    return false;
                }

                if (!Intrinsics.areEqual(this.subtitle, directions.subtitle)) {
                    return false;
                }

                if (!Intrinsics.areEqual(this.mode, directions.mode)) {
                    return false;
                }

                if (this.goBackIfEmpty != directions.goBackIfEmpty) {
                    return false;
                }
            } else {
                return false;
            }
        }

        return true;
    }
}
