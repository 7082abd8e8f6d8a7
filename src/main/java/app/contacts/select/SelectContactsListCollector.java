/*
 * Reacts to each list emitted to the select-contacts fragment, on a fresh instance per emission:
 * it refreshes the fragment's title and rebuilds the activity's options menu only while the search
 * view is collapsed. The list value itself is never read, only its arrival.
 */
package app.contacts.select;

import kotlin.ResultKt;

import androidx.appcompat.widget.SearchView;

import com.obbefen.app.contacts_lists.contacts.select.SelectContactsFragment;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class SelectContactsListCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SelectContactsFragment fragment;

    public SelectContactsListCollector(SelectContactsFragment selectContactsFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = selectContactsFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invoke makes a new instance for every emission and runs its body at once; create ignores
        // the list, so no state carries between emissions.
        SelectContactsListCollector selectContactsListCollector = (SelectContactsListCollector) create((List) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        selectContactsListCollector.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SelectContactsListCollector(this.fragment, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        boolean z;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resumed result is a failure, before any UI work.
        ResultKt.throwOnFailure(obj);
        int i = SelectContactsFragment.initialMode;
        SelectContactsFragment selectContactsFragment = this.fragment;
        selectContactsFragment.updateTitle();
        SearchView searchView = selectContactsFragment.searchView;
        // With no search view, z stays false and the menu is left alone; only an iconified search
        // view leads to invalidateOptionsMenu.
        if (searchView != null) {
            z = searchView.isIconified();
        } else {
            z = false;
        }
        if (z) {
            selectContactsFragment.requireActivity().invalidateOptionsMenu();
        }
        return Unit.INSTANCE;
    }
}
