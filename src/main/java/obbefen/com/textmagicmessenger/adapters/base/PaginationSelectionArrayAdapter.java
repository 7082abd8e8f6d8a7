package obbefen.com.textmagicmessenger.adapters.base;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.BitSet;
import java.util.List;

import obbefen.com.textmagicmessenger.interfaces.PageLoader;
import obbefen.com.textmagicmessenger.interfaces.PositionClickListener;

/**
 * Base array adapter that implements load data after scroll feature,
 * handles recycler view scroll listener and sending callback to the PageLoader interface implementor
 * about needed to load new records page.
 * Also provides methods for controlling of the page loading process
 * for example preloaded pages count
 */

public abstract class PaginationSelectionArrayAdapter<Item, HolderType extends RecyclerView.ViewHolder>
        extends BaseModeSelectionAdapter<Item, HolderType> {

    private final List<Item> items;
    /**
     * Bit n set means page n was already requested or loaded, so the scroll listener will not ask
     * for it again.
     */
    public BitSet bitSet = new BitSet();

    public int pageLimit = 20;
    public PageLoader pageLoader;
    public LinearLayoutManager layoutManager;
    public boolean isStackFromEnd = false;

    public PaginationSelectionArrayAdapter(List<Item> items, Context context) {
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Empties the shared list without notifying RecyclerView and without resetting the
     * loaded-pages bits.
     */
    public void clearLoadedData() {
        items.clear();
    }

    /**
     * Pages 0 and 1 are marked loaded, so scrolling never requests them; the scroll listener
     * starts at page 2.
     */
    public void clearLoadedPagesStack() {
        bitSet = new BitSet();
        bitSet.set(1);
        bitSet.set(0);
    }

    @Override
    public Item getAdapterItem(int position) {
        if (getItemCount() > position && position >= 0) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public int getPageLimit() {
        return pageLimit;
    }

    @Override
    public void setItemClickListener(PositionClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Replaces the contents in place. Clearing comes first, so itemList must not be the adapter's
     * own list.
     */
    public void setItemsList(List<Item> itemList) {
        items.clear();
        items.addAll(itemList);
    }

    public void setPageLimit(int pageLimit) {
        this.pageLimit = pageLimit;
    }

    public void setPageLoaded(int pageNumber, boolean isLoaded) {
        bitSet.set(pageNumber, isLoaded);
    }

    public void setPageLoader(PageLoader pageLoader) {
        this.pageLoader = pageLoader;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        bitSet.set(1);
        bitSet.set(0);
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(onScrollListener);
            // The RecyclerView must already have a LinearLayoutManager; the cast and the
            // getStackFromEnd call depend on it.
            layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            isStackFromEnd = layoutManager.getStackFromEnd();
        }
    }

    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Only scrolling toward older items counts: upward when the list is stacked from the
            // end, downward otherwise.
            if (layoutManager != null && ((isStackFromEnd && dy < 0) || (!isStackFromEnd && dy > 0))) {
                // Stacked from the end: counts items after the last visible one, divided by
                // pageLimit - 1, so pageLimit must be above 1. With 40 items, pageLimit 20 and last
                // visible 10: ceil(30 / 19) + 1 = 3. Otherwise: counts items up to the last visible
                // one, divided by pageLimit. With 40 items, pageLimit 20 and last visible 39:
                // ceil(40 / 20) + 1 = 3.
                int pageNumber = isStackFromEnd
                        ? (int) (Math.ceil((double) (getItemCount()
                        - layoutManager.findLastVisibleItemPosition()) / ((double) (pageLimit - 1)))) + 1
                        : (int) (Math.ceil((double) (layoutManager.findLastVisibleItemPosition() + 1)
                        / ((double) pageLimit))) + 1;

                // The bit is set before the callback, so further scroll events during the load do
                // not request the same page twice. setPageLoaded(n, false) allows a retry.
                if (!bitSet.get(pageNumber) && pageLoader != null) {
                    bitSet.set(pageNumber, true);
                    pageLoader.onLoadPage(pageNumber);
                }
            }
        }
    };
}
