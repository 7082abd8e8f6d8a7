/*
 * Supplies a base activity that shows and hides a blocking progress dialog or an inline progress
 * view, manages one network snackbar, and reacts to session broadcasts. Two receivers registered
 * through Broadcaster drive the session logic, and either may clear the session and send the user
 * to login. The permission receiver lives from onCreate to onDestroy, and the session-state
 * receiver from onStart to onStop. Background calls through CommonApi and UserApi are tagged with
 * getParentId() and getBundleId() so onDestroy can cancel them. Their results come back through
 * the TypicalServerCallback fields, which update shared state such as abstractBgTask,
 * userResultCallback and NetworkStateListener's connection flags.
 */
package obbefen.com.textmagicmessenger.activities.base;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.obbefen.sdk.PermissionsList;
import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.resource.instance.TMUser;
import com.obbefen.sdk.response.PingResponse;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.common.CachedValues;
import obbefen.com.textmagicmessenger.common.Dialogs;
import obbefen.com.textmagicmessenger.common.Filters;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.common.SharedPreferenceHelper;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.interfaces.ApiCallManager;
import obbefen.com.textmagicmessenger.interfaces.ResultCallback;
import obbefen.com.textmagicmessenger.interfaces.StateActivity;
import obbefen.com.textmagicmessenger.net.NetworkStateListener;
import obbefen.com.textmagicmessenger.net.api.ApiManager;
import obbefen.com.textmagicmessenger.net.api.CommonApi;
import obbefen.com.textmagicmessenger.net.api.UserApi;
import obbefen.com.textmagicmessenger.net.sync.AbstractBgTask;
import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.Broadcaster;
import obbefen.com.textmagicmessenger.views.AppSnackBar;

/**
 * Base activity with progress dialog, snackbar and session state handling.
 */
public abstract class ProgressDialogActivity extends AppCompatActivity implements StateActivity, ApiCallManager {
    /**
     * Optional inline progress indicator assigned by subclasses; showProgressView and
     * hideProgressView do nothing while it is null.
     */
    public View progressView;
    private ProgressDialog progressDialog;
    /**
     * Holds delayed progress-dialog requests; hideProgressDialog and onDestroy remove all its
     * pending messages, so a delayed dialog cannot appear after hiding or destruction.
     */
    private Handler dialogHandler = new Handler();
    /**
     * At most one snackbar is tracked; showing a new one dismisses the previous one first.
     */
    private AppSnackBar snackbar;

    /**
     * Set in onResume and cleared in onPause; it is the value isVisibleActivity reports.
     */
    private boolean isResumed;

    /**
     * Handle of the running app-version check, set in onStarted and cleared by
     * cancelCheckAppVersion, so at most one check is tracked at a time.
     */
    private AbstractBgTask abstractBgTask;

    /**
     * One-shot caller callback for triggerUpdateUserInfo; sendResultUserCallback fires it once and
     * then clears it, so a later response finds null and is dropped.
     */
    private ResultCallback<TMUser> userResultCallback;

    /**
     * Registered in onCreate for the permission-change filters. When the session lacks the
     * MOBILE_APP rule, or no valid session exists, the session is cleared and the user is sent to
     * login.
     */
    private BroadcastReceiver permissionAppReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (!SessionModule.getSession().isAllowedRule(PermissionsList.MOBILE_APP)) {
                    SessionModule.clearSessionDataAndNavigateToLogin(ProgressDialogActivity.this);
                }
            } catch (InvalidUserSessionException e) {
                SessionModule.clearSessionDataAndNavigateToLogin(ProgressDialogActivity.this);
            }
        }
    };

    /**
     * Public, and nulled in onDestroy; onStart and onStop skip registration while it is null. Each
     * action string registered in onStart maps to one case below, and any other action matches
     * nothing.
     */
    public BroadcastReceiver sessionStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores broadcasts that arrive while the activity is finishing or destroyed.
            if (!isAliveActivity()) {
                return;
            }
            if (intent != null) {
                switch (AppUtil.nullToEmpty(intent.getAction())) {
                    // Forced exit: with a valid session, data is cleared and the user goes
                    // straight to login with no dialog. checkAppVersion is still called
                    // afterwards, but it returns early for an activity that is no longer alive.
                    case "systemExitF": {
                        if (!isFinishing()) {
                            try {
                                if (SessionModule.getSession().isSessionDataValid()) {
                                    SessionModule.clearSessionData();
                                    SessionModule.clearSessionDataAndNavigateToLogin(ProgressDialogActivity.this);
                                    Log.e("ProgressDialogActivity", "SYSTEM_EXIT_FORCED");
                                }
                            } catch (InvalidUserSessionException e) {
                                Log.e("ProgressDialogActivity", "Came SYSTEM_EXIT_FORCED for invalid session");
                            }
                        }
                        checkAppVersion();
                    }
                    break;
                    // Soft exit: session data is cleared at once, but navigation to login waits
                    // until the user presses OK on the alert.
                    case "systemExit": {
                        if (!isFinishing()) {
                            try {
                                if (SessionModule.getSession().isSessionDataValid()) {
                                    SessionModule.clearSessionData();
                                    Dialogs.showUppercaseAlertDialogIgnoreCancelButton(
                                            ProgressDialogActivity.this,
                                            CachedValues.getAttention(),
                                            getString(R.string.session_exit_dialog_message),
                                            R.string.ok, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    SessionModule.clearSessionDataAndNavigateToLogin(ProgressDialogActivity.this);
                                                }
                                            });
                                }
                            } catch (InvalidUserSessionException e) {
                                Log.e("ProgressDialogActivity", "Came SYSTEM_EXIT for invalid session");
                            }
                        }
                    }
                    break;
                    // Clears the session and opens login without checking whether the session is
                    // valid.
                    case "invalid_token": {
                        SessionModule.clearSessionDataAndNavigateToLogin(ProgressDialogActivity.this);
                    }
                    break;
                    case "check_app_version": {
                        checkAppVersion();
                    }
                    break;
                }
            }
        }
    };

    /**
     * Cancels and forgets any in-flight version check; it runs before a new check starts, after
     * either callback outcome, and in onDestroy.
     */
    private void cancelCheckAppVersion() {
        if (abstractBgTask != null) {
            abstractBgTask.cancel();
            abstractBgTask = null;
        }
    }

    /**
     * Starts a server version check only for a live activity with valid session data; a missing
     * session is only logged and does not lead to login.
     */
    private void checkAppVersion() {
        cancelCheckAppVersion();
        if (!isAliveActivity()) {
            return;
        }
        try {
            if (SessionModule.getSession().isSessionDataValid()) {
                CommonApi.checkAppVersion(getParentId(), getBundleId(),
                        SessionModule.getSession().getRestClientByCredentials(), checkAppVersionCallback);
            }
        } catch (InvalidUserSessionException e) {
            Log.i("ProgressDialogActivity", "cannot checkAppVersion");
        }
    }

    /**
     * Compares the server's latest version with the installed one. The update dialog appears only
     * when the app is out of date and SharedPreferenceHelper allows showing it again for that
     * version.
     */
    private TypicalServerCallback<String> checkAppVersionCallback = new TypicalServerCallback<String>() {
        @Override
        public void onStarted(AbstractBgTask task) {
            abstractBgTask = task;
        }

        @Override
        public void onSuccess(AbstractBgTask task, String strLastAppVersion) {
            if (!isAliveActivity()) {
                return;
            }
            // A null version string skips the comparison but still clears the task handle below.
            if (strLastAppVersion != null) {
                int parsedServerAppVersion = AppUtil.getParsedAppVersion(strLastAppVersion);
                if (!AppUtil.checkOnActualVersion(parsedServerAppVersion)
                        && SharedPreferenceHelper.isMustShowByTimeInvalidAppVersionDialog(parsedServerAppVersion)) {
                    showAppVersionDialog(parsedServerAppVersion);
                }
            }
            cancelCheckAppVersion();
        }

        @Override
        public void onError(AbstractBgTask task, String message, int errorCode) {
            cancelCheckAppVersion();
        }
    };

    /**
     * Stores fresh user info in the session before passing it on; on error the caller receives
     * null. This field is nulled in onDestroy.
     */
    private TypicalServerCallback<TMUser> userCallback = new TypicalServerCallback<TMUser>() {
        @Override
        public void onStarted(AbstractBgTask task) {
        }

        @Override
        public void onSuccess(AbstractBgTask task, TMUser tmUser) {
            try {
                SessionModule.getSession().updateUserInfo(tmUser);
            } catch (InvalidUserSessionException e) {
                Log.e("ProgressDialogActivity", "onSuccess", e);
            }
            sendResultUserCallback(tmUser);
        }

        @Override
        public void onError(AbstractBgTask task, String message, int errorCode) {
            sendResultUserCallback(null);
        }
    };

    private void sendResultUserCallback(TMUser tmUser) {
        if (userResultCallback != null) {
            userResultCallback.onResult(tmUser);
            userResultCallback = null;
        }
    }

    /**
     * Result of the ping sent from the missing-network snackbar. A successful request marks the
     * connection restored, while an unsuccessful response or an error marks it lost.
     */
    private TypicalServerCallback<PingResponse> pingCallback = new TypicalServerCallback<PingResponse>() {
        @Override
        public void onStarted(AbstractBgTask task) {

        }

        @Override
        public void onSuccess(AbstractBgTask task, PingResponse pingResponse) {
            if (pingResponse.isSuccessRequest()) {
                NetworkStateListener.setConnectionRestored(true);
            } else {
                NetworkStateListener.setConnectionLost(true);
            }
        }

        @Override
        public void onError(AbstractBgTask task, String message, int errorCode) {
            NetworkStateListener.setConnectionLost(true);
        }
    };

    /**
     * Current update-prompt dialog, kept so it can be dismissed before a new one is shown and on
     * destroy.
     */
    private AlertDialog alertDialogCheckVersion;

    private void closeAppVersionAlertDialog() {
        if (isAppVersionDialogShows()) {
            alertDialogCheckVersion.dismiss();
        }
    }

    private boolean isAppVersionDialogShows() {
        return alertDialogCheckVersion != null && alertDialogCheckVersion.isShowing();
    }

    /**
     * The negative button records when the prompt was shown for this server version, which
     * SharedPreferenceHelper later uses to throttle the prompt. The positive button calls
     * AppUtil.redirectToGooglePlay.
     */
    private void showAppVersionDialog(final int parsedServerAppVersion) {
        closeAppVersionAlertDialog();
        alertDialogCheckVersion = Dialogs.showInvalidAppVersionDialog(this, true,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_NEGATIVE:
                                SharedPreferenceHelper.saveInvalidAppVersionDialogTimeShowing(parsedServerAppVersion);
                                break;
                            case DialogInterface.BUTTON_POSITIVE:
                                AppUtil.redirectToGooglePlay(ProgressDialogActivity.this);
                                break;
                        }
                    }
                });
    }

    /**
     * Is alive activity.
     *
     * @return the boolean
     */
    public boolean isAliveActivity() {
        // True only while the activity is neither finishing nor destroyed; it guards UI work
        // started from broadcasts, handler posts and async callbacks.
        if (isFinishing()) {
            return false;
        }

        return !isDestroyed();
    }

    /**
     * Is visible activity boolean.
     *
     * @return the boolean
     */
    @Override
    public boolean isVisibleActivity() {
        return isResumed;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Broadcaster.registerReceiver(permissionAppReceiver, Filters.getPermissionsChangedStateFiltersArray());
    }

    @Override
    public void onDestroy() {
        // Receivers and callbacks are dropped first, so late broadcasts or responses find nothing
        // to call. Pending delayed dialogs, the version check, dialogs and the snackbar are closed
        // next, and API tasks for three task codes tied to this activity's ids are cancelled
        // before the superclass is destroyed.
        Broadcaster.unregisterReceiver(permissionAppReceiver);
        userResultCallback = null;
        userCallback = null;
        dialogHandler.removeCallbacksAndMessages(null);
        sessionStateReceiver = null;
        cancelCheckAppVersion();
        closeAppVersionAlertDialog();
        hideProgressDialog();
        hideSnackBar();
        ApiManager.cancelApiTask(getParentId(), getBundleId(), 312);
        ApiManager.cancelApiTask(getParentId(), getBundleId(), 1200);
        ApiManager.cancelApiTask(getParentId(), getBundleId(), 1203);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        isResumed = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Session broadcasts are handled only between onStart and onStop.
        if (sessionStateReceiver != null) {
            Broadcaster.registerReceiver(sessionStateReceiver, new String[]{
                    "invalid_token",
                    "systemExit",
                    "systemExitF",
                    "check_app_version"});
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (sessionStateReceiver != null) {
            Broadcaster.unregisterReceiver(sessionStateReceiver);
        }
    }

    /**
     * Show progress dialog with simple "Please wait." message.
     */
    public void showProgressDialog() {
        showProgressDialog(CachedValues.getPleaseWait());
    }

    /**
     * Show progress dialog with given message.
     *
     * @param message the message
     */
    public void showProgressDialog(String message) {
        // While a dialog is already showing, a second call does nothing and the original message
        // stays. Liveness is checked again just before show, and any exception from building or
        // showing is printed and swallowed.
        if (isAliveActivity()) {
            try {
                if (progressDialog == null || !progressDialog.isShowing()) {
                    progressDialog = Dialogs.getIndeterminateProgressBar(this, message);
                    if (isAliveActivity()) {
                        progressDialog.show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Show progress dialog with delay.
     */
    private void showProgressDialogWithDelay(long delayInMillis) {
        // An already visible dialog needs no delayed request. Otherwise any earlier pending
        // request is replaced, so only the latest delay counts: calling the 500 ms variant and
        // then the 2000 ms variant shows the dialog 2000 ms after the second call.
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }

        dialogHandler.removeCallbacksAndMessages(null);
        dialogHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAliveActivity()) {
                    showProgressDialog();
                }
            }
        }, delayInMillis);
    }

    public void showProgressDialogWithDelay() {
        showProgressDialogWithDelay(500);
    }

    public void showProgressDialogWithMediumDelay() {
        showProgressDialogWithDelay(2000);
    }

    public void clearSessionNavigateToLogin() {
        SessionModule.clearSessionDataAndNavigateToLogin(this);
    }

    /**
     * Hide progress dialog.
     */
    public void hideProgressDialog() {
        // Removing pending callbacks first cancels a delayed show that has not fired yet, so
        // hiding within the delay window means the dialog never appears.
        dialogHandler.removeCallbacksAndMessages(null);

        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                // The reference is cleared only when a showing dialog was dismissed; a dialog that
                // is not showing stays referenced.
                progressDialog = null;
            }
        } catch (Exception e) {
            Log.e("ProgressDialogActivity", "hideProgressDialog", e);
        }
    }

    public void showProgressView() {
        if (progressView != null && progressView.getVisibility() != View.VISIBLE)
            progressView.setVisibility(View.VISIBLE);
    }

    public void hideProgressView() {
        if (progressView != null && progressView.getVisibility() == View.VISIBLE)
            progressView.setVisibility(View.GONE);
    }

    @Override
    public int getParentId() {
        // The identity hash serves as the id that tags API tasks, which lets onDestroy cancel the
        // tasks started by this instance.
        return this.hashCode();
    }

    public void showMissingNetworkSnackbar(View snackbarParent, final StateActivity parent) {
        if (parent != null && parent.isVisibleActivity()) {
            // A new missing-network snackbar is created unless one of that type is already
            // showing, and any other tracked snackbar is dismissed first. Nothing is shown when
            // the parent is null or not visible.
            if (snackbar == null || !snackbar.isMissingNetworkSnackBarType() || !snackbar.isShow()) {
                if (snackbar != null) {
                    snackbar.dismiss();
                }
                snackbar = AppSnackBar.createMissingNetworkSnackbar(snackbarParent, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap pings the server through checkConnection and forgets the snackbar;
                        // pingCallback then updates NetworkStateListener.
                        ProgressDialogActivity.this.checkConnection();
                        snackbar = null;
                    }
                });
                snackbar.show();
            }
        }
    }

    public void showNetworkRestoredSnackBar(final View snackbarParent, final StateActivity parent) {
        parent.isVisibleActivity();
        // Only hides the tracked snackbar; no restored-connection snackbar is created here.
        hideSnackBar();
    }

    private void hideSnackBar() {
        if (snackbar != null) {
            if (snackbar.isShow()) {
                snackbar.dismiss();
            }
            snackbar = null;
        }
    }

    /**
     * An invalid session during the ping sends the user to login instead of reporting a lost
     * connection.
     */
    private void checkConnection() {
        try {
            RestClient restClient = SessionModule.getSession().getRestClientByCredentials();
            CommonApi.pingServer(getParentId(), getBundleId(), restClient, pingCallback);
        } catch (InvalidUserSessionException e) {
            SessionModule.clearSessionDataAndNavigateToLogin(this);
        }
    }

    public void triggerUpdateUserInfo(ResultCallback<TMUser> resultCallback) {
        try {
            RestClient restClient = SessionModule.getSession().getRestClientByCredentials();
            // The new callback replaces any earlier pending one before the request is made. When
            // getRestClientByCredentials returns null, no request is sent; an invalid session
            // sends the user to login and leaves the callback unset.
            userResultCallback = resultCallback;
            if (restClient != null) {
                UserApi.getUserInfo(getParentId(), getBundleId(), restClient, userCallback);
            }
        } catch (InvalidUserSessionException e) {
            SessionModule.clearSessionDataAndNavigateToLogin(ProgressDialogActivity.this);
        }
    }
}
