/*
 * Runs on each emitted value for the select-contacts fragment, with a new instance per value: it
 * refreshes the title and, when search is not collapsed, collapses the search menu item. The
 * emitted value is never read. The test on the search view is the reverse of the one in
 * SelectContactsListCollector.
 */
package app.contacts.select;

import kotlin.ResultKt;

import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;

import com.obbefen.app.contacts_lists.contacts.select.SelectContactsFragment;

import app.auth2.SelectionMode;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class SelectContactsMenuCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SelectContactsFragment fragment;

    public SelectContactsMenuCollector(SelectContactsFragment selectContactsFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = selectContactsFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Unlike the list collector, the value is not cast, so an emission of any type is
        // accepted.
        SelectContactsMenuCollector selectContactsMenuCollector = (SelectContactsMenuCollector) create(obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        selectContactsMenuCollector.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SelectContactsMenuCollector(this.fragment, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        boolean z;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        int i = SelectContactsFragment.initialMode;
        SelectContactsFragment selectContactsFragment = this.fragment;
        selectContactsFragment.updateTitle();
        SearchView searchView = selectContactsFragment.searchView;
        // A missing search view leaves z false, so this path still tries to collapse searchItem; a
        // missing searchItem makes that a no-op.
        if (searchView != null) {
            z = searchView.isIconified();
        } else {
            z = false;
        }
        if (!z) {
            MenuItem menuItem = selectContactsFragment.searchItem;
            if (menuItem != null) {
                menuItem.collapseActionView();
            }
        }
        return Unit.INSTANCE;
    }
}
