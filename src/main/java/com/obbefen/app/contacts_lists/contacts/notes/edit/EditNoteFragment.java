/*
 * Shows one note in a data-bound input form for creating or editing it, in a fragment whose note
 * id and view model are resolved lazily on first read. Creating the view inflates the layout and
 * binds it to the view lifecycle and view model. It then picks the toolbar title from the note id,
 * sizes the input's vertical inset and asks for the keyboard. After the view exists, a menu
 * provider and a coroutine collector are tied to the view lifecycle. The binding is shared by
 * these steps and cleared when the view is destroyed, so each deferred callback rereads it and
 * skips its work when it is null.
 */
package com.obbefen.app.contacts_lists.contacts.notes.edit;

import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import app.location.observers.BaseFragment;

import app.contacts.ContactsMenuProvider;

import app.binding.NoteInputBinding;

import com.google.android.material.textfield.TextInputLayout;


import androidx.lifecycle.LifecycleOwnerKt;
import androidx.navigation.NavArgsLazy;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlinx.coroutines.BuildersKt;
import util.UiHelpers;




import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentViewModelLazyKt;

import obbefen.com.textmagicmessenger.R;


import app.notes.edit.EditNoteClickListener;
import app.notes.edit.NoteArgsSupplier;
import app.notes.edit.EditNoteLifecycleCollector;
import app.notes.edit.EditNoteFragmentArgs;
import app.notes.edit.EditNoteViewModel;






public final class EditNoteFragment extends BaseFragment {
    public static final int DEFAULT_ID;
    /**
     * Set in onCreateView and nulled in onDestroyView, so it is non-null only while the fragment
     * has a view.
     */
    public NoteInputBinding binding;
    /**
     * Arguments are parsed from requireArguments() only when first read, so reading them before
     * the fragment has arguments throws.
     */
    public final NavArgsLazy args = new NavArgsLazy(Reflection.getOrCreateKotlinClass(EditNoteFragmentArgs.class), () -> requireArguments());
    public final Lazy noteId;
    public final Lazy viewModel;
    public final ContactsMenuProvider menuProvider;

    static {
        DEFAULT_ID = 0;
    }

    /**
     * Only lazy holders are built here; neither supplier runs until its value is first read.
     */
    public EditNoteFragment() {
        NoteArgsSupplier noteIdSupplier = new NoteArgsSupplier(this, 0);
        noteId = LazyKt.lazy(noteIdSupplier);
        NoteArgsSupplier factoryProducer = new NoteArgsSupplier(this, 1);
        // Scoped to this fragment's own ViewModelStore, so the view model survives view recreation
        // but not removal of the fragment.
        viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(EditNoteViewModel.class), () -> getViewModelStore(), () -> getDefaultViewModelCreationExtras(), factoryProducer);
        menuProvider = new ContactsMenuProvider(this, 9);
    }

    @Override
    public final EditNoteViewModel createViewModel() {
        return getViewModel();
    }

    public final EditNoteViewModel getViewModel() {
        return (EditNoteViewModel) viewModel.getValue();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        NoteInputBinding inflated = (NoteInputBinding) DataBindingUtil.inflate(inflater, R.layout.edit_note_fragment, group, false, null);
        this.binding = inflated;
        Intrinsics.checkNotNull(inflated);
        inflated.setLifecycleOwner(getViewLifecycleOwner());
        NoteInputBinding modelBinding = this.binding;
        Intrinsics.checkNotNull(modelBinding);
        modelBinding.setViewModel(getViewModel());
        // A non-null note id selects the edit title, and null selects the create title.
        int titleRes = (Integer) noteId.getValue() != null ? R.string.notes_edit_title : R.string.notes_create_title;
        Toolbar toolbar = UiHelpers.findToolbar(this);
        if (toolbar != null) {
            toolbar.setTitle(getString(titleRes));
        }
        ViewDataBinding rootBinding = this.binding;
        Intrinsics.checkNotNull(rootBinding);
        View root = rootBinding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        NoteInputBinding layoutBinding = this.binding;
        Intrinsics.checkNotNull(layoutBinding);
        View inputLayout = layoutBinding.noteInputLayout;
        Intrinsics.checkNotNullExpressionValue(inputLayout, "noteTextInputLayout");
        // If the input is already measured, its height can be used now; otherwise the same sum
        // waits for the first layout pass. Example: height 200px, 2 lines and 20dp = 40px at
        // density 2 give (100 - 40) / 2 = 30px top and bottom.
        if (ViewCompat.isLaidOut(inputLayout) && !inputLayout.isLayoutRequested()) {
            NoteInputBinding heightBinding = this.binding;
            Intrinsics.checkNotNull(heightBinding);
            int height = heightBinding.noteInputLayout.getHeight();
            NoteInputBinding lineBinding = this.binding;
            Intrinsics.checkNotNull(lineBinding);
            // Vertical padding that centers a 20dp line within the height of one text line
            int padding = (height / lineBinding.noteInput.getLineCount() - UiHelpers.dpToPx(this, 20.0F, false)) / 2;
            NoteInputBinding paddingBinding = this.binding;
            Intrinsics.checkNotNull(paddingBinding);
            TextInputLayout textInputLayout = paddingBinding.noteInputLayout;
            Intrinsics.checkNotNullExpressionValue(textInputLayout, "noteTextInputLayout");
            UiHelpers.setVerticalInset(textInputLayout, padding, padding);
        } else {
            // Once laid out, the same padding is worked out from the measured height.
            inputLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Removed first so the inset is applied once, not again on each later layout
                    // change that the new inset may itself cause.
                    v.removeOnLayoutChangeListener(this);
                    NoteInputBinding laidOut = EditNoteFragment.this.binding;
                    // The view may have been destroyed before layout ran, which leaves binding
                    // null.
                    if (laidOut != null) {
                        int inset = (v.getHeight() / laidOut.noteInput.getLineCount() - UiHelpers.dpToPx(EditNoteFragment.this, 20.0F, false)) / 2;
                        UiHelpers.setVerticalInset(laidOut.noteInputLayout, inset, inset);
                    }
                }
            });
        }
        root.setOnClickListener(new EditNoteClickListener(this, 0));
        root.post(() -> {
            // Focuses the note with the keyboard open once the view is attached.
            NoteInputBinding focusBinding = this.binding;
            // The view may be destroyed before the posted action runs, so the binding is checked
            // again here.
            if (focusBinding != null) {
                UiHelpers.showKeyboard(this, focusBinding.noteInput);
            }
        });
        return root;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Resets the toolbar found for this fragment, if there is one, before onCreateView sets
        // the new title.
        Toolbar toolbar = UiHelpers.findToolbar(this);
        if (toolbar != null) {
            UiHelpers.reset(toolbar);
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Releases the binding so the fragment, which can outlive its view, does not keep the
        // destroyed view tree alive.
        binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        ComponentActivity activity = requireActivity();
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        Lifecycle.State state = Lifecycle.State.RESUMED;
        // The menu items show only while the view lifecycle is at least RESUMED, and the provider
        // is dropped when the view is destroyed.
        activity.addMenuProvider(menuProvider, viewLifecycleOwner, state);
        LifecycleOwner collectOwner = getViewLifecycleOwner();
        Intrinsics.checkNotNullExpressionValue(collectOwner, "getViewLifecycleOwner(...)");
        // Collection runs in the view lifecycle scope, so it is cancelled with the view and
        // started again by the next onViewCreated.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(collectOwner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new EditNoteLifecycleCollector(this, null));
    }
}
