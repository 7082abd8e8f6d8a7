package com.obbefen.app.auth.login.question;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.t1_2;
import androidx.lifecycle.LifecycleCoroutineScopeImpl;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.y_2;

import reflect.Reflection;

import initializer.LazyInitializer;

import scope.BindingAdapters;

import lazy.Lazy;
import lazy.LazyImpl;
import lazy.LazyThreadSafetyMode;

import lazyinit.LazyKt;

import delegate.ViewModelDelegate;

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
import app.notifications.Intrinsics;
import coroutines.CoroutineBuildersKt;
import viewmodel.FragmentViewModels;

/**
 * Screen that asks a login question. The binding is valid only between onCreateView and
 * onDestroyView.
 */
public final class LoginQuestionFragment extends TouchListenerFragment {
    // Class-initialization marker.
    public static final int CLASS_INIT;
    /**
     * Non-null only while a view exists. Cleared in onDestroyView.
     */
    public LoginQuestionBinding binding;
    public final LazyImpl host$delegate;
    public final ViewModelDelegate questionViewModel = new ViewModelDelegate(Reflection.getOrCreateKotlinClass(LoginQuestionFragmentArgs.class), new t1_2(this, 6));
    public final ViewModelLazy answerViewModel;

    static {
        CLASS_INIT = 0;
    }

    public LoginQuestionFragment() {
        LoginQuestionLambda factoryProducer = new LoginQuestionLambda(this, 1);
        t1_2 ownerProducer = new t1_2(this, 7);
        Lazy ownerLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, new LazyInitializer(ownerProducer, 4));
        // Lazy. The view model is first created when onCreateView reads it, and the store and
        // extras providers share one owner lazy.
        this.answerViewModel = FragmentViewModels.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(LoginQuestionViewModel.class), new ViewModelStoreProvider(ownerLazy, 3), new ViewModelExtrasProvider(ownerLazy, 3), factoryProducer);
        this.host$delegate = new LazyImpl(new LoginQuestionLambda(this, 0));
        // Starts collecting the fragment's state on its lifecycle scope.
        LifecycleCoroutineScopeImpl lifecycleScope = BindingAdapters.getLifecycleScope(this);
        LoginQuestionStateCollector stateCollector = new LoginQuestionStateCollector(this, null);
        // Placed after every delegate field is assigned, so the launched work never sees an unset
        // field.
        CoroutineBuildersKt.launch(lifecycleScope, null, 0, new y_2(lifecycleScope, stateCollector, null), 3);
    }

    public final LoginQuestionFragmentArgs getQuestionViewModel() {
        return (LoginQuestionFragmentArgs) this.questionViewModel.getValue();
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter("inflater", inflater);
        // Static reads that force initialization of the binding class and the mapper.
        int bindingClassInit = LoginQuestionBinding.CLASS_INIT;
        DataBinderMapperImpl mapper = DataBindingUtil.sMapper;
        LoginQuestionBinding loginQuestionBinding = (LoginQuestionBinding) ViewDataBinding.inflateInternal(inflater, R.layout.login_question_fragment, container, false, null);
        this.binding = loginQuestionBinding;
        Intrinsics.checkNotNull(loginQuestionBinding);
        loginQuestionBinding.setLifecycleOwner(getViewLifecycleOwner());
        LoginQuestionBinding loginQuestionBinding2 = this.binding;
        Intrinsics.checkNotNull(loginQuestionBinding2);
        // First access here creates the view model. It must happen after setLifecycleOwner so
        // bound observers use the view lifecycle.
        loginQuestionBinding2.setViewModel((LoginQuestionViewModel) this.answerViewModel.getValue());
        LoginQuestionBinding loginQuestionBinding3 = this.binding;
        Intrinsics.checkNotNull(loginQuestionBinding3);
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
        Intrinsics.checkNotNullExpressionValue("getRoot(...)", root);
        return root;
    }

    @Override // androidx.fragment.app.Fragment
    public final void onDestroyView() {
        super.onDestroyView();
        // Releases the view hierarchy when only the view is destroyed.
        this.binding = null;
    }
}
