/*
 * Refreshes the list fragment's toolbar whenever a list is emitted to it, and also its options
 * menu when the search view is iconified. invoke builds a fresh instance through create for each
 * emission and runs invokeSuspend on it at once. Nothing in invokeSuspend suspends, so every call
 * finishes in place and returns Unit.
 */
package app.contacts2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;

import androidx.appcompat.widget.SearchView;

import com.obbefen.app.contacts_lists.lists.list_contacts.ListContactsFragment;

import java.util.List;

public final class ContactsListCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ListContactsFragment fragment;

    public ContactsListCollector(ListContactsFragment listContactsFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = listContactsFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        List list = (List) obj;
        Continuation continuation = (Continuation) obj2;
        // create drops the emitted list, so only the arrival of a list drives the refresh, not its
        // contents.
        ContactsListCollector contactsListCollector = (ContactsListCollector) create(list, continuation);
        Unit unit = Unit.INSTANCE;
        contactsListCollector.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ContactsListCollector(this.fragment, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        boolean booleanValue;
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result passed in is rethrown here, before any UI work.
        ResultKt.throwOnFailure(obj);
        int i = ListContactsFragment.DEFAULT_INT;
        ListContactsFragment listContactsFragment = this.fragment;
        // The toolbar is updated on every emission, whatever the state of the search view.
        listContactsFragment.updateToolbar();
        SearchView searchView = listContactsFragment.searchView;
        if (searchView != null) {
            booleanValue = searchView.isIconified();
        } else {
            booleanValue = false;
        }
        // Unlike mode changes, the options menu is rebuilt here only when a search view exists and
        // it is iconified.
        if (booleanValue) {
            listContactsFragment.requireActivity().invalidateOptionsMenu();
        }
        return Unit.INSTANCE;
    }
}
