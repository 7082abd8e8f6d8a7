/*
 * Base for sign-in screens. Subclasses supply the login and the callback that receives the user
 * profile. This class stores the token and disallowed rules it is given, and fetches user info
 * through a RestClient built from a login and token. It sends failures to dialogs or toasts. After
 * sign-in, navigateToMainPage requests server states before opening the main page. The
 * invalid-version dialog either opens Google Play or retries prepareUserInfo with the stored login
 * and token, so applyCurrentUserToken should run before that retry.
 */
package obbefen.com.textmagicmessenger.activities.sign;

import android.content.DialogInterface;
import android.content.Intent;

import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.resource.instance.TMUser;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.activities.LaunchActivity;
import obbefen.com.textmagicmessenger.activities.base.ProgressDialogActivity;
import obbefen.com.textmagicmessenger.common.Dialogs;
import obbefen.com.textmagicmessenger.common.SharedPreferenceHelper;
import obbefen.com.textmagicmessenger.net.StatesSyncManager;
import obbefen.com.textmagicmessenger.net.api.UserApi;
import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;
import obbefen.com.textmagicmessenger.util.AppUtil;

public abstract class AuthActivity extends ProgressDialogActivity {

    private String currentUserToken;
    private String[] disallowedRules;

    public abstract TypicalServerCallback<TMUser> getUserInfoCallback();

    public abstract String getCurrentAuthLogin();

    @Override
    public int getBundleId() {
        // Returns this instance's hashCode as its bundle id, which prepareUserInfo passes to
        // UserApi.getUserInfo along with getParentId().
        return hashCode();
    }

    public final void applyCurrentUserToken(String currentUserToken) {
        this.currentUserToken = currentUserToken;
    }

    public final void applyDisallowedRules(String[] disallowedRules) {
        this.disallowedRules = disallowedRules;
    }

    public String getCurrentUserToken() {
        return currentUserToken;
    }

    public String[] getDisallowedRules() {
        return disallowedRules;
    }

    /**
     * If AppUtil.checkOnAllDefinedErrors reports the error as handled, nothing more happens.
     * Otherwise code 402 shows the skipped-wizard dialog and any other code shows the server
     * message as a toast.
     */
    public final void internalAuthError(String message, int code) {
        if (!AppUtil.checkOnAllDefinedErrors(message, this, true)) {
            if (code == 402) {//Payment Required
                Dialogs.showSkippedWizardDialog(this);
            } else {
                App.showServerErrorToast(message);
            }
        }
    }

    public void navigateToMainPage() {
        // Server states are requested before the main page is started.
        StatesSyncManager.get().loadAndSaveServerStates();
        LaunchActivity.startMainPage(this);
    }

    public void prepareUserInfo(String login, String token) {
        RestClient client = RestClient.init(login,
                token);
        UserApi.getUserInfo(getParentId(), getBundleId(), client, getUserInfoCallback());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 101 is acted on: its result code becomes this activity's own result
        // and the activity finishes. Other codes go to the superclass only.
        if (requestCode == 101) {
            setResult(resultCode);
            finish();
        }
    }

    public final void onInvalidAppVersion(Integer savedTime) {
        // The time is saved before the dialog appears, so it is recorded whichever button is
        // chosen.
        SharedPreferenceHelper.saveInvalidAppVersionDialogTimeShowing(savedTime);
        Dialogs.showInvalidAppVersionDialog(this, true, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        AppUtil.redirectToGooglePlay(AuthActivity.this);
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        // The retry uses the subclass login and the token last passed to
                        // applyCurrentUserToken, which is null if none was stored.
                        prepareUserInfo(getCurrentAuthLogin(), getCurrentUserToken());
                        break;
                }
            }
        });
    }


}
