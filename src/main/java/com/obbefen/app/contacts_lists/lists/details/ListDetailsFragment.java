/*
 * Shows one contact list's details through data binding to ListDetailsViewModel, and lets the user
 * change its photo, its sharing and its notification switch. Views forward clicks to
 * ListDetailsClickListener by index and dialogs forward to ListDetailsDialogListener. Both the
 * image picker's activity result and the "SelectMyContactsFragment" fragment result go to
 * ListDetailsResultListener instances. The share dialog and the menu read the view model's current
 * ListDetailsState. binding exists only from onCreateView to onDestroyView, and the state
 * collector and menu provider are tied to the view lifecycle.
 */
package com.obbefen.app.contacts_lists.lists.details;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import kotlin.LazyKt;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import androidx.core.view.MenuProvider;
import androidx.navigation.fragment.FragmentKt;
import app.listdetails.ToEditListAction;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import app.binding.ListDetailsBinding;
import app.callbacks.FactoryDispatcher;
import app.chat.ui.FragmentMenuProvider;
import app.listdetails.NotifySwitchListener;
import android.content.Intent;
import app.contacts.PhotoOptionsDialog;
import com.obbefen.app.image.GetImage;
import app.listdetails.ListDetailsClickListener;
import app.listdetails.ListDetailsDialogListener;
import app.listdetails.ListDetailsFragmentArgs;
import app.listdetails.ListDetailsResultListener;
import app.listdetails.ListDetailsStartedCollector;
import app.listdetails.ListDetailsState;
import app.listdetails.ListDetailsViewModel;
import app.ui.base.BaseStateFragment;

import kotlin.jvm.internal.Reflection;

import androidx.activity.result.contract.ActivityResultContracts;

import androidx.lifecycle.LifecycleOwnerKt;


import androidx.navigation.NavArgsLazy;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import obbefen.com.textmagicmessenger.R;

import util.UiHelpers;

public final class ListDetailsFragment extends BaseStateFragment implements MenuProvider {
    public static final int initialState;
    /**
     * Non-null only from onCreateView until onDestroyView. Each use goes through checkNotNull,
     * which throws if the view is gone.
     */
    public ListDetailsBinding binding;
    /**
     * Arguments are read from requireArguments on the first getValue, so getArgs throws if the
     * fragment was created without arguments.
     */
    public final NavArgsLazy navArgsLazy = new NavArgsLazy(Reflection.getOrCreateKotlinClass(ListDetailsFragmentArgs.class), this::requireArguments);
    public final Lazy detailsStateLazy;
    public final ActivityResultLauncher contactsPickerLauncher;
    public final ListDetailsResultListener contactsResultListener;
    public final FragmentMenuProvider menuProvider;

    static {
        initialState = 0;
    }

    public ListDetailsFragment() {
        FactoryDispatcher factory = new FactoryDispatcher(23, this);
        this.detailsStateLazy = LazyKt.lazy(factory);
        // Registered in the constructor because the Activity Result API requires registration
        // before the fragment is created; registering later throws IllegalStateException.
        ActivityResultLauncher registerForActivityResult = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ListDetailsResultListener(this));
        Intrinsics.checkNotNullExpressionValue(registerForActivityResult, "registerForActivityResult(...)");
        this.contactsPickerLauncher = registerForActivityResult;
        // A separate ListDetailsResultListener, used in onViewCreated for fragment results rather
        // than activity results.
        this.contactsResultListener = new ListDetailsResultListener(this);
        this.menuProvider = new FragmentMenuProvider(this, 13);
    }

    public final ListDetailsFragmentArgs getArgs() {
        return (ListDetailsFragmentArgs) this.navArgsLazy.getValue();
    }

    @Override
    public final ListDetailsViewModel createViewModel() {
        return (ListDetailsViewModel) this.detailsStateLazy.getValue();
    }

    public final void showShareDialog() {
        // Reads the state once, so an open dialog does not change if sharing changes meanwhile.
        if (((ListDetailsState) createViewModel().uiState.getValue()).shared) {
            // For a shared list, offer to make it private, handled by ListDetailsDialogListener 1.
            // Cancel has a null listener, so it only dismisses the dialog.
            MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(requireContext(), 0);
            dialogBuilder.setTitle(R.string.list_details_share_dialog_title);
            dialogBuilder.setMessage(R.string.list_details_private_dialog_message);
            dialogBuilder.setNegativeButton(R.string.cancel, null);
            dialogBuilder.setPositiveButton(R.string.list_details_make_private, new ListDetailsDialogListener(this, 1));
            dialogBuilder.create().show();
            return;
        }
        // For a list that is not shared: the same title, the share message, and a share button
        // handled by listener 2.
        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(requireContext(), 0);
        dialogBuilder.setTitle(R.string.list_details_share_dialog_title);
        dialogBuilder.setMessage(R.string.list_details_share_dialog_message);
        dialogBuilder.setNegativeButton(R.string.cancel, null);
        dialogBuilder.setPositiveButton(R.string.share, new ListDetailsDialogListener(this, 2));
        dialogBuilder.create().show();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // Clears the toolbar subtitle so none shows on this screen.
        Toolbar toolbar = UiHelpers.findToolbar(this);
        if (toolbar != null) {
            toolbar.setSubtitle("");
        }
        ListDetailsBinding listDetailsBinding = (ListDetailsBinding) DataBindingUtil.inflate(layoutInflater, R.layout.list_details_fragment, viewGroup, false);
        this.binding = listDetailsBinding;
        Intrinsics.checkNotNull(listDetailsBinding);
        // With the view lifecycle as owner, bound observables stop updating when the view is
        // destroyed, even though the fragment lives on.
        listDetailsBinding.setLifecycleOwner(getViewLifecycleOwner());
        ListDetailsBinding listDetailsBinding2 = this.binding;
        Intrinsics.checkNotNull(listDetailsBinding2);
        listDetailsBinding2.setViewModel(createViewModel());
        ListDetailsBinding listDetailsBinding3 = this.binding;
        Intrinsics.checkNotNull(listDetailsBinding3);
        // Each view gets its own ListDetailsClickListener index, from 0 to 7, and the index
        // selects the action inside that listener.
        listDetailsBinding3.avatarView.setOnClickListener(new ListDetailsClickListener(this, 0));
        ListDetailsBinding listDetailsBinding4 = this.binding;
        Intrinsics.checkNotNull(listDetailsBinding4);
        listDetailsBinding4.statusView.setOnClickListener(new ListDetailsClickListener(this, 1));
        ListDetailsBinding listDetailsBinding5 = this.binding;
        Intrinsics.checkNotNull(listDetailsBinding5);
        listDetailsBinding5.contentContainer.setOnClickListener(new ListDetailsClickListener(this, 2));
        ListDetailsBinding listDetailsBinding6 = this.binding;
        Intrinsics.checkNotNull(listDetailsBinding6);
        listDetailsBinding6.headerContainer.setOnClickListener(new ListDetailsClickListener(this, 3));
        ListDetailsBinding listDetailsBinding7 = this.binding;
        Intrinsics.checkNotNull(listDetailsBinding7);
        listDetailsBinding7.avatarContainer.setOnClickListener(new ListDetailsClickListener(this, 4));
        ListDetailsBinding listDetailsBinding8 = this.binding;
        Intrinsics.checkNotNull(listDetailsBinding8);
        listDetailsBinding8.switchContainer.setOnClickListener(new ListDetailsClickListener(this, 5));
        ListDetailsBinding listDetailsBinding9 = this.binding;
        Intrinsics.checkNotNull(listDetailsBinding9);
        listDetailsBinding9.titleView.setOnClickListener(new ListDetailsClickListener(this, 6));
        ListDetailsBinding listDetailsBinding10 = this.binding;
        Intrinsics.checkNotNull(listDetailsBinding10);
        listDetailsBinding10.notifySwitch.setOnClickListener(new ListDetailsClickListener(this, 7));
        ListDetailsBinding listDetailsBinding11 = this.binding;
        Intrinsics.checkNotNull(listDetailsBinding11);
        // The notify switch has both a click listener and a checked-change listener. The second
        // fires on any change of checked state, including changes made in code.
        listDetailsBinding11.notifySwitch.setOnCheckedChangeListener(new NotifySwitchListener(this));
        ViewDataBinding rootBinding = this.binding;
        Intrinsics.checkNotNull(rootBinding);
        View root = rootBinding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        return root;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Drops the binding so the fragment does not hold the destroyed view hierarchy.
        this.binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
            if (supportFragmentManager != null) {
                // Bound to the view lifecycle, so results arrive only while the view is at least
                // STARTED and the listener is removed when the view is destroyed. Nothing is
                // registered when no activity is attached.
                supportFragmentManager.setFragmentResultListener("SelectMyContactsFragment", getViewLifecycleOwner(), this.contactsResultListener);
            }
        }
        requireActivity().addMenuProvider(this.menuProvider, getViewLifecycleOwner(), Lifecycle.State.RESUMED);
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner, "getViewLifecycleOwner(...)");
        // The collector runs in the view's lifecycle scope and is cancelled when the view is
        // destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ListDetailsStartedCollector(this, null));
    }

    /** A choice of the photo dialog: take or choose a picture through GetImage, or remove the list's photo. */
    public final void onPhotoOption(int option) {
        if (option == PhotoOptionsDialog.REMOVE) {
            // Removing the photo uploads a null avatar through the view model instead of opening a
            // picker.
            createViewModel().uploadAvatar(null);
            return;
        }
        Intent intent = new Intent(requireContext(), GetImage.class);
        // TAKE selects the camera action and every other option except REMOVE selects the gallery.
        // The result returns to the ListDetailsResultListener registered in the constructor.
        intent.setAction(option == PhotoOptionsDialog.TAKE ? "action_from_camera" : "action_from_gallery");
        this.contactsPickerLauncher.launch(intent);
    }

    /** The toolbar's edit action (FragmentMenuProvider 13 hands the menu here): the owner renames the list or changes its photo. */
    @Override
    public final void onCreateMenu(Menu menu, MenuInflater menuInflater) {
        // SHOW_AS_ACTION_ALWAYS keeps the edit icon in the toolbar instead of the overflow menu.
        menu.add(Menu.NONE, R.id.edit, Menu.NONE, R.string.edit).setIcon(R.drawable.ic_edit_18).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    /** Only the user's own lists can be edited (a shared list shows who shared it instead). */
    @Override
    public final void onPrepareMenu(Menu menu) {
        MenuItem edit = menu.findItem(R.id.edit);
        ListDetailsState state = (ListDetailsState) createViewModel().uiState.getValue();
        if (edit != null) {
            // For example, equal userId and listUserId show the item, while a null userId or a
            // different owner hides it. The check reads the state each time the menu is prepared.
            edit.setVisible(state.userId != null && state.userId.equals(state.listUserId));
        }
    }

    @Override
    public final boolean onMenuItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != R.id.edit) {
            // Other items return false so that other menu providers can handle them.
            return false;
        }
        // Opens the edit screen for the list id this screen was opened with.
        FragmentKt.findNavController(this).navigate(new ToEditListAction(getArgs().listId));
        return true;
    }
}
