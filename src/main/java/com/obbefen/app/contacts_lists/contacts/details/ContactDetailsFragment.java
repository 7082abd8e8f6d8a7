/*
 * Shows one contact's details in a data-bound layout whose clickable views each get a
 * ContactDetailsActionListener, with the view model built lazily by ContactDetailsViewModels. The
 * navigation arguments, parsed lazily from the argument bundle, decide whether back returns to the
 * contacts pager. Outside input arrives in two ways: activity results from the GetImage screen,
 * and fragment results under the keys in resultKeys. Each kind is handled by its own
 * ContactDetailsResultListener. One coroutine runs for the fragment's lifetime and another for
 * each view, and every resume reloads the view model.
 */
package com.obbefen.app.contacts_lists.contacts.details;

import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import android.content.Intent;
import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.navigation.fragment.NavHostFragment;
import app.contacts.PhotoOptionsDialog;
import com.google.android.material.divider.MaterialDividerItemDecoration;
import com.obbefen.app.image.GetImage;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.navigation.NavArgsLazy;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlinx.coroutines.BuildersKt;
import util.UiHelpers;

import app.contacts.ContactsMenuProvider;

import app.binding.ContactDetailsBinding;





import app.contacts.details.ContactDetailsViewModels;

import app.contacts.details.ContactDetailsResultListener;
import app.contacts.details.ContactDetailsFragmentArgs;
import app.contacts.details.ContactDetailsActionListener;
import app.contacts.details.ContactDetailsLifecycleCollector;
import app.contacts.details.CustomFieldsAdapterProvider;
import app.contacts.details.ContactDetailsViewModel;
import app.contacts.details.CustomFieldsAdapter;
import app.contacts.details.ContactDetailsViewCollector;


import obbefen.com.textmagicmessenger.R;



import app.location.observers.BaseFragment;

public final class ContactDetailsFragment extends BaseFragment {
    public static final int defaultFlag = 0;
    public ContactDetailsBinding binding;
    /**
     * The arguments are parsed on the first getValue() from requireArguments(), which throws if
     * the fragment has no argument bundle.
     */
    public final NavArgsLazy args$delegate = new NavArgsLazy(Reflection.getOrCreateKotlinClass(ContactDetailsFragmentArgs.class), () -> requireArguments());
    public final Lazy adapterDelegate$delegate = LazyKt.lazy(CustomFieldsAdapterProvider.INSTANCE);
    /**
     * Both lazies cache their value, so one CustomFieldsAdapter and one view model serve the
     * fragment instance across view recreations.
     */
    public final Lazy presenterDelegate$delegate = LazyKt.lazy(() -> ContactDetailsViewModels.of(this));
    public final ActivityResultLauncher pickListLauncher;
    // Fragment result keys this screen listens to
    public final String[] resultKeys;
    public final ContactDetailsResultListener resultListener;
    public final ContactsMenuProvider menuProvider;

    public ContactDetailsFragment() {
        // registerForActivityResult has to be called before the fragment is created, which is why
        // it happens in the constructor. onPhotoOption launches GetImage through this launcher,
        // and its results go to a different ContactDetailsResultListener instance from the one
        // that receives fragment results.
        ActivityResultLauncher registerForActivityResult = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ContactDetailsResultListener(this));
        Intrinsics.checkNotNullExpressionValue(registerForActivityResult, "registerForActivityResult(...)");
        this.pickListLauncher = registerForActivityResult;
        this.resultKeys = new String[]{"SelectListsFragment"};
        this.resultListener = new ContactDetailsResultListener(this);
        this.menuProvider = new ContactsMenuProvider(this, 7);
        // Scoped to the fragment's lifecycle, so this collector keeps running while the view is
        // destroyed and recreated, and stops only when the fragment is destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ContactDetailsLifecycleCollector(this, null));
    }

    @Override
    public OnBackPressedCallback getBackCallback() {
        // The back callback is built from the backEnabled navigation argument each time it is
        // requested: when it is set, back returns to the contacts pager.
        boolean backEnabled = getViewModel().backToContacts;
        return new OnBackPressedCallback(backEnabled) {
            @Override
            public void handleOnBackPressed() {
                // popBackStack with inclusive false pops down to the contacts pager and leaves it
                // on top. If that destination is not on the back stack, nothing is popped.
                NavHostFragment.findNavController(ContactDetailsFragment.this).popBackStack(R.id.contacts_pager_fragment, false);
            }
        };
    }

    /** A choice from the photo dialog: take or choose a picture through GetImage, or remove the photo. */
    public final void onPhotoOption(int option) {
        // REMOVE uploads a null image and launches nothing. Every other option opens GetImage:
        // TAKE selects the camera action, and any other value selects the gallery action.
        if (option == PhotoOptionsDialog.REMOVE) {
            createViewModel().uploadImage(null);
            return;
        }
        Intent intent = new Intent(requireContext(), GetImage.class);
        intent.setAction(option == PhotoOptionsDialog.TAKE ? "action_from_camera" : "action_from_gallery");
        this.pickListLauncher.launch(intent);
    }

    /**
     * Returns the cached navigation arguments rather than a view model. getBackCallback reads
     * backToContacts from this object.
     */
    public final ContactDetailsFragmentArgs getViewModel() {
        return (ContactDetailsFragmentArgs) this.args$delegate.getValue();
    }

    /** The screen's navigation arguments (the same as getViewModel()). */
    public final ContactDetailsFragmentArgs getArgs() {
        return getViewModel();
    }

    @Override
    public ContactDetailsViewModel createViewModel() {
        return (ContactDetailsViewModel) this.presenterDelegate$delegate.getValue();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // The layout is inflated without attaching it, because the fragment manager attaches the
        // returned root itself. The binding is kept in the field until onDestroyView, and each
        // later use goes through checkNotNull, which throws NullPointerException if the field is
        // null.
        ContactDetailsBinding inflate = (ContactDetailsBinding) DataBindingUtil.inflate(inflater, R.layout.contact_details_fragment, viewGroup, false, null);
        this.binding = inflate;
        Intrinsics.checkNotNull(inflate);
        // With the view lifecycle owner, LiveData-driven bindings stop updating when the view is
        // destroyed, even if the fragment stays on the back stack.
        inflate.setLifecycleOwner(getViewLifecycleOwner());
        ContactDetailsBinding contactDetailsBinding = this.binding;
        Intrinsics.checkNotNull(contactDetailsBinding);
        contactDetailsBinding.setViewModel(createViewModel());
        ContactDetailsBinding contactDetailsBinding2 = this.binding;
        Intrinsics.checkNotNull(contactDetailsBinding2);
        // The cached adapter is reused, so a recreated view gets the same adapter instance and the
        // data it holds.
        contactDetailsBinding2.listsRecyclerView.setAdapter((CustomFieldsAdapter) this.adapterDelegate$delegate.getValue());
        ContactDetailsBinding contactDetailsBinding3 = this.binding;
        Intrinsics.checkNotNull(contactDetailsBinding3);
        contactDetailsBinding3.listsRecyclerView.addItemDecoration(new MaterialDividerItemDecoration(requireContext(), MaterialDividerItemDecoration.VERTICAL));
        ContactDetailsBinding contactDetailsBinding4 = this.binding;
        Intrinsics.checkNotNull(contactDetailsBinding4);
        // Each clickable view gets its own listener, told apart by an int from 0 to 7 that is
        // passed along with the fragment.
        contactDetailsBinding4.avatarView.setOnClickListener(new ContactDetailsActionListener(this, 0));
        ContactDetailsBinding contactDetailsBinding5 = this.binding;
        Intrinsics.checkNotNull(contactDetailsBinding5);
        contactDetailsBinding5.emailView.setOnClickListener(new ContactDetailsActionListener(this, 1));
        ContactDetailsBinding contactDetailsBinding6 = this.binding;
        Intrinsics.checkNotNull(contactDetailsBinding6);
        contactDetailsBinding6.notesView.setOnClickListener(new ContactDetailsActionListener(this, 2));
        ContactDetailsBinding contactDetailsBinding7 = this.binding;
        Intrinsics.checkNotNull(contactDetailsBinding7);
        contactDetailsBinding7.notesContainer.setOnClickListener(new ContactDetailsActionListener(this, 3));
        ContactDetailsBinding contactDetailsBinding8 = this.binding;
        Intrinsics.checkNotNull(contactDetailsBinding8);
        contactDetailsBinding8.listsContainer.setOnClickListener(new ContactDetailsActionListener(this, 4));
        ContactDetailsBinding contactDetailsBinding9 = this.binding;
        Intrinsics.checkNotNull(contactDetailsBinding9);
        contactDetailsBinding9.nameView.setOnClickListener(new ContactDetailsActionListener(this, 5));
        ContactDetailsBinding contactDetailsBinding10 = this.binding;
        Intrinsics.checkNotNull(contactDetailsBinding10);
        contactDetailsBinding10.deleteView.setOnClickListener(new ContactDetailsActionListener(this, 6));
        ContactDetailsBinding contactDetailsBinding11 = this.binding;
        Intrinsics.checkNotNull(contactDetailsBinding11);
        contactDetailsBinding11.phoneView.setOnClickListener(new ContactDetailsActionListener(this, 7));
        ContactDetailsBinding contactDetailsBinding12 = this.binding;
        Intrinsics.checkNotNull(contactDetailsBinding12);
        View root = contactDetailsBinding12.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        return root;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Toolbar toolbar = UiHelpers.findToolbar(this);
        if (toolbar != null) {
            toolbar.setSubtitle("");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding lets the old view hierarchy be freed while the fragment instance
        // lives on. The field stays null until the next onCreateView.
        this.binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        Toolbar toolbar = UiHelpers.findToolbar(this);
        if (toolbar != null) {
            toolbar.setSubtitle(null);
        }
        // The view model is reloaded on every resume: the first one after creation, and each
        // return to this screen, including coming back from GetImage.
        createViewModel().reload(true);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        requireActivity().addMenuProvider(this.menuProvider, getViewLifecycleOwner(), Lifecycle.State.RESUMED);
        // Listeners are set on the activity's fragment manager, so results posted there under any
        // key in resultKeys reach resultListener. Each call replaces any earlier listener for that
        // key, and the view lifecycle owner removes them when the view is destroyed. With no
        // activity attached, the key is skipped.
        for (String str : this.resultKeys) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                if (supportFragmentManager != null) {
                    supportFragmentManager.setFragmentResultListener(str, getViewLifecycleOwner(), this.resultListener);
                }
            }
        }
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner, "getViewLifecycleOwner(...)");
        // This collector is tied to the view lifecycle and is cancelled along with the view,
        // unlike the fragment-wide collector started in the constructor.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ContactDetailsViewCollector(this, null));
    }
}
