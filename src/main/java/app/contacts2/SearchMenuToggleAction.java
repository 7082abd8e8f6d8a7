package app.contacts2;

import androidx.activity.ComponentActivity;
import androidx.appcompat.widget.SearchView;

import app.chat.ui.FragmentMenuProvider;

import com.obbefen.app.contacts_lists.lists.list_contacts.ListContactsFragment;

import t2.h0_2;

/**
 * Coroutine step run for each boolean that says whether the fragment's menu should be shown.
 */
public final class SearchMenuToggleAction extends ud.i_2 implements ae.p_2 {
    public boolean showMenu;

    public final ListContactsFragment fragment;

    public SearchMenuToggleAction(ListContactsFragment listContactsFragment, sd.e_2 continuation) {
        super(2, continuation);
        this.fragment = listContactsFragment;
    }

    @Override
    public final Object k(Object obj, Object obj2) {
        boolean booleanValue = (Boolean) obj;
        sd.e_2 continuation = (sd.e_2) obj2;
        SearchMenuToggleAction searchMenuToggleAction = (SearchMenuToggleAction) n(booleanValue, continuation);
        od.x_2 unit = od.x_2.a;
        searchMenuToggleAction.r(unit);
        return unit;
    }

    @Override
    public final sd.e_2 n(Object obj, sd.e_2 continuation) {
        SearchMenuToggleAction searchMenuToggleAction = new SearchMenuToggleAction(this.fragment, continuation);
        searchMenuToggleAction.showMenu = (Boolean) obj;
        return searchMenuToggleAction;
    }

    @Override
    public final Object r(Object obj) {
        boolean booleanValue;
        td.a_2 coroutineSuspended = td.a_2.COROUTINE_SUSPENDED;
        w6.c_2.W(obj);
        boolean show = this.showMenu;
        ListContactsFragment listContactsFragment = this.fragment;
        SearchView searchView = listContactsFragment.searchView;
        // The menu provider is added or removed only when there is no search view, or when its W
        // flag is set.
        if (searchView == null || searchView.W) {
            FragmentMenuProvider menuProvider = listContactsFragment.menuProvider;
            ComponentActivity requireActivity = listContactsFragment.requireActivity();
            if (show) {
                // Tied to the view lifecycle at RESUMED, so the provider goes away with the view.
                requireActivity.addMenuProvider(menuProvider, listContactsFragment.getViewLifecycleOwner(), androidx.lifecycle.v_2.RESUMED);
            } else {
                requireActivity.removeMenuProvider(menuProvider);
            }
        }
        // Only a hide that arrives after the first run, while the fragment is added and the search
        // view's W flag is set, triggers the navigation call below.
        if (listContactsFragment.searchActive && listContactsFragment.isAdded() && !show) {
            SearchView searchView2 = listContactsFragment.searchView;
            if (searchView2 != null) {
                booleanValue = searchView2.W;
            } else {
                booleanValue = false;
            }
            if (booleanValue) {
                h0_2.s(listContactsFragment).o();
            }
        }
        // Set after the check above, so the very first value can never trigger that navigation.
        listContactsFragment.searchActive = true;
        return od.x_2.a;
    }
}
