/*
 * Triggers loading of further pages for a RecyclerView laid out by a LinearLayoutManager.
 * checkEndOffset compares the item count with the first visible position plus the trigger
 * threshold. When that shows the list is near its end, it calls onLoadMore, unless a load is
 * running or all items are loaded. Its Builder passes the base builder's settings unchanged to the
 * constructor.
 */
package com.paginate.recycler;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.paginate.Paginate;

public class ListRecyclerPaginate extends RecyclerPaginate {

    private final LinearLayoutManager linearLayoutManager;

    public ListRecyclerPaginate(RecyclerView recyclerView, Paginate.Callbacks callbacks,
        int loadingTriggerThreshold, boolean addLoadingListItem, LoadingListItemCreator loadingListItemCreator, LoadingListItemSpanLookup loadingListItemSpanLookup, boolean isTriggerLoadDataOnInitialization) {
        super(recyclerView, callbacks, loadingTriggerThreshold, addLoadingListItem, loadingListItemCreator, loadingListItemSpanLookup, isTriggerLoadDataOnInitialization);
        // The cast needs a LinearLayoutManager or a subclass such as GridLayoutManager; any other
        // layout manager throws ClassCastException here.
        this.linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
    }

    @Override
    public void checkEndOffset(boolean immediate) {
        int visibleItemCount = recyclerView.getChildCount();
        int totalItemCount = linearLayoutManager.getItemCount();

        // A single item while the loading row is displayed is only that row, so the list counts as
        // empty.
        boolean ignoreLoadingItem = wrapperAdapter.isDisplayLoadingRow() && totalItemCount == 1;

        // Unless immediate is set, an empty list or one holding only the loading row is skipped;
        // immediate checks go on.
        if (!immediate && (totalItemCount == 0 || ignoreLoadingItem)) {
            return;
        }

        int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();

        // At the top of the list while the last item is not visible: do not trigger loading more data.
        if (firstVisibleItem <= 0 && lastVisibleItemPosition != totalItemCount - 1) {
            return;
        }

        // With 50 items, 10 visible, threshold 1 and first visible 39, the check is 50 - 10 = 40
        // <= 40, so loading triggers. With first visible 38, 40 <= 39 fails and nothing happens.
        if (totalItemCount - visibleItemCount <= (firstVisibleItem + loadingTriggerThreshold) || totalItemCount == 0) {
            // Sets the more-data flag before onLoadMore. Once all items are loaded, the flag is
            // cleared instead, and while a load runs neither happens.
            if (!(callbacks.isLoading()) && !callbacks.hasLoadedAllItems()) {
                setHasMoreDataToLoad(true);
                callbacks.onLoadMore();
            }
            else if (!callbacks.isLoading() && callbacks.hasLoadedAllItems()) {
                setHasMoreDataToLoad(false);
            }
        }
    }

    public static class Builder extends com.paginate.recycler.Builder<ListRecyclerPaginate> {
        public Builder(RecyclerView recyclerView, Paginate.Callbacks callbacks) {
            super(recyclerView, callbacks);
        }

        /**
         * Same as the two-argument form, but also sets whether a load is triggered on
         * initialization.
         */
        public Builder(RecyclerView recyclerView, Paginate.Callbacks callbacks, boolean isTriggerLoadDataOnInitialization) {
            super(recyclerView, callbacks);
            setTriggerLoadDataOnInitialization(isTriggerLoadDataOnInitialization);
        }

        @Override
        public ListRecyclerPaginate createPaginate() {
            return new ListRecyclerPaginate(recyclerView,callbacks,
                loadingTriggerThreshold, addLoadingListItem,
                loadingListItemCreator, loadingListItemSpanLookup, isTriggerLoadDataOnInitialization
            );
        }
    }

}
