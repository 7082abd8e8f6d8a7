/*
 * Switches an activity's toolbar between a normal title bar and a search field, with the current
 * state held in a DisplayMode. When the REST client is ready during onCreate, the activity builds
 * a SearchToolbarConfigurator, sends typed text to onSearchQueryChanged and then calls
 * onParentCreated. Choosing the search item, or pressing home while searching, changes the mode
 * through updateDisplayMode. That method reconfigures the bar and invalidates the menu, so
 * onCreateOptionsMenu inflates the menu for the new mode. Methods that use the configurator
 * without a null check need it to exist first.
 */
package obbefen.com.textmagicmessenger.activities.base;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.common.SearchHandler;
import obbefen.com.textmagicmessenger.common.SearchToolbarConfigurator;
import obbefen.com.textmagicmessenger.interfaces.DisplayMode;

public abstract class BaseSearchActivity extends BackRestClientActivity {

    private SearchToolbarConfigurator toolbarConfigurator;

    public DisplayMode mode = DisplayMode.NORMAL;

    public abstract int getNormalMenuId();

    /**
     * A return of -1 means no menu is inflated in search mode, because onCreateOptionsMenu skips
     * inflation for -1.
     */
    public int getSearchMenuId() {
        return -1;
    }

    private void disableSearchMode() {
        this.toolbarConfigurator.configureBarInNormalMode();
    }

    private void enableSearchMode(boolean clearText) {
        if (clearText) {
            this.toolbarConfigurator.clearTextInSearchTextIgnoreWatcher();
        }
        this.toolbarConfigurator.configureBarInSearchMode();
    }

    public DisplayMode getMode() {
        return mode;
    }

    public boolean isInSearchMode() {
        return mode == DisplayMode.SEARCH;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        int menuId = mode != DisplayMode.SEARCH ? getNormalMenuId() : getSearchMenuId();
        if (menuId != -1) {
            getMenuInflater().inflate(menuId, menu);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // The configurator is created only once the REST client is ready, so it can still be null
        // if the activity is destroyed before that.
        if (this.toolbarConfigurator != null) {
            this.toolbarConfigurator.onDestroy();
        }
        super.onDestroy();
    }

    public abstract void onDisplayModeChanged(DisplayMode displayMode);

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Pressing home in normal mode runs defaultHomeClick and returns false. Any item other
        // than home or search returns false without changing the mode.
        if (itemId != android.R.id.home) {
            if (itemId != R.id.searchMenuItem) {
                return false;
            }

            updateDisplayMode(DisplayMode.SEARCH);

        } else if (mode == DisplayMode.SEARCH) {
            updateDisplayMode(DisplayMode.NORMAL);

        } else {
            // default behavior
            defaultHomeClick();

            return false;
        }

        // This runs even when the search item is pressed while the activity is already in search
        // mode, although updateDisplayMode then changes nothing.
        onDisplayModeChanged(mode);
        return true;
    }

    public abstract void defaultHomeClick();

    @Override
    public void onRestClientInitializedInOnCreate() {
        this.toolbarConfigurator = new SearchToolbarConfigurator(this);

        SearchHandler.SearchTextObserver textObserver = new SearchHandler.SearchTextObserver() {
            @Override
            public void onTextQuery(String query) {
                onSearchQueryChanged(query);
            }
        };
        this.toolbarConfigurator.setTextWatcher(textObserver);
        this.toolbarConfigurator.setSearchEditTextRightMargin();

        // Subclass setup runs only after the text observer is attached, so the bar is already
        // wired when onParentCreated is called.
        onParentCreated();
    }

    public abstract void onParentCreated();

    public abstract void onSearchQueryChanged(String query);

    public void setDisplayTitle(CharSequence title) {
        this.toolbarConfigurator.setToolBarText(title, null);
    }

    public void setDisplayTitle(CharSequence title, CharSequence subTitle) {
        this.toolbarConfigurator.setToolBarText(title, subTitle);
    }

    /**
     * Unlike updateDisplayMode, this sets the field without touching the toolbar or rebuilding the
     * menu.
     */
    public void setMode(DisplayMode displayMode) {
        mode = displayMode;
    }

    public void setSearchHint(int hintId) {
        if (toolbarConfigurator != null) {
            toolbarConfigurator.setSearchHint(hintId);
        }
    }

    public void setSearchHint(String hint) {
        if (toolbarConfigurator != null) {
            this.toolbarConfigurator.setSearchHint(hint);
        }
    }

    public void setSearchText(String text) {
        this.toolbarConfigurator.setSearchText(text);
    }

    @Override
    public void setToolbarContentClickListener(View.OnClickListener onClickListener) {
        this.toolbarConfigurator.setTitleClickListener(onClickListener);
    }

    public void updateDisplayMode(DisplayMode displayMode) {
        // Repeating a request for the current mode does nothing, so search text is not cleared a
        // second time.
        if (mode != displayMode) {
            mode = displayMode;
            if (displayMode == DisplayMode.SEARCH) {
                enableSearchMode(true);

            } else {
                disableSearchMode();
            }
            // The menu is rebuilt so that onCreateOptionsMenu picks the menu id for the new mode.
            supportInvalidateOptionsMenu();
        }
    }

    public CharSequence getSearchText() {
        return toolbarConfigurator.getSearchText();
    }
}
