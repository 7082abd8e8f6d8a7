/*
 * Provides a search screen with two tabs, chats and chat messages, each backed by an
 * OpenChatsFragment created in SEARCH mode with a different "s_type". Typed queries go to the
 * current page through the child SearchTextObserver. Switching tabs pushes the trimmed current
 * text to the newly shown page and changes the search hint. updateChats rebuilds the options menu
 * from the current fragment's mode, selection count and item count. Back and navigation return a
 * page from a selection mode to search mode, and close the screen only from search mode; a
 * receiver also leaves the screen when the chat permission is revoked.
 */
package obbefen.com.textmagicmessenger.activities.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.obbefen.sdk.PermissionsList;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.activities.LaunchActivity;
import obbefen.com.textmagicmessenger.activities.base.BaseSearchableViewPagerActivity;
import obbefen.com.textmagicmessenger.common.Filters;
import obbefen.com.textmagicmessenger.common.SearchHandler;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.fragments.base.BaseIndexFragment;
import obbefen.com.textmagicmessenger.fragments.base.BasePagerFragment;
import obbefen.com.textmagicmessenger.fragments.common.OpenChatsFragment;
import obbefen.com.textmagicmessenger.interfaces.DisplayMode;
import obbefen.com.textmagicmessenger.interfaces.FragmentSearch;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.Broadcaster;
import obbefen.com.textmagicmessenger.util.DrawUtil;

/**
 * Class used to search in chat messages and open existing chats.
 */
public class SearchChatsActivity extends BaseSearchableViewPagerActivity<OpenChatsFragment> {

    /**
     * Tab indices match the ViewPagerAdapter positions and drive the hint and selectable-menu
     * choices.
     */
    public static final int CHATS_TAB = 0;
    public static final int CHAT_MESSAGES_TAB = 1;

    /**
     * Same permission check as the chat-messages search: if CHAT is denied, it shows a toast and
     * goes to the main page; if the session is invalid, it goes to login.
     */
    private BroadcastReceiver permissionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (!SessionModule.getSession().isAllowedRule(PermissionsList.CHAT)) {
                    App.showNewToast(R.string.forbidden_dialog_message);
                    LaunchActivity.navigateToMainPageIgnoreVerifications(SearchChatsActivity.this);
                }
            } catch (InvalidUserSessionException e) {
                SessionModule.clearSessionDataAndNavigateToLogin(SearchChatsActivity.this);
            }
        }
    };

    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // The page only receives the text if it implements FragmentSearch; the hint changes
            // for every tab.
            Fragment fragment = getCurrentViewPagerFragment();
            if (fragment instanceof FragmentSearch) {
                CharSequence searchTextSeq = getSearchText();
                // A null search text becomes an empty string, and surrounding whitespace is
                // trimmed before it reaches the page.
                String text = searchTextSeq == null ? "" : searchTextSeq.toString().trim();
                ((FragmentSearch) fragment).setSearchedText(text);
            }
            updateSearchHint(tab.getPosition());
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };


    @Override
    public CharSequence getDefaultScreenTitle() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The superclass builds the pager first; after that the page is put into search mode with
        // tabs, the listener is attached and the hint is set for the starting tab.
        super.onCreate(savedInstanceState);
        setShowTabsInSearchMode(true);
        setSearchEditTextRightMargin();
        transformPageToSearchMode();
        setTabSelectedListener(tabSelectedListener);
        updateSearchHint(getCurrentIndex());
        getWindow().setSoftInputMode(2);
        // Posting defers loading the current page until the main thread processes the queued
        // runnable, after onCreate has returned.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                triggerLoadCurrentFragment();
            }
        });

        Broadcaster.registerReceiver(permissionReceiver, Filters.getPermissionsChangedStateFiltersArray());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Broadcaster.unregisterReceiver(permissionReceiver);
    }

    @Override
    public int getFabIconResId(int position) {
        return -1;
    }

    @Override
    public boolean isShowFabOnPage() {
        return false;
    }

    @Override
    public View.OnClickListener initFabClickListener() {
        return null;
    }

    @Override
    public androidx.viewpager.widget.PagerAdapter initPagerAdapter() {
        return new ViewPagerAdapter(getSupportFragmentManager());
    }

    @Override
    public int initActivityOrder() {
        return -1;
    }

    @Override
    public SearchHandler.SearchTextObserver initChildSearchTextObserver() {
        // Unlike the tab-switch path, the query is forwarded without trimming or a null check.
        return new SearchHandler.SearchTextObserver() {
            @Override
            public void onTextQuery(String query) {
                Fragment fragment = getCurrentViewPagerFragment();
                if (fragment instanceof FragmentSearch) {
                    ((FragmentSearch) fragment).setSearchedText(query);
                }
            }
        };
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Menu items are adjusted before the superclass prepares the menu.
        updateChats(menu);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public int getBundleId() {
        // No chat id applies here, so the instance's hash code serves as a per-instance id.
        return hashCode();
    }

    /**
     * When the adapter is empty, every item is hidden. Otherwise items are enabled only if the
     * page is not a selection mode with nothing selected, and close and openChat visibility
     * follows whether the selection contains closed chats.
     */
    private void updateChats(Menu menu) {
        OpenChatsFragment fragment = getFragment();
        if (fragment != null) {
            MenuItem closeItem = menu.findItem(R.id.close);
            int itemsCount = fragment.getSelectedCount();
            boolean isItemSelected;
            if (closeItem != null) {
                // The plural close label is used only when more than one chat is selected.
                closeItem.setTitle(itemsCount > 1 ? R.string.close_chats : R.string.close_chat);
            }
            // Both the plain and the search variant of selection count as selecting.
            isItemSelected = fragment.getMode() == DisplayMode.SELECTION
                    || fragment.getMode() == DisplayMode.SEARCH_SELECTION;

            // Disabled only in a selection mode with zero selected. For example, SELECTION with 0
            // selected gives false, SELECTION with 2 selected gives true, and SEARCH with 0
            // selected gives true.
            boolean enabled = !(isItemSelected && itemsCount == 0);
            MenuItem menuitem;

            boolean adapterHasItems = fragment.getAdapterCount() > 0;
            for (int i = 0; i < menu.size(); i++) {
                try {
                    menuitem = menu.getItem(i);
                    if (adapterHasItems) {
                        boolean closeItemVisible, openChatItemVisible;
                        menuitem.setEnabled(enabled);

                        if (enabled) {
                            // closed chats can be reopened, open ones can be closed
                            openChatItemVisible = fragment.isHasSelectedClosedChats();
                            closeItemVisible = !openChatItemVisible;
                            switch (menuitem.getItemId()) {
                                case R.id.openChat:
                                    DrawUtil.applyColorFilterToMenuIcon(menuitem, DrawUtil.getWhiteSrcFilter());
                                    break;
                                case R.id.close:
                                    DrawUtil.applyColorFilterToMenuIcon(menuitem, DrawUtil.getWhiteSrcFilter());
                                    break;
                                case R.id.sendMessageMenuItem:
                                case R.id.viewChat:
                                    DrawUtil.applyColorFilterToMenuIcon(menuitem, DrawUtil.getWhiteSrcFilter());
                                    menuitem.setVisible(true);
                                    break;
                                default:
                                    DrawUtil.applyColorFilterToMenuIcon(menuitem, null);
                                    menuitem.setVisible(true);
                                    break;
                            }
                        } else {
                            // With nothing selected, close stays visible and openChat is hidden,
                            // and every icon gets the disabled blue filter.
                            openChatItemVisible = false;
                            closeItemVisible = true;
                            DrawUtil.applyColorFilterToMenuIcon(menuitem, DrawUtil.getDisabledBlueSrcFilter());
                        }
                        // Sets the final visibility of close and openChat. Other items are forced
                        // visible when disabled, and in the enabled case their visibility was
                        // already set by the switch above.
                        switch (menuitem.getItemId()) {
                            case R.id.close:
                                menuitem.setVisible(closeItemVisible);
                                break;
                            case R.id.openChat:
                                menuitem.setVisible(openChatItemVisible);
                                break;
                            default:
                                if (!enabled) {
                                    menuitem.setVisible(true);
                                }
                                break;
                        }
                    } else {
                        menuitem.setVisible(false);
                    }
                } catch (Exception e) {
                    // A failing item is logged and the loop moves on to the next one.
                    Log.e(SearchChatsActivity.class.getSimpleName(), "updateChats", e);
                }
            }
        }
    }

    private void updateSearchHint(int tabIndex) {
        int hintRes;
        switch (tabIndex) {
            case CHATS_TAB:
                hintRes = R.string.search_chats_hint;
                break;
            case CHAT_MESSAGES_TAB:
                hintRes = R.string.search_messages_hint;
                break;
            default:
                // An unknown tab index leaves the current hint unchanged.
                return;
        }
        setSearchHint(hintRes);
    }

    @Override
    public int getSelectableMenuRes() {
        // Any index other than the two tabs yields -1.
        int menuRes = -1;
        switch (getCurrentIndex()) {
            case CHATS_TAB:
                menuRes = R.menu.search_chats_select;
                break;
            case CHAT_MESSAGES_TAB:
                menuRes = R.menu.delete_menu;
                break;
        }
        return menuRes;
    }

    @Override
    public void onResume() {
        Fragment fragment = getCurrentViewPagerFragment();
        if (fragment instanceof BasePagerFragment) {
            // Syncs the inherited mode field with the visible page before the superclass resume
            // runs.
            mode = ((BasePagerFragment) fragment).getMode();
        }
        super.onResume();
    }

    @Override
    public void navigationClickListenerBehavior() {
        Fragment fragment = getCurrentViewPagerFragment();
        if (fragment instanceof BasePagerFragment) {
            BasePagerFragment pagerFragment = (BasePagerFragment) fragment;
            // From SEARCH mode the keyboard is hidden and the screen closes; any other mode
            // returns the page to search mode. Pages that are not BasePagerFragment are left
            // untouched.
            if (pagerFragment.getMode() == DisplayMode.SEARCH) {
                AppUtil.hideKeyBoard(this);
                finish();
            } else {
                configureSearchMode();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back behaves exactly like the toolbar navigation button.
        navigationClickListenerBehavior();
    }

    /*Switches the current page back to search mode*/
    public void configureSearchMode() {
        // Assumes the current page is a BasePagerFragment; the cast throws if it is not.
        BaseIndexFragment fragment = (BasePagerFragment) getCurrentViewPagerFragment();
        setSearchEditTextRightMargin();
        transformPageToSearchMode();
        fragment.setMode(DisplayMode.SEARCH);
    }


    /**
     * Both positions create an OpenChatsFragment in SEARCH mode with "sh_cl_type" set to true;
     * only "s_type" differs, 1 for chats and 2 for messages.
     */
    public static class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            OpenChatsFragment fragment = null;
            Bundle bundle = new Bundle();
            bundle.putSerializable("mode_key", DisplayMode.SEARCH);
            bundle.putBoolean("sh_cl_type", true);
            switch (position) {
                case CHATS_TAB:
                    bundle.putInt("s_type", 1);
                    fragment = new OpenChatsFragment();
                    break;
                case CHAT_MESSAGES_TAB:
                    bundle.putInt("s_type", 2);
                    fragment = new OpenChatsFragment();
                    break;
            }
            // Positions outside the two tabs return null; getCount of 2 keeps the pager from
            // requesting them.
            if (fragment != null) {
                fragment.setArguments(bundle);
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            CharSequence title = null;
            switch (position) {
                case CHATS_TAB:
                    title = App.getContext().getString(R.string.chats);
                    break;
                case CHAT_MESSAGES_TAB:
                    title = App.getContext().getString(R.string.messages);
                    break;
            }
            return title;
        }
    }
}
