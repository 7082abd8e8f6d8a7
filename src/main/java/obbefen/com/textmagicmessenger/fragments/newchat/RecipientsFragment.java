/*
 * Shows a paged, selectable list of recipients and leaves fetching to subclasses, which supply the
 * list resource, the adapter and the three load methods; this class decides when each load runs.
 * Loads start from view setup (database, page 1), from onStart when the list is empty, from the
 * paginator while scrolling, from the broadcast receiver, and from invalidate or
 * reloadFirstPageByMode. A synchronized isPageLoading flag, shared by all these paths, keeps loads
 * from starting while one is running. onDataLoadedBehavior and notifyToOnStopLoadState clear the
 * flag and stop the paginator. The display mode picks the data source (database or loadPage) and
 * which empty-state view appears.
 */
package obbefen.com.textmagicmessenger.fragments.newchat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.paginate.Paginate;
import com.paginate.recycler.RecyclerPaginate;
import com.obbefen.sdk.resource.ListResource;
import com.obbefen.sdk.resource.instance.TMNewChatRecipient;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.adapters.base.PaginationSelectionArrayAdapter;
import obbefen.com.textmagicmessenger.db.DbCallback;
import obbefen.com.textmagicmessenger.interfaces.DisplayMode;
import obbefen.com.textmagicmessenger.interfaces.FragmentSearch;
import obbefen.com.textmagicmessenger.interfaces.NewChatRecipientsSelector;
import obbefen.com.textmagicmessenger.interfaces.PositionClickListener;
import obbefen.com.textmagicmessenger.interfaces.ResultCallback;
import obbefen.com.textmagicmessenger.interfaces.TabActivity;
import obbefen.com.textmagicmessenger.net.NetworkState;
import obbefen.com.textmagicmessenger.net.NetworkStateListener;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.data.IdsWrapper;
import obbefen.com.textmagicmessenger.views.EmptyPageTextView;
import obbefen.com.textmagicmessenger.views.MissingConnectionView;
import obbefen.com.textmagicmessenger.views.SearchResultsView;
import obbefen.com.textmagicmessenger.views.scrollbar.EmptyRecyclerFastScrollView;

public abstract class RecipientsFragment<TMListGeneric extends ListResource, Item, HolderType extends RecyclerView.ViewHolder>
        extends Fragment
        implements NewChatRecipientsSelector, FragmentSearch {

    /**
     * Page size: it is passed to the adapter as its page limit, and onDataLoadedBehavior treats
     * any delivered page with fewer items than this as short.
     */
    public static final int limit = 30;

    private RecyclerPaginate paginate;

    public PaginationSelectionArrayAdapter<Item, HolderType> adapter;

    public AsyncTask<Void, Void, String> asyncLoader;

    /**
     * Set by applyPageLoading and cleared by applyPageLoaded. It is read by the paginator's
     * isLoading, the receiver, onStart, showProgressBarView and updateEmptyViewVisibility.
     */
    private volatile boolean isPageLoading;

    public String searchText;

    public SearchResultsView searchResultsView;

    public EmptyPageTextView emptyTextViewWidget;

    public EmptyRecyclerFastScrollView emptyRecyclerFastScrollView;

    /**
     * Ids chosen before this screen opened, read from the arguments in prepareViews.
     * validateElementsToInitialsSelection reapplies them to every loaded batch, and an id is
     * removed when the user deselects it.
     */
    public Set<Integer> initialsIds = new HashSet<>();

    /**
     * Null means there is no paging state yet, and isNextPageAvailable and isPageAvailable then
     * report more pages. setSearchedText, invalidate, reloadFirstPageByMode and eraseGenericLoader
     * reset it to null.
     */
    public TMListGeneric baseListResource;

    private MissingConnectionView missingConnectionView;

    public View progressBarView;

    /**
     * Items delivered so far: search loads replace it and other loads append to it. Its size
     * drives getItemCount and the empty-view check.
     */
    public List<Item> adapterList = new ArrayList<>();

    public DisplayMode mode = DisplayMode.NORMAL;

    public abstract TMListGeneric createOrGetBaseListResource();

    public abstract int getTabId();

    public abstract PaginationSelectionArrayAdapter<Item, HolderType> initAdapter();

    public abstract void loadPagesFromDb(int nextPage);

    public abstract void loadPageFromDb(int nextPage);

    public abstract void loadPage(int nextPage, boolean fetchFromServer);

    public synchronized boolean isPageLoading() {
        return isPageLoading;
    }

    public synchronized void applyPageLoading() {
        isPageLoading = true;
    }

    public synchronized void applyPageLoaded() {
        isPageLoading = false;
    }

    public synchronized TMListGeneric getBaseListResource() {
        return this.baseListResource;
    }

    public synchronized void applyTMListGeneric(TMListGeneric list) {
        this.baseListResource = list;
    }

    /**
     * On any broadcast, if no load is running, it marks loading, drops the list resource's paging
     * state and loads page 1 with fetchFromServer false.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isPageLoading()) {
                applyPageLoading();
                eraseGenericLoader();
                loadPage(1, false);
            }
        }
    };

    public abstract void manageClickedPosition(int position, boolean shouldSelect);

    /**
     * Does nothing except log when the view is null.
     */
    private void prepareViews(View view) {
        if (view != null) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                // The bundle is cleared after reading, so a later call finds no wrapper and leaves
                // initialsIds as it is.
                IdsWrapper wrapper = (IdsWrapper) bundle.getSerializable("w_s_id_key");
                if (wrapper != null) {
                    initialsIds = AppUtil.convertIntArrayToSet(wrapper.getChosenIds().getAllItems());
                }
                bundle.clear();
            }

            emptyRecyclerFastScrollView = view.findViewById(R.id.emptyRecyclerFastScrollView);
            missingConnectionView = view.findViewById(R.id.missingConnectionView);
            // The adapter must already exist here; onCreateView or onStart creates it before this
            // runs.
            emptyRecyclerFastScrollView.setAdapter(adapter);

            // The paginator neither loads at build time nor on adapter notifications, so it only
            // asks for pages while the user scrolls; the first load is started explicitly below.
            paginate = (RecyclerPaginate) Paginate.with(emptyRecyclerFastScrollView.getEmptyRecyclerView(), paginateCallback).setTriggerLoadDataOnInitialization(false).build();
            paginate.setLoadWhenAdapterNotified(false);

            emptyTextViewWidget = view.findViewById(R.id.emptyTextViewWidget);
            searchResultsView = view.findViewById(R.id.searchResultsView);
            progressBarView = view.findViewById(R.id.progressBarViewId);

            adapter.setPageLimit(limit);
            adapter.setItemClickListener(new PositionClickListener() {
                @Override
                public void onClick(int position) {
                    if (adapter != null) {
                        Integer entityId = adapter.getRecordIdByPosition(position);
                        boolean shouldSelect = false;

                        // Toggles the row. Deselecting also removes the id from initialsIds, so
                        // the next batch does not select it again. manageClickedPosition receives
                        // true only when the row became selected.
                        adapter.setClickedPosition(position);
                        if (adapter.isSelected(entityId)) {
                            adapter.removeSelected(entityId);
                            initialsIds.remove(entityId);
                        } else {
                            adapter.setSelected(entityId, adapter.getAdapterItem(position));
                            shouldSelect = true;
                        }
                        manageClickedPosition(position, shouldSelect);
                        adapter.notifyItemChanged(position);
                    }
                }
            });
            // Loading is marked before the bar is shown because showProgressBarView hides the bar
            // whenever no load is running.
            applyPageLoading();
            showProgressBarView();
            loadPagesFromDb(1);
        } else {
            Log.e("RecipientsFragment", "view == null");
        }
    }

    /**
     * stop the paginator from requesting more data
     */
    public void setDataLoadedForPaginator() {
        if (paginate != null) {
            paginate.setHasMoreDataToLoad(false);
        }
    }

    /**
     * Holds the page number for database-save callbacks; subclasses implement the DbCallback
     * method.
     */
    public abstract static class DbSavePageCallback implements DbCallback<Boolean> {
        private int page;

        public DbSavePageCallback(int page) {
            this.page = page;
        }

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }
    }

    /**
     * hide progress bar and disable paginator
     */

    public void notifyToOnStopLoadState() {
        // The flag is cleared before updateEmptyViewVisibility, so an empty list counts as
        // finished and its empty view can appear.
        setDataLoadedForPaginator();
        applyPageLoaded();
        hideProgressBarView();
        notifyOptionsMenu();
        updateEmptyViewVisibility();
    }

    public boolean isNextPageAvailable() {
        // With no list resource yet, more pages are assumed.
        return this.baseListResource == null || this.baseListResource.isHasNextPage();
    }

    /**
     * check whether {@code nextPage} is available or not
     *
     * @param nextPage page to check
     * @return true if there is no list resource yet or the page is available
     */
    public boolean isPageAvailable(int nextPage) {
        return this.baseListResource == null || this.baseListResource.isPageAvailable(nextPage);
    }

    /**
     * Search results replace the list and other results append to it; previously chosen ids are
     * then reselected. A short page (for example 12 of 30 items) with checkNextPage true and a
     * further page available makes this load nextPage right away with fetchFromServer false. A
     * full page of 30, or no further page, takes the else branch, which ends loading, hides the
     * bar and turns off the paginator.
     */
    public void onDataLoadedBehavior(List<Item> data, boolean searchable, boolean checkNextPage, int nextPage) {
        if (searchable) {
            adapterList.clear();
        }
        adapterList.addAll(data);
        validateElementsToInitialsSelection();
        adapter.setSearchText(mode == DisplayMode.SEARCH ? searchText : "");
        adapter.notifyDataSetChanged();
        boolean isPageLessThanLimit = data.size() < limit;
        int page = AppUtil.getPage(this.adapter.getAdapterCount(), limit);
        //check next page
        boolean isNextPageAvailable = checkNextPage && isPageAvailable(page);
        if (isNextPageAvailable && isPageLessThanLimit) {
            updateEmptyViewVisibility(false);
            loadPage(nextPage, false);
            showProgressBarView();
        } else {
            hideProgressBarView();
            setDataLoadedForPaginator();
            applyPageLoaded();
            updateEmptyViewVisibility();
            notifyOptionsMenu();
        }
    }

    /**
     * Marks page 1 loaded and empties the list. The selection is reset only outside search, so a
     * search with no matches keeps what the user picked.
     */
    public void behaviorOnEmptyState() {
        adapter.setPageLoaded(1, true);
        adapterList.clear();
        if (mode != DisplayMode.SEARCH) {
            adapter.resetSelection();
        }
        adapter.notifyDataSetChanged();
        notifyOptionsMenu();
        updateEmptyViewVisibility(true);
    }

    public void onPreExecuteBehavior(int nextPage, boolean searchable) {
        applyPageLoading();
        updateEmptyViewVisibility(false);
        // A first search page clears the adapter's old data before results arrive, so stale rows
        // are not shown under the new query.
        if (searchable && nextPage == 1) {
            adapter.clearLoadedData();
            adapter.notifyAdapter();
        }
        showProgressBarView();
    }

    /**
     * Picks the empty-state view from the network state: offline shows only the missing-connection
     * view, online search shows the searched text, and online normal mode shows the empty text. It
     * skips everything once the fragment is no longer added.
     */
    private ResultCallback<NetworkState> emptyViewVisibilityResultCallback = new ResultCallback<NetworkState>() {
        @Override
        public void onResult(NetworkState point) {
            if (isAdded()) {
                if (point == NetworkState.Connected) {
                    missingConnectionView.setVisibility(View.GONE);
                    if (mode == DisplayMode.SEARCH) {
                        searchResultsView.setVisibility(View.VISIBLE);
                        searchResultsView.setSearchedText(searchText);
                    } else {
                        searchResultsView.setVisibility(View.GONE);
                        emptyTextViewWidget.setVisibility(View.VISIBLE);
                    }
                } else {
                    missingConnectionView.setVisibility(View.VISIBLE);
                    searchResultsView.setVisibility(View.GONE);
                    emptyTextViewWidget.setVisibility(View.GONE);
                }
            }
        }
    };

    public void updateEmptyViewVisibility() {
        // The empty view is wanted only when there are no items and no load is running.
        updateEmptyViewVisibility(adapterList.size() == 0 && !isPageLoading());
    }

    public void updateEmptyViewVisibility(boolean isVisible) {
        if (isVisible) {
            NetworkStateListener.getNetworkState(emptyViewVisibilityResultCallback);
        } else {
            emptyTextViewWidget.setVisibility(View.GONE);
            searchResultsView.setVisibility(View.GONE);
            missingConnectionView.setVisibility(View.GONE);
        }
    }

    /**
     * Erases the resource's state and drops it, so the next load starts paging from scratch.
     */
    public final void eraseGenericLoader() {
        if (baseListResource != null) {
            baseListResource.eraseState();
            baseListResource = null;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created before the layout because prepareViews, run from onViewCreated, needs the
        // adapter.
        adapter = initAdapter();
        return inflater.inflate(R.layout.select_recipients_layout, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The running task is cancelled with interruption and the reference cleared once the view
        // is gone.
        if (asyncLoader != null) {
            asyncLoader.cancel(true);
            asyncLoader = null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        prepareViews(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only an empty, idle list triggers a load: search mode reads page 1 from the database and
        // other modes load page 1 with a server fetch. A null adapter instead rebuilds the adapter
        // and views; a non-empty list does nothing.
        if (adapter != null && adapter.getItemCount() == 0 && !isPageLoading()) {
            if (mode == DisplayMode.SEARCH) {
                loadPageFromDb(1);
            } else {
                loadPage(1, true);
            }
        } else {
            if (adapter == null) {
                adapter = initAdapter();
                prepareViews(getView());
                notifyOptionsMenu();
            }
        }
    }

    private Paginate.Callbacks paginateCallback = new Paginate.Callbacks() {
        @Override
        public void onLoadMore() {
            if (adapter != null) {
                applyPageLoading();
                // The next page comes from the adapter count and the page limit. The log's current
                // page is count / limit + 1, for example 45 / 30 + 1 = 2.
                int nextPage = AppUtil.getNextPage(adapter.getAdapterCount(),
                        adapter.getPageLimit());
                Log.e("RecipientsFragment", "nextPage =" + nextPage + ", currentPage= " + (adapter.getItemCount() / adapter.getPageLimit() + 1));
                // Both search modes page through loadPage without a server fetch; other modes page
                // from the database.
                if (mode == DisplayMode.SEARCH || mode == DisplayMode.SEARCH_SELECTION) {
                    loadPage(nextPage, false);
                } else {
                    loadPageFromDb(nextPage);
                }
            }
        }

        @Override
        public boolean isLoading() {
            return isPageLoading();
        }

        @Override
        public boolean hasLoadedAllItems() {
            // A null adapter counts as fully loaded, which stops the paginator from asking for
            // more.
            return adapter == null || !isNextPageAvailable();
        }
    };

    @Override
    public void onRecipientSelected(TMNewChatRecipient selected) {
        if (adapter != null) {
            // Only a loaded row is marked; for a row not yet loaded nothing is recorded, so it
            // will not appear selected when its page arrives.
            int position = adapter.getPositionById(selected.getEntityId());
            if (position != -1) {
                Integer entityId = selected.getEntityId();
                adapter.setSelected(entityId, adapter.getAdapterItem(position));
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRecipientUnselected(TMNewChatRecipient unselected) {
        if (adapter != null) {
            Integer entityId = unselected.getEntityId();
            int position = adapter.getPositionById(entityId);
            // The id leaves initialsIds even when its row is not loaded, so it is not selected
            // again once its page loads.
            initialsIds.remove(entityId);
            if (position != -1) {
                adapter.removeSelected(entityId);
                adapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void setSearchedText(String searchedText) {
        // Only stores the text and drops the paging state; the caller must start the load.
        this.searchText = searchedText;
        applyTMListGeneric(null);
    }

    public void invalidate() {
        // Outside search, database pages are reloaded first; page 1 is then always loaded with a
        // server fetch.
        cancelCurrentLoading();
        applyTMListGeneric(null);
        if (mode != DisplayMode.SEARCH) {
            loadPagesFromDb(1);
        }
        loadPage(1, true);
    }

    public void reloadFirstPageByMode() {
        cancelCurrentLoading();
        applyTMListGeneric(null);
        // Modes that AppUtil.isSearchableMode accepts load page 1 with a server fetch; other modes
        // load only from the database.
        if (!AppUtil.isSearchableMode(mode)) {
            loadPagesFromDb(1);
        } else {
            loadPage(1, true);
        }
    }

    public void showProgressBarView() {
        // The full-screen bar shows only for a first load: a load is running, the paginator shows
        // no loading row of its own, and the adapter exists and is empty. In every other case it
        // is hidden.
        if (!isPageLoading() || isDisplayLoadingRow() || adapter == null || adapter.getAdapterCount() > 0) {
            hideProgressBarView();
        } else {
            progressBarView.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgressBarView() {
        // progressBarView is assigned in prepareViews, so this must not run before it.
        progressBarView.setVisibility(View.GONE);
    }

    public boolean isDisplayLoadingRow() {
        return paginate != null && paginate.isDisplayLoadingRow();
    }

    public DisplayMode getMode() {
        return mode;
    }

    public void setMode(DisplayMode mode) {
        this.mode = mode;
    }

    public int getItemCount() {
        // Counts the items delivered so far, not the adapter's rows.
        return adapterList.size();
    }

    public String getSearchText() {
        return searchText;
    }

    public void notifyOptionsMenu() {
        // The menu is refreshed only while the activity is alive and this fragment's tab is the
        // current one.
        Activity activity = getActivity();
        if (activity != null && !(activity.isFinishing())) {
            if (activity instanceof TabActivity) {
                TabActivity tabActivity = (TabActivity) activity;
                if (tabActivity.getCurrentTab() == getTabId()) {
                    activity.invalidateOptionsMenu();
                }
            }
        }
    }

    public void switchToTabPosition(int position) {
        Activity activity = getActivity();
        if (activity != null && !(activity.isFinishing())) {
            if (activity instanceof TabActivity) {
                TabActivity tabActivity = (TabActivity) activity;
                // Switches only when another tab is showing.
                if (tabActivity.getCurrentTab() != position) {
                    tabActivity.switchToTab(position);
                }
            }
        }
    }


    public void cancelCurrentLoading() {
        // Cancels only when AppUtil.isAsyncWorks reports the task running; unlike onDestroyView,
        // it keeps the reference.
        if (AppUtil.isAsyncWorks(asyncLoader)) {
            asyncLoader.cancel(true);
        }
    }

    /**
     * Runs after each batch is added, so preselected ids become selected as their rows arrive. Ids
     * whose rows are still missing stay in the set for later pages.
     */
    public void validateElementsToInitialsSelection() {
        //restore selection of the initially chosen ids that are present in the adapter
        if (adapter != null && initialsIds.size() > 0) {
            for (Integer recordId : initialsIds) {
                int position = adapter.getPositionById(recordId);
                if (position != -1) {
                    adapter.setSelected(recordId, adapter.getAdapterItem(position));
                }
            }
        }
    }

}
