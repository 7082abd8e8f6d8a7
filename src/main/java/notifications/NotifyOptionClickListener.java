/*
 * Handles both kinds of click in NotifyChatDialog, picked by id. A list click maps the clicked
 * position to a MuteOption and stores it on the dialog. The OK click sends the stored option to
 * the activity's fragment manager. The two share state only through the dialog's selectedOption,
 * so a list click must come before OK for anything to be sent.
 */
package notifications;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentManager;

import androidx.core.os.BundleKt;

import kotlin.jvm.internal.Intrinsics;

public final class NotifyOptionClickListener implements DialogInterface.OnClickListener {
    // 0: a list item was picked, otherwise: the OK button was pressed
    public final int id;

    public final NotifyChatDialog dialog;

    public NotifyOptionClickListener(NotifyChatDialog dialog, int id) {
        this.id = id;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (id) {
            case 0:
                Intrinsics.checkNotNullParameter(this.dialog, "this$0");
                MuteOption muteOption;
                // Positions 0 to 4 map in order to ENABLE, HOUR_1, HOUR_8, HOUR_48 and DISABLE.
                // Any other position, such as 5, clears the choice to null.
                switch (i) {
                    case 0:
                        muteOption = MuteOption.ENABLE;
                        break;
                    case 1:
                        muteOption = MuteOption.HOUR_1;
                        break;
                    case 2:
                        muteOption = MuteOption.HOUR_8;
                        break;
                    case 3:
                        muteOption = MuteOption.HOUR_48;
                        break;
                    case 4:
                        muteOption = MuteOption.DISABLE;
                        break;
                    default:
                        muteOption = null;
                }
                this.dialog.selectedOption = muteOption;
                return;
            default:
                Intrinsics.checkNotNullParameter(this.dialog, "this$0");
                MuteOption muteOption2 = this.dialog.selectedOption;
                if (muteOption2 != null) {
                    NotifyChatDialog notifyChatDialog = this.dialog;
                    // The result goes to the activity's support fragment manager, so only a
                    // listener registered on that manager receives it.
                    FragmentManager supportFragmentManager = notifyChatDialog.requireActivity().getSupportFragmentManager();
                    String str = notifyChatDialog.requestKey;
                    kotlin.Pair[] pairs = new kotlin.Pair[2];
                    // The Bundle carries the option's mute and hours values under extra_key_mute
                    // and extra_key_hours.
                    pairs[0] = new kotlin.Pair("extra_key_mute", muteOption2.mute);
                    pairs[1] = new kotlin.Pair("extra_key_hours", muteOption2.hours);
                    // deliver the chosen option as a fragment result under the request key
                    supportFragmentManager.setFragmentResult(str, BundleKt.bundleOf(pairs));
                    return;
                }
                return;
        }
    }
}
