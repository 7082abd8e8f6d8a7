package com.paginate;

import androidx.recyclerview.widget.RecyclerView;

import com.paginate.recycler.RecyclerPaginate;

/**
 * The older screens' copy of the paginate library's entry point: {@link #with} hands out the tree's own
 * builder, whose paginate can be told when (not) to load.
 */
public abstract class Paginate {

    public interface Callbacks {
        /** Called when the next page should be loaded. */
        void onLoadMore();

        boolean isLoading();

        boolean hasLoadedAllItems();
    }

    /** Shows or hides the loading row at the end of the list. */
    public abstract void setHasMoreDataToLoad(boolean hasMoreDataToLoad);

    public static RecyclerPaginate.Builder with(RecyclerView recyclerView, Callbacks callback) {
        return new RecyclerPaginate.Builder(recyclerView, callback);
    }
}
