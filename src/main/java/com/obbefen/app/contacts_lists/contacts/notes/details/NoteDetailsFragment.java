/*
 * Shows one note of a contact in a data-bound layout backed by a NoteDetailsViewModel. The view
 * model lives in this fragment's ViewModelStore and is built on first use by a factory given the
 * contactId and noteId navigation arguments and the contact repository from AppServices. onCreate
 * subscribes NoteDetailsAction handlers to the view model's delete, edit and error events, and a
 * coroutine started at construction runs for the fragment's lifetime.
 */
package com.obbefen.app.contacts_lists.contacts.notes.details;

import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.Lazy;

import app.auth2.AppServices;
import app.binding.DetailsBinding;
import app.contacts.notedetails.NoteDetailsViewModelFactory;


import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.navigation.NavArgsLazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlinx.coroutines.BuildersKt;

import androidx.fragment.app.FragmentViewModelLazyKt;








import obbefen.com.textmagicmessenger.R;



import app.contacts.notedetails.NoteDetailsLifecycleCollector;
import app.contacts.notedetails.NoteDetailsAction;
import app.contacts.notedetails.NoteDetailsFragmentArgs;
import app.contacts.notedetails.NoteDetailsViewModel;

public final class NoteDetailsFragment extends Fragment {
    public static final int defaultFlag = 0;
    public DetailsBinding binding;
    public final NavArgsLazy args$delegate = new NavArgsLazy(Reflection.getOrCreateKotlinClass(NoteDetailsFragmentArgs.class), () -> requireArguments());
    /**
     * The factory lambda runs only when the view model is first requested and none exists yet in
     * the store. requireArguments() and requireContext() inside it throw if this happens before
     * the fragment has arguments or is attached. Because the store keeps the view model, it
     * survives configuration changes without the factory being called again.
     */
    public final Lazy viewModelLazy;

    public NoteDetailsFragment() {
        this.viewModelLazy = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(NoteDetailsViewModel.class), () -> getViewModelStore(), () -> getDefaultViewModelCreationExtras(),
                () -> new NoteDetailsViewModelFactory(((NoteDetailsFragmentArgs) args$delegate.getValue()).contactId, ((NoteDetailsFragmentArgs) args$delegate.getValue()).noteId, AppServices.getContactRepository(requireContext())));
        // Started in the fragment's lifecycleScope, so it is cancelled only when the fragment is
        // destroyed, not when its view is.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new NoteDetailsLifecycleCollector(this, null));
    }

    public final NoteDetailsViewModel getNoteViewModel() {
        return (NoteDetailsViewModel) this.viewModelLazy.getValue();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // checkNotNullExpressionValue throws if inflation yields null. The field is set straight
        // after it, so the uninitialized-binding branches below cannot be reached on this path.
        DetailsBinding inflate = (DetailsBinding) DataBindingUtil.inflate(inflater, R.layout.note_details_fragment, viewGroup, false, null);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        this.binding = inflate;
        // Binding updates follow the view lifecycle, so they stop when the view is torn down.
        inflate.setLifecycleOwner(getViewLifecycleOwner());
        DetailsBinding noteDetailsBinding = this.binding;
        if (noteDetailsBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        noteDetailsBinding.setViewModel(getNoteViewModel());
        DetailsBinding noteDetailsBinding2 = this.binding;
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
        // These observers use the fragment as owner, not the view lifecycle owner, so they stay
        // registered across view recreations until the fragment is destroyed. The int chooses the
        // NoteDetailsAction behaviour: 0 handles delete events, 1 edit events and 2 errors.
        getNoteViewModel().deleteEvents.observe(this, new NoteDetailsAction(this, 0)::invoke);
        getNoteViewModel().editEvents.observe(this, new NoteDetailsAction(this, 1)::invoke);
        getNoteViewModel().errors.observe(this, new NoteDetailsAction(this, 2)::invoke);
    }
}
