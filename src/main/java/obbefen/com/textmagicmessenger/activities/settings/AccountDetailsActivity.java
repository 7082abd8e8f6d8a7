/*
 * Shows the signed-in account's details screen. It starts from the user cached in the session,
 * refreshes it from the server, and rebuilds a list of row models (username, email, phone, an
 * optional timezone row, country) that the adapter renders into the header and details layouts.
 * Local broadcasts drive the rest: reloads when the network is restored or a retry is asked for,
 * redraws when the user is updated, and closing the screen when account-settings permission is
 * withdrawn. Three volatile flags tie the fetch callbacks to the UI: one prevents overlapping
 * fetches, one records that a fetch has succeeded, and one tints the edit menu item.
 */
package obbefen.com.textmagicmessenger.activities.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.obbefen.sdk.PermissionsList;
import com.obbefen.sdk.resource.instance.TMFullTimeZone;
import com.obbefen.sdk.resource.instance.TMTimeZone;
import com.obbefen.sdk.resource.instance.TMUser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.activities.PhoneValidationActivity;
import obbefen.com.textmagicmessenger.activities.base.BaseDetailsActivity;
import obbefen.com.textmagicmessenger.activities.edit.EditAccountActivity;
import obbefen.com.textmagicmessenger.adapters.arrays.AccountDetailsAdapter;
import obbefen.com.textmagicmessenger.common.Dialogs;
import obbefen.com.textmagicmessenger.common.Filters;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.common.Storage;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.interfaces.ResultCallback;
import obbefen.com.textmagicmessenger.net.NetworkState;
import obbefen.com.textmagicmessenger.net.NetworkStateListener;
import obbefen.com.textmagicmessenger.net.ServerCallback;
import obbefen.com.textmagicmessenger.net.TimeZonesManager;
import obbefen.com.textmagicmessenger.net.api.ApiManager;
import obbefen.com.textmagicmessenger.net.api.UserApi;
import obbefen.com.textmagicmessenger.net.socket.SocketManager;
import obbefen.com.textmagicmessenger.net.sync.AbstractBgTask;
import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;
import obbefen.com.textmagicmessenger.util.Analytics;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.Broadcaster;
import obbefen.com.textmagicmessenger.util.DrawUtil;
import obbefen.com.textmagicmessenger.views.roboto.RegularTextView;

public class AccountDetailsActivity extends BaseDetailsActivity {

    private CardView header;
    /**
     * Refilled in place by fillAccountData rather than replaced, so the instance passed to the
     * adapter's constructor in initViews stays the one that is updated.
     */
    private List<AccountDetailsAdapter.AccountDetailModel> accountDetailModels = new ArrayList<>();
    private LinearLayout errorSection;
    private RegularTextView errorHeader;
    private RegularTextView errorInfo;
    private AccountDetailsAdapter adapter;
    private View missingConnectionView;
    private TMUser user;
    /**
     * Set in serverCallback.onStarted and cleared on success or error; while it is true,
     * loadAccountDetailsDataFromServer sends no new request.
     */
    private volatile boolean isDataLoading = false;

    /**
     * Reset in onCreate and set only by a successful fetch; on "net_lost" it chooses between the
     * missing-connection view and hiding the error section.
     */
    private volatile boolean isDataLoaded = false;
    /**
     * Read by onPrepareOptionsMenu to paint the edit item. It is cleared only when a fetch error
     * or network loss leaves no user, and set again by a successful fetch.
     */
    private volatile boolean isUpdateEnabled = true;

    private BroadcastReceiver permissionsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Re-checked on every permissions broadcast; losing the account-settings rule
                // shows a toast and closes the screen, and an invalid session sends the user to
                // login.
                if (!SessionModule.getSession().isAllowedRule(PermissionsList.ACCOUNT_SETTINGS)) {
                    App.showNewToast(R.string.forbidden_dialog_message);
                    finish();
                }
            } catch (InvalidUserSessionException e) {
                SessionModule.clearSessionDataAndNavigateToLogin(AccountDetailsActivity.this);
            }
        }
    };

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                switch (action) {
                    case "user_updated":
                        if (!isFinishing()) {
                            try {
                                // If the session read fails, the exception is only printed, user
                                // keeps its previous value, and the UI is still redrawn from it.
                                user = SessionModule.getSession().getUser();
                            } catch (InvalidUserSessionException e) {
                                e.printStackTrace();
                            }
                            updateUiOnUserLoaded();
                        }
                        break;
                    case "net_restored":
                    case "retry_load":
                        // Both "net_restored" and "retry_load" reach this call, and it does
                        // nothing while a fetch is already running, so repeated broadcasts do not
                        // stack requests.
                        loadAccountDetailsDataFromServer();
                        break;
                    case "net_lost":
                        notifyOptionsMenuByUserAvailability();
                        // Before any successful fetch, this asks for the missing-connection view,
                        // which itself appears only when no user is cached. After a fetch has
                        // succeeded, the error section is hidden instead.
                        if (!isDataLoaded) {
                            showMissingConnectionView();
                        } else {
                            hideErrorSection();
                        }
                        supportInvalidateOptionsMenu();
                        break;
                }
            }

        }
    };
    /**
     * Only the latest callback is kept: serverCallback.onError detaches the previous one before
     * replacing it, and onDestroy detaches it.
     */
    private ResultCallback<NetworkState> networkStateResultCallback;

    @Override
    public int getBundleId() {
        // Returns the parent id, so both ids passed to the API calls and cancelApiTask carry the
        // same value.
        return getParentId();
    }

    public View.OnClickListener balanceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The low-balance dialog opens only for an active user whose balance is below 5; for
            // example 4.99 opens it, while 5 does nothing.
            if (user != null && user.getStatus(user.getStatus()) == TMUser.UserStatus.Active && user.getBalance() < 5) {
                Dialogs.showLowBalanceDialog(AccountDetailsActivity.this, null);
            }
        }
    };

    public View.OnClickListener sendVerificationEmailClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                // Invalid-session errors from building the REST client send the user to login
                // instead of making the request.
                UserApi.requestEmailVerification(getParentId(), getBundleId(), SessionModule.getSession().getRestClientByCredentials(), emailValidationRequestCallback);
            } catch (InvalidUserSessionException e) {
                SessionModule.clearSessionDataAndNavigateToLogin(AccountDetailsActivity.this);
            }
        }
    };

    private TypicalServerCallback<Boolean> emailValidationRequestCallback = new TypicalServerCallback<Boolean>() {
        @Override
        public void onError(AbstractBgTask bgTask, String errorMessage, int errorCode) {
            AppUtil.defaultDialogBehaviorOnServerError(errorMessage, errorCode, AccountDetailsActivity.this);
        }

        @Override
        public void onStarted(AbstractBgTask bgTask) {
            showProgressDialog();
        }

        @Override
        public void onSuccess(AbstractBgTask bgTask, Boolean result) {
            if (isAliveActivity()) {
                hideProgressDialog();
                // A non-null result shows a toast built from the user's email; a null result
                // counts as failure and shows the generic error toast.
                if (result != null) {
                    App.showToast(String.format(getString(R.string.not_verified_email_notification_message), user.getEmail()));
                } else {
                    App.showErrorToast();
                }
            }
        }
    };

    public View.OnClickListener onAddPhoneClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent editIntent = new Intent(AccountDetailsActivity.this, EditAccountActivity.class);
            // The extra tells the edit screen the user came in through the add-phone action; the
            // plain edit menu item starts the same screen without it.
            editIntent.putExtra("add_new_phone_clicked", true);
            showEditAccountScreen(editIntent);
        }
    };

    public View.OnClickListener sendVerificationCodeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            startActivity(new Intent(AccountDetailsActivity.this, PhoneValidationActivity.class));
        }
    };

    private ServerCallback<TMFullTimeZone> timeZoneServerCallback = new ServerCallback<TMFullTimeZone>() {
        @Override
        public void onError(String errorMessage, int errorCode) {
            // A failed timezone lookup still fills the rows, just without the timezone row.
            fillAccountData(null);
        }

        @Override
        public void onStartLoading() {

        }

        @Override
        public void onSuccess(TMFullTimeZone fullTimeZone) {
            // Results that arrive after the activity is no longer alive are dropped.
            if (isAliveActivity()) {
                String tmfullTimeZoneName = null;
                if (fullTimeZone != null) {
                    tmfullTimeZoneName = fullTimeZone.getName();
                }
                fillAccountData(tmfullTimeZoneName);
            }
        }
    };

    private AccountDetailsAdapter.ErrorViewShowListener errorViewShowListener = new AccountDetailsAdapter.ErrorViewShowListener() {
        @Override
        public void showError(boolean show, String errorHeaderToShow, String errorInfoToShow, View.OnClickListener infoClickListener) {
            // Passes the adapter's show/hide requests on to this screen's error section, together
            // with the click handler for the info text.
            if (show) {
                showErrorSection(errorHeaderToShow, errorInfoToShow, infoClickListener);
            } else {
                hideErrorSection();
            }
        }
    };

    private TypicalServerCallback<TMUser> serverCallback = new TypicalServerCallback<TMUser>() {

        @Override
        public void onError(AbstractBgTask bgTask, final String errorMessage, final int errorCode) {
            if (isAliveActivity()) {
                hideProgressDialog();
                isDataLoading = false;
                notifyOptionsMenuByUserAvailability();
                // The old network callback is detached before a new one is made, so each error
                // leaves a single pending network-state query.
                NetworkStateListener.detachListener(networkStateResultCallback);
                networkStateResultCallback = new ResultCallback<NetworkState>() {
                    @Override
                    public void onResult(NetworkState result) {
                        // With a connection, the server error goes to the standard error dialog;
                        // without one, the missing-connection view is asked for, and it appears
                        // only when no user is cached.
                        if (result == NetworkState.Connected) {
                            AppUtil.defaultDialogBehaviorOnServerError(errorMessage, errorCode, AccountDetailsActivity.this);
                        } else {
                            showMissingConnectionView();
                        }
                    }
                };
                NetworkStateListener.getNetworkState(networkStateResultCallback);
            }
        }

        @Override
        public void onStarted(AbstractBgTask bgTask) {
            isDataLoading = true;
            // The progress dialog is used only when there is no cached user to show, so a refresh
            // over cached data runs without it.
            if (user == null) {
                showProgressDialogWithDelay();
            }
        }

        @Override
        public void onSuccess(AbstractBgTask bgTask, TMUser result) {
            isDataLoading = false;
            isUpdateEnabled = true;
            isDataLoaded = true;
            hideProgressDialog();
            // The fresh user is stored in the session so later session reads, such as the
            // "user_updated" receiver, see it; a session failure is only logged and the UI still
            // updates.
            user = result;
            try {
                SessionModule.getSession().updateUserInfo(user);
            } catch (InvalidUserSessionException e) {
                e.printStackTrace();
            }
            updateUiOnUserLoaded();
        }
    };

    private TypicalServerCallback<Boolean> avatarCallback = new TypicalServerCallback<Boolean>() {
        @Override
        public void onError(AbstractBgTask bgTask, String errorMessage, int errorCode) {
            AppUtil.defaultDialogBehaviorOnServerError(errorMessage, errorCode, AccountDetailsActivity.this);
        }

        @Override
        public void onStarted(AbstractBgTask bgTask) {
            showProgressDialog();
        }

        @Override
        public void onSuccess(AbstractBgTask bgTask, Boolean result) {
            hideProgressDialog();
            if (result != null) {
                // The reload and the "user_updated" broadcast happen only while the socket is not
                // connected; with a connected socket, success only hides the dialog.
                if (!SocketManager.getSocketManager().isConnected()) {
                    loadAccountDetailsDataFromServer();
                    // This broadcast also reaches this activity's own receiver, which redraws from
                    // the session user before the reload just started has finished.
                    Broadcaster.sendLocalBroadCast("user_updated");
                }
            } else {
                App.showErrorToast();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_account_details);
        // On an invalid session the method returns before initViews, so no views are set up and
        // neither receiver is registered.
        try {
            user = SessionModule.getSession().getUser();
        } catch (InvalidUserSessionException e) {
            e.printStackTrace();
            SessionModule.clearSessionDataAndNavigateToLogin(this);
            return;
        }
        // Views and the adapter must exist before updateUiOnUserLoaded, because
        // setAccountDataToViews uses header, croppedImage and the adapter.
        initViews();
        updateUiOnUserLoaded();
        // Cleared before the fetch so that a "net_lost" before the first success shows the
        // missing-connection view.
        isDataLoaded = false;
        loadAccountDetailsDataFromServer();
        Broadcaster.registerReceiver(receiver, new String[]{"user_updated", "net_restored", "net_lost", "retry_load"});
        Broadcaster.registerReceiver(permissionsReceiver, Filters.getPermissionsChangedStateFiltersArray());
        Analytics.trackScreen(this, Analytics.Screen.Account_details);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.edit, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        // Callbacks are nulled and the two tagged API tasks are cancelled so that no pending
        // response updates this destroyed screen.
        serverCallback = null;
        timeZoneServerCallback = null;
        NetworkStateListener.detachListener(networkStateResultCallback);
        Broadcaster.unregisterReceiver(permissionsReceiver);
        Broadcaster.unregisterReceiver(receiver);
        // The two numeric codes select which API tasks for this screen's ids get cancelled.
        ApiManager.cancelApiTask(getParentId(), getBundleId(), 312);
        ApiManager.cancelApiTask(getParentId(), getBundleId(), 306);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.edit:
                Intent editIntent = new Intent(AccountDetailsActivity.this, EditAccountActivity.class);
                showEditAccountScreen(editIntent);
                break;
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem editButton = menu.findItem(R.id.edit);
        if (editButton != null) {
            // The edit item's look follows isUpdateEnabled; the item is still handled in
            // onOptionsItemSelected either way.
            DrawUtil.paintMenuItem(isUpdateEnabled, editButton, false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void setProfileImagesToDefault() {
        // Avatar deletion needs a loaded user; without one it only shows the error toast. The
        // result goes through avatarCallback, which may reload the user.
        if (user != null) {
            try {
                UserApi.deleteUserAvatar(getParentId(), getBundleId(), user, SessionModule.getSession().getRestClientByCredentials(), avatarCallback);
            } catch (InvalidUserSessionException e) {
                SessionModule.clearSessionDataAndNavigateToLogin(AccountDetailsActivity.this);
            }
        } else {
            App.showErrorToast();
        }
    }

    @Override
    public void setUriToProfileImages(Uri imageUri) {
        // The file path is resolved before the checks, and the upload goes ahead only when the
        // user, the URI and the resolved path are all non-null.
        String path = Storage.getPath(this, imageUri);
        if (user != null && imageUri != null && path != null) {
            File file = new File(path);
            try {
                UserApi.uploadUserAvatar(getParentId(), getBundleId(), user, file, SessionModule.getSession().getRestClientByCredentials(), avatarCallback);
            } catch (InvalidUserSessionException e) {
                SessionModule.clearSessionDataAndNavigateToLogin(AccountDetailsActivity.this);
            }
        } else {
            App.showErrorToast();
        }
    }

    private void initViews() {
        missingConnectionView = findViewById(R.id.missingConnectionView);
        header = (CardView) findViewById(R.id.headerCard);
        RelativeLayout headerLayout = (RelativeLayout) findViewById(R.id.account_header);
        LinearLayout detailsLayout = (LinearLayout) findViewById(R.id.detailsContainer);
        errorSection = (LinearLayout) findViewById(R.id.errorSection);
        errorHeader = (RegularTextView) findViewById(R.id.errorHeaderTextView);
        errorInfo = (RegularTextView) findViewById(R.id.clickableTextView);
        // croppedImage and choosePictureDialogClickListener come from the base class; the adapter
        // gets every click and error listener here, once, before any data is filled.
        adapter = new AccountDetailsAdapter(accountDetailModels, headerLayout, detailsLayout, croppedImage);
        adapter.setProfileIconClickListener(choosePictureDialogClickListener);
        adapter.setBalanceClickListener(balanceClickListener);
        adapter.setSendVerificationEmailClickListener(sendVerificationEmailClickListener);
        adapter.setSendVerificationCodeClickListener(sendVerificationCodeClickListener);
        adapter.setOnAddPhoneClickListener(onAddPhoneClickListener);
        adapter.setErrorViewShowListener(errorViewShowListener);
    }

    private void updateUiOnUserLoaded() {
        setAccountDataToViews();
        supportInvalidateOptionsMenu();
    }

    private void loadAccountDetailsDataFromServer() {
        // The flag is set in onStarted, not here, so the guard only covers requests that have
        // already started.
        if (!isDataLoading) {
            try {
                UserApi.getUserInfo(getParentId(), getBundleId(), SessionModule.getSession().getRestClientByCredentials(), serverCallback);
            } catch (InvalidUserSessionException e) {
                SessionModule.clearSessionDataAndNavigateToLogin(AccountDetailsActivity.this);
            }
        }
    }

    private void showEditAccountScreen(Intent editIntent) {
        startActivity(editIntent);
    }

    private void showErrorSection(String headerText, String infoText, View.OnClickListener infoClickListener) {
        // Visibility is changed only when it differs. Texts and the click listener are replaced on
        // every call, so the latest error shown wins.
        if (errorSection.getVisibility() != View.VISIBLE) {
            errorSection.setVisibility(View.VISIBLE);
        }
        errorHeader.setText(headerText);
        errorInfo.setText(infoText);
        errorInfo.setOnClickListener(infoClickListener);
    }

    private void hideErrorSection() {
        if (errorSection.getVisibility() != View.GONE) {
            errorSection.setVisibility(View.GONE);
        }
    }

    private void showMissingConnectionView() {
        // Only shown when no user is cached at all; a cached user keeps its content visible even
        // while offline.
        if (user == null) {
            if (missingConnectionView != null && missingConnectionView.getVisibility() != View.VISIBLE) {
                missingConnectionView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void hideMissingConnectionView() {
        if (missingConnectionView != null && missingConnectionView.getVisibility() != View.GONE) {
            missingConnectionView.setVisibility(View.GONE);
        }
    }

    private void loadTimezoneInfo() {
        // Called only from setAccountDataToViews after a null check on user, so user is non-null
        // here.
        TMTimeZone timeZones = user.getTimeZone();
        if (timeZones != null) {
            String timeZoneName = timeZones.getTimeZoneName();
            // Three paths: no timezone object gives no timezone row; a known name fills the rows
            // at once; a missing name triggers an async lookup by the timezone value, and
            // timeZoneServerCallback then fills the rows with the found name, or with null on
            // error.
            if (timeZoneName == null) {
                TimeZonesManager.getManager().getTimeZoneByTimeZone(timeZones.getTimeZone(), timeZoneServerCallback);
            } else {
                fillAccountData(timeZoneName);
            }
        } else {
            fillAccountData(null);
        }
    }

    private void fillAccountData(String timeZoneSeveralNames) {
        // Cleared first so that each rebuild, possibly called from both a redraw and a late
        // timezone callback, leaves just one set of rows.
        accountDetailModels.clear();
        AccountDetailsAdapter.AccountDetailModel usernameModel = new AccountDetailsAdapter.AccountDetailModel(false, getString(R.string.user_name), user.getUsername());
        AccountDetailsAdapter.AccountDetailModel emailModel = new AccountDetailsAdapter.AccountDetailModel(true, getString(R.string.email), user.getEmail());
        // Email and phone rows are given options 1 and 2 and are built with true as their first
        // argument, unlike the username, timezone and country rows.
        emailModel.setOption(1);
        emailModel.setIsValidated(user.isEmailAccepted());
        // The icon follows the accepted flag: the delivered icon when accepted, the rejected icon
        // otherwise. The phone row uses the same rule below with the condition written the other
        // way round.
        emailModel.setIconResId(user.isEmailAccepted() ? R.drawable.delivered_sent_icon : R.drawable.rejected_message_status_icon);
        AccountDetailsAdapter.AccountDetailModel phoneModel = new AccountDetailsAdapter.AccountDetailModel(true, getString(R.string.mobile_number), user.getPhone());
        phoneModel.setOption(2);
        phoneModel.setIsValidated(user.isPhoneAccepted());
        phoneModel.setIconResId(!user.isPhoneAccepted() ? R.drawable.rejected_message_status_icon : R.drawable.delivered_sent_icon);
        AccountDetailsAdapter.AccountDetailModel countryModel = new AccountDetailsAdapter.AccountDetailModel(false, getString(R.string.country), user.getCountry().getCountryName());
        accountDetailModels.add(usernameModel);
        accountDetailModels.add(emailModel);
        accountDetailModels.add(phoneModel);
        // The timezone row is added only for a non-empty name, between phone and country, so the
        // list holds either four or five rows.
        if (!TextUtils.isEmpty(timeZoneSeveralNames)) {
            AccountDetailsAdapter.AccountDetailModel timezoneModel = new AccountDetailsAdapter.AccountDetailModel(false, getString(R.string.timezone), timeZoneSeveralNames);
            accountDetailModels.add(timezoneModel);
        }
        accountDetailModels.add(countryModel);
        // The adapter gets the current user before notifyAdapter, so the header and rows are drawn
        // from the same user object.
        adapter.setUser(user);
        adapter.notifyAdapter();
    }

    private void setAccountDataToViews() {
        // With no user nothing changes, so the missing-connection view and the header keep their
        // current state.
        if (user != null) {
            hideMissingConnectionView();
            loadTimezoneInfo();
            String tlink = user.getFullAvatarLink();
            // An empty or null avatar link clears the cropped image; otherwise the link is parsed
            // and set as its URI.
            if (TextUtils.isEmpty(tlink)) {
                croppedImage.clearAllImageData();
            } else {
                croppedImage.setUri(Uri.parse(tlink));
            }
            // The header becomes visible once a user has been drawn.
            header.setVisibility(View.VISIBLE);
        }
    }

    private void notifyOptionsMenuByUserAvailability() {
        // Only disables editing when no user is loaded; it never enables it again, which is left
        // to a successful fetch.
        if (user == null) {
            isUpdateEnabled = false;
            supportInvalidateOptionsMenu();
        }
    }
}
