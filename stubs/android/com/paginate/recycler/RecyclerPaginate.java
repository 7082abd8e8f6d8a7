package com.paginate.recycler;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.paginate.Paginate;

/**
 * Stands in for the paginate library's RecyclerPaginate (com.github.markomilos:paginate 1.0.0) as
 * the older version of the app had it: open to subclasses (com.paginate.recycler.
 * ListRecyclerPaginate), with its state visible to them and a flag that skips the load check at
 * bind time. The registry serves only the library's final class. The rest of the library
 * (WrapperAdapter, the loading item creator and span lookups) is used as it is.
 */
public class RecyclerPaginate extends Paginate {

    protected final RecyclerView recyclerView;
    protected final Callbacks callbacks;
    protected final int loadingTriggerThreshold;
    protected WrapperAdapter wrapperAdapter;
    private boolean loadPageWhenListIsEmpty = true;
    private boolean loadWhenAdapterNotified = true;
    private WrapperSpanSizeLookup wrapperSpanSizeLookup;

    private final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            checkEndOffset(false);
        }
    };

    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            wrapperAdapter.notifyDataSetChanged();
            onAdapterDataChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            wrapperAdapter.notifyItemRangeInserted(positionStart, itemCount);
            onAdapterDataChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            wrapperAdapter.notifyItemRangeChanged(positionStart, itemCount);
            onAdapterDataChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            wrapperAdapter.notifyItemRangeChanged(positionStart, itemCount, payload);
            onAdapterDataChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            wrapperAdapter.notifyItemRangeRemoved(positionStart, itemCount);
            onAdapterDataChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            wrapperAdapter.notifyItemMoved(fromPosition, toPosition);
            onAdapterDataChanged();
        }
    };

    @SuppressWarnings("unchecked")
    public RecyclerPaginate(RecyclerView recyclerView, Callbacks callbacks, int loadingTriggerThreshold,
                            boolean addLoadingListItem, LoadingListItemCreator loadingListItemCreator,
                            LoadingListItemSpanLookup loadingListItemSpanLookup, boolean isTriggerLoadDataOnInitialization) {
        this.recyclerView = recyclerView;
        this.callbacks = callbacks;
        this.loadingTriggerThreshold = loadingTriggerThreshold;

        recyclerView.addOnScrollListener(onScrollListener);

        if (addLoadingListItem) {
            RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) recyclerView.getAdapter();
            wrapperAdapter = new WrapperAdapter(adapter, loadingListItemCreator);
            adapter.registerAdapterDataObserver(dataObserver);
            recyclerView.setAdapter(wrapperAdapter);

            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                wrapperSpanSizeLookup = new WrapperSpanSizeLookup(layoutManager.getSpanSizeLookup(),
                        loadingListItemSpanLookup, wrapperAdapter);
                layoutManager.setSpanSizeLookup(wrapperSpanSizeLookup);
            }
        }

        if (isTriggerLoadDataOnInitialization) {
            checkEndOffset(false);
        }
    }

    @Override
    public void setHasMoreDataToLoad(boolean hasMoreDataToLoad) {
        if (wrapperAdapter != null) {
            wrapperAdapter.displayLoadingRow(hasMoreDataToLoad);
        }
    }

    public boolean isDisplayLoadingRow() {
        return wrapperAdapter != null && wrapperAdapter.isDisplayLoadingRow();
    }

    /**
     * Hides the loading row whatever the callbacks say.
     */
    public void forceHideLoadingRow() {
        setHasMoreDataToLoad(false);
    }

    @Override
    public void unbind() {
        recyclerView.removeOnScrollListener(onScrollListener);
        if (recyclerView.getAdapter() instanceof WrapperAdapter) {
            WrapperAdapter wrapper = (WrapperAdapter) recyclerView.getAdapter();
            RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = wrapper.getWrappedAdapter();
            adapter.unregisterAdapterDataObserver(dataObserver);
            recyclerView.setAdapter(adapter);
        }
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager && wrapperSpanSizeLookup != null) {
            GridLayoutManager.SpanSizeLookup spanSizeLookup = wrapperSpanSizeLookup.getWrappedSpanSizeLookup();
            ((GridLayoutManager) recyclerView.getLayoutManager()).setSpanSizeLookup(spanSizeLookup);
        }
    }

    /**
     * Asks for more data once the last items are within the threshold of the end of the list;
     * when everything is loaded the loading row goes away.
     */
    public void checkEndOffset(boolean immediate) {
        int visibleItemCount = recyclerView.getChildCount();
        int totalItemCount = recyclerView.getLayoutManager().getItemCount();

        int firstVisibleItemPosition;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] positions = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null);
            firstVisibleItemPosition = positions.length > 0 ? positions[0] : 0;
        } else {
            throw new IllegalStateException("LayoutManager needs to subclass LinearLayoutManager or StaggeredGridLayoutManager");
        }

        if ((totalItemCount - visibleItemCount) <= (firstVisibleItemPosition + loadingTriggerThreshold)
                || (totalItemCount == 0 && loadPageWhenListIsEmpty)) {
            if (!callbacks.isLoading() && !callbacks.hasLoadedAllItems()) {
                callbacks.onLoadMore();
            }
        }
    }

    private void onAdapterDataChanged() {
        if (wrapperAdapter != null) {
            wrapperAdapter.displayLoadingRow(!callbacks.hasLoadedAllItems());
        }
        if (loadWhenAdapterNotified) {
            checkEndOffset(false);
        }
    }

    /**
     * Whether an empty list asks for its first page.
     */
    public void setLoadPageWhenListIsEmpty(boolean load) {
        loadPageWhenListIsEmpty = load;
    }

    public boolean isLoadPageWhenListIsEmpty() {
        return loadPageWhenListIsEmpty;
    }

    /**
     * Whether a change of the adapter's data checks for the next page.
     */
    public void setLoadWhenAdapterNotified(boolean load) {
        loadWhenAdapterNotified = load;
    }

    /**
     * Shows the loading row whatever the callbacks say.
     */
    public void setForcedDisplayLoadingRow() {
        if (wrapperAdapter != null) {
            wrapperAdapter.displayLoadingRow(true);
        }
    }
}
