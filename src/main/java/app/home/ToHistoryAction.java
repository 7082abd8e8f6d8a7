package app.home;

import android.os.Bundle;

import app.util.StringUtils;

import p1.k0_2;

import obbefen.com.textmagicmessenger.R;

public final class ToHistoryAction implements k0_2 {
    public final int page;

    public ToHistoryAction(int page) {
        this.page = page;
    }
    @Override
    public final Bundle a() {
        Bundle bundle = new Bundle();
        // The "page" key carries the page index to the to_history destination.
        bundle.putInt("page", this.page);
        return bundle;
    }
    @Override
    public final int b() {
        return R.ResourceIds.to_history;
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
        // The hash is the page itself, which stays consistent with equals comparing only page.
        return page;
    }

    @Override
    public final String toString() {
        return StringUtils.appendToString(new StringBuilder("ToHistory(page="), this.page, ")");
    }
}
