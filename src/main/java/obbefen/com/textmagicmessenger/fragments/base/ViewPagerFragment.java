/*
 * Shared base for paged list screens that keeps a selectable adapter, the current display mode and
 * the host toolbar in step. A long click or a select-mode click toggles the record at that
 * position in the adapter and switches the page to SELECTION if needed. It then redraws the
 * affected rows and asks the hosting activity, through the IChangeFragment captured in onAttach,
 * to refresh its menu and title. Loading feedback uses three views that subclasses assign: a
 * swipe-refresh container, a progress view that can be shown after a 500 ms delay through a
 * Handler, and an empty-state view. The Handler is dropped in onDestroyView and recreated in
 * onViewCreated, so delayed shows only run while a view exists.
 */
package obbefen.com.textmagicmessenger.fragments.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.interfaces.DisplayMode;
import obbefen.com.textmagicmessenger.interfaces.FragmentEvent;
import obbefen.com.textmagicmessenger.interfaces.IChangeFragment;
import obbefen.com.textmagicmessenger.interfaces.PositionClickListener;
import obbefen.com.textmagicmessenger.interfaces.SelectableAdapter;
import obbefen.com.textmagicmessenger.util.TextPrinter;

public abstract class ViewPagerFragment extends BasePagerFragment {

    public SwipeRefreshLayout swipeContainer;

    public IChangeFragment iChangeFragment;

    /**
     * Volatile, and also read and written only inside synchronized methods; applyPageLoading and
     * applyPageLoaded set it, and callers poll it through isPageLoading().
     */
    private volatile boolean isPageLoading = false;

    private TextPrinter textPrinter = new TextPrinter();

    private Handler progressHandler = new Handler();

    public View progressView;

    public View emptyView;

    /**
     * Long-click callback handed to list rows; a long press both toggles that row's selection and
     * puts the page into SELECTION mode.
     */
    public PositionClickListener onLongClickListener = new PositionClickListener() {
        @Override
        public void onClick(int position) {
            triggerDefaultLongClick(position);
        }
    };

    public synchronized void applyPageLoaded() {
        isPageLoading = false;
    }

    public synchronized void applyPageLoading() {
        isPageLoading = true;
    }

    @Override
    public CharSequence getCurrentTitle() {
        // Select-all wins over the mode, so the select-all text shows even in NORMAL mode;
        // otherwise NORMAL shows the default title resource and every other mode shows the
        // selected count.
        if (getSelectableAdapter().isSelectAllMode()) {
            return textPrinter.getToolBarSelectAllModeText();
        } else if (mode == DisplayMode.NORMAL) {
            return App.getContext().getString(getDefaultResTitleId());
        } else {
            return textPrinter.getToolBarTextBySelectedCount(getSelectedCount());
        }
    }

    @Override
    public int getDefaultResTitleId() {
        return R.string.app_name;
    }

    public void hideEmptyView() {
        if (emptyView != null && emptyView.getVisibility() != View.GONE) {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Pending delayed-show callbacks are cancelled too, so a showProgressDialogWithDelay posted
     * less than 500 ms earlier cannot reveal the progress view after loading has already finished.
     */
    public void hideProgressDialog() {
        if (swipeContainer != null && swipeContainer.isRefreshing()) {
            swipeContainer.setRefreshing(false);
        }

        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
        }

        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }

    public synchronized boolean isPageLoading() {
        return isPageLoading;
    }

    public boolean isSwipeContainerRefreshing() {
        return swipeContainer != null && swipeContainer.isRefreshing();
    }

    /**
     * Negative positions and record ids of 0 or less are ignored, so position -1 does nothing; the
     * clicked position is recorded only when a toggle actually happened.
     */
    public void manageSelectByPosition(int position) {
        if (position >= 0) {
            SelectableAdapter adapter = getSelectableAdapter();
            int objectId = adapter.getRecordIdByPosition(position);
            if (objectId > 0) {
                if (adapter.isSelectedId(objectId)) {
                    adapter.removeSelected(objectId);
                } else {
                    adapter.setSelected(objectId, adapter.getAdapterItem(position));
                }
                adapter.setClickedPosition(position);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context != null) {
            // A host that does not implement IChangeFragment leaves the field null, and each use
            // checks for null, so toolbar notifications are then skipped.
            iChangeFragment = context instanceof IChangeFragment ? (IChangeFragment) context : null;
        }
    }

    @Override
    public void onDestroyView() {
        hideProgressDialog();
        // Callbacks are cleared first, and nulling the handler makes later delayed-show calls
        // no-ops until the view is created again.
        progressHandler = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Recreates the handler that onDestroyView nulled, so delayed progress works again for the
        // new view.
        if (progressHandler == null) {
            progressHandler = new Handler();
        }
    }

    public void resetSwipeToRefresh() {
        // Requires swipeContainer to be assigned; stopRefreshingSwipeContainer is the
        // null-tolerant variant.
        swipeContainer.setRefreshing(false);
    }

    public void selectModeClickBehavior(int position) {
        manageSelectByPosition(position);
        // Only the toggled row is redrawn, then the toolbar refresh updates the selected count in
        // the title.
        getSelectableAdapter().notifyItemChanged(position);
        updateToolBarContent();
    }

    public void selectedBehavior() {
        SelectableAdapter selectableAdapter = getSelectableAdapter();
        // Flips select-all: it turns off when already on and on otherwise, and the whole adapter
        // is redrawn because every row may change.
        selectableAdapter.selectAll(!selectableAdapter.isSelectAllMode());
        selectableAdapter.notifyAdapter();
        updateToolBarContent();
    }

    @Override
    public void setMode(DisplayMode mode) {
        // Setting the same mode is a no-op; moving to NORMAL or SEARCH drops the selection, while
        // SEARCH_SELECTION and other modes keep it.
        if (this.mode != mode) {
            this.mode = mode;
            if (mode == DisplayMode.NORMAL || mode == DisplayMode.SEARCH) {
                getSelectableAdapter().resetSelection();
            }

            getSelectableAdapter().updateAdapterMode(mode);
        }
    }

    public void showEmptyView() {
        if (emptyView != null && emptyView.getVisibility() != View.VISIBLE) {
            // The empty view appears only in NORMAL or SELECTION, and search modes leave it as it
            // is; if the adapter still holds items it is forced to GONE and the mismatch is
            // logged.
            if (mode == DisplayMode.NORMAL || mode == DisplayMode.SELECTION) {
                if (getSelectableAdapter().getAdapterCount() > 0) {
                    Log.e("ViewPagerFragment", "showEmptyView when adapter count more than 0");
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void showProgressDialog() {
        // The swipe spinner is stopped so that only one loading indicator is visible at a time.
        if (isSwipeContainerRefreshing()) {
            swipeContainer.setRefreshing(false);
        }

        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
    }

    public void showProgressDialogWithDelay() {
        // Does nothing when there is no progress view or after the view was destroyed;
        // hideProgressDialog cancels the pending show.
        if (progressView != null && progressHandler != null) {
            progressHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showProgressDialog();
                }
            }, 500);
        }
    }

    public void stopRefreshingSwipeContainer() {
        if (swipeContainer != null) {
            swipeContainer.setRefreshing(false);
        }
    }

    @Override
    public void transformPageToSelectMode(int position) {
        // On entering selection the host is told about the mode change first; if updateAdapterMode
        // reports that it did not update, only the clicked row is redrawn. When already in
        // selection, position -1 redraws the whole list and any other position redraws just that
        // row.
        if (mode != DisplayMode.SELECTION) {
            mode = DisplayMode.SELECTION;
            if (iChangeFragment != null) {
                iChangeFragment.onFragmentChanged(this, FragmentEvent.CHANGED_MODE);
            }

            DisplayMode resultMode = DisplayMode.SELECTION;
            boolean isAdapterUpdated = getSelectableAdapter().updateAdapterMode(resultMode);
            if (!isAdapterUpdated) {
                getSelectableAdapter().notifyItemChanged(position);
            }
        } else {
            if (position == -1) {
                getSelectableAdapter().notifyAdapter();
            } else {
                getSelectableAdapter().notifyItemChanged(position);
            }
        }

        updateToolBarContent();
    }

    public void triggerDefaultLongClick(int position) {
        // Ignored when not attached to an activity; selection is toggled before the mode switch so
        // the long-pressed row is already selected when the rows redraw in SELECTION.
        if (getActivity() != null) {
            manageSelectByPosition(position);
            transformPageToSelectMode(position);
        }
    }

    @Override
    public void updateToolBarContent() {
        // The menu notification goes out before the title one; both are skipped when detached or
        // when no host callback exists.
        if (!isDetached() && iChangeFragment != null) {
            iChangeFragment.onFragmentChanged(this, FragmentEvent.NOTIFY_MENU_ITEM);
            iChangeFragment.onFragmentChanged(this, FragmentEvent.NOTIFY_TITLE);
        }
    }
}
