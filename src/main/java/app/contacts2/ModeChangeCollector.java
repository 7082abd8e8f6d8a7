package app.contacts2;

import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;

import app.shared.SelectionMode;

import com.obbefen.app.contacts_lists.lists.list_contacts.ListContactsFragment;

/**
 * Runs on every selection mode change. It reads only the fragment's state, not the mode value.
 */
public final class ModeChangeCollector extends ud.i_2 implements ae.p_2 {
    public final ListContactsFragment fragment;

    public ModeChangeCollector(ListContactsFragment listContactsFragment, sd.e_2 continuation) {
        super(2, continuation);
        this.fragment = listContactsFragment;
    }

    @Override
    public final Object k(Object obj, Object obj2) {
        SelectionMode selectionMode = (SelectionMode) obj;
        sd.e_2 continuation = (sd.e_2) obj2;
        ModeChangeCollector modeChangeCollector = (ModeChangeCollector) n(selectionMode, continuation);
        od.x_2 unit = od.x_2.a;
        modeChangeCollector.r(unit);
        return unit;
    }

    @Override
    public final sd.e_2 n(Object obj, sd.e_2 continuation) {
        return new ModeChangeCollector(this.fragment, continuation);
    }

    @Override
    public final Object r(Object obj) {
        boolean booleanValue;
        td.a_2 coroutineSuspended = td.a_2.COROUTINE_SUSPENDED;
        w6.c_2.W(obj);
        int i = ListContactsFragment.DEFAULT_INT;
        ListContactsFragment listContactsFragment = this.fragment;
        SearchView searchView = listContactsFragment.searchView;
        if (searchView != null) {
            booleanValue = searchView.W;
        } else {
            booleanValue = false;
        }
        // With no search view, or with its W flag clear, the search action view is collapsed if
        // the menu item exists.
        if (!booleanValue) {
            MenuItem menuItem = listContactsFragment.searchMenuItem;
            if (menuItem != null) {
                menuItem.collapseActionView();
            }
        }
        listContactsFragment.updateToolbar();
        // The options menu is rebuilt on every mode change, whatever the state of the search view.
        listContactsFragment.requireActivity().invalidateOptionsMenu();
        return od.x_2.a;
    }
}
