/*
 * Base activity that keeps a display mode (such as SEARCH, EDIT or NORMAL) and drives a
 * SearchToolbarConfigurator to match it. Once the REST client is ready during onCreate, it creates
 * the configurator and attaches a text observer that stores each query in searchText and passes it
 * to onSearchQueryChanged. It then applies the mode from initDefaultMode and calls
 * onParentCreated. The toolbar search item, the home button and fragment CHANGED_MODE events all
 * change mode through updateDisplayMode, which reconfigures the bar and invalidates the options
 * menu so that onCreateOptionsMenu inflates the menu for the new mode.
 */
package obbefen.com.textmagicmessenger.activities.search;

import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.activities.base.BackRestClientActivity;
import obbefen.com.textmagicmessenger.common.SearchHandler;
import obbefen.com.textmagicmessenger.common.SearchToolbarConfigurator;
import obbefen.com.textmagicmessenger.fragments.base.BaseIndexFragment;
import obbefen.com.textmagicmessenger.interfaces.DisplayMode;
import obbefen.com.textmagicmessenger.interfaces.FragmentEvent;
import obbefen.com.textmagicmessenger.interfaces.IChangeFragment;
import obbefen.com.textmagicmessenger.util.AppUtil;

/**
 * Base activity class that contains search functionality. Also provides possibility to switch display-modes.
 *
 */
public abstract class SearchSelectActivity extends BackRestClientActivity implements IChangeFragment {
    public DisplayMode defaultMode;
    public String searchText;
    public DisplayMode mode;

    private SearchToolbarConfigurator toolbarConfigurator;

    /**
     * Both start as SEARCH, so onRestClientInitializedInOnCreate can tell whether the subclass
     * default differs and needs a real mode switch.
     */
    public SearchSelectActivity() {
        mode = DisplayMode.SEARCH;
        defaultMode = DisplayMode.SEARCH;
    }

    /**
     * Initialise default mode.
     *
     * @return default display mode in activity.
     */
    public DisplayMode initDefaultMode() {
        return DisplayMode.SEARCH;
    }

    /**
     * Need to be overloaded by child class to add specific forceHide fab in searching mode.
     *
     */
    public void forceHideFab() {

    }

    /**
     * Is called in activity open to do some init job.
     *
     */
    public abstract void onParentCreated();

    /**
     * Need to be overloaded in child class. Will be invoked on search text change.
     *
     * @param search search text.
     */
    public abstract void onSearchQueryChanged(String search);

    /**
     * Is called on display-mode change initiated from the toolbar.
     *
     * @param mode current display mode.
     */
    public abstract void onDisplayModeChanged(DisplayMode mode);

    /**
     * Must return menu-id which will be shown in selection mode.
     *
     * @return menu id.
     */
    public abstract int getSelectMenuId();

    /**
     * A value of -1 means no search menu: onCreateOptionsMenu inflates nothing in search mode, and
     * init sets the search field's right margin instead.
     */
    public int getSearchMenuId() {
        return -1;
    }

    public boolean isInSearchMode() {
        return mode == DisplayMode.SEARCH;
    }

    public void setSearchHint(int id) {
        if (toolbarConfigurator != null) {
            toolbarConfigurator.setSearchHint(id);
        }
    }

    public void setSearchHint(String text) {
        if (toolbarConfigurator != null) {
            toolbarConfigurator.setSearchHint(text);
        }
    }

    public void updateDisplayMode(DisplayMode newMode) {
        updateDisplayMode(newMode, false);
    }

    /**
     * Switches display-mode.
     *
     * @param newMode     new application display mode.
     * @param clearSearch in case of activation of search mode if this value is true, search line will be cleared.
     */
    public void updateDisplayMode(DisplayMode newMode, boolean clearSearch) {
        if (mode != newMode) {
            // Going from EDIT to SEARCH always clears the search text, even when clearSearch is
            // false, so the search field starts empty after editing.
            boolean clearAfterEditSearch = newMode == DisplayMode.SEARCH && mode == DisplayMode.EDIT;
            mode = newMode;
            if (mode == DisplayMode.SEARCH) {
                enableSearchMode(clearAfterEditSearch || clearSearch);
                forceHideFab();
            } else {
                disableSearchMode();
                if (clearSearch) {
                    clearSearchTextIgnoreWatchers();
                }
            }
            // Invalidating makes onCreateOptionsMenu run again and pick the menu for the new mode.
            supportInvalidateOptionsMenu();
        } else {
            // When the mode is unchanged, only the optional clearing happens; the toolbar is not
            // reconfigured and the menu is not rebuilt.
            if (clearSearch) {
                clearSearchTextIgnoreWatchers();
            }
        }
    }

    /**
     * Unlike updateDisplayMode alone, this also calls onDisplayModeChanged, even when the mode was
     * already the default.
     */
    public void notifyToDefaultMode() {
        updateDisplayMode(defaultMode);
        onDisplayModeChanged(defaultMode);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // NORMAL gets no mode menu, SEARCH uses getSearchMenuId, and any other mode such as EDIT
        // uses getSelectMenuId. For example, in EDIT with a select menu id of -1, nothing is
        // inflated.
        if (mode != DisplayMode.NORMAL) {
            int menuId;
            if (mode != DisplayMode.SEARCH) {
                menuId = getSelectMenuId();
            } else {
                menuId = getSearchMenuId();
            }
            if (menuId != -1) {
                getMenuInflater().inflate(menuId, menu);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Returning null makes CHANGED_MODE and NOTIFY_TITLE events do nothing unless a subclass
     * returns its current fragment.
     */
    public BaseIndexFragment getCurrentFragment() {
        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.searchMenuItem:
                updateDisplayMode(DisplayMode.SEARCH);
                onDisplayModeChanged(mode);
                return true;
            case android.R.id.home:
                // Home first takes the activity back from any non-default mode to the default; it
                // acts as back only when the activity is already in the default mode.
                if (mode != defaultMode) {
                    notifyToDefaultMode();
                } else {
                    super.onBackPressed();
                }
                return true;
            default:
                // Returning false leaves other items unconsumed, so normal menu handling continues
                // for them.
                return false;
        }
    }

    public void setDisplayTitle(CharSequence title) {
        if (toolbarConfigurator != null) {
            toolbarConfigurator.setToolBarText(title, null);
        }
    }

    public void setDisplayTitle(CharSequence title, CharSequence subTitle) {
        if (toolbarConfigurator != null) {
            toolbarConfigurator.setToolBarText(title, subTitle);
        }
    }

    @Override
    public void onDestroy() {
        // Nulling the configurator turns later calls through the null-checked helpers into no-ops
        // after destruction.
        if (toolbarConfigurator != null) {
            toolbarConfigurator.onDestroy();
            toolbarConfigurator = null;
        }
        super.onDestroy();
    }

    public DisplayMode getMode() {
        return mode;
    }

    public void clearSearchTextIgnoreWatchers() {
        if (toolbarConfigurator != null) {
            toolbarConfigurator.clearTextInSearchTextIgnoreWatcher();
        }
    }

    public void configureBarInNormalMode(CharSequence title, CharSequence subtitle, boolean skipLogo) {
        if (toolbarConfigurator != null) {
            toolbarConfigurator.configureBarInNormalMode(title, subtitle, skipLogo);
        }
    }

    private void enableSearchMode(boolean clearSearch) {
        if (clearSearch) {
            clearSearchTextIgnoreWatchers();
        }
        if (toolbarConfigurator != null) {
            toolbarConfigurator.configureBarInSearchMode();
        }
    }

    private void disableSearchMode() {
        AppUtil.hideKeyBoard(this);
        if (toolbarConfigurator != null) {
            toolbarConfigurator.configureBarInNormalMode();
        }
    }

    @Override
    public void onRestClientInitializedInOnCreate() {
        // The configurator is only created when absent, so a repeated call reuses it.
        if (toolbarConfigurator == null) {
            toolbarConfigurator = new SearchToolbarConfigurator(this);
        }

        SearchHandler.SearchTextObserver query = new SearchHandler.SearchTextObserver() {
            @Override
            public void onTextQuery(String search) {
                // The latest query is kept in the public searchText before the subclass is
                // notified.
                searchText = search;
                onSearchQueryChanged(searchText);
            }
        };
        toolbarConfigurator.setTextWatcher(query);
        defaultMode = initDefaultMode();
        if (getSearchMenuId() == -1) {
            toolbarConfigurator.setSearchEditTextRightMargin();
        }
        // The first time through, mode is still SEARCH from the constructor. When the default is
        // also SEARCH, updateDisplayMode would return without doing anything because the modes
        // match, so the bar is put into search mode directly here.
        if (defaultMode == mode) {
            toolbarConfigurator.configureBarInSearchMode();
        } else {
            updateDisplayMode(defaultMode);
        }

        // Called last, so the subclass sees the final mode and a configured toolbar.
        onParentCreated();
    }

    @Override
    public void onFragmentChanged(Fragment tag, FragmentEvent action) {
        switch (action) {
            case NOTIFY_MENU_ITEM:
                supportInvalidateOptionsMenu();
                break;
            case CHANGED_MODE:
                BaseIndexFragment fragment = getCurrentFragment();
                // Only a mode change from the current fragment is applied; events from other
                // fragments are ignored.
                if (fragment != null && fragment.equals(tag)) {
                    updateDisplayMode(fragment.getMode());
                    // In search mode the toolbar shows the search field, so the fragment's title
                    // is set only in the other modes.
                    if (mode != DisplayMode.SEARCH && toolbarConfigurator != null) {
                        toolbarConfigurator.setToolBarText(fragment.getCurrentTitle(), null);
                    }
                }
                break;
            case NOTIFY_TITLE:
                if (mode != DisplayMode.SEARCH) {
                    BaseIndexFragment indexFragment = getCurrentFragment();
                    if (indexFragment != null && toolbarConfigurator != null) {
                        toolbarConfigurator.setToolBarText(indexFragment.getCurrentTitle(), null);
                    }
                }
                break;
        }
    }
}
