/*
 * Search fragment over contacts whose adapter and view model are built lazily by ContactsLambda
 * kinds 0 and 2. Reading the adapter first reads the view model, because kind 0 passes
 * createViewModel() into ContactListAdapter. onCreate hands the view model a kind 1 ContactsLambda
 * as its job, and onViewCreated starts a collecting coroutine tied to the view's lifecycle.
 */
package app.contacts4;

import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;

import com.obbefen.app.core.entity.Contact;



import app.contacts.ui.ContactListAdapter;

import app.list.PagingAdapter;


import app.ui.common.BaseSearchFragment;

import app.ui.common.BaseStateViewModel;


public final class ContactsFragment extends BaseSearchFragment<Contact> {
    public static final int DEFAULT_MODE;
    public final Lazy adapterLazy;
    public final boolean selectable = true;
    public final Lazy viewModelLazy;

    static {
        DEFAULT_MODE = 0;
    }

    /**
     * Neither lazy runs here. Kind 2 needs requireContext() and requireParentFragment(), so the
     * first read must come after the fragment is attached under a parent fragment.
     */
    public ContactsFragment() {
        ContactsLambda contactsLambda = new ContactsLambda(this, 0);
        Lazy lazy = LazyKt.lazy(contactsLambda);
        adapterLazy = lazy;
        ContactsLambda contactsLambda2 = new ContactsLambda(this, 2);
        Lazy lazy2 = LazyKt.lazy(contactsLambda2);
        viewModelLazy = lazy2;
    }

    @Override 
    public final PagingAdapter getAdapter() {
        return (ContactListAdapter) adapterLazy.getValue();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // This first read of viewModelLazy creates the view model inside onCreate, where the
        // context and the parent fragment are available.
        createViewModel().job = new ContactsLambda(this, 1);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner, "getViewLifecycleOwner(...)");
        // The view lifecycle scope cancels this coroutine when the view is destroyed, so each new
        // view gets its own collector.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ViewLifecycleCollectCoroutine(this, null));
    }

    @Override 
    public final BaseStateViewModel getSearchState() {
        return createViewModel();
    }

    @Override 
    public final boolean isRefreshEnabled() {
        return selectable;
    }

    @Override
    public final ContactsViewModel createViewModel() {
        return (ContactsViewModel) viewModelLazy.getValue();
    }
}
