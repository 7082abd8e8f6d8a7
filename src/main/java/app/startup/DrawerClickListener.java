/*
 * Handles clicks in MainActivity, with $id choosing the action. Id 0 and any unlisted id rebind
 * the avatar. Id 1 asks the user to confirm logout. Id 2 closes the drawer and opens the account
 * details screen through a deep link. Every branch works only on the activity captured at
 * construction.
 */
package app.startup;

import android.net.Uri;
import android.view.View;

import androidx.navigation.NavHostController;

import com.obbefen.app.MainActivity;

import app.binding2.MainBindingBase;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import androidx.navigation.NavDeepLinkRequest;

import obbefen.com.textmagicmessenger.R;

public final class DrawerClickListener implements View.OnClickListener {
    /**
     * Picks the switch branch in onClick and stays fixed for the listener's lifetime.
     */
    public final int $id;
    public final MainActivity activity;

    public DrawerClickListener(MainActivity mainActivity, int i) {
        this.$id = i;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity mainActivity = this.activity;
        switch ($id) {
            case 0: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.bindAvatar();
                return;
            }
            case 1: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(mainActivity, 0);
                alertDialogBuilder.setTitle(R.string.dialog_logout_title);
                alertDialogBuilder.setMessage(R.string.dialog_logout_message);
                // With a null listener, the Cancel button still dismisses the dialog and does
                // nothing else.
                alertDialogBuilder.setNegativeButton(R.string.cancel, null);
                // Logout proceeds only from the positive button, which is handled by
                // DialogClickListener variant 2.
                alertDialogBuilder.setPositiveButton(R.string.logout, new DialogClickListener(mainActivity, 2));
                alertDialogBuilder.create().show();
                return;
            }
            case 2: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                MainBindingBase mainBindingBase = mainActivity.binding;
                // Throws if the activity binding is null when the click arrives.
                kotlin.jvm.internal.Intrinsics.checkNotNull(mainBindingBase);
                // Closing the drawer first keeps it from staying open over the account screen.
                if (mainBindingBase.drawerLayout.isOpen()) {
                    MainBindingBase mainBindingBase2 = mainActivity.binding;
                    kotlin.jvm.internal.Intrinsics.checkNotNull(mainBindingBase2);
                    mainBindingBase2.drawerLayout.close();
                }
                NavHostController navigationController = mainActivity.navController;
                if (navigationController != null) {
                    navigationController.navigate(NavDeepLinkRequest.Builder.fromUri(Uri.parse("com.obbefen.app://settings/account_details/account_details_fragment")).build());
                    return;
                } else {
                    // A null navController ends in an exception rather than a silent no-op.
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("navController");
                    throw null;
                }
            }
            default: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.bindAvatar();
                return;
            }
        }
    }
}
