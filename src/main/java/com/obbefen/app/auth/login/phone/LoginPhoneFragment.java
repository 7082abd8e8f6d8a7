/*
 * Drives a login screen: it inflates the login_phone_fragment layout through data binding, gives
 * the binding a LoginPhoneViewModel scoped to this fragment, and wires click, paste and key
 * listeners onto its views. The view model, the dialog from getSendDialog, a second lazily built
 * dialog and the PhoneFormState navigation arguments are all created on first read, not in the
 * constructor. The binding field is set in onCreateView and cleared in onDestroyView, so it is
 * non-null only while the view exists. Once the view is created, onViewCreated starts a coroutine
 * that runs collectLifecycle for this fragment for as long as that view lives.
 */
package com.obbefen.app.auth.login.phone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.navigation.NavArgsLazy;

import kotlin.jvm.internal.Reflection;

import com.obbefen.app.core.widget.PasteEditText;

import java.util.List;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;

import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import ui.view.TouchListenerFragment;

import obbefen.com.textmagicmessenger.R;

import app.login.databinding.ChangePasswordBinding;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import loginphone.LoginPhoneViewModel;
import loginphone.PhoneClickListener;
import loginphone.PhoneFormState;
import loginphone.PhoneFragmentActions;
import loginphone.PhoneLifecycleCollectorKt;

import app.login.ViewModelStoreProvider;
import app.login.ViewModelExtrasProvider;
import app.auth3.PasteFocusWatcher;
import app.auth3.BackspaceKeyListener;
import kotlin.jvm.internal.Intrinsics;
import androidx.fragment.app.FragmentViewModelLazyKt;

public final class LoginPhoneFragment extends TouchListenerFragment {
    /**
     * Null before onCreateView and after onDestroyView. Every read below goes through
     * Intrinsics.checkNotNull, which throws NullPointerException if it happens outside that
     * window.
     */
    public ChangePasswordBinding binding;
    /**
     * Built by PhoneFragmentActions(this, 2) on the first getValue and then cached. It is read
     * through getSendDialog.
     */
    public final Lazy host$delegate;
    public final Lazy loginViewModel$delegate;
    /**
     * Calls requireArguments only on first access, which throws IllegalStateException if the
     * fragment was given no arguments bundle. The parsed PhoneFormState is cached after that.
     */
    public final NavArgsLazy<PhoneFormState> phoneViewModel = new NavArgsLazy<>(Reflection.getOrCreateKotlinClass(PhoneFormState.class), this::requireArguments);
    public final Lazy maskDialog;

    public LoginPhoneFragment() {
        PhoneFragmentActions factoryProducer = new PhoneFragmentActions(this, 3);
        LoginPhoneFragment ownerProducer = this;
        // Supplies this fragment as the view model's store owner. NONE mode takes no lock, so it
        // expects single-threaded access, which fragment callbacks on the main thread give.
        Lazy ownerLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> (ViewModelStoreOwner) ownerProducer);
        // Scopes LoginPhoneViewModel to this fragment's ViewModelStore, so one instance survives
        // configuration changes until the fragment is finally destroyed. The factory from
        // PhoneFragmentActions(this, 3) builds it on the first getLoginViewModel call, and the
        // fragment must be attached by then.
        this.loginViewModel$delegate = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(LoginPhoneViewModel.class), new ViewModelStoreProvider(ownerLazy, 2), new ViewModelExtrasProvider(ownerLazy, 2), (Function0) factoryProducer);
        this.host$delegate = LazyKt.lazy(new PhoneFragmentActions(this, 2));
        this.maskDialog = LazyKt.lazy(new PhoneFragmentActions(this, 1));
    }

    /**
     * Returns the same dialog instance on every call after the first.
     */
    public final AlertDialog getSendDialog() {
        return (AlertDialog) this.host$delegate.getValue();
    }

    /**
     * The first call creates the view model or fetches it from the store. onCreateView is the
     * earliest caller in this class.
     */
    public final LoginPhoneViewModel getLoginViewModel() {
        return (LoginPhoneViewModel) this.loginViewModel$delegate.getValue();
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        ChangePasswordBinding changePasswordBinding = (ChangePasswordBinding) DataBindingUtil.inflate(inflater, R.layout.login_phone_fragment, container, false);
        this.binding = changePasswordBinding;
        Intrinsics.checkNotNull(changePasswordBinding);
        // The view lifecycle is used rather than the fragment's, so observers from binding
        // expressions stop when the view is destroyed even while the fragment stays in the back
        // stack.
        changePasswordBinding.setLifecycleOwner(getViewLifecycleOwner());
        ChangePasswordBinding changePasswordBinding2 = this.binding;
        Intrinsics.checkNotNull(changePasswordBinding2);
        changePasswordBinding2.setViewModel(getLoginViewModel());
        ChangePasswordBinding changePasswordBinding3 = this.binding;
        Intrinsics.checkNotNull(changePasswordBinding3);
        // Each PhoneClickListener gets a distinct index from 0 to 3 that selects its action. They
        // are attached again on every view creation because the views are new each time.
        changePasswordBinding3.submitButton.button.setOnClickListener(new PhoneClickListener(this, 0));
        ChangePasswordBinding changePasswordBinding4 = this.binding;
        Intrinsics.checkNotNull(changePasswordBinding4);
        changePasswordBinding4.footerView.setOnClickListener(new PhoneClickListener(this, 1));
        ChangePasswordBinding changePasswordBinding5 = this.binding;
        Intrinsics.checkNotNull(changePasswordBinding5);
        changePasswordBinding5.titleView.setOnClickListener(new PhoneClickListener(this, 2));
        ChangePasswordBinding changePasswordBinding6 = this.binding;
        Intrinsics.checkNotNull(changePasswordBinding6);
        changePasswordBinding6.errorView.setOnClickListener(new PhoneClickListener(this, 3));
        ChangePasswordBinding changePasswordBinding7 = this.binding;
        Intrinsics.checkNotNull(changePasswordBinding7);
        // Only passwordInput gets a paste handler. The four fields in the loop below all get the
        // watcher and the key listener.
        changePasswordBinding7.passwordInput.setOnPaste(new PhoneFragmentActions(this, 0));
        PasteEditText[] pasteEditTexts = new PasteEditText[4];
        ChangePasswordBinding changePasswordBinding8 = this.binding;
        Intrinsics.checkNotNull(changePasswordBinding8);
        pasteEditTexts[0] = changePasswordBinding8.passwordInput;
        ChangePasswordBinding changePasswordBinding9 = this.binding;
        Intrinsics.checkNotNull(changePasswordBinding9);
        pasteEditTexts[1] = changePasswordBinding9.confirmPasswordInput;
        ChangePasswordBinding changePasswordBinding10 = this.binding;
        Intrinsics.checkNotNull(changePasswordBinding10);
        pasteEditTexts[2] = changePasswordBinding10.codeInput;
        ChangePasswordBinding changePasswordBinding11 = this.binding;
        Intrinsics.checkNotNull(changePasswordBinding11);
        pasteEditTexts[3] = changePasswordBinding11.newPasswordInput;
        // Each field gets its own PasteFocusWatcher and BackspaceKeyListener, each built with that
        // same field as its argument.
        for (PasteEditText pasteEditText : (List<PasteEditText>) CollectionsKt.listOf(pasteEditTexts)) {
            Intrinsics.checkNotNull(pasteEditText);
            pasteEditText.addTextChangedListener(new PasteFocusWatcher(pasteEditText, 1));
            pasteEditText.setOnKeyListener(new BackspaceKeyListener(1, pasteEditText));
        }
        ChangePasswordBinding changePasswordBinding12 = this.binding;
        Intrinsics.checkNotNull(changePasswordBinding12);
        View root = changePasswordBinding12.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        return root;
    }

    @Override // androidx.fragment.app.Fragment
    public final void onDestroyView() {
        // super runs first. Then the binding is dropped so the destroyed view hierarchy is not
        // kept reachable while the fragment lives on, for example in the back stack.
        super.onDestroyView();
        this.binding = null;
    }

    @Override // androidx.fragment.app.Fragment
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner, "getViewLifecycleOwner(...)");
        // The view owner's lifecycle scope cancels this coroutine when the view is destroyed, and
        // the next view starts a new one, so collection never outlives the view it updates.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> PhoneLifecycleCollectorKt.collectLifecycle(this, continuation));
    }
}
