/*
 * Base fragment for index pages that hold a selectable adapter. It keeps the page's display mode,
 * a loading flag, and optional missing-connection and search-result views that its show/hide
 * helpers skip when absent. Between onViewCreated and onDestroyView, it lends the page's
 * coordinator layout to a BaseToolBarActivity host for snackbars. The toolbar title follows the
 * mode: selection texts in selectable modes, otherwise the subclass's title resource. Subclasses
 * supply the adapter, the title resource, content loading and mode changes.
 */
package obbefen.com.textmagicmessenger.fragments.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.activities.base.BaseToolBarActivity;
import obbefen.com.textmagicmessenger.interfaces.ApiCallManager;
import obbefen.com.textmagicmessenger.interfaces.DisplayMode;
import obbefen.com.textmagicmessenger.interfaces.MenuFragment;
import obbefen.com.textmagicmessenger.interfaces.SelectableAdapter;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.TextPrinter;
import obbefen.com.textmagicmessenger.views.SearchResultsView;

/**
 * Parent fragment for all fragments which are used as index pages that have any selectable adapter
 * and may send a request to the server (item list).
 *
 * @param <Item> - items in the list.
 *
 *               The display mode is read from the arguments bundle by #initDisplayModeByBundle().
 */
public abstract class BaseIndexFragment<Item> extends Fragment implements MenuFragment, ApiCallManager {

    /**
     * volatile makes each write by applyDataLoading or applyDataLoaded visible to reads on any
     * thread without locking.
     */
    private volatile boolean isDataLoading;

    public CoordinatorLayout coordinatorLayout;

    public SearchResultsView searchResultsView;

    public View missingConnectionView;

    private TextPrinter printer = new TextPrinter();

    /**
     * Starts as NORMAL; subclasses can take an initial value from initDisplayModeByBundle.
     */
    public DisplayMode mode = DisplayMode.NORMAL;

    public abstract void invalidateContent();

    public abstract int getDefaultResTitleId();

    @Override
    public int getParentId() {
        // Uses the identity hash, so each instance reports a distinct parent id.
        return hashCode();
    }

    public abstract void triggerLoadContent();

    public abstract void updateToolBarContent();

    public void transformPageToSelectMode() {
        // Passes -1 as the position when no specific item triggered selection mode.
        transformPageToSelectMode(-1);
    }

    public abstract void transformPageToSelectMode(int position);

    public abstract void setMode(DisplayMode mode);

    public DisplayMode getMode() {
        return mode;
    }

    public abstract SelectableAdapter<Item> getSelectableAdapter();

    public int getSelectedCount() {
        // Returns -1 when there is no adapter, unlike getAdapterCount below, which returns 0 in
        // that case.
        return getSelectableAdapter() != null ? getSelectableAdapter().getSelectedCount() : -1;
    }

    public int getAdapterCount() {
        SelectableAdapter<Item> adapter = getSelectableAdapter();
        return adapter == null ? 0 : adapter.getAdapterCount();
    }

    public boolean isSelectAll() {
        return getSelectableAdapter().isSelectAllMode();
    }

    public void applyDataLoading() {
        isDataLoading = true;
    }

    public void applyDataLoaded() {
        isDataLoading = false;
    }

    public boolean isDataLoading() {
        return isDataLoading;
    }

    public boolean isMissingConnectionViewAvailable() {
        return missingConnectionView != null;
    }

    public boolean isAliveActivity() {
        // Alive means attached, not finishing (checked by getActiveActivity) and not destroyed.
        final Activity activity = getActiveActivity();
        return !(activity == null || activity.isDestroyed());
    }

    public void showMissingConnectionView() {
        if (missingConnectionView != null) {
            missingConnectionView.setVisibility(View.VISIBLE);
        }
    }

    public void hideMissingConnectionView() {
        if (missingConnectionView != null) {
            missingConnectionView.setVisibility(View.GONE);
        }
    }

    public void hideSearchResultsView() {
        if (searchResultsView != null) {
            searchResultsView.setVisibility(View.GONE);
        }
    }

    public void showSearchResultsView() {
        if (searchResultsView != null) {
            searchResultsView.setVisibility(View.VISIBLE);
        }
    }

    public void setSearchResultsViewText(CharSequence text) {
        if (searchResultsView != null) {
            searchResultsView.setSearchedText(text);
        }
    }

    public Activity getActiveActivity() {
        Activity activity = getActivity();
        // Treats a finishing activity the same as a detached one. Callers such as
        // manageServerResponseError and the snackbar hooks receive null in both cases.
        if (activity == null || activity.isFinishing()) {
            return null;
        } else {
            return activity;
        }
    }

    public void manageServerResponseError(String message, int code) {
        AppUtil.defaultDialogBehaviorOnServerError(message, code, getActiveActivity());
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Looked up again on each view creation. It is null when the layout has no
        // missingConnectionView, and the show/hide helpers then do nothing.
        missingConnectionView = initMissingConnectionView(view);
        View parentView = view.findViewById(R.id.coordinatorLayout);
        // Only layouts with a coordinatorLayout id take part in the host's snackbar attachment;
        // the cast assumes that id belongs to a CoordinatorLayout.
        if (parentView != null) {
            coordinatorLayout = (CoordinatorLayout) parentView;
            final Activity activity = getActiveActivity();
            if (activity instanceof BaseToolBarActivity) {
                ((BaseToolBarActivity) activity).attachCoordinatorLayoutForSnackBar(coordinatorLayout);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // If the activity is already finishing, getActiveActivity returns null and the detach call
        // is not made.
        final Activity activity = getActiveActivity();
        if (activity instanceof BaseToolBarActivity) {
            ((BaseToolBarActivity) activity).detachCoordinatorLayoutForSnackBar(coordinatorLayout);
        }
    }

    public View initMissingConnectionView(View view) {
        if (view != null) {
            return view.findViewById(R.id.missingConnectionView);
        }
        return null;
    }

    public CharSequence getCurrentTitle() {
        // In a selectable mode the title is the select-all text or the selected-count text;
        // otherwise it is the string for getDefaultResTitleId, read through the application
        // context.
        if (AppUtil.isSelectableMode(mode)) {
            if (getSelectableAdapter().isSelectAllMode()) {
                return printer.getToolBarSelectAllModeText();
            } else {
                return printer.getToolBarTextBySelectedCount(getSelectedCount());
            }
        } else {
            return App.getContext().getString(getDefaultResTitleId());
        }
    }

    public boolean validateResourceLoaderAccordingToModes(DisplayMode newMode, DisplayMode oldMode) {
        boolean isNewModeSearchable = AppUtil.isSearchableMode(newMode);
        boolean isOldModeSearchable = AppUtil.isSearchableMode(oldMode);
        // True exactly when the searchable flag changes between the two modes. For example, NORMAL
        // to a searchable mode gives true, while searchable to searchable gives false.
        return (isNewModeSearchable && !isOldModeSearchable) || (!isNewModeSearchable && isOldModeSearchable);
    }

    public DisplayMode initDisplayModeByBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing bundle, a missing "mode_key" entry or a null value all fall back to
            // NORMAL.
            DisplayMode displayMode = (DisplayMode) bundle.getSerializable("mode_key");
            return displayMode == null ? DisplayMode.NORMAL : displayMode;
        } else {
            return DisplayMode.NORMAL;
        }
    }
}
