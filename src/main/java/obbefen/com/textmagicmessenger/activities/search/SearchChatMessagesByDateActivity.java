/*
 * Shows the message search results for one chat, whose id comes from the "id_key" extra, in a
 * single SearchChatMessagesFragment. It also drives a custom toolbar (title, subtitle and icon)
 * through an ExtendedSearchToolbarConfigurator. The fragment reports changes through
 * onFragmentChanged, which updates the cached display mode, the toolbar text and the options menu.
 * The menu callbacks then read the selection state back from the fragment. Two receivers are
 * registered in onCreate and unregistered in onDestroy: one closes the screen on a close-chat
 * broadcast, the other leaves it when the session loses the chat permission.
 */
package obbefen.com.textmagicmessenger.activities.search;

import androidx.appcompat.app.ActionBar;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obbefen.sdk.PermissionsList;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.activities.LaunchActivity;
import obbefen.com.textmagicmessenger.activities.base.BackToolBarActivity;
import obbefen.com.textmagicmessenger.common.ExtendedSearchToolbarConfigurator;
import obbefen.com.textmagicmessenger.common.Filters;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.fragments.arrays.SearchChatMessagesFragment;
import obbefen.com.textmagicmessenger.fragments.base.PaginationSelectionLoaderFragment;
import obbefen.com.textmagicmessenger.interfaces.DisplayMode;
import obbefen.com.textmagicmessenger.interfaces.FragmentEvent;
import obbefen.com.textmagicmessenger.interfaces.IChangeFragment;
import obbefen.com.textmagicmessenger.interfaces.IToolBarTitleInfo;
import obbefen.com.textmagicmessenger.interfaces.UpdateIconToolBarActivity;
import obbefen.com.textmagicmessenger.util.Broadcaster;
import obbefen.com.textmagicmessenger.util.DrawUtil;

public class SearchChatMessagesByDateActivity extends BackToolBarActivity implements IChangeFragment,
        UpdateIconToolBarActivity {

    /**
     * Created in onCreate only after the chat id passes its check, so it stays null if the
     * activity finishes early; most callers guard against null for that reason.
     */
    private SearchChatMessagesFragment fragment;
    private ExtendedSearchToolbarConfigurator toolbarConfigurator;
    /**
     * Snapshot of the fragment's selection-adapter mode, compared in onModeChanged to decide
     * whether the toolbar icon and menu need refreshing.
     */
    private DisplayMode mode;
    /**
     * Chat id taken from the intent; -1 means the extra was absent.
     */
    private int chatId;

    /**
     * On every permission-change broadcast, re-checks the CHAT rule against the current session.
     * If the rule is denied, it shows the forbidden toast and jumps to the main page. If the
     * session itself is invalid, it clears session data and goes to login instead.
     */
    private BroadcastReceiver permissionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                if (!SessionModule.getSession().isAllowedRule(PermissionsList.CHAT)) {
                    App.showNewToast(R.string.forbidden_dialog_message);
                    LaunchActivity.navigateToMainPageIgnoreVerifications(SearchChatMessagesByDateActivity.this);
                }
            } catch (InvalidUserSessionException e) {
                SessionModule.clearSessionDataAndNavigateToLogin(SearchChatMessagesByDateActivity.this);
            }
        }
    };

    private BroadcastReceiver closeChatBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The isFinishing check keeps finish from being called again when the activity is
            // already closing.
            if (!isFinishing()) finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbarConfigurator = new ExtendedSearchToolbarConfigurator(this);
        chatId = getIntent().getIntExtra("id_key", -1);
        // A missing id ends the screen with a server-error toast, and the early return skips
        // creating the fragment and registering the receivers.
        if (chatId == -1) {
            finish();
            App.showServerErrorToast();
            return;
        }
        attachTitlesProgressToolBarContent();

        fragment = new SearchChatMessagesFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id_key", chatId);
        // The "obj_key" long is forwarded as-is, and becomes -1 when the launching intent did not
        // carry it.
        bundle.putLong("obj_key", getIntent().getLongExtra("obj_key", -1));
        fragment.setArguments(bundle);

        contentContainer.setBackgroundColor(Color.WHITE);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(contentContainer.getId(), fragment);
        fragmentTransaction.commit();

        // Shows a placeholder phone icon in closed-chat colours and a "loading" title until the
        // fragment sends NOTIFY_TITLE with real captions.
        if (fragment instanceof IToolBarTitleInfo) {
            updateIconByBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_phone),
                    androidx.core.content.ContextCompat.getColor(App.getContext(), R.color.closed_chat_color), DrawUtil.getClosedChatFilterForDefaultIcon());
            onUpdateToolbarTitle(getString(R.string.loading), null);
        }
        // Initial mode, taken right after the fragment transaction is committed; onModeChanged
        // keeps it current afterwards.
        mode = fragment.getSelectionAdapter().getMode();

        Broadcaster.registerCloseChatReceiver(closeChatBroadcastReceiver);
        Broadcaster.registerReceiver(permissionReceiver, Filters.getPermissionsChangedStateFiltersArray());
    }

    /**
     * Expects a PaginationSelectionLoaderFragment whose title info has at least two entries, used
     * as title and subtitle.
     */
    private void updateMenuViews(Fragment fragment) {
        CharSequence[] captions =
                ((PaginationSelectionLoaderFragment) fragment).getCurrentTitleInfo();
        onUpdateToolbarTitle(captions[0], captions[1]);
    }

    @Override
    public void configureActionBar(ActionBar actionBar) {
        super.configureActionBar(actionBar);
        // The built-in title is hidden because the configurator draws its own title and subtitle
        // in the toolbar.
        actionBar.setDisplayShowTitleEnabled(false);
    }

    @Override
    public int getBundleId() {
        return chatId;
    }

    @Override
    public CharSequence[] getCurrentTitleInfo() {
        // Falls back to the superclass title while the fragment does not exist yet.
        if (fragment != null) {
            return fragment.getDefaultTitleInfo();
        }
        return super.getCurrentTitleInfo();
    }

    public boolean isHideNotificationByChatId(int chatId) {
        // True only when all four hold. For example, with chat 5 open and visible and the
        // fragment's end date being today, a call with 5 returns true, while a call with 6 or a
        // past end date returns false.
        return chatId == this.chatId && isVisibleActivity() && fragment != null && fragment.isEndDateCurrentDate();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The selection menu is inflated only in SELECTION mode and only when the fragment has
        // items; otherwise just the superclass menu is built.
        if (mode == DisplayMode.SELECTION) {
            if (fragment != null && fragment.getItemsCount() > 0) {
                getMenuInflater().inflate(R.menu.select_mode_conversation_menu, menu);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        Broadcaster.unregisterReceiver(permissionReceiver);
        Broadcaster.unregisterReceiver(closeChatBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    public void onFragmentChanged(Fragment frag, FragmentEvent eventType) {

        switch (eventType) {
            case CHANGED_MODE:
                onModeChanged(fragment.getSelectionAdapter().getMode());
                fragment.updateToolBarTitleClickListeners();
                break;
            case NOTIFY_TITLE:
                updateMenuViews(frag);
                break;
            case NOTIFY_MENU_ITEM:
                if (this.fragment != null)
                    this.fragment.clearSelection();
                supportInvalidateOptionsMenu();
                updateMenuViews(frag);
        }
    }

    public void onModeChanged(DisplayMode newMode) {
        // SELECTION re-runs the refresh even when the mode did not change, so the menu is rebuilt
        // on each selection update. The icon is shown only in NORMAL mode.
        if (mode != newMode || mode == DisplayMode.SELECTION) {
            mode = newMode;
            toolbarConfigurator.updateIconVisibility(mode == DisplayMode.NORMAL);
            supportInvalidateOptionsMenu();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home first returns a non-normal fragment to NORMAL mode, and finishes the activity only
        // from NORMAL mode.
        if (item.getItemId() == android.R.id.home) {
            if (fragment!=null && fragment.getAdapterMode() != DisplayMode.NORMAL) {
                this.fragment.notifyToNormalMode();
            } else {
                finish();
            }
            return true;
        } else if(fragment!=null) {
            // Once the fragment exists, its answer is final and the superclass handler is not
            // consulted.
            return fragment.onMenuItemClicked(item);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if(fragment!=null) {
            int itemCount = fragment.getSelectedCount();
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item;
                try {
                    // Copy is shown only when something is selected and select-all is off; remove
                    // is painted active only when the selection count is above zero.
                    item = menu.findItem(R.id.copy);

                    if (item != null) {
                        item.setVisible(!fragment.isSelectAllMode() && itemCount > 0);
                    }
                    item = menu.findItem(R.id.remove);
                    if (item != null)
                        DrawUtil.paintMenuItem(itemCount > 0, item, false);
                } catch (Exception e) {
                    // A failure while adjusting items is logged, and the superclass still gets the
                    // menu.
                    Log.e(SearchChatMessagesByDateActivity.class.getSimpleName(), "onPrepareOptionsMenu", e);
                }
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }


    public void onUpdateToolbarTitle(CharSequence title, CharSequence subtitle) {
        toolbarConfigurator.setToolBarText(title, subtitle);
    }

    @Override
    public void setToolbarContentClickListener(View.OnClickListener listener) {
        toolbarConfigurator.setToolContentClicklistener(listener);
    }

    @Override
    public void updateIconByBitmap(Bitmap bitmap, int backgroundColor, ColorFilter filter) {
        toolbarConfigurator.setImageViewBg(backgroundColor);
        toolbarConfigurator.applyColorFilter(filter);
        toolbarConfigurator.setImageBitmap(bitmap);
    }

    @Override
    public void updateIconByText(String text, int backgroundColor, int textColor) {
        toolbarConfigurator.setImageText(text, backgroundColor, textColor);
    }
}
