/*
 * Each instance returns one thing for an unsubscribed-contacts fragment, chosen by variant.
 * Variant 0 gives a contact adapter, 1 and 2 give dialogs, and any other value gives the screen's
 * view model. That view model is fetched through a ViewModelProvider scoped to the fragment. Every
 * branch calls the fragment's requireContext or createViewModel, so invoke should only run while
 * the fragment is attached.
 */
package app.unsubs;

import android.content.Context;

import com.obbefen.app.contacts_lists.contacts.unsubs.UnsubsListFragment;

import app.contacts.BlockContactUseCase;
import app.contacts.ResubscribeUseCase;
import app.data.ContactRepository;
import app.auth2.AppServices;
import androidx.appcompat.app.AlertDialog;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.login.DialogClickListener;
import androidx.lifecycle.ViewModelProvider;


import obbefen.com.textmagicmessenger.R;


/** Shared factory for the unsubscribed-contacts screen; {@code variant} selects what {@link #invoke()} builds. */
public final class UnsubsLambda extends Lambda implements Function0 {
    public final int variant;
    public final UnsubsListFragment fragment;

    public UnsubsLambda(UnsubsListFragment unsubsFragment, int variant) {
        super(0);
        this.variant = variant;
        this.fragment = unsubsFragment;
    }

    /**
     * Variant 1 gives an info dialog with a title and a Close button. Any other variant, which is
     * 2 when reached from invoke, also gets a message and three buttons with null listeners, so
     * those buttons only dismiss the dialog.
     */
    public final AlertDialog createDialog() {
        switch (this.variant) {
            case 1:
                UnsubsListFragment fragment = this.fragment;
                // requireContext throws IllegalStateException if the fragment is not attached to a
                // context.
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(fragment.requireContext(), 0);
                builder.setTitle(R.string.contacts_unsubscribed_contact_title);
                builder.setPositiveButton(R.string.close, new DialogClickListener(6));
                return builder.create();
            default:
                UnsubsListFragment fragment2 = this.fragment;
                MaterialAlertDialogBuilder builder2 = new MaterialAlertDialogBuilder(fragment2.requireContext(), 0);
                builder2.setTitle(R.string.contacts_unsubscribed_contact_title);
                builder2.setMessage(R.string.contacts_unsubscribed_contact_message);
                builder2.setPositiveButton(R.string.resubscribe, null);
                builder2.setNeutralButton(R.string.contacts_allow_incoming_messages, null);
                builder2.setNegativeButton(R.string.cancel, null);
                return builder2.create();
        }
    }

    @Override // Function0
    public final Object invoke() {
        int variant = this.variant;
        UnsubsListFragment fragment = this.fragment;
        switch (variant) {
            case 0:
                return new UnsubContactAdapter(fragment.createViewModel(), new UnsubContactHandler(fragment, 0));
            case 1:
                return createDialog();
            case 2:
                return createDialog();
            // This covers every variant other than 0, 1 and 2.
            default:
                Context requireContext = fragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
                AppServices.INSTANCE.getClass();
                // The repository comes from AppServices and is shared by both use cases and the
                // factory below.
                ContactRepository userRepository = AppServices.getContactRepository(requireContext);
                ResubscribeUseCase resubscribeUseCase = new ResubscribeUseCase(userRepository, 4);
                BlockContactUseCase blockContactUseCase = new BlockContactUseCase(userRepository, 2);
                UnsubsViewModelFactory contactRepo = new UnsubsViewModelFactory(userRepository, resubscribeUseCase, blockContactUseCase);
                // get returns the instance already stored under this key in the fragment's
                // ViewModelStore, and only asks the factory the first time. On later calls the
                // repository and use cases built above are created but not used.
                return (UnsubsViewModel) new ViewModelProvider(fragment, contactRepo).get("UnsubsListViewModel", UnsubsViewModel.class);
        }
    }
}
