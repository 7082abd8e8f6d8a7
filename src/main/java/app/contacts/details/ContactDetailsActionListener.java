/*
 * Routes a click on the contact details screen to one of eight actions, picked by the integer code
 * fixed at construction. Each branch reads the fragment's view model state when the click happens,
 * so it acts on whatever contact, image or lists are current at that moment. Codes 0 to 4 open a
 * photo menu, the dialer, a new chat, list selection or notes. Codes 5, 6 and any other value show
 * a confirmation dialog. Its positive button hands off to ContactDetailsDialogListener with that
 * listener's own code: block 0, unblock 2, delete 1. Nothing is kept between clicks beyond the two
 * final fields.
 */
package app.contacts.details;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.navigation.NavDeepLinkRequest;
import androidx.navigation.fragment.NavHostFragment;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import kotlin.jvm.internal.Intrinsics;
import util.UiHelpers;
import kotlin.collections.CollectionsKt;
import androidx.core.os.BundleKt;
import com.obbefen.app.contacts_lists.contacts.details.ContactDetailsFragment;
import com.obbefen.app.core.entity.Contact;
import com.obbefen.app.core.entity.ContactList;
import app.contactform.ContactFragmentDefaults;
import app.contacts.PhotoOptionsDialog;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavController;
import kotlin.Pair;

import java.util.ArrayList;

import obbefen.com.textmagicmessenger.R;

public final class ContactDetailsActionListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; values 0 to 6 have their own cases, and every other value,
     * negative or larger, falls into the delete confirmation.
     */
    public final int action;
    /**
     * The screen every branch reads state from and navigates from; each branch checks it for null
     * before doing anything else.
     */
    public final ContactDetailsFragment fragment;

    public ContactDetailsActionListener(ContactDetailsFragment contactDetailsFragment, int action) {
        this.action = action;
        this.fragment = contactDetailsFragment;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        ContactDetailsFragment contactDetailsFragment = this.fragment;
        switch (action) {
            case 0: {
                int flag = ContactDetailsFragment.defaultFlag;
                // Throws if the fragment is null, so no state is read and no dialog or navigation
                // starts.
                Intrinsics.checkNotNullParameter(contactDetailsFragment, "this$0");
                Context requireContext = contactDetailsFragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
                // The photo menu is told an image exists only when imagePreview is neither null
                // nor empty; both null and "" give false.
                String str = ((ContactDetailsState) contactDetailsFragment.createViewModel().state.getValue()).imagePreview;
                // The option the user picks is passed back to the fragment's onPhotoOption.
                PhotoOptionsDialog.show(requireContext, !(str == null || str.length() == 0), contactDetailsFragment::onPhotoOption);
                return;
            }
            case 1: {
                int flag = ContactDetailsFragment.defaultFlag;
                Intrinsics.checkNotNullParameter(contactDetailsFragment, "this$0");
                Contact contact = ((ContactDetailsState) contactDetailsFragment.createViewModel().state.getValue()).contact;
                // Nothing happens when no contact is loaded yet or the contact has no phone;
                // otherwise the dial intent is started from the fragment.
                if (contact != null) {
                    String phone = contact.getPhone();
                    if (phone != null) {
                        UiHelpers.startActivityFor(contactDetailsFragment, UiHelpers.dialIntent(phone));
                    }
                }
                return;
            }
            case 2: {
                int flag = ContactDetailsFragment.defaultFlag;
                Intrinsics.checkNotNullParameter(contactDetailsFragment, "this$0");
                // Opens the new chat screen through a deep link whose contact_ids query holds this
                // single id; for id 42 the URI ends in contact_ids=42.
                NavHostFragment.findNavController(contactDetailsFragment)
                        .navigate(NavDeepLinkRequest.Builder.fromUri(Uri.parse("com.obbefen.app://newchat/new_chat_fragment?contact_ids="
                        + contactDetailsFragment.getViewModel().contactId)).build());
                return;
            }
            case 3: {
                int flag = ContactDetailsFragment.defaultFlag;
                Intrinsics.checkNotNullParameter(contactDetailsFragment, "this$0");
                ContactDetailsState state = (ContactDetailsState) contactDetailsFragment.createViewModel().state.getValue();
                state.getClass();
                Iterable lists;
                // Collects the ids of the contact's current lists; collectionSizeOrDefault
                // presizes the buffer to the collection's size, or to 10 if it is not a
                // Collection.
                ArrayList arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(lists = state.lists, 10));
                for (ContactList contactList : (Iterable<ContactList>) lists) {
                    arrayList.add(Integer.valueOf(contactList.getId()));
                }
                int[] listIds = CollectionsKt.toIntArray(arrayList);
                int titleRes;
                // The title depends on whether the contact already belongs to any list: ids {4, 9}
                // give edit_lists, and an empty array gives add_lists.
                if (!(listIds.length == 0)) {
                    titleRes = R.string.edit_lists;
                } else {
                    titleRes = R.string.add_lists;
                }
                ActionOnlyNavDirections destinationAction;
                switch (ContactFragmentDefaults.DEFAULTS.mode) {
                    case 2:
                        destinationAction = new ActionOnlyNavDirections(R.id.to_select_lists);
                        break;
                    default:
                        destinationAction = new ActionOnlyNavDirections(R.id.to_select_lists);
                        break;
                }
                // The select-lists screen receives the title text, the ids to show as already
                // chosen, and extra_filter_selected set to false.
                Pair[] arguments = new Pair[3];
                arguments[0] = new Pair("extra_title", contactDetailsFragment.getString(titleRes));
                arguments[1] = new Pair("preselect_items", listIds);
                arguments[2] = new Pair("extra_filter_selected", Boolean.FALSE);
                Bundle bundle = BundleKt.bundleOf(arguments);
                // Navigation uses only the action id from destinationAction together with this
                // bundle, and passes no NavOptions.
                NavHostFragment.findNavController(contactDetailsFragment).navigate(destinationAction.getActionId(), bundle, null);
                return;
            }
            case 4: {
                int flag = ContactDetailsFragment.defaultFlag;
                Intrinsics.checkNotNullParameter(contactDetailsFragment, "this$0");
                NavController findNavController = NavHostFragment.findNavController(contactDetailsFragment);
                int contactId = contactDetailsFragment.getViewModel().contactId;
                // Opens notes for the contact id held by the view model; ToContactNotesAction
                // passes that id as the int argument contact_id.
                findNavController.navigate(new ToContactNotesAction(contactId));
                return;
            }
            case 5: {
                int flag = ContactDetailsFragment.defaultFlag;
                Intrinsics.checkNotNullParameter(contactDetailsFragment, "this$0");
                // Cancel has no listener, so it only closes the dialog; only the positive button
                // triggers the block, through dialog listener code 0.
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(contactDetailsFragment.requireContext(), 0);
                builder.setTitle(R.string.contacts_block_dialog_title);
                builder.setMessage(R.string.contacts_block_dialog_message);
                builder.setNegativeButton(R.string.cancel, null);
                builder.setPositiveButton(R.string.block, new ContactDetailsDialogListener(contactDetailsFragment, 0));
                builder.create().show();
                return;
            }
            case 6: {
                int flag = ContactDetailsFragment.defaultFlag;
                Intrinsics.checkNotNullParameter(contactDetailsFragment, "this$0");
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(contactDetailsFragment.requireContext(), 0);
                builder.setTitle(R.string.contacts_unblock_dialog_title);
                builder.setMessage(R.string.contacts_unblock_dialog_message);
                builder.setNegativeButton(R.string.cancel, null);
                // Unblock maps to dialog listener code 2, which that listener handles in its
                // default branch.
                builder.setPositiveButton(R.string.unblock, new ContactDetailsDialogListener(contactDetailsFragment, 2));
                builder.create().show();
                return;
            }
            default: {
                int flag = ContactDetailsFragment.defaultFlag;
                Intrinsics.checkNotNullParameter(contactDetailsFragment, "this$0");
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(contactDetailsFragment.requireContext(), 0);
                builder.setTitle(R.string.delete_confirmation);
                // The quantity 1 selects the singular form of the plural delete message, since
                // exactly one contact is being deleted.
                builder.setMessage(contactDetailsFragment.getResources().getQuantityString(R.plurals.contacts_deletecontact_dialog_message, 1));
                builder.setNegativeButton(R.string.cancel, null);
                // Delete maps to dialog listener code 1.
                builder.setPositiveButton(R.string.delete, new ContactDetailsDialogListener(contactDetailsFragment, 1));
                builder.create().show();
                return;
            }
        }
    }
}
