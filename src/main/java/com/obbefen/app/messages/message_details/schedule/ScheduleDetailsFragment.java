package com.obbefen.app.messages.message_details.schedule;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelLazy;

import app.location.observers.BaseFragment;

import app.databinding3.SimpleFieldsBinding;

import coroutines.CoroutineBuildersKt;

import delegates.DelegateLambda;

import app.di2.FactoryLambda;

import kotlinutil.LazyFactory;

import app.preview.FragmentArgumentsLambda;

import lazy.LazyMode;
import lazy.LazyValue;

import app.chat.ui.FragmentMenuProvider;

import navargs.ArgsLazy;

import app.login.ViewModelExtrasProvider;
import app.login.ViewModelStoreProvider;

import reflect.ClassRefs;

import app.messages2.ScheduleDetailsClickListener;
import app.messages2.ScheduleDetailsFragmentArgs;
import app.messages2.ScheduleDetailsLifecycleCollector;
import app.messages2.ScheduleDetailsViewModel;

import scope.BindingAdapters;

import obbefen.com.textmagicmessenger.R;

import util.Utils;

import viewmodels.FragmentViewModels;

public final class ScheduleDetailsFragment extends BaseFragment {
    public static final int REQUEST_TAB_INDEX = 0;

    /**
     * Despite its name, this lazily reads ScheduleDetailsFragmentArgs. The view model itself comes
     * from viewModelStore.
     */
    public final ArgsLazy viewModel = new ArgsLazy(ClassRefs.of(ScheduleDetailsFragmentArgs.class),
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

    public final FragmentMenuProvider menuProvider;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup containerLayout,
                             Bundle bundle) {
        Utils.requireParameter("inflater", inflater);

        SimpleFieldsBinding inflate = (SimpleFieldsBinding) ViewDataBinding.inflateInternal(
                inflater, R.layout.schedule_details_fragment, containerLayout, false, null);
        Utils.requireNonNullNamed("inflate(...)", inflate);
        this.binding = inflate;

        // Binding observers follow the view lifecycle, so they stop at onDestroyView.
        inflate.setLifecycleOwner(getViewLifecycleOwner());

        // this.binding was assigned just above, so these checks only guard the nullable field
        // type.
        SimpleFieldsBinding binding = this.binding;
        if (binding == null) {
            Utils.throwUninitialized("binding");
            throw null;
        }
        binding.setMessageDetails(createViewModel());

        SimpleFieldsBinding binding2 = this.binding;
        if (binding2 == null) {
            Utils.throwUninitialized("binding");
            throw null;
        }
        // The two field rows get listeners that differ only by their index argument.
        binding2.thirdField.getRoot().setOnClickListener(new ScheduleDetailsClickListener(this, 0));

        SimpleFieldsBinding binding3 = this.binding;
        if (binding3 == null) {
            Utils.throwUninitialized("binding");
            throw null;
        }
        binding3.firstField.getRoot().setOnClickListener(new ScheduleDetailsClickListener(this, 1));

        ViewDataBinding rootBinding = this.binding;
        if (rootBinding != null) {
            View view = rootBinding.getRoot();
            Utils.requireNonNullNamed("getRoot(...)", view);
            return view;
        }
        Utils.throwUninitialized("binding");
        throw null;
    }

    public ScheduleDetailsFragment() {
        FactoryLambda factoryProducer = new FactoryLambda(5, this);
        FragmentArgumentsLambda ownerProducer = new FragmentArgumentsLambda(this, 6);
        // One lazily resolved owner is shared by the store and extras producers
        LazyValue ownerLazy = LazyFactory.create(LazyMode.NONE, new DelegateLambda(ownerProducer, 18));
        // The view model lives in the store of whatever owner ownerLazy resolves, so its lifetime
        // follows that owner rather than necessarily this fragment.
        viewModelStore = FragmentViewModels.createViewModelLazy(this, ClassRefs.of(ScheduleDetailsViewModel.class),
                new ViewModelStoreProvider(ownerLazy, 16),
                new ViewModelExtrasProvider(ownerLazy, 16),
                factoryProducer);
        menuProvider = new FragmentMenuProvider(this, 24);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Utils.requireParameter("view", view);

        super.onViewCreated(view, bundle);

        ComponentActivity activity = requireActivity();
        LifecycleOwner lifecycleOwner = getViewLifecycleOwner();
        Lifecycle.State minState = Lifecycle.State.RESUMED;
        // The menu is active only while the view is at least RESUMED and is dropped with the view
        // lifecycle.
        activity.addMenuProvider(menuProvider, lifecycleOwner, minState);

        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        Utils.requireNonNullNamed("getViewLifecycleOwner(...)", viewLifecycleOwner);
        // This collector is cancelled at onDestroyView and relaunched for each new view.
        CoroutineBuildersKt.launch(BindingAdapters.getLifecycleScope(viewLifecycleOwner), null, 0,
                new ScheduleDetailsLifecycleCollector(this, null), 3);
    }
}
