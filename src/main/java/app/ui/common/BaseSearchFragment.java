package app.ui.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.paging.CombinedLoadStates;
import androidx.paging.LoadState;
import androidx.paging.PagingData;

import app.databinding.ContactsBinding;
import app.list.PagingAdapter;
import app.location.observers.BaseFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.FlowKt;

import obbefen.com.textmagicmessenger.R;

/**
 * A paged, searchable list screen: the list with pull-to-refresh, a shimmer while the first page
 * loads, and the empty-state placeholder when there is nothing to show. Subclasses give the
 * adapter, the view model with its pages, and the wording of the empty state.
 */
public abstract class BaseSearchFragment<T> extends BaseFragment {
    public ContactsBinding binding;
    public boolean hasItems;

    public abstract PagingAdapter getAdapter();

    public abstract BaseStateViewModel getSearchState();

    public boolean isRefreshEnabled() {
        return false;
    }

    public Integer getEmptyIconRes() {
        return null;
    }

    public String getEmptyTitle() {
        return null;
    }

    public String getEmptySubtitle() {
        return null;
    }

    public final PagingAdapter getListAdapter() {
        return getAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.binding = DataBindingUtil.inflate(inflater, R.layout.search_list_fragment, container, false);
        this.binding.setLifecycleOwner(getViewLifecycleOwner());
        this.binding.setViewModel(createViewModel());
        this.binding.recyclerView.setAdapter(getAdapter());
        this.binding.refreshLayout.setEnabled(isRefreshEnabled());
        this.binding.refreshLayout.setOnRefreshListener(() -> getAdapter().refresh());
        this.binding.emptyState.setIconRes(getEmptyIconRes());
        this.binding.emptyState.setTitle(getEmptyTitle());
        this.binding.emptyState.setMessage(getEmptySubtitle());
        this.binding.addButton.setOnClickListener(v -> onAddClick());
        return this.binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getSearchState().iconVisible) {
            this.binding.addButton.setImageResource(getSearchState().itemIconRes);
            this.binding.addButton.show();
        }
        // Entering or leaving "all selected" (and leaving selection) redraws the rows' checks.
        getSearchState().onSelectAll = all -> {
            getAdapter().notifyDataSetChanged();
            return Unit.INSTANCE;
        };
        // Pages of the view model go to the adapter for as long as the view lives; a new PagingData (a new query) replaces the one being shown (submitData only returns when its PagingData ends).
        FlowKt.launchIn(FlowKt.mapLatest(getSearchState().primaryFlow(), (pages, continuation) ->
                getAdapter().submitData((PagingData) pages, continuation)), LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()));
        // The load state drives the shimmer, the refresh spinner and the empty state.
        FlowKt.launchIn(FlowKt.onEach(getAdapter().getLoadStateFlow(), (states, continuation) -> {
            onLoadStates((CombinedLoadStates) states);
            return Unit.INSTANCE;
        }), LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()));
    }

    /** The add button runs the view model's icon action when its icon is shown, else its add action. */
    private void onAddClick() {
        BaseStateViewModel state = getSearchState();
        Function0 action = state.iconVisible ? state.onIconClick : state.retryAction;
        if (action != null) {
            action.invoke();
        }
    }

    private void onLoadStates(CombinedLoadStates states) {
        ContactsBinding binding = this.binding;
        if (binding == null) {
            return;
        }
        boolean loading = states.getRefresh() instanceof LoadState.Loading;
        int count = getAdapter().getItemCount();
        this.hasItems = count > 0;
        getSearchState().countState.setValue(count);
        getSearchState().nonEmptyState.setValue(count > 0);
        binding.shimmerLayout.setVisibility(loading && count == 0 ? View.VISIBLE : View.GONE);
        if (!loading) {
            binding.refreshLayout.setRefreshing(false);
        }
        binding.emptyState.setExpanded(false);
        binding.emptyState.getRoot().setVisibility(!loading && count == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.binding = null;
    }
}
