/*
 * Drives a sign-in screen that binds a LoginViewModel to its layout and wires a submit, a resend
 * and a back button. It also sets up six PasteEditText code fields, each with its own text watcher
 * and key listener, and a paste handler on the first field only. Navigation arguments, the view
 * model and two dialogs are all resolved lazily on first access. A lifecycle coroutine is started
 * at construction. The binding is live only between onCreateView and onDestroyView.
 */
package com.obbefen.app.auth.login.email;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.navigation.NavArgsLazy;

import ui.view.TouchListenerFragment;

import app.login.databinding.LoginEmailBinding;

import com.obbefen.app.core.widget.PasteEditText;

import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.collections.CollectionsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;

import app.login.ViewModelExtrasProvider;
import app.login.ViewModelStoreProvider;

import app.auth3.BackspaceKeyListener;
import loginemail.EmailAuthViewModel;
import app.auth3.LoginEmailClickListener;
import app.auth3.LoginEmailLifecycleCoroutineKt;
import app.auth3.LoginEmailSupplier;
import app.auth3.LoginViewModel;
import app.auth3.PasteFocusWatcher;

import kotlin.jvm.internal.Reflection;

import androidx.lifecycle.LifecycleOwnerKt;

import obbefen.com.textmagicmessenger.R;

import androidx.fragment.app.FragmentViewModelLazyKt;

public final class LoginEmailFragment extends TouchListenerFragment {

    public static final int DEFAULT_MODE = 0;
    /**
     * Reads the navigation arguments into EmailAuthViewModel on first access.
     */
    public final NavArgsLazy<EmailAuthViewModel> activityViewModel;
    /**
     * Backs getEmailDialog, built once on first access by LoginEmailSupplier with index 2.
     */
    public final Lazy formState;
    public final Lazy<LoginViewModel> viewModel;
    /**
     * Backs getMaskDialog, built once on first access by LoginEmailSupplier with index 1.
     */
    public final Lazy lazyFactory;
    /**
     * Non-null only while the fragment has a view.
     */
    public LoginEmailBinding binding;

    public LoginEmailFragment() {
        // The arguments bundle is fetched only when first needed. requireArguments throws
        // IllegalStateException if the fragment was created without arguments.
        this.activityViewModel = new NavArgsLazy<>(Reflection.getOrCreateKotlinClass(EmailAuthViewModel.class), this::requireArguments);
        final LoginEmailSupplier loginClass = new LoginEmailSupplier(this, 3);
        final LoginEmailFragment factoryProducer = this;
        // Supplies this fragment as the ViewModelStoreOwner, so the view model is scoped to the
        // fragment, not to its activity.
        final Lazy lazyFactoryContainer = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> (ViewModelStoreOwner) factoryProducer);
        // The factory comes from LoginEmailSupplier with index 3. The view model is created or
        // fetched on first getValue.
        this.viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(LoginViewModel.class), new ViewModelStoreProvider(lazyFactoryContainer, 1), new ViewModelExtrasProvider(lazyFactoryContainer, 1), (Function0) loginClass);
        final LoginEmailSupplier loginFragment = new LoginEmailSupplier(this, 1);
        this.lazyFactory = LazyKt.lazy(loginFragment);
        final LoginEmailSupplier loginViewModel = new LoginEmailSupplier(this, 2);
        this.formState = LazyKt.lazy(loginViewModel);
        // Runs loginEmailLifecycleCoroutine in the fragment's lifecycle scope from construction
        // onward; the coroutine is cancelled when that lifecycle is destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> LoginEmailLifecycleCoroutineKt.loginEmailLifecycleCoroutine(scope, this, continuation));
    }

    public final AlertDialog getEmailDialog() {
        return (AlertDialog) this.formState.getValue();
    }

    /** Covers the screen while the code is checked. */
    public final AlertDialog getMaskDialog() {
        return (AlertDialog) this.lazyFactory.getValue();
    }

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        this.binding = (LoginEmailBinding) DataBindingUtil.inflate(layoutInflater, R.layout.login_email_fragment, viewGroup, false);
        final LoginEmailBinding binding = this.binding;
        Intrinsics.checkNotNull(binding);
        // Uses the view lifecycle, so bound observers stop updating once the view is destroyed.
        binding.setLifecycleOwner(this.getViewLifecycleOwner());
        final LoginEmailBinding binding2 = this.binding;
        Intrinsics.checkNotNull(binding2);
        binding2.setViewModel(this.viewModel.getValue());
        final LoginEmailBinding binding3 = this.binding;
        Intrinsics.checkNotNull(binding3);
        // Submit, resend and back use LoginEmailClickListener with indexes 0, 1 and 2.
        binding3.progressButton.button.setOnClickListener(new LoginEmailClickListener(this, 0));
        final LoginEmailBinding binding4 = this.binding;
        Intrinsics.checkNotNull(binding4);
        binding4.resendButton.setOnClickListener(new LoginEmailClickListener(this, 1));
        final LoginEmailBinding binding5 = this.binding;
        Intrinsics.checkNotNull(binding5);
        binding5.backButton.setOnClickListener(new LoginEmailClickListener(this, 2));
        final LoginEmailBinding binding6 = this.binding;
        Intrinsics.checkNotNull(binding6);
        // Only the first field gets the paste handler, LoginEmailSupplier with index 0.
        binding6.firstDigitInput.setOnPaste(new LoginEmailSupplier(this, 0));

        // Collects the six fields in the order the binding names them, first to sixth, so one loop
        // can configure them all.
        final PasteEditText[] codeInputs = new PasteEditText[6];
        final LoginEmailBinding inputBinding1 = this.binding;
        Intrinsics.checkNotNull(inputBinding1);
        codeInputs[0] = inputBinding1.firstDigitInput;
        final LoginEmailBinding inputBinding2 = this.binding;
        Intrinsics.checkNotNull(inputBinding2);
        codeInputs[1] = inputBinding2.secondDigitInput;
        final LoginEmailBinding inputBinding3 = this.binding;
        Intrinsics.checkNotNull(inputBinding3);
        codeInputs[2] = inputBinding3.thirdDigitInput;
        final LoginEmailBinding inputBinding4 = this.binding;
        Intrinsics.checkNotNull(inputBinding4);
        codeInputs[3] = inputBinding4.fourthDigitInput;
        final LoginEmailBinding inputBinding5 = this.binding;
        Intrinsics.checkNotNull(inputBinding5);
        codeInputs[4] = inputBinding5.fifthDigitInput;
        final LoginEmailBinding inputBinding6 = this.binding;
        Intrinsics.checkNotNull(inputBinding6);
        codeInputs[5] = inputBinding6.sixthDigitInput;
        // Each field gets its own PasteFocusWatcher and BackspaceKeyListener, both built around
        // that single field and both with index 0.
        for (final PasteEditText editText : (List<PasteEditText>) CollectionsKt.listOf(codeInputs)) {
            Intrinsics.checkNotNull(editText);
            editText.addTextChangedListener(new PasteFocusWatcher(editText, 0));
            editText.setOnKeyListener(new BackspaceKeyListener(0, editText));
        }
        final ViewDataBinding binding7 = this.binding;
        Intrinsics.checkNotNull(binding7);
        final View root = binding7.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        return root;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding releases the destroyed view hierarchy; any handler that reads the
        // binding afterwards would hit null.
        this.binding = null;
    }
}
