/*
 * Screen that lists blocked contacts, with the list itself provided by BlockedListFragment. It
 * supplies one menu for normal mode and another for selection mode, and it redraws the menu items
 * from the fragment's state. The search item switches the screen into search mode. A
 * permissions-changed receiver is registered in onCreate and unregistered in onDestroy, and each
 * onStart reports the screen to analytics.
 */
package obbefen.com.textmagicmessenger.activities.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import com.obbefen.sdk.PermissionsList;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.activities.LaunchActivity;
import obbefen.com.textmagicmessenger.activities.base.BackToolBarActivity;
import obbefen.com.textmagicmessenger.activities.base.BaseSelectableFragmentActivity;
import obbefen.com.textmagicmessenger.common.Filters;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.fragments.arrays.BlockedListFragment;
import obbefen.com.textmagicmessenger.fragments.base.BaseIndexFragment;
import obbefen.com.textmagicmessenger.interfaces.DisplayMode;
import obbefen.com.textmagicmessenger.interfaces.MenuFragment;
import obbefen.com.textmagicmessenger.util.Analytics;
import obbefen.com.textmagicmessenger.util.Broadcaster;
import obbefen.com.textmagicmessenger.util.DrawUtil;

public class BlockedListActivity extends BaseSelectableFragmentActivity {
    /**
     * Runs on every permissions-changed broadcast. If the contacts permission is no longer
     * allowed, a toast is shown and the app returns to the main page; an invalid session goes to
     * login instead.
     */
    private BroadcastReceiver permissionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (!SessionModule.getSession().isAllowedRule(PermissionsList.CONTACTS)) {
                    App.showNewToast(R.string.forbidden_dialog_message);
                    LaunchActivity.navigateToMainPageIgnoreVerifications(BlockedListActivity.this);
                }
            } catch (InvalidUserSessionException e) {
                SessionModule.clearSessionDataAndNavigateToLogin(BlockedListActivity.this);
            }
        }
    };

    @Override
    public void configureActionBar(ActionBar actionBar) {
        BackToolBarActivity.applyBackIconToBar(actionBar, getToolbar());
    }

    @Override
    public int getBundleId() {
        // Uses the instance hash as this screen's bundle id.
        return hashCode();
    }

    @Override
    public int getNormalMenuId() {
        return R.menu.search_edit_menu;
    }

    @Override
    public int getSelectMenuId() {
        return R.menu.blocked_list_select;
    }

    @Override
    public BlockedListFragment initFragment() {
        return new BlockedListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSearchHint(R.string.search_blocked_contacts_hint);
        Broadcaster.registerReceiver(permissionReceiver, Filters.getPermissionsChangedStateFiltersArray());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        MenuFragment fragment = getCurrentFragment();
        // In search mode, the fragment handles menu items first. Outside search mode, the search
        // item enters search mode and invalidates the menu so onPrepareOptionsMenu redraws it.
        // Everything else falls through to the superclass.
        if (mode == DisplayMode.SEARCH) {
            if (fragment != null && fragment.onMenuItemClicked(item)) {
                return true;
            }
        } else if (item.getItemId() == R.id.searchMenuItem) {
            createSearchMode();
            supportInvalidateOptionsMenu();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Visibility and enablement are computed once from the fragment, and every item gets the
        // same visibility. The block item is painted or dimmed according to enablement. An
        // exception on one item is logged and the remaining items are still processed. With no
        // fragment, the menu is cleared.
        BaseIndexFragment fragment = getCurrentFragment();
        if (fragment != null) {
            boolean visible = DrawUtil.isMakeVisibleMenuItemsByFragment(fragment);
            boolean enable = DrawUtil.isMakeEnabledMenuItemsByFragment(fragment);
            for (int i = 0; i < menu.size(); i++) {
                try {
                    MenuItem item = menu.getItem(i);
                    if (visible) {
                        switch (item.getItemId()) {
                            case (R.id.blockItem): {
                                if (enable) {
                                    DrawUtil.paintMenuItem(true, item, false);
                                } else {
                                    DrawUtil.disableMenuItem(item, false, PorterDuff.Mode.MULTIPLY);
                                }
                                break;
                            }
                            case (R.id.editMenuItem): {
                                DrawUtil.paintMenuItem(true, item, true);
                                break;
                            }
                            case (R.id.searchMenuItem): {
                                DrawUtil.paintMenuItem(true, item, true);
                                DrawUtil.paintMenuItem(true, item, true);
                                break;
                            }
                        }
                    }
                    item.setVisible(visible);
                } catch (Exception e) {
                    Log.e("BlockedListActivity", "onPrepareOptionsMenu", e);
                }
            }
        } else {
            menu.clear();
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration made in onCreate, so the receiver stops receiving broadcasts
        // once the activity is destroyed.
        Broadcaster.unregisterReceiver(permissionReceiver);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs each time the screen becomes visible, not only on creation.
        Analytics.trackScreen(this, Analytics.Screen.Blocked_list);
    }
}
