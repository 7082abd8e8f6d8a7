/*
 * Shows a two-tab pager of sent and received history on top of a searchable view-pager base
 * activity. The nested adapter maps each tab position to a fragment and an upper-cased title. When
 * a tab is selected, a listener pushes the current search text or display mode into the new
 * fragment, then refreshes the menu, analytics and search hint for that position. A broadcast
 * receiver is registered in onCreate and removed in onDestroy. While registered, it leaves this
 * screen when the session loses the history permission, or sends the user to login when the
 * session is invalid.
 */
package obbefen.com.textmagicmessenger.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.obbefen.sdk.PermissionsList;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.activities.base.BaseSearchableViewPagerActivity;
import obbefen.com.textmagicmessenger.common.Filters;
import obbefen.com.textmagicmessenger.common.SearchHandler;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.fragments.arrays.SentFragment;
import obbefen.com.textmagicmessenger.fragments.base.BasePagerFragment;
import obbefen.com.textmagicmessenger.fragments.base.CommonViewPagerFragment;
import obbefen.com.textmagicmessenger.fragments.common.ReceivedFragment;
import obbefen.com.textmagicmessenger.fragments.cursor.CursorViewPagerFragment;
import obbefen.com.textmagicmessenger.interfaces.DisplayMode;
import obbefen.com.textmagicmessenger.net.socket.WipeDataMonitor;
import obbefen.com.textmagicmessenger.newchat.StartNewChatActivity;
import obbefen.com.textmagicmessenger.util.Analytics;
import obbefen.com.textmagicmessenger.util.Broadcaster;
import obbefen.com.textmagicmessenger.util.DrawUtil;

public class HistoryActivity extends BaseSearchableViewPagerActivity<BasePagerFragment> {
    /**
     * Tab positions: Sent is 0 and Received is 1. These must match the order of tabTitles in the
     * adapter, because getItem, trackAnalytics and updateSearchHint all switch on these values.
     */
    public static final int RECEIVED_TAB_INDEX = 1;
    public static final int SENT_TAB_INDEX = 0;
    /**
     * Runs on every permission-changed broadcast. If the session no longer allows HISTORY, it
     * shows a toast and restarts the main screen in a cleared task. An invalid session instead
     * clears session data and opens login.
     */
    private BroadcastReceiver permissionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (!SessionModule.getSession().isAllowedRule(PermissionsList.HISTORY)) {
                    App.showNewToast(R.string.forbidden_dialog_message);
                    LaunchActivity.navigateToMainPageIgnoreVerifications(HistoryActivity.this);
                }
            } catch (InvalidUserSessionException e) {
                SessionModule.clearSessionDataAndNavigateToLogin(HistoryActivity.this);
            }
        }
    };

    /**
     * Creates a new fragment for each position the pager asks for, and reads titles from strings
     * resolved once in the constructor.
     */
    public static class ViewPagerAdapter extends FragmentPagerAdapter {
        private String[] tabTitles;

        public ViewPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            // getCount comes from this array's length, so the pager has exactly two pages. Index 0
            // is Sent and index 1 is Received, matching the constants.
            tabTitles = new String[]{
                    context.getString(R.string.sent_tab_name).toUpperCase(),
                    context.getString(R.string.received_tab_name).toUpperCase()
            };
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case SENT_TAB_INDEX:
                    return new SentFragment();
                case RECEIVED_TAB_INDEX:
                    return new ReceivedFragment();
                default:
                    // With a count of two, FragmentPagerAdapter only requests positions 0 and 1,
                    // so this branch is not taken by the pager.
                    return null;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }

    @Override
    public int getFabIconResId(int currentIndex) {
        return R.drawable.chats_fab_icon;
    }

    @Override
    public int initActivityOrder() {
        return 3;
    }

    @Override
    public int getSelectableMenuRes() {
        return R.menu.selectable_delete_menu;
    }

    @Override
    public CharSequence getDefaultScreenTitle() {
        return getText(R.string.activity_history_title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowTabsInSearchMode(true);
        setSearchEditTextRightMargin();

        // Only selection changes are handled; reselecting the current tab does nothing.
        setTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Fragment viewPagerFragment = getCurrentViewPagerFragment();
                // Only cursor-based fragments and ReceivedFragment are synced; any other fragment
                // skips straight to the menu, analytics and hint updates.
                if ((viewPagerFragment instanceof CursorViewPagerFragment) ||
                        (viewPagerFragment instanceof ReceivedFragment)) {
                    // In search mode the fragment gets the trimmed search text, which is an empty
                    // string when there is none. Outside search, only the fragment's mode is
                    // synced, and only when it differs from the activity's mode.
                    if (mode == DisplayMode.SEARCH) {
                        CharSequence searchText = getSearchText();
                        String text = searchText == null ? "" : searchText.toString().trim();
                        if (viewPagerFragment instanceof SentFragment) {
                            ((SentFragment) viewPagerFragment).setSearchedText(text);
                        } else if (viewPagerFragment instanceof ReceivedFragment) {
                            ((ReceivedFragment) viewPagerFragment).setSearchedText(text);
                        }
                    } else if (viewPagerFragment instanceof CursorViewPagerFragment) {
                        CursorViewPagerFragment viewPagerFragment1 = (CursorViewPagerFragment) viewPagerFragment;
                        if (viewPagerFragment1.getMode() != mode) {
                            viewPagerFragment1.setMode(mode);
                        }
                    } else {
                        ReceivedFragment viewPagerFragment1 = (ReceivedFragment) viewPagerFragment;
                        if (viewPagerFragment1.getMode() != mode) {
                            viewPagerFragment1.setMode(mode);
                        }
                    }
                }
                // Invalidating the menu makes onPrepareOptionsMenu run again against the newly
                // selected fragment.
                supportInvalidateOptionsMenu();

                trackAnalytics(tab.getPosition());
                updateSearchHint(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // The listener fires only on changes, so the hint for the starting tab is set here once.
        updateSearchHint(getCurrentIndex());

        // Paired with the unregister in onDestroy; without it the receiver would outlive this
        // activity.
        Broadcaster.registerReceiver(permissionReceiver, Filters.getPermissionsChangedStateFiltersArray());
   }

    @Override
    public void onResume() {
        super.onResume();
        // Logs the visible screen again on every resume; for example, returning while tab 0 is
        // shown tracks Sent.
        trackAnalytics(getCurrentIndex());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Broadcaster.unregisterReceiver(permissionReceiver);
    }

    @Override
    public PagerAdapter initPagerAdapter() {
        return new ViewPagerAdapter(getSupportFragmentManager(), this);
    }

    /**
     * Maps a tab index to an analytics screen. Any index other than 0 or 1 returns without
     * tracking anything.
     */
    private void trackAnalytics(int currentIndex) {
        Analytics.Screen screen;
        switch (currentIndex) {
            case SENT_TAB_INDEX:
                screen = Analytics.Screen.Sent;
                break;
            case RECEIVED_TAB_INDEX:
                screen = Analytics.Screen.Received;
                break;
            default:
                return;
        }

        Analytics.trackScreen(this, screen);
    }

    /**
     * Picks the search hint string for the tab. An unknown index leaves the current hint
     * unchanged.
     */
    private void updateSearchHint(int currentIndex) {
        int hint;
        switch (currentIndex) {
            case SENT_TAB_INDEX:
                hint = R.string.search_sent_hint;
                break;
            case RECEIVED_TAB_INDEX:
                hint = R.string.search_received_hint;
                break;
            default:
                return;
        }
        setSearchHint(hint);
    }

    @Override
    public int getBundleId() {
        return hashCode();
    }

    @Override
    public SearchHandler.SearchTextObserver initChildSearchTextObserver() {
        // Sends each query to the visible fragment if it is a CommonViewPagerFragment or a
        // SentFragment. Any other fragment ignores the query.
        return new SearchHandler.SearchTextObserver() {
            @Override
            public void onTextQuery(String query) {
                Fragment viewPagerFragment = getCurrentViewPagerFragment();
                if (viewPagerFragment instanceof CommonViewPagerFragment) {
                    ((CommonViewPagerFragment) viewPagerFragment).setSearchedText(query);
                } else if (viewPagerFragment instanceof SentFragment) {
                    ((SentFragment) viewPagerFragment).setSearchedText(query);
                }
            }
        };
    }

    @Override
    public View.OnClickListener initFabClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new chat can only be started when no wipe is running. If contacts and messages
                // are both being wiped, the contacts notice is the one shown.
                if (WipeDataMonitor.get().isMessageWiping() || WipeDataMonitor.get().isContactWiping()) {
                    int res;
                    if (WipeDataMonitor.get().isContactWiping()) {
                        res = R.string.wipe_contacts_notification;
                    } else if (WipeDataMonitor.get().isMessageWiping()) {
                        res = R.string.wipe_messages_notification;
                    } else {
                        return;
                    }
                    App.showToast(res);
                } else {
                    // With no wipe in progress, the button opens the new-chat screen.
                    startActivity(new Intent(HistoryActivity.this, StartNewChatActivity.class));
                }
            }
        };
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Menu item visibility and enabled state are derived from the current fragment before the
        // base class prepares the menu.
        BasePagerFragment basePagerFragment = getFragment();
        boolean makeEnabled = DrawUtil.isMakeEnabledMenuItemsByFragment(basePagerFragment);
        boolean makeVisible = DrawUtil.isMakeVisibleMenuItemsByFragment(basePagerFragment);
        DrawUtil.updateTypicalMenu(menu, makeVisible, makeEnabled);
        return super.onPrepareOptionsMenu(menu);
    }
}
