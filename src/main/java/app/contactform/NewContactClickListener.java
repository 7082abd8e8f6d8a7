/*
 * Handles clicks on the new-contact form; the action number given at construction picks what
 * happens. Action 0 opens the photo options dialog, 1 navigates to list selection with the current
 * lists preselected, and 2 shows the countries dialog. Action 3 opens the custom field editor by
 * deep link, and any other value saves the contact. Each branch reads the fragment at click time,
 * so the fragment must be attached to its context and activity.
 */
package app.contactform;

import kotlin.Pair;

import androidx.navigation.ActionOnlyNavDirections;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.country.CountriesDialog;
import androidx.core.os.BundleKt;
import androidx.navigation.NavDeepLinkRequest;
import androidx.navigation.fragment.NavHostFragment;
import kotlin.jvm.internal.Intrinsics;


import kotlin.collections.CollectionsKt;

import com.obbefen.app.contacts_lists.contacts.edit.NewContactFragment;

import app.contacts.PhotoOptionsDialog;




import obbefen.com.textmagicmessenger.R;

public final class NewContactClickListener implements View.OnClickListener {
    public final int action;
    public final NewContactFragment fragment;

    public NewContactClickListener(NewContactFragment newContactFragment, int i) {
        this.action = i;
        this.fragment = newContactFragment;
    }

    @Override
    public void onClick(View view) {
        switch (this.action) {
            case 0: {
                int initToken = NewContactFragment.INIT_TOKEN;
                Intrinsics.checkNotNullParameter(this.fragment, "this$0");
                Context requireContext = this.fragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
                String str = ((EditContactUiState) this.fragment.createViewModel().formState.getValue()).imagePreview;
                // The dialog gets true only when imagePreview is non-empty, so a null or ""
                // preview passes false. The option the user picks is handed to the fragment's
                // onPhotoOption.
                PhotoOptionsDialog.show(requireContext, !(str == null || str.length() == 0), this.fragment::onPhotoOption);
                return;
            }
            case 1: {
                int initToken = NewContactFragment.INIT_TOKEN;
                Intrinsics.checkNotNullParameter(this.fragment, "this$0");
                // Converts the current list ids to an int array so the list screen can preselect
                // them; for example [2, 9] becomes {2, 9}.
                int[] preselected = CollectionsKt.toIntArray(((EditContactUiState) this.fragment.createViewModel().formState.getValue()).lists);
                ActionOnlyNavDirections navAction;
                // Both cases build the same action. Because DEFAULTS.variant is 11, the default
                // case is the one that runs.
                switch (ContactFragmentDefaults.DEFAULTS.variant) {
                    case 2:
                        navAction = new ActionOnlyNavDirections(R.id.to_select_lists);
                        break;
                    default:
                        navAction = new ActionOnlyNavDirections(R.id.to_select_lists);
                        break;
                }
                Pair[] extras = new Pair[3];
                extras[0] = new Pair("extra_title", this.fragment.getString(R.string.contact_contact_lists));
                extras[1] = new Pair("preselect_items", preselected);
                // extra_filter_selected is always false when the list screen is opened from here.
                extras[2] = new Pair("extra_filter_selected", Boolean.FALSE);
                Bundle bundle = BundleKt.bundleOf(extras);
                // Navigates by raw action id with the bundle and no navigation options.
                NavHostFragment.findNavController(this.fragment).navigate(navAction.getActionId(), bundle, null);
                return;
            }
            case 2: {
                int initToken = NewContactFragment.INIT_TOKEN;
                Intrinsics.checkNotNullParameter(this.fragment, "this$0");
                CountriesDialog.Companion appContainer = CountriesDialog.Companion;
                FragmentActivity fragmentActivity = this.fragment.requireActivity();
                Intrinsics.checkNotNullExpressionValue(fragmentActivity, "requireActivity(...)");
                appContainer.show(fragmentActivity);
                return;
            }
            case 3: {
                int initToken = NewContactFragment.INIT_TOKEN;
                Intrinsics.checkNotNullParameter(this.fragment, "this$0");
                // Navigates by deep-link request instead of an action id, so the navigation graph
                // must declare this URI. The query passes field_id as -1.
                NavHostFragment.findNavController(this.fragment).navigate(NavDeepLinkRequest.Builder.fromUri(Uri.parse("com.obbefen.app://customfields/edit/edit_custom_field_fragment?field_id=-1")).build());
                return;
            }
            // Any action number not matched above, including 4 and negative values, saves the
            // contact.
            default:
                Intrinsics.checkNotNullParameter(this.fragment, "this$0");
                NewContactFragment.saveContact(this.fragment);
                return;
        }
    }
}
