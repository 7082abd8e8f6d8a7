/*
 * Navigation directions for the to_search_chats action carrying one page number, stored in the
 * arguments Bundle under the key page.
 */
package app.chats.pager;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import obbefen.com.textmagicmessenger.R;


public final class ToSearchChatsAction implements NavDirections {
    public final int page;

    public ToSearchChatsAction(int page) {
        this.page = page;
    }

    @Override
    public final Bundle getArguments() {
        Bundle bundle = new Bundle();
        bundle.putInt("page", this.page);
        return bundle;
    }

    @Override
    public final int getActionId() {
        return R.id.to_search_chats;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ToSearchChatsAction)) {
            return false;
        }
        return this.page == ((ToSearchChatsAction) obj).page;
    }

    @Override
    public final int hashCode() {
        // The page itself is the hash, so instances that equals finds equal, having the same page,
        // always hash alike.
        return this.page;
    }

    @Override
    public final String toString() {
        return "ToSearchChats(page=" + this.page + ")";
    }
}
