/*
 * Shows one message's details. It inflates message_details_fragment with data binding and binds it
 * to a ChatViewModel that is created lazily and then cached. It sets a medium typeface on the
 * callback's text view and adds a menu provider while the view is resumed. Two collectors run:
 * LifecycleCollector, started in the constructor, lives as long as the fragment;
 * ViewLifecycleCollector lives as long as each view. The binding is non-null only between
 * onCreateView and onDestroyView.
 */
package com.obbefen.app.messages.message_details.message;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import app.location.observers.BaseFragment;

import app.databinding3.MessageDetailsFragmentBinding;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import app.di2.FactoryLambda;

import androidx.core.content.res.ResourcesCompat;

import app.preview.FragmentArgumentsLambda;

import kotlin.Lazy;
import kotlin.LazyKt;

import app.chat.ui.FragmentMenuProvider;

import app.messages.details.ChatViewModel;
import app.messages.details.LifecycleCollector;
import app.messages.details.MessageDetailsFragmentArgs;
import app.messages.details.ViewLifecycleCollector;

import androidx.navigation.NavArgsLazy;

import kotlin.jvm.internal.Reflection;

import androidx.lifecycle.LifecycleOwnerKt;

import obbefen.com.textmagicmessenger.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * Fragment serves as View component for ChatViewModel
 *
 * @see ChatViewModel
 */
public final class MessageDetailsFragment extends BaseFragment {
    public static final int REQUEST_TAB_INDEX = 0;

    /**
     * Despite its name, this field holds the navigation arguments. NavArgsLazy reads
     * MessageDetailsFragmentArgs from the fragment's arguments on the first getValue, which
     * getArgs performs.
     */
    public final NavArgsLazy viewModel = new NavArgsLazy(Reflection.getOrCreateKotlinClass(MessageDetailsFragmentArgs.class),
            new FragmentArgumentsLambda(this, 4));

    /**
     * Produces the ChatViewModel on first access. Every later createViewModel call returns that
     * same instance, so the binding and the base class share one model.
     */
    public final Lazy uiState = LazyKt.lazy(new FactoryLambda(4, this));

    @Override
    public ChatViewModel createViewModel() {
        return (ChatViewModel) uiState.getValue();
    }

    /**
     * Reading this before onCreateView or after onDestroyView makes the checkNotNull calls below
     * throw.
     */
    public MessageDetailsFragmentBinding binding;

    /** The navigation arguments (message id, whether it is a reply). */
    public final MessageDetailsFragmentArgs getArgs() {
        return (MessageDetailsFragmentArgs) viewModel.getValue();
    }

    /**
     * Built once per fragment instance and registered again for each new view in onViewCreated.
     */
    public final FragmentMenuProvider menuProvider = new FragmentMenuProvider(this, 23);

    public MessageDetailsFragment() {
        // Launched in the fragment's lifecycleScope, not the view's. It therefore starts before
        // any view exists, outlives view recreation and is cancelled only when the fragment is
        // destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new LifecycleCollector(this, null));
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup containerLayout,
                             Bundle bundle) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");

        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        MessageDetailsFragmentBinding inflate = (MessageDetailsFragmentBinding) DataBindingUtil.inflate(
                inflater, R.layout.message_details_fragment, containerLayout, false, null);
        binding = inflate;

        Intrinsics.checkNotNull(inflate);
        // Binding to the view lifecycle stops observed values from updating the layout once the
        // view is destroyed, even if the fragment lives on.
        inflate.setLifecycleOwner(getViewLifecycleOwner());

        MessageDetailsFragmentBinding binding2 = binding;
        Intrinsics.checkNotNull(binding2);
        binding2.setViewModel(createViewModel());

        // The font is applied only to the callback's text view; the rest of the layout keeps its
        // own fonts.
        Typeface mediumTypeface = ResourcesCompat.getFont(requireContext(), R.font.inter_medium);
        MessageDetailsFragmentBinding binding3 = binding;
        Intrinsics.checkNotNull(binding3);
        binding3.callback.textView.setTypeface(mediumTypeface);

        ViewDataBinding rootBinding = binding;
        Intrinsics.checkNotNull(rootBinding);

        View view = rootBinding.getRoot();
        Intrinsics.checkNotNullExpressionValue(view, "getRoot(...)");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference lets the old view hierarchy be freed while the fragment stays on
        // the back stack.
        binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");

        super.onViewCreated(view, bundle);

        ComponentActivity activity = requireActivity();
        LifecycleOwner lifecycleOwner = getViewLifecycleOwner();
        Lifecycle.State minState = Lifecycle.State.RESUMED;
        // The menu items appear only while the view is at least RESUMED and are removed when the
        // view lifecycle ends.
        activity.addMenuProvider(menuProvider, lifecycleOwner, minState);

        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner, "getViewLifecycleOwner(...)");
        // This coroutine is cancelled with the view and launched again each time a new view is
        // created.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new ViewLifecycleCollector(this, null));
    }
}
