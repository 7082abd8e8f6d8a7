/*
 * Shows a searchable, paged list of SenderItem rows on top of BaseSearchFragment, with the view
 * model and SenderAdapter created lazily on first use. A pages-updated listener stays attached to
 * the adapter for the whole fragment lifetime, from onCreate to onDestroy. onCreate also sets a
 * fragment result listener under the key "SenderSourceFragment". Each new view swaps the list's
 * item decorations for a single divider, attaches a menu provider and starts a collector coroutine
 * in the view lifecycle scope.
 */
package com.obbefen.app.settings.sender;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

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

import paging.ResultLambda;

import androidx.fragment.app.FragmentKt;

import app.ui.common.BaseSearchFragment;
import app.ui.common.BaseStateViewModel;

import app.sender.SenderAdapter;
import sender.SenderLambda;
import app.sender.SenderLifecycleCollector;
import app.sender.SenderViewModel;

import util.AppUtils;

public final class SenderFragment extends BaseSearchFragment<SenderItem> {
    public SearchView searchView;
    public MenuItem menuItem;
    public String searchQuery;
    public final Lazy viewModelLazy;
    /**
     * Always true; isRefreshEnabled reports it to the base class.
     */
    public final boolean searchEnabled;
    /**
     * Shared by getAdapter and the listener registration, so the base list and the listener work
     * on the same adapter.
     */
    public final Lazy adapterLazy;
    /**
     * Held in a field so onDestroy removes the same instance that onCreate added.
     */
    public final SenderLambda listener;
    public final FragmentMenuProvider menuProvider;
    /** R8 left this constant where the search and scroll callbacks read it. */
    public static int defaultValue;

    public SenderFragment() {
        SenderLambda viewModelFactory = new SenderLambda(this, 2);
        this.viewModelLazy = LazyKt.lazy(viewModelFactory);
        this.searchEnabled = true;
        SenderLambda adapterFactory = new SenderLambda(this, 0);
        this.adapterLazy = LazyKt.lazy(adapterFactory);
        this.listener = new SenderLambda(this, 1);
        this.menuProvider = new FragmentMenuProvider(this, 2);
    }

    @Override
    public final PagingAdapter getAdapter() {
        return (SenderAdapter) this.adapterLazy.getValue();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PagingAdapter adapter = (SenderAdapter) this.adapterLazy.getValue();
        SenderLambda listener1 = this.listener;
        AppUtils.checkNotNullParameter("listener", listener1);
        // Register the listener directly with the adapter's listener registry
        adapter.addOnPagesUpdatedListener(listener1);
        // Stays registered for this fragment's lifecycle and receives results set under that key.
        FragmentKt.setFragmentResultListener(this, "SenderSourceFragment", new ResultLambda(10, this));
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
            listBinding1.recyclerView.removeItemDecorationAt(0);
        }
        ContactsBinding listBinding2 = this.binding;
        AppUtils.checkNotNull(listBinding2);
        // Added after the loop, so it ends up as the only decoration.
        ItemDividerDecoration decoration = new ItemDividerDecoration(requireContext());
        listBinding2.recyclerView.addItemDecoration(decoration);
        return view;
    }

    @Override
    public final void onDestroy() {
        // The adapter outlives each view, so the listener is removed only here, when the fragment
        // itself ends.
        super.onDestroy();
        ((SenderAdapter) this.adapterLazy.getValue()).removeListener(this.listener);
    }

    @Override
    public final BaseStateViewModel getSearchState() {
        return getViewModel();
    }

    @Override
    public final boolean isRefreshEnabled() {
        return this.searchEnabled;
    }

    @Override
    public final SenderViewModel createViewModel() {
        return getViewModel();
    }

    public final SenderViewModel getViewModel() {
        return (SenderViewModel) this.viewModelLazy.getValue();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        AppUtils.checkNotNullParameter("view", view);
        super.onViewCreated(view, savedInstanceState);
        ComponentActivity activity = requireActivity();
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        Lifecycle.State state = Lifecycle.State.RESUMED;
        // Present while the view lifecycle is at least resumed; removed when that lifecycle is
        // destroyed.
        activity.addMenuProvider(this.menuProvider, viewLifecycleOwner, state);
        LifecycleOwner viewLifecycleOwner2 = getViewLifecycleOwner();
        AppUtils.checkNotNullExpressionValue("getViewLifecycleOwner(...)", viewLifecycleOwner2);
        // Runs until the view lifecycle is destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner2), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SenderLifecycleCollector(this, null));
    }
}
