/*
 * Keeps at most one ScheduleDialog for picking a schedule time. Showing a new dialog first
 * dismisses and drops the previous one, and dismissScheduleDialog releases the reference even when
 * the dialog is no longer showing.
 */
package obbefen.com.textmagicmessenger.common.controllers;

import android.app.Activity;

import com.obbefen.sdk.resource.instance.TMSchedule;

import obbefen.com.textmagicmessenger.views.ScheduleDialog;

public class ScheduleController {
    private ScheduleDialog scheduleDialog;

    public void dismissScheduleDialog() {
        if (scheduleDialog != null) {
            if (scheduleDialog.isShowing()) {
                scheduleDialog.dismissScheduleDialog();
            }
            scheduleDialog = null;
        }

    }

    public void showScheduleDialog(Activity activity, TMSchedule tmSchedule,
                                   ScheduleDialog.OnAcceptedListener onScheduleSelectedCallback) {

        // With a null schedule the call returns early and any dialog already shown is left open.
        if (tmSchedule == null) return;

        dismissScheduleDialog();

        if (scheduleDialog != null) {
            scheduleDialog.dismissScheduleDialog();
        }

        // The dialog starts from the schedule's first occurrence time in the schedule's own time
        // zone.
        scheduleDialog = new ScheduleDialog(tmSchedule.getFirstOccurrence().getTime()
                , tmSchedule.getTimeZone()
                , onScheduleSelectedCallback);

        scheduleDialog.showScheduleDialog(activity);
    }
}
