/*
 * An abstract activity that hosts a paged set of fragments under tabs, with a floating action
 * button and a search toolbar. It keeps one activity-wide DisplayMode (NORMAL, SEARCH, SELECTION,
 * SEARCH_SELECTION) in step with the mode of the current page fragment. Menu items and the home
 * button change the mode and push it to the page. Pages report back through onFragmentChanged, and
 * applyMode then reshapes the toolbar, tabs, FAB and paging. Toolbar text reaches the subclass's
 * observer through searchTextObserver. Tab changes re-sync app bar expansion, scroll flags and the
 * FAB. Subclasses supply the pager adapter, the FAB icon for each page, the selection menu, the
 * search observer and the FAB click listener.
 */
package obbefen.com.textmagicmessenger.activities.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.StringRes;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.common.SearchHandler;
import obbefen.com.textmagicmessenger.common.SearchToolbarConfigurator;
import obbefen.com.textmagicmessenger.common.ViewsManager;
import obbefen.com.textmagicmessenger.fragments.base.BaseIndexFragment;
import obbefen.com.textmagicmessenger.fragments.base.BasePagerFragment;
import obbefen.com.textmagicmessenger.fragments.base.CommonViewPagerFragment;
import obbefen.com.textmagicmessenger.interfaces.DisplayMode;
import obbefen.com.textmagicmessenger.interfaces.FragmentEvent;
import obbefen.com.textmagicmessenger.interfaces.IChangeFragment;
import obbefen.com.textmagicmessenger.interfaces.MenuFragment;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.DrawUtil;
import obbefen.com.textmagicmessenger.views.NonSwipeableViewPager;

/**
 * FragmentType is the page type that getFragment casts the current page to.
 */
public abstract class BaseSearchableViewPagerActivity<FragmentType extends Fragment> extends BaseDrawerActivity implements IChangeFragment {

    /**
     * The activity-level mode. Menu handling sets it before the page is told, and applyMode sets
     * it from a mode the page reports.
     */
    public DisplayMode mode = DisplayMode.NORMAL;

    /**
     * May be null if the layout lacks the button; hideFabButton and updateFabIconByPosition check
     * for that.
     */
    public FloatingActionButton floatingActionButton;
    private NonSwipeableViewPager viewPager;
    private TabLayout tabLayout;

    /**
     * An optional extra listener that receives each tab event after this class has moved the
     * pager.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener;
    /**
     * Assigned at the end of onCreate. Until then, searchTextObserver drops queries through its
     * null check.
     */
    private SearchHandler.SearchTextObserver childSearchTextObserver;
    private SearchToolbarConfigurator toolbarConfigurator;

    private AppBarLayout appBarLayout;
    /**
     * Stays null when the tab bar's layout params are not AppBarLayout params.
     */
    private AppBarLayout.LayoutParams tabParams;
    /**
     * Tracks the scroll flags currently applied to the tab bar, so that enable and disable only
     * touch the params when the state actually changes.
     */
    private int currentTabScrollFlags;

    /**
     * When false, entering SEARCH collapses the tabs. Subclasses opt in through
     * setShowTabsInSearchMode.
     */
    private boolean isShowTabsInSearchMode = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById lookups below, or they return null.
        setContentView(R.layout.base_searchable_viewpager_layout);
        View decorView = getWindow().getDecorView();

        toolbarConfigurator = new SearchToolbarConfigurator(this);
        // The search toolbar shows the title in its own view, so the drawer's title view stays hidden.
        toolbarTitle.setVisibility(View.GONE);

        appBarLayout = decorView.findViewById(R.id.appBarLayout);
        floatingActionButton = findViewById(R.id.floatingActionButton);
        CoordinatorLayout coordinatorLayout = findViewById(R.id.contentCoordinatorLayout);
        // Snackbars are anchored to this coordinator so that they can move the FAB.
        attachCoordinatorLayoutForSnackBar(coordinatorLayout);

        viewPager = findViewById(R.id.history_view_pager);
        // The adapter is attached before setupWithViewPager below, so the tabs are built from its
        // pages.
        if (viewPager != null) {
            viewPager.setAdapter(initPagerAdapter());
        }

        tabLayout = findViewById(R.id.tabLayout);
        if (tabLayout != null) {
            DrawUtil.applyStandardTabsStyle(tabLayout);
            ViewGroup.LayoutParams tabLayoutParams = tabLayout.getLayoutParams();
            if (tabLayoutParams instanceof AppBarLayout.LayoutParams) {
                tabParams = (AppBarLayout.LayoutParams) tabLayoutParams;
                currentTabScrollFlags = tabParams.getScrollFlags();
                // Overwrites the inherited default with the tab bar's own flags. Both
                // enableToolBarScroll and disableToolBarScroll compare against this value.
                defaultScrollFlags = currentTabScrollFlags;
            }
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @SuppressLint("RestrictedApi")
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Moving the pager here keeps it in step when a tab is tapped, because the
                    // pager itself cannot be swiped in some modes.
                    int position = tab.getPosition();
                    viewPager.setCurrentItem(position);
                    if (tabSelectedListener != null) {
                        tabSelectedListener.onTabSelected(tab);
                    }
                    if (isShowFabOnPage()) {
                        updateFabIconByPosition(position);
                    }
                    Fragment currentPagerFragment = getCurrentViewPagerFragment();
                    if (currentPagerFragment instanceof BasePagerFragment) {
                        BasePagerFragment basePagerFragment = ((BasePagerFragment) currentPagerFragment);
                        DisplayMode pagerMode = basePagerFragment.getMode();
                        // Expands the app bar for a normal page, or for a search page when tabs
                        // stay visible in search. Example: a page in SEARCH with
                        // isShowTabsInSearchMode false goes to updateExpandByMode, falls through
                        // to default and collapses the tabs.
                        if (pagerMode == DisplayMode.NORMAL ||
                                ((pagerMode == DisplayMode.SEARCH) && isShowTabsInSearchMode)) {
                            appBarLayout.setExpanded(true);
                        } else {
                            updateExpandByMode(pagerMode);
                        }
                        // Lets the newly shown page reapply its own scroll flags to the toolbar.
                        basePagerFragment.updateScrollFlags();
                        if (!AppUtil.isSearchableMode(pagerMode)) {
                            if (floatingActionButton != null) {
                                // A non-zero translation means scrolling slid the FAB away on the
                                // previous page. It is snapped back and shown only when the new
                                // page's mode is not searchable according to AppUtil.
                                if (floatingActionButton.getTranslationY() != 0) {
                                    floatingActionButton.setTranslationY(0);
                                    floatingActionButton.show();
                                }
                            }
                        }
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    if (tabSelectedListener != null) {
                        tabSelectedListener.onTabUnselected(tab);
                    }
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    if (tabSelectedListener != null) {
                        tabSelectedListener.onTabReselected(tab);
                    }
                }
            });
        }

        // Applies the "active_tab" extra before the FAB icon is chosen from the current item
        // below.
        setCurrentTab();
        if (floatingActionButton != null) {
            if (isShowFabOnPage()) {
                updateFabIconByPosition(viewPager.getCurrentItem());
                showFabButton();
                floatingActionButton.setOnClickListener(initFabClickListener());
            } else {
                hideFabButton();
            }
        }

        // The toolbar starts in normal mode with the default title, and its text watcher is
        // installed before the child observer exists.
        toolbarConfigurator.configureBarInNormalMode(getDefaultScreenTitle(), null);
        toolbarConfigurator.setTextWatcher(searchTextObserver);

        childSearchTextObserver = initChildSearchTextObserver();
        selectNavigationMenuItem(initActivityOrder());
    }

    /**
     * Initialised with the instance, so it already exists when onCreate passes it to the toolbar.
     */
    private SearchHandler.SearchTextObserver searchTextObserver = new SearchHandler.SearchTextObserver() {
        @Override
        public void onTextQuery(String query) {
            if (childSearchTextObserver != null) {
                childSearchTextObserver.onTextQuery(query);
            }
        }
    };

    /**
     * Syncs a newly shown page with the activity. In SEARCH the page receives the trimmed toolbar
     * text, and a null text becomes "". In other modes the page's mode is aligned to the
     * activity's. The menu is always invalidated so that onCreateOptionsMenu reads the new page.
     */
    public void handleTabSelected() {
        Fragment pagerFragment = getCurrentViewPagerFragment();
        if (pagerFragment instanceof CommonViewPagerFragment) {
            if (mode == DisplayMode.SEARCH) {
                CharSequence charSequence = getSearchText();
                String searchText = charSequence == null ? "" : charSequence.toString().trim();
                ((CommonViewPagerFragment) pagerFragment).setSearchedText(searchText);
            } else {
                CommonViewPagerFragment fragment = (CommonViewPagerFragment) pagerFragment;
                DisplayMode pagerFragmentMode = fragment.getMode();
                if (pagerFragmentMode != mode) {
                    fragment.setMode(mode);
                }
            }
        }
        supportInvalidateOptionsMenu();
    }


    /**
     * Applies a mode reported by the page. NORMAL restores the drawer toggle, default title, FAB
     * and paging. The selection modes show a back arrow and the page's title, hide the FAB and
     * lock paging. SEARCH only switches the toolbar. The final updateExpandByMode runs for every
     * mode, so NORMAL calls it twice.
     */
    private void applyMode(DisplayMode mode) {
        switch (mode) {
            case NORMAL:
                this.mode = DisplayMode.NORMAL;
                AppUtil.hideKeyBoard(this);
                transformToggleDrawerMenu();
                updateExpandByMode(mode);
                toolbarConfigurator.configureBarInNormalMode(getDefaultScreenTitle(), null);
                showFabButton();
                supportInvalidateOptionsMenu();
                viewPager.setPagingEnabled(true);
                break;
            case SELECTION:
            case SEARCH_SELECTION:
                this.mode = mode;
                AppUtil.hideKeyBoard(this);
                transformToggleToBackMenu();
                Fragment currentViewPagerFragment = getCurrentViewPagerFragment();
                if (currentViewPagerFragment instanceof BasePagerFragment) {
                    // This cast relies on BasePagerFragment being a BaseIndexFragment, which
                    // onCreateOptionsMenu also assumes.
                    BaseIndexFragment baseIndexFragment = (BaseIndexFragment) currentViewPagerFragment;
                    toolbarConfigurator.configureBarInNormalMode(baseIndexFragment.getCurrentTitle(), null, false);
                }
                hideFabButton();
                supportInvalidateOptionsMenu();
                viewPager.setPagingEnabled(false);
                break;
            case SEARCH:
                this.mode = DisplayMode.SEARCH;
                transformPageToSearchMode();
                break;
        }
        updateExpandByMode(mode);
    }

    private void expandTabsIfNeed() {
        // Expands only when the app bar has scrolled (top not 0) or the tabs are hidden, so a tab
        // bar already at rest is left alone.
        if (appBarLayout.getTop() != 0 || (tabLayout.getVisibility() != View.VISIBLE)) {
            ViewsManager.expand(tabLayout, viewPager);
        }
    }

    private void setCurrentTab() {
        Intent intent = getIntent();
        // -1 is the "no extra" sentinel, and the current page is then kept.
        int activeItemIndex = intent.getIntExtra("active_tab", -1);
        if (activeItemIndex != -1) {
            viewPager.setCurrentItem(activeItemIndex);
        }
    }

    /**
     * NORMAL expands. SEARCH expands only when tabs are shown in search and otherwise falls
     * through to collapse. SELECTION and SEARCH_SELECTION always collapse.
     */
    private void updateExpandByMode(DisplayMode mode) {
        switch (mode) {
            case NORMAL:
                expandTabsIfNeed();
                break;
            case SEARCH:
                if (isShowTabsInSearchMode) {
                    expandTabsIfNeed();
                    break;
                }
            default:
                ViewsManager.collapse(tabLayout, viewPager);
                break;
        }
    }

    private void updateFabIconByPosition(int position) {
        if (floatingActionButton != null) {
            int iconResId = getFabIconResId(position);
            // A subclass may return 0 or a negative value to get the default add icon.
            if (iconResId <= 0) {
                iconResId = R.drawable.ic_add_white;
            }
            DrawUtil.loadImageResourceByPicasso(iconResId, floatingActionButton);
        }
    }

    /**
     * Runs only while the tab flags are still at their default, then records 0. Example: with
     * default D, the first call disables and stores 0, a second call sees 0 ≠ D and does nothing,
     * and enableToolBarScroll later sees D ≠ 0 and restores D.
     */
    @Override
    public void disableToolBarScroll() {
        super.disableToolBarScroll();
        if (currentTabScrollFlags == defaultScrollFlags) {
            currentTabScrollFlags = 0;
            AppUtil.disableViewScrollFlags(tabParams, tabLayout, defaultScrollFlags);
        }
    }

    @Override
    public void enableToolBarScroll() {
        super.enableToolBarScroll();
        int flags = defaultScrollFlags;
        if (flags != currentTabScrollFlags) {
            currentTabScrollFlags = flags;
            AppUtil.enableViewScrollFlags(tabParams, tabLayout, defaultScrollFlags);
        }
    }

    /**
     * -1 when the layout has no pager.
     */
    public int getCurrentIndex() {
        return viewPager != null ? viewPager.getCurrentItem() : -1;
    }

    public abstract PagerAdapter initPagerAdapter();

    public abstract int getFabIconResId(int position);

    public abstract int getSelectableMenuRes();

    public abstract SearchHandler.SearchTextObserver initChildSearchTextObserver();

    public abstract View.OnClickListener initFabClickListener();

    /**
     * Returns null when the current page has not been created yet or was not added under this tag.
     */
    public Fragment getCurrentViewPagerFragment() {
        if (viewPager != null) {
            // Tag under which the pager adapter registers the page fragments
            String name = "android:switcher:" + viewPager.getId() + ":" + viewPager.getCurrentItem();
            return getSupportFragmentManager().findFragmentByTag(name);
        }
        return null;
    }

    /**
     * Because of type erasure the cast only checks against Fragment, so a mismatch with
     * FragmentType surfaces where the caller uses the result.
     */
    @SuppressWarnings("unchecked")
    public FragmentType getFragment() {
        if (viewPager == null) {
            return null;
        }
        try {
            return (FragmentType) getCurrentViewPagerFragment();
        } catch (Exception e) {
            Log.e("BaseSearchableViewPagerActivity", "getFragment: ", e);
            return null;
        }
    }


    /**
     * A FAB at rest (translation 0) is hidden through DrawUtil. One already slid off by scrolling
     * is simply made GONE.
     */
    @SuppressLint("RestrictedApi")
    public void hideFabButton() {
        if (floatingActionButton != null) {
            if (floatingActionButton.getTranslationY() == 0) {
                DrawUtil.hideFab(floatingActionButton);
            } else {
                floatingActionButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Mirrors hideFabButton. A FAB at rest goes through DrawUtil's show-if-invisible path, and a
     * slid one is just made visible.
     */
    @SuppressLint("RestrictedApi")
    public void showFabButton() {
        if (floatingActionButton.getTranslationY() == 0) {
            DrawUtil.showFabIfInvisible(floatingActionButton);
        } else {
            floatingActionButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The menu follows the current page's own mode, not the activity field. An empty page, a page
     * in SEARCH, or a non-pager page gets no items. A selectable menu id of -1 means none.
     * Returning true keeps the menu shown, even when empty.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Fragment currentViewPagerFragment = getCurrentViewPagerFragment();
        if (currentViewPagerFragment instanceof BasePagerFragment) {
            BaseIndexFragment baseIndexFragment = (BasePagerFragment) currentViewPagerFragment;

            if (baseIndexFragment.getAdapterCount() > 0) {
                DisplayMode currentMode = baseIndexFragment.getMode();
                switch (currentMode) {
                    case NORMAL:
                        getMenuInflater().inflate(R.menu.search_edit_menu, menu);
                        break;
                    case SELECTION:
                    case SEARCH_SELECTION:
                        int menuResId = getSelectableMenuRes();
                        if (menuResId != -1) {
                            getMenuInflater().inflate(menuResId, menu);
                        }
                        break;
                }
            }
        }
        return true;
    }

    @Override
    public void onResume() {
        // Reopens the keyboard when the activity resumes in search. The toolbarConfigurator check
        // skips this if onCreate has not set it.
        if (toolbarConfigurator != null) {
            if (mode == DisplayMode.SEARCH) {
                AppUtil.showKeyboardWithDelay(this);
            }
        }
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Fragment currentViewPagerFragment = getCurrentViewPagerFragment();
        switch (item.getItemId()) {
            case R.id.editMenuItem:
                // The activity mode is set first. If the page is not a BasePagerFragment, control
                // breaks out to the MenuFragment and super handling with the mode already changed.
                this.mode = DisplayMode.SELECTION;
                if (currentViewPagerFragment instanceof BasePagerFragment) {
                    BasePagerFragment basePagerFragment = (BasePagerFragment) currentViewPagerFragment;
                    basePagerFragment.transformPageToSelectMode();
                    return true;
                }
                break;
            case R.id.searchMenuItem:
                // Both activity and page are put into SEARCH before the tabs and toolbar are
                // reshaped.
                this.mode = DisplayMode.SEARCH;
                if (currentViewPagerFragment instanceof BasePagerFragment) {
                    BasePagerFragment basePagerFragment = (BasePagerFragment) currentViewPagerFragment;
                    if (basePagerFragment.getMode() != mode) {
                        basePagerFragment.setMode(mode);
                    }
                }
                updateExpandByMode(mode);
                transformPageToSearchMode();
                return true;
            // Home steps back one level. SEARCH_SELECTION returns to SEARCH, any other non-normal
            // mode returns to NORMAL, and NORMAL closes the activity.
            case android.R.id.home:
                BasePagerFragment basePagerFragment = null;
                if (currentViewPagerFragment instanceof BasePagerFragment) {
                    basePagerFragment = (BasePagerFragment) currentViewPagerFragment;
                }
                if (this.mode == DisplayMode.SEARCH_SELECTION) {
                    updateExpandByMode(DisplayMode.SEARCH);
                    transformPageToSearchMode();
                    this.mode = DisplayMode.SEARCH;
                    if (basePagerFragment != null) {
                        basePagerFragment.setMode(mode);
                    }
                    return true;
                } else if (this.mode != DisplayMode.NORMAL) {
                    this.mode = DisplayMode.NORMAL;
                    if (basePagerFragment != null) {
                        transformToNormalState(basePagerFragment);
                    }
                    return true;
                }
                finish();
                return true;
        }

        // Items not handled above go to the page when it handles its own menu.
        if (currentViewPagerFragment instanceof MenuFragment) {
            return ((MenuFragment) currentViewPagerFragment).onMenuItemClicked(item);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Uses the same stepping back as the home item, but only for BasePagerFragment pages, and it
     * never closes the activity in NORMAL.
     */
    @Override
    public void navigationClickListenerBehavior() {
        Fragment currentViewPagerFragment = getCurrentViewPagerFragment();
        if (currentViewPagerFragment instanceof BasePagerFragment) {
            BasePagerFragment basePagerFragment = (BasePagerFragment) currentViewPagerFragment;
            if (mode != DisplayMode.NORMAL) {
                if (mode == DisplayMode.SEARCH_SELECTION) {
                    updateExpandByMode(DisplayMode.SEARCH);
                    transformPageToSearchMode();
                    mode = DisplayMode.SEARCH;
                    basePagerFragment.setMode(mode);
                } else {
                    transformToNormalState(basePagerFragment);
                }
            }
        }
    }

    @Override
    public void onFragmentChanged(Fragment fragment, FragmentEvent event) {
        Fragment currentViewPagerFragment = getCurrentViewPagerFragment();
        // Events from any fragment other than the current page are ignored, matched by hashCode.
        if (currentViewPagerFragment != null && currentViewPagerFragment.hashCode() == fragment.hashCode()) {
            switch (event) {
                case CHANGED_MODE:
                    if (currentViewPagerFragment instanceof BaseIndexFragment) {
                        BaseIndexFragment baseIndexFragment = (BaseIndexFragment) currentViewPagerFragment;
                        DisplayMode displayMode = baseIndexFragment.getMode();
                        applyMode(displayMode);
                    }
                    break;
                case NOTIFY_MENU_ITEM:
                    supportInvalidateOptionsMenu();
                    break;
                // Only NORMAL and the selection modes retitle the bar. SEARCH keeps the search
                // field as it is.
                case NOTIFY_TITLE:
                    if (currentViewPagerFragment instanceof BaseIndexFragment) {
                        BaseIndexFragment baseIndexFragment = (BaseIndexFragment) currentViewPagerFragment;
                        DisplayMode displayMode = baseIndexFragment.getMode();
                        switch (displayMode) {
                            case NORMAL:
                                toolbarConfigurator.configureBarInNormalMode(getDefaultScreenTitle(), null);
                                break;
                            case SELECTION:
                            case SEARCH_SELECTION:
                                toolbarConfigurator.configureBarInNormalMode(baseIndexFragment.getCurrentTitle(), null, false);
                                break;
                        }
                    }
                    break;
                case ENABLE_TOOLBAR_SCROLL:
                    enableToolBarScroll();
                    break;
                case DISABLE_TOOLBAR_SCROLL:
                    disableToolBarScroll();
                    break;
            }
        }
    }

    /**
     * Hook that subclasses can override. Returning false keeps the FAB hidden from onCreate.
     */
    public boolean isShowFabOnPage() {
        return true;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed so that setCurrentTab reads the new extras. Without it, getIntent
        // would still return the launching intent.
        setIntent(intent);
        setCurrentTab();
    }

    /**
     * Does not change mode itself. Callers set the activity and page mode around this call.
     */
    public void transformPageToSearchMode() {
        transformToggleToBackMenu();
        toolbarConfigurator.configureBarInSearchMode();
        hideFabButton();
        expandTabsIfNeed();
        supportInvalidateOptionsMenu();
    }

    /**
     * Sets both activity and page to NORMAL, then applies the normal UI: keyboard hidden, drawer
     * toggle, default title, FAB shown and paging enabled.
     */
    public void transformToNormalState(BasePagerFragment oldFragment) {
        mode = DisplayMode.NORMAL;
        oldFragment.setMode(mode);
        applyMode(mode);
    }

    /**
     * Null before onCreate creates the configurator.
     */
    public CharSequence getSearchText() {
        return toolbarConfigurator != null ? toolbarConfigurator.getSearchText() : null;
    }

    /**
     * Does nothing unless the current page is a BasePagerFragment.
     */
    public void triggerLoadCurrentFragment() {
        FragmentType fragment = getFragment();
        if (fragment instanceof BasePagerFragment) {
            ((BasePagerFragment) fragment).triggerLoadContent();
        }
    }

    /**
     * Holds a single listener, so a new call replaces the previous one and null removes it.
     */
    public void setTabSelectedListener(TabLayout.OnTabSelectedListener onTabSelectedListener) {
        this.tabSelectedListener = onTabSelectedListener;
    }

    /**
     * Must be called after onCreate, since the configurator is not null-checked here.
     */
    public void setSearchEditTextRightMargin() {
        this.toolbarConfigurator.setSearchEditTextRightMargin();
    }

    public void setSearchHint(String hint) {
        if (this.toolbarConfigurator != null) {
            this.toolbarConfigurator.setSearchHint(hint);
        }
    }

    public void setSearchHint(@StringRes int hintTextId) {
        if (this.toolbarConfigurator != null) {
            this.toolbarConfigurator.setSearchHint(hintTextId);
        }
    }

    /**
     * Read on tab selection and in updateExpandByMode, so it should be set before search is
     * entered.
     */
    public void setShowTabsInSearchMode(boolean setShowTabsInSearchMode) {
        this.isShowTabsInSearchMode = setShowTabsInSearchMode;
    }
}
