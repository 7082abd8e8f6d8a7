/*
 * Shows chats in two pager tabs, open and closed, and both tabs are backed by OpenChatsFragment.
 * Selecting a tab loads its fragment, rebuilds the options menu and records an analytics screen.
 * onPrepareOptionsMenu picks the menu logic by the current tab, setting item titles, enabled
 * state, visibility and icon tint from the fragment's selection mode, selected count and item
 * count. A permission broadcast receiver lives from onCreate to onDestroy and leaves the screen
 * once the session no longer allows chats. When the launching intent carries "recreate_task",
 * every local chat is deleted before the base activity is set up.
 */
package obbefen.com.textmagicmessenger.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.tabs.TabLayout;
import com.obbefen.sdk.PermissionsList;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.activities.base.BaseSearchableViewPagerActivity;
import obbefen.com.textmagicmessenger.activities.search.SearchChatsActivity;
import obbefen.com.textmagicmessenger.adapters.BaseFragmentPagerAdapter;
import obbefen.com.textmagicmessenger.common.Filters;
import obbefen.com.textmagicmessenger.common.SearchHandler;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.db.DataBaseHelper;
import obbefen.com.textmagicmessenger.db.helper.ChatsDbHelper;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.fragments.base.BasePagerFragment;
import obbefen.com.textmagicmessenger.fragments.common.OpenChatsFragment;
import obbefen.com.textmagicmessenger.interfaces.DisplayMode;
import obbefen.com.textmagicmessenger.newchat.StartNewChatActivity;
import obbefen.com.textmagicmessenger.util.Analytics;
import obbefen.com.textmagicmessenger.util.Broadcaster;
import obbefen.com.textmagicmessenger.util.DrawUtil;

public class ChatsActivity extends BaseSearchableViewPagerActivity<BasePagerFragment> {

    public static final int CHATS_TAB_INDEX = 0;
    public static final int CLOSED_CHATS_TAB_INDEX = 1;

    /**
     * Runs on each permission-changed broadcast. If the session no longer allows the CHAT rule, it
     * shows a toast and goes to the main page. An InvalidUserSessionException means the session
     * can't be read, so session data is cleared and the user is sent to login instead.
     */
    private BroadcastReceiver permissionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (!SessionModule.getSession().isAllowedRule(PermissionsList.CHAT)) {
                    App.showNewToast(R.string.forbidden_dialog_message);
                    LaunchActivity.navigateToMainPageIgnoreVerifications(ChatsActivity.this);
                }
            } catch (InvalidUserSessionException e) {
                SessionModule.clearSessionDataAndNavigateToLogin(ChatsActivity.this);
            }
        }
    };
    /**
     * Each tab change loads the newly shown fragment and invalidates the options menu, so
     * onPrepareOptionsMenu runs again for the new tab. It then records analytics for the tab
     * position. Reselecting or unselecting a tab does nothing.
     */
    private TabLayout.OnTabSelectedListener chatsTabsSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            triggerLoadCurrentFragment();
            supportInvalidateOptionsMenu();
            trackAnalytics(tab.getPosition());
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    /**
     * Any index other than the two tab constants leaves screen null, so nothing is tracked. This
     * is called both on tab selection and from onResume.
     */
    private void trackAnalytics(int index) {
        Analytics.Screen screen = null;
        switch (index) {
            case CHATS_TAB_INDEX:
                screen = Analytics.Screen.Open_chats;
                break;
            case CLOSED_CHATS_TAB_INDEX:
                screen = Analytics.Screen.Closed_chats;
                break;
        }
        if (screen != null) {
            Analytics.trackScreen(this, screen);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The chat wipe runs before super.onCreate, so the base setup starts with the local chats
        // already deleted.
        if (getIntent().hasExtra("recreate_task")) {
            DataBaseHelper dataBaseHelper = DataBaseHelper.getInstance();
            ChatsDbHelper.deleteAllChats(dataBaseHelper.getWritableDbIgnoreLocker(), false);
        }
        super.onCreate(savedInstanceState);
        setTabSelectedListener(chatsTabsSelectedListener);
        // The first load is posted to the decor view rather than called inline, so it runs on the
        // UI thread only after onCreate has returned.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                triggerLoadCurrentFragment();
            }
        });
        // Paired with the unregister in onDestroy, so the receiver lives no longer than this
        // activity.
        Broadcaster.registerReceiver(permissionReceiver, Filters.getPermissionsChangedStateFiltersArray());
    }

    @Override
    public void onDestroy() {
        Broadcaster.unregisterReceiver(permissionReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Search opens a separate search activity instead of searching in place. Returning true
        // consumes the click.
        if (item.getItemId() == R.id.searchMenuItem) {
            startActivity(new Intent(this, SearchChatsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // If no current fragment exists, or the index is neither tab, the menu is passed to super
        // unchanged.
        BasePagerFragment openChatPagerFragment = getFragment();
        if (openChatPagerFragment != null) {
            switch (getCurrentIndex()) {
                case CHATS_TAB_INDEX:
                    updateChatsMenu(menu, openChatPagerFragment);
                    break;
                case CLOSED_CHATS_TAB_INDEX:
                    updateClosedChatsMenu(menu, openChatPagerFragment);
                    break;
            }
        }


        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * In selection mode the close title follows the count: 2 or more selected gives "close chats",
     * and 0 or 1 gives "close chat". isEnabled is always true outside selection mode, but in
     * selection mode with 0 selected it is false, which disables and dims the items. When the
     * fragment's adapter is empty, every item is hidden.
     */
    private void updateChatsMenu(Menu menu, BasePagerFragment openChatPagerFragment) {
        boolean isEnabled;

        boolean isSelectionMode = (openChatPagerFragment.getMode() == DisplayMode.SELECTION);
        int selectedCount = openChatPagerFragment.getSelectedCount();

        MenuItem closeChat = menu.findItem(R.id.close);
        if (isSelectionMode && closeChat != null) {
            closeChat.setTitle(selectedCount > 1 ? R.string.close_chats : R.string.close_chat);
        }
        MenuItem markAsRead = menu.findItem(R.id.markAsRead);
        if (markAsRead != null) {
            updateMarkAsReadMenuItem(isSelectionMode, markAsRead, openChatPagerFragment);
        }
        MenuItem pinChat = menu.findItem(R.id.pinChat);
        if (pinChat != null) {
            updatePinChatMenuItem(isSelectionMode, pinChat, openChatPagerFragment);
        }
        isEnabled = !isSelectionMode || (selectedCount > 0);
        boolean isVisible = openChatPagerFragment.getAdapterCount() > 0;
        // Each item gets its own try block, so an exception on one item is logged and the
        // remaining items are still updated.
        for (int i = 0, size = menu.size(); i < size; i++) {
            try {
                MenuItem menuItem = menu.getItem(i);
                if (isVisible) {
                    // Select-all stays enabled and untinted whatever the count, so a selection can
                    // start from zero items.
                    if (menuItem.getItemId() != R.id.selectAll) {
                        menuItem.setEnabled(isEnabled);
                        if (!isEnabled) {
                            PorterDuffColorFilter tintedDisabled = DrawUtil.getDisabledBlueSrcFilter();
                            DrawUtil.applyColorFilterToMenuIcon(menuItem, tintedDisabled);
                        } else {
                            int itemId = menuItem.getItemId();
                            // When enabled, the send-message icon is tinted white and every other
                            // icon has its filter cleared.
                            if (itemId == R.id.sendMessageMenuItem) {
                                PorterDuffColorFilter whiteSrc = DrawUtil.getWhiteSrcFilter();
                                DrawUtil.applyColorFilterToMenuIcon(menuItem, whiteSrc);
                            } else {
                                DrawUtil.applyColorFilterToMenuIcon(menuItem, null);
                            }
                        }
                    } else {
                        menuItem.setEnabled(true);
                        DrawUtil.applyColorFilterToMenuIcon(menuItem, null);
                    }
                }
                // Visibility is always set, but the enabled state and tint change only while items
                // are visible.
                menuItem.setVisible(isVisible);
                int itemId = menuItem.getItemId();
                // The mark-as-read and pin titles are applied again for the matching item inside
                // the loop.
                if (itemId == R.id.markAsRead) {
                    updateMarkAsReadMenuItem(isSelectionMode, menuItem, openChatPagerFragment);
                } else if (itemId == R.id.pinChat) {
                    updatePinChatMenuItem(isSelectionMode, pinChat, openChatPagerFragment);
                }
            } catch (Throwable e) {
                Log.e("MainActivity", "updateChatsMenu caught exception", e);
            }
        }
    }

    /**
     * Uses the same enable, visibility and tint rules as the open-chats menu. The reopen title is
     * pluralized from the count without checking the mode: 3 selected gives "reopen chats", and 0
     * or 1 gives "reopen chat". When enabled, the open-chat and view-chat icons are tinted white.
     */
    private void updateClosedChatsMenu(Menu menu, BasePagerFragment closedChatPagerFragment) {
        boolean isEnabled;
        MenuItem openChat = menu.findItem(R.id.openChat);
        int selectedCount = closedChatPagerFragment.getSelectedCount();
        if (openChat != null) {
            openChat.setTitle(selectedCount > 1 ? R.string.reopen_chats : R.string.reopen_chat);
        }
        isEnabled = !(closedChatPagerFragment.getMode() == DisplayMode.SELECTION) || (selectedCount > 0);
        boolean isVisible = closedChatPagerFragment.getAdapterCount() > 0;
        for (int i = 0, size = menu.size(); i < size; i++) {
            try {
                MenuItem menuItem = menu.getItem(i);
                if (isVisible) {
                    if (menuItem.getItemId() != R.id.selectAll) {
                        menuItem.setEnabled(isEnabled);
                        if (!isEnabled) {
                            PorterDuffColorFilter tintedDisabled = DrawUtil.getDisabledBlueSrcFilter();
                            DrawUtil.applyColorFilterToMenuIcon(menuItem, tintedDisabled);
                        } else {
                            int itemId = menuItem.getItemId();
                            if (itemId == R.id.openChat || itemId == R.id.viewChat) {
                                PorterDuffColorFilter whiteSrc = DrawUtil.getWhiteSrcFilter();
                                DrawUtil.applyColorFilterToMenuIcon(menuItem, whiteSrc);
                            } else {
                                DrawUtil.applyColorFilterToMenuIcon(menuItem, null);
                            }
                        }
                    } else {
                        menuItem.setEnabled(true);
                        DrawUtil.applyColorFilterToMenuIcon(menuItem, null);
                    }
                }
                menuItem.setVisible(isVisible);

            } catch (Throwable e) {
                Log.e("MainActivity", "updateClosedChatsMenu", e);
            }
        }
    }

    /**
     * Casts to OpenChatsFragment, the type ChatsPagerAdapter creates for both tabs. Outside
     * selection mode the title is left as it is.
     */
    private void updateMarkAsReadMenuItem(boolean isSelectionMode, MenuItem markAsRead, BasePagerFragment openChatsFragment) {
        if (isSelectionMode) {
            markAsRead.setTitle(((OpenChatsFragment) openChatsFragment).isMarkAsReadMode() ? R.string.mark_as_read : R.string.mark_as_unread);
        }
    }

    /**
     * Maps the fragment's pin mode to a title: 1 or 2 gives "pin chats", 3 gives "unpin chat", 4
     * or 5 gives "unpin chats", and any other value, such as 0, gives "pin chat". The title is
     * changed only in selection mode.
     */
    private void updatePinChatMenuItem(boolean isSelectionMode, MenuItem pinChat, BasePagerFragment openChatsFragment) {
        if (isSelectionMode) {
            switch (((OpenChatsFragment) openChatsFragment).getPinChatMode()) {
                case 1:
                case 2:
                    pinChat.setTitle(R.string.pin_chats);
                    break;
                case 3:
                    pinChat.setTitle(R.string.unpin_chat);
                    break;
                case 4:
                case 5:
                    pinChat.setTitle(R.string.unpin_chats);
                    break;
                default:
                    pinChat.setTitle(R.string.pin_chat);
                    break;
            }
        }
    }

    @Override
    public int getBundleId() {
        // The bundle id is this activity instance's hashCode, so each instance gets its own id.
        return hashCode();
    }

    @Override
    public CharSequence getDefaultScreenTitle() {
        return App.getContext().getResources().getString(R.string.activity_chats_title);
    }

    @Override
    public int getFabIconResId(int currentIndex) {
        return R.drawable.chats_fab_icon;
    }

    @Override
    public int initActivityOrder() {
        return 1;
    }

    @Override
    public SearchHandler.SearchTextObserver initChildSearchTextObserver() {
        // No child observer is needed here, because searching happens in SearchChatsActivity.
        return null;
    }

    @Override
    public View.OnClickListener initFabClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ChatsActivity.this, StartNewChatActivity.class));
            }
        };
    }

    @Override
    public int getSelectableMenuRes() {
        // -1 is returned for any index outside the two tabs.
        switch (getCurrentIndex()) {
            case CHATS_TAB_INDEX:
                return R.menu.select_chats_selected_state_menu;
            case CLOSED_CHATS_TAB_INDEX:
                return R.menu.selected_closed_chats_menu;
            default:
                return -1;
        }
    }

    @Override
    public ChatsPagerAdapter initPagerAdapter() {
        return new ChatsPagerAdapter(getSupportFragmentManager(), this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tracking on resume records the current tab when the user comes back, even without a tab
        // change.
        trackAnalytics(getCurrentIndex());
    }

    /**
     * Position 0 gets a plain OpenChatsFragment. Position 1 gets the same fragment type with the
     * two boolean arguments set to true. Any other position gets null.
     */
    public static class ChatsPagerAdapter extends BaseFragmentPagerAdapter {

        public ChatsPagerAdapter(FragmentManager supportFragmentManager, Context context) {
            super(supportFragmentManager, context);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case CHATS_TAB_INDEX:
                    return new OpenChatsFragment();
                case CLOSED_CHATS_TAB_INDEX:
                    OpenChatsFragment openChatsFragment = new OpenChatsFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("sh_cl_type", true);
                    bundle.putBoolean("sh_on_cl_type", true);
                    openChatsFragment.setArguments(bundle);
                    return openChatsFragment;
            }
            return null;
        }

        @Override
        public String[] initTitlesArray(Context context) {
            // The title order must match CHATS_TAB_INDEX and CLOSED_CHATS_TAB_INDEX.
            String[] titles = new String[2];
            titles[0] = context.getString(R.string.open);
            titles[1] = context.getString(R.string.closed);
            return titles;
        }
    }
}
