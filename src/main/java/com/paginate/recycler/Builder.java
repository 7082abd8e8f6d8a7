package com.paginate.recycler;

import androidx.recyclerview.widget.RecyclerView;

import com.paginate.Paginate;

/**
 * Shared settings for paginate builders. Subclasses supply createPaginate() and get the fields as
 * they stand once build() has filled in defaults.
 */
public abstract class Builder<T extends Paginate> {

    public final RecyclerView recyclerView;

    public final Paginate.Callbacks callbacks;

    /**
     * Not validated here and passed on unchanged to the paginate.
     */
    public int loadingTriggerThreshold = 1;

    public boolean addLoadingListItem = true;

    public LoadingListItemCreator loadingListItemCreator;

    public LoadingListItemSpanLookup loadingListItemSpanLookup;

    public boolean isTriggerLoadDataOnInitialization = true;

    public Builder(RecyclerView recyclerView, Paginate.Callbacks callbacks) {
        this.recyclerView = recyclerView;
        this.callbacks = callbacks;
    }

    /**
     * If you do not call this method, it defaults to true.
     *
     * @param addLoadingListItem whether to add the loading list item to the list of the {@code recyclerView}
     * @return this builder
     */
    public Builder addLoadingListItem(boolean addLoadingListItem) {
        this.addLoadingListItem = addLoadingListItem;
        return this;
    }

    /**
     * The adapter and layout manager must be set before this call. A missing creator or span
     * lookup is written back into these fields, so a later build() reuses it.
     */
    public T build() {
        if (recyclerView.getAdapter() == null) {
            throw new IllegalStateException("Adapter needs to be set!");
        }
        if (recyclerView.getLayoutManager() == null) {
            throw new IllegalStateException("LayoutManager needs to be set on the RecyclerView");
        }

        if (loadingListItemCreator == null) {
            loadingListItemCreator = LoadingListItemCreator.DEFAULT;
        }
        if (loadingListItemSpanLookup == null) {
            // Created from the layout manager present at build time. Setting a different layout
            // manager afterwards does not update it.
            loadingListItemSpanLookup = new DefaultLoadingListItemSpanLookup(recyclerView.getLayoutManager());
        }

        return createPaginate();
    }

    /**
     * build() calls this only after checking the RecyclerView and filling in defaults.
     */
    public abstract T createPaginate();

    /**
     * If you do not call this method, it defaults to null, which will result in using {@link LoadingListItemCreator#DEFAULT}.
     *
     * @param loadingListItemCreator the creator of the loading list item
     * @return this builder
     */
    public Builder setLoadingListItemCreator(LoadingListItemCreator loadingListItemCreator) {
        this.loadingListItemCreator = loadingListItemCreator;
        return this;
    }

    /**
     * If you do not call this method, it defaults to null, which will result in using a {@link DefaultLoadingListItemSpanLookup}
     * for the RecyclerView's LayoutManager.
     *
     * @param loadingListItemSpanLookup the span lookup for the loading list item
     * @return this builder
     */
    public Builder setLoadingListItemSpanSizeLookup(LoadingListItemSpanLookup loadingListItemSpanLookup) {
        this.loadingListItemSpanLookup = loadingListItemSpanLookup;
        return this;
    }

    /**
     * If you do not call this method, defaults to 1.
     *
     * @param loadingTriggerThreshold how many items (beyond the zero position or the last item position) have to be scrolled to trigger loading more data
     * @return this builder
     */
    public Builder setLoadingTriggerThreshold(int loadingTriggerThreshold) {
        this.loadingTriggerThreshold = loadingTriggerThreshold;
        return this;
    }

    /**
     * If you do not call this method it defaults to true.
     *
     * @param isTriggerLoadDataOnInitialization whether loading data is triggered on initialization
     * @return this builder
     */
    public Builder setTriggerLoadDataOnInitialization(boolean isTriggerLoadDataOnInitialization) {
        this.isTriggerLoadDataOnInitialization = isTriggerLoadDataOnInitialization;
        return this;
    }

}
