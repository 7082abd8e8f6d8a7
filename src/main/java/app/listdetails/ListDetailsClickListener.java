/*
 * Handles the clicks of the list details screen: one listener class serves several views, and the
 * action number given at construction picks what a click does. Each branch reads the fragment's
 * view model state or navigation arguments, then opens a dialog or navigates with the fragment's
 * NavController. The delete branch hands its confirmation to ListDetailsDialogListener, which
 * launches the deletion in the view model's scope.
 */
package app.listdetails;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.obbefen.app.contacts_lists.lists.details.ListDetailsFragment;

import app.contacts.PhotoOptionsDialog;
import androidx.navigation.NavController;
import androidx.navigation.NavDeepLinkRequest;
import androidx.navigation.fragment.FragmentKt;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import obbefen.com.textmagicmessenger.R;

public final class ListDetailsClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; 0 to 6 each have a case, and any other value takes the
     * default branch, which shows the share dialog as 5 does.
     */
    public final int action;
    /**
     * Fragment whose state, arguments, context and navigation every branch uses; it is held for
     * the listener's whole lifetime.
     */
    public final ListDetailsFragment instance123;

    public ListDetailsClickListener(ListDetailsFragment instance, int action) {
        this.action = action;
        this.instance123 = instance;
    }

    @Override
    public final void onClick(View view) {
        ListDetailsFragment instance123 = this.instance123;
        switch (this.action) {
            case 0: {
                String imagePreview = ((ListDetailsState) instance123.createViewModel().uiState.getValue()).imagePreview;
                boolean noImage = false;
                // A null preview and a zero-length preview both count as no image, so the dialog
                // is told an image exists only when the preview has at least one character.
                if (imagePreview == null || imagePreview.length() == 0) {
                    noImage = true;
                }
                Context context = instance123.requireContext();
                PhotoOptionsDialog.show(context, !noImage, instance123::onPhotoOption);
                break;
            }
            case 1: {
                int listId = instance123.getArgs().listId;
                // Navigates by a deep link URI instead of a generated action; the list id travels
                // as the list_id query parameter, so list 42 gives a URI ending in list_id=42.
                FragmentKt.findNavController(instance123).navigate(NavDeepLinkRequest.Builder.fromUri(Uri.parse("com.obbefen.app://newchat/new_chat_fragment?list_id=" + listId)).build());
                break;
            }
            case 2: {
                NavController navController = FragmentKt.findNavController(instance123);
                // The create-contact action takes the list id as a string, so it is converted
                // here.
                String listId = String.valueOf(instance123.getArgs().listId);
                navController.navigate(new ToCreateContactAction("-1", null, listId, false));
                break;
            }
            case 3: {
                NavController navController = FragmentKt.findNavController(instance123);
                // An empty array opens the selection with nothing preselected;
                // ListDetailsResultListener handles results posted under the
                // SelectMyContactsFragment request key.
                int[] preselectItems = new int[0];
                navController.navigate(new ToSelectMyContactsDirections(preselectItems));
                break;
            }
            case 4: {
                String listName = ((ListDetailsState) instance123.createViewModel().uiState.getValue()).listName;
                int membersCount = ((ListDetailsState) instance123.createViewModel().uiState.getValue()).membersCount;
                // membersCount chooses the plural form and also fills the format argument, so 1
                // member and 5 members select different forms of the subtitle.
                String quantityString = instance123.getResources()
                        .getQuantityString(R.plurals.list_details_contact_count, membersCount, Integer.valueOf(membersCount));
                Intrinsics.checkNotNullExpressionValue(quantityString, "getQuantityString(...)");
                NavController navController = FragmentKt.findNavController(instance123);
                int listId = instance123.getArgs().listId;
                // Opens the members screen in view mode, with goBackIfEmpty set.
                navController.navigate(new ToListContactsDirections(listId, listName, quantityString, "view", true));
                break;
            }
            case 5: {
                instance123.showShareDialog();
                break;
            }
            case 6: {
                MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(instance123.requireContext(), 0);
                dialogBuilder.setTitle(R.string.delete_confirmation);
                dialogBuilder.setMessage(R.string.list_details_delete_dialog_message);
                // Cancel has no listener, so it only closes the dialog; the list is deleted only
                // from the positive button, whose listener is action 0 of
                // ListDetailsDialogListener.
                dialogBuilder.setNegativeButton(R.string.cancel, null);
                dialogBuilder.setPositiveButton(R.string.delete, new ListDetailsDialogListener(instance123, 0));
                dialogBuilder.create().show();
                break;
            }
            default: {
                instance123.showShareDialog();
            }
        }
    }
}
