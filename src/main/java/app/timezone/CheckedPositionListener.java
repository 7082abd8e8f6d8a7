package app.timezone;

import android.content.DialogInterface;

import runtime.ListItem;

/**
 * Records the tapped row in the shared ListItem, and nothing else happens until OK is pressed.
 * Both modes behave the same.
 */
public final class CheckedPositionListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final ListItem checkedPosition;

    public CheckedPositionListener(ListItem checkedPosition, int mode) {
        this.mode = mode;
        this.checkedPosition = checkedPosition;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        int mode = this.mode;
        ListItem checkedPosition = this.checkedPosition;
        // 0: schedule dialog timezone list, otherwise the account screen's list
        switch (mode) {
            case 0:
                checkedPosition.value = which;
                break;
            default:
                checkedPosition.value = which;
                break;
        }
    }
}
