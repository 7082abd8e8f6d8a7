package com.obbefen.app.auth.login.email;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentProvider;
import androidx.lifecycle.ViewModelLazy;

import ui.view.TouchListenerFragment;

import bindings.LoginEmailBinding;

import com.obbefen.app.core.widget.PasteEditText;

import app.work.store.DBUtil;

import coroutines.CoroutineBuildersKt;

import app.dispatch.DialogBuilder;

import app.notifications.Intrinsics;

import java.util.List;

import lazy.Lazy;
import lazy.LazyThreadSafetyMode;
import lazy.SynchronizedLazyImpl;

import app.login.ViewModelExtrasProvider;
import app.login.ViewModelStoreProvider;

import app.auth3.BackspaceKeyListener;
import loginemail.EmailAuthViewModel;
import app.auth3.LoginEmailClickListener;
import app.auth3.LoginEmailLifecycleCoroutine;
import app.auth3.LoginEmailSupplier;
import loginemail.LoginEmailViewModel;
import app.auth3.PasteFocusWatcher;

import navigation.ViewModelDelegate;

import producers.ViewModelOwnerProducer;

import reflect.Reflection;

import scopes.BindingAdapters;

import obbefen.com.textmagicmessenger.R;

import viewmodels.FragmentViewModels;

/**
 * Email login screen with six code input fields. As in LoginFragment, binding is non-null only
 * between onCreateView and onDestroyView.
 */
public final class LoginEmailFragment extends TouchListenerFragment {

    public static final int DEFAULT_MODE = 0;
    public final ViewModelDelegate viewModel;
    public final SynchronizedLazyImpl formState;
    public final ViewModelLazy lazyOwner;
    public final SynchronizedLazyImpl lazyFactory;
    public LoginEmailBinding binding;

    public LoginEmailFragment() {
        this.viewModel = new ViewModelDelegate(Reflection.getOrCreateKotlinClass(EmailAuthViewModel.class), new FragmentProvider(this, 2));
        final LoginEmailSupplier loginClass = new LoginEmailSupplier(this, 3);
        final FragmentProvider factoryProducer = new FragmentProvider(this, 3);
        final Lazy lazyFactoryContainer = DBUtil.lazy(LazyThreadSafetyMode.NONE, new ViewModelOwnerProducer(factoryProducer, 2));
        // This view model, not the one held in viewModel, is the one handed to the layout in
        // onCreateView.
        this.lazyOwner = FragmentViewModels.viewModels(this, Reflection.getOrCreateKotlinClass(LoginEmailViewModel.class), new ViewModelStoreProvider(lazyFactoryContainer, 1), new ViewModelExtrasProvider(lazyFactoryContainer, 1), loginClass);
        final LoginEmailSupplier loginFragment = new LoginEmailSupplier(this, 1);
        this.lazyFactory = new SynchronizedLazyImpl(loginFragment);
        final LoginEmailSupplier loginViewModel = new LoginEmailSupplier(this, 2);
        this.formState = new SynchronizedLazyImpl(loginViewModel);
        // Started once per fragment instance from the constructor, not once per created view.
        CoroutineBuildersKt.launch(BindingAdapters.getLifecycleScope(this), null, 0, new LoginEmailLifecycleCoroutine(this, null), 3);
    }

    public final DialogBuilder getFormState() {
        return (DialogBuilder) this.formState.getValue();
    }

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        Intrinsics.checkNotNullParameter("inflater", layoutInflater);
        final int default_MODE = LoginEmailBinding.NO_FLAGS;
        final DataBinderMapperImpl mapper = DataBindingUtil.sMapper;
        this.binding = (LoginEmailBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.login_email_fragment, viewGroup, false, null);
        final LoginEmailBinding binding = this.binding;
        Intrinsics.checkNotNull(binding);
        // The view lifecycle owner stops bound observers when the view is destroyed, even though
        // the fragment outlives it.
        binding.setLifecycleOwner(this.getViewLifecycleOwner());
        final LoginEmailBinding binding2 = this.binding;
        Intrinsics.checkNotNull(binding2);
        binding2.setViewModel((LoginEmailViewModel) this.lazyOwner.getValue());
        final LoginEmailBinding binding3 = this.binding;
        Intrinsics.checkNotNull(binding3);
        binding3.nextButton.innerButton.setOnClickListener(new LoginEmailClickListener(this, 0));
        final LoginEmailBinding binding4 = this.binding;
        Intrinsics.checkNotNull(binding4);
        binding4.backButton.setOnClickListener(new LoginEmailClickListener(this, 1));
        final LoginEmailBinding binding5 = this.binding;
        Intrinsics.checkNotNull(binding5);
        binding5.resendButton.setOnClickListener(new LoginEmailClickListener(this, 2));
        final LoginEmailBinding binding6 = this.binding;
        Intrinsics.checkNotNull(binding6);
        // Only the first code field gets a paste handler. The other five rely on the per-field
        // listeners set up below.
        binding6.codeInput1.setOnPaste(new LoginEmailSupplier(this, 0));

        // Array order is the on-screen order, codeInput1 to codeInput6, and every slot must be
        // filled before the list is built from it.
        final PasteEditText[] codeInputs = new PasteEditText[6];
        final LoginEmailBinding inputBinding1 = this.binding;
        Intrinsics.checkNotNull(inputBinding1);
        codeInputs[0] = inputBinding1.codeInput1;
        final LoginEmailBinding inputBinding2 = this.binding;
        Intrinsics.checkNotNull(inputBinding2);
        codeInputs[1] = inputBinding2.codeInput2;
        final LoginEmailBinding inputBinding3 = this.binding;
        Intrinsics.checkNotNull(inputBinding3);
        codeInputs[2] = inputBinding3.codeInput3;
        final LoginEmailBinding inputBinding4 = this.binding;
        Intrinsics.checkNotNull(inputBinding4);
        codeInputs[3] = inputBinding4.codeInput4;
        final LoginEmailBinding inputBinding5 = this.binding;
        Intrinsics.checkNotNull(inputBinding5);
        codeInputs[4] = inputBinding5.codeInput5;
        final LoginEmailBinding inputBinding6 = this.binding;
        Intrinsics.checkNotNull(inputBinding6);
        codeInputs[5] = inputBinding6.codeInput6;
        for (final PasteEditText editText : (List<PasteEditText>) CoroutineBuildersKt.listOf(codeInputs)) {
            Intrinsics.checkNotNull(editText);
            // Each field gets its own text watcher and backspace key listener, both constructed
            // with that same field.
            editText.addTextChangedListener(new PasteFocusWatcher(editText, 0));
            editText.setOnKeyListener(new BackspaceKeyListener(0, editText));
        }
        final ViewDataBinding binding7 = this.binding;
        Intrinsics.checkNotNull(binding7);
        final View root = binding7.mRoot;
        Intrinsics.checkNotNullExpressionValue("getRoot(...)", root);
        return root;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Drops the reference so the destroyed view hierarchy is not kept alive while the fragment
        // instance remains.
        this.binding = null;
    }
}
