/*
 * Shows a paged preview of an outgoing message. onCreate decodes a SendMessage from a JSON string
 * in the navigation arguments and registers a back-press callback. onCreateView binds the view
 * model, observes its pendingMessages and then pushes the decoded message into requestSource. A
 * page-change callback is attached to the pager only between onStart and onStop, and a menu
 * provider lives as long as the view and shows only while resumed.
 */
package com.obbefen.app.message_input.preview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedDispatcher;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelLazy;
import app.preview.PreviewPageCallback;

import androidx.navigation.NavArgsLazy;

import app.databinding2.ViewPagerBinding;

import app.callbacks.SwitchCallback;

import com.obbefen.app.core.entity.SendMessage;

import kotlin.LazyKt;

import androidx.fragment.app.FragmentViewModelLazyKt;



import kotlin.Lazy;

import app.chat.ui.FragmentMenuProvider;

import app.preview.FragmentArgumentsLambda;
import app.preview.MessagePreviewViewModel;
import app.preview.PreviewBackCallback;
import app.preview.PreviewClickListener;
import app.preview.PreviewFragmentArgs;
import app.preview.PreviewLambda;

import app.login.ViewModelExtrasProvider;
import app.login.ViewModelStoreProvider;

import kotlin.jvm.internal.Reflection;

import kotlinx.serialization.json.Json;


import app.auth2.AppServices;

import obbefen.com.textmagicmessenger.R;

import kotlin.jvm.internal.Intrinsics;

import androidx.fragment.app.FragmentActivity;

public final class MessagePreviewFragment extends Fragment {
    public static final int $stable = 0;
    public static final int REQUEST_NONE = 0;
    public final PreviewPageCallback backCallback;
    public final Lazy backCallbackLazy;
    /**
     * Resolves PreviewFragmentArgs from the Bundle that FragmentArgumentsLambda supplies on the
     * first getValue, then caches them.
     */
    public final NavArgsLazy viewModelLazy;
    public final ViewModelLazy viewModel;
    public ViewPagerBinding binding;
    /**
     * Set in onCreate, which runs before onCreateView; if it is still null there, onCreateView
     * throws UninitializedPropertyAccessException.
     */
    public SendMessage sendMessage;

    public MessagePreviewFragment() {
        viewModelLazy = new NavArgsLazy(Reflection.getOrCreateKotlinClass(PreviewFragmentArgs.class), new FragmentArgumentsLambda(this, 0));

        PreviewLambda lambda1 = new PreviewLambda(this, 1);
        FragmentArgumentsLambda lambda2 = new FragmentArgumentsLambda(this, 1);
        // The store and creation extras come from the Fragment that lambda2 returns, and lambda1
        // supplies the factory; nothing is created until viewModel.getValue() is first called in
        // onCreateView.
        viewModel = (ViewModelLazy) FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(MessagePreviewViewModel.class),
                () -> ((Fragment) lambda2.invoke()).getViewModelStore(),
                () -> ((Fragment) lambda2.invoke()).getDefaultViewModelCreationExtras(),
                lambda1);

        // Page-change callback attached to the pager in onStart and detached in onStop; it is a
        // different object from the back-press callback held by backCallbackLazy.
        backCallback = new PreviewPageCallback(this);
        backCallbackLazy = kotlin.LazyKt.lazy(new PreviewLambda(this, 0));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Json settings = AppServices.getSettings();
        PreviewFragmentArgs args = (PreviewFragmentArgs) viewModelLazy.getValue();
        // decodeFromString throws if the argument string is not valid JSON for the SendMessage
        // serializer, so fragment creation fails.
        SendMessage sendMessage = (SendMessage) settings
                .decodeFromString(SendMessage.Companion.serializer(), args.sendMessage);
        this.sendMessage = sendMessage;

        ComponentActivity activity = getActivity();
        if (activity != null) {
            OnBackPressedDispatcher dispatcher = activity.getOnBackPressedDispatcher();
            if (dispatcher != null) {
                // With this fragment as owner, the callback is active only while the fragment is
                // at least STARTED and is removed when the fragment is destroyed.
                dispatcher.addCallback(this, (PreviewBackCallback) backCallbackLazy.getValue());
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        ViewPagerBinding inflate = (ViewPagerBinding) androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.message_preview_fragment, container, false);
        binding = inflate;
        Intrinsics.checkNotNull(inflate);

        inflate.setLifecycleOwner(getViewLifecycleOwner());
        ViewPagerBinding binding2 = binding;
        Intrinsics.checkNotNull(binding2);

        ViewModelLazy viewModel = this.viewModel;
        binding2.setModel((MessagePreviewViewModel) viewModel.getValue());

        ViewPagerBinding binding3 = binding;
        Intrinsics.checkNotNull(binding3);
        binding3.pageIndicator.setOnClickListener(new PreviewClickListener(this, 0));

        ViewPagerBinding binding4 = binding;
        Intrinsics.checkNotNull(binding4);
        binding4.titleView.setOnClickListener(new PreviewClickListener(this, 1));

        LiveData pendingMessages = ((MessagePreviewViewModel) viewModel.getValue()).pendingMessages;
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        // A new SwitchCallback is built for every emitted value, and the observer stops when the
        // view lifecycle ends.
        pendingMessages.observe(viewLifecycleOwner,
                value -> new SwitchCallback(24, this).invoke(value));

        MessagePreviewViewModel viewModel2 = (MessagePreviewViewModel) viewModel.getValue();
        SendMessage sendMessage = this.sendMessage;
        if (sendMessage == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sendMessage");
            throw null;
        }

        // The value is set after the observer is attached and again in each onCreateView, so a
        // recreated view pushes the same decoded message into the view model once more.
        viewModel2.requestSource.setValue(sendMessage);

        ViewPagerBinding binding5 = binding;
        Intrinsics.checkNotNull(binding5);
        View root = binding5.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        return root;
    }

    @Override
    public final void onStart() {
        super.onStart();

        ViewPagerBinding binding = this.binding;
        Intrinsics.checkNotNull(binding);
        // Page changes are tracked only between onStart and onStop, and onStop runs before
        // onDestroyView, so the binding is still present when the callback is removed.
        binding.pager.registerOnPageChangeCallback(backCallback);
    }

    @Override
    public final void onStop() {
        super.onStop();

        ViewPagerBinding binding = this.binding;
        Intrinsics.checkNotNull(binding);
        binding.pager.unregisterOnPageChangeCallback(backCallback);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);

        FragmentActivity activity = requireActivity();
        Intrinsics.checkNotNullExpressionValue(activity, "requireActivity(...)");

        // With the view lifecycle owner and RESUMED, the menu items show only while the fragment
        // is resumed, and the provider is removed when the view is destroyed.
        activity.addMenuProvider(new FragmentMenuProvider(this, 20),
                getViewLifecycleOwner(),
                Lifecycle.State.RESUMED);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Later binding access through Intrinsics.checkNotNull, including in onStart, fails until the
        // view is recreated.
        this.binding = null;
    }

}
