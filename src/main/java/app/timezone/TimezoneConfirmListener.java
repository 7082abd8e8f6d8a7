package app.timezone;

import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

import com.obbefen.app.core.entity.Timezone;
import com.obbefen.app.settings.edit_account.EditAccountFragment;

import java.util.List;


/**
 * Applies the checked timezone when OK is pressed. Mode 0, from the schedule dialog constructor,
 * calls ScheduleViewModel.selectTimezone. Mode 1, from the account screen, calls the account
 * view model's selectTimezone.
 */
public final class TimezoneConfirmListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final List timezones;
    public final kotlin.jvm.internal.Ref.IntRef checkedPosition;
    public final Fragment fragment;

    public TimezoneConfirmListener(List timezones, kotlin.jvm.internal.Ref.IntRef checkedPosition, EditAccountFragment fragment) {
        this.mode = 1;
        this.timezones = timezones;
        this.checkedPosition = checkedPosition;
        this.fragment = fragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        int mode = this.mode;
        kotlin.jvm.internal.Ref.IntRef checkedPosition = this.checkedPosition;
        List timezones = this.timezones;
        Fragment fragment = this.fragment;
        switch (mode) {
            case 0:
                ScheduleDialogFragment scheduleDialogFragment = (ScheduleDialogFragment) fragment;
                // Precondition: checkedPosition.element must be a valid index into timezones,
                // because it is used here without a size check.
                scheduleDialogFragment.getViewModel().selectTimezone((Timezone) timezones.get(checkedPosition.element));
                break;
            default:
                EditAccountFragment editAccountFragment = (EditAccountFragment) fragment;
                // A position beyond the list is ignored, so nothing is updated.
                if (timezones.size() > checkedPosition.element) {
                    editAccountFragment.getViewModel().selectTimezone((Timezone) timezones.get(checkedPosition.element));
                }
                break;
        }
    }

    public TimezoneConfirmListener(ScheduleDialogFragment fragment, List timezones, kotlin.jvm.internal.Ref.IntRef checkedPosition) {
        this.mode = 0;
        this.fragment = fragment;
        this.timezones = timezones;
        this.checkedPosition = checkedPosition;
    }
}
