/*
 * Builds the settings screen: a column of rows that open sub-screens, shown or hidden according to
 * the current session's permission rules, plus a text line with a tappable website link. onCreate
 * wires everything in a fixed order: receivers are registered, then initViews fills the view
 * fields that updateViews, updateViewByImport and the dialog code all rely on. Two broadcast
 * receivers keep the screen current, one locking or unlocking the contact-import row as an import
 * starts and ends, the other re-running updateViews when permissions change. Importing contacts
 * runs from the row click through a runtime permission check and a choice dialog, then either
 * straight to SyncContactsActivity or through a list picker whose result is forwarded to it.
 */
package obbefen.com.textmagicmessenger.activities.settings;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.obbefen.sdk.PermissionsList;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.activities.base.BaseDrawerActivity;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.contactlist.ContactListActivity;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.interfaces.UrlClickableSpan;
import obbefen.com.textmagicmessenger.net.socket.DataMonitor;
import obbefen.com.textmagicmessenger.util.Analytics;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.Broadcaster;
import obbefen.com.textmagicmessenger.util.ClickableMovementMethod;
import obbefen.com.textmagicmessenger.util.notifications.NotificationsManager;
import obbefen.com.textmagicmessenger.views.BlueDetailArrowView;
import obbefen.com.textmagicmessenger.views.roboto.RegularTextView;

public class SettingsActivity extends BaseDrawerActivity {

    private static final String TAG = "SettingsActivity";

    @Override
    public int getBundleId() {
        // Returns this activity object's hash code, so the value comes from the instance rather
        // than being fixed for the class.
        return SettingsActivity.this.hashCode();
    }

    @Override
    public CharSequence getDefaultScreenTitle() {
        return getResources().getString(R.string.settings);
    }

    /**
     * Tags the ContactListActivity launch so onActivityResult can recognise the picked lists
     * coming back.
     */
    private static final int REQUEST_CODE_SELECT_LISTS = 100;

    private BlueDetailArrowView messagingData;
    private BlueDetailArrowView customFields;
    private BlueDetailArrowView blockedList;
    private BlueDetailArrowView syncContacts;
    private BlueDetailArrowView accountDetailsView;
    private BlueDetailArrowView senderSettings;
    private BlueDetailArrowView incomingMessagesAlerts;

    private View accountsDivider;
    private View syncContactsDivider;
    private View blockedListDivider;
    private View customFieldsDivider;

    /**
     * Built once in onCreate and reused by both the row click and the permission result callback,
     * so it must exist before either can fire.
     */
    private AlertDialog importContactsDialog;
    /**
     * Without this movement method the link span set on the info text would not receive taps.
     */
    private ClickableMovementMethod clickableMovementMethod = new ClickableMovementMethod();

    /**
     * Keeps the import row's locked state in step with the import's progress while the screen is
     * open.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            // Ignores intents without an action and any broadcast arriving while the activity is
            // finishing, when the views may no longer be worth updating.
            if(action == null || isFinishing())
                return;
            switch (action) {

                case "contact_import_monitoring":
                    // The view is refreshed only when monitoring actually starts, and then from
                    // the monitor's own importing flag rather than assuming an import is running.
                    if (DataMonitor.get().startMonitorImportContacts(Broadcaster.getSenderRecordId(intent))) {
                        updateViewByImport(DataMonitor.get().isImportingContacts());
                    }
                    break;
                case "import_st":
                    updateViewByImport(true);
                    break;
                case "contactImportEnd":
                    updateViewByImport(false);
                    break;
            }
        }
    };

    /**
     * Re-applies row visibility whenever a permission-state broadcast carries a
     * disallowed-permissions payload; broadcasts without one are ignored.
     */
    private BroadcastReceiver permissionsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Broadcaster.unpackDisallowPermissions(intent) != null)
                try {
                    updateViews();
                } catch (InvalidUserSessionException e) {
                    // A session that has become invalid while the screen is open sends the user
                    // back to login instead of leaving stale rows.
                    SessionModule.clearSessionDataAndNavigateToLogin(SettingsActivity.this);
                }
        }
    };

    @Override
    public int initActivityOrder() {
        // The same value is passed to selectNavigationMenuItem in onCreate.
        return 6;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        selectNavigationMenuItem(6);
        setContentView(R.layout.content_settings);
        Broadcaster.registerReceiver(receiver, new String[]{"contact_import_monitoring", "import_st", "contactImportEnd"});
        Broadcaster.registerReceiver(permissionsReceiver, new String[]{"perm_state"});
        try {
            // initViews must run first because updateViews reads the view fields it assigns; if
            // the session is invalid the catch clears it and opens login, yet the dialog setup and
            // import state below still run.
            initViews();
            updateViews();
        } catch (InvalidUserSessionException e) {
            SessionModule.clearSessionDataAndNavigateToLogin(this);
        }

        initImportContactsDialog();
        // Applies the current import state once at start, since the receiver only reports changes
        // that happen after registration.
        updateViewByImport(DataMonitor.get().isImportingContacts());
    }

    private void initImportContactsDialog(){
        final String[] importOptions = getResources().getStringArray(R.array.import_contacts_dialog_items);
        // The first option is preselected, so pressing OK without touching the list picks position
        // 0 (sync the phone contacts directly).
        int defaultItem = 0;

        // The title view is inflated with no parent because the dialog builder attaches it as its
        // custom title.
        View dialogTitleView = getLayoutInflater().inflate(R.layout.dialog_import_contacts_title, null);
        TextView dialogTitle = ((TextView) dialogTitleView.findViewById(R.id.title));
        TextView dialogMessage = ((TextView) dialogTitleView.findViewById(R.id.message));
        dialogTitle.setText(R.string.import_contacts_dialog_title);
        dialogMessage.setText(R.string.import_contacts_dialog_message);

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialog);
        // No item listener is needed: the dialog's list view records the checked position, which
        // handleImportChoice reads when OK is pressed.
        builder.setSingleChoiceItems(importOptions, defaultItem, null);
        builder.setCustomTitle(dialogTitleView);
        // A null listener means Cancel only dismisses the dialog.
        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface d, int i) {

                handleImportChoice(d, i);
            }
        });

        this.importContactsDialog = builder.create();
    }

    @Override
    public void onDestroy() {
        // Unregisters both receivers registered in onCreate before the base class tears down, so
        // no broadcast reaches a destroyed screen.
        Broadcaster.unregisterReceiver(permissionsReceiver);
        Broadcaster.unregisterReceiver(receiver);
        super.onDestroy();
    }

    private void initViews() {

        // All rows are looked up from the window's decor view, which holds the layout set by
        // setContentView.
        View base = getWindow().getDecorView();

        accountsDivider = base.findViewById(R.id.accountsDivider);
        syncContactsDivider = base.findViewById(R.id.syncContactsDivider);
        customFieldsDivider = base.findViewById(R.id.customFieldsDivider);
        blockedListDivider = base.findViewById(R.id.blockedListDivider);

        accountDetailsView = (BlueDetailArrowView) base.findViewById(R.id.accountsDetails);
        accountDetailsView.setTitleText(R.string.account_details);
        accountDetailsView.setIconRes(R.drawable.acount_details_list_icon);
        accountDetailsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingsActivity.this, AccountDetailsActivity.class));
            }
        });

        senderSettings = (BlueDetailArrowView) base.findViewById(R.id.senderSettings);
        senderSettings.setTitleText(R.string.sender_settings);
        senderSettings.setIconRes(R.drawable.sender_settings_icon);
        senderSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingsActivity.this, SenderSettingsActivity.class));
            }
        });

        syncContacts = (BlueDetailArrowView) base.findViewById(R.id.syncContacts);
        // No title is set here; updateViewByImport sets it together with the locked state.
        syncContacts.setIconRes(R.drawable.sync_contacts_icon);
        syncContacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored while an import is running, as updateViewByImport locks the
                // row.
                if (!syncContacts.isLocked()) {
                    // Before Android M contacts access is granted at install time, so the dialog
                    // opens directly. From M on, a missing grant triggers a request with code 257,
                    // and onRequestPermissionsResult opens the dialog once it is granted.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(SettingsActivity.this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(SettingsActivity.this, new String[]{Manifest.permission.READ_CONTACTS}, 257);
                    } else
                        importContactsDialog.show();
                }
            }
        });

        customFields = (BlueDetailArrowView) base.findViewById(R.id.customFields);
        customFields.setTitleText(R.string.custom_fields);
        customFields.setIconRes(R.drawable.custom_fields_list_icon);
        customFields.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingsActivity.this, CustomFieldsActivity.class));
            }
        });

        incomingMessagesAlerts = (BlueDetailArrowView) base.findViewById(R.id.incomingMessagesAlerts);
        incomingMessagesAlerts.setTitleText(R.string.notifications);
        incomingMessagesAlerts.setIconRes(R.drawable.notifications_icon);
        incomingMessagesAlerts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the system's per-channel notification settings when NotificationsManager
                // reports them available, otherwise the in-app alerts screen.
                if (NotificationsManager.get().isChannelSettingsAvailable()) {
                    NotificationsManager.get().openIncomingNotificationMessageSettings(SettingsActivity.this);
                } else {
                    startActivity(new Intent(SettingsActivity.this, IncomingMessagesAlertsActivity.class));
                }
            }
        });

        BlueDetailArrowView changePassword = (BlueDetailArrowView) base.findViewById(R.id.changePassword);
        changePassword.setTitleText(R.string.change_password);
        changePassword.setIconRes(R.drawable.ic_password_block);
        changePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingsActivity.this, ChangePasswordActivity.class));
            }
        });

        blockedList = (BlueDetailArrowView) base.findViewById(R.id.blockedList);
        blockedList.setTitleText(R.string.blocked_list);
        blockedList.setIconRes(R.drawable.blocked_icon);
        blockedList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingsActivity.this, BlockedListActivity.class));
            }
        });

        messagingData = (BlueDetailArrowView) base.findViewById(R.id.messagingData);
        messagingData.setTitleText(R.string.my_data);
        messagingData.setIconRes(R.drawable.messaging_data_icon);
        messagingData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingsActivity.this, MessagingDataActivity.class));
            }
        });

        RegularTextView infoTextView = (RegularTextView) base.findViewById(R.id.infoTextView);
        String website = getString(R.string.desktop_website);
        // The website name is inserted into the formatted sentence so the link range can be found
        // from its length.
        String fullString = String.format(getString(R.string.more_settings_link_text), website);

        // The link target is the app's base URL plus the notifications path, not the displayed
        // website text.
        UrlClickableSpan desktopLink = new UrlClickableSpan(App.getBaseUrl() + getResources().getString(R.string.notifications_path)) {
            @Override
            public void onClick(View view) {
                AppUtil.startBrowser(SettingsActivity.this, this.getUrl());
            }
        };

        // The link covers the website name, which sits just before the final character
        int fullLength = fullString.length();
        // Worked example: with a 40-character sentence and an 8-character website name the span
        // runs from 31 up to 39 exclusive, leaving the character at 39 unlinked. Both spans use
        // the same range so the link colour matches the tappable area.
        int websiteLength = website.length();
        SpannableStringBuilder linkBuilder = new SpannableStringBuilder(fullString);
        linkBuilder.setSpan(desktopLink, fullLength - websiteLength - 1, fullLength - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        linkBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.link_color)), fullLength - websiteLength - 1, fullLength - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        infoTextView.setText(linkBuilder);
        infoTextView.setMovementMethod(clickableMovementMethod);
    }

    private void handleImportChoice(DialogInterface d, int i){
        // The button index i is not used; the choice comes from the list view's checked position.
        // Position 0 opens the sync screen at once, 1 first asks which contact lists to use, and
        // any other position does nothing.
        int checkedItem = ((AlertDialog)d).getListView().getCheckedItemPosition();
        switch (checkedItem){
            case 0:
                startActivity(new Intent(SettingsActivity.this, SyncContactsActivity.class));
                break;
            case 1:
                Intent intent = new Intent(SettingsActivity.this, ContactListActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SELECT_LISTS);
                break;
        }
    }

    /**
     * Locks the row and switches to the locked title while an import runs, and restores both when
     * it ends; true means an import is in progress.
     */
    private void updateViewByImport(boolean importStarted){
        syncContacts.setLocked(importStarted);
        syncContacts.setTitleText(importStarted ? R.string.import_phone_contacts_locked : R.string.import_phone_contacts);
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.trackScreen(this, Analytics.Screen.Settings);
    }

    /**
     * Each permission rule shows or hides a row together with its divider; the blocked-list
     * divider is decided twice, so the order of the blocks matters.
     */
    private void updateViews() throws InvalidUserSessionException {

        SessionModule session = SessionModule.getSession();
        //Account details
        if (session.isAllowedRule(PermissionsList.ACCOUNT_SETTINGS)) {
            accountDetailsView.setVisibility(View.VISIBLE);
            accountsDivider.setVisibility(View.VISIBLE);
        } else {
            accountDetailsView.setVisibility(View.GONE);
            accountsDivider.setVisibility(View.GONE);
        }

        //Contact settings
        if (session.isAllowedRule(PermissionsList.IMPORT_CONTACTS) && session.isAllowedRule(PermissionsList.CONTACTS)) {
            syncContacts.setVisibility(View.VISIBLE);
            syncContactsDivider.setVisibility(View.VISIBLE);
        } else {
            syncContacts.setVisibility(View.GONE);
            syncContactsDivider.setVisibility(View.GONE);
        }

        if (session.isAllowedRule(PermissionsList.CONTACTS)) {
            customFields.setVisibility(View.VISIBLE);
            customFieldsDivider.setVisibility(View.VISIBLE);
            blockedList.setVisibility(View.VISIBLE);
            blockedListDivider.setVisibility(View.VISIBLE);
        } else {
            customFields.setVisibility(View.GONE);
            customFieldsDivider.setVisibility(View.GONE);
            blockedList.setVisibility(View.GONE);
            blockedListDivider.setVisibility(View.GONE);
        }

        //My data
        if (session.isAllowedRule(PermissionsList.MESSAGING_DATA)) {
            messagingData.setVisibility(View.VISIBLE);
            // Relies on the contacts block above having already set blockedList's visibility.
            // Example: contacts allowed but messaging data denied leaves the blocked list shown
            // without its divider, while both allowed shows the divider again.
            if (blockedList.getVisibility() == View.VISIBLE)
                blockedListDivider.setVisibility(View.VISIBLE);
        } else {
            messagingData.setVisibility(View.GONE);
            blockedListDivider.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case REQUEST_CODE_SELECT_LISTS:
                // Only a confirmed selection continues; a cancelled picker leaves the user on this
                // screen without starting a sync.
                if(resultCode == RESULT_OK){
                    // The picked list ids are passed on unchanged to SyncContactsActivity under
                    // its own extra key.
                    long[] selectedListIds = data.getLongArrayExtra("extra_contact_list_id");
                    // This local intent hides the syncContacts row field inside this block.
                    Intent syncContacts = new Intent(this, SyncContactsActivity.class);
                    syncContacts.putExtra("extra_list_ids", selectedListIds);
                    startActivity(syncContacts);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 257: {

                // An empty result array, which comes back when the request is interrupted, counts
                // as a denial and shows the toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    importContactsDialog.show();
                } else {
                    App.showToast(R.string.phone_contacts_access_denied_notification);
                }
                return;
            }
        }
    }

    /**
     * Static entry point that lets code outside this class forward a dialog click to the private
     * handler of a given instance.
     */
    public static void onImportDialogClick(SettingsActivity settingsActivity, DialogInterface d, int i){
        settingsActivity.handleImportChoice(d,i);
    }
}
