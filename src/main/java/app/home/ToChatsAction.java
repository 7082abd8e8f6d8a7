/*
 * Navigation directions for the chats action, carrying a page number as the "page" bundle
 * argument. Two instances are equal exactly when their pages match, and the page itself serves as
 * the hash, so ToChatsAction(1) hashes to 1.
 */
package app.home;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import obbefen.com.textmagicmessenger.R;

public final class ToChatsAction implements NavDirections {
    public final int page;

    public ToChatsAction(int page) {
        this.page = page;
    }
    @Override
    public final Bundle getArguments() {
        // A new Bundle is built on each call, so changing one result does not affect later calls.
        Bundle bundle = new Bundle();
        bundle.putInt("page", this.page);
        return bundle;
    }
    @Override
    public final int getActionId() {
        return R.id.to_chats;
    }

    @Override
    public final boolean equals(Object equals) {
        if (this == equals) {
            return true;
        }
        if (!(equals instanceof ToChatsAction)) {
            return false;
        }
        ToChatsAction chatsObj = (ToChatsAction) equals;
        return this.page == chatsObj.page;
    }

    @Override
    public final int hashCode() {
        return page;
    }

    @Override
    public final String toString() {
        return "ToChats(page=" + this.page + ")";
    }
}
