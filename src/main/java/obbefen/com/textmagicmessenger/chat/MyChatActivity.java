/*
 * Hosts one chat conversation screen: it checks that the session allows chats, reads the chat id,
 * phone and contact id from the launching intent, and puts a fresh messages fragment into the
 * content container with a placeholder toolbar icon and a loading title. Menu, touch,
 * activity-result and permission-result calls are passed on to that fragment. The fragment reports
 * back through onFragmentChanged to update the title, rebuild the menu or switch display mode. The
 * mode decides which menu is inflated and what Back does. Two broadcast receivers, registered in
 * onCreate and removed in onDestroy, close the screen or leave it when chat permission is
 * withdrawn.
 */
package obbefen.com.textmagicmessenger.chat;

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

import androidx.core.app.TaskStackBuilder;

import java.util.List;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.activities.LaunchActivity;
import obbefen.com.textmagicmessenger.activities.base.BackToolBarActivity;
import obbefen.com.textmagicmessenger.common.ColorUtility;
import obbefen.com.textmagicmessenger.common.ExtendedSearchToolbarConfigurator;
import obbefen.com.textmagicmessenger.common.Filters;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.db.DataBaseHelper;
import obbefen.com.textmagicmessenger.db.helper.ChatMessagesHelper;
import obbefen.com.textmagicmessenger.db.helper.ChatsDbHelper;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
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

public class MyChatActivity extends BackToolBarActivity implements UpdateIconToolBarActivity, IChangeFragment {

    public static final String EXTRA_CHAT_PHONE = "extra_chat_phone";
    public static final String EXTRA_CHAT_CONTACT_ID = "extra_chat_contact_id";
    public static final String LOAD_CLOSED_ICON_ON_START_KEY = "closed_key";
    /**
     * Replaced by processPageCreation on every create or new intent; most menu, touch and result
     * handlers call it without a null check.
     */
    private MyChatMessagesFragment myChatMessagesFragment;
    /**
     * Mirrors the fragment's mode; it changes on CHANGED_MODE events and is reset to NORMAL by
     * backPressedBehavior.
     */
    private DisplayMode mode = DisplayMode.NORMAL;
    private ExtendedSearchToolbarConfigurator toolbarConfigurator;
    /**
     * Stays -1 until an intent supplies "id_key"; getBundleId and isHideNotificationByChatId read
     * this value.
     */
    private int chatId = -1;
    private String chatPhone;
    private int chatContactId;

    /**
     * Used only for the chat-list reload that processPageCreation starts for a "recreate_task"
     * intent; loading start and errors are ignored.
     */
    private ServerCallback<List<TMChat>> chatsServerCallback = new ServerCallback<List<TMChat>>() {
        @Override
        public void onStartLoading() {
        }

        @Override
        public void onSuccess(List<TMChat> result) {
            // Passes page 1 and size 20 to the database helper, the same page number and page size
            // the loader requests in processPageCreation.
            new ChatsDbHelper().saveRecordsOnPage(1, 20, result, null);
        }

        @Override
        public void onError(String message, int errorCode) {
        }
    };

    private BroadcastReceiver closeChatBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The check avoids a second finish() when the activity is already closing.
            if (!isFinishing()) {
                finish();
            }
        }
    };

    private BroadcastReceiver permissionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Runs on every permission-changed broadcast; a chat screen that is already open
                // leaves to the main page once chat access is gone.
                if (!SessionModule.getSession().isAllowedRule(PermissionsList.CHAT)) {
                    App.showNewToast(R.string.forbidden_dialog_message);
                    LaunchActivity.navigateToMainPageIgnoreVerifications(MyChatActivity.this);
                }
            } catch (InvalidUserSessionException ex) {
                // An invalid session drops all session data and goes to login, as
                // processPageCreation also does.
                SessionModule.clearSessionDataAndNavigateToLogin(MyChatActivity.this);
            }
        }
    };

    private View.OnClickListener toolbarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps are ignored until the chat has loaded; after that the header opens the contact
            // if one exists, or else starts adding one.
            if (myChatMessagesFragment != null && myChatMessagesFragment.isChatLoaded()) {
                if (myChatMessagesFragment.isChatHasContact()) {
                    myChatMessagesFragment.showContactDetails();
                } else {
                    myChatMessagesFragment.addContact();
                }
            }
        }
    };

    @Override
    public void configureActionBar(ActionBar actionBar) {
        // The title is hidden because the toolbar configurator draws its own title and subtitle.
        actionBar.setDisplayShowTitleEnabled(false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // If the fragment uses the touch to close its attach popup, the event stops here and the
        // views below never receive it.
        return myChatMessagesFragment.closeAttachPopupWindow(event) || super.dispatchTouchEvent(event);
    }

    @Override
    public int getBundleId() {
        return chatId;
    }

    public int getChatId() {
        return chatId;
    }

    @Override
    public int getParentId() {
        // Identifies this activity instance, not the chat, so two screens showing the same chat
        // still get different ids.
        return this.hashCode();
    }

    public boolean isHideNotificationByChatId(int chatId) {
        // For example, with chat 42 open and visible, a notification for chat 42 gives true; for
        // chat 7, or while the screen is hidden, it gives false.
        return chatId == this.chatId && isVisibleActivity();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fragment gets every result after the activity's own handling, whatever the request
        // code.
        myChatMessagesFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        backPressedBehavior();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before processPageCreation, which sets the toolbar icon and title through it.
        toolbarConfigurator = new ExtendedSearchToolbarConfigurator(this);
        processPageCreation(getIntent());
        Analytics.trackScreen(this, Analytics.Screen.Chat_details);
        // Runs after the configurator is created, so its null guard lets the listener through.
        setToolbarContentClickListener(toolbarClickListener);
        // Both receivers stay registered for the whole lifetime of the activity, including while
        // it is in the background, until onDestroy.
        Broadcaster.registerCloseChatReceiver(closeChatBroadcastReceiver);
        Broadcaster.registerReceiver(permissionReceiver, Filters.getPermissionsChangedStateFiltersArray());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu resource depends on the current mode, so a mode change needs
        // supportInvalidateOptionsMenu to swap menus.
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
    public void onFragmentChanged(Fragment instanceFragment, FragmentEvent event) {
        // Events from a fragment other than the current one, such as one just replaced by a new
        // intent, are ignored.
        if (myChatMessagesFragment != null && myChatMessagesFragment.equals(instanceFragment)) {
            switch (event) {
                case NOTIFY_TITLE:
                    // The fragment must return at least two entries: title first, then subtitle.
                    String[] toolBarTitles = myChatMessagesFragment.getToolBarTitles();
                    onUpdateToolbarTitle(toolBarTitles[0], toolBarTitles[1]);
                    break;
                case NOTIFY_MENU_ITEM:
                    supportInvalidateOptionsMenu();
                    break;
                /**
                 * Behavior when mode change
                 */
                case CHANGED_MODE:
                    mode = myChatMessagesFragment.getMode();
                    // The toolbar icon is shown only in NORMAL mode and hidden in selection mode.
                    toolbarConfigurator.updateIconVisibility(mode == DisplayMode.NORMAL);
                    break;
            }
        }
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Saves the draft of the chat being left before processPageCreation releases and replaces
        // its fragment.
        saveChatDraft();
        // Kept as the activity's intent, so a recreation (rotation) shows this chat too.
        setIntent(intent);
        processPageCreation(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar home arrow follows the same path as the hardware Back key.
        if (menuItem.getItemId() == android.R.id.home) {
            backPressedBehavior();
        } else if (!super.onOptionsItemSelected(menuItem)) {
            // Items the base activity does not handle go to the fragment; the method reports every
            // item as handled.
            myChatMessagesFragment.onMenuItemClicked(menuItem);
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean selectAllMode = myChatMessagesFragment.isSelectAllMode();
        int adapterCount = myChatMessagesFragment.getAdapterCount();
        int selectedItemsCount = myChatMessagesFragment.getSelectedItemsCount();
        MenuItem viewAll = menu.findItem(R.id.selectAll);
        boolean isChatLoaded = myChatMessagesFragment.isChatLoaded();
        if (viewAll != null) {
            // Select-all is painted active only when the list has at least one entry.
            boolean enable = adapterCount > 0;
            DrawUtil.paintMenuItem(enable, viewAll, false);
        }

        MenuItem copy = menu.findItem(R.id.copy);
        if (copy != null) {
            boolean enable = selectedItemsCount > 0;
            DrawUtil.paintMenuItem(enable, copy, false);
            // In select-all mode Copy is disabled even though it may look active, because
            // paintMenuItem ran on the selected count alone.
            if (selectAllMode) {
                copy.setEnabled(false);
            }
        }

        MenuItem delete = menu.findItem(R.id.remove);
        if (delete != null) {
            // Delete stays active in select-all mode even when the explicit selection count is
            // zero.
            DrawUtil.paintMenuItem(selectAllMode || selectedItemsCount > 0, delete, false);
        }

        MenuItem viewContact = menu.findItem(R.id.viewContact);
        MenuItem addContact = menu.findItem(R.id.addContact);
        MenuItem blockNumber = menu.findItem(R.id.blockContact);
        MenuItem unBlockNumber = menu.findItem(R.id.unblockContact);
        MenuItem selectMessages = menu.findItem(R.id.selectMessages);
        MenuItem reopenChat = menu.findItem(R.id.reopenChat);
        MenuItem closeChat = menu.findItem(R.id.closeChat);
        MenuItem notifications = menu.findItem(R.id.notifications);
        MenuItem senderSettings = menu.findItem(R.id.senderSettings);
        MenuItem removeChat = menu.findItem(R.id.deleteChat);
        MenuItem unsubscribe = menu.findItem(R.id.unsubscribe);
        boolean isChatHasContact = myChatMessagesFragment.isChatHasContact();
        boolean isUnsubscribed = myChatMessagesFragment.isUnsubscribed();
        BlockedState contactBlockedState = myChatMessagesFragment.getContactBlockedState();
        BlockedState chatBlockedState = myChatMessagesFragment.getChatBlockedState();

        if (selectMessages != null) {
            // Uses getItemsCount, not the adapter count used for select-all above.
            boolean selectMessagedEnabled = myChatMessagesFragment.getItemsCount() > 0;
            selectMessages.setEnabled(selectMessagedEnabled);
        }

        // Once the chat is unsubscribed the item is hidden; otherwise its label says contact or
        // number depending on whether the chat has a contact.
        if (isUnsubscribed) {
            if (unsubscribe != null) {
                unsubscribe.setVisible(false);
                unsubscribe.setEnabled(false);
            }
        } else {
            if (unsubscribe != null) {
                unsubscribe.setVisible(true);
                unsubscribe.setEnabled(true);
                unsubscribe.setTitle(isChatHasContact ? R.string.unsubscribe_contact : R.string.unsubscribe_number);
            }
        }

        // Close and Reopen follow the chat's blocked state: unblocked shows Close, blocked shows
        // Reopen, and Undefined shows both but disabled until the state is known.
        switch (chatBlockedState) {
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


        // Block and Unblock follow the contact's blocked state, so only one of them is visible,
        // each labelled for a contact or a plain number.
        if (blockNumber != null) {
            if (contactBlockedState == BlockedState.Blocked) {
                blockNumber.setVisible(false);
            } else {
                blockNumber.setVisible(true);
                blockNumber.setTitle(isChatHasContact ? R.string.block_contact : R.string.block_number);
            }
        }

        if (unBlockNumber != null) {
            if (contactBlockedState == BlockedState.Blocked) {
                unBlockNumber.setVisible(true);
                unBlockNumber.setTitle(isChatHasContact ? R.string.unblock_contact : R.string.unblock_number);
            } else {
                unBlockNumber.setVisible(false);
            }
        }

        if (notifications != null) {
            notifications.setEnabled(isChatLoaded);
        }
        if (senderSettings != null) {
            senderSettings.setEnabled(isChatLoaded);
        }
        // Enabling is set separately from the visibility above, so a visible Block item stays
        // disabled until the chat loads.
        if (blockNumber != null) {
            blockNumber.setEnabled(isChatLoaded);
        }
        if (removeChat != null) {
            removeChat.setEnabled(isChatLoaded);
        }
        // After loading, exactly one of View contact and Add contact is visible; before loading
        // both are shown disabled as placeholders.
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
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each helper is forwarded the request code and grant results and is skipped when the
        // fragment has not created it.
        if (myChatMessagesFragment.getFileDialog() != null) {
            myChatMessagesFragment.getFileDialog().onRequestPermissionsResult(requestCode, grantResults);
        }
        if (myChatMessagesFragment.getCroppedImage() != null) {
            myChatMessagesFragment.getCroppedImage().onRequestPermissionsResult(requestCode, grantResults);
        }
        if (myChatMessagesFragment.getFileManager() != null) {
            myChatMessagesFragment.getFileManager().onRequestPermissionsResult(requestCode, grantResults);
        }
    }

    public void onUpdateToolbarTitle(CharSequence title, CharSequence subTitle) {
        toolbarConfigurator.setToolBarText(title, subTitle);
    }

    @Override
    public void setToolbarContentClickListener(View.OnClickListener l) {
        if (toolbarConfigurator != null) {
            toolbarConfigurator.setToolContentClicklistener(l);
        }
    }

    @Override
    public void updateIconByBitmap(Bitmap bitmap, int bgColor, ColorFilter filter) {
        // Background and filter are applied before the bitmap is set.
        toolbarConfigurator.setImageViewBg(bgColor);
        toolbarConfigurator.applyColorFilter(filter);
        toolbarConfigurator.setImageBitmap(bitmap);
    }

    @Override
    public void updateIconByText(String text, int textColor, int bgColor) {
        toolbarConfigurator.setImageText(text, textColor, bgColor);
    }

    private void processPageCreation(Intent intent) {
        try {
            // The permission is checked before any intent data is read; a forbidden chat shows a
            // toast and finishes without creating a fragment.
            if (!SessionModule.getSession().isAllowedRule(PermissionsList.CHAT)) {
                App.showNewToast(R.string.forbidden_dialog_message);
                finish();
                return;
            }
        } catch (InvalidUserSessionException ex) {
            // Returns without finishing; the login navigation takes over the screen.
            SessionModule.clearSessionDataAndNavigateToLogin(this);
            return;
        }

        // When called from onNewIntent, the previous fragment's data is released before a new
        // fragment replaces it.
        if (myChatMessagesFragment != null && !myChatMessagesFragment.isDetached()) {
            myChatMessagesFragment.releaseData();
        }

        chatId = intent.getIntExtra("id_key", -1);
        chatPhone = intent.getStringExtra(EXTRA_CHAT_PHONE);
        // Absent integer extras fall back to -1 and an absent phone to null; the fragment gets
        // these values unchanged.
        chatContactId = intent.getIntExtra(EXTRA_CHAT_CONTACT_ID, -1);
        chatId = intent.getIntExtra("id_key", -1);

        // A "recreate_task" launch deletes this chat's local messages and every stored chat, then
        // asks the server again for the first page of 20 chats ordered by pin and last message
        // time; chatsServerCallback writes that page back.
        if (intent.hasExtra("recreate_task")) {
            SQLiteDatabase dataBase = DataBaseHelper.getInstance().getWritableDbIgnoreLocker();
            ChatMessagesHelper.deleteChatsMessages(dataBase, new Integer[]{chatId});
            ChatsDbHelper.deleteAllChats(dataBase, false);
            try {
                TMChatList chatList = new TMChatList(SessionModule.getSession().getRestClientByCredentials(),
                        20);
                chatList.orderByPinAndMessageTime();
                new ResourcesLoader<>(chatList, chatsServerCallback).loadSomePage(1);
            } catch (InvalidUserSessionException ex) {
                // With an invalid session the local deletions above have already run and no reload
                // is started.
                ex.printStackTrace();
            }
        } else {
            // On a normal launch only this chat's temporary messages are removed before the
            // fragment loads.
            new ChatMessagesHelper(chatId).removeAllChatTempMessages();
        }

        myChatMessagesFragment = new MyChatMessagesFragment();
        Bundle args = new Bundle();
        args.putInt("id_key", chatId);
        args.putString(EXTRA_CHAT_PHONE, chatPhone);
        args.putInt(EXTRA_CHAT_CONTACT_ID, chatContactId);
        // The template extra is optional; it is forwarded under the same key only when present and
        // non-null.
        if (intent.hasExtra("obj_key")) {
            TemplateWrapper template = (TemplateWrapper) intent.getSerializableExtra("obj_key");
            if (template != null) {
                args.putSerializable("obj_key", template);
            }
        }

        myChatMessagesFragment.setArguments(args);

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Replace removes any fragment already in the container, so after a new intent only the
        // newest chat fragment remains.
        transaction.replace(R.id.contentContainer, myChatMessagesFragment);
        transaction.commit();
        // The title says "loading" until the fragment sends NOTIFY_TITLE with its real titles.
        onUpdateToolbarTitle(getString(R.string.loading), null);

        int startedBackgroundColor;
        ColorFilter filter = null;
        // A chat flagged as closed starts with the closed-chat color and filter; any other chat
        // gets a color derived from its id, and the filter stays null.
        if (intent.getBooleanExtra(LOAD_CLOSED_ICON_ON_START_KEY, false)) {
            startedBackgroundColor = androidx.core.content.ContextCompat.getColor(App.getContext(), R.color.closed_chat_color);
            filter = DrawUtil.getClosedChatFilterForDefaultIcon();
        } else {
            startedBackgroundColor = ColorUtility.getColorByNumber(chatId);
        }
        toolbarConfigurator.setImageViewBg(startedBackgroundColor);
        toolbarConfigurator.setImageResource(R.drawable.ic_phone);
        toolbarConfigurator.applyColorFilter(filter);
    }

    private int getResIdByDisplayMode() {
        switch (mode) {
            case NORMAL:
                return R.menu.settings_menu;
            case SELECTION:
                return R.menu.select_mode_conversation_menu;
            // Any mode other than SELECTION falls back to the normal settings menu.
            default:
                return R.menu.settings_menu;
        }
    }

    private void backPressedBehavior() {
        // Outside NORMAL mode, Back only returns to NORMAL and rebuilds the menu; the screen stays
        // open.
        if (mode != DisplayMode.NORMAL) {
            mode = DisplayMode.NORMAL;
            myChatMessagesFragment.setMode(mode);
            supportInvalidateOptionsMenu();
        } else {
            // The draft is saved and the chat marked read before leaving, whichever exit path
            // runs.
            saveChatDraft();
            myChatMessagesFragment.markAsReadChat();
            // Default Back handling runs only when navigateUp did not handle the exit.
            if (!navigateUp()) super.onBackPressed();
        }
    }

    public boolean navigateUp() {
        // Only a screen at the root of its task builds its own way up; otherwise it returns false
        // and normal Back pops it.
        if (isTaskRoot()) {
            Intent upIntent = androidx.core.app.NavUtils.getParentActivityIntent(this);
            // Without a declared parent activity there is nowhere to go up to, so the caller falls
            // back to default Back.
            if (upIntent == null) {
                return false;
            }
            // A "recreate_task" launch always builds a new back stack from the parent chain, as
            // does any case where the framework reports the task must be recreated.
            if (getIntent().hasExtra("recreate_task") || shouldUpRecreateTask(upIntent)) {
                TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
                taskStackBuilder.addNextIntentWithParentStack(upIntent);
                taskStackBuilder.startActivities();
            } else {
                navigateUpTo(upIntent);
            }
            return true;
        }
        return false;
    }

    private void saveChatDraft(){
        // The guard covers the case where processPageCreation returned early and no fragment was
        // ever created.
        if(myChatMessagesFragment != null){
            myChatMessagesFragment.saveDraftMessage();
        }
    }
}
