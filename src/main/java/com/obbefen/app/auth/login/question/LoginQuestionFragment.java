/*
 * Shows a login step built on the login_question_fragment layout, bound to a
 * LoginQuestionViewModel scoped to this fragment, with click handlers on the progress button, the
 * send-email label and the logout label. The view model, the dialog returned by getMaskDialog and
 * the LoginQuestionFragmentArgs navigation arguments are created lazily on first read. State
 * collection is launched from the constructor on the fragment's own lifecycle scope, so it spans
 * view re-creation. The binding exists only between onCreateView and onDestroyView.
 */
package com.obbefen.app.auth.login.question;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.navigation.NavArgsLazy;

import kotlin.jvm.internal.Reflection;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;

import kotlin.LazyKt;

import ui.view.TouchListenerFragment;

import obbefen.com.textmagicmessenger.R;

import app.login.databinding.LoginQuestionBinding;

import app.login.question.LoginQuestionClickListener;
import app.login.question.LoginQuestionLambda;
import app.login.question.LoginQuestionFragmentArgs;
import app.login.question.LoginQuestionViewModel;
import app.login.question.LoginQuestionStateCollector;

import app.login.ViewModelStoreProvider;
import app.login.ViewModelExtrasProvider;
import kotlin.jvm.internal.Intrinsics;
import androidx.fragment.app.FragmentViewModelLazyKt;

public final class LoginQuestionFragment extends TouchListenerFragment {
    // Class-initialization marker.
    public static final int initialMode;
    /**
     * Set in onCreateView and nulled in onDestroyView. The checkNotNull calls throw if it is read
     * outside that span.
     */
    public LoginQuestionBinding binding;
    public final Lazy host$delegate;
    /**
     * Parsed via requireArguments on the first getQuestionViewModel call, which throws
     * IllegalStateException if no arguments bundle was set.
     */
    public final NavArgsLazy<LoginQuestionFragmentArgs> questionViewModel$delegate = new NavArgsLazy<>(Reflection.getOrCreateKotlinClass(LoginQuestionFragmentArgs.class), this::requireArguments);
    public final Lazy<LoginQuestionViewModel> answerViewModel;

    static {
        initialMode = 0;
    }

    public LoginQuestionFragment() {
        LoginQuestionLambda factoryProducer = new LoginQuestionLambda(this, 1);
        LoginQuestionFragment ownerProducer = this;
        // The view model is kept in this fragment's own ViewModelStore. The NONE lazy takes no
        // lock and relies on main-thread access.
        Lazy ownerLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> (ViewModelStoreOwner) ownerProducer);
        // The factory from LoginQuestionLambda(this, 1) builds the instance the first time
        // answerViewModel.getValue runs, which here is in onCreateView.
        this.answerViewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(LoginQuestionViewModel.class), new ViewModelStoreProvider(ownerLazy, 3), new ViewModelExtrasProvider(ownerLazy, 3), factoryProducer);
        this.host$delegate = LazyKt.lazy(new LoginQuestionLambda(this, 0));
        // Starts collecting the fragment's state on its lifecycle scope.
        LifecycleCoroutineScope lifecycleScope = LifecycleOwnerKt.getLifecycleScope(this);
        LoginQuestionStateCollector stateCollector = new LoginQuestionStateCollector(this);
        // launchWhenStarted suspends the collector whenever the fragment drops below STARTED and
        // resumes it on return. The scope cancels it only when the fragment itself is destroyed,
        // so it keeps running across view re-creation, including the gaps when binding is null.
        lifecycleScope.launchWhenStarted((scope, continuation) -> stateCollector.invokeSuspend(continuation));
    }

    /**
     * Returns the LoginQuestionFragmentArgs parsed on the first call and cached afterwards.
     */
    public final LoginQuestionFragmentArgs getQuestionViewModel() {
        return (LoginQuestionFragmentArgs) this.questionViewModel$delegate.getValue();
    }

    /** Covers the screen while the answer is checked. */
    public final AlertDialog getMaskDialog() {
        // Built once by LoginQuestionLambda(this, 0), and the same instance is returned
        // afterwards.
        return (AlertDialog) this.host$delegate.getValue();
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Not attached to the container, because the fragment manager adds the returned root
        // itself.
        LoginQuestionBinding loginQuestionBinding = (LoginQuestionBinding) DataBindingUtil.inflate(inflater, R.layout.login_question_fragment, container, false);
        this.binding = loginQuestionBinding;
        Intrinsics.checkNotNull(loginQuestionBinding);
        // Uses the view lifecycle owner so that observers driven by the binding stop together with
        // the view.
        loginQuestionBinding.setLifecycleOwner(getViewLifecycleOwner());
        LoginQuestionBinding loginQuestionBinding2 = this.binding;
        Intrinsics.checkNotNull(loginQuestionBinding2);
        // This read creates the view model if the fragment's store does not hold one yet.
        loginQuestionBinding2.setViewModel(this.answerViewModel.getValue());
        LoginQuestionBinding loginQuestionBinding3 = this.binding;
        Intrinsics.checkNotNull(loginQuestionBinding3);
        // Indexes 0, 1 and 2 select each listener's action. The listeners are set again each time
        // the view is created.
        loginQuestionBinding3.progressButton.button.setOnClickListener(new LoginQuestionClickListener(this, 0));
        LoginQuestionBinding loginQuestionBinding4 = this.binding;
        Intrinsics.checkNotNull(loginQuestionBinding4);
        loginQuestionBinding4.sendEmailLabel.setOnClickListener(new LoginQuestionClickListener(this, 1));
        LoginQuestionBinding loginQuestionBinding5 = this.binding;
        Intrinsics.checkNotNull(loginQuestionBinding5);
        loginQuestionBinding5.logoutLabel.setOnClickListener(new LoginQuestionClickListener(this, 2));
        LoginQuestionBinding loginQuestionBinding6 = this.binding;
        Intrinsics.checkNotNull(loginQuestionBinding6);
        View root = loginQuestionBinding6.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        return root;
    }

    @Override // androidx.fragment.app.Fragment
    public final void onDestroyView() {
        // Dropping the binding lets the old view hierarchy be collected while the fragment and its
        // state collector live on.
        super.onDestroyView();
        this.binding = null;
    }
}
