/*
 * Signs a user in either with a login and password typed into the form or through a Google or
 * Microsoft authorization-code flow run by AppAuth, then uses inherited session steps to finish.
 * Both paths end in UserApi.authUser reporting to authCallback: a valid AuthResponse stores the
 * token and disallowed rules, checks the minimum client version and calls prepareUserInfo, whose
 * user arrives in userInfoServerCallback, opens the session and navigates to the main page; a
 * TwoFactorAuthResponse forwards to SecureLoginActivity instead. The authorization result comes
 * back as an intent to this activity, where checkIntent parses it and getInfoByResponse exchanges
 * the code for an access token. currentAuthType is the shared flag between the paths: null means
 * password login, non-null means a social flow is under way. On phones a delayed scroll keeps the
 * form in view whenever a field is touched or focused.
 */
package obbefen.com.textmagicmessenger.activities.sign;

import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.resource.instance.TMAuthUser;
import com.obbefen.sdk.resource.instance.TMUser;
import com.obbefen.sdk.response.AuthResponse;
import com.obbefen.sdk.response.GenericAuthResponse;
import com.obbefen.sdk.response.TwoFactorAuthResponse;

import net.openid.appauth.Preconditions;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.TokenResponse;

import org.json.JSONException;

import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.ClientAuthentication;
import net.openid.appauth.CodeVerifierUtil;
import net.openid.appauth.NoClientAuthentication;
import net.openid.appauth.TokenRequest;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.common.CommonFunctions;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.common.SharedPreferenceHelper;
import obbefen.com.textmagicmessenger.common.StyleAppearance;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.net.api.UserApi;
import obbefen.com.textmagicmessenger.net.models.UserAuth;
import obbefen.com.textmagicmessenger.net.sync.AbstractBgTask;
import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;
import obbefen.com.textmagicmessenger.util.Analytics;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.DrawUtil;
import obbefen.com.textmagicmessenger.util.EditTextPasswordTouchListener;
import obbefen.com.textmagicmessenger.util.auth.GoogleAppAuthConfigurator;
import obbefen.com.textmagicmessenger.util.auth.IAppAuthConfigurator;
import obbefen.com.textmagicmessenger.util.auth.MicrosoftAppAuthConfigurator;
import obbefen.com.textmagicmessenger.util.notifications.NotificationsManager;

public class LoginActivity extends AuthActivity {

    /**
     * Density at or above which tryScrollPage aligns the header minus topMargin instead of the
     * email field; 1.5 is Android's hdpi density factor.
     */
    public static final float HDPI_DENSITY = 1.5f;
    /**
     * Scroll delays in milliseconds: 500 for touches and focus changes, 600 when called from
     * onPostResume, and 900 for the very first scroll after creation.
     */
    public static final int DEFAULT_DELAY = 500;
    public static final int LONG_DELAY = 600;
    public static final int LONG_LAUNCH_DELAY = 900;

    private EditText emailEditText;
    private EditText passwordEditText;

    private View authButtonLayout;
    private View loginHeader;

    private TextView authTextView;
    private boolean isTablet;

    /**
     * Trimmed password from the last press of the login button; it stays null until then, and the
     * two-factor branch of authCallback requires it to be non-null.
     */
    private String currentUserPassword;

    /**
     * Seeded from stored credentials in onCreate, replaced by the typed login on button press, and
     * by the server's user name after a social sign-in; it is also the login given to the session.
     */
    private String currentUserLogin;

    /**
     * Set only after an authorization request has launched and cleared by the password button. It
     * is read by the token callback and when taking the user name from an AuthResponse.
     */
    private TMAuthUser.AuthSocialType currentAuthType;

    private ScrollView rootScrollView;
    /**
     * Bound to the main looper so scroll runnables run on the UI thread; pending ones are removed
     * before each new post and in onDestroy.
     */
    private final Handler scrollHandler = new Handler(Looper.getMainLooper());
    /**
     * Pixels left above the header when scrolling on dense screens; read from resources in
     * onCreate.
     */
    private int topMargin;
    /**
     * Stays true until the first scroll runnable has run, so that first scroll waits
     * LONG_LAUNCH_DELAY whatever the caller.
     */
    private boolean isFirstStart = true;

    private ProgressBar authProgressBar;

    /**
     * Returning false leaves the touch to the field's own handling, such as placing the cursor;
     * only the finger lifting schedules a scroll.
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getActionMasked();

            switch (action) {
                case MotionEvent.ACTION_UP:
                    tryScrollPage(false);
                    break;
            }

            return false;
        }
    };

    /**
     * Schedules a scroll only when a field gains focus, not when it loses it.
     */
    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                tryScrollPage(false);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        final Resources resources = getResources();
        this.topMargin = resources.getDimensionPixelSize(R.dimen.top_margin_for_keyboard_offset);
        this.isTablet = resources.getBoolean(R.bool.isTablet);
        // The stored session user id is cleared as soon as the login screen is created; the stored
        // credentials are still read further down.
        SharedPreferenceHelper.clearSessionUserId();
        final View currentView = getWindow().getDecorView();
        rootScrollView = currentView.findViewById(R.id.rootScrollView);

        authTextView = currentView.findViewById(R.id.authTextView);

        authProgressBar = currentView.findViewById(R.id.authProgressBar);
        DrawUtil.paintProgressBar(authProgressBar, Color.WHITE);

        loginHeader = currentView.findViewById(R.id.loginHeader);

        authButtonLayout = currentView.findViewById(R.id.authButtonLayout);

        emailEditText = currentView.findViewById(R.id.emailEditText);
        emailEditText.setOnFocusChangeListener(focusChangeListener);

        passwordEditText = currentView.findViewById(R.id.passwordEditText);

        final View google_auth_btn = currentView.findViewById(R.id.google_auth_btn);
        final View microsoft_auth_btn = currentView.findViewById(R.id.microsoft_auth_btn);
        final View or_tv = currentView.findViewById(R.id.or_tv);

        // Both social buttons are wired only when AppUtil allows social sign-in; otherwise they
        // and the "or" divider are hidden, so neither flow can start.
        if (AppUtil.isAllowedSocialAuth(this)) {
            google_auth_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    authByGoogle();
                }
            });

            microsoft_auth_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    authByMicrosoft();
                }
            });
        } else {
            or_tv.setVisibility(View.GONE);
            google_auth_btn.setVisibility(View.GONE);
            microsoft_auth_btn.setVisibility(View.GONE);
        }

        emailEditText.setOnTouchListener(onTouchListener);

        passwordEditText.setOnFocusChangeListener(focusChangeListener);
        passwordEditText.setTypeface(StyleAppearance.getRobotoRegularTypeFace(App.getContext()));

        // The password field's touch handling goes through EditTextPasswordTouchListener, which is
        // handed onTouchListener, while the email field gets onTouchListener directly.
        final EditTextPasswordTouchListener editTextPasswordTouchListener = new EditTextPasswordTouchListener(passwordEditText,
                StyleAppearance.getRobotoRegularTypeFace(App.getContext()));
        editTextPasswordTouchListener.attachAsListener();
        editTextPasswordTouchListener.setTouchListener(onTouchListener);

        // Both fields are trimmed, so input of only spaces counts as empty and shows the
        // validation toast. Clearing currentAuthType marks a password login, which keeps a later
        // token callback from starting a social sign-in.
        authButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentUserLogin = emailEditText.getText().toString().trim();
                currentUserPassword = passwordEditText.getText().toString().trim();

                if (!TextUtils.isEmpty(currentUserLogin) && !TextUtils.isEmpty(currentUserPassword)) {
                    currentAuthType = null;
                    authUser(currentUserLogin, currentUserPassword);
                } else {
                    App.showToast(R.string.empty_username_or_password_validation_error);
                }
            }
        });

        View startFreeTrial = findViewById(R.id.startFreeTrial);
        startFreeTrial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonFunctions.openLinkInBrowser(LoginActivity.this, App.getBaseUrl() + getResources().getString(R.string.register_path));
            }
        });

        View forgotPassTv = findViewById(R.id.forgoPassTextView);
        forgotPassTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonFunctions.openLinkInBrowser(LoginActivity.this, App.getBaseUrl() + getResources().getString(R.string.reset_password_path));
            }
        });


        // Prefills the login from stored credentials without validating them and applies the
        // stored key as the current token; the password field is always left empty.
        UserAuth userAuth = SessionModule.getCredentialsIgnoreValidation();
        currentUserLogin = userAuth.getUserName();
        applyCurrentUserToken(userAuth.getKey());
        setCredentialsToViews(getCurrentAuthLogin(), "");
        NotificationsManager.clearNotificationAnBadge();
        Analytics.trackScreen(this, Analytics.Screen.Login);
        applyViewsToDefaultState();
    }

    /**
     * Drops the activity's references to both callbacks and removes pending scroll runnables so
     * none runs after destruction.
     */
    @Override
    public void onDestroy() {
        userInfoServerCallback = null;
        authCallback = null;
        scrollHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        checkIntent(intent);
    }

    /**
     * Each return to the foreground schedules a scroll with LONG_DELAY, or LONG_LAUNCH_DELAY while
     * isFirstStart is still true.
     */
    @Override
    public void onPostResume() {
        super.onPostResume();
        tryScrollPage(true);
    }

    /**
     * Reads the response and exception extras by their AppAuth keys; malformed JSON in either
     * throws IllegalArgumentException. An intent carrying neither extra is ignored, one carrying
     * only an exception stops after parsing it, and only a parsed response goes on to the token
     * exchange.
     */
    private void checkIntent(Intent intent) {
        if (intent == null) return;

        Preconditions.checkNotNull(intent, "dataIntent must not be null");

        AuthorizationResponse resp;
        if (!intent.hasExtra("net.openid.appauth.AuthorizationResponse")) {
            resp = null;
        } else {
            try {
                resp = AuthorizationResponse.jsonDeserialize(intent.getStringExtra("net.openid.appauth.AuthorizationResponse"));
            } catch (JSONException ex) {
                throw new IllegalArgumentException("Intent contains malformed auth response", ex);
            }
        }

        int exceptionCode = AuthorizationException.TYPE_GENERAL_ERROR;

        AuthorizationException authEx;
        if (!intent.hasExtra("net.openid.appauth.AuthorizationException")) {
            authEx = null;
        } else {
            try {
                authEx = AuthorizationException.fromJson(
                        intent.getStringExtra("net.openid.appauth.AuthorizationException"));
            } catch (JSONException ex) {
                throw new IllegalArgumentException("Intent contains malformed exception data", ex);
            }
        }

        if (resp != null || authEx != null) {
            if (resp == null) return;
            getInfoByResponse(resp);
        }
    }

    /**
     * Creates its own AuthorizationService for this exchange and validates the response before
     * building the token request; the callback below disposes that service.
     */
    private void getInfoByResponse(AuthorizationResponse response) {
        final AuthorizationService authorizationService = new AuthorizationService(this);

        Objects.requireNonNull(response);

        Map<String, String> additionalExchangeParameters = Collections.emptyMap();
        Preconditions.checkNotNull(additionalExchangeParameters, "additionalExchangeParameters cannot be null");

        // An IllegalStateException is thrown when the authorization response carries no code to
        // exchange.
        if (response.authorizationCode == null) {
            throw new IllegalStateException("authorizationCode not available for exchange request");
        }

        AuthorizationRequest authRequest = response.request;
        AuthorizationServiceConfiguration configuration = authRequest.configuration;
        String clientId = authRequest.clientId;
        Objects.requireNonNull(configuration);
        Preconditions.checkNotEmpty(clientId, "clientId cannot be null or empty");
        new LinkedHashMap<>();
        Preconditions.checkNotEmpty("authorization_code", "grantType cannot be null or empty");

        // The redirect URI must be present and, when present, have a scheme; a missing one throws
        // IllegalStateException below.
        Uri redirectUri = response.request.redirectUri;
        if (redirectUri != null) {
            Preconditions.checkNotNull(redirectUri.getScheme(), "redirectUri must have a scheme");
        }

        // A code verifier is optional, but one that is set must pass AppAuth's format check.
        String codeVerifier = response.request.codeVerifier;
        if (codeVerifier != null) {
            CodeVerifierUtil.checkCodeVerifier(codeVerifier);
        }

        String authorizationCode = response.authorizationCode;
        if (authorizationCode != null) {
            Preconditions.checkNotEmpty(authorizationCode, "authorization code must not be empty");
        }

        Map<String, String> exchangeParameters = additionalExchangeParameters;

        String requestNonce = response.request.nonce;
        // An empty nonce is treated as no nonce.
        String nonce = TextUtils.isEmpty(requestNonce) ? null : requestNonce;

        Preconditions.checkNotNull(authorizationCode, "authorization code must be specified for grant_type = authorization_code");
        if (redirectUri == null) {
            throw new IllegalStateException("no redirect URI specified on token request for code exchange");
        }

        // The token request is built from the original authorization request with no additional
        // parameters.
        final TokenRequest request = response.createTokenExchangeRequest(
                Collections.unmodifiableMap(exchangeParameters));

        // The service is disposed first in every case. A failed exchange is only logged, so the
        // form stays as it was. The access token is used only while a social provider is still
        // recorded; if the password button was pressed meanwhile, currentAuthType is null and the
        // token is dropped.
        AuthorizationService.TokenResponseCallback callback = new AuthorizationService.TokenResponseCallback() {
            @Override
            public void onTokenRequestCompleted(
                    TokenResponse tokenResponse,
                    AuthorizationException ex) {
                authorizationService.dispose();
                if (ex != null) {
                    Log.w("LoginActivity", "Token Exchange failed", ex);
                } else {
                    if (tokenResponse != null) {
                        Preconditions.checkArgument(response != null ^ ex != null,
                                "exactly one of authResponse or authError should be non-null");
                        Preconditions.checkArgument(response != null ^ ex != null,
                                "exactly one of authResponse or authException should be non-null");

                        if (response.state == null) {
                            String state = response.request.state;
                        }
                        Preconditions.checkArgument(((tokenResponse != null) ^ (ex != null)),
                                "exactly one of tokenResponse or authException should be non-null");

                        if (currentAuthType != null) {
                            final String accessToken = tokenResponse.accessToken;
                            if (accessToken != null) {
                                authUser(accessToken, currentAuthType);
                            }
                        }
                    }
                }
            }
        };

        // No client credentials are sent with the token request.
        ClientAuthentication clientAuthentication = NoClientAuthentication.INSTANCE;

        Log.d("LoginActivity", "Initiating code exchange request to " + configuration.tokenEndpoint);

        authorizationService.performTokenRequest(
                request,
                clientAuthentication,
                callback);
    }

    /**
     * Builds an authorization request of response type "code" from the configurator's endpoints,
     * client id, redirect URI and scopes; scopes are set only when the configurator returns some.
     * The result is delivered to a pending intent that opens LoginActivity.
     */
    private void provideAppAuth(IAppAuthConfigurator configurator) {
        final AuthorizationServiceConfiguration config = new AuthorizationServiceConfiguration(
                configurator.authorizationEndpoint(),
                configurator.tokenEndpoint());

        final AuthorizationRequest.Builder builder = new AuthorizationRequest.Builder(
                config,
                configurator.clientId(),
                "code",
                configurator.redirectUri());
        if (configurator.scopes() != null) {
            String[] scopes = configurator.scopes();
            builder.setScopes(Arrays.asList(scopes == null ? new String[0] : scopes));
        }

        final AuthorizationRequest authorizationRequest = builder.build();

        final AuthorizationService service = new AuthorizationService(this);

        // Using the request's hash code as the request code gives each authorization request its
        // own PendingIntent.
        int requestCode = authorizationRequest.hashCode();
        final Intent intent = new Intent(this, LoginActivity.class);
        final PendingIntent pendingIntent =
                PendingIntent.getActivity(
                        this,
                        requestCode,
                        intent,
                        0);
        // currentAuthType is recorded only after the request has launched, so a missing browser
        // shows a toast and leaves it unchanged. The service is disposed right after launching
        // because the result arrives through the pending intent, not through this service.
        try {
            service.performAuthorizationRequest(authorizationRequest, pendingIntent);
            this.currentAuthType = configurator.getType();
        } catch (ActivityNotFoundException e) {
            App.showToast(R.string.auth_error_missing_browser);
        } finally {
            service.dispose();
        }
    }


    /**
     * Idle state: the button and both fields are enabled, the spinner is hidden and the button
     * shows the login label.
     */
    private void applyViewsToDefaultState() {
        authButtonLayout.setClickable(true);
        authButtonLayout.setEnabled(true);

        emailEditText.setEnabled(true);
        passwordEditText.setEnabled(true);

        authProgressBar.setVisibility(View.GONE);

        authTextView.setText(R.string.login_action);
    }

    /**
     * Busy state, entered when authCallback starts: input is locked and the spinner shows until a
     * callback restores the idle state or the screen is left.
     */
    private void applyViewsToLoginState() {
        authButtonLayout.setClickable(false);
        authButtonLayout.setEnabled(false);

        emailEditText.setEnabled(false);
        passwordEditText.setEnabled(false);

        authProgressBar.setVisibility(View.VISIBLE);

        authTextView.setText(R.string.login_action_process);
    }


    private void authByGoogle() {
        provideAppAuth(new GoogleAppAuthConfigurator());
    }

    private void authByMicrosoft() {
        provideAppAuth(new MicrosoftAppAuthConfigurator());
    }


    /**
     * Social sign-in sends the provider's access token with its type; both overloads use the
     * inherited parent and bundle ids and report to authCallback.
     */
    private void authUser(String authKey, TMAuthUser.AuthSocialType authType) {
        final int parentId = getParentId();
        final int bundleId = getBundleId();
        final RestClient restClient = RestClient.initTestAuthRestClient();
        UserApi.authUser(parentId, bundleId, authKey, authType, restClient, authCallback);
    }

    private void authUser(String username, String password) {
        UserApi.authUser(getParentId(), getBundleId(), username, password, RestClient.initTestAuthRestClient(), authCallback);
    }


    private void setCredentialsToViews(String userName, String password) {
        this.emailEditText.setText(userName);
        this.passwordEditText.setText(password);
    }

    /**
     * Does nothing on tablets. Each call first removes pending scrolls, so rapid touches produce
     * one scroll. Example: the first call waits 900 ms whatever its source; later, onPostResume
     * waits 600 ms and touches or focus changes 500 ms.
     */
    private void tryScrollPage(boolean isLaunch) {
        if (!isTablet) {
            scrollHandler.removeCallbacksAndMessages(null);
            long delay = DEFAULT_DELAY;
            if (isFirstStart) {
                delay = LONG_LAUNCH_DELAY;
            } else if (isLaunch) {
                delay = LONG_DELAY;
            }
            scrollHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The delayed runnable is dropped if the activity is finishing; otherwise it
                    // posts again to the scroll view to read view positions.
                    if (!isFinishing()) {
                        rootScrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                // Scrolls only while one of the two fields has focus.
                                final boolean isFocused = emailEditText.isFocused() || passwordEditText.isFocused();
                                if (isFocused) {
                                    final float density = getResources().getDisplayMetrics().density;
                                    int scrollTo;
                                    // Example: at density 2.0 with a header top of 300 px and
                                    // topMargin 120, the target is 180; with a header top of 100,
                                    // not above 120, the target is 100 itself. Below density 1.5
                                    // the email field's top is the target.
                                    if (density >= HDPI_DENSITY) {
                                        final int top = loginHeader.getTop();
                                        scrollTo = top > topMargin ? top - topMargin : top;
                                    } else {
                                        scrollTo = emailEditText.getTop();
                                    }
                                    if (scrollTo != rootScrollView.getScrollY()) {
                                        rootScrollView.smoothScrollTo(0, scrollTo);
                                    }
                                }
                                // isFirstStart is cleared after the first run even when no field
                                // was focused.
                                if (isFirstStart) isFirstStart = false;
                            }
                        });
                    }
                }
            }, delay);
        }
    }

    @Override
    public String getCurrentAuthLogin() {
        return currentUserLogin;
    }

    @Override
    public TypicalServerCallback<TMUser> getUserInfoCallback() {
        return userInfoServerCallback;
    }

    /**
     * Receives the user fetched by prepareUserInfo. The session is built from the current login,
     * token and disallowed rules; a null user or an InvalidUserSessionException restores the form
     * and shows an error toast instead of navigating.
     */
    private TypicalServerCallback<TMUser> userInfoServerCallback = new TypicalServerCallback<TMUser>() {
        @Override
        public void onStarted(AbstractBgTask abstractBgTask) {

        }

        @Override
        public void onSuccess(AbstractBgTask abstractBgTask, TMUser user) {
            if (user != null) {

                final UserAuth userAuth = new UserAuth(getCurrentAuthLogin(), getCurrentUserToken());

                try {
                    SessionModule.initSession(userAuth, user, getDisallowedRules());
                } catch (InvalidUserSessionException e) {
                    Log.e("LoginActivity", "initSession", e);
                    applyViewsToDefaultState();
                    App.showErrorToast();
                    return;
                }

                LoginActivity.this.navigateToMainPage();
            } else {
                LoginActivity.this.applyViewsToDefaultState();
                App.showErrorToast();
            }
        }

        @Override
        public void onError(AbstractBgTask abstractBgTask, String message, int code) {
            LoginActivity.this.applyViewsToDefaultState();
            // AppUtil handles known error messages itself; only unrecognised ones are shown as a
            // plain toast.
            if (!AppUtil.checkOnAllDefinedErrors(message, LoginActivity.this, true)) {
                App.showToast(message);
            }
        }
    };

    /**
     * onStarted clears cached session data and locks the form before the request result arrives.
     */
    private TypicalServerCallback<GenericAuthResponse> authCallback = new TypicalServerCallback<GenericAuthResponse>() {
        @Override
        public void onStarted(AbstractBgTask abstractBgTask) {
            SessionModule.clearCachedData();
            LoginActivity.this.applyViewsToLoginState();
        }

        @Override
        public void onSuccess(AbstractBgTask abstractBgTask, GenericAuthResponse userResponse) {
            // Results arriving while the activity is finishing are ignored.
            if (!LoginActivity.this.isFinishing()) {
                // Only an AuthResponse reporting valid credentials continues; any other response
                // restores the form first.
                if (userResponse instanceof AuthResponse && ((AuthResponse) userResponse).isValidCredentials()) {
                    final AuthResponse response = (AuthResponse) userResponse;
                    LoginActivity.this.applyCurrentUserToken(response.getToken());

                    // The server's user name replaces the login only for social sign-in, where no
                    // login was typed.
                    if (response.getUserName() != null && currentAuthType != null) {
                        LoginActivity.this.currentUserLogin = response.getUserName();
                    }

                    LoginActivity.this.applyDisallowedRules(response.getDisallowedRules());

                    // The server's minimum client version is parsed and checked; if the check
                    // fails, the form is restored and onInvalidAppVersion receives the parsed
                    // code.
                    final int parsedClientVersionCode = AppUtil.getParsedAppVersion(response.getClientMinVersion());

                    if (AppUtil.checkOnActualVersion(parsedClientVersionCode)) {
                        LoginActivity.this.prepareUserInfo(getCurrentAuthLogin(), getCurrentUserToken());
                    } else {
                        LoginActivity.this.applyViewsToDefaultState();
                        LoginActivity.this.onInvalidAppVersion(parsedClientVersionCode);
                    }
                } else {
                    LoginActivity.this.applyViewsToDefaultState();
                    if (userResponse instanceof TwoFactorAuthResponse) {
                        final TwoFactorAuthResponse response = (TwoFactorAuthResponse) userResponse;
                        // && binds tighter than ||, so this reads: (phone present and login known)
                        // or email present, and in both cases a password must exist. A social
                        // sign-in without a button press has a null password and ends with the
                        // server's message.
                        if ((response.getPhone() != null && LoginActivity.this.getCurrentAuthLogin() != null || response.getEmail() != null) && currentUserPassword != null) {
                            SecureAuthInfo info = new SecureAuthInfo(getCurrentAuthLogin(),
                                    currentUserPassword, response.getPhone(), response.getEmail());
                            info.setQuestion(response.getQuestion());
                            info.setQuestionID(response.getTfaId());
                            SecureLoginActivity.start(LoginActivity.this, info);
                            // This screen is finished once the second-factor screen starts.
                            LoginActivity.this.finish();
                        } else {
                            App.showNewToast(response.getMessage());
                        }
                    } else {
                        App.showErrorToast();
                    }
                }
            }
        }

        @Override
        public void onError(AbstractBgTask abstractBgTask, String message, int code) {
            // Errors after finishing are ignored; otherwise the form is restored before
            // internalAuthError reports the message and code.
            if (!LoginActivity.this.isFinishing()) {
                LoginActivity.this.applyViewsToDefaultState();
                LoginActivity.this.internalAuthError(message, code);
            }
        }
    };

}
