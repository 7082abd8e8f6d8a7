/*
 * Hosts one list fragment supplied by a subclass and keeps the toolbar, options menu and back
 * navigation in step with that fragment's display mode. onCreate places the fragment from
 * initFragment into the content container with a NORMAL mode argument and sets up the search
 * toolbar. Search text flows from the toolbar to searchTextObserver, then to a child observer that
 * by default pushes it into the fragment. The activity's own mode field is kept separately from
 * the fragment's mode: onCreateOptionsMenu, backBehavior and transformToNormalState copy the
 * fragment's mode back into it after acting. Subclasses supply the fragment and the two menu
 * resource ids.
 */
package obbefen.com.textmagicmessenger.activities.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import obbefen.com.textmagicmessenger.common.SearchHandler;
import obbefen.com.textmagicmessenger.common.SearchToolbarConfigurator;
import obbefen.com.textmagicmessenger.fragments.base.BaseIndexFragment;
import obbefen.com.textmagicmessenger.fragments.base.ServerIndexFragment;
import obbefen.com.textmagicmessenger.interfaces.DisplayMode;
import obbefen.com.textmagicmessenger.interfaces.FragmentEvent;
import obbefen.com.textmagicmessenger.interfaces.IChangeFragment;
import obbefen.com.textmagicmessenger.interfaces.MenuFragment;
import obbefen.com.textmagicmessenger.util.AppUtil;

public abstract class BaseSelectableFragmentActivity extends BaseToolBarActivity implements IChangeFragment {

    /**
     * Activity-side mode, which can lag behind the fragment's mode until one of the sync points
     * copies it over; SEARCH here decides whether leaving a mode also clears the search text.
     */
    public DisplayMode mode = DisplayMode.NORMAL;

    private BaseIndexFragment baseIndexFragment;

    private SearchToolbarConfigurator toolbarConfigurator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate because contentContainer, used for the replace below, is only
        // found in the parent's onCreate.
        baseIndexFragment = initFragment();

        Bundle bundle = new Bundle();
        // The fragment always starts in NORMAL, matching the initial value of the mode field.
        bundle.putSerializable("mode_key", DisplayMode.NORMAL);

        baseIndexFragment.setArguments(bundle);

        toolbarConfigurator = new SearchToolbarConfigurator(this);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(contentContainer.getId(), baseIndexFragment);
        ft.commit();
        toolbarConfigurator.configureBarInNormalMode(baseIndexFragment.getCurrentTitle(), null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        toolbarConfigurator.setSearchEditTextRightMargin();
        // The watcher is set before childSearchTextObserver is assigned on the next line, so the
        // observer null-checks the child and drops text that arrives earlier instead of throwing.
        toolbarConfigurator.setTextWatcher(searchTextObserver);
        childSearchTextObserver = initChildSearchTextObserver();
    }

    private SearchHandler.SearchTextObserver childSearchTextObserver;

    /**
     * Non-empty text rebuilds the options menu so onCreateOptionsMenu re-evaluates the modes;
     * empty text skips the rebuild but is still forwarded to the child.
     */
    private SearchHandler.SearchTextObserver searchTextObserver = new SearchHandler.SearchTextObserver() {
        @Override
        public void onTextQuery(String text) {
            if (!TextUtils.isEmpty(text)) {
                supportInvalidateOptionsMenu();
            }

            if (childSearchTextObserver != null) {
                childSearchTextObserver.onTextQuery(text);
            }

        }


    };

    /**
     * The default child casts the hosted fragment to ServerIndexFragment on every query, so a
     * subclass whose fragment is another type must override this method.
     */
    public SearchHandler.SearchTextObserver initChildSearchTextObserver() {
        return new SearchHandler.SearchTextObserver() {
            @Override
            public void onTextQuery(String text) {
                ((ServerIndexFragment) baseIndexFragment).setSearchedText(text);
            }


        };
    }

    public abstract BaseIndexFragment initFragment();

    @Override
    public void onBackPressed() {
        backBehavior();
    }

    /**
     * Steps back one level. SEARCH_SELECTION goes back to SEARCH. SELECTION or SEARCH go to
     * NORMAL, and the search text is cleared only when the activity mode was SEARCH. NORMAL, or no
     * fragment, finishes the activity. In every non-finishing case the mode is then synced, the
     * menu rebuilt and the title refreshed.
     */
    public void backBehavior() {
        if (baseIndexFragment != null &&
                (baseIndexFragment.getMode() != DisplayMode.NORMAL)) {
            if (baseIndexFragment.getMode() == DisplayMode.SEARCH_SELECTION) {
                createSearchMode();
            } else {

                AppUtil.hideKeyBoard(this);
                if (mode == DisplayMode.SEARCH) {
                    toolbarConfigurator.clearTextInSearchText();
                }
                baseIndexFragment.setMode(DisplayMode.NORMAL);
                toolbarConfigurator.configureBarInNormalMode(baseIndexFragment.getCurrentTitle(), null);
            }
            // Copies the fragment's new mode so the menu rebuilt next sees the same state.
            mode = baseIndexFragment.getMode();

            supportInvalidateOptionsMenu();

            setToolBarTitleIgnoreChecks(baseIndexFragment.getCurrentTitle());
        } else {
            finish();
        }

    }

    @Override
    public void onFragmentChanged(Fragment fragment, FragmentEvent event) {

        switch (event) {
            case NOTIFY_MENU_ITEM:
                supportInvalidateOptionsMenu();
                break;
            case NOTIFY_TITLE:
                // Title changes from any fragment other than the hosted one are ignored.
                if (baseIndexFragment != null && fragment.equals(baseIndexFragment)) {
                    setToolBarTitleIgnoreChecks(baseIndexFragment.getCurrentTitle());
                }
                break;
            case CHANGED_MODE:
                Log.i(BaseSelectableFragmentActivity.class.getSimpleName(), "onFragmentChanged:" + FragmentEvent.CHANGED_MODE);
                break;

        }
    }


    /**
     * Sets both the activity and the fragment to SEARCH, so a later back press from NORMAL-bound
     * states clears the search text.
     */
    public void createSearchMode() {
        mode = DisplayMode.SEARCH;
        baseIndexFragment.setMode(mode);
        toolbarConfigurator.configureBarInSearchMode();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        int menuResId = -1;

        // && binds tighter than ||, so this reads as: fragment present and in SELECTION, or
        // fragment present and in SEARCH_SELECTION.
        if (baseIndexFragment != null && baseIndexFragment.getMode() == DisplayMode.SELECTION ||
                (baseIndexFragment != null && baseIndexFragment.getMode() == DisplayMode.SEARCH_SELECTION)) {

            if (baseIndexFragment.getMode() == DisplayMode.SEARCH_SELECTION && mode == DisplayMode.SEARCH) {
                AppUtil.hideKeyBoard(this);
                toolbarConfigurator.configureBarInNormalMode(baseIndexFragment.getCurrentTitle(), null, false);
            } else {
                toolbarConfigurator.configureBarInNormalMode(baseIndexFragment.getCurrentTitle(), null, baseIndexFragment.getMode() != DisplayMode.SEARCH_SELECTION);
            }

            menuResId = getSelectMenuId();
            mode = baseIndexFragment.getMode();
        } else if (mode == DisplayMode.NORMAL) {
            menuResId = getNormalMenuId();

        }

        if (menuResId != -1) {
            getMenuInflater().inflate(menuResId, menu);
        } else {

            Log.i(BaseSelectableFragmentActivity.class.getSimpleName(), "menuResId is -1");
        }

        return super.onCreateOptionsMenu(menu);
    }


    /**
     * The home arrow behaves exactly like the back button; other items go to the hosted fragment,
     * and false is returned when it does not handle them.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                backBehavior();
                return true;
            default:
                MenuFragment fragment = baseIndexFragment;
                if (fragment != null && fragment.onMenuItemClicked(item)) {
                    return true;
                }
        }
        return false;
    }


    /**
     * Both setSearchHint overloads do nothing until onCreate has created the configurator.
     */
    public void setSearchHint(int stringRes) {
        if (toolbarConfigurator != null) {
            toolbarConfigurator.setSearchHint(stringRes);
        }
    }

    public void setSearchHint(String hint) {
        if (toolbarConfigurator != null) {
            toolbarConfigurator.setSearchHint(hint);
        }
    }

    public DisplayMode getMode() {
        return mode;
    }

    public BaseIndexFragment getCurrentFragment() {
        return baseIndexFragment;
    }

    /**
     * Same reset as the non-search branch of backBehavior but unconditional, and it needs a hosted
     * fragment to be set.
     */
    public void transformToNormalState() {
        AppUtil.hideKeyBoard(this);
        if (mode == DisplayMode.SEARCH) {
            toolbarConfigurator.clearTextInSearchText();
        }
        baseIndexFragment.setMode(DisplayMode.NORMAL);
        toolbarConfigurator.configureBarInNormalMode(baseIndexFragment.getCurrentTitle(), null);
        mode = baseIndexFragment.getMode();

        supportInvalidateOptionsMenu();

        setToolBarTitleIgnoreChecks(baseIndexFragment.getCurrentTitle());
    }

    public abstract int getNormalMenuId();

    public abstract int getSelectMenuId();


}
