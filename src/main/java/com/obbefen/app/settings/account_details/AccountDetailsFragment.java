/*
 * Shows the account details screen through the account_details_fragment binding, backed by an
 * AccountDetailsViewModel that is created lazily. The constructor registers an activity-result
 * launcher and prepares a menu provider. onCreateView styles the email, phone and mobile-number
 * rows and attaches the click listeners, and onViewCreated adds the menu and starts a
 * LifecycleStateCollector coroutine. Both are tied to the view lifecycle, so they end when the
 * view is destroyed.
 */
package com.obbefen.app.settings.account_details;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import app.chat.ui.FragmentMenuProvider;

import contracts.ResultContract;

import callbacks.ResultCallbackLambda;

import resources.FontUtils;

import app.di2.FactoryLambda;

import accountdetails.AccountDetailsClickListener;
import accountdetails.AccountDetailsViewModel;

import app.mydata.ui.RecipientItemBinding;

import obbefen.com.textmagicmessenger.R;

import app.location.observers.BaseFragment;

import accountdetails.LifecycleStateCollector;

public final class AccountDetailsFragment extends BaseFragment {
    /**
     * Set in onCreateView and cleared in onDestroyView.
     */
    public RecipientItemBinding binding;
    public final Lazy viewModel;
    public final ActivityResultLauncher activityLauncher;
    public final FragmentMenuProvider menuProvider;

    public AccountDetailsFragment() {
        // The view model is created on the first getValue call, that is, the first call to
        // createViewModel, and is reused after that.
        viewModel = LazyKt.lazy(new FactoryLambda(7, this));

        // Fragments must register for activity results before they are created, and calling it
        // from the constructor satisfies that rule.
        ActivityResultLauncher activityResultLauncher = registerForActivityResult(new ResultContract(), new ResultCallbackLambda(27, this));

        activityLauncher = activityResultLauncher;
        menuProvider = new FragmentMenuProvider(this, 29);
    }

    @Override
    public final AccountDetailsViewModel createViewModel() {
        return (AccountDetailsViewModel) viewModel.getValue();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = (RecipientItemBinding) DataBindingUtil.inflate(inflater, R.layout.account_details_fragment, container, false);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        // Giving the binding the view model lets the layout's expressions read from it.
        binding.setViewModel(createViewModel());

        TextView emailField = binding.emailField.subtitleView;

        // Email and phone are each held to a single line and cut with an ellipsis at the end.
        emailField.setMaxLines(1);
        emailField.setEllipsize(TextUtils.TruncateAt.END);

        TextView phoneField = binding.phoneField.subtitleView;

        phoneField.setMaxLines(1);
        phoneField.setEllipsize(TextUtils.TruncateAt.END);

        TextView mobileNumberField = binding.mobileNumberField.subtitleView;

        // The mobile number is set in the semi-bold font and the primary colour, and of the three
        // rows it is the only one whose subtitle gets a click listener.
        mobileNumberField.setTypeface(FontUtils.getFont(requireContext(), R.font.inter_semi_bold));
        mobileNumberField.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary));
        mobileNumberField.setOnClickListener(new AccountDetailsClickListener(this, 2));

        binding.avatar.getRoot().setOnClickListener(new AccountDetailsClickListener(this, 3));

        ViewDataBinding abstractBindingClass = binding;
        View view = abstractBindingClass.getRoot();
        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The menu shows only while the view lifecycle is at least RESUMED, and it is removed when
        // that lifecycle is destroyed.
        requireActivity().addMenuProvider(menuProvider, getViewLifecycleOwner(), Lifecycle.State.RESUMED);

        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        // The coroutine runs in the view's lifecycle scope, so it is cancelled when the view is
        // destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LifecycleStateCollector(this, null));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The binding is cleared so the fragment stops holding the destroyed view.
        binding = null;
    }
}
