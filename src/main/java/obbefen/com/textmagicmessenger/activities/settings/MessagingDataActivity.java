/*
 * Shows how many SMS messages were sent and received and how many contacts are stored, with the
 * account name and email, and lets the user ask the server to delete all messages or all contacts.
 * onCreate builds a REST client from the session credentials, sets up the views, draws them once
 * with no data (both delete items inactive), and then requests the counts; the load callback
 * stores the result and redraws. A delete starts with a confirmation dialog, then an API call, and
 * on success WipeDataMonitor tracks the wipe while the item shows a progress state. Broadcasts
 * that a wipe ended reset that item's counts to zero; network-restored and retry broadcasts reload
 * the data, and permission broadcasts either close the screen or re-enable both delete items.
 */
package obbefen.com.textmagicmessenger.activities.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.obbefen.sdk.PermissionsList;
import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.resource.instance.TMMessagingData;
import com.obbefen.sdk.resource.instance.TMUser;

import androidx.core.content.ContextCompat;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.Objects;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.activities.base.BackToolBarActivity;
import obbefen.com.textmagicmessenger.common.Dialogs;
import obbefen.com.textmagicmessenger.common.Filters;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.interfaces.ResultCallback;
import obbefen.com.textmagicmessenger.net.NetworkState;
import obbefen.com.textmagicmessenger.net.NetworkStateListener;
import obbefen.com.textmagicmessenger.net.api.ContactApi;
import obbefen.com.textmagicmessenger.net.api.MessageApi;
import obbefen.com.textmagicmessenger.net.api.UserApi;
import obbefen.com.textmagicmessenger.net.socket.WipeDataMonitor;
import obbefen.com.textmagicmessenger.net.sync.AbstractBgTask;
import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;
import obbefen.com.textmagicmessenger.util.Analytics;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.Broadcaster;
import obbefen.com.textmagicmessenger.views.CustomFieldView;
import obbefen.com.textmagicmessenger.views.TitleDetailItemWithIconView;

public class MessagingDataActivity extends BackToolBarActivity {

    /**
     * Stays null until the first successful load; setMessagingDataToViews treats null as nothing
     * to delete and greys out both items.
     */
    private TMMessagingData messagingData;

    /**
     * Resolved in onCreate before initViews runs, because initViews and the redraw methods use it
     * as the colour for an active delete action.
     */
    private int redColor;

    private CustomFieldView totalSmsSent, totalSmsReceived, totalContact;

    private View missingConnectionView;
    private CardView cardView;

    private TitleDetailItemWithIconView messagingView, contactsView;

    private RestClient restClient;

    /**
     * Runs on any permission-changed broadcast and checks the MESSAGING_DATA rule again. If the
     * rule is lost it shows a toast and closes the screen. If it is granted it re-enables both
     * delete items without checking counts or wipe state.
     */
    private BroadcastReceiver permissionsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if(!SessionModule.getSession().isAllowedRule(PermissionsList.MESSAGING_DATA)) {
                    App.showNewToast(R.string.forbidden_dialog_message);
                    finish();
                } else {
                    updateViewsToActiveState();
                }
            } catch (InvalidUserSessionException e) {
                // An invalid session clears the stored session and sends the user to the login
                // screen instead of leaving a half-working screen.
                SessionModule.clearSessionDataAndNavigateToLogin(MessagingDataActivity.this);
            }
        }
    };

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // requireNonNull throws if the broadcast has no action. The four actions handled are
            // exactly those registered in onCreate.
            switch (Objects.requireNonNull(intent.getAction())) {
                // A finished message wipe sets both message counts to zero and leaves the item
                // with no click listener. The text goes back to the delete label, but the grey
                // colour set by the progress view is kept, so the item still looks inactive.
                case "messageWipeEnd":
                    if(messagingView == null) return;
                    totalSmsSent.setDescriptionText(String.format(getString(R.string.messages_count), 0));
                    totalSmsReceived.setDescriptionText(String.format(getString(R.string.messages_count), 0));
                    messagingView.setOnClickListener(null);
                    messagingView.setDescriptionText(getString(R.string.delete_all_my_messages));
                    messagingView.hideProgressBar();
                    break;
                // Does the same for contacts: the count goes to zero, the click listener is
                // removed, the label is restored in grey, and the spinner is hidden.
                case "c_w_e":
                    if(contactsView == null) return;
                    totalContact.setDescriptionText(String.format(getString(R.string.contacts_count), 0));
                    contactsView.setOnClickListener(null);
                    contactsView.setDescriptionText(getString(R.string.delete_all_my_contacts));
                    contactsView.hideProgressBar();
                    break;
                // Reached by "net_restored" and "retry_load", which fetch the counts again.
                default:
                    loadMessagingData();
            }
        }
    };

    /**
     * Prompts only when WipeDataMonitor reports no message wipe running; otherwise a toast says a
     * wipe is already under way. Confirming sends the delete request with the parent id as both
     * ids, since getBundleId returns getParentId.
     */
    private View.OnClickListener messagesClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!WipeDataMonitor.get().isMessageWiping()) {
                Dialogs.showUppercaseAlertDialog(MessagingDataActivity.this, R.string.delete_this_data,
                        R.string.delete_all_messages_dialog_message, R.string.delete, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                MessageApi.deleteAllMessages(getParentId(), getBundleId(), restClient, deleteAllMessagesCallback);
                            }
                        });
            } else {
                App.showToast(R.string.wipe_messages_notification);
            }
        }
    };

    /**
     * Mirrors the messages listener, but checks the contact wipe flag and calls the contacts
     * delete endpoint.
     */
    private View.OnClickListener contactsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!WipeDataMonitor.get().isContactWiping()) {
                Dialogs.showUppercaseAlertDialog(MessagingDataActivity.this, R.string.delete_this_data,
                        R.string.delete_all_contacts_dialog_message, R.string.delete, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ContactApi.deleteAllContacts(getParentId(), getBundleId(), restClient, deleteAllContactsCallback);
                            }
                        });
            } else {
                App.showToast(R.string.wipe_contacts_notification);
            }
        }
    };

    /**
     * Drives the counts request. The progress dialog is shown with a delay, and on success the
     * result replaces messagingData before the views are redrawn.
     */
    private TypicalServerCallback<TMMessagingData> loadMessagingDataCallback = new TypicalServerCallback<TMMessagingData>() {
        @Override
        public void onStarted(AbstractBgTask task) {
            showProgressDialogWithDelay();
        }

        @Override
        public void onSuccess(AbstractBgTask task, TMMessagingData result) {
            hideProgressDialog();
            messagingData = result;
            setMessagingDataToViews();
        }

        @Override
        public void onError(AbstractBgTask task, String errorDetails, int code) {
            // Skipped once the activity is finishing. Otherwise it asks for the network state, so
            // onErrorListResultCallback can swap in the missing-connection view, and shows the
            // standard server-error dialog.
            if(!isFinishing()) {
                NetworkStateListener.getNetworkState(onErrorListResultCallback);
                AppUtil.defaultDialogBehaviorOnServerError(errorDetails, code, MessagingDataActivity.this);
            }
        }
    };

    /**
     * Any state other than Connected hides the data card behind the missing-connection view. A
     * later successful load hides that view again through setMessagingDataToViews.
     */
    private ResultCallback<NetworkState> onErrorListResultCallback = new ResultCallback<NetworkState>() {
        @Override
        public void onResult(NetworkState result) {
            if(result != NetworkState.Connected) {
                showMissingConnectionView();
            }
        }
    };

    /**
     * Any non-null result, false included, counts as an accepted request: wipe monitoring starts
     * and the messages item switches to its progress state. Only null shows a generic error toast.
     */
    private TypicalServerCallback<Boolean> deleteAllMessagesCallback = new TypicalServerCallback<Boolean>() {
        @Override
        public void onStarted(AbstractBgTask task) {
            showProgressDialog();
        }

        @Override
        public void onSuccess(AbstractBgTask task, Boolean result) {
            hideProgressDialog();
            if(result != null) {
                WipeDataMonitor.get().startWipeMessageMonitoring();
                showDeletingMessagesProgressView();
            } else {
                App.showErrorToast();
            }
        }

        @Override
        public void onError(AbstractBgTask task, String errorDetails, int code) {
            // Stops monitoring on failure, so the wiping flag is cleared and the click listener
            // lets the user try again.
            WipeDataMonitor.get().forceStopWipeMessages();
            AppUtil.defaultDialogBehaviorOnServerError(errorDetails, code, MessagingDataActivity.this);
        }
    };

    /**
     * Same flow as deleteAllMessagesCallback, applied to the contacts wipe flags and the contacts
     * item.
     */
    private TypicalServerCallback<Boolean> deleteAllContactsCallback = new TypicalServerCallback<Boolean>() {
        @Override
        public void onStarted(AbstractBgTask task) {
            showProgressDialog();
        }

        @Override
        public void onSuccess(AbstractBgTask task, Boolean result) {
            hideProgressDialog();
            if(result != null) {
                WipeDataMonitor.get().startWipeContactMonitoring();
                showDeletingContactsProgressView();
            } else {
                App.showErrorToast();
            }
        }

        @Override
        public void onError(AbstractBgTask task, String errorDetails, int code) {
            WipeDataMonitor.get().forceStopWipeContacts();
            AppUtil.defaultDialogBehaviorOnServerError(errorDetails, code, MessagingDataActivity.this);
        }
    };

    /**
     * Changes visibility only when the view is not already GONE, and brings back the card with the
     * data in the same step. This undoes showMissingConnectionView.
     */
    private void hideMissingConnectionView() {
        if(missingConnectionView != null && missingConnectionView.getVisibility() != View.GONE) {
            missingConnectionView.setVisibility(View.GONE);
            cardView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Throws InvalidUserSessionException when there is no valid session, so onCreate never reaches
     * loading or receiver registration. It relies on redColor already being set and on the layout
     * ids below existing in messaging_data_layout.
     */
    private void initViews() throws InvalidUserSessionException {
        TMUser user = SessionModule.getSession().getUser();
        View root = getWindow().getDecorView();
        CoordinatorLayout coordinatorLayout = findViewById(R.id.messagingDataCoordinatorLayout);
        attachCoordinatorLayoutForSnackBar(coordinatorLayout);
        missingConnectionView = findViewById(R.id.missingConnectionView);
        cardView = findViewById(R.id.cardView);

        messagingView = root.findViewById(R.id.messagingData);
        messagingView.hideIcon();
        messagingView.setTitleText(getString(R.string.messaging_data_item));
        messagingView.setDescriptionText(getString(R.string.delete_all_my_messages));
        messagingView.setDescriptionTextColor(redColor);

        contactsView = root.findViewById(R.id.contactsView);
        contactsView.hideIcon();
        contactsView.setTitleText(getString(R.string.contacts_item));
        contactsView.setDescriptionText(getString(R.string.delete_all_my_contacts));
        contactsView.setDescriptionTextColor(redColor);

        totalSmsSent = root.findViewById(R.id.totalSmsSent);
        totalSmsSent.setHeaderText(getString(R.string.total_sms_sent));
        totalSmsReceived = root.findViewById(R.id.totalSmsReceived);
        totalSmsReceived.setHeaderText(getString(R.string.total_sms_received));
        totalContact = root.findViewById(R.id.totalContact);
        totalContact.setHeaderText(getString(R.string.total_contacts_stored));

        TitleDetailItemWithIconView accountDataView = root.findViewById(R.id.yourAccount);
        accountDataView.showToastForLongDescription(true, true);
        accountDataView.setTitleText(getString(R.string.your_account));
        // Uses the account's display name together with its email. setAccountNameData picks the
        // layout based on which of the two are present.
        setAccountNameData(accountDataView, user.getAvailableUserName(), user.getEmail());
        accountDataView.hideIcon();
    }

    private void loadMessagingData() {
        UserApi.getMessagingData(getParentId(), getBundleId(), restClient, loadMessagingDataCallback);
    }

    private void setAccountNameData(TitleDetailItemWithIconView accountNameView, String fullName, String email) {
        if(!TextUtils.isEmpty(fullName) && !TextUtils.isEmpty(email)) {
            String fullNameData = fullName + "\n" + email;
            SpannableString textSpan = new SpannableString(fullNameData);
            textSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.phone_number_bottom)),
                    fullNameData.length() - email.length() - 1, fullNameData.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            accountNameView.setDescriptionText(textSpan);
            accountNameView.updateBreaksForAccountData(textSpan.toString());
        } else if(!TextUtils.isEmpty(fullName)) {
            accountNameView.setDescriptionText(fullName);
        } else {
            accountNameView.setDescriptionText(email);
        }
    }

    /**
     * Redraws everything from messagingData and first hides the missing-connection view, since
     * reaching here means data (or the initial empty state) is being shown.
     */
    private void setMessagingDataToViews() {
        hideMissingConnectionView();
        if(messagingData == null) {
            updateContactsViewToInactiveState();
            updateMessageViewToInactiveState();
            return;
        }

        // A count of exactly 1 uses the singular string. Every other count, 0 included, goes
        // through the plural format with English digit grouping, so 12345 appears as "12,345".
        totalSmsSent.setDescriptionText(messagingData.getSentCount() == 1 ? getString(R.string.message_count) :
                String.format(getString(R.string.messages_count_string),
                        NumberFormat.getNumberInstance(Locale.ENGLISH).format(messagingData.getSentCount())));
        totalSmsReceived.setDescriptionText(messagingData.getReceivedCount() == 1 ? getString(R.string.message_count) :
                String.format(getString(R.string.messages_count_string),
                        NumberFormat.getNumberInstance(Locale.ENGLISH).format(messagingData.getReceivedCount())));
        totalContact.setDescriptionText(messagingData.getContactsCount() == 1 ? getString(R.string.contact_count) :
                String.format(getString(R.string.contacts_count_string),
                        NumberFormat.getNumberInstance(Locale.ENGLISH).format(messagingData.getContactsCount())));

        // A wipe already tracked by WipeDataMonitor takes priority over the counts, so reopening
        // the screen during a wipe shows the progress state instead of an active delete item.
        if(WipeDataMonitor.get().isMessageWiping()) {
            showDeletingMessagesProgressView();
        } else {
            int sent = messagingData.getSentCount();
            int received = messagingData.getReceivedCount();
            // Messages can be deleted only when sent plus received is non-zero. For example, 0
            // sent and 3 received keeps the item active.
            if((sent + received) == 0) {
                updateMessageViewToInactiveState();
            } else {
                messagingView.setOnClickListener(messagesClickListener);
                messagingView.setDescriptionText(getString(R.string.delete_all_my_messages));
                messagingView.setDescriptionTextColor(redColor);
                messagingView.hideProgressBar();
            }
        }

        // Contacts follow the same priority: a running wipe first, then zero contacts as inactive,
        // otherwise active.
        if(WipeDataMonitor.get().isContactWiping()) {
            showDeletingContactsProgressView();
        } else if(messagingData.getContactsCount() == 0) {
            updateContactsViewToInactiveState();
        } else {
            contactsView.setOnClickListener(contactsClickListener);
            contactsView.setDescriptionText(getString(R.string.delete_all_my_contacts));
            contactsView.setDescriptionTextColor(redColor);
            contactsView.hideProgressBar();
        }
    }

    /**
     * Greys the item and shows its spinner, but leaves the click listener alone. A tap during the
     * wipe is answered by the listener's own wiping check.
     */
    private void showDeletingContactsProgressView() {
        contactsView.setDescriptionText(getString(R.string.deleting_contacts));
        contactsView.setDescriptionTextColor(Color.GRAY);
        contactsView.showProgressBar();
    }

    private void showDeletingMessagesProgressView() {
        messagingView.setDescriptionText(getString(R.string.deleting_messages));
        messagingView.setDescriptionTextColor(Color.GRAY);
        messagingView.showProgressBar();
    }

    /**
     * Changes visibility only when the view is not already VISIBLE, and hides the data card so
     * stale counts are not shown next to the offline notice.
     */
    private void showMissingConnectionView() {
        if(missingConnectionView != null && missingConnectionView.getVisibility() != View.VISIBLE) {
            missingConnectionView.setVisibility(View.VISIBLE);
            cardView.setVisibility(View.GONE);
        }
    }

    /**
     * Removes the click listener and greys the text. The label itself is left as it was.
     */
    private void updateContactsViewToInactiveState() {
        contactsView.setOnClickListener(null);
        contactsView.setDescriptionTextColor(Color.GRAY);
    }

    private void updateMessageViewToInactiveState() {
        messagingView.setOnClickListener(null);
        messagingView.setDescriptionTextColor(Color.GRAY);
    }

    /**
     * Restores the red colour and both click listeners together. This is used after a permission
     * grant.
     */
    private void updateViewsToActiveState() {
        messagingView.setDescriptionTextColor(redColor);
        contactsView.setDescriptionTextColor(redColor);
        messagingView.setOnClickListener(messagesClickListener);
        contactsView.setOnClickListener(contactsClickListener);
    }

    @Override
    public int getBundleId() {
        return getParentId();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.messaging_data_layout);
        try {
            // The order matters. The client must exist before any API call. redColor must be set
            // before initViews. The first setMessagingDataToViews runs with null data, so both
            // items start inactive until the load returns. Receivers are registered last, and only
            // if nothing above threw.
            restClient = SessionModule.getSession().getCredentials().generateClientByData();
            redColor = ContextCompat.getColor(this, R.color.red_color);
            initViews();
            setMessagingDataToViews();
            loadMessagingData();
            Analytics.trackScreen(this, Analytics.Screen.Messaging_data);
            Broadcaster.registerReceiver(receiver, new String[] {
                    "messageWipeEnd", "c_w_e",
                    "net_restored", "retry_load"});
            Broadcaster.registerReceiver(permissionsReceiver, Filters.getPermissionsChangedStateFiltersArray());
        } catch (InvalidUserSessionException e) {
            SessionModule.clearSessionDataAndNavigateToLogin(MessagingDataActivity.this);
        }
    }

    @Override
    public void onDestroy() {
        // Clears the activity's references to its request callbacks and unregisters both receivers
        // before super.onDestroy, so broadcasts no longer redraw views that are being torn down.
        loadMessagingDataCallback = null;
        deleteAllMessagesCallback = null;
        deleteAllContactsCallback = null;
        Broadcaster.unregisterReceiver(permissionsReceiver);
        Broadcaster.unregisterReceiver(receiver);
        super.onDestroy();
    }
}
