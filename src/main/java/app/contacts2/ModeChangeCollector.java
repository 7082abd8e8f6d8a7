/*
 * Resets the list fragment's search UI for each selection mode emitted to it, then refreshes its
 * toolbar and options menu. create drops the mode value, so every emission runs the same steps.
 * invoke builds a new instance per emission and runs it at once. Nothing suspends, so it returns
 * Unit.
 */
package app.contacts2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;

import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;

import app.auth2.SelectionMode;

import com.obbefen.app.contacts_lists.lists.list_contacts.ListContactsFragment;

public final class ModeChangeCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ListContactsFragment fragment;

    public ModeChangeCollector(ListContactsFragment listContactsFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = listContactsFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SelectionMode selectionMode = (SelectionMode) obj;
        Continuation continuation = (Continuation) obj2;
        ModeChangeCollector modeChangeCollector = (ModeChangeCollector) create(selectionMode, continuation);
        Unit unit = Unit.INSTANCE;
        modeChangeCollector.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ModeChangeCollector(this.fragment, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        boolean booleanValue;
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result passed in is rethrown here, before any UI change.
        ResultKt.throwOnFailure(obj);
        int i = ListContactsFragment.DEFAULT_INT;
        ListContactsFragment listContactsFragment = this.fragment;
        SearchView searchView = listContactsFragment.searchView;
        if (searchView != null) {
            booleanValue = searchView.isIconified();
        } else {
            booleanValue = false;
        }
        // With no search view, or with it not iconified, the search action view is collapsed if
        // the menu item exists.
        if (!booleanValue) {
            MenuItem menuItem = listContactsFragment.searchMenuItem;
            if (menuItem != null) {
                // A missing search menu item is skipped without error.
                menuItem.collapseActionView();
            }
        }
        // The toolbar and the options menu are refreshed on every emission, after any collapse
        // above.
        listContactsFragment.updateToolbar();
        listContactsFragment.requireActivity().invalidateOptionsMenu();
        return Unit.INSTANCE;
    }
}
