/*
 * Shows contact lists and personal contacts in two pager tabs. Selecting a tab runs the base tab
 * handling, tracks analytics and changes the search hint. Search text is passed to the current
 * fragment, and the tabs stay visible while searching. The floating button opens a group editor on
 * the lists tab and a contact editor on the contacts tab. With no contacts and no import running,
 * it may first show a dialog offering a sync, which can require a READ_CONTACTS runtime request
 * whose result arrives in onRequestPermissionsResult. A permission receiver, active from onCreate
 * to onDestroy, leaves the screen once the session no longer allows the CONTACTS rule.
 */
package obbefen.com.textmagicmessenger.activities;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuffColorFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.tabs.TabLayout;
import com.obbefen.sdk.PermissionsList;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.activities.base.BaseSearchableViewPagerActivity;
import obbefen.com.textmagicmessenger.activities.edit.EditContactActivity;
import obbefen.com.textmagicmessenger.activities.edit.EditGroupActivity;
import obbefen.com.textmagicmessenger.activities.settings.SyncContactsActivity;
import obbefen.com.textmagicmessenger.adapters.BaseFragmentPagerAdapter;
import obbefen.com.textmagicmessenger.common.Dialogs;
import obbefen.com.textmagicmessenger.common.Filters;
import obbefen.com.textmagicmessenger.common.SearchHandler;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.common.SharedPreferenceHelper;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.fragments.base.BasePagerFragment;
import obbefen.com.textmagicmessenger.fragments.base.CommonViewPagerFragment;
import obbefen.com.textmagicmessenger.fragments.common.ContactsFragment;
import obbefen.com.textmagicmessenger.fragments.common.ListsFragment;
import obbefen.com.textmagicmessenger.interfaces.DisplayMode;
import obbefen.com.textmagicmessenger.net.socket.DataMonitor;
import obbefen.com.textmagicmessenger.util.Analytics;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.Broadcaster;
import obbefen.com.textmagicmessenger.util.DrawUtil;

public class ContactsActivity extends BaseSearchableViewPagerActivity<BasePagerFragment> {

    public static final int LISTS_TAB_INDEX = 0;
    public static final int MY_CONTACTS_TAB_INDEX = 1;
    /**
     * On a permission-changed broadcast, losing the CONTACTS rule shows a toast and goes to the
     * main page. An invalid session clears session data and goes to login.
     */
    private BroadcastReceiver permissionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (!SessionModule.getSession().isAllowedRule(PermissionsList.CONTACTS)) {
                    App.showNewToast(R.string.forbidden_dialog_message);
                    LaunchActivity.navigateToMainPageIgnoreVerifications(ContactsActivity.this);
                }
            } catch (InvalidUserSessionException e) {
                SessionModule.clearSessionDataAndNavigateToLogin(ContactsActivity.this);
            }
        }
    };
    /**
     * Each tab change runs the base tab handling, records analytics and swaps the search hint for
     * that tab.
     */
    private TabLayout.OnTabSelectedListener contactsTabsSelectedListener = new TabLayout.OnTabSelectedListener() {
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

    @Override
    public int initActivityOrder() {
        return 2;
    }

    /**
     * This dialog can't be cancelled, so the user must choose a button. The positive button leads
     * to contact sync. On API levels above Lollipop MR1, READ_CONTACTS is checked at runtime: if
     * it is missing, request code 257 is sent and the flow continues in
     * onRequestPermissionsResult. On older levels the permission is granted at install, so sync
     * opens directly. Any other button opens the new-contact editor.
     */
    private void showEmptyContactsDialog() {
        Dialogs.showUppercaseNonCancelableAlertDialog(this,
                getString(R.string.you_have_no_contacts_yet),
                getString(R.string.would_you_like_add_contacts),
                getString(R.string.sync),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                                if (ContextCompat.checkSelfPermission(ContactsActivity.this, Manifest.permission.READ_CONTACTS)
                                        != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(ContactsActivity.this,
                                            new String[]{Manifest.permission.READ_CONTACTS},
                                            257);
                                } else {
                                    startActivity(new Intent(ContactsActivity.this, SyncContactsActivity.class));
                                }
                            } else {
                                startActivity(new Intent(ContactsActivity.this, SyncContactsActivity.class));
                            }
                        } else {
                            startActivity(new Intent(ContactsActivity.this, EditContactActivity.class));
                        }
                    }
                });
    }

    private void trackAnalytics(int index) {
        Analytics.Screen screen = null;
        switch (index) {
            case LISTS_TAB_INDEX:
                screen = Analytics.Screen.Lists;
                break;
            case MY_CONTACTS_TAB_INDEX:
                screen = Analytics.Screen.Contacts;
                break;
        }
        if (screen != null) {
            Analytics.trackScreen(this, screen);
        }
    }

    private void updateSearchHint(int index) {
        // -1 marks an unknown index, and in that case the current hint is kept.
        int hintResId = -1;
        switch (index) {
            case LISTS_TAB_INDEX:
                hintResId = R.string.search_lists_hint;
                break;
            case MY_CONTACTS_TAB_INDEX:
                hintResId = R.string.search_contacts_hint;
                break;
        }
        if (hintResId != -1) {
            setSearchHint(hintResId);
        }
    }

    @Override
    public SearchHandler.SearchTextObserver initChildSearchTextObserver() {
        // Each query is passed on only when the current pager fragment is a
        // CommonViewPagerFragment. Any other fragment ignores the text.
        return new SearchHandler.SearchTextObserver() {
            @Override
            public void onTextQuery(String text) {
                Fragment fragment = getCurrentViewPagerFragment();
                if (fragment instanceof CommonViewPagerFragment) {
                    ((CommonViewPagerFragment) fragment).setSearchedText(text);
                }
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSearchEditTextRightMargin();
        // Tabs stay shown during search, so the user can switch between lists and contacts while
        // typing.
        setShowTabsInSearchMode(true);
        setTabSelectedListener(contactsTabsSelectedListener);
        // The first hint is set here because the tab listener only fires when the tab changes.
        updateSearchHint(getCurrentIndex());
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
        Broadcaster.unregisterReceiver(permissionReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean isEnabled;
        boolean isVisible;
        // The fragment and its state are read again for each item. If there is no fragment, the
        // items are left untouched. isEnabled is false only in selection mode with 0 selected, and
        // isVisible is false when the adapter is empty. Exceptions are caught per item, so one
        // failure doesn't stop the loop.
        for (int i = 0, size = menu.size(); i < size; i++) {
            try {
                BasePagerFragment basePagerFragment = getFragment();
                if (basePagerFragment != null) {
                    DisplayMode mode = basePagerFragment.getMode();
                    isEnabled = !(mode == DisplayMode.SELECTION) || (basePagerFragment.getSelectedCount() > 0);
                    isVisible = basePagerFragment.getAdapterCount() > 0;
                    MenuItem menuItem = menu.getItem(i);
                    switch (menuItem.getItemId()) {
                        case R.id.selectAll:
                            // In a searchable mode, select-all is hidden, and continue skips the
                            // setVisible at the end of the loop, so the item stays hidden even
                            // when the list has items.
                            if (AppUtil.isSearchableMode(mode)) {
                                menuItem.setVisible(false);
                                continue;
                            }
                            if (isVisible) {
                                menuItem.setEnabled(true);
                                DrawUtil.applyColorFilterToMenuIcon(menuItem, null);
                            }
                            break;
                        case R.id.sendMessageMenuItem:
                            if (isVisible) {
                                menuItem.setEnabled(isEnabled);
                                //send msg icon is white while enabled
                                PorterDuffColorFilter tintedDisabled = isEnabled ?
                                        DrawUtil.getWhiteSrcFilter() : DrawUtil.getDisabledBlueSrcFilter();
                                DrawUtil.applyColorFilterToMenuIcon(menuItem, tintedDisabled);
                            }
                            break;
                        default:
                            if (isVisible) {
                                menuItem.setEnabled(isEnabled);
                                if (!isEnabled) {
                                    PorterDuffColorFilter tintedDisabled = DrawUtil.getDisabledBlueSrcFilter();
                                    DrawUtil.applyColorFilterToMenuIcon(menuItem, tintedDisabled);
                                } else {
                                    DrawUtil.applyColorFilterToMenuIcon(menuItem, null);
                                }
                            }
                            break;
                    }
                    // Visibility is set for every item except a select-all hidden by search mode.
                    menuItem.setVisible(isVisible);
                }
            } catch (Exception e) {
                Log.e("MainActivity", "onPrepareOptionsMenu", e);
            }
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public int getSelectableMenuRes() {
        // -1 is returned for any index outside the two tabs.
        switch (getCurrentIndex()) {
            case LISTS_TAB_INDEX:
                return R.menu.selection_lists;
            case MY_CONTACTS_TAB_INDEX:
                return R.menu.selection_contact_menu;
            default:
                return -1;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 257 matches the request sent from the empty-contacts dialog. An empty grantResults array
        // is treated like a denial and shows the access-denied toast.
        if (requestCode == 257) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivity(new Intent(this, SyncContactsActivity.class));
            } else {
                App.showToast(R.string.phone_contacts_access_denied_notification);
            }
        }
    }

    @Override
    public int getFabIconResId(int index) {
        // Any index outside the two tabs gets a generic add icon.
        switch (index) {
            case LISTS_TAB_INDEX:
                return R.drawable.add_group_fab_icon;
            case MY_CONTACTS_TAB_INDEX:
                return R.drawable.add_contact_fab_icon;
            default:
                return R.drawable.ic_add_white;
        }

    }

    @Override
    public int getBundleId() {
        return hashCode();
    }

    @Override
    public CharSequence getDefaultScreenTitle() {
        return getString(R.string.contacts);
    }

    @Override
    public View.OnClickListener initFabClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target activity is chosen by tab. For an unknown index both values stay null
                // and nothing is started.
                Activity activity = null;
                Class aClass = null;

                int currentIndex = getCurrentIndex();
                switch (currentIndex) {
                    case LISTS_TAB_INDEX:
                        activity = ContactsActivity.this;
                        aClass = EditGroupActivity.class;
                        break;
                    case MY_CONTACTS_TAB_INDEX:
                        // The cast relies on the contacts tab holding the ContactsFragment created
                        // by ContactsPagerAdapter.
                        ContactsFragment fragment = (ContactsFragment) getCurrentViewPagerFragment();
                        // The dialog shows only if it hasn't been shown before, the contact list
                        // is empty and no contact import is running. The return then skips opening
                        // the editor.
                        if (!SharedPreferenceHelper.isEmptyContactsDialogWasShown() && fragment.getAdapterCount() == 0 && !DataMonitor.get().isImportingContacts()) {
                            showEmptyContactsDialog();
                            return;
                        }
                        activity = ContactsActivity.this;
                        aClass = EditContactActivity.class;
                        break;
                }
                if (activity != null && aClass != null) {
                    activity.startActivity(new Intent(activity, aClass));
                }
            }
        };
    }

    @Override
    public ContactsPagerAdapter initPagerAdapter() {
        return new ContactsPagerAdapter(getSupportFragmentManager(), this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records the current tab as an analytics screen each time the activity resumes.
        trackAnalytics(getCurrentIndex());
    }

    /**
     * Position 0 gets ListsFragment, position 1 gets ContactsFragment, and any other position gets
     * null.
     */
    public static class ContactsPagerAdapter extends BaseFragmentPagerAdapter {
        public ContactsPagerAdapter(FragmentManager fragmentManager, Context context) {
            super(fragmentManager, context);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case LISTS_TAB_INDEX:
                    return new ListsFragment();
                case MY_CONTACTS_TAB_INDEX:
                    return new ContactsFragment();
            }
            return null;
        }

        @Override
        public String[] initTitlesArray(Context context) {
            // The title order must match LISTS_TAB_INDEX and MY_CONTACTS_TAB_INDEX.
            String[] titles = new String[2];
            titles[0] = context.getString(R.string.lists);
            titles[1] = context.getString(R.string.my_contacts);
            return titles;
        }
    }
}
