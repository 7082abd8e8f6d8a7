/*
 * Screen with two tabs of scheduled messages, pending and completed. Each tab is a
 * ScheduleFragment whose arguments carry the matching schedule status. Search text typed in the
 * activity goes to the current page, and selecting a tab updates the search hint and the analytics
 * screen. The floating button opens StartNewChatActivity in scheduling mode unless contacts or
 * messages are being wiped. A permissions broadcast sends the user away when the SCHEDULED rule is
 * lost.
 */
package obbefen.com.textmagicmessenger.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.obbefen.sdk.PermissionsList;
import com.obbefen.sdk.resource.instance.TMScheduleList;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.activities.base.BaseSearchableViewPagerActivity;
import obbefen.com.textmagicmessenger.adapters.BaseFragmentPagerAdapter;
import obbefen.com.textmagicmessenger.common.Filters;
import obbefen.com.textmagicmessenger.common.SearchHandler;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.fragments.base.BasePagerFragment;
import obbefen.com.textmagicmessenger.fragments.base.CommonViewPagerFragment;
import obbefen.com.textmagicmessenger.fragments.common.ScheduleFragment;
import obbefen.com.textmagicmessenger.net.socket.WipeDataMonitor;
import obbefen.com.textmagicmessenger.newchat.StartNewChatActivity;
import obbefen.com.textmagicmessenger.util.Analytics;
import obbefen.com.textmagicmessenger.util.Broadcaster;
import obbefen.com.textmagicmessenger.util.DrawUtil;

/** Экран со списком отложенных смс. */
public class ScheduledActivity extends BaseSearchableViewPagerActivity<BasePagerFragment> {

    /**
     * If the SCHEDULED rule is no longer allowed, this shows a toast and returns to the main page.
     * An invalid session clears session data and opens login.
     */
    private BroadcastReceiver permissionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (!SessionModule.getSession().isAllowedRule(PermissionsList.SCHEDULED)) {
                    App.showNewToast(R.string.forbidden_dialog_message);
                    LaunchActivity.navigateToMainPageIgnoreVerifications(ScheduledActivity.this);
                }
            } catch (InvalidUserSessionException e) {
                SessionModule.clearSessionDataAndNavigateToLogin(ScheduledActivity.this);
            }
        }
    };

    /**
     * Tab positions, used by getItem, trackAnalytics and updateSearchHint. They must match the
     * title order in initTitlesArray.
     */
    public static final int PENDING_TAB_INDEX  = 0;
    public static final int COMPLETED_TAB_INDEX = 1;

    public static class ScheduledPagerAdapter extends BaseFragmentPagerAdapter {

        public ScheduledPagerAdapter(FragmentManager fm, Context context) {
            super(fm, context);
        }

        @Override
        public String[] initTitlesArray(Context context) {

            return new String[]{
                    context.getString(R.string.scheduled)
                    , context.getString(R.string.completed)
            };
        }

        /**
         * Builds a new fragment for each position with its status under "sh_status". A position
         * other than the two indices gets a fragment with empty arguments.
         */
        @Override
        public Fragment getItem(int position) {
            Bundle args = new Bundle();
            TMScheduleList.ScheduleStatus status;
            Fragment fragment = new ScheduleFragment();

            switch (position) {

                case PENDING_TAB_INDEX:
                    status = TMScheduleList.ScheduleStatus.ACTUAL;
                    args.putSerializable("sh_status", status);
                    break;

                case COMPLETED_TAB_INDEX:
                    status = TMScheduleList.ScheduleStatus.COMPLETED;
                    args.putSerializable("sh_status", status);
                    break;
            }

            fragment.setArguments(args);
            return fragment;
        }
    }

    @Override
    public int getBundleId() {
        return hashCode();
    }

    @Override
    public CharSequence getDefaultScreenTitle() {
        return getText(R.string.activity_scheduled_title);
    }

    @Override
    public int getFabIconResId(int index) {
        return R.drawable.chats_fab_icon;
    }

    @Override
    public SearchHandler.SearchTextObserver initChildSearchTextObserver() {

        // Only forwards the query when the current page is a CommonViewPagerFragment. Any other
        // page ignores it.
        return new SearchHandler.SearchTextObserver() {
            @Override
            public void onTextQuery(String query) {
                Fragment fragment = getCurrentViewPagerFragment();

                if ((fragment instanceof CommonViewPagerFragment)) {
                    ((CommonViewPagerFragment) fragment).setSearchedText(query);
                }
            }
        };
    }

    @Override
    public View.OnClickListener initFabClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new schedule chat opens only when neither wipe is running. If both are
                // running, the contacts message takes precedence.
                if (!(WipeDataMonitor.get().isContactWiping() || WipeDataMonitor.get().isMessageWiping())) {
                    Intent intent = new Intent(ScheduledActivity.this, StartNewChatActivity.class);
                    intent.putExtra("new_schedule_message", true);
                    startActivity(intent);
                } else {
                    // -1 means no toast. It stays -1 if both flags read false when checked again
                    // below.
                    int errorResId = -1;
                    if (WipeDataMonitor.get().isContactWiping()) {
                        errorResId = R.string.wipe_contacts_notification;
                    } else if (WipeDataMonitor.get().isMessageWiping()) {
                        errorResId = R.string.wipe_messages_notification;
                    }

                    if (errorResId != -1) {
                        App.showToast(errorResId);
                    }
                }
            }
        };
    }

    @Override
    public int getSelectableMenuRes() {
        return R.menu.selectable_delete_menu;
    }

    @Override
    public PagerAdapter initPagerAdapter() {
        return new ScheduledPagerAdapter(getSupportFragmentManager(), this);
    }

    @Override
    public int initActivityOrder() {
        return 5;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Search mode keeps the tab bar visible, and the hint is set for whichever tab is current
        // at creation.
        setShowTabsInSearchMode(true);
        setSearchEditTextRightMargin();
        setTabSelectedListener(scheduledTabsSelectedListener);
        updateSearchHint(getCurrentIndex());
        // Posting to the decor view delays loading the current fragment to a later pass of the
        // main thread queue instead of running it inside onCreate.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                triggerLoadCurrentFragment();
            }
        });
        // Unregistered in onDestroy.
        Broadcaster.registerReceiver(permissionReceiver, Filters.getPermissionsChangedStateFiltersArray());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Broadcaster.unregisterReceiver(permissionReceiver);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem menuItem;
        // Visibility and enabled state of the standard items come from the current fragment. The
        // search item is then forced visible and enabled either way.
        BasePagerFragment currentFragment = (BasePagerFragment) getCurrentViewPagerFragment();
        boolean isEnabled = DrawUtil.isMakeEnabledMenuItemsByFragment(currentFragment);
        boolean visible = DrawUtil.isMakeVisibleMenuItemsByFragment(currentFragment);
        DrawUtil.updateTypicalMenu(menu, visible, isEnabled);

        if((menuItem = menu.findItem(R.id.searchMenuItem)) != null) {
            menuItem.setVisible(true);
            menuItem.setEnabled(true);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Reports the current tab on each resume. Tab switches report through
     * scheduledTabsSelectedListener.
     */
    @Override
    public void onResume() {
        super.onResume();
        trackAnalytics(getCurrentIndex());
    }

    /**
     * Maps a tab position to its analytics screen. Any other position returns without tracking.
     */
    private void trackAnalytics(int position) {

        Analytics.Screen screen;

        switch (position) {
            case PENDING_TAB_INDEX:
                screen = Analytics.Screen.Pending_scheduled;
                break;
            case COMPLETED_TAB_INDEX:
                screen = Analytics.Screen.Completed_scheduled;
                break;
            default:
                return;
        }
        Analytics.trackScreen(this, screen);
    }

    /**
     * Picks the hint for the tab and leaves it unchanged for an unknown position.
     */
    private void updateSearchHint(int selectedTabPosition) {

        int hintResId;
        switch (selectedTabPosition) {
            case PENDING_TAB_INDEX:
                hintResId = R.string.search_scheduled_hint;
                break;

            case COMPLETED_TAB_INDEX:
                hintResId = R.string.search_completed_hint;
                break;

            default:
                return;
        }
        setSearchHint(hintResId);
    }

    /**
     * Only a new selection reloads the page, reports analytics and changes the hint. Reselecting
     * or unselecting does nothing.
     */
    private TabLayout.OnTabSelectedListener scheduledTabsSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            handleTabSelected();
            trackAnalytics(tab.getPosition());
            updateSearchHint(tab.getPosition());
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };
}
