/*
 * Hosts one chat's message fragment and keeps the toolbar, options menu and back navigation in
 * step with it. processPageCreation runs from onCreate and again from every onNewIntent. It checks
 * the chat permission, releases the previous fragment and reads the chat id. It then either wipes
 * local chat data and reloads the first page of chats, or only clears temporary messages, before
 * installing a fresh ChatMessagesFragment and painting the toolbar icon. The fragment reports back
 * through onFragmentChanged, and onPrepareOptionsMenu reads the fragment's state to show and
 * enable items. Two broadcast receivers, registered in onCreate and unregistered in onDestroy,
 * close the screen on request or leave it when the chat permission is withdrawn.
 */
package obbefen.com.textmagicmessenger.activities;

import androidx.appcompat.app.ActionBar;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obbefen.sdk.PermissionsList;
import com.obbefen.sdk.resource.instance.TMChat;
import com.obbefen.sdk.resource.instance.TMChatList;

import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;

import java.util.List;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.activities.base.BackToolBarActivity;
import obbefen.com.textmagicmessenger.common.ColorUtility;
import obbefen.com.textmagicmessenger.common.ExtendedSearchToolbarConfigurator;
import obbefen.com.textmagicmessenger.common.Filters;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.db.DataBaseHelper;
import obbefen.com.textmagicmessenger.db.helper.ChatMessagesHelper;
import obbefen.com.textmagicmessenger.db.helper.ChatsDbHelper;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.fragments.cursor.ChatMessagesFragment;
import obbefen.com.textmagicmessenger.interfaces.BlockedState;
import obbefen.com.textmagicmessenger.interfaces.DisplayMode;
import obbefen.com.textmagicmessenger.interfaces.FragmentEvent;
import obbefen.com.textmagicmessenger.interfaces.IChangeFragment;
import obbefen.com.textmagicmessenger.interfaces.UpdateIconToolBarActivity;
import obbefen.com.textmagicmessenger.models.TemplateWrapper;
import obbefen.com.textmagicmessenger.net.ResourcesLoader;
import obbefen.com.textmagicmessenger.net.ServerCallback;
import obbefen.com.textmagicmessenger.util.Analytics;
import obbefen.com.textmagicmessenger.util.Broadcaster;
import obbefen.com.textmagicmessenger.util.DrawUtil;

public class ChatActivity extends BackToolBarActivity implements UpdateIconToolBarActivity, IChangeFragment {

    /**
     * Intent extra key: when true, the toolbar icon starts with the closed-chat color and filter
     * instead of the color derived from the chat id.
     */
    public static final String LOAD_CLOSED_ICON_ON_START_KEY = "closed_key";

    /**
     * Replaced on each successful processPageCreation. dispatchTouchEvent, onPrepareOptionsMenu,
     * onActivityResult and other overrides use it without a null check, so they expect it to have
     * been created.
     */
    private ChatMessagesFragment chatMessagesFragment;
    /**
     * Mirrors the fragment's mode, copied on CHANGED_MODE. It picks the menu resource and decides
     * whether back leaves a mode or leaves the screen.
     */
    private DisplayMode mode = DisplayMode.NORMAL;
    /**
     * Stays -1 when the intent carries no "id_key" extra.
     */
    private int chatId = -1;
    private ExtendedSearchToolbarConfigurator toolbarConfigurator;

    /**
     * Used only for the server reload in the "recreate_task" path. Start and error are ignored;
     * success stores the list as page 1 with page size 20 in the local chats table.
     */
    private ServerCallback<List<TMChat>> chatsServerCallback = new ServerCallback<List<TMChat>>() {
        @Override
        public void onStartLoading() {
        }

        @Override
        public void onError(String message, int requestCode) {
        }

        @Override
        public void onSuccess(List<TMChat> data) {
            new ChatsDbHelper().saveRecordsOnPage(1, 20, data, null);
        }
    };

    /**
     * Finishes the screen when a close-chat broadcast arrives. The isFinishing check avoids
     * calling finish on a screen already closing.
     */
    private BroadcastReceiver closeChatBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isFinishing()) {
                finish();
            }
        }
    };

    /**
     * Runs on permission-change broadcasts. If the chat rule is no longer allowed, it shows a
     * toast and jumps to the main page; an invalid session clears session data and goes to login.
     */
    private BroadcastReceiver permissionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (!SessionModule.getSession().isAllowedRule(PermissionsList.CHAT)) {
                    App.showNewToast(R.string.forbidden_dialog_message);
                    LaunchActivity.navigateToMainPageIgnoreVerifications(ChatActivity.this);
                }
            } catch (InvalidUserSessionException e) {
                SessionModule.clearSessionDataAndNavigateToLogin(ChatActivity.this);
            }
        }
    };

    /**
     * A toolbar tap does nothing until the chat is loaded. After that it opens contact details
     * when the chat has a contact, or starts adding one when it does not.
     */
    private View.OnClickListener toolbarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (chatMessagesFragment != null) {
                if (chatMessagesFragment.isChatLoaded()) {
                    if (chatMessagesFragment.isChatHasContact()) {
                        chatMessagesFragment.showContactDetails();
                    } else {   // save contact
                        chatMessagesFragment.addContact();
                    }
                }
            }
        }
    };

    private void processPageCreation(Intent intent) {
        try {
            // On denial the screen finishes before any fragment is made, so chatMessagesFragment
            // keeps its earlier value, which is null on the first create.
            if (!SessionModule.getSession().isAllowedRule(PermissionsList.CHAT)) {
                App.showNewToast(R.string.forbidden_dialog_message);
                finish();
                return;
            }
        } catch (InvalidUserSessionException e) {
            SessionModule.clearSessionDataAndNavigateToLogin(ChatActivity.this);
            return;
        }

        // The old fragment's data is released before the transaction below replaces it.
        if (chatMessagesFragment != null && !chatMessagesFragment.isDetached()) {
            chatMessagesFragment.releaseData();
        }

        chatId = intent.getIntExtra("id_key", -1);

        // A "recreate_task" intent deletes this chat's messages and all local chats. It then
        // requests the first page of 20 chats ordered by pin and message time; chatsServerCallback
        // writes the result.
        if (intent.hasExtra("recreate_task")){
            //clear db
            SQLiteDatabase writeableDb = DataBaseHelper.getInstance().getWritableDbIgnoreLocker();

            ChatMessagesHelper.deleteChatsMessages(writeableDb, new Integer[]{chatId});
            ChatsDbHelper.deleteAllChats(writeableDb,false);

            try {
                TMChatList tmChatList = new TMChatList(SessionModule.getSession().getRestClientByCredentials(), 20);
                tmChatList.orderByPinAndMessageTime();
                new ResourcesLoader<>(tmChatList, chatsServerCallback).loadSomePage(1);
            } catch (InvalidUserSessionException e) {
                // A session failure here only prints the stack trace; the page is still built for
                // chatId.
                e.printStackTrace();
            }

        }else {
            //clear temporary data
            ChatMessagesHelper messagesHelper = new ChatMessagesHelper(chatId);
            // Without "recreate_task", only this chat's temporary messages are removed and stored
            // chats stay.
            messagesHelper.removeAllChatTempMessages();
        }

        // A new fragment is made on every call. Its arguments carry the chat id and, when present,
        // the template.
        chatMessagesFragment = new ChatMessagesFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("id_key", chatId);

        // The template wrapper is forwarded only when the extra exists and deserializes to a
        // non-null object.
        if (intent.hasExtra("obj_key")) {
            TemplateWrapper templateWrapper = (TemplateWrapper) intent.getSerializableExtra("obj_key");

            if (templateWrapper != null) {
                bundle.putSerializable("obj_key", templateWrapper);
            }
        }

        chatMessagesFragment.setArguments(bundle);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace swaps out whatever fragment contentContainer held, including the one from a
        // previous intent.
        transaction.replace(R.id.contentContainer, chatMessagesFragment);
        transaction.commit();

        // A placeholder title stays until the fragment sends NOTIFY_TITLE.
        onUpdateToolbarTitle(getString(R.string.loading), null);

        int color;
        ColorFilter colorFilter = null;
        // With the closed extra, the fixed closed-chat color plus its filter is used. Otherwise
        // the color comes from ColorUtility for the chat id, and the filter stays null.
        if (intent.getBooleanExtra(LOAD_CLOSED_ICON_ON_START_KEY, false)) {
            color = androidx.core.content.ContextCompat.getColor(App.getContext(), R.color.closed_chat_color);
            colorFilter = DrawUtil.getClosedChatFilterForDefaultIcon();
        } else {
            color = ColorUtility.getColorByNumber(chatId);
        }

        toolbarConfigurator.setImageViewBg(color);
        toolbarConfigurator.setImageResource(R.drawable.ic_phone);
        toolbarConfigurator.applyColorFilter(colorFilter);
    }

    /**
     * Method which handle up navigation button
     *
     * @return true if the up navigation was handled here
     */
    public boolean navigateUp() {
        // Only acts when this screen is the task root, with nothing beneath it to go back to.
        // Otherwise it returns false and the caller falls back to default back handling.
        if (isTaskRoot()) {
            Intent upIntent = NavUtils.getParentActivityIntent(this);
            if (upIntent != null) {
                // A task opened with "recreate_task", or one the system says must be recreated,
                // gets the parent stack built fresh. Otherwise the existing parent is reused
                // through navigateUpTo.
                if (getIntent().hasExtra("recreate_task") || shouldUpRecreateTask(upIntent)) {
                    TaskStackBuilder taskStack = TaskStackBuilder.create(this);
                    taskStack.addNextIntentWithParentStack(upIntent);
                    taskStack.startActivities();
                } else {
                    navigateUpTo(upIntent);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Back works in two steps. In a non-NORMAL mode such as SELECTION it only returns to NORMAL
     * and redraws the menu. Only from NORMAL does it save the draft, mark the chat read, then
     * navigate up or run the default back.
     */
    private void backPressedBehavior() {
        if (mode != DisplayMode.NORMAL) {
            this.mode = DisplayMode.NORMAL;
            chatMessagesFragment.setMode(DisplayMode.NORMAL);
            supportInvalidateOptionsMenu();
        } else {
            saveChatDraft();
            chatMessagesFragment.markAsReadChat();
            if (!navigateUp()) {
                super.onBackPressed();
            }
        }
    }

    /**
     * SELECTION uses the selection menu; NORMAL and any other mode use the settings menu.
     */
    private int getResIdByDisplayMode() {
        switch (mode) {
            case SELECTION:
                return R.menu.select_mode_conversation_menu;
            case NORMAL:
                return R.menu.settings_menu;
            default:
                return R.menu.settings_menu;
        }
    }

    public int getChatId() {
        return chatId;
    }

    /**
     * Compares the given id with this screen's chat. For example, with chat 7 open and visible, id
     * 7 gives true and id 8 gives false; with the screen not visible both give false.
     */
    public boolean isHideNotificationByChatId(int chatId) {
        return chatId == this.chatId && isVisibleActivity();
    }

    /**
     * Method used to save chat draft message
     */
    private void saveChatDraft() {
        if (chatMessagesFragment != null) {
            chatMessagesFragment.saveDraftMessage();
        }
    }

    @Override
    public void configureActionBar(ActionBar actionBar) {
        actionBar.setDisplayShowTitleEnabled(false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Touches go to the fragment's attach popup first. If the fragment reports the popup
        // closed, the touch is consumed and the views below never see it.
        if (chatMessagesFragment.closeAttachPopupWindow(event))
            return true;
        return super.dispatchTouchEvent(event);
    }

    @Override
    public int getBundleId() {
        return chatId;
    }

    @Override
    public int getParentId() {
        // Uses this activity instance's hashCode as the parent identifier.
        return hashCode();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the fragment after the base class has handled them.
        chatMessagesFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        backPressedBehavior();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The configurator must exist before processPageCreation, which sets the title and icon
        // through it. setToolbarContentClickListener also skips the listener while it is null.
        toolbarConfigurator = new ExtendedSearchToolbarConfigurator(this);
        processPageCreation(getIntent());
        Analytics.trackScreen(this, Analytics.Screen.Chat_details);
        setToolbarContentClickListener(toolbarClickListener);

        // Both receivers stay registered until onDestroy unregisters them.
        Broadcaster.registerCloseChatReceiver(closeChatBroadcastReceiver);
        Broadcaster.registerReceiver(permissionReceiver, Filters.getPermissionsChangedStateFiltersArray());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(getResIdByDisplayMode(), menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        Broadcaster.unregisterReceiver(closeChatBroadcastReceiver);
        Broadcaster.unregisterReceiver(permissionReceiver);
        super.onDestroy();
    }

    @Override
    public void onFragmentChanged(Fragment fragment, FragmentEvent fragmentEvent) {
        // Events from any fragment other than the current one are ignored, such as one already
        // replaced by onNewIntent.
        if (chatMessagesFragment == null || !chatMessagesFragment.equals(fragment)) {
            return;
        }

        switch (fragmentEvent) {
            case NOTIFY_TITLE: {
                String[] titles = chatMessagesFragment.getToolBarTitles();
                // The fragment supplies two strings: the first and second toolbar lines.
                onUpdateToolbarTitle(titles[0], titles[1]);
                break;
            }
            case CHANGED_MODE:
                mode = chatMessagesFragment.getMode();
                // The toolbar icon is shown only in NORMAL mode.
                toolbarConfigurator.updateIconVisibility(mode == DisplayMode.NORMAL);
                break;
            case NOTIFY_MENU_ITEM:
                supportInvalidateOptionsMenu();
                break;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The current chat's draft is saved before the page is rebuilt for the new intent, which
        // may carry a different chat id.
        saveChatDraft();
        processPageCreation(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home is treated like back. Other items go to the base class first and reach the fragment
        // only if it did not handle them; the result is true in every case.
        if (item.getItemId() == android.R.id.home) {
            backPressedBehavior();
        } else {
            if (!super.onOptionsItemSelected(item)) {
                chatMessagesFragment.onMenuItemClicked(item);
            }
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Items are looked up one by one and null-checked, because the inflated menu depends on
        // the display mode and may lack some of them.
        int count = chatMessagesFragment.getAdapterCount();
        int selected = chatMessagesFragment.getSelectedItemsCount();

        MenuItem selectAll = menu.findItem(R.id.selectAll);
        boolean isChatLoaded = chatMessagesFragment.isChatLoaded();

        if (selectAll != null) {
            // selectAll needs a non-empty adapter, while copy and remove need at least one
            // selected message.
            DrawUtil.paintMenuItem(count > 0, selectAll, false);
        }
        MenuItem copyToClipboard = menu.findItem(R.id.copy);
        if (copyToClipboard != null) {
            DrawUtil.paintMenuItem(selected > 0, copyToClipboard, false);
        }
        MenuItem removeSelected = menu.findItem(R.id.remove);
        if (removeSelected != null) {
            DrawUtil.paintMenuItem(selected > 0, removeSelected, false);
        }

        MenuItem viewContact = menu.findItem(R.id.viewContact);
        MenuItem addContact = menu.findItem(R.id.addContact);
        MenuItem blockContact = menu.findItem(R.id.blockContact);
        MenuItem unblockContact = menu.findItem(R.id.unblockContact);
        MenuItem selectMessages = menu.findItem(R.id.selectMessages);
        MenuItem reopenChat = menu.findItem(R.id.reopenChat);
        MenuItem closeChat = menu.findItem(R.id.closeChat);
        MenuItem notifications = menu.findItem(R.id.notifications);
        MenuItem senderSetting = menu.findItem(R.id.senderSettings);
        MenuItem deleteChat = menu.findItem(R.id.deleteChat);
        MenuItem unsubscribeChat = menu.findItem(R.id.unsubscribe);

        boolean isChatHasContact = chatMessagesFragment.isChatHasContact();
        boolean isUnsubscribed = chatMessagesFragment.isUnsubscribed();
        BlockedState contactState = chatMessagesFragment.getContactBlockedState();
        BlockedState chatState = chatMessagesFragment.getChatBlockedState();

        if (selectMessages != null) {
            selectMessages.setEnabled(chatMessagesFragment.getItemsCount() > 0);
        }


        // Unsubscribe is hidden once the chat is unsubscribed. Otherwise its title says contact or
        // number, depending on whether the chat has a contact.
        if (isUnsubscribed){
            if (unsubscribeChat != null) {
                unsubscribeChat.setVisible(false);
                unsubscribeChat.setEnabled(false);
            }
        } else {
            if (unsubscribeChat != null) {
                unsubscribeChat.setVisible(true);
                unsubscribeChat.setEnabled(true);
                unsubscribeChat.setTitle(isChatHasContact ? R.string.unsubscribe_contact : R.string.unsubscribe_number);
            }
        }



        // Blocked chat state offers only reopen and UnBlocked offers only close. Undefined shows
        // both but disables both.
        switch (chatState) {
            case UnBlocked:
                if (closeChat != null) {
                    closeChat.setVisible(true);
                    closeChat.setEnabled(true);
                }
                if (reopenChat != null) {
                    reopenChat.setVisible(false);
                }
                break;
            case Blocked:
                if (closeChat != null) {
                    closeChat.setVisible(false);
                }
                if (reopenChat != null) {
                    reopenChat.setVisible(true);
                    reopenChat.setEnabled(true);
                }
                break;
            case Undefined:
                if (closeChat != null) {
                    closeChat.setVisible(true);
                    closeChat.setEnabled(false);
                }
                if (reopenChat != null) {
                    reopenChat.setVisible(true);
                    reopenChat.setEnabled(false);
                }
                break;
        }

        if (blockContact != null) {
            boolean visible = false;
            // Anything other than Blocked, including Undefined, shows block and hides unblock.
            if (contactState != BlockedState.Blocked) {
                visible = true;
                blockContact.setTitle(isChatHasContact ? R.string.block_contact : R.string.block_number);
            }
            blockContact.setVisible(visible);
        }
        if (unblockContact != null) {
            boolean visible = false;
            if (contactState == BlockedState.Blocked) {
                visible = true;
                unblockContact.setTitle(isChatHasContact ? R.string.unblock_contact : R.string.unblock_number);
            }
            unblockContact.setVisible(visible);
        }

        if (notifications != null) {
            notifications.setEnabled(isChatLoaded);
        }
        if (senderSetting != null) {
            senderSetting.setEnabled(isChatLoaded);
        }
        // Block, notifications, sender settings and delete stay disabled until the chat is loaded;
        // unblock is not enabled or disabled here.
        if (blockContact != null) {
            blockContact.setEnabled(isChatLoaded);
        }
        if (deleteChat != null) {
            deleteChat.setEnabled(isChatLoaded);
        }

        // Before loading, view and add contact are both shown but disabled. After loading, exactly
        // one of them is shown, depending on whether the chat has a contact.
        if (isChatLoaded) {
            if (isChatHasContact) {
                if (viewContact != null) {
                    viewContact.setVisible(true);
                }
                if (addContact != null) {
                    addContact.setVisible(false);
                }
            } else {
                if (viewContact != null) {
                    viewContact.setVisible(false);
                }
                if (addContact != null) {
                    addContact.setVisible(true);
                }
            }
        } else {
            if (viewContact != null) {
                viewContact.setVisible(true);
                viewContact.setEnabled(false);
            }
            if (addContact != null) {
                addContact.setVisible(true);
                addContact.setEnabled(false);
            }
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The permission result is passed to each of the fragment's file dialog, image cropper and
        // file manager that currently exists.
        if (chatMessagesFragment.getFileDialog() != null) {
            chatMessagesFragment.getFileDialog().onRequestPermissionsResult(requestCode, grantResults);
        }
        if (chatMessagesFragment.getCroppedImage() != null) {
            chatMessagesFragment.getCroppedImage().onRequestPermissionsResult(requestCode, grantResults);
        }
        if (chatMessagesFragment.getFileManager() != null) {
            chatMessagesFragment.getFileManager().onRequestPermissionsResult(requestCode, grantResults);
        }

    }

    public void onUpdateToolbarTitle(CharSequence firstLine, CharSequence secondLine) {
        // The second line may be null, as with the loading placeholder.
        toolbarConfigurator.setToolBarText(firstLine, secondLine);
    }

    @Override
    public void setToolbarContentClickListener(View.OnClickListener clickListener) {
        if (toolbarConfigurator != null) {
            toolbarConfigurator.setToolContentClicklistener(clickListener);
        }
    }

    @Override
    public void updateIconByBitmap(Bitmap imageIcon, int bgColor, ColorFilter filter) {
        // Background, then filter, then bitmap are applied to the toolbar icon. The filter is
        // passed as given, even when null.
        toolbarConfigurator.setImageViewBg(bgColor);
        toolbarConfigurator.applyColorFilter(filter);
        toolbarConfigurator.setImageBitmap(imageIcon);
    }

    @Override
    public void updateIconByText(String icon, int bgColor, int iconColor) {
        toolbarConfigurator.setImageText(icon, bgColor, iconColor);
    }
}
