/*
 * Forwards search text from the list fragment to its adapter and ViewModel: a passes a query
 * string on, and b only checks its argument for null.
 */
package app.contacts2;

import kotlin.jvm.internal.Intrinsics;

import android.text.TextUtils;

import app.contacts.ui.ContactListAdapter;

import app.chat.ui.FragmentMenuProvider;

import com.obbefen.app.contacts_lists.lists.list_contacts.ListContactsFragment;

import m.j3_2;

import app.state.c2_2;

public final class SearchQueryListener implements j3_2 {
    public final ListContactsFragment fragment;

    public final FragmentMenuProvider menuProvider;

    public SearchQueryListener(ListContactsFragment listContactsFragment, FragmentMenuProvider menuProvider) {
        this.fragment = listContactsFragment;
        this.menuProvider = menuProvider;
    }

    @Override
    public final void a(String str) {
        Intrinsics.checkNotNullParameter(str, "query");
        ListContactsFragment listContactsFragment = this.fragment;
        // Queries are dropped while the fragment is hidden or selection is active, leaving the
        // adapter and the query flow unchanged.
        if (!listContactsFragment.isVisible()) {
            return;
        }
        if (listContactsFragment.getViewModel().isSelectionActive()) {
            return;
        }
        ListContactsFragment listContactsFragment2 = (ListContactsFragment) this.menuProvider.host;
        // The raw text is saved before empty text becomes null, so queryText can hold "" while the
        // adapter and the flow get null.
        listContactsFragment2.queryText = str;
        if (TextUtils.isEmpty(str)) {
            str = null;
        }
        ((ContactListAdapter) listContactsFragment2.adapter.getValue()).setSearchQuery(str);
        c2_2 queryFlow = listContactsFragment2.getViewModel().mutableQuery;
        // The flow is written only on a change. For example, "" after null maps to null and is not
        // written again.
        if (!Intrinsics.areEqual(str, queryFlow.getValue())) {
            queryFlow.l(str);
        }
    }

    @Override
    public final void b(String str) {
        Intrinsics.checkNotNullParameter(str, "query");
    }
}
