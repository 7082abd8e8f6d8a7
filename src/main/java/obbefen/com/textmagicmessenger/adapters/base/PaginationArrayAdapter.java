/*
 * Loads list content page by page as the user scrolls. A scroll listener attached by
 * setRecyclerView computes the next page from the item count and asks the PageLoader for it.
 * Requested pages are recorded in a BitSet so that each page is asked for once. Only one request
 * is outstanding at a time, so notifyPageLoaded must be called after each load or no further pages
 * are requested.
 */
package obbefen.com.textmagicmessenger.adapters.base;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

import obbefen.com.textmagicmessenger.interfaces.PageLoader;

public abstract class PaginationArrayAdapter<Item, HolderType extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<HolderType> {

    /**
     * Bits 0 and 1 are set before scrolling starts, so the listener never requests page 1.
     */
    public BitSet bitSet = new BitSet();
    public LinearLayoutManager layoutManager;
    public PageLoader pageLoader;
    public int pageLimit = 20;
    public boolean isStackFromEnd = false;
    private boolean isPageLoading = false;
    public List<Item> adapterList = new ArrayList<>();
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Only scrolling toward the end of the list counts: upward for a list stacked from the
            // end, downward otherwise.
            if (layoutManager != null && (
                    (isStackFromEnd && dy < 0) ||
                            (!isStackFromEnd && dy > 0))) {

                // Items left after the last visible one
                int remainingItems = getItemCount() - layoutManager
                        .findLastVisibleItemPosition();
                // Next page follows the full pages already loaded. Example: 40 items, pageLimit
                // 20 gives 40 / 20 + 1 = 3.
                int page = getItemCount() / pageLimit + 1;

                if (!bitSet.get(page) && !isPageLoading && pageLoader != null) {
                    bitSet.set(page, true);
                    isPageLoading = true;
                    pageLoader.onLoadPage(page);
                }
            }
        }
    };

    public PaginationArrayAdapter(List<Item> adapterList) {
        this.adapterList = adapterList;
    }

    public void clearLoadedPagesStack() {
        // A new BitSet replaces the old one, with only pages 0 and 1 marked as loaded.
        bitSet = new BitSet();
        bitSet.set(1);
        bitSet.set(0);
    }

    public int getItemCount() {
        return adapterList.size();
    }

    public int getPageLimit() {
        return pageLimit;
    }

    public void notifyPageLoaded(final int page) {
        bitSet.set(page);
        isPageLoading = false;
    }

    public void setPageLoader(PageLoader pageLoader) {
        this.pageLoader = pageLoader;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        bitSet.set(1);
        bitSet.set(0);
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(onScrollListener);
            // The layout manager must be a LinearLayoutManager, since the cast fails otherwise;
            // its stack-from-end setting is read once, here.
            layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            isStackFromEnd = layoutManager.getStackFromEnd();
        }
    }
}
