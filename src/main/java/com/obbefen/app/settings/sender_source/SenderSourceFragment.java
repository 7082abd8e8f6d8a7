/*
 * Shows a searchable, paged list of SenderItem rows with one row marked as selected, built on
 * BaseSearchFragment. Navigation arguments, the view model and SenderSourceAdapter are all
 * resolved lazily. onCreate copies the view model's selected item into the adapter and asks it to
 * rebind the loaded rows. The pages-updated listener is attached only between onStart and onStop,
 * and the action in pendingRunnable is cancelled when the view goes away. Each view also gets a
 * divider decoration, a menu provider and a collector coroutine scoped to the view lifecycle.
 */
package com.obbefen.app.settings.sender_source;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.activity.PostedViewAction;
import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import app.preview.FragmentArgumentsLambda;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.collections.IntIterator;
import kotlin.ranges.RangesKt;
import kotlin.Lazy;
import kotlin.LazyKt;

import app.changepassword.FragmentMenuProvider;

import com.obbefen.app.core.entity.SenderItem;

import decoration.ItemDividerDecoration;

import app.databinding.ContactsBinding;

import app.list.PagingAdapter;

import androidx.navigation.NavArgsLazy;


import kotlin.jvm.internal.Reflection;

import app.ui.common.BaseSearchFragment;
import app.ui.common.BaseStateViewModel;

import app.dispatch5.SenderSourceAdapter;
import app.dispatch5.SenderSourceArgs;
import sendersource.SenderSourceLambda;
import sendersource.SenderSourceLifecycleCollector;
import app.dispatch5.SenderSourceUiState;
import app.dispatch5.SenderSourceViewModel;

import util.AppUtils;

public final class SenderSourceFragment extends BaseSearchFragment<SenderItem> {
    public SearchView searchView;
    public MenuItem menuItem;
    public String searchQuery;
    /**
     * Reads SenderSourceArgs from the fragment's arguments on first access rather than during
     * construction.
     */
    public final NavArgsLazy args = new NavArgsLazy(Reflection.getOrCreateKotlinClass(SenderSourceArgs.class), new FragmentArgumentsLambda(this, 13));
    public final Lazy viewModelLazy;
    public final Lazy adapterLazy;
    public final SenderSourceLambda listener;
    public final PostedViewAction pendingRunnable;
    public final FragmentMenuProvider menuProvider;
    /** R8 left this constant where the search and scroll callbacks read it. */
    public static int defaultValue;

    public SenderSourceFragment() {
        SenderSourceLambda viewModelFactory = new SenderSourceLambda(this, 2);
        this.viewModelLazy = LazyKt.lazy(viewModelFactory);
        SenderSourceLambda adapterFactory = new SenderSourceLambda(this, 0);
        this.adapterLazy = LazyKt.lazy(adapterFactory);
        this.listener = new SenderSourceLambda(this, 1);
        // Kept as a single instance so onDestroyView can cancel exactly this action on the list.
        this.pendingRunnable = new PostedViewAction(20, this);
        this.menuProvider = new FragmentMenuProvider(this, 3);
    }

    @Override
    public final PagingAdapter getAdapter() {
        return (SenderSourceAdapter) this.adapterLazy.getValue();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SenderSourceAdapter adapter = (SenderSourceAdapter) this.adapterLazy.getValue();
        // Read as the flow's current value without collecting, so it works in onCreate before any
        // view exists.
        SenderItem selectedItem = ((SenderSourceUiState) getViewModel().state.flow.getValue()).selectedItem;
        // A null selected item throws here, before the adapter is changed.
        AppUtils.checkNotNullParameter("item", selectedItem);
        // Mark the selected sender and redraw all rows
        adapter.selectedItem = selectedItem;
        // The count is the adapter's current snapshot size, so only loaded rows are redrawn. With
        // an empty snapshot the range is 0 and nothing is rebound.
        int count = adapter.snapshot().getSize();
        adapter.notifyItemRangeChanged(0, count, null);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppUtils.checkNotNullParameter("inflater", inflater);
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ContactsBinding listBinding = this.binding;
        AppUtils.checkNotNull(listBinding);
        // Drop the inherited item decorations before adding the divider
        IntIterator iterator = RangesKt.until(0, listBinding.recyclerView.getItemDecorationCount()).iterator();
        while (iterator.hasNext()) {
            int index = iterator.nextInt();
            ContactsBinding listBinding1 = this.binding;
            AppUtils.checkNotNull(listBinding1);
            listBinding1.recyclerView.removeItemDecorationAt(index);
        }
        ContactsBinding listBinding2 = this.binding;
        AppUtils.checkNotNull(listBinding2);
        // Built from requireContext, which succeeds because the fragment is attached during
        // onCreateView.
        ItemDividerDecoration decoration = new ItemDividerDecoration(requireContext());
        listBinding2.recyclerView.addItemDecoration(decoration);
        return view;
    }

    @Override
    public final void onDestroyView() {
        // The binding is read before super.onDestroyView, and checkNotNull requires it to still be
        // set at this point.
        ContactsBinding listBinding = this.binding;
        AppUtils.checkNotNull(listBinding);
        PostedViewAction pendingRunnable = this.pendingRunnable;
        // Cancels the action if it is still queued on the list, so it cannot run against a
        // destroyed view.
        listBinding.recyclerView.removeCallbacks(pendingRunnable);
        super.onDestroyView();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Registered in onStart and removed in onStop, so page updates reach the listener only
        // while the fragment is started. The two calls must stay paired to avoid registering it
        // twice.
        PagingAdapter adapter = (SenderSourceAdapter) this.adapterLazy.getValue();
        SenderSourceLambda listener1 = this.listener;
        AppUtils.checkNotNullParameter("listener", listener1);
        // Register the listener directly with the adapter's listener registry
        adapter.addOnPagesUpdatedListener(listener1);
    }

    @Override
    public final void onStop() {
        // Mirrors onStart by removing the same listener instance it added.
        super.onStop();
        ((SenderSourceAdapter) this.adapterLazy.getValue()).removeListener(this.listener);
    }

    @Override
    public final BaseStateViewModel getSearchState() {
        return getViewModel();
    }

    @Override
    public final SenderSourceViewModel createViewModel() {
        return getViewModel();
    }

    public final SenderSourceViewModel getViewModel() {
        return (SenderSourceViewModel) this.viewModelLazy.getValue();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        AppUtils.checkNotNullParameter("view", view);
        super.onViewCreated(view, savedInstanceState);
        ComponentActivity activity = requireActivity();
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        Lifecycle.State state = Lifecycle.State.RESUMED;
        // The menu is present while the view lifecycle is at least resumed and is removed when
        // that lifecycle is destroyed.
        activity.addMenuProvider(this.menuProvider, viewLifecycleOwner, state);
        LifecycleOwner viewLifecycleOwner2 = getViewLifecycleOwner();
        AppUtils.checkNotNullExpressionValue("getViewLifecycleOwner(...)", viewLifecycleOwner2);
        // Cancelled with the view lifecycle; a recreated view launches a new collector.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner2), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SenderSourceLifecycleCollector(this, null));
    }
}
