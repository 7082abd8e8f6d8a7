/*
 * Runs a change-password form whose layout is data-bound to an EditPasswordViewModel that is
 * created lazily on first use. Submitting checks the view model's state in two steps: the old and
 * new password must differ, then the new and confirm password must match. A failed check shows a
 * string resource message. A passing check switches the state to loading and starts
 * ChangePasswordSubmitter on the IO dispatcher in the view model's scope. While the view exists, a
 * menu provider is attached and a collector coroutine runs, and onSaveResult navigates up once a
 * result reports success.
 */
package com.obbefen.app.settings.change_password;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.activity.PostedViewAction;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import app.location.observers.BaseFragment;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlin.coroutines.EmptyCoroutineContext;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelKt;
import androidx.navigation.fragment.NavHostFragment;
import com.obbefen.app.core.entity.Result;

import app.changepassword.ChangePasswordClickListener;
import app.changepassword.ChangePasswordLifecycleCollector;
import app.changepassword.ChangePasswordSubmitter;
import app.changepassword.EditPasswordUiState;
import app.changepassword.EditPasswordViewModel;
import app.changepassword.FragmentMenuProvider;


import databinding.ChangePasswordFragmentBinding;

import app.di2.FactoryLambda;

import kotlinx.coroutines.flow.MutableStateFlow;

import kotlin.Lazy;
import kotlin.LazyKt;

import app.entity.serializers.LoadingResult;

import obbefen.com.textmagicmessenger.R;

import util.AppUtils;


public final class ChangePasswordFragment extends BaseFragment {
    public ChangePasswordFragmentBinding binding;
    /**
     * Resolved through getViewModel, so the binding, createViewModel and submission all share one
     * view model instance.
     */
    public final Lazy viewModelLazy;
    public final FragmentMenuProvider menuProvider;
    /** R8 left this constant where the fragment's listeners read it. */
    public static int defaultValue;

    public ChangePasswordFragment() {
        FactoryLambda viewModelFactory = new FactoryLambda(8, this);
        this.viewModelLazy = LazyKt.lazy(viewModelFactory);
        this.menuProvider = new FragmentMenuProvider(this, 0);
    }

    /**
     * Worked cases: old "a" and new "a" give settings_passwords_same whatever confirm holds. Old
     * "a", new "b" and confirm "c" give settings_passwords_do_not_match. Old "a", new "b" and
     * confirm "b" submit and return without a message.
     */
    public static final void validateAndSubmit(ChangePasswordFragment fragment) {
        EditPasswordUiState value = (EditPasswordUiState) fragment.getViewModel().state.getValue();
        int messageRes;
        if (AppUtils.areEqual(((MutableStateFlow) value.oldPassword).getValue(), ((MutableStateFlow) value.newPassword).getValue())) {
            messageRes = R.string.settings_passwords_same;
        } else {
            EditPasswordUiState value1 = (EditPasswordUiState) fragment.getViewModel().state.getValue();
            if (AppUtils.areEqual(((MutableStateFlow) value1.newPassword).getValue(), ((MutableStateFlow) value1.confirmPassword).getValue())) {
                EditPasswordViewModel viewModel = fragment.getViewModel();
                MutableStateFlow mutableState = viewModel.mutableState;
                Object current;
                // Switch the state to loading, retrying until the update is applied
                while (!mutableState.compareAndSet(current = mutableState.getValue(), EditPasswordUiState.copy((EditPasswordUiState) current, false, new LoadingResult(null), true, 15))) {}
                // Launched only after the loading state is in place. The job lives in the view
                // model's scope, so it is not cancelled when the fragment's view is destroyed.
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), Dispatchers.getIO(), CoroutineStart.DEFAULT, new ChangePasswordSubmitter(viewModel, null));
                return;
            }
            messageRes = R.string.settings_passwords_do_not_match;
        }
        // Reached only when one of the two checks failed; messageRes holds that check's string.
        AppUtils.showMessage(fragment, messageRes);
    }

    /** The menu's save action. */
    public final void validateAndSubmit() {
        validateAndSubmit(this);
    }

    /** The click listener's submit action (kind 1). */
    public static final void onSubmitClicked(ChangePasswordFragment fragment) {
        validateAndSubmit(fragment);
    }

    /** A successful save closes the screen. */
    public final void onSaveResult(Result result) {
        // A result that is not a success keeps the screen open, and nothing else is done here.
        if (result.isSuccess()) {
            NavHostFragment.findNavController(this).navigateUp();
        }
    }

    /** The save action's enabled state follows the form's validity. */
    public final void invalidateMenu() {
        // Makes the activity rebuild its menu, which calls back into menuProvider.
        requireActivity().invalidateMenu();
    }

    @Override
    public final EditPasswordViewModel createViewModel() {
        return getViewModel();
    }

    public final EditPasswordViewModel getViewModel() {
        return (EditPasswordViewModel) this.viewModelLazy.getValue();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppUtils.checkNotNullParameter("inflater", inflater);
        // attachToParent is false because the fragment manager attaches the returned root itself.
        ChangePasswordFragmentBinding inflated = (ChangePasswordFragmentBinding) DataBindingUtil.inflate(inflater, R.layout.change_password_fragment, container, false, null);
        this.binding = inflated;
        AppUtils.checkNotNull(inflated);
        // Ties bound data to the view lifecycle rather than the fragment's, so updates stop once
        // the view is destroyed.
        inflated.setLifecycleOwner(getViewLifecycleOwner());
        ChangePasswordFragmentBinding binding1 = this.binding;
        AppUtils.checkNotNull(binding1);
        binding1.setVm(getViewModel());
        ViewDataBinding binding2 = this.binding;
        AppUtils.checkNotNull(binding2);
        View root = binding2.getRoot();
        AppUtils.checkNotNullExpressionValue("getRoot(...)", root);
        root.setOnClickListener(new ChangePasswordClickListener(this, 0));
        // The action runs once on the root's message queue, 250 ms after it is posted here.
        root.postDelayed(new PostedViewAction(29, this), 250L);
        return root;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = AppUtils.findToolbar(this);
        if (toolbar != null) {
            AppUtils.prepareToolbar(toolbar);
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Released so the fragment holds no views until the next onCreateView; the checkNotNull
        // calls throw if binding is used in that gap.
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
        // The provider's menu is present while the view lifecycle is at least resumed and is
        // removed when that lifecycle is destroyed, so each new view registers it again.
        activity.addMenuProvider(this.menuProvider, viewLifecycleOwner, state);
        LifecycleOwner viewLifecycleOwner2 = getViewLifecycleOwner();
        AppUtils.checkNotNullExpressionValue("getViewLifecycleOwner(...)", viewLifecycleOwner2);
        // Cancelled when the view lifecycle is destroyed; a recreated view launches a new
        // collector.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner2), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ChangePasswordLifecycleCollector(this, null));
    }
}
