/*
 * Base class for list pages in a pager that decides which placeholder to show when the list is
 * empty, delays the loading indicator, and tracks the page's display mode. updateEmptyViews and
 * showSomeEmptyView choose between the plain empty view, the search-results view and the
 * missing-connection view, using the adapter count, the loading flag, the current mode and, when
 * the missing-connection view is available, an asynchronous network-state lookup. The mode methods
 * update the shared mode field, tell the host through IChangeFragment, refresh the adapter and
 * then the toolbar.
 */
package obbefen.com.textmagicmessenger.fragments.cursor;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.fragments.base.BasePagerFragment;
import obbefen.com.textmagicmessenger.interfaces.DisplayMode;
import obbefen.com.textmagicmessenger.interfaces.FragmentEvent;
import obbefen.com.textmagicmessenger.interfaces.IChangeFragment;
import obbefen.com.textmagicmessenger.interfaces.ResultCallback;
import obbefen.com.textmagicmessenger.interfaces.SelectableAdapter;
import obbefen.com.textmagicmessenger.net.NetworkState;
import obbefen.com.textmagicmessenger.net.NetworkStateListener;
import obbefen.com.textmagicmessenger.util.TextPrinter;

public abstract class CursorViewPagerFragment extends BasePagerFragment {
    //widgets
    public View progressView, emptyView;
    public SwipeRefreshLayout swipeContainer;
    //variables

    private Handler progressHandler = new Handler();
    public TextPrinter textPrinter = new TextPrinter();
    public IChangeFragment iChangeFragment;
    /**
     * Delay in milliseconds before a delayed progress show appears; applyMediumProgressDialogDelay
     * raises it to 2000.
     */
    private long progressDialogShowDelay = 500L;
    //HELPERS
    private ResultCallback<NetworkState> emptyViewResultCallback = new ResultCallback<NetworkState>() {
        @Override
        public void onResult(@NonNull NetworkState netState) {
            // The network result can arrive after the fragment has left its activity, so nothing
            // is touched without one. With items present every placeholder is hidden; connected
            // shows the search or empty view by mode; disconnected shows the missing-connection
            // view if it is available, else the plain empty view.
            if (getActiveActivity() != null) {
                if (getSelectableAdapter().getAdapterCount() > 0) {
                    hideAllEmptyViews();
                } else {
                    if (netState == NetworkState.Connected) {
                        if (mode == DisplayMode.SEARCH) {
                            showOnlySearchView();
                        } else {
                            showOnlyEmptyView();
                        }
                    } else {
                        if (isMissingConnectionViewAvailable()) {
                            showOnlyMissingConnectionView();
                        } else {
                            showOnlyEmptyView();
                        }
                    }
                }
            }
        }
    };

    public abstract String getDefaultToolbarTitle();

    public abstract void selectedBehavior();

    public abstract int getItemsCount();

    public abstract void selectAllContent(boolean isSelectAll);

    private void notifyByPosition(int position) {
        // A position of -1 means refresh the whole adapter instead of one row.
        if (position == -1) {
            getSelectableAdapter().notifyAdapter();
        } else {
            getSelectableAdapter().notifyItemChanged(position);
        }
    }

    @Override
    public void updateToolBarContent() {
        if (isDetached()) {
            Log.i("CursorViewPagerFragment", "updateToolBarContent activity null or detached");
            return;
        }
        if (iChangeFragment != null) {
            // The host is told to refresh the title first and then the menu items.
            iChangeFragment.onFragmentChanged(this, FragmentEvent.NOTIFY_TITLE);
            iChangeFragment.onFragmentChanged(this, FragmentEvent.NOTIFY_MENU_ITEM);
        }
    }


    //COMMON Methods
    public void updateEmptyViews() {
        // While data is still loading, all placeholders stay hidden even with zero items, so an
        // empty view never flashes before the first result.
        if (getAdapterCount() == 0 && !isDataLoading()) {
            showSomeEmptyView();
        } else {
            hideAllEmptyViews();
        }
    }

    public void hideAllEmptyViews() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        if (missingConnectionView != null) {
            missingConnectionView.setVisibility(View.GONE);
        }
        if (searchResultsView != null) {
            searchResultsView.setVisibility(View.GONE);
        }
    }

    public void showSomeEmptyView() {
        // When the missing-connection view is available the choice waits for the network-state
        // callback; otherwise it is made at once from the mode.
        if (isMissingConnectionViewAvailable()) {
            showEmptyViewByNetworkState();
        } else {
            if (mode == DisplayMode.SEARCH) {
                showOnlySearchView();
            } else {
                showOnlyEmptyView();
            }
        }
    }

    private void showEmptyViewByNetworkState() {
        NetworkStateListener.getNetworkState(emptyViewResultCallback);
    }

    private void showOnlyEmptyView() {
        // Each showOnly method hides the progress indicators first, so a spinner and a placeholder
        // are never visible together.
        hideProgressDialog();
        hideSearchResultsView();
        hideMissingConnectionView();
        showEmptyView(true);
    }

    private void showOnlySearchView() {
        hideProgressDialog();
        showEmptyView(false);
        hideMissingConnectionView();
        showSearchResultsView();
    }

    private void showOnlyMissingConnectionView() {
        hideProgressDialog();
        hideSearchResultsView();
        showMissingConnectionView();
        showEmptyView(false);
    }

    public void showEmptyView(boolean isShow) {
        int visibility = isShow ? View.VISIBLE : View.GONE;
        // Visibility is only set, and the options menu rebuilt, when it actually changes, which
        // avoids rebuilding the menu on every refresh; a finishing activity is left alone.
        if (emptyView != null && emptyView.getVisibility() != visibility) {
            emptyView.setVisibility(visibility);
            Activity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                activity.invalidateOptionsMenu();
            }
        }
    }

    public void updateEmptyView(boolean isShow) {
        // Unlike updateEmptyViews, this trusts the caller's isShow instead of the adapter count,
        // and its path without a network lookup shows only the plain empty view, without hiding
        // the other placeholders.
        if (isShow && !isDataLoading()) {
            if (isMissingConnectionViewAvailable()) {
                NetworkStateListener.getNetworkState(emptyViewResultCallback);
            } else {
                showEmptyView(true);
            }
        } else {
            hideAllEmptyViews();
        }
    }

    public void showProgressDialogWithDelay() {
        if (progressView != null && progressHandler != null) {
            // Each call posts another runnable; hideOnlyProgressDialog cancels all of them. With
            // the 500 ms default, a show at 0 ms followed by a hide at 300 ms means the progress
            // view never appears.
            progressHandler
                    .postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showProgressDialog();
                        }
                    }, progressDialogShowDelay);
        }
    }

    public void showProgressDialog() {
        // While a swipe refresh is running its own spinner is the indicator, so the progress view
        // stays hidden.
        boolean isLoading = (swipeContainer == null || !swipeContainer.isRefreshing());
        if (isLoading && progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
    }


    public void hideProgressDialog() {
        hideOnlyProgressDialog();
        hideSwipeProgressView();
    }

    public void hideOnlyProgressDialog() {
        if (progressHandler != null) {
            // Passing null removes every pending runnable and message, which cancels all delayed
            // shows.
            progressHandler.removeCallbacksAndMessages(null);
        }
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }

    public void hideSwipeProgressView() {
        if (swipeContainer != null && swipeContainer.isRefreshing()) {
            swipeContainer.setRefreshing(false);
        }
    }

    @Override
    public void setMode(DisplayMode pMode) {
        // Setting the same mode again does nothing. Going back to NORMAL clears the selection
        // before the adapter changes mode, then reloads the content.
        if (mode == pMode) {
            return;
        }
        mode = pMode;
        SelectableAdapter adapter = getSelectableAdapter();
        if (adapter != null) {
            if (mode == DisplayMode.NORMAL) {
                adapter.resetSelection();
            }
            adapter.updateAdapterMode(pMode);
            if (mode == DisplayMode.NORMAL) {
                invalidateContent();
            }
        }
    }

    public void notifyAdapterByMode(DisplayMode mode, int pos) {
        SelectableAdapter adapter = getSelectableAdapter();
        if (adapter.getMode() != mode) {
            // The explicit notify is skipped when updateAdapterMode returns true; on false the
            // rows are refreshed by position.
            if (!adapter.updateAdapterMode(mode)) {
                notifyByPosition(pos);
            }
        } else {
            notifyByPosition(pos);
        }
    }

    public void transformPageToNormalMode() {
        if (mode != DisplayMode.NORMAL) {
            // Unlike setMode, this path does not reset the adapter's selection. The host hears of
            // the mode change before the adapter is refreshed and the toolbar updated.
            mode = DisplayMode.NORMAL;
            if (iChangeFragment != null) {
                iChangeFragment
                        .onFragmentChanged(CursorViewPagerFragment.this,
                                FragmentEvent.CHANGED_MODE);
            }
            notifyAdapterByMode(mode, -1);
            updateToolBarContent();
        }
    }

    @Override
    public void transformPageToSelectMode(int pos) {
        // NORMAL becomes SELECTION and SEARCH becomes SEARCH_SELECTION; if already in either
        // selection mode, only the tapped row is refreshed. The toolbar is updated in every case.
        if (mode != DisplayMode.SELECTION) {
            if (mode != DisplayMode.SEARCH_SELECTION) {
                if (mode == DisplayMode.SEARCH) {
                    mode = DisplayMode.SEARCH_SELECTION;
                } else {
                    mode = DisplayMode.SELECTION;
                }
                if (iChangeFragment != null) {
                    iChangeFragment
                            .onFragmentChanged(CursorViewPagerFragment.this,
                                    FragmentEvent.CHANGED_MODE);
                }
                notifyAdapterByMode(mode, pos);
            } else {
                notifyByPosition(pos);
            }
        } else {
            notifyByPosition(pos);
        }
        updateToolBarContent();
    }

    public final void applyTextToSearchResultsView(String text) {
        if (searchResultsView != null) {
            searchResultsView.setSearchedText(text);
        }
    }

    @Override
    public CharSequence getCurrentTitle() {
        SelectableAdapter adapter = getSelectableAdapter();
        // Select-all text wins over everything else; otherwise NORMAL shows the default title, and
        // any other mode shows text built from the selected count, for example 3 selected rows
        // give getToolBarTextBySelectedCount(3).
        if (adapter.isSelectAllMode()) {
            return textPrinter.getToolBarSelectAllModeText();
        } else {
            return (mode == DisplayMode.NORMAL) ? getDefaultToolbarTitle() :
                    textPrinter.getToolBarTextBySelectedCount(getSelectedCount());
        }
    }

    @Override
    public @StringRes
    int getDefaultResTitleId() {
        return R.string.app_name;
    }

    //НАСЛЕДОВАНИЕ
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is kept only if it implements IChangeFragment; otherwise the field is null and
        // mode and toolbar notifications are skipped.
        if (context != null) {
            iChangeFragment = (context instanceof IChangeFragment) ? (IChangeFragment) context :
                    null;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Recreated here because onDestroyView sets it to null.
        if (progressHandler == null) {
            progressHandler = new Handler();
        }
    }

    @Override
    public void onDestroyView() {
        hideProgressDialog();
        // Pending shows were cancelled just above. Nulling the handler turns later
        // showProgressDialogWithDelay calls into no-ops until the view is created again.
        progressHandler = null;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so no notification reaches an activity after detach.
        iChangeFragment = null;
    }

    public void applyMediumProgressDialogDelay() {
        // Affects only shows posted after this call.
        progressDialogShowDelay = 2000L;
    }
}
