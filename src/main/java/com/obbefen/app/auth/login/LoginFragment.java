/*
 * Builds the login screen: it binds the inflated layout to a LoginViewModel, attaches five click
 * listeners, and offers two OAuth sign-ins, with Google for kind 0 and Microsoft otherwise,
 * through the AppAuth library. startOAuthLogin assembles an authorization-code request with random
 * state, nonce and PKCE values. It sends the request to the browser through an activity-result
 * launcher registered when the fragment is constructed, so ResultCallback receives the reply. Two
 * dialogs and the view model are created lazily on first use. The binding field is valid only
 * between onCreateView and onDestroyView, and every method that reads it must run inside that
 * window.
 */
package com.obbefen.app.auth.login;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelStoreOwner;
import net.openid.appauth.AuthorizationService;

import ui.view.TouchListenerFragment;

import app.login.databinding.LoginBinding;

import callbacks.ResultCallback;

import net.openid.appauth.Preconditions;

import kotlin.LazyKt;

import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlin.jvm.internal.Intrinsics;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;

import net.openid.appauth.internal.Logger;

import app.login.LifecycleLoginCoroutine;
import app.login.LoginClickListener;
import app.login.LoginDialogProvider;
import app.login.LoginViewModel;
import app.login.ViewModelExtrasProvider;
import app.login.ViewModelStoreProvider;

import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.CodeVerifierUtil;
import net.openid.appauth.AuthorizationServiceConfiguration;

import auth.AuthScopes;

import kotlin.jvm.internal.Reflection;

import androidx.lifecycle.LifecycleOwnerKt;

import obbefen.com.textmagicmessenger.R;

import androidx.fragment.app.FragmentViewModelLazyKt;

public final class LoginFragment extends TouchListenerFragment {

    public static final int DEFAULT_MODE = 0;
    /**
     * Backs getViewModel. The view model is created or fetched on the first call and then cached
     * by the Lazy.
     */
    public final Lazy viewModel$delegate;
    /**
     * Backs getDialog. LoginDialogProvider with index 0 builds it once, on first access.
     */
    public final Lazy lazyFactory;
    /**
     * Backs getMaskDialog. LoginDialogProvider with index 1 builds it once, on first access.
     */
    public final Lazy lazyDialog;
    /**
     * Receives the result of the browser authorization flow in ResultCallback.
     */
    public final ActivityResultLauncher authLauncher;
    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null whenever the fragment has no
     * view.
     */
    public LoginBinding binding;

    public LoginFragment() {
        final LoginDialogProvider factoryProducer = new LoginDialogProvider(this, 2);
        final LoginFragment ownerProducer = this;
        // Yields the fragment itself as the ViewModelStoreOwner, so the view model lives in this
        // fragment's own store. NONE skips locking because the value is fixed.
        final Lazy lazyOwnerContainer = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> (ViewModelStoreOwner) ownerProducer);
        this.viewModel$delegate = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(LoginViewModel.class), new ViewModelStoreProvider(lazyOwnerContainer, 0), new ViewModelExtrasProvider(lazyOwnerContainer, 0), factoryProducer);
        this.lazyFactory = LazyKt.lazy(new LoginDialogProvider(this, 0));
        this.lazyDialog = LazyKt.lazy(new LoginDialogProvider(this, 1));
        // registerForActivityResult must be called before the fragment reaches CREATED, which is
        // why it runs here. Registering later, for example from a click, throws
        // IllegalStateException.
        final ActivityResultLauncher launcher = registerForActivityResult(new StartActivityForResult(), new ResultCallback(this));
        Intrinsics.checkNotNullExpressionValue(launcher, "registerForActivityResult(...)");
        this.authLauncher = launcher;

        // Starts LifecycleLoginCoroutine as soon as the fragment is constructed. It runs in the
        // fragment's lifecycle scope, which is cancelled when that lifecycle is destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new LifecycleLoginCoroutine(this).invoke(scope, continuation));
    }

    public final LoginViewModel getViewModel() {
        return (LoginViewModel) this.viewModel$delegate.getValue();
    }

    /** The alert that shows a failed login. */
    public final AlertDialog getDialog() {
        return (AlertDialog) this.lazyFactory.getValue();
    }

    /** Covers the screen while a login runs. */
    public final AlertDialog getMaskDialog() {
        return (AlertDialog) this.lazyDialog.getValue();
    }

    /** Opens a web page (forgot password, sign-up) in the browser. */
    public final void openUrl(final String url) {
        // If no installed app handles ACTION_VIEW for the URI, a toast is shown instead of letting
        // ActivityNotFoundException escape. requireContext throws if the fragment is detached.
        try {
            this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
        catch (final ActivityNotFoundException ex) {
            Toast.makeText(this.requireContext(), R.string.login_error_missing_browser, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs on each Google or Microsoft button press. Every call builds a fresh request with new
     * random state, nonce and code verifier, so an earlier request's values are never reused.
     */
    public final void startOAuthLogin(final AuthScopes authScopes) {
        // Provider 0 is Google, any other value is Microsoft
        final int provider = authScopes.kind;
        final Uri parse;
        switch (provider) {
            case 0:
                parse = Uri.parse("https://accounts.google.com/o/oauth2/v2/auth");
                Intrinsics.checkNotNullExpressionValue(parse, "parse(...)");
                break;
            default:
                parse = Uri.parse("https://login.microsoftonline.com/common/oauth2/v2.0/authorize");
                Intrinsics.checkNotNullExpressionValue(parse, "parse(...)");
                break;
        }
        final Uri parse2;
        switch (provider) {
            case 0:
                parse2 = Uri.parse("https://www.googleapis.com/oauth2/v4/token");
                Intrinsics.checkNotNullExpressionValue(parse2, "parse(...)");
                break;
            default:
                parse2 = Uri.parse("https://login.microsoftonline.com/common/oauth2/v2.0/token");
                Intrinsics.checkNotNullExpressionValue(parse2, "parse(...)");
                break;
        }
        // Takes only the authorization and token endpoints chosen above; the two remaining
        // endpoints are null.
        final AuthorizationServiceConfiguration configuration = new AuthorizationServiceConfiguration(parse, parse2, null, null);
        final String mClientId;
        switch (provider) {
            case 0:
                mClientId = "YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com";
                break;
            default:
                mClientId = "YOUR_MICROSOFT_CLIENT_ID";
                break;
        }
        final Uri parse3;
        switch (provider) {
            case 0:
                parse3 = Uri.parse("app.example:/oauth2callback");
                Intrinsics.checkNotNullExpressionValue(parse3, "parse(...)");
                break;
            default:
                parse3 = Uri.parse("msauth://app.example/YOUR_SIGNATURE_HASH");
                Intrinsics.checkNotNullExpressionValue(parse3, "parse(...)");
                break;
        }
        // The Builder already receives the configuration, client ID, response type and redirect
        // URI. The setters below assign the same values again, and checkNotEmpty throws
        // IllegalArgumentException if a value is empty.
        final AuthorizationRequest.Builder requestOptions = new AuthorizationRequest.Builder(configuration, mClientId, "code", parse3);
        requestOptions.setAdditionalParameters(new HashMap<>());
        requestOptions.setAuthorizationServiceConfiguration(configuration);
        Preconditions.checkNotEmpty(mClientId, "client ID cannot be null or empty");
        requestOptions.setClientId(mClientId);
        Preconditions.checkNotEmpty("code", "expected response type cannot be null or empty");
        requestOptions.setResponseType("code");
        requestOptions.setRedirectUri(parse3);
        // Sixteen random bytes, Base64-encoded with flag value 11, form the state. The server
        // returns it with the response so the reply can be matched to this request.
        final SecureRandom secureRandom = new SecureRandom();
        final byte[] b = new byte[16];
        secureRandom.nextBytes(b);
        final String encodeToString = Base64.encodeToString(b, 11);
        if (encodeToString != null) {
            Preconditions.checkNotEmpty(encodeToString, "state cannot be empty if defined");
        }
        requestOptions.setState(encodeToString);
        // The nonce is built the same way from sixteen more random bytes and goes into the request
        // alongside the state.
        final SecureRandom secureRandom2 = new SecureRandom();
        final byte[] b2 = new byte[16];
        secureRandom2.nextBytes(b2);
        final String encodeToString2 = Base64.encodeToString(b2, 11);
        if (encodeToString2 != null) {
            Preconditions.checkNotEmpty(encodeToString2, "nonce cannot be empty if defined");
        }
        requestOptions.setNonce(encodeToString2);
        // Sixty-four random bytes encode to 86 or 88 characters depending on padding. That fits
        // the 43 to 128 range checkCodeVerifier enforces; anything outside it throws.
        final SecureRandom secureRandom3 = new SecureRandom();
        final byte[] verifierBytes = new byte[64];
        secureRandom3.nextBytes(verifierBytes);
        // Holds the code verifier first, then its SHA-256 challenge when the digest is available
        String codeChallenge = Base64.encodeToString(verifierBytes, 11);
        if (codeChallenge != null) {
            CodeVerifierUtil.checkCodeVerifier(codeChallenge);
            // Keeps the verifier, because codeChallenge is overwritten with the hash below.
            final String codeVerifier = codeChallenge;
            try {
                // Challenge = Base64 of SHA-256 over the verifier's ISO-8859-1 bytes. If SHA-256
                // is missing, the warning is logged and the challenge stays equal to the verifier.
                final MessageDigest instance = MessageDigest.getInstance("SHA-256");
                instance.update(codeChallenge.getBytes("ISO_8859_1"));
                codeChallenge = Base64.encodeToString(instance.digest(), 11);
            }
            catch (final NoSuchAlgorithmException ex) {
                Logger.getInstance().log(5, null, "SHA-256 is not supported on this device! Using plain challenge", new Object[]{ex});
            }
            catch (final UnsupportedEncodingException ex) {
                Logger.getInstance().log(6, null, "ISO-8859-1 encoding not supported on this device!", new Object[]{ex});
                throw new IllegalStateException("ISO-8859-1 encoding not supported", ex);
            }
            // A second SHA-256 probe picks the method label so it agrees with the branch taken
            // above: S256 when the challenge is a hash, plain when it equals the verifier.
            String challengeMethod = "plain";
            try {
                MessageDigest.getInstance("SHA-256");
                challengeMethod = "S256";
            }
            catch (final NoSuchAlgorithmException ignored) {
                // Keeps the plain challenge method
            }
            requestOptions.setCodeVerifier(codeVerifier, codeChallenge, challengeMethod);
        }
        else {
            requestOptions.setCodeVerifier(null, null, null);
        }
        final String[] scopes = authScopes.scopes;
        // Copies the scope array before wrapping it. Arrays.asList shares its backing array, so
        // later writes to authScopes.scopes cannot alter the request.
        final String[] scopesCopy = Arrays.copyOf(scopes, scopes.length);
        requestOptions.setScopes(Arrays.asList(scopesCopy == null ? new String[0] : scopesCopy));
        final AuthorizationRequest build = requestOptions.build();
        final Context context = this.requireContext();
        // A new AuthorizationService is built on each call. getAuthorizationRequestIntent wraps
        // the request in an intent that opens it in a browser.
        final AuthorizationService builder = new AuthorizationService(context);
        try {
            // On success the reply goes to ResultCallback; with no browser installed, the user
            // sees the same toast as openUrl.
            this.authLauncher.launch(builder.getAuthorizationRequestIntent(build));
        }
        catch (final ActivityNotFoundException ex2) {
            Toast.makeText(context, R.string.login_error_missing_browser, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        this.binding = (LoginBinding) DataBindingUtil.inflate(layoutInflater, R.layout.login_fragment, viewGroup, false);
        final LoginBinding binding = this.binding;
        Intrinsics.checkNotNull(binding);
        // Uses the view's lifecycle owner rather than the fragment's, so bound observers stop when
        // the view is destroyed even if the fragment survives.
        binding.setLifecycleOwner(this.getViewLifecycleOwner());
        final LoginBinding binding2 = this.binding;
        Intrinsics.checkNotNull(binding2);
        binding2.setViewModel(this.getViewModel());
        final LoginBinding binding3 = this.binding;
        Intrinsics.checkNotNull(binding3);
        // The five listeners share the LoginClickListener class and differ only by an index from 0
        // to 4.
        binding3.progressButton.button.setOnClickListener(new LoginClickListener(this, 0));
        final LoginBinding binding4 = this.binding;
        Intrinsics.checkNotNull(binding4);
        binding4.googleButton.button.setOnClickListener(new LoginClickListener(this, 1));
        final LoginBinding binding5 = this.binding;
        Intrinsics.checkNotNull(binding5);
        binding5.microsoftButton.button.setOnClickListener(new LoginClickListener(this, 2));
        final LoginBinding binding6 = this.binding;
        Intrinsics.checkNotNull(binding6);
        binding6.forgotPasswordView.setOnClickListener(new LoginClickListener(this, 3));
        final LoginBinding binding7 = this.binding;
        Intrinsics.checkNotNull(binding7);
        binding7.freeTrialView.setOnClickListener(new LoginClickListener(this, 4));
        final ViewDataBinding binding8 = this.binding;
        Intrinsics.checkNotNull(binding8);
        final View root = binding8.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        return root;
    }

    @Override
    public final void onDestroyView() {
        // Drops the binding so the destroyed views are not held while the fragment instance stays
        // alive, for example on the back stack.
        super.onDestroyView();
        this.binding = null;
    }
}
