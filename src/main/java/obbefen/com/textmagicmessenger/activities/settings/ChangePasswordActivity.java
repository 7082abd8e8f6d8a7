/*
 * Lets a signed-in user change their password and then signs them in again with the new one.
 * onCreate reads the session credentials and wires the three fields. Each keystroke re-evaluates
 * whether Save is enabled. On Save, changePassword validates the trimmed inputs, stores the new
 * password in the newPassword field and sends the change request. serverCallback reacts to the
 * result: on success, reloginUserAfterChangePassword authenticates with that stored password,
 * saves the returned token and restarts SettingsActivity as a fresh task. On failure, it cancels
 * the socket-ignore event that was sent before the request.
 */
package obbefen.com.textmagicmessenger.activities.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.resource.instance.TMPassword;
import com.obbefen.sdk.response.AuthResponse;
import com.obbefen.sdk.response.GenericAuthResponse;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.activities.base.BaseCancelableEditActivity;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.net.api.UserApi;
import obbefen.com.textmagicmessenger.net.models.UserAuth;
import obbefen.com.textmagicmessenger.net.socket.SocketManager;
import obbefen.com.textmagicmessenger.net.sync.AbstractBgTask;
import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;
import obbefen.com.textmagicmessenger.util.Analytics;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.views.EditTextWidget;

public class ChangePasswordActivity extends BaseCancelableEditActivity {

    /**
     * Three password inputs, each created in initViews and sharing textChangeWatcher.
     */
    private EditTextWidget currentPasswordView, newPasswordView, confirmPasswordView;
    /**
     * Session credentials read once in onCreate; they build the REST client for the change
     * request.
     */
    private UserAuth credentials;
    /**
     * Set by changePassword and read later by reloginUserAfterChangePassword, so the relogin uses
     * the exact trimmed value that was sent to the server.
     */
    private String newPassword;

    /**
     * Only onTextChanged does work, so the Save button state follows every edit in any of the
     * three fields.
     */
    private TextWatcher textChangeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateSaveButton();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Result handler for the change request. A true result moves on to relogin. A false result or
     * an error undoes the socket ignore event sent in changePassword and shows an error.
     */
    private TypicalServerCallback<Boolean> serverCallback = new TypicalServerCallback<Boolean>() {
        @Override
        public void onStarted(AbstractBgTask task) {
            showProgressDialog();
        }

        @Override
        public void onSuccess(AbstractBgTask task, Boolean success) {
            // On success, the progress dialog is left open here; the relogin callback hides it.
            if (success) {
                App.showToast(R.string.password_changed_notification);
                reloginUserAfterChangePassword();
            } else {
                hideProgressDialog();
                SocketManager.sendCancelIgnoreSocketEvent("system", "Exit");
                App.showErrorToast();
            }
        }

        @Override
        public void onError(AbstractBgTask task, String errorMessage, int errorCode) {
            SocketManager.sendCancelIgnoreSocketEvent("system", "Exit");
            AppUtil.defaultDialogBehaviorOnServerError(errorMessage, errorCode, ChangePasswordActivity.this);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password_layout);

        // With an invalid session, onCreate returns before initViews, so the fields and the Save
        // button state are never set up.
        try {
            credentials = SessionModule.getSession().getCredentials();
        } catch (InvalidUserSessionException e) {
            e.printStackTrace();
            SessionModule.clearSessionDataAndNavigateToLogin(this);
            return;
        }

        initViews();

        // All fields start empty, so Save starts disabled until updateSearchView, via the watcher,
        // finds text in all three.
        paintSaveButtonByState(false);
        Analytics.trackScreen(this, Analytics.Screen.Change_password);
    }

    @Override
    public void onDestroy() {
        // Drops the activity's own references to the credentials and the callback when it is
        // destroyed.
        credentials = null;
        serverCallback = null;
        super.onDestroy();
    }

    @Override
    public boolean isDataWasChanged() {
        // Returns false whatever the fields contain.
        return false;
    }

    private void initViews() {
        View mainView = getWindow().getDecorView();
        // A single max length from resources is applied to all three fields.
        int maxLength = getResources().getInteger(R.integer.password_max_length);

        currentPasswordView = mainView.findViewById(R.id.currentPasswordView);
        currentPasswordView.changeTypeFace();
        currentPasswordView.enablePasswordBehavior();
        currentPasswordView.setInputTextMaxLength(maxLength);
        // Only the current-password field asks for focus, so input starts there.
        currentPasswordView.requestFocusByInputField();
        currentPasswordView.setHint(getString(R.string.edit_old_password_hint));
        currentPasswordView.addTextChangeListener(textChangeWatcher);

        newPasswordView = mainView.findViewById(R.id.newPasswordView);
        newPasswordView.changeTypeFace();
        newPasswordView.enablePasswordBehavior();
        newPasswordView.setInputTextMaxLength(maxLength);
        newPasswordView.setHint(getString(R.string.edit_new_password_hint));
        newPasswordView.addTextChangeListener(textChangeWatcher);

        confirmPasswordView = mainView.findViewById(R.id.confirmPasswordView);
        confirmPasswordView.changeTypeFace();
        confirmPasswordView.enablePasswordBehavior();
        confirmPasswordView.setInputTextMaxLength(maxLength);
        confirmPasswordView.setHint(getString(R.string.edit_confirm_new_password_hint));
        confirmPasswordView.addTextChangeListener(textChangeWatcher);
    }

    private void reloginUserAfterChangePassword() {
        try {
            // The user name is read fresh from the session. The password comes from newPassword,
            // because the old credentials no longer match.
            UserAuth session = SessionModule.getSession().getCredentials();
            UserApi.authUser(getParentId(), getBundleId(), session.getUserName(), newPassword,
                    RestClient.initTestAuthRestClient(), new TypicalServerCallback<GenericAuthResponse>() {
                        @Override
                        public void onStarted(AbstractBgTask task) {
                        }

                        @Override
                        public void onSuccess(AbstractBgTask task, GenericAuthResponse item) {
                            hideProgressDialog();
                            try {
                                // Only an AuthResponse carries a user name and token. Any other
                                // response type, or an invalid session, ends in clearing the
                                // session and going to login.
                                if (item instanceof AuthResponse) {
                                    AuthResponse response = (AuthResponse) item;
                                    SessionModule.getSession()
                                            .updateUserCredentials(new UserAuth(response.getUserName(), response.getToken()));
                                    if (!isFinishing()) {
                                        Intent intent = new Intent(ChangePasswordActivity.this, SettingsActivity.class);
                                        // NEW_TASK with CLEAR_TASK makes SettingsActivity the root
                                        // of a new task and removes this activity and the screens
                                        // behind it.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                    }
                                } else {
                                    SessionModule.clearSessionDataAndNavigateToLogin(ChangePasswordActivity.this);
                                }
                            } catch (InvalidUserSessionException e) {
                                SessionModule.clearSessionDataAndNavigateToLogin(ChangePasswordActivity.this);
                            }
                        }

                        @Override
                        public void onError(AbstractBgTask task, String errorMessage, int errorCode) {
                            AppUtil.defaultDialogBehaviorOnServerError(errorMessage, errorCode, ChangePasswordActivity.this);
                        }
                    });
        } catch (InvalidUserSessionException e) {
            SessionModule.clearSessionDataAndNavigateToLogin(this);
        }
    }

    private void changePassword() {
        // Values are trimmed, so "  abc " is sent as "abc" and a field of spaces counts as empty.
        String oldPassword = currentPasswordView.getTrimmedText();
        newPassword = newPasswordView.getTrimmedText();
        String confirmPassword = confirmPasswordView.getTrimmedText();

        // Checks run in this order and stop at the first failure. For example, new "abc" with
        // confirm "abd" shows the mismatch toast, and no request is sent.
        if (oldPassword.isEmpty()) {
            App.showToast(R.string.empty_password_validation_error);
            return;
        }

        if (newPassword.isEmpty()) {
            App.showToast(R.string.new_password_validation_error);
            return;
        }

        if (confirmPassword.isEmpty()) {
            App.showToast(R.string.confirm_new_password_validation_error);
            return;
        }

        if (!newPassword.equals(confirmPassword)) {
            App.showToast(R.string.passwords_not_equals_validation_error);
            return;
        }

        // This comparison uses the trimmed values, so an old password of "abc" and a new one of "
        // abc" are treated as equal and rejected.
        if (oldPassword.equals(newPassword)) {
            App.showToast(R.string.new_password_is_equal_to_old_validation_error);
            return;
        }

        TMPassword data = new TMPassword(null);
        data.setNewPassword(newPassword);
        data.setOldPassword(oldPassword);

        // Sent just before the request. The false and error branches of serverCallback send the
        // matching cancel event.
        SocketManager.sendIgnoreSocketEvent("system", "Exit");
        UserApi.changePassword(getParentId(), getBundleId(), data, credentials.generateClientByData(), serverCallback);
    }

    private void updateSaveButton() {
        // Checks only that all three fields are non-empty. Matching and difference checks wait
        // until changePassword runs on click.
        final boolean canEnable = !TextUtils.isEmpty(currentPasswordView.getTrimmedText())
                && !TextUtils.isEmpty(newPasswordView.getTrimmedText())
                && !TextUtils.isEmpty(confirmPasswordView.getTrimmedText());
        paintSaveButtonByState(canEnable);
    }

    @Override
    public void onSaveButtonClicked() {
        changePassword();
    }

    @Override
    public int getBundleId() {
        // Uses this instance's hash code as the bundle id passed with each UserApi call.
        return hashCode();
    }


}
