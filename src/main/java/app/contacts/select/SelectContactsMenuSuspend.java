/*
 * Turns each Boolean emission into the fragment's setHasOptionsMenu setting, unless the search
 * view is open. create copies the value into showMenu on a fresh instance, and invokeSuspend on
 * that instance applies it.
 */
package app.contacts.select;

import kotlin.ResultKt;

import androidx.appcompat.widget.SearchView;

import com.obbefen.app.contacts_lists.contacts.select.SelectContactsFragment;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class SelectContactsMenuSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SelectContactsFragment fragment;
    /**
     * Filled only by create, on the new instance that invoke then runs.
     */
    public boolean showMenu;

    public SelectContactsMenuSuspend(SelectContactsFragment selectContactsFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = selectContactsFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Unboxing means a null emission throws here, before any menu change.
        boolean booleanValue = (Boolean) obj;
        Continuation continuation = (Continuation) obj2;
        SelectContactsMenuSuspend selectContactsMenuSuspend = (SelectContactsMenuSuspend) create(booleanValue, continuation);
        Unit unit = Unit.INSTANCE;
        selectContactsMenuSuspend.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        SelectContactsMenuSuspend selectContactsMenuSuspend = new SelectContactsMenuSuspend(this.fragment, continuation);
        selectContactsMenuSuspend.showMenu = ((Boolean) obj).booleanValue();
        return selectContactsMenuSuspend;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        boolean z2 = this.showMenu;
        SelectContactsFragment selectContactsFragment = this.fragment;
        SearchView searchView = selectContactsFragment.searchView;
        // A null or iconified search view lets the value through; while search is expanded the
        // setting is left as it is, so for example a false arriving then changes nothing.
        if (searchView == null || searchView.isIconified()) {
            selectContactsFragment.setHasOptionsMenu(z2);
        }
        return Unit.INSTANCE;
    }
}
