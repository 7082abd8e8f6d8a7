/*
 * Applies each emitted boolean to the list fragment's menu. True adds its menu provider to the
 * activity and false removes it, but only while no search view is expanded. A false that arrives
 * once searchActive is set also navigates up, if the fragment is added and its search view
 * iconified. Every run ends by setting searchActive.
 */
package app.contacts2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;

import androidx.activity.ComponentActivity;
import androidx.appcompat.widget.SearchView;

import app.chat.ui.FragmentMenuProvider;

import com.obbefen.app.contacts_lists.lists.list_contacts.ListContactsFragment;

import androidx.navigation.fragment.NavHostFragment;

public final class SearchMenuToggleAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public boolean showMenu;

    public final ListContactsFragment fragment;

    public SearchMenuToggleAction(ListContactsFragment listContactsFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = listContactsFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        boolean booleanValue = (Boolean) obj;
        Continuation continuation = (Continuation) obj2;
        SearchMenuToggleAction searchMenuToggleAction = (SearchMenuToggleAction) create(booleanValue, continuation);
        Unit unit = Unit.INSTANCE;
        searchMenuToggleAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        SearchMenuToggleAction searchMenuToggleAction = new SearchMenuToggleAction(this.fragment, continuation);
        // The emitted Boolean is unboxed here, so a null value would throw NullPointerException.
        searchMenuToggleAction.showMenu = (Boolean) obj;
        return searchMenuToggleAction;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        boolean booleanValue;
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        boolean show = this.showMenu;
        ListContactsFragment listContactsFragment = this.fragment;
        SearchView searchView = listContactsFragment.searchView;
        // The menu provider is added or removed only when there is no search view, or when it is
        // iconified.
        if (searchView == null || searchView.isIconified()) {
            FragmentMenuProvider menuProvider = listContactsFragment.menuProvider;
            // requireActivity throws IllegalStateException when the fragment is not attached, so
            // this branch needs an attached fragment.
            ComponentActivity requireActivity = listContactsFragment.requireActivity();
            if (show) {
                // The provider is tied to the fragment's view lifecycle. It is active only while
                // that lifecycle is at least RESUMED and is dropped when the view is destroyed.
                requireActivity.addMenuProvider(menuProvider, listContactsFragment.getViewLifecycleOwner(), androidx.lifecycle.Lifecycle.State.RESUMED);
            } else {
                requireActivity.removeMenuProvider(menuProvider);
            }
        }
        // Only a hide that arrives after the first run, while the fragment is added and the search
        // view is iconified, triggers the navigation call below.
        if (listContactsFragment.searchActive && listContactsFragment.isAdded() && !show) {
            SearchView searchView2 = listContactsFragment.searchView;
            if (searchView2 != null) {
                // With no search view, booleanValue stays false, so no navigation happens.
                booleanValue = searchView2.isIconified();
            } else {
                booleanValue = false;
            }
            if (booleanValue) {
                NavHostFragment.findNavController(listContactsFragment).navigateUp();
            }
        }
        listContactsFragment.searchActive = true;
        return Unit.INSTANCE;
    }
}
