/*
 * Shows contact lists on the search screen that BaseSearchFragment provides. The adapter and the
 * view model come from lazies built with ContactListFragmentAction modes 0 and 3, so each is
 * created once, on first use, and shared by every later call. The constructor also starts
 * ContactListsCollectLambda in the lifecycle scope, and onCreate sets the view model's delete
 * callback to the confirmation dialog action.
 */
package app.contactlists;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.Lazy;
import kotlin.LazyKt;

import android.os.Bundle;

import app.list.PagingAdapter;
import app.ui.common.BaseSearchFragment;
import app.ui.common.BaseStateViewModel;

import com.obbefen.app.core.entity.ContactList;

import androidx.lifecycle.LifecycleOwnerKt;

public final class ContactListsFragment extends BaseSearchFragment<ContactList> {
    public static final int initialId = 0;
    public final Lazy contactListsStateLazy;
    public final boolean isRefreshEnabled = true;
    public final Lazy viewModelLazy;

    public ContactListsFragment() {
        ContactListFragmentAction listFragmentAction = new ContactListFragmentAction(this, 0);
        this.contactListsStateLazy = LazyKt.lazy(listFragmentAction);
        ContactListFragmentAction viewAction = new ContactListFragmentAction(this, 3);
        this.viewModelLazy = LazyKt.lazy(viewAction);
        // The coroutine runs in the fragment's lifecycle scope, so it is cancelled when that
        // lifecycle is destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ContactListsCollectLambda(this, null));
    }

    @Override // app.ui.common.BaseSearchFragment
    public final PagingAdapter getAdapter() {
        return (ContactListBinder) this.contactListsStateLazy.getValue();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // This first access builds the view model. The fragment is attached by onCreate, which the
        // index-3 action needs.
        ContactListsViewModel viewModel = createViewModel();
        ContactListFragmentAction action = new ContactListFragmentAction(this, 1);
        viewModel.onDeleteRequested = action;
    }

    @Override // app.ui.common.BaseSearchFragment
    public final BaseStateViewModel getSearchState() {
        return createViewModel();
    }

    @Override // app.ui.common.BaseSearchFragment
    public final boolean isRefreshEnabled() {
        return this.isRefreshEnabled;
    }

    @Override // app.ui.common.BaseSearchFragment
    public final ContactListsViewModel createViewModel() {
        // The cast needs the index-3 action to return a ContactListsViewModel.
        return (ContactListsViewModel) this.viewModelLazy.getValue();
    }
}
