/*
 * Lists a message's recipients on top of BaseSearchFragment. It supplies RecipientsViewModel as
 * both the view model and the search state, and a lazily built RecipientAdapter as the paging
 * adapter. It installs an item-click callback on the view model in onCreate and adds a menu
 * provider while the view is resumed. The view model comes from createViewModelLazy, with store
 * and extras taken from an owner resolved once.
 */
package com.obbefen.app.messages.recipients;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.fragment.app.FragmentViewModelLazyKt;

import app.callbacks.SwitchCallback;


import kotlin.Lazy;

import app.preview.FragmentArgumentsLambda;

import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import app.chat.ui.FragmentMenuProvider;

import androidx.navigation.NavArgsLazy;

import app.list.PagingAdapter;

import app.login.ViewModelExtrasProvider;
import app.login.ViewModelStoreProvider;

import recipients.RecipientAdapter;
import recipients.RecipientsFragmentArgs;
import recipients.RecipientsProvider;
import recipients.RecipientsViewModel;

import kotlin.jvm.internal.Reflection;

import app.ui.common.BaseSearchFragment;
import app.ui.common.BaseStateViewModel;

import kotlin.jvm.internal.Intrinsics;


public final class MessageRecipientsFragment extends BaseSearchFragment<MessageRecipient> {

    /**
     * Reads RecipientsFragmentArgs from the fragment's arguments on the first getValue.
     */
    public final NavArgsLazy viewModelOwnerProvider = new NavArgsLazy(Reflection.getOrCreateKotlinClass(RecipientsFragmentArgs.class),
            new FragmentArgumentsLambda(this, 7));

    public final Lazy viewModelStore;

    public final Lazy uiState;

    public final FragmentMenuProvider menuProvider;

    public static final int REQUEST_TAB_INDEX = 0;

    public MenuItem menuItem;

    public String searchQuery;

    public SearchView searchView;

    public MessageRecipientsFragment() {
        RecipientsProvider factoryProducer = new RecipientsProvider(this, 1);
        FragmentArgumentsLambda ownerProducer = new FragmentArgumentsLambda(this, 8);
        // One lazily resolved owner is shared by the store and extras producers
        Lazy ownerLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, ownerProducer);
        viewModelStore = FragmentViewModelLazyKt.createViewModelLazy(this,
                Reflection.getOrCreateKotlinClass(RecipientsViewModel.class),
                new ViewModelStoreProvider(ownerLazy, 17),
                new ViewModelExtrasProvider(ownerLazy, 17),
                factoryProducer);
        // Builds the RecipientAdapter on first access; getAdapter returns that same instance
        // afterwards.
        uiState = LazyKt.lazy(new RecipientsProvider(this, 0));
        menuProvider = new FragmentMenuProvider(this, 25);
    }

    @Override
    public PagingAdapter getAdapter() {
        return (RecipientAdapter) uiState.getValue();
    }

    @Override
    public BaseStateViewModel getSearchState() {
        // The search state is the same RecipientsViewModel instance, so search and list updates go
        // through one model.
        return createViewModel();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A ViewModel can outlive a fragment instance, for example across configuration changes.
        // Reassigning the callback on every onCreate keeps it pointing at the current fragment.
        createViewModel().onItemClick = new SwitchCallback(27, this);
    }

    @Override
    public RecipientsViewModel createViewModel() {
        return (RecipientsViewModel) viewModelStore.getValue();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");

        super.onViewCreated(view, bundle);

        ComponentActivity activity = requireActivity();
        LifecycleOwner lifecycleOwner = getViewLifecycleOwner();
        Lifecycle.State minState = Lifecycle.State.RESUMED;
        // The menu items show only while the view is at least RESUMED and are removed when the
        // view lifecycle ends.
        activity.addMenuProvider(menuProvider, lifecycleOwner, minState);
    }
}
