/*
 * Abstract activity base that, on creation, gets a REST client from the current session and then
 * hands control to the subclass through onRestClientInitializedInOnCreate. If the session lookup
 * throws InvalidUserSessionException, the callback is skipped and the session module clears
 * session data instead. The client reference is dropped in onDestroy before the inherited teardown
 * runs.
 */
package obbefen.com.textmagicmessenger.activities.base;

import android.os.Bundle;

import com.obbefen.sdk.RestClient;

import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;

public abstract class BackRestClientActivity extends BackToolBarActivity {

    public RestClient client;

    public BackRestClientActivity() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            client = SessionModule.getSession().getRestClientByCredentials();
            // This line runs only if the lookup above did not throw, so client has been assigned
            // whenever the callback runs.
            onRestClientInitializedInOnCreate();
        } catch (InvalidUserSessionException e) {
            SessionModule.clearSessionDataAndNavigateToLogin(BackRestClientActivity.this);
        }
    }

    //initialize views inside this callback because @client will be available here and you shouldn't care about null pointer
    public abstract void onRestClientInitializedInOnCreate();

    @Override
    public void onDestroy() {
        client = null;
        super.onDestroy();
    }
}
