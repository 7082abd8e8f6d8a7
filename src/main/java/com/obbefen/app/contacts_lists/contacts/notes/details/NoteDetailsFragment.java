package com.obbefen.app.contacts_lists.contacts.notes.details;

import app.callbacks.FactoryDispatcher;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.t1_2;
import androidx.lifecycle.ViewModelLazy;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.navigation.NavArgsLazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlinx.coroutines.BuildersKt;

import androidx.fragment.app.FragmentViewModelLazyKt;
import kotlin.LazyKt;

import databinding.NoteDetailsBinding;

import suppliers.DelegatingProducer;



import lazy.LazyMode;
import lazy.LazyRef;


import owners.ExtrasProducer;
import owners.StoreProducer;

import obbefen.com.textmagicmessenger.R;



import app.contacts.notedetails.NoteDetailsLifecycleCollector;
import app.contacts.notedetails.NoteDetailsAction;
import app.contacts.notedetails.NoteDetailsFragmentArgs;
import app.contacts.notedetails.NoteDetailsViewModel;

public final class NoteDetailsFragment extends Fragment {
    public static final int defaultFlag = 0;
    public NoteDetailsBinding binding;
    public final NavArgsLazy args$delegate = new NavArgsLazy(Reflection.getOrCreateKotlinClass(NoteDetailsFragmentArgs.class), new t1_2(this, 13));
    public final ViewModelLazy viewModelLazy;

    /**
     * The store and extras producers share one owner, which is resolved lazily. The view model
     * itself is created on the first getNoteViewModel call.
     */
    public NoteDetailsFragment() {
        FactoryDispatcher factoryProducer = new FactoryDispatcher(19, this);
        t1_2 ownerProducer = new t1_2(this, 14);
        LazyRef owner = LazyKt.lazy(LazyMode.NONE, new DelegatingProducer(ownerProducer, 7));
        this.viewModelLazy = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(NoteDetailsViewModel.class), new StoreProducer(owner, 5), new ExtrasProducer(owner, 5), factoryProducer);
        BuildersKt.launch$default(LifecycleOwnerKt.getLifecycleScope(this), null, null, new NoteDetailsLifecycleCollector(this, null), 3, null);
    }

    public final NoteDetailsViewModel getNoteViewModel() {
        return (NoteDetailsViewModel) this.viewModelLazy.getValue();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        NoteDetailsBinding inflate = (NoteDetailsBinding) DataBindingUtil.inflate(inflater, R.layout.note_details_fragment, viewGroup, false, null);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        this.binding = inflate;
        // Without a lifecycle owner, LiveData used in the layout's binding expressions would not
        // update the views.
        inflate.setLifecycleOwner(getViewLifecycleOwner());
        NoteDetailsBinding noteDetailsBinding = this.binding;
        if (noteDetailsBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        noteDetailsBinding.setViewModel(getNoteViewModel());
        NoteDetailsBinding noteDetailsBinding2 = this.binding;
        if (noteDetailsBinding2 != null) {
            View root = noteDetailsBinding2.getRoot();
            Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
            return root;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // These are observed with the fragment, not the view lifecycle, so they are registered
        // once per fragment instance. LiveData delivers only while the fragment is at least
        // STARTED and removes the observers when it is destroyed.
        getNoteViewModel().deleteEvents.observe(this, new androidx.lifecycle.t1_2(2, new NoteDetailsAction(this, 0)));
        getNoteViewModel().editEvents.observe(this, new androidx.lifecycle.t1_2(2, new NoteDetailsAction(this, 1)));
        getNoteViewModel().errors.observe(this, new androidx.lifecycle.t1_2(2, new NoteDetailsAction(this, 2)));
    }
}
