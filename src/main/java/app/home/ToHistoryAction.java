/*
 * Navigation directions for the history action, passing the page as the "page" bundle argument.
 * Equality compares only the page among instances of this class, and hashCode returns the page, so
 * two ToHistoryAction(1) values match as map keys.
 */
package app.home;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import obbefen.com.textmagicmessenger.R;

public final class ToHistoryAction implements NavDirections {
    public final int page;

    public ToHistoryAction(int page) {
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
        return R.id.to_history;
    }

    @Override
    public final boolean equals(Object equals) {
        if (this == equals) {
            return true;
        }
        if (!(equals instanceof ToHistoryAction)) {
            return false;
        }
        ToHistoryAction historyObj = (ToHistoryAction) equals;
        return this.page == historyObj.page;
    }

    @Override
    public final int hashCode() {
        // Equal pages give equal hashes, which keeps hashCode consistent with equals; for example,
        // page 1 hashes to 1.
        return page;
    }

    @Override
    public final String toString() {
        return "ToHistory(page=" + this.page + ")";
    }
}
