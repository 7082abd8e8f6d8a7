package com.obbefen.app.messages.message_details.message;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import app.location.observers.BaseFragment;

import app.databinding3.AbstractMediaMessageBinding;

import coroutines.CoroutineBuildersKt;

import app.di2.FactoryLambda;

import fonts.FontHelper;

import app.preview.FragmentArgumentsLambda;

import lazy.SyncLazy;

import app.chat.ui.FragmentMenuProvider;

import app.messages.details.ChatViewModel;
import app.messages.details.LifecycleCollector;
import app.messages.details.MessageDetailsFragmentArgs;
import app.messages.details.ViewLifecycleCollector;

import navargs.ArgsLazy;

import reflect.ClassRefs;

import scope.BindingAdapters;

import obbefen.com.textmagicmessenger.R;

import util.Utils;

/**
 * Fragment serves as View component for ChatViewModel
 *
 * @see ChatViewModel
 */
public final class MessageDetailsFragment extends BaseFragment {
    public static final int REQUEST_TAB_INDEX = 0;

    /**
     * Despite its name, this lazily reads MessageDetailsFragmentArgs from the fragment arguments.
     * The ChatViewModel comes from uiState.
     */
    public final ArgsLazy viewModel = new ArgsLazy(ClassRefs.of(MessageDetailsFragmentArgs.class),
            new FragmentArgumentsLambda(this, 4));

    /**
     * Built on first access and then reused, so every createViewModel call returns the same
     * ChatViewModel.
     */
    public final SyncLazy uiState = new SyncLazy(new FactoryLambda(4, this));

    @Override
    public ChatViewModel createViewModel() {
        return (ChatViewModel) uiState.getValue();
    }

    public AbstractMediaMessageBinding binding;

    public final FragmentMenuProvider menuProvider = new FragmentMenuProvider(this, 23);

    /**
     * This uses the fragment's own lifecycle scope, not the view's. The coroutine starts before
     * any view exists and outlives each view, so binding may be null while it runs.
     */
    public MessageDetailsFragment() {
        CoroutineBuildersKt.launch(BindingAdapters.getLifecycleScope(this), null, 0,
                new LifecycleCollector(this, null), 3);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup containerLayout,
                             Bundle bundle) {
        Utils.requireParameter("inflater", inflater);

        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        AbstractMediaMessageBinding inflate = (AbstractMediaMessageBinding) ViewDataBinding.inflateInternal(
                inflater, R.layout.message_details_fragment, containerLayout, false, null);
        binding = inflate;

        Utils.requireNotNull(inflate);
        // With the view lifecycle owner, observed data stops updating the layout at onDestroyView,
        // not when the fragment is destroyed.
        inflate.setLifecycleOwner(getViewLifecycleOwner());

        AbstractMediaMessageBinding binding2 = binding;
        Utils.requireNotNull(binding2);
        binding2.setViewModel(createViewModel());

        Typeface mediumTypeface = FontHelper.load(requireContext(), R.font.inter_medium);
        AbstractMediaMessageBinding binding3 = binding;
        Utils.requireNotNull(binding3);
        binding3.callback.titleView.setTypeface(mediumTypeface);

        ViewDataBinding rootBinding = binding;
        Utils.requireNotNull(rootBinding);

        View view = rootBinding.getRoot();
        Utils.requireNonNullNamed("getRoot(...)", view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // binding is non-null only between onCreateView and onDestroyView. Clearing it stops the
        // fragment from holding a destroyed view hierarchy.
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Utils.requireParameter("view", view);

        super.onViewCreated(view, bundle);

        ComponentActivity activity = requireActivity();
        LifecycleOwner lifecycleOwner = getViewLifecycleOwner();
        Lifecycle.State minState = Lifecycle.State.RESUMED;
        // The menu is shown only while the view is at least RESUMED. It is removed for good when
        // the view lifecycle is destroyed.
        activity.addMenuProvider(menuProvider, lifecycleOwner, minState);

        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        Utils.requireNonNullNamed("getViewLifecycleOwner(...)", viewLifecycleOwner);
        // This collector is cancelled with the view lifecycle, so a new one starts for each
        // recreated view.
        CoroutineBuildersKt.launch(BindingAdapters.getLifecycleScope(viewLifecycleOwner), null, 0,
                new ViewLifecycleCollector(this, null), 3);
    }
}
