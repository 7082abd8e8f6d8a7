package com.obbefen.app.messages.message_details.schedule;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelLazy;

import app.location.observers.BaseFragment;

import app.databinding3.SimpleFieldsBinding;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import androidx.lifecycle.ViewModelStoreOwner;

import app.di2.FactoryLambda;

import kotlin.LazyKt;

import app.preview.FragmentArgumentsLambda;

import kotlin.LazyThreadSafetyMode;
import kotlin.Lazy;

import app.chat.ui.FragmentMenuProvider;

import androidx.navigation.NavArgsLazy;

import app.login.ViewModelExtrasProvider;
import app.login.ViewModelStoreProvider;

import kotlin.jvm.internal.Reflection;

import app.messages2.ScheduleDetailsClickListener;
import app.messages2.ScheduleDetailsFragmentArgs;
import app.messages2.ScheduleDetailsLifecycleCollector;
import app.messages2.ScheduleDetailsViewModel;

import androidx.lifecycle.LifecycleOwnerKt;

import obbefen.com.textmagicmessenger.R;

import kotlin.jvm.internal.Intrinsics;

import androidx.fragment.app.FragmentViewModelLazyKt;

public final class ScheduleDetailsFragment extends BaseFragment {
    public static final int REQUEST_TAB_INDEX = 0;

    /**
     * Despite its name, this lazily reads ScheduleDetailsFragmentArgs. The view model itself comes
     * from viewModelStore.
     */
    public final NavArgsLazy viewModel = new NavArgsLazy(Reflection.getOrCreateKotlinClass(ScheduleDetailsFragmentArgs.class),
            new FragmentArgumentsLambda(this, 5));

    public final ViewModelLazy<ScheduleDetailsViewModel> viewModelStore;

    /**
     * This returns the instance held by viewModelStore, not a new one per call.
     */
    @Override
    public ScheduleDetailsViewModel createViewModel() {
        return (ScheduleDetailsViewModel) viewModelStore.getValue();
    }

    public SimpleFieldsBinding binding;

    /** The navigation arguments (schedule id). */
    public final ScheduleDetailsFragmentArgs getArgs() {
        return (ScheduleDetailsFragmentArgs) viewModel.getValue();
    }

    public final FragmentMenuProvider menuProvider;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup containerLayout,
                             Bundle bundle) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");

        SimpleFieldsBinding inflate = (SimpleFieldsBinding) DataBindingUtil.inflate(
                inflater, R.layout.schedule_details_fragment, containerLayout, false, null);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        this.binding = inflate;

        // Binding observers follow the view lifecycle, so they stop at onDestroyView.
        inflate.setLifecycleOwner(getViewLifecycleOwner());

        // this.binding was assigned just above, so these checks only guard the nullable field
        // type.
        SimpleFieldsBinding binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        binding.setMessageDetails(createViewModel());

        SimpleFieldsBinding binding2 = this.binding;
        if (binding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // The two field rows get listeners that differ only by their index argument.
        binding2.thirdField.getRoot().setOnClickListener(new ScheduleDetailsClickListener(this, 0));

        SimpleFieldsBinding binding3 = this.binding;
        if (binding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        binding3.firstField.getRoot().setOnClickListener(new ScheduleDetailsClickListener(this, 1));

        ViewDataBinding rootBinding = this.binding;
        if (rootBinding != null) {
            View view = rootBinding.getRoot();
            Intrinsics.checkNotNullExpressionValue(view, "getRoot(...)");
            return view;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    public ScheduleDetailsFragment() {
        FactoryLambda factoryProducer = new FactoryLambda(5, this);
        FragmentArgumentsLambda ownerProducer = new FragmentArgumentsLambda(this, 6);
        // One lazily resolved owner is shared by the store and extras producers
        Lazy ownerLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> (ViewModelStoreOwner) ownerProducer.invoke());
        // The view model lives in the store of whatever owner ownerLazy resolves, so its lifetime
        // follows that owner rather than necessarily this fragment.
        viewModelStore = (ViewModelLazy) FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(ScheduleDetailsViewModel.class),
                new ViewModelStoreProvider(ownerLazy, 16),
                new ViewModelExtrasProvider(ownerLazy, 16),
                factoryProducer);
        menuProvider = new FragmentMenuProvider(this, 24);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");

        super.onViewCreated(view, bundle);

        ComponentActivity activity = requireActivity();
        LifecycleOwner lifecycleOwner = getViewLifecycleOwner();
        Lifecycle.State minState = Lifecycle.State.RESUMED;
        // The menu is active only while the view is at least RESUMED and is dropped with the view
        // lifecycle.
        activity.addMenuProvider(menuProvider, lifecycleOwner, minState);

        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner, "getViewLifecycleOwner(...)");
        // This collector is cancelled at onDestroyView and relaunched for each new view.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new ScheduleDetailsLifecycleCollector(this, null));
    }
}
