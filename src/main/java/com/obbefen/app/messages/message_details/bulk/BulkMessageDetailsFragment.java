/*
 * Shows the details of one bulk message (a message sent to several numbers), using navigation
 * arguments and a lazily created view model. The constructor launches one coroutine on the
 * fragment's own lifecycle scope, and `onViewCreated` launches a second on the view's lifecycle
 * scope together with the menu provider. `onCreateView` inflates the data-bound layout, binds the
 * view model and attaches click listeners to six included sections. `onDestroyView` then clears
 * the binding, so the binding is available only between those two calls.
 */
package com.obbefen.app.messages.message_details.bulk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import app.bulkmessage.BulkMessageDetailsFragmentArgs;
import app.bulkmessage.BulkMessageDetailsViewModel;
import app.bulkmessage.BulkMessageMenuClickListener;
import app.bulkmessage.LifecycleBulkCollector;
import app.bulkmessage.ViewLifecycleStateCollector;
import app.chat.ui.FragmentMenuProvider;
import app.databinding3.BulkMessageDetailsFragmentBinding;
import app.di2.FactoryLambda;
import app.location.observers.BaseFragment;
import kotlin.jvm.internal.Intrinsics;
import app.preview.FragmentArgumentsLambda;

import kotlin.jvm.internal.Reflection;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.Lazy;
import kotlin.LazyKt;

import androidx.navigation.NavArgsLazy;

import obbefen.com.textmagicmessenger.R;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import app.bulkmessage.BulkDetailsJob;

public final class BulkMessageDetailsFragment extends BaseFragment {
    public static final int DEFAULT_FLAG = 0;

    /**
     * Reads the fragment's arguments Bundle through the lambda and parses it on the first
     * `getArgs` call, not at construction.
     */
    public final NavArgsLazy argsLazy = new NavArgsLazy(Reflection.getOrCreateKotlinClass(BulkMessageDetailsFragmentArgs.class),
            new FragmentArgumentsLambda(this, 3));
    public final Lazy viewModelLazy = LazyKt.lazy(new FactoryLambda(3, this));

    public BulkMessageDetailsFragmentBinding binding;
    public final FragmentMenuProvider menuProvider = new FragmentMenuProvider(this, 22);

    public BulkMessageDetailsFragment() {
        // Launched on the fragment's lifecycle scope, so this job survives view recreation and is
        // cancelled only when the fragment itself is destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BulkDetailsJob(this, 0));
    }

    public final BulkMessageDetailsFragmentArgs getArgs() {
        return (BulkMessageDetailsFragmentArgs)argsLazy.getValue();
    }

    @Override // app.location.observers.BaseFragment
    public final BulkMessageDetailsViewModel createViewModel() {
        return (BulkMessageDetailsViewModel)viewModelLazy.getValue();
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // The layout's tag makes `DataBinderMapperImpl` in this module return a
        // `BulkMessageDetailsFragmentBindingImpl`, which is then cast to this binding type.
        binding = (BulkMessageDetailsFragmentBinding) DataBindingUtil.inflate(inflater, R.layout.bulk_message_details_fragment, container, false, null);
        Intrinsics.checkNotNull(binding);
        // With a lifecycle owner set, observable values bound in the layout update only while the
        // view lifecycle is active.
        binding.setLifecycleOwner(getViewLifecycleOwner());
        Intrinsics.checkNotNull(binding);
        binding.bindViewModel(createViewModel());
        Intrinsics.checkNotNull(binding);
        // All six sections share one listener class; the integer 0 to 5 is all that tells the
        // instances apart.
        binding.middleView.getRoot().setOnClickListener(new BulkMessageMenuClickListener(this, 0));
        Intrinsics.checkNotNull(binding);
        binding.actionView.getRoot().setOnClickListener(new BulkMessageMenuClickListener(this, 1));
        Intrinsics.checkNotNull(binding);
        binding.flagView.getRoot().setOnClickListener(new BulkMessageMenuClickListener(this, 2));
        Intrinsics.checkNotNull(binding);
        binding.messageView.getRoot().setOnClickListener(new BulkMessageMenuClickListener(this, 3));
        Intrinsics.checkNotNull(binding);
        binding.titleView.getRoot().setOnClickListener(new BulkMessageMenuClickListener(this, 4));
        Intrinsics.checkNotNull(binding);
        binding.lowerView.getRoot().setOnClickListener(new BulkMessageMenuClickListener(this, 5));
        ViewDataBinding rootBinding = binding;
        Intrinsics.checkNotNull(rootBinding);
        View root = rootBinding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        return root;
    }

    @Override // androidx.fragment.app.Fragment
    public final void onDestroyView() {
        super.onDestroyView();
        // Cleared after `super.onDestroyView()` so the destroyed view hierarchy is not kept alive;
        // any later use before the next `onCreateView` fails the `checkNotNull` calls.
        binding = null;
    }

    @Override // androidx.fragment.app.Fragment
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // The menu entries are present only while the view is `RESUMED` and are removed with the
        // view.
        requireActivity().addMenuProvider(menuProvider, getViewLifecycleOwner(), Lifecycle.State.RESUMED);
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner, "getViewLifecycleOwner(...)");
        // This second job is bound to the view's lifecycle and is cancelled in step with
        // `onDestroyView`, unlike the one started in the constructor.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BulkDetailsJob(this, 1));
    }
}
