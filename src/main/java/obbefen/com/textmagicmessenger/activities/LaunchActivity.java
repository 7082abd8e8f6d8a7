/*
 * Decides where the app goes at start-up. It checks the stored session on a background thread,
 * sends notification taps to a chat, and can check the published app version. It then loads
 * disallowed rules and opens the main screen, or returns a result to a caller. An invalid session
 * or a 401 leads to login; other failures show a toast and finish, or show a dialog that closes
 * the app. A missing-network dialog waits for a broadcast to retry the version check, and
 * alertDialog holds whichever dialog is currently shown. Static helpers start this flow from other
 * screens without the version and task-root checks, or jump straight to the main screen.
 */
package obbefen.com.textmagicmessenger.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import com.obbefen.sdk.exceptions.RestException;
import com.obbefen.sdk.resource.instance.TMAppVersion;
import com.obbefen.sdk.response.RestResponse;

import org.json.JSONException;
import org.json.JSONObject;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.activities.sign.LoginActivity;
import obbefen.com.textmagicmessenger.chat.MyChatActivity;
import obbefen.com.textmagicmessenger.common.Dialogs;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.common.SharedPreferenceHelper;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.interfaces.ApiCallManager;
import obbefen.com.textmagicmessenger.interfaces.ResultCallback;
import obbefen.com.textmagicmessenger.net.NetworkState;
import obbefen.com.textmagicmessenger.net.NetworkStateListener;
import obbefen.com.textmagicmessenger.net.api.UserApi;
import obbefen.com.textmagicmessenger.net.models.ItemResultWrapper;
import obbefen.com.textmagicmessenger.net.sync.AbstractBgTask;
import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.Broadcaster;
import obbefen.com.textmagicmessenger.util.DrawUtil;
import obbefen.com.textmagicmessenger.util.data.PriorityThread;

public class LaunchActivity extends Activity implements ApiCallManager {
    /**
     * Request code used when startMainPage has to launch this activity for a result.
     */
    public static final int REQUEST_CODE = 101;
    /**
     * Intent extras. The version check and task-root check default to true when absent; FROM_LOGIN
     * defaults to false.
     */
    public static final String CHECK_APP_VERSION_ON_LAUNCH = "check_version";
    private static final String FROM_LOGIN = "from_login";
    private static final String CHECK_ROOT_TASK_ON_START = "check_root";
    /**
     * Registered only by showMissingNetworkDialog. It unregisters itself first, so a second
     * broadcast cannot start another check. It then closes the dialog and retries the version
     * check unless the activity is finishing.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Broadcaster.unregisterReceiver(receiver);
            if (!isFinishing()) {
                closeAlertDialog();
                checkAppVersion();
            }
        }
    };
    private AlertDialog alertDialog;
    private ProgressBar progressBar;

    /**
     * Both ids are this instance's hashCode. They are passed to UserApi.getDisallowedRules when
     * the rules are loaded.
     */
    @Override
    public int getBundleId() {
        return hashCode();
    }

    @Override
    public int getParentId() {
        return getBundleId();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When this activity is not the root of its task, it finishes at once and leaves that
        // task's existing screens in place. startMainPage sets this extra to false to skip the
        // check.
        if (getIntent().getBooleanExtra(CHECK_ROOT_TASK_ON_START, true) && !isTaskRoot()) {
            hideProgressBar();
            finish();
            return;
        }

        // Coming from login, the layout is never inflated and the rules are loaded right away.
        // progressBar therefore stays null, which hideProgressBar tolerates.
        if (getIntent().getBooleanExtra(FROM_LOGIN, false)) {
            launchMainPage();
            return;
        }

        setContentView(R.layout.launch);
        progressBar = (ProgressBar) findViewById(R.id.progressBarView);
        DrawUtil.paintProgressBar(progressBar, -1);
        // Posting defers the session check until after onCreate has returned and the layout is
        // set.
        progressBar.post(new Runnable() {
            @Override
            public void run() {
                processSessionInfo();
            }
        });
    }

    /**
     * Does nothing while the activity is finishing or destroyed. A dismiss that throws
     * IllegalArgumentException is logged, and in that case alertDialog keeps its reference.
     */
    private void closeAlertDialog() {
        if (!isFinishing() && !isDestroyed()) {
            Dialog dialog = alertDialog;
            if (dialog != null && dialog.isShowing()) {
                try {
                    alertDialog.dismiss();
                    alertDialog = null;
                } catch (IllegalArgumentException e) {
                    Log.e("LaunchActivity", "closeAlertDialog", e);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // The receiver is removed before the base teardown so no broadcast reaches a destroyed
        // activity.
        Broadcaster.unregisterReceiver(receiver);
        closeAlertDialog();
        super.onDestroy();
    }

    private void processSessionInfo() {
        // Building the REST client from stored credentials runs off the main thread. Both outcomes
        // are posted back to the main looper, because each one then starts activities or touches
        // UI.
        PriorityThread priorityThread = new PriorityThread(new Runnable() {
            @Override
            public void run() {
                try {
                    SessionModule.getSession().getRestClientByCredentials();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // A notification's chat id takes priority over the version check and
                            // the main screen.
                            if (checkOnNotificationEvent()) {
                                return;
                            }
                            // The version check runs unless the launching intent explicitly turned
                            // it off.
                            if (getIntent().getBooleanExtra(CHECK_APP_VERSION_ON_LAUNCH, true)) {
                                checkAppVersion();
                            } else {
                                launchMainPage();
                            }
                        }
                    });
                } catch (InvalidUserSessionException e) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            launchLoginPage();
                        }
                    });
                }
            }
        });

        priorityThread.start();
    }

    /**
     * Parses the string extra chatId to an int. On success it opens that chat, reusing an existing
     * chat screen through the SINGLE_TOP and CLEAR_TOP flags, finishes and returns true. A value
     * such as "abc", or a null value, makes parseInt throw; the error is logged and false lets the
     * normal start-up continue.
     */
    private boolean checkOnNotificationEvent() {
        if (getIntent().hasExtra("chatId")) {
            String chatId = getIntent().getStringExtra("chatId");
            try {
                Integer id = Integer.parseInt(chatId);
                hideProgressBar();

                Intent intent = new Intent(this, MyChatActivity.class);
                intent.putExtra("id_key", id);
                intent.putExtra("recreate_task", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return true;
            } catch (Exception e) {
                Log.e("LaunchActivity", "Cannot parse chat id!");
            }
        }
        return false;
    }

    /**
     * An invalid session at this point just finishes, while the callbacks below send the user to
     * login instead.
     */
    private void launchMainPage() {
        try {
            loadAppRules();
        } catch (InvalidUserSessionException e) {
            finish();
        }
    }

    private void loadAppRules() throws InvalidUserSessionException {
        // Loads the rules asynchronously; the result decides between the main screen, login, or a
        // toast followed by finish.
        UserApi.getDisallowedRules(getParentId(), getBundleId(), SessionModule.getSession().getRestClientByCredentials(), new TypicalServerCallback<String[]>() {
            @Override
            public void onStarted(AbstractBgTask task) {

            }

            @Override
            public void onSuccess(AbstractBgTask task, String[] response) {
                try {
                    // Rules are stored before navigating so the main screen starts with them in
                    // place.
                    SessionModule.getSession().updateUserDisallowedRules(response);
                    navigateToMainPage();
                } catch (InvalidUserSessionException e) {
                    SessionModule.clearSessionDataAndNavigateToLogin(LaunchActivity.this);
                }
            }

            @Override
            public void onError(AbstractBgTask task, String message, int httpStatusCode) {
                // Errors arriving after finish are ignored. A 401 clears the session and opens
                // login; any other status shows the server message and closes this screen.
                if (!isFinishing()) {
                    if (401 == httpStatusCode) {
                        SessionModule.clearSessionDataAndNavigateToLogin(LaunchActivity.this);
                    } else {
                        App.showNewToast(message);
                        finish();
                    }
                }
            }
        });
    }

    private void navigateToMainPage() {
        // Refreshes the session data, hides the progress bar and opens the socket and
        // notifications. If nothing called this activity for a result it starts MainActivity;
        // otherwise it reports RESULT_OK so the caller continues. Either way it finishes.
        App.refreshOnLoadSessionGeneralData();
        hideProgressBar();
        App.getContext().openSocketAndNotifications();

        if (getCallingActivity() == null) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            setResult(RESULT_OK);
        }
        finish();
    }

    private void checkAppVersion() {
        // The background step returns one of these: the version string from the response's
        // "android" field, the HTTP status of an error response, the RestException code and
        // message, -1 with the message on a JSON parse failure, or 401 when the session is
        // invalid.
        AsyncTask<Void, Void, ItemResultWrapper<String>> asyncTask = new AsyncTask<Void, Void, ItemResultWrapper<String>>() {
            @Override
            protected ItemResultWrapper<String> doInBackground(Void... voids) {
                try {
                    TMAppVersion tmSdkAppVersion = new TMAppVersion(SessionModule.getSession().getRestClientByCredentials());
                    try {
                        RestResponse actualVersionResponse = tmSdkAppVersion.getActualVersion();
                        if (!actualVersionResponse.isError()) {
                            JSONObject responseJSON = new JSONObject(actualVersionResponse.getJsonResponse());
                            String androidVersion = responseJSON.getString("android");
                            return new ItemResultWrapper<>(androidVersion);
                        } else {
                            Log.e("LaunchActivity", "checkAppVersion: " + actualVersionResponse.getJsonResponse());
                            return new ItemResultWrapper<>(actualVersionResponse.getHttpStatus().intValue());
                        }
                    } catch (RestException e) {
                        Log.e("LaunchActivity", "checkAppVersion", e);
                        return new ItemResultWrapper<>(e.getErrorCode().intValue(), e.getErrorMessage());
                    } catch (JSONException e) {
                        Log.e("LaunchActivity", "checkAppVersion", e);
                        return new ItemResultWrapper<>(-1, e.getMessage());
                    }
                } catch (InvalidUserSessionException e) {
                    Log.e("LaunchActivity", "checkAppVersion", e);
                    return new ItemResultWrapper<>(401);
                }
            }

            @Override
            protected void onPostExecute(ItemResultWrapper<String> resultWrapper) {
                // Results that arrive after the activity started finishing are dropped. Any dialog
                // from an earlier attempt is closed before the result picks what to show.
                if (isFinishing()) {
                    return;
                }
                closeAlertDialog();

                ResultCallback<NetworkState> resultCallback;
                // A null result shows a generic error dialog when the device is connected, and a
                // missing-connection dialog otherwise. Either button closes the app.
                if (resultWrapper == null) {
                    resultCallback = new ResultCallback<NetworkState>() {
                        @Override
                        public void onResult(NetworkState result) {
                            if (isFinishing()) {
                                return;
                            }
                            switch (result) {
                                case Connected: {
                                    alertDialog = Dialogs.showDefaultErrorDialog(LaunchActivity.this, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            AppUtil.closeApp(LaunchActivity.this);
                                        }
                                    });
                                    break;
                                }
                                default: {
                                    alertDialog = Dialogs.showMissingConnectionDialog(LaunchActivity.this, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            AppUtil.closeApp(LaunchActivity.this);
                                        }
                                    });
                                    break;
                                }
                            }
                        }
                    };
                } else {
                    String appVersion = resultWrapper.getItem();
                    if (appVersion != null) {
                        // The server's version string is parsed into an int before comparing it
                        // with the installed version.
                        final int parsedAppVersion = AppUtil.getParsedAppVersion(appVersion);

                        // Start-up continues when the installed version is current, or when the
                        // outdated-version dialog is not yet due for this version. Otherwise the
                        // dialog is shown: positive opens the store and finishes; negative records
                        // the time for this version so the dialog is suppressed, then continues.
                        if (AppUtil.checkOnActualVersion(parsedAppVersion) ||
                                !SharedPreferenceHelper.isMustShowByTimeInvalidAppVersionDialog(parsedAppVersion)) {
                            launchMainPage();
                        } else {
                            alertDialog = Dialogs.showInvalidAppVersionDialog(LaunchActivity.this, true, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE: {
                                            AppUtil.redirectToGooglePlay(LaunchActivity.this);
                                            finish();
                                            break;
                                        }
                                        case DialogInterface.BUTTON_NEGATIVE: {
                                            SharedPreferenceHelper.saveInvalidAppVersionDialogTimeShowing(parsedAppVersion);
                                            launchMainPage();
                                            break;
                                        }
                                    }
                                }
                            });
                        }
                        return;
                    } else if (resultWrapper.getStatusCode() == 401) {
                        launchLoginPage();
                        return;
                    }

                    // Any other failure, for example an HTTP 500 or the -1 parse error, shows a
                    // generic error dialog that closes the app when connected. Without a
                    // connection it shows the retryable missing-network dialog.
                    resultCallback = new ResultCallback<NetworkState>() {
                        @Override
                        public void onResult(NetworkState result) {
                            if (isFinishing()) {
                                return;
                            }
                            switch (result) {
                                case Connected: {
                                    alertDialog = Dialogs.showDefaultErrorDialog(LaunchActivity.this, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            AppUtil.closeApp(LaunchActivity.this);
                                        }
                                    });
                                    break;
                                }
                                default: {
                                    showMissingNetworkDialog();
                                    break;
                                }
                            }
                        }
                    };
                }
                // The network state is fetched asynchronously, and the callback chosen above picks
                // the dialog.
                NetworkStateListener.getNetworkState(resultCallback);
            }
        };
        // Runs on the app's shared executor service rather than AsyncTask's default serial
        // executor.
        asyncTask.executeOnExecutor(AppUtil.getDefaultExecutorService());
    }

    private void showMissingNetworkDialog() {
        // The receiver is removed on every exit. It removes itself on receipt, the close
        // button removes it before closing the app, and onDestroy removes it.
        Broadcaster.registerReceiver(receiver, new String[]{
                "net_restored",
                "retry_load"
        });

        // The dialog is stored in alertDialog so closeAlertDialog can dismiss it when the retry
        // broadcast arrives.
        alertDialog = Dialogs.showMissingConnectionDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Broadcaster.unregisterReceiver(receiver);
                AppUtil.closeApp(LaunchActivity.this);
            }
        });
    }

    /**
     * Does nothing for a null or finishing activity. The extras skip the task-root and version
     * checks and mark the start as coming from login, so onCreate goes straight to loading rules.
     * If the caller was itself started for a result, the chain continues through
     * startActivityForResult and the caller stays open; otherwise the caller finishes.
     */
    public static void startMainPage(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        Intent launchIntent = new Intent(activity, LaunchActivity.class);
        launchIntent.putExtra(LaunchActivity.CHECK_APP_VERSION_ON_LAUNCH, false);
        launchIntent.putExtra(CHECK_ROOT_TASK_ON_START, false);
        launchIntent.putExtra(FROM_LOGIN, true);

        if (activity.getCallingActivity() == null) {
            activity.startActivity(launchIntent);
            activity.finish();
        } else {
            activity.startActivityForResult(launchIntent, REQUEST_CODE);
        }
    }

    /**
     * progressBar is null whenever the layout was not inflated, so this check keeps the method
     * safe on every exit path.
     */
    private void hideProgressBar() {
        if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Hides the progress bar, opens login and finishes, so this screen is not left underneath.
     */
    private void launchLoginPage() {
        hideProgressBar();
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    /**
     * Opens MainActivity as the root of a cleared task, with no session, rule or version checks,
     * and finishes the given activity. A null or finishing activity is ignored.
     */
    public static void navigateToMainPageIgnoreVerifications(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        Intent intent = new Intent(activity, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
