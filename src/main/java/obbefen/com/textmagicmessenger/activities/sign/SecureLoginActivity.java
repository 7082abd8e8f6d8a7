/*
 * Runs the extra verification step of a login after the first credential step, showing one
 * verification screen at a time inside a frame layout built in code. The SecureAuthInfo passed in
 * the intent picks the first screen: SMS when a phone is present, otherwise email. Fragments call
 * back through ITwoFactorController to submit a code or answer, to request a code, or to switch
 * method. Each call re-sends the stored login and password with the extra factor, and the answer
 * arrives in authCallback. On valid credentials the token and disallowed rules are stored and the
 * app version is checked before prepareUserInfo is called; userInfoServerCallback, exposed through
 * getUserInfoCallback, builds the session and opens the main page.
 */
package obbefen.com.textmagicmessenger.activities.sign;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.resource.instance.TMUser;
import com.obbefen.sdk.response.AuthResponse;
import com.obbefen.sdk.response.GenericAuthResponse;
import com.obbefen.sdk.response.TwoFactorAuthResponse;

import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.interfaces.IBackKeyCodeCallback;
import obbefen.com.textmagicmessenger.interfaces.IBlockUIObserver;
import obbefen.com.textmagicmessenger.interfaces.ITwoFactorController;
import obbefen.com.textmagicmessenger.net.api.UserApi;
import obbefen.com.textmagicmessenger.net.models.UserAuth;
import obbefen.com.textmagicmessenger.net.sync.AbstractBgTask;
import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;
import obbefen.com.textmagicmessenger.util.AppUtil;

public class SecureLoginActivity extends AuthActivity implements ITwoFactorController {

    /**
     * Built in onCreate; its id is the container that every displayFragment call replaces into.
     */
    private FrameLayout rootFrameLayout;

    /**
     * Read from the "obj_key" extra; onCreate finishes the activity when it is absent, and the
     * getters below read it without a null check.
     */
    private SecureAuthInfo secureAuthInfo;

    /**
     * Last fragment passed to displayFragment; used to block controls and to forward the DEL key,
     * and cleared in onDestroy.
     */
    private Fragment currentFragment;

    /**
     * Both authUser overloads use this callback, so code, answer and resend requests all end here.
     */
    private TypicalServerCallback<GenericAuthResponse> authCallback = new TypicalServerCallback<GenericAuthResponse>() {
        @Override
        public void onStarted(AbstractBgTask task) {
            SessionModule.clearCachedData();
            blockUiControls();
        }

        @Override
        public void onSuccess(AbstractBgTask task, GenericAuthResponse result) {
            // Once the activity is finishing, results are ignored, so no toast or navigation
            // happens after leaving.
            if (!isFinishing()) {
                if (result instanceof AuthResponse && ((AuthResponse) result).isValidCredentials()) {
                    applyCurrentUserToken(((AuthResponse) result).getToken());
                    applyDisallowedRules(((AuthResponse) result).getDisallowedRules());
                    // The server's minimum client version is parsed to an int and checked against
                    // the running app; the login only continues when that check passes.
                    final int clientMinVer = AppUtil.getParsedAppVersion(((AuthResponse) result).getClientMinVersion());
                    if (AppUtil.checkOnActualVersion(clientMinVer)) {
                        // Controls stay blocked here; the user-info callback unblocks them when
                        // that request ends.
                        prepareUserInfo(getCurrentAuthLogin(), getCurrentUserToken());
                    } else {
                        unBlockUiControls();
                        onInvalidAppVersion(clientMinVer);
                    }
                } else {
                    unBlockUiControls();
                    if (result instanceof TwoFactorAuthResponse) {
                        TwoFactorAuthResponse authResponse = (TwoFactorAuthResponse) result;
                        // A two-factor reply with a phone, such as the one that follows
                        // requestCode, reports that an SMS was sent; otherwise the server's
                        // message is shown.
                        if (authResponse.getPhone() != null && getCurrentAuthLogin() != null) {
                            App.showNewToast(R.string.sms_was_sent);
                        } else {
                            App.showNewToast(authResponse.getMessage());
                        }
                    } else {
                        // An AuthResponse with invalid credentials also ends here.
                        App.showErrorToast();
                    }
                }
            }
        }

        @Override
        public void onError(AbstractBgTask task, String error, int code) {
            if (!isFinishing()) {
                unBlockUiControls();
                // Passes the server's error text and code on to internalAuthError.
                internalAuthError(error, code);
            }
        }
    };

    private TypicalServerCallback<TMUser> userInfoServerCallback = new TypicalServerCallback<TMUser>() {
        @Override
        public void onStarted(AbstractBgTask task) {
            blockUiControls();
        }

        @Override
        public void onSuccess(AbstractBgTask task, TMUser result) {
            // Unblocked before the session is set up, so an error toast leaves the controls
            // usable.
            unBlockUiControls();
            if (result != null) {
                UserAuth userAuth = new UserAuth(getCurrentAuthLogin(), getCurrentUserToken());
                try {
                    // If the session cannot be created, the user stays on this screen with an
                    // error toast and no navigation.
                    SessionModule.initSession(userAuth, result, getDisallowedRules());
                } catch (InvalidUserSessionException e) {
                    App.showErrorToast();
                    return;
                }
                navigateToMainPage();
            } else {
                App.showErrorToast();
            }
        }

        @Override
        public void onError(AbstractBgTask task, String error, int code) {
            unBlockUiControls();
            // The raw error is shown only when checkOnAllDefinedErrors returns false for it.
            if (!AppUtil.checkOnAllDefinedErrors(error, SecureLoginActivity.this, true)) {
                App.showToast(error);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The key must match the one used in start().
        secureAuthInfo = getIntent().getParcelableExtra("obj_key");
        if (secureAuthInfo == null) {
            finish();
            return;
        }

        rootFrameLayout = new FrameLayout(this);
        rootFrameLayout.setBackgroundColor(Color.parseColor("#f6fdff"));
        // The bundle id doubles as the view id so fragment transactions can target this layout;
        // the same value is also sent with each auth request.
        rootFrameLayout.setId(getBundleId());
        setContentView(rootFrameLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Phone takes precedence over email; with neither one, no fragment is shown and the screen
        // stays empty.
        if (secureAuthInfo.getPhone() != null) {
            displayFragment(new SmsLoginFragment());
        } else if (secureAuthInfo.getEmail() != null) {
            displayFragment(new EmailLoginFragment());
        }
    }

    private void displayFragment(Fragment fragment) {
        currentFragment = fragment;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace removes the previous verification fragment, and the transaction is not added to
        // the back stack, so Back does not return to the earlier method.
        ft.replace(rootFrameLayout.getId(), fragment);
        ft.commit();
    }

    @Override
    public void onDestroy() {
        currentFragment = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back goes to the declared parent activity when one exists; otherwise the default
        // handling runs.
        if (!navigateUp()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // DEL (backspace) is offered to the current fragment first and is consumed when it returns
        // true.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (currentFragment instanceof IBackKeyCodeCallback) {
                if (((IBackKeyCodeCallback) currentFragment).onBackClicked()) {
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean navigateUp() {
        Intent upIntent = NavUtils.getParentActivityIntent(this);
        if (upIntent == null) {
            return false;
        }
        // A fresh task with the parent stack is built when this activity is the task root, when
        // the caller set the "recreate_task" extra, or when the system says so; otherwise it
        // navigates up within the existing task.
        if (isTaskRoot() || getIntent().hasExtra("recreate_task") || shouldUpRecreateTask(upIntent)) {
            TaskStackBuilder b = TaskStackBuilder.create(this);
            b.addNextIntentWithParentStack(upIntent);
            b.startActivities();
        } else {
            navigateUpTo(upIntent);
        }
        return true;
    }

    /****
     * Sends the user's credentials to the auth API, together with the verification code if one is given
     */
    private void authUser(String username, String password, String code) {
        // A null or empty code sends the request without a code; requestCode uses this path.
        if (TextUtils.isEmpty(code)) {
            UserApi.authUser(getParentId(), getBundleId(), username, password, RestClient.initTestAuthRestClient(), authCallback);
        } else {
            UserApi.authUser(getParentId(), getBundleId(), username, password, code, RestClient.initTestAuthRestClient(), authCallback);
        }
    }

    /**
     * Sends the stored question id together with the text the fragment passed in.
     */
    private void authUser(String username, String password, String questionID, String question) {
        UserApi.authUser(getParentId(), getBundleId(), username, password, questionID, question, RestClient.initTestAuthRestClient()
                , authCallback);
    }

    /**
     * Does nothing when the current fragment does not implement IBlockUIObserver.
     */
    private void blockUiControls() {
        if (currentFragment instanceof IBlockUIObserver) {
            ((IBlockUIObserver) currentFragment).notifyUI(true);
        }
    }

    private void unBlockUiControls() {
        if (currentFragment instanceof IBlockUIObserver) {
            ((IBlockUIObserver) currentFragment).notifyUI(false);
        }
    }

    @Override
    public TypicalServerCallback<TMUser> getUserInfoCallback() {
        return userInfoServerCallback;
    }

    @Override
    public String getCurrentAuthLogin() {
        return secureAuthInfo.getLogin();
    }

    @Override
    public String getAuthEmail() {
        return secureAuthInfo.getEmail();
    }

    @Override
    public String getAuthPhone() {
        return secureAuthInfo.getPhone();
    }

    @Override
    public String getQuestion() {
        return secureAuthInfo.getQuestion();
    }

    @Override
    public void acceptCodeAuth(String code) {
        authUser(secureAuthInfo.getLogin(), secureAuthInfo.getPassword(), code);
    }

    @Override
    public void acceptQuestionAuth(String question) {
        authUser(secureAuthInfo.getLogin(), secureAuthInfo.getPassword(), secureAuthInfo.getQuestionID(), question);
    }

    @Override
    public void logout() {
        // Returns to the plain login screen and removes this one.
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @Override
    public void onSmsVerificationChoosen() {
        // Switches to the SMS screen and at once asks for a new code.
        displayFragment(new SmsLoginFragment());
        requestCode();
    }

    @Override
    public void onQuestionVerificationChoosen() {
        // The question screen opens only when both the question id and its text are non-empty;
        // otherwise a toast is shown and the current screen stays.
        if (!TextUtils.isEmpty(secureAuthInfo.getQuestionID()) && !TextUtils.isEmpty(secureAuthInfo.getQuestion())) {
            displayFragment(new QuestionLoginFragment());
        } else {
            App.showNewToast(R.string.missing_secret_question_for_auth_error);
        }
    }

    @Override
    public void requestCode() {
        authUser(secureAuthInfo.getLogin(), secureAuthInfo.getPassword(), null);
    }

    /**
     * A null info makes onCreate finish right away.
     */
    public static void start(final Context context, final SecureAuthInfo info) {
        Intent intent = new Intent(context, SecureLoginActivity.class);
        intent.putExtra("obj_key", info);
        context.startActivity(intent);
    }
}
