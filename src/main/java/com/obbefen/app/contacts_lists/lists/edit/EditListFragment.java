/*
 * Form for creating or editing a list. The title depends on the list id argument, the preview and
 * root views forward clicks to EditListClickListener, and the toolbar's save action is enabled
 * from EditListUiState. The view model is scoped to this fragment and built through the
 * FactoryDispatcher 24 factory. A photo choice either clears the preview directly in the view
 * model's state flow or launches GetImage, whose result goes to ActivityResultHandler 24. A
 * collector started in onViewCreated runs in the view's lifecycle scope.
 */
package com.obbefen.app.contacts_lists.lists.edit;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import androidx.core.view.MenuProvider;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.PostedViewAction;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.activity.result.contract.ActivityResultContracts;
import android.content.Intent;
import app.contacts.PhotoOptionsDialog;
import com.obbefen.app.image.GetImage;
import editlist.EditListUiState;
import kotlinx.coroutines.flow.MutableStateFlow;

import app.binding.AttachmentInputBinding;
import app.callbacks.FactoryDispatcher;
import app.chat.ui.FragmentMenuProvider;
import app.login.ViewModelExtrasProvider;
import app.login.ViewModelStoreProvider;
import app.results.ActivityResultHandler;
import app.ui.base.BaseStateFragment;

import kotlin.jvm.internal.Reflection;

import com.google.android.material.textfield.TextInputLayout;

import editlist.EditListClickListener;
import editlist.EditListFragmentArgs;
import editlist.EditListViewModel;
import editlist.ViewLifecycleCollector;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;

import util.UiHelpers;

import androidx.navigation.NavArgsLazy;

import obbefen.com.textmagicmessenger.R;


public final class EditListFragment extends BaseStateFragment implements MenuProvider {
    /**
     * Assigned in onCreateView. Each later use checks it and throws an uninitialized-property
     * error if it is still null.
     */
    public AttachmentInputBinding binding;
    public final NavArgsLazy navArgsLazy = new NavArgsLazy(Reflection.getOrCreateKotlinClass(EditListFragmentArgs.class), this::requireArguments);
    public final Lazy viewModelLazy;
    public final ActivityResultLauncher activityResultLauncher;
    public final FragmentMenuProvider menuProvider;

    public EditListFragment() {
        FactoryDispatcher factory = new FactoryDispatcher(24, this);
        // Owner lazy without locking that just yields this fragment, so the view model lives in
        // this fragment's own store.
        Lazy lazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> (ViewModelStoreOwner) this);
        // Nothing is built here. The view model is created on the first createViewModel call,
        // using the factory.
        this.viewModelLazy = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(EditListViewModel.class), new ViewModelStoreProvider(lazy, 7), new ViewModelExtrasProvider(lazy, 7), (Function0) factory);
        // Registered in the constructor, because the Activity Result API requires registration
        // before the fragment is created.
        ActivityResultLauncher registerForActivityResult = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultHandler(24, this));
        Intrinsics.checkNotNullExpressionValue(registerForActivityResult, "registerForActivityResult(...)");
        this.activityResultLauncher = registerForActivityResult;
        this.menuProvider = new FragmentMenuProvider(this, 14);
    }

    @Override
    public final EditListViewModel createViewModel() {
        return (EditListViewModel) this.viewModelLazy.getValue();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        AttachmentInputBinding inflated = (AttachmentInputBinding) DataBindingUtil.inflate(layoutInflater, R.layout.edit_list_fragment, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflated, "inflate(...)");
        this.binding = inflated;
        // Bound observables stop updating with the view lifecycle, not the fragment's.
        inflated.setLifecycleOwner(getViewLifecycleOwner());
        AttachmentInputBinding attachmentInputBinding = this.binding;
        if (attachmentInputBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        attachmentInputBinding.setViewModel(createViewModel());
        AttachmentInputBinding attachmentInputBinding2 = this.binding;
        if (attachmentInputBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        attachmentInputBinding2.previewContainer.setOnClickListener(new EditListClickListener(this, 0));
        // A negative list id means a new list is being created
        int titleRes = ((EditListFragmentArgs) this.navArgsLazy.getValue()).listId < 0 ? R.string.list_create_title : R.string.list_edit_title;
        Toolbar toolbar = UiHelpers.findToolbar(this);
        if (toolbar != null) {
            toolbar.setTitle(getString(titleRes));
        }
        ViewDataBinding rootBinding = this.binding;
        if (rootBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        View root = rootBinding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        AttachmentInputBinding attachmentInputBinding3 = this.binding;
        if (attachmentInputBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        TextInputLayout textInputLayout = attachmentInputBinding3.textInputLayout;
        Intrinsics.checkNotNullExpressionValue(textInputLayout, "textInputLayout");
        // Adds 8 dp at top and bottom, converted to pixels for the screen density.
        UiHelpers.setVerticalInset(textInputLayout, UiHelpers.dpToPx(this, 8.0F, false), UiHelpers.dpToPx(this, 8.0F, false));
        // Taps on empty space in the root go to EditListClickListener 1.
        root.setOnClickListener(new EditListClickListener(this, 1));
        // Posted rather than run now, so the action runs after the current work on the UI thread.
        // If the root is not attached yet, the action waits until it is.
        root.post(new PostedViewAction(26, this));
        return root;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The same reset is repeated in onViewCreated, once the view exists.
        Toolbar toolbar = UiHelpers.findToolbar(this);
        if (toolbar != null) {
            UiHelpers.reset(toolbar);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        Toolbar toolbar = UiHelpers.findToolbar(this);
        if (toolbar != null) {
            UiHelpers.reset(toolbar);
        }
        // The menu is shown only while RESUMED and is removed with the view.
        requireActivity().addMenuProvider(this.menuProvider, getViewLifecycleOwner(), Lifecycle.State.RESUMED);
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner, "getViewLifecycleOwner(...)");
        // Collection is cancelled when the view is destroyed and starts again on the next
        // onViewCreated.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ViewLifecycleCollector(this, null));
    }

    /** A choice of the photo dialog: take or choose a picture through GetImage, or drop the current one. */
    public final void onPhotoOption(int option) {
        if (option == PhotoOptionsDialog.REMOVE) {
            MutableStateFlow stateFlow = createViewModel().stateFlow;
            Object value;
            // Keeps everything but the preview and the file to upload.
            do {
                value = stateFlow.getValue();
            } while (!stateFlow.compareAndSet(value, EditListUiState.copy((EditListUiState) value, null, "", null, false, false, false, false, 243)));
            return;
        }
        Intent intent = new Intent(requireContext(), GetImage.class);
        // TAKE opens the camera and any other option except REMOVE opens the gallery. The chosen
        // image comes back through ActivityResultHandler 24.
        intent.setAction(option == PhotoOptionsDialog.TAKE ? "action_from_camera" : "action_from_gallery");
        this.activityResultLauncher.launch(intent);
    }

    /** The toolbar's save action (FragmentMenuProvider 14 hands the menu here). */
    @Override
    public final void onCreateMenu(Menu menu, MenuInflater menuInflater) {
        // Always shown in the toolbar, never in the overflow menu.
        menu.add(Menu.NONE, R.id.action_save, Menu.NONE, R.string.save).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    /** Saving needs a name that is not blank, and no save already running. */
    @Override
    public final void onPrepareMenu(Menu menu) {
        MenuItem save = menu.findItem(R.id.action_save);
        EditListUiState state = (EditListUiState) createViewModel().state.getValue();
        if (save != null) {
            // For example, a name "Team" while a save is loading stays disabled until loading ends
            // and the menu is prepared again.
            save.setEnabled(state.hasListName() && !state.isLoading);
        }
    }

    @Override
    public final boolean onMenuItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != R.id.action_save) {
            // Other items return false so that other menu providers can handle them.
            return false;
        }
        // Runs index 2 of the listener with a null view, so saving from the menu does the same as
        // that listener's click.
        new EditListClickListener(this, 2).onClick(null);
        return true;
    }
}
