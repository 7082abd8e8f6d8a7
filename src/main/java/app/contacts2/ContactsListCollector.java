package app.contacts2;

import androidx.appcompat.widget.SearchView;

import com.obbefen.app.contacts_lists.lists.list_contacts.ListContactsFragment;

import java.util.List;

/**
 * Runs on each emitted contacts list and refreshes the toolbar.
 */
public final class ContactsListCollector extends ud.i_2 implements ae.p_2 {
    public final ListContactsFragment fragment;

    public ContactsListCollector(ListContactsFragment listContactsFragment, sd.e_2 continuation) {
        super(2, continuation);
        this.fragment = listContactsFragment;
    }

    @Override
    public final Object k(Object obj, Object obj2) {
        List list = (List) obj;
        sd.e_2 continuation = (sd.e_2) obj2;
        ContactsListCollector contactsListCollector = (ContactsListCollector) n(list, continuation);
        od.x_2 unit = od.x_2.a;
        contactsListCollector.r(unit);
        return unit;
    }

    @Override
    public final sd.e_2 n(Object obj, sd.e_2 continuation) {
        return new ContactsListCollector(this.fragment, continuation);
    }

    @Override
    public final Object r(Object obj) {
        boolean booleanValue;
        td.a_2 coroutineSuspended = td.a_2.COROUTINE_SUSPENDED;
        w6.c_2.W(obj);
        int i = ListContactsFragment.DEFAULT_INT;
        ListContactsFragment listContactsFragment = this.fragment;
        listContactsFragment.updateToolbar();
        SearchView searchView = listContactsFragment.searchView;
        if (searchView != null) {
            booleanValue = searchView.W;
        } else {
            booleanValue = false;
        }
        // Unlike mode changes, the options menu is rebuilt here only when a search view exists and
        // its W flag is set.
        if (booleanValue) {
            listContactsFragment.requireActivity().invalidateOptionsMenu();
        }
        return od.x_2.a;
    }
}
