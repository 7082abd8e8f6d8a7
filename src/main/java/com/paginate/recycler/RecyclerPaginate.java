/*
 * Drives endless scrolling for a RecyclerView. A scroll listener, and with a loading row also an
 * observer on the original adapter, both call checkEndOffset, which asks the callbacks for the
 * next page once the visible items come within loadingTriggerThreshold of the end. With a loading
 * row, the constructor puts a WrapperAdapter into the view, passes every change of the inner
 * adapter on to it, and gives a grid a new span lookup. After each adapter change the row follows
 * hasLoadedAllItems, and between changes it follows the forced setters. The view needs its adapter
 * and layout manager before construction.
 */
package com.paginate.recycler;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.paginate.Paginate;

/**
 * Wraps the RecyclerView's adapter with a loading row and asks the callbacks for the next page
 * when the list is scrolled near its end. Unlike the library's it can skip the check when the
 * adapter reports changes, skip loading into an empty list, and force the loading row.
 */
public class RecyclerPaginate extends Paginate {

    final RecyclerView recyclerView;
    final Paginate.Callbacks callbacks;
    /**
     * The number of items from the end that still starts a load; with 0 a load starts only when
     * the last item is visible.
     */
    final int loadingTriggerThreshold;
    /**
     * Null when no loading row was asked for; setHasMoreDataToLoad and isDisplayLoadingRow check
     * for that, and onAdapterDataChanged runs only from the observer, which is registered only
     * together with the wrapper.
     */
    WrapperAdapter wrapperAdapter;
    /**
     * Both flags start true, so adapter changes and an empty list start loads until the setters
     * turn this off.
     */
    private boolean loadWhenAdapterNotified = true;
    private boolean loadPageWhenListIsEmpty = true;

    private final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            // With immediate false, an empty list asks for a page only when
            // loadPageWhenListIsEmpty allows it.
            checkEndOffset(false);
        }
    };

    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            // Each change of the inner adapter is repeated on the wrapper, which is the adapter
            // the view actually shows; without this the view would not see the new items.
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
            // An adapter offers only the single-item notifyItemMoved, so itemCount is not passed
            // on.
            wrapperAdapter.notifyItemMoved(fromPosition, toPosition);
            onAdapterDataChanged();
        }
    };

    public RecyclerPaginate(RecyclerView recyclerView, Paginate.Callbacks callbacks, int loadingTriggerThreshold,
            boolean addLoadingListItem, LoadingListItemCreator loadingListItemCreator,
            LoadingListItemSpanLookup loadingListItemSpanLookup, boolean isTriggerLoadDataOnInitialization) {
        this.recyclerView = recyclerView;
        this.callbacks = callbacks;
        this.loadingTriggerThreshold = loadingTriggerThreshold;
        // The scroll listener is added whether or not a loading row is used.
        recyclerView.addOnScrollListener(onScrollListener);
        if (addLoadingListItem) {
            // The adapter must already be set on the view: it is wrapped and then replaced, and a
            // null adapter would fail at registerAdapterDataObserver.
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            wrapperAdapter = new WrapperAdapter(adapter, loadingListItemCreator);
            // The row starts out shown unless the callbacks already report that everything is
            // loaded.
            wrapperAdapter.displayLoadingRow(!callbacks.hasLoadedAllItems());
            adapter.registerAdapterDataObserver(dataObserver);
            recyclerView.setAdapter(wrapperAdapter);
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
                // Only a GridLayoutManager gets a new span lookup, built around the grid's
                // existing one and the wrapper.
                grid.setSpanSizeLookup(new WrapperSpanSizeLookup(grid.getSpanSizeLookup(), loadingListItemSpanLookup, wrapperAdapter));
            }
        }
        if (isTriggerLoadDataOnInitialization) {
            // Passing true lets an empty list ask for its first page even when
            // loadPageWhenListIsEmpty is false.
            checkEndOffset(true);
        }
    }

    @Override
    public void setHasMoreDataToLoad(boolean hasMoreDataToLoad) {
        // Without a loading row there is nothing to show or hide, so the call does nothing.
        if (wrapperAdapter != null) {
            wrapperAdapter.displayLoadingRow(hasMoreDataToLoad);
        }
    }

    /** With false, changes reported by the adapter no longer start a load by themselves. */
    public void setLoadWhenAdapterNotified(boolean loadWhenAdapterNotified) {
        this.loadWhenAdapterNotified = loadWhenAdapterNotified;
    }

    public boolean isDisplayLoadingRow() {
        return wrapperAdapter != null && wrapperAdapter.isDisplayLoadingRow();
    }

    /** With false, an empty list does not ask for a page when it is scrolled or changed. */
    public void setLoadPageWhenListIsEmpty(boolean loadPageWhenListIsEmpty) {
        this.loadPageWhenListIsEmpty = loadPageWhenListIsEmpty;
    }

    public boolean isLoadPageWhenListIsEmpty() {
        return loadPageWhenListIsEmpty;
    }

    /** Hides the loading row whatever the callbacks say. */
    public void forceHideLoadingRow() {
        // The next adapter change sets the row again through onAdapterDataChanged, so a forced
        // state lasts only until then.
        setHasMoreDataToLoad(false);
    }

    /** Shows the loading row whatever the callbacks say. */
    public void setForcedDisplayLoadingRow() {
        setHasMoreDataToLoad(true);
    }

    private void onAdapterDataChanged() {
        // Runs before the offset check, so that isDisplayLoadingRow inside checkEndOffset sees the
        // row state for the new data.
        wrapperAdapter.displayLoadingRow(!callbacks.hasLoadedAllItems());
        if (loadWhenAdapterNotified) {
            checkEndOffset(false);
        }
    }

    /**
     * Asks for the next page when the unseen rest of the list is within the threshold. immediate is
     * true only for the check made on creation, which loads into an empty list in any case.
     */
    public void checkEndOffset(boolean immediate) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int visibleItemCount = recyclerView.getChildCount();
        // Counted on the layout manager, so with a loading row shown the total includes it.
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItemPosition;
        // A GridLayoutManager takes this branch, since it extends LinearLayoutManager.
        if (layoutManager instanceof LinearLayoutManager) {
            firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // With no children laid out a staggered grid has no first position, so 0 is used;
            // otherwise the first visible position of the first span is taken.
            firstVisibleItemPosition = layoutManager.getChildCount() > 0
                    ? ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null)[0] : 0;
        } else {
            throw new IllegalStateException("LayoutManager needs to subclass LinearLayoutManager or StaggeredGridLayoutManager");
        }
        // The loading row is subtracted to tell whether real items exist: a total of 1 with the
        // row shown is an empty list, and such a list returns here unless immediate is true or
        // loadPageWhenListIsEmpty is set.
        if (totalItemCount - (isDisplayLoadingRow() ? 1 : 0) == 0 && !immediate && !loadPageWhenListIsEmpty) {
            return;
        }
        // Example: 50 items, 10 visible, first visible 35 and threshold 5 give 40 <= 40, so a load
        // is asked for; with first visible 34 it is not. A total of 0 always passes.
        if (totalItemCount - visibleItemCount <= firstVisibleItemPosition + loadingTriggerThreshold || totalItemCount == 0) {
            // Stops repeat calls from each scroll event while a page is loading, as long as
            // isLoading reports it, and stops all calls once hasLoadedAllItems is true.
            if (!callbacks.isLoading() && !callbacks.hasLoadedAllItems()) {
                callbacks.onLoadMore();
            }
        }
    }

    /**
     * Paginate.with returns this builder; it only turns the settings held by the base Builder into
     * a RecyclerPaginate.
     */
    public static class Builder extends com.paginate.recycler.Builder<RecyclerPaginate> {
        public Builder(RecyclerView recyclerView, Paginate.Callbacks callbacks) {
            super(recyclerView, callbacks);
        }

        @Override
        public RecyclerPaginate createPaginate() {
            return new RecyclerPaginate(recyclerView, callbacks, loadingTriggerThreshold, addLoadingListItem,
                    loadingListItemCreator, loadingListItemSpanLookup, isTriggerLoadDataOnInitialization);
        }
    }
}
