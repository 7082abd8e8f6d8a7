/*
 * Generic base for paginated list screens. The Paginate callbacks request pages from the subclass
 * through loadServerData, and a synchronized isPageLoading flag reports whether a request is
 * running. The flag is set before each request, and subclasses clear it with applyPageLoaded.
 * After data changes, updateEmptyView chooses one placeholder to show: the empty message, search
 * results or the missing-connection view, sometimes only after an asynchronous network check.
 * Subclasses assign the views and the loader through public fields, and the helpers null-check
 * each of them. Progress appears as an inline bar, or as the inherited dialog when no bar is set.
 */
package obbefen.com.textmagicmessenger.activities.base;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.paginate.Paginate;
import com.paginate.recycler.RecyclerPaginate;
import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.resource.InstanceResource;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.interfaces.DisplayMode;
import obbefen.com.textmagicmessenger.interfaces.ResultCallback;
import obbefen.com.textmagicmessenger.net.NetworkState;
import obbefen.com.textmagicmessenger.net.NetworkStateListener;
import obbefen.com.textmagicmessenger.net.ResourcesLoader;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.views.ProgressBarView;
import obbefen.com.textmagicmessenger.views.SearchResultsView;

public abstract class BasePaginationActivity<Item extends InstanceResource<RestClient>> extends BaseToolBarActivity {

    public ResourcesLoader<Item, RestClient> iteratorLoader;
    public RecyclerPaginate paginate;
    /**
     * Set by onLoadMore and read by isLoading, updateEmptyView and setDataLoadedForPaginator. It
     * is volatile and is accessed through synchronized methods.
     */
    private volatile boolean isPageLoading = false;
    /**
     * Page size, combined with the adapter count to work out the next page number.
     */
    public int countOnPage = 20;
    public String searchedText;
    public ProgressBarView progressBarView;
    public SwipeRefreshLayout swipeContainer;
    public DisplayMode mode = DisplayMode.NORMAL;
    public View emptyContactsMessageView;
    public SearchResultsView searchResultsView;
    public View missingConnectionView;

    /**
     * Unlike the showOnly helpers below, this hides the placeholders but leaves any progress
     * indicator as it is.
     */
    private void hideAllEmptyViews() {
        stopRefreshingSwipeContainer();
        hideEmptyViews();
    }

    /**
     * Each showOnly helper stops the swipe spinner, hides progress, and leaves exactly one of the
     * three placeholders visible.
     */
    private void showOnlyMissingConnectionView() {
        stopRefreshingSwipeContainer();
        hideProgressDialog();
        hideSearchResultsView();
        showMissingConnectionView();
        hideEmptyView();
    }

    private void showOnlyEmptyView() {
        stopRefreshingSwipeContainer();
        hideProgressDialog();
        hideSearchResultsView();
        hideMissingConnectionView();
        showEmptyView();
    }

    private void showOnlySearchView() {
        stopRefreshingSwipeContainer();
        hideProgressDialog();
        hideEmptyView();
        hideMissingConnectionView();
        showSearchResultsView();
    }

    /**
     * The inline bar is preferred; the inherited dialog is used only when no progressBarView was
     * assigned.
     */
    private void showSomeProgressView() {
        if (progressBarView != null) {
            progressBarView.setVisibility(View.VISIBLE);
        } else {
            super.showProgressDialog();
        }
    }

    /**
     * Unlike showProgressDialog, this ignores the adapter count, so progress appears even over
     * existing items. It is still skipped while the paginator's loading row is showing.
     */
    public void forceShowProgressDialog() {
        if (!isDisplayLoadingRow()) {
            showSomeProgressView();
        }
    }

    @Override
    public void showProgressDialog() {
        // Progress appears only for a list with no items and no loading row. For example, with 20
        // items in the adapter nothing is shown.
        if (!isDisplayLoadingRow() && getAdapterCount() == 0) {
            showSomeProgressView();
        }
    }

    @Override
    public void hideProgressDialog() {
        // Both the inline bar and the dialog are hidden, since showSomeProgressView may have used
        // either one.
        hideProgressView();
        super.hideProgressDialog();
    }

    /**
     * Used for a non-empty list in a searchable mode. If the device is connected, or no
     * missing-connection view exists, the placeholders are hidden. Otherwise the adapter is
     * cleared so that the missing-connection view stands alone.
     */
    private ResultCallback<NetworkState> emptyViewInNotEmptyAdapterResultCallback = new ResultCallback<NetworkState>() {
        @Override
        public void onResult(NetworkState networkState) {
            if (networkState == NetworkState.Connected || !isMissingConnectionViewAvailable()) {
                hideAllEmptyViews();
            } else {
                clearAdapter();
                showOnlyMissingConnectionView();
            }
        }
    };

    public abstract int getAdapterCount();

    public void updateEmptyViewByAdapter() {
        boolean isEmptyData = getAdapterCount() == 0;
        updateEmptyView(isEmptyData);
    }

    /**
     * Handles an empty list once the network state is known, and does nothing if the activity is
     * finishing by then. Offline with a missing-connection view shows that view, and a connected
     * searchable mode shows search results. Any other case falls through: offline and searchable
     * shows search results, and everything else shows the empty message, for example connected in
     * NORMAL mode.
     */
    private ResultCallback<NetworkState> emptyViewResultCallback = new ResultCallback<NetworkState>() {
        @Override
        public void onResult(NetworkState state) {
            if (!isFinishing()) {
                if (state != NetworkState.Connected && isMissingConnectionViewAvailable()) {
                    showOnlyMissingConnectionView();
                    return;
                } else if (state == NetworkState.Connected && AppUtil.isSearchableMode(mode)) {
                    showOnlySearchView();
                    return;
                }
                if (state != NetworkState.Connected && AppUtil.isSearchableMode(mode)) {
                    showOnlySearchView();
                } else {
                    showOnlyEmptyView();
                }
            }
        }
    };

    /**
     * For empty data, all placeholders stay hidden while a page or the loader is busy. Without a
     * missing-connection view the choice is made at once; with one, it waits for the network
     * check. For non-empty data, a searchable mode also checks the network, and any other mode
     * just hides the placeholders.
     */
    public void updateEmptyView(boolean isEmptyData) {
        if (isEmptyData) {
            if (isPageLoading() || isLoaderLoading()) {
                hideAllEmptyViews();
            } else if (!isMissingConnectionViewAvailable()) {
                if (AppUtil.isSearchableMode(mode)) {
                    showOnlySearchView();
                } else {
                    showOnlyEmptyView();
                }
            } else {
                NetworkStateListener.getNetworkState(emptyViewResultCallback);
            }
        } else if (AppUtil.isSearchableMode(mode)) {
            NetworkStateListener.getNetworkState(emptyViewInNotEmptyAdapterResultCallback);
        } else {
            hideAllEmptyViews();
        }
        // A menu rebuild is requested on every path. In the network-check branches it is requested
        // before the callback changes the views.
        supportInvalidateOptionsMenu();
    }

    /**
     * Subclasses call this after setting their layout. Until then isMissingConnectionViewAvailable
     * is false, and updateEmptyView decides without checking the network.
     */
    public void initMissingConnectionView() {
        missingConnectionView = findViewById(R.id.missingConnectionView);
    }

    public boolean isLoaderLoading() {
        return iteratorLoader != null && iteratorLoader.isDataLoading();
    }

    public boolean isDisplayLoadingRow() {
        return paginate != null && paginate.isDisplayLoadingRow();
    }

    public boolean isMissingConnectionViewAvailable() {
        return missingConnectionView != null;
    }

    public void stopRefreshingSwipeContainer() {
        if (swipeContainer != null) {
            swipeContainer.setRefreshing(false);
        }
    }

    public void hideEmptyViews() {
        hideEmptyView();
        hideMissingConnectionView();
        hideSearchResultsView();
    }

    public void hideMissingConnectionView() {
        if (missingConnectionView != null) {
            missingConnectionView.setVisibility(View.GONE);
        }
    }

    public void showMissingConnectionView() {
        if (missingConnectionView != null) {
            missingConnectionView.setVisibility(View.VISIBLE);
        }
    }

    public void showEmptyView() {
        // The message is revealed only in NORMAL mode and only if it is not already visible.
        if (emptyContactsMessageView != null && emptyContactsMessageView.getVisibility() != View.VISIBLE && mode == DisplayMode.NORMAL) {
            emptyContactsMessageView.setVisibility(View.VISIBLE);
        }
    }

    public void hideEmptyView() {
        if (emptyContactsMessageView != null && emptyContactsMessageView.getVisibility() != View.GONE) {
            emptyContactsMessageView.setVisibility(View.GONE);
        }
    }

    /**
     * Has no effect while isPageLoading is true.
     */
    public void setDataLoadedForPaginator() {
        if (paginate != null && !isPageLoading()) {
            paginate.setHasMoreDataToLoad(false);
        }
    }

    public synchronized void applyPageLoading() {
        isPageLoading = true;
    }

    public void showSearchResultsView() {
        if (searchResultsView != null) {
            searchResultsView.setSearchedText(searchedText);
            searchResultsView.setVisibility(View.VISIBLE);
        }
    }

    public void hideSearchResultsView() {
        if (searchResultsView != null) {
            searchResultsView.setVisibility(View.GONE);
        }
    }

    public synchronized boolean isPageLoading() {
        return isPageLoading;
    }

    public synchronized void applyPageLoaded() {
        isPageLoading = false;
    }

    public abstract void clearAdapter();

    public abstract void loadServerData(boolean overrideExisting, int requestedPage);

    /**
     * onLoadMore sets the loading flag before requesting, so isLoading already returns true the
     * next time the library polls it.
     */
    public Paginate.Callbacks paginateCallback = new Paginate.Callbacks() {
        @Override
        public void onLoadMore() {
            applyPageLoading();
            // An empty adapter requests page 1 with overrideExisting false. Otherwise
            // AppUtil.getNextPage computes the page from the adapter count and countOnPage, and
            // the request passes overrideExisting true.
            if (getAdapterCount() == 0) {
                loadServerData(false, 1);
            } else {
                int page = AppUtil.getNextPage(getAdapterCount(), countOnPage);
                loadServerData(true, page);
            }
        }

        @Override
        public boolean isLoading() {
            return isPageLoading();
        }

        @Override
        public boolean hasLoadedAllItems() {
            // Everything counts as loaded once the loader reports the next page as unavailable.
            int page = AppUtil.getNextPage(getAdapterCount(), countOnPage);
            boolean isPageAvailable = isPageAvailableOnServer(page);
            return !isPageAvailable;
        }
    };

    @Override
    public void hideProgressView() {
        if (progressBarView != null) {
            progressBarView.setVisibility(View.GONE);
        }
    }

    public boolean isPageAvailableOnServer(int page) {
        // A null loader treats every page as available, so hasLoadedAllItems stays false until a
        // loader is assigned.
        return (iteratorLoader == null ? true : iteratorLoader.isPageAvailable(page));
    }
}
