/*
 * Fills a RecyclerView adapter with a paged list of items, taking pages from a local database
 * table in normal modes and from the server in searchable modes. Items are kept in an id-keyed
 * map, and each time the map changes it is copied, sorted by the comparator and handed to the
 * adapter. The Paginate callbacks ask for more rows; the fragment works out a page number from the
 * adapter count and sends the request to the database or the server. Server results come back on a
 * reset callback or an append callback, and a finished database write re-reads pages through
 * pageSaveDbCallback. Loading flags, the progress dialog and the empty, search-results and
 * missing-connection views are updated together so that at most one empty state is shown.
 * credentials and adapter are set in onViewCreated, and the callbacks that use adapter depend on
 * that having run.
 */
package obbefen.com.textmagicmessenger.fragments.base;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.paginate.Paginate;
import com.paginate.recycler.RecyclerPaginate;
import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.resource.InstanceResource;
import com.obbefen.sdk.resource.ListResource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.activities.base.BaseSearchableViewPagerActivity;
import obbefen.com.textmagicmessenger.activities.search.SearchChatsActivity;
import obbefen.com.textmagicmessenger.adapters.base.ArrayItemsAdapter;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.db.DbCallback;
import obbefen.com.textmagicmessenger.db.DbTransactionState;
import obbefen.com.textmagicmessenger.db.helper.BaseTableHelper;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.interfaces.DbPageStateCallback;
import obbefen.com.textmagicmessenger.interfaces.DisplayMode;
import obbefen.com.textmagicmessenger.interfaces.FragmentEvent;
import obbefen.com.textmagicmessenger.interfaces.FragmentSearch;
import obbefen.com.textmagicmessenger.interfaces.ResultCallback;
import obbefen.com.textmagicmessenger.interfaces.SelectableAdapter;
import obbefen.com.textmagicmessenger.interfaces.StatePageServerCallback;
import obbefen.com.textmagicmessenger.net.NetworkState;
import obbefen.com.textmagicmessenger.net.NetworkStateListener;
import obbefen.com.textmagicmessenger.net.ResourcesLoader;
import obbefen.com.textmagicmessenger.net.models.UserAuth;
import obbefen.com.textmagicmessenger.net.socket.SocketManager;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.views.SearchResultsView;
import obbefen.com.textmagicmessenger.views.scrollbar.EmptyRecyclerFastScrollView;

/**
 * Subclasses supply the adapter, the comparator, the server list resource, database page loading,
 * and the conversion of cursors and server responses into map entries.
 */
public abstract class CommonViewPagerFragment<Item extends InstanceResource<RestClient>, AdapterHolder extends
		RecyclerView.ViewHolder> extends ViewPagerFragment implements FragmentSearch {
	public ListResource<Item, RestClient> item;
	public UserAuth credentials;
	/**
	 * Created lazily by checkResourcesLoader. It is released and set to null when the search text
	 * changes or setMode finds it no longer fits the new mode, so the next server request starts
	 * with a fresh loader.
	 */
	public ResourcesLoader<Item, RestClient> resourcesLoader;
	public ArrayItemsAdapter<Item, AdapterHolder> adapter;
	public EmptyRecyclerFastScrollView emptyRecyclerFastScrollView;
	public LinearLayoutManager layoutManager;
	public BaseTableHelper<Item> dbTableHelper;
	public RecyclerPaginate paginate;
	/**
	 * Page size shared by the database cursor queries and the server page arithmetic.
	 */
	public int countOnPage = 20;
	public String searchText;
	public boolean isNeedRefreshData;

	/**
	 * Keyed by item id, so adding an id that is already present replaces the earlier item.
	 * Insertion order is kept when no comparator is set.
	 */
	private LinkedHashMap<Integer, Item> adapterMap = new LinkedHashMap<>();
	/**
	 * Runs during construction, before subclass field initializers, so initComparator cannot rely
	 * on subclass fields.
	 */
	private Comparator<Item> comparator = initComparator();

	public Paginate.Callbacks paginateCallback = new Paginate.Callbacks() {

		@Override
		public boolean hasLoadedAllItems() {
			// Works out the page after the rows already shown and asks the loader whether it
			// exists. With no loader yet, isPageAvailableOnServer returns true, so more data is
			// assumed.
			int nextPage = AppUtil.getNextPage(getAdapterCount(), countOnPage);
			return !isPageAvailableOnServer(nextPage);
		}

		@Override
		public boolean isLoading() {
			return isPageLoading();
		}

		@Override
		public void onLoadMore() {
			// Marked before the request is chosen so that isLoading reports true at once and
			// Paginate does not fire onLoadMore again meanwhile.
			applyPageLoading();
			// An empty adapter always restarts at page 1 rather than computing a next page from a
			// count of zero.
			if (getAdapterCount() == 0) {
				loadPageByMode(1);
			} else {
				loadNextPage();
			}
		}

	};

	private ResultCallback<NetworkState> emptyViewResultCallback = new ResultCallback<NetworkState>() {

		@Override
		public void onResult(NetworkState result) {
			// The network check reports back asynchronously and may arrive after the fragment has
			// lost its activity.
			if (getActiveActivity() == null) {
				return;
			}
			// An empty state is only shown when no loader, page or loading row is active and the
			// adapter has no rows. In any other case every empty view is hidden.
			boolean isEmptyViewVisible = !(isLoaderLoading() || isPageLoading() || isDisplayLoadingRow())
					&& getSelectableAdapter().getAdapterCount() <= 0;
			if (isEmptyViewVisible) {
				if (result == NetworkState.Connected) {
					if (AppUtil.isSearchableMode(mode)) {
						showOnlySearchView();
					} else {
						showOnlyEmptyView();
					}
				} else {
					// When offline, the missing-connection view is used only if the subclass has
					// one; otherwise the choice falls back to the connected case.
					if (isMissingConnectionViewAvailable()) {
						showOnlyMissingConnectionView();
					} else if (AppUtil.isSearchableMode(mode)) {
						showOnlySearchView();
					} else {
						showOnlyEmptyView();
					}
				}
			} else {
				hideAllEmptyViews();
			}
		}

	};

	/**
	 * Pull-to-refresh always re-fetches the already loaded pages from the server, in every mode.
	 */
	public SwipeRefreshLayout.OnRefreshListener swipeRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

		@Override
		public void onRefresh() {
			reloadLoadedPagesFromServer();
		}

	};

	/**
	 * Used for appending database pages. It is a separate object from reloadRecordsFromDbCallback,
	 * so each keeps its own page, erase flag and loading state.
	 */
	public DbPageStateCallback<Cursor> loadRecordsFromDbCallback = new DbPageStateCallback<Cursor>() {
		@Override
		public void onDataLoaded(Cursor cursor) {
			processLoadedCursor(cursor, isErasePreviousData(), getCurrentPage(), isLoadDataFromServerAsNeed());
		}
	};

	/**
	 * Results delivered here replace the current data instead of being appended.
	 */
	public final StatePageServerCallback<List<Item>> resetDataServerCallback = new StatePageServerCallback<List<Item>>() {

		@Override
		public void onSuccessLoad(List<Item> items) {
			// A cancelled request's results are dropped so that a stale response cannot overwrite
			// newer data.
			if (!isCanceled()) {
				int page;
				// reloadLoadedPagesFromServer does not set this callback's page, so the page is
				// taken from the loader when one exists.
				if (resourcesLoader != null) {
					page = resourcesLoader.getCurrentPage();
				} else {
					page = getPage();
				}
				processServersResponse(items, page, true);
			}
		}

		@Override
		public void onErrorLoad(String errorMessage, int errorCode) {
			// Errors are only reported while an activity is attached, unlike
			// paginationServerCallback, which reports them at any time.
			if (getActiveActivity() != null) {
				onServerErrorLoad(errorMessage, errorCode, true);
			}
		}

		@Override
		public void onStartLoad() {
			defaultOnStartLoadRecordBehavior();
		}

	};

	/**
	 * Appends the page number that loadPageFromServer stored on this callback.
	 */
	public StatePageServerCallback<List<Item>> paginationServerCallback = new StatePageServerCallback<List<Item>>() {

		@Override
		public void onSuccessLoad(List<Item> items) {
			if (!isCanceled()) {
				processServersResponse(items, paginationServerCallback.getPage(), false);
			}
		}

		@Override
		public void onErrorLoad(String errorMessage, int errorCode) {
			onServerErrorLoad(errorMessage, errorCode, false);
		}

		@Override
		public void onStartLoad() {
			defaultOnStartLoadRecordBehavior();
		}

	};

	public DbPageStateCallback<Cursor> reloadRecordsFromDbCallback = new DbPageStateCallback<Cursor>() {
		@Override
		public void onDataLoaded(Cursor cursor) {
			processLoadedCursor(cursor, isErasePreviousData(), getCurrentPage(), isLoadDataFromServerAsNeed());
		}
	};

	/**
	 * Runs after a database write. It re-reads the current page with loadDataFromServerAsNeed set
	 * to false: it reloads all pages when the write erased earlier data, and otherwise appends
	 * only that page.
	 */
	public DbPageStateCallback<DbTransactionState> pageSaveDbCallback = new DbPageStateCallback<DbTransactionState>() {

		@Override
		public void onDataLoaded(DbTransactionState dbTransactionState) {
			int currFragmentPage = getCurrentPage();
			if (isErasePreviousData()) {
				reloadPagesFromDb(currFragmentPage, false);
			} else {
				loadPageFromDb(currFragmentPage, false, false);
			}
		}

	};

	/**
	 * Clears both the map and the adapter. The empty state is shown only while the socket is
	 * disconnected; while it is connected, the empty views stay hidden.
	 */
	public DbCallback<Boolean> deleteAllRecordsDbCallback = new DbCallback<Boolean>() {
		@Override
		public void onResult(Boolean result) {
			notifyToChangeStateBySelectionMode();
			setItemsToAdapterMap(new ArrayList<Item>());
			adapter.setItems(getAdapterList());
			adapter.notifyAdapter();
			boolean isDisconnected = !SocketManager.getSocketManager().isConnected();
			if (isDisconnected) {
				hideProgressDialog();
			}
			updateEmptyView(isDisconnected);
		}
	};

	/**
	 * Chooses which pages to reload after a deletion. In select-all mode everything was removed,
	 * so page 1 is used; otherwise it uses the page that covers the remaining rows.
	 */
	public DbPageStateCallback<Boolean> deletionDbCallback = new DbPageStateCallback<Boolean>() {

		@Override
		public void onDataLoaded(Boolean dbTransactionState) {
			int page;
			if (adapter.isSelectAllMode()) {
				page = 1;
			} else {
				page = AppUtil.getPage(adapter.getAdapterCount(), countOnPage);
			}
			// Searchable modes reload from the server because their rows come from there, not from
			// the database.
			if (!AppUtil.isSearchableMode(mode)) {
				reloadPagesFromDb(page, deletionDbCallback.isLoadDataFromServerAsNeed());
			} else {
				reloadPagesFromServer(page);
			}
			// SELECTION is left through the activity; every other mode only resets the selection
			// and any selection mode.
			if (mode == DisplayMode.SELECTION) {
				backToNormalMode();
			} else {
				notifyToChangeStateBySelectionMode();
			}
		}

	};

	/**
	 * Each of these helpers shows one view and hides the progress dialog and the other two views.
	 */
	private void showOnlyEmptyView() {
		hideProgressDialog();
		hideSearchResultsView();
		hideMissingConnectionView();
		showEmptyView();
	}

	private void showOnlyMissingConnectionView() {
		hideProgressDialog();
		hideSearchResultsView();
		showMissingConnectionView();
		hideEmptyView();
	}

	private void showOnlySearchView() {
		hideProgressDialog();
		hideEmptyView();
		hideMissingConnectionView();
		showSearchResultsView();
	}

	public void addItem(Integer id, Item resource) {
		adapterMap.put(id, resource);
	}

	public abstract void addItemsToAdapterMap(List<Item> items);

	/**
	 * Only two activity types are handled; any other parent leaves the mode as it is.
	 */
	public void backToNormalMode() {
		Activity parent = getActiveActivity();
		if (parent instanceof SearchChatsActivity) {
			((SearchChatsActivity) parent).configureSearchMode();
		} else if (parent instanceof BaseSearchableViewPagerActivity) {
			((BaseSearchableViewPagerActivity) parent).transformToNormalState(CommonViewPagerFragment.this);
		}
	}

	public void checkResourcesLoader() {
		if (resourcesLoader == null) {
			resourcesLoader = new ResourcesLoader<>(initListIteratorResource());
		}
	}

	public void clearAdapterMap() {
		adapterMap.clear();
	}

	/**
	 * Because of the overrides below, neither spinner appears once the adapter has rows, so in
	 * practice a spinner shows only for an empty list.
	 */
	public final void defaultOnStartLoadRecordBehavior() {
		applyDataLoading();
		applyPageLoading();
		updateEmptyView(false);
		if (getAdapterCount() == 0) {
			showProgressDialog();
		} else {
			showProgressDialogWithDelay();
		}
		hideSearchResultsView();
	}

	public boolean deleteItemInMap(Integer id) {
		// Returns true only if the id was present in the map.
		return adapterMap.remove(id) == null ? false : true;
	}

	/**
	 * Rebuilds the list and notifies only the affected range. For example, going from 5 rows to 4
	 * marks rows 0 to 3 as changed and removes 1 row at position 4.
	 */
	public void deleteItemInMapAndNotifyIfNeed(Integer id) {
		if (deleteItemInMap(id)) {
			List<Item> list = getAdapterList();
			adapter.resetSelection();
			int size = adapter.getItemCount();
			adapter.setItems(list);
			if (list.size() > 0) {
				adapter.notifyItemRangeChanged(0, list.size());
				if (size > list.size()) {
					adapter.notifyItemRangeRemoved(list.size(), size - list.size());
				}
			} else if (size > 0) {
				adapter.notifyItemRangeRemoved(0, size);
			} else {
				adapter.notifyAdapter();
			}
			// When less than a full page remains, page 1 is loaded again to refill the list.
			if (list.size() < countOnPage) {
				loadPageByMode(1);
			}
		}
	}

	/**
	 * Calls the base dialog directly, skipping the row-count and swipe checks in the override.
	 */
	public void forcedShowProgressDialog() {
		super.showProgressDialog();
	}

	/**
	 * Returns a new list on each call; the map itself is never sorted.
	 */
	public List<Item> getAdapterList() {
		List<Item> apprList = new ArrayList<Item>(adapterMap.values());
		if (comparator != null) {
			Collections.sort(apprList, comparator);
		}
		return apprList;
	}

	public Item getItemById(Integer id) {
		return adapterMap.get(id);
	}

	public abstract int getSearchResultsViewId();

	@Override
	public SelectableAdapter<Item> getSelectableAdapter() {
		return adapter;
	}

	public void hideAllEmptyViews() {
		hideEmptyView();
		hideMissingConnectionView();
		hideSearchResultsView();
	}

	public abstract ArrayItemsAdapter<Item, AdapterHolder> initAdapter();

	public abstract Comparator<Item> initComparator();

	public abstract ListResource<Item, RestClient> initListIteratorResource();

	@Override
	public void invalidateContent() {
		reloadLoadedPagesFromServer();
	}

	public boolean isDisplayLoadingRow() {
		return paginate != null && paginate.isDisplayLoadingRow();
	}

	public boolean isLoaderLoading() {
		return resourcesLoader != null && resourcesLoader.isDataLoading();
	}

	/**
	 * Returns true when no loader exists yet, so paging assumes more data.
	 */
	public boolean isPageAvailableOnServer(int pageNumber) {
		return resourcesLoader == null || resourcesLoader.isPageAvailable(pageNumber);
	}

	public void loadNextPage() {
		loadPageByMode(AppUtil.getNextPage(getAdapterCount(), countOnPage));
	}

	/**
	 * Searchable modes append from the server. Other modes append from the database with
	 * loadDataFromServerAsNeed set to true.
	 */
	public void loadPageByMode(int page) {
		if (AppUtil.isSearchableMode(mode)) {
			loadPageFromServer(page, false);
		} else {
			loadPageFromDb(page, false, true);
		}
	}

	public abstract void loadPageFromDb(int page, boolean erasePreviousData, Boolean loadDataFromServerAsNeed);

	public void loadPageFromServer(int page, boolean erasePreviousData) {
		// Needs a live activity and a valid token; otherwise it clears the loading state, stops
		// the spinners and shows an error toast.
		boolean isCorrectReload = isAliveActivity() && credentials != null && credentials.isValidToken();
		if (isCorrectReload) {
			checkResourcesLoader();
			// While the loader is busy, the request is dropped rather than queued.
			if (!isLoaderLoading()) {
				applyDataLoading();
				applyPageLoading();


				// The loader holds a single server callback, so whichever callback is set last
				// receives the result.
				if (erasePreviousData) {
					resetDataServerCallback.setPage(page);
					resourcesLoader.setServerCallback(resetDataServerCallback);
				} else {
					paginationServerCallback.setPage(page);
					resourcesLoader.setServerCallback(paginationServerCallback);
				}
				resourcesLoader.loadSomePage(page);
			}
		} else {
			applyDataLoaded();
			stopRefreshingSwipeContainer();
			hideProgressDialog();
			App.showErrorToast();
			updateScrollFlags();
		}
	}

	/**
	 * Drops the selection and moves each selection mode back to its non-selection mode. The
	 * listener is notified only when the mode actually changed.
	 */
	public void notifyToChangeStateBySelectionMode() {
		getSelectableAdapter().resetSelection();
		DisplayMode pastMode = mode;
		if (pastMode == DisplayMode.SEARCH_SELECTION) {
			setMode(DisplayMode.SEARCH);
		} else if (pastMode == DisplayMode.SELECTION) {
			setMode(DisplayMode.NORMAL);
		}
		if (pastMode != mode && iChangeFragment != null) {
			iChangeFragment.onFragmentChanged(this, FragmentEvent.CHANGED_MODE);
		}
	}

	@Override
	public void onDestroyView() {
		// The loader is released before the view is torn down.
		if (resourcesLoader != null) {
			resourcesLoader.releaseData();
		}
		super.onDestroyView();
	}

	public void onServerErrorLoad(String errorMessage, int errorCode, boolean erasePreviousData) {
		processServerError(errorMessage, errorCode, erasePreviousData);
		resetSwipeToRefresh();
		updateScrollFlags();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		View searchView = view.findViewById(getSearchResultsViewId());
		if (searchView instanceof SearchResultsView) {
			searchResultsView = (SearchResultsView) searchView;
		}
		try {
			credentials = SessionModule.getSession().getCredentials();
		} catch (InvalidUserSessionException e) {
			SessionModule.clearSessionDataAndNavigateToLogin(getActivity());
		}
		adapter = initAdapter();
	}

	public abstract void processLoadedCursor(Cursor cursor, boolean erasePreviousData, int currentPage,
			Boolean rightNeedHideLoading);

	public void processServerError(String msg, int code, boolean resetData) {
		// An error code of -100 is ignored entirely, and no loading state is reset for it.
		if (code != -100) {
			applyPageLoaded();
			isNeedRefreshData = true;
			hideProgressDialog();
			setSearchResultsViewText(searchText);
			// The error dialog appears only when this page is visible to the user and resumed, so
			// pages in the background stay silent.
			if (getUserVisibleHint() && isVisible() && isResumed()) {
				AppUtil.defaultDialogBehaviorOnServerError(msg, code, getActivity());
			}
			if (paginate != null) {
				paginate.forceHideLoadingRow();
			}
			updateEmptyViewByAdapter();
			// Tells the paginator there is no more data, so it stops requesting pages after a
			// failure.
			setDataLoadedForPaginator();
			updateScrollFlags();
		}
	}

	public abstract void processServersResponse(List<Item> items, int currentPage, Boolean erasePreviousData);

	/**
	 * Reloads from page 1 through the page that holds the current last row.
	 */
	public void reloadLoadedPagesFromDb() {
		reloadPagesFromDb(AppUtil.getPage(getAdapterCount(), countOnPage), true);
	}

	public void reloadLoadedPagesFromServer() {
		boolean isTokenValid = credentials != null && credentials.isValidToken();
		if (isTokenValid) {
			checkResourcesLoader();
			// Unlike reloadPagesFromServer, no page is set here; resetDataServerCallback then
			// takes the page from the loader.
			resetDataServerCallback.setErasePreviousData(true);
			resourcesLoader.setServerCallback(resetDataServerCallback);
			resourcesLoader.reloadLoadedData();
		} else {
			applyPageLoaded();
			stopRefreshingSwipeContainer();
			hideProgressDialog();
			App.showErrorToast();
		}
	}

	public void reloadPagesByMode() {
		if (AppUtil.isSearchableMode(mode)) {
			reloadLoadedPagesFromServer();
		} else {
			reloadLoadedPagesFromDb();
		}
	}

	public void reloadPagesByMode(int page) {
		if (AppUtil.isSearchableMode(mode)) {
			reloadPagesFromServer(page);
		} else {
			reloadPagesFromDb(page, true);
		}
	}

	public void reloadPagesFromDb(int page, Boolean loadDataFromServerAsNeed) {
		// While a database reload is in progress, a new one is dropped and only the swipe spinner
		// is stopped.
		if (!reloadRecordsFromDbCallback.isDataLoading()) {
			showProgressDialog();
			hideAllEmptyViews();
			reloadRecordsFromDbCallback.setIsErasePreviousData(true);
			reloadRecordsFromDbCallback.setCurrentPage(page);
			reloadRecordsFromDbCallback.setLoadDataFromServerAsNeed(loadDataFromServerAsNeed);
			dbTableHelper.getPaginationCursor(page, countOnPage, reloadRecordsFromDbCallback);
		} else {
			stopRefreshingSwipeContainer();
		}
	}

	public void reloadPagesFromServer(int page) {
		boolean isTokenValid = credentials != null && credentials.isValidToken();
		if (isTokenValid) {
			checkResourcesLoader();
			applyPageLoading();
			resetDataServerCallback.setErasePreviousData(true);
			resetDataServerCallback.setPage(page);
			resourcesLoader.setServerCallback(resetDataServerCallback);
			resourcesLoader.loadSomePages(page);
		} else {
			stopRefreshingSwipeContainer();
			hideProgressDialog();
			App.showErrorToast();
		}
	}

	/**
	 * The new loader is created before the old one is reset, so resourcesLoader is never null
	 * afterwards. The callback always receives true.
	 */
	public void resetLoaderData(ResultCallback<Boolean> callback) {
		ResourcesLoader<Item, RestClient> oldLoader = resourcesLoader;
		resourcesLoader = null;
		checkResourcesLoader();
		if (oldLoader != null) {
			oldLoader.resetAllInfo(null);
		}
		if (callback != null) {
			callback.onResult(true);
		}
	}

	public void setComparator(Comparator<Item> comparator) {
		this.comparator = comparator;
	}

	public void setDataLoadedForPaginator() {
		if (paginate != null) {
			paginate.setHasMoreDataToLoad(false);
		}
	}

	public void setItemsToAdapterMap(List<Item> items) {
		clearAdapterMap();
		addItemsToAdapterMap(items);
	}

	@Override
	public void setMode(DisplayMode mode) {

		// Here this.mode still holds the old mode and the parameter holds the new one. When the
		// loader does not fit the change, it is discarded and page 1 is reloaded from the new
		// mode's source.
		if (validateResourceLoaderAccordingToModes(this.mode, mode)) {
			if (resourcesLoader != null) {
				resourcesLoader.releaseData();
				resourcesLoader = null;
			}
			if (AppUtil.isSearchableMode(mode)) {
				reloadPagesFromServer(1);
			} else {
				reloadPagesFromDb(1, true);
			}
		}

		// Leaving the searchable modes clears the search text in the fragment and in the adapter.
		if (!AppUtil.isSearchableMode(mode)) {
			searchText = null;
			if (adapter != null) {
				adapter.setSearchText(searchText);
			}
		}
		super.setMode(mode);
		updateEmptyViewByAdapter();
	}

	/**
	 * Each new search empties the adapter, discards the loader and loads page 1 with erasing. The
	 * mode is assigned directly rather than through setMode, so setMode's loader check and
	 * empty-view update do not run here.
	 */
	@Override
	public void setSearchedText(String text) {
		showProgressDialog();
		searchText = text;
		adapter.clearAdapter();
		adapter.notifyDataSetChanged();
		adapter.setSearchText(searchText);
		if (mode != DisplayMode.SEARCH && mode != DisplayMode.SEARCH_SELECTION) {
			mode = DisplayMode.SEARCH;
			adapter.updateAdapterMode(mode);
		}
		if (resourcesLoader != null) {
			resourcesLoader.releaseData();
			resourcesLoader = null;
		}
		loadPageFromServer(1, true);
	}

	@Override
	public void showProgressDialog() {
		// Shows the full-screen spinner only for an empty list without a loading row. A running
		// swipe refresh takes its place.
		if (isDisplayLoadingRow() || getAdapterCount() != 0) {
			hideProgressDialog();
			return;
		}
		if (!isSwipeContainerRefreshing()) {
			super.showProgressDialog();
		}
	}

	@Override
	public void showProgressDialogWithDelay() {
		if (isDisplayLoadingRow() || getAdapterCount() != 0) {
			hideProgressDialog();
			return;
		}
		if (!isSwipeContainerRefreshing()) {
			super.showProgressDialogWithDelay();
		}
	}

	/**
	 * Switches to selection mode, or from SEARCH to SEARCH_SELECTION. If the adapter reports that
	 * its mode did not change, only the touched row is redrawn.
	 */
	@Override
	public void transformPageToSelectMode(int position) {
		if (mode != DisplayMode.SELECTION && mode != DisplayMode.SEARCH_SELECTION) {
			if (mode == DisplayMode.SEARCH) {
				mode = DisplayMode.SEARCH_SELECTION;
			} else {
				mode = DisplayMode.SELECTION;
			}
			if (iChangeFragment != null) {
				iChangeFragment.onFragmentChanged(this, FragmentEvent.CHANGED_MODE);
			}
			boolean isModeWasUpdated = getSelectableAdapter().updateAdapterMode(mode);
			if (!isModeWasUpdated) {
				getSelectableAdapter().notifyItemChanged(position);
			}
			updateToolBarContent();
		} else {
			// A position of -1 redraws every row instead of a single one.
			if (position == -1) {
				getSelectableAdapter().notifyAdapter();
			} else {
				getSelectableAdapter().notifyItemChanged(position);
			}
			updateToolBarContent();
		}
	}

	@Override
	public void triggerLoadContent() {
		// Starts loading only for an empty list that is not already loading. A busy loader shows
		// the spinner; any other case refreshes the empty state.
		if (getAdapterCount() == 0 && !isDataLoading()) {
			loadPageByMode(1);
		} else if (isLoaderLoading()) {
			showProgressDialog();
			hideAllEmptyViews();
		} else {
			updateEmptyViewByAdapter();
		}
	}

	public void updateEmptyView(boolean isVisible) {
		// Even when asked to show, the empty state stays hidden while anything is loading. With a
		// missing-connection view, the choice waits for the asynchronous network check.
		if (isVisible && !isPageLoading() && !isLoaderLoading()) {
			if (isMissingConnectionViewAvailable()) {
				NetworkStateListener.getNetworkState(emptyViewResultCallback);
			} else if (AppUtil.isSearchableMode(mode)) {
				showOnlySearchView();
			} else {
				showOnlyEmptyView();
			}
		} else {
			hideAllEmptyViews();
		}
	}

	public void updateEmptyViewByAdapter() {
		boolean isVisible = getAdapterCount() == 0;
		updateEmptyView(isVisible);
	}

	@Override
	public void updateScrollFlags() {
		// Posted to the view so that it runs after layout, when the visible positions include the
		// new rows.
		if (getView() != null) {
			getView().post(new Runnable() {
				@Override
				public void run() {
					updateToolbarScroll(getSelectableAdapter().getAdapterCount() == 0);
				}
			});
		}
	}

	public void updateToolbarScroll(boolean isListEmpty) {
		if (iChangeFragment != null) {
			if (isListEmpty) {
				iChangeFragment.onFragmentChanged(this, FragmentEvent.DISABLE_TOOLBAR_SCROLL);
			} else {
				if (layoutManager == null) {
					// The layout manager is fetched lazily from the list view and then kept.
					layoutManager = emptyRecyclerFastScrollView.getLinearLayoutManager();
				}
				if (layoutManager != null) {
					int lastCompletelyVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
					// Enables scrolling only when rows lie past the last fully visible one. For
					// example, 30 rows with row 12 last fully visible gives 29 > 12, so scrolling
					// is enabled; 10 rows with row 9 visible gives 9 > 9, which is false, so it is
					// disabled.
					if (getAdapterCount() - 1 > lastCompletelyVisibleItem) {
						iChangeFragment.onFragmentChanged(CommonViewPagerFragment.this,
								FragmentEvent.ENABLE_TOOLBAR_SCROLL);
					} else {
						iChangeFragment.onFragmentChanged(CommonViewPagerFragment.this,
								FragmentEvent.DISABLE_TOOLBAR_SCROLL);
					}
				}
			}
		}
	}

}
