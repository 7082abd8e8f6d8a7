package app.contacts4;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.f0_2;

import com.obbefen.app.core.entity.Contact;

import ke.a0_2;

import od.m_2;

import app.contacts.ui.ContactListAdapter;

import app.list.PagingAdapter;

import app.notifications.i_2;

import app.ui.common.BaseSearchFragment;

import app.ui.common.BaseStateViewModel;

import w6.c_2;

public final class ContactsFragment extends BaseSearchFragment<Contact> {
    public static final int DEFAULT_MODE;
    public final m_2 adapterLazy;
    public final boolean selectable = true;
    public final m_2 viewModelLazy;

    static {
        DEFAULT_MODE = 0;
    }

    public ContactsFragment() {
        ContactsLambda contactsLambda = new ContactsLambda(this, 0);
        m_2 lazy = new m_2(contactsLambda);
        adapterLazy = lazy;
        ContactsLambda contactsLambda2 = new ContactsLambda(this, 2);
        m_2 lazy2 = new m_2(contactsLambda2);
        viewModelLazy = lazy2;
    }

    @Override 
    public final PagingAdapter getViewModel() {
        return (ContactListAdapter) adapterLazy.getValue();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Reading createViewModel() can build the view model through kind 2, which throws unless
        // this fragment is attached inside a parent fragment; the view model then holds the kind 1
        // delete dialog as its job.
        createViewModel().job = new ContactsLambda(this, 1);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        i_2.o("view", view);
        super.onViewCreated(view, bundle);
        f0_2 viewLifecycleOwner = getViewLifecycleOwner();
        i_2.n("getViewLifecycleOwner(...)", viewLifecycleOwner);
        // Uses the view lifecycle owner, which exists only while the view does, so this must stay
        // in onViewCreated or later.
        c_2.G(a0_2.i(viewLifecycleOwner), null, 0, new ViewLifecycleCollectCoroutine(this, null), 3);
    }

    @Override 
    public final BaseStateViewModel getSearchState() {
        return createViewModel();
    }

    @Override 
    public final boolean isRefreshEnabled() {
        // selectable is always true, so refresh is always enabled.
        return selectable;
    }

    @Override
    public final ContactsViewModel createViewModel() {
        return (ContactsViewModel) viewModelLazy.getValue();
    }
}
