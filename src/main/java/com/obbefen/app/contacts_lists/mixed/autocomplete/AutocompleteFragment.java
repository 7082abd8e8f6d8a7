/*
 * Shows recipients matching a search as a paged list inside another screen, with no empty-state
 * content and pull-to-refresh turned off. The constructor sets up two view models with different
 * scopes: an AutocompleteViewModel held in the store of the owner given by one lazy provider, and
 * a ContactSearchViewModel held in this fragment's own store, which serves both as the base view
 * model and as the search state. The recipient adapter is created lazily, and a collector is
 * launched in the fragment's lifecycle scope. onCreateView adds bottom padding so the last rows
 * can scroll clear of the space below the list.
 */
package com.obbefen.app.contacts_lists.mixed.autocomplete;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelLazy;

import app.contacts.autocomplete.AutocompleteLazyProvider;
import app.contacts.autocomplete.AutocompleteLifecycleCollector;
import app.contacts.autocomplete.AutocompleteViewModel;
import app.contacts.autocomplete.ContactSearchViewModel;
import app.contacts.autocomplete.RecipientAdapter;
import app.contacts.autocomplete.ViewModelFactoryProvider;

import androidx.lifecycle.LifecycleOwnerKt;

import com.obbefen.app.core.entity.Recipient;

import kotlinx.coroutines.BuildersKt;

import app.databinding.ContactsBinding;

import kotlin.LazyThreadSafetyMode;

import kotlin.Lazy;


import app.list.PagingAdapter;

import app.login.ViewModelExtrasProvider;
import app.login.ViewModelStoreProvider;

import kotlin.jvm.internal.Reflection;

import app.ui.common.BaseSearchFragment;
import app.ui.common.BaseStateViewModel;

import kotlin.LazyKt;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;


import app.location.observers.BaseViewModel;

import androidx.fragment.app.FragmentViewModelLazyKt;

public final class AutocompleteFragment extends BaseSearchFragment<Recipient> {

    /**
     * Resolved against the store and creation extras of the owner that
     * AutocompleteLazyProvider(this, 1) returns, not necessarily this fragment.
     */
    public final ViewModelLazy autocompleteViewModel$delegate;
    /**
     * Resolved against this fragment's own store, so it is created and cleared together with this
     * fragment.
     */
    public final ViewModelLazy recipientsViewModel$delegate;
    public final Lazy recipientAdapter$delegate;

    
    @NonNull
    @Override
    public final BaseViewModel createViewModel() {
        // createViewModel and getSearchState return the same ContactSearchViewModel.
        return (ContactSearchViewModel) recipientsViewModel$delegate.getValue();
    }

    @NonNull
    @Override
    public final PagingAdapter getAdapter() {
        return (RecipientAdapter) recipientAdapter$delegate.getValue();
    }

    @NonNull
    @Override
    public final BaseStateViewModel getSearchState() {
        return (ContactSearchViewModel) recipientsViewModel$delegate.getValue();
    }

    @Nullable
    @Override
    public final String getEmptySubtitle() {
        // Null subtitle, title and icon give the base class no empty-state content.
        return null;
    }

    @Nullable
    @Override
    public final String getEmptyTitle() {
        return null;
    }

    @Nullable
    @Override
    public final Integer getEmptyIconRes() {
        return null;
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Pull-to-refresh stays off for this list.
        this.binding.refreshLayout.setEnabled(false);
        // With clipping off, rows are drawn inside the bottom padding while scrolling instead of
        // being cut at its edge.
        this.binding.recyclerView.setClipToPadding(false);
        ContactsBinding binding = this.binding;
        int paddingLeft = binding.recyclerView.getPaddingLeft();
        ContactsBinding binding2 = this.binding;
        int paddingTop = binding2.recyclerView.getPaddingTop();
        ContactsBinding binding3 = this.binding;
        int paddingEnd = binding3.recyclerView.getPaddingEnd();
        Context requireContext = requireContext();
        // 33 dp in pixels, truncated by the cast: density 2.0 gives 66, density 2.625 gives
        // 86.625, stored as 86.
        int paddingBottom = (int) (33.0f * requireContext.getResources().getDisplayMetrics().density);
        // Only the bottom padding changes; the other three values are written back as read.
        binding.recyclerView.setPadding(paddingLeft, paddingTop, paddingEnd, paddingBottom);
        return view;
    }

    public AutocompleteFragment() {
        AutocompleteLazyProvider ownerProvider = new AutocompleteLazyProvider(this, 1);
        // NONE skips locking, so these owner lazies must be first read from a single thread.
        LazyThreadSafetyMode mode = LazyThreadSafetyMode.NONE;
        Lazy owner = LazyKt.lazy(mode, ownerProvider);
        // The store and the creation extras both come from the same owner, so the view model is
        // created with that owner's defaults.
        autocompleteViewModel$delegate = (ViewModelLazy) FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(AutocompleteViewModel.class), () -> ((ViewModelStoreOwner) owner.getValue()).getViewModelStore(), () -> ((HasDefaultViewModelProviderFactory) owner.getValue()).getDefaultViewModelCreationExtras(), new ViewModelFactoryProvider(this, owner, 0));
        AutocompleteLazyProvider factoryProvider = new AutocompleteLazyProvider(this, 2);
        kotlin.jvm.functions.Function0 fragmentProvider = () -> this;
        Lazy owner1 = LazyKt.lazy(mode, fragmentProvider);
        // The owner here is this fragment, while the factory comes from
        // AutocompleteLazyProvider(this, 2).
        recipientsViewModel$delegate = (ViewModelLazy) FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(ContactSearchViewModel.class), () -> ((ViewModelStoreOwner) owner1.getValue()).getViewModelStore(), () -> ((HasDefaultViewModelProviderFactory) owner1.getValue()).getDefaultViewModelCreationExtras(), factoryProvider);
        recipientAdapter$delegate = kotlin.LazyKt.lazy(new AutocompleteLazyProvider(this, 0));
        // Launched from the constructor, so the collector runs for the fragment's whole lifetime
        // rather than per view.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AutocompleteLifecycleCollector(this, null));
    }

    public static final int DEFAULT_INT = 0;

    @Override
    public boolean isBackPressEnabled() {
        // No BaseFragment back callback: the autocomplete sits inside the new-message screen, which handles back.
        return false;
    }
}
