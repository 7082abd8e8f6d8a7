package com.obbefen.app.settings.change_password;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.activity.DelayedRunnable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import app.location.observers.BaseFragment;

import builders.CoroutineBuildersKt;

import app.changepassword.ChangePasswordClickListener;
import app.changepassword.ChangePasswordLifecycleCollector;
import app.changepassword.ChangePasswordSubmitter;
import app.changepassword.EditPasswordUiState;
import app.changepassword.EditPasswordViewModel;
import app.changepassword.FragmentMenuProvider;

import coroutines.CoroutineDispatchers;
import coroutines.LifecycleScopes;

import databinding.ChangePasswordFragmentBinding;

import app.di2.FactoryLambda;

import flow.MutableValueFlow;

import lazy.LazyValue;

import app.entity.serializers.LoadingResult;

import obbefen.com.textmagicmessenger.R;

import util.AppUtils;

import viewmodel.ViewModelScopes;

/**
 * Change-password screen. Input is checked locally against the view model's current state, and
 * only a valid form is sent to the view model for submission.
 */
public final class ChangePasswordFragment extends BaseFragment {
    public ChangePasswordFragmentBinding binding;
    public final LazyValue viewModelLazy;
    public final FragmentMenuProvider menuProvider;

    public ChangePasswordFragment() {
        FactoryLambda viewModelFactory = new FactoryLambda(8, this);
        this.viewModelLazy = new LazyValue(viewModelFactory);
        this.menuProvider = new FragmentMenuProvider(this, 0);
    }

    /**
     * Order matters: the same-password check runs first, so old == new == confirm shows
     * settings_passwords_same, not a success. Nothing is submitted when a message is shown.
     */
    public static final void validateAndSubmit(ChangePasswordFragment fragment) {
        EditPasswordUiState value = (EditPasswordUiState) fragment.getViewModel().state.flow.getValue();
        int messageRes;
        if (AppUtils.areEqual(((MutableValueFlow) value.oldPassword).getValue(), ((MutableValueFlow) value.newPassword).getValue())) {
            messageRes = R.string.settings_passwords_same;
        } else {
            EditPasswordUiState value1 = (EditPasswordUiState) fragment.getViewModel().state.flow.getValue();
            if (AppUtils.areEqual(((MutableValueFlow) value1.newPassword).getValue(), ((MutableValueFlow) value1.confirmPassword).getValue())) {
                EditPasswordViewModel viewModel = fragment.getViewModel();
                MutableValueFlow mutableState = viewModel.mutableState;
                Object current;
                // Switch the state to loading, retrying until the update is applied
                while (!mutableState.compareAndSet(current = mutableState.getValue(), EditPasswordUiState.copy((EditPasswordUiState) current, false, new LoadingResult(null), true, 15))) {}
                // Launched in the view model's scope on the background dispatcher, so the request
                // keeps running if the fragment's view goes away. The state is already loading at
                // this point.
                CoroutineBuildersKt.launch(ViewModelScopes.viewModelScope(viewModel), CoroutineDispatchers.background, 0, new ChangePasswordSubmitter(viewModel, null), 2);
                return;
            }
            messageRes = R.string.settings_passwords_do_not_match;
        }
        AppUtils.showMessage(fragment, messageRes);
    }

    @Override
    public final EditPasswordViewModel getViewModel() {
        return (EditPasswordViewModel) this.viewModelLazy.getValue();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppUtils.checkNotNullParameter("inflater", inflater);
        // The binding is kept in a field only between onCreateView and onDestroyView;
        // onDestroyView resets it to null.
        ChangePasswordFragmentBinding inflated = (ChangePasswordFragmentBinding) DataBindingUtil.inflate(inflater, R.layout.change_password_fragment, container, false, null);
        this.binding = inflated;
        AppUtils.checkNotNull(inflated);
        // Bound values follow the view lifecycle rather than the fragment lifecycle, so observers
        // stop when the view is destroyed.
        inflated.setLifecycleOwner(getViewLifecycleOwner());
        ChangePasswordFragmentBinding binding1 = this.binding;
        AppUtils.checkNotNull(binding1);
        binding1.setVm(getViewModel());
        ViewDataBinding binding2 = this.binding;
        AppUtils.checkNotNull(binding2);
        View root = binding2.getRoot();
        AppUtils.checkNotNullExpressionValue("getRoot(...)", root);
        root.setOnClickListener(new ChangePasswordClickListener(this, 0));
        // Posted on the root view to run 250 ms later, not during inflation.
        root.postDelayed(new DelayedRunnable(29, this), 250L);
        return root;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = AppUtils.findToolbar(this);
        // findToolbar can return null; the toolbar setup is then skipped.
        if (toolbar != null) {
            AppUtils.prepareToolbar(toolbar);
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Drops the view hierarchy held by the binding; any later checkNotNull on it throws until
        // a new view is created.
        this.binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        AppUtils.checkNotNullParameter("view", view);
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = AppUtils.findToolbar(this);
        if (toolbar != null) {
            AppUtils.prepareToolbar(toolbar);
        }
        ComponentActivity activity = requireActivity();
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        Lifecycle.State state = Lifecycle.State.RESUMED;
        // The menu shows only while the view is RESUMED and is removed with the view lifecycle, so
        // recreated views don't add duplicate menus.
        activity.addMenuProvider(this.menuProvider, viewLifecycleOwner, state);
        LifecycleOwner viewLifecycleOwner2 = getViewLifecycleOwner();
        AppUtils.checkNotNullExpressionValue("getViewLifecycleOwner(...)", viewLifecycleOwner2);
        // Collection runs in the view lifecycle scope and is cancelled when the view is destroyed.
        CoroutineBuildersKt.launch(LifecycleScopes.lifecycleScope(viewLifecycleOwner2), null, 0, new ChangePasswordLifecycleCollector(this, null), 3);
    }
}
