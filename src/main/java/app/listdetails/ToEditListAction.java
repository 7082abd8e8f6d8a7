/*
 * Describes navigation to the edit-list destination, carrying just the int list id and comparing
 * by it.
 */
package app.listdetails;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import obbefen.com.textmagicmessenger.R;

public final class ToEditListAction implements NavDirections {
    public final int listId;

    public ToEditListAction(int listId) {
        this.listId = listId;
    }

    @Override
    public final Bundle getArguments() {
        Bundle bundle = new Bundle();
        // Written as an int under "list_id", the same key and type that
        // ListDetailsFragmentArgs.fromBundle reads.
        bundle.putInt("list_id", this.listId);
        return bundle;
    }

    @Override
    public final int getActionId() {
        return R.id.to_edit_list;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ToEditListAction)) {
            return false;
        }
        return this.listId == ((ToEditListAction) obj).listId;
    }

    @Override
    public final int hashCode() {
        // The id itself is the hash, which keeps it consistent with equals.
        return this.listId;
    }

    @Override
    public final String toString() {
        return new StringBuilder("ToEditList(listId=").append(this.listId).append(")").toString();
    }
}
