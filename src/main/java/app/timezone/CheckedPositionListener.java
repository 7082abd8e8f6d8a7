/*
 * Dialog click listener that writes the tapped row index into a shared IntRef, which a confirm
 * listener reads later; both mode values store the index the same way.
 */
package app.timezone;

import android.content.DialogInterface;


public final class CheckedPositionListener implements DialogInterface.OnClickListener {
    public final int mode;
    /**
     * Shared with the code that built the dialog, so each tap is seen by anything holding the same
     * IntRef.
     */
    public final kotlin.jvm.internal.Ref.IntRef checkedPosition;

    public CheckedPositionListener(kotlin.jvm.internal.Ref.IntRef checkedPosition, int mode) {
        this.mode = mode;
        this.checkedPosition = checkedPosition;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        int mode = this.mode;
        kotlin.jvm.internal.Ref.IntRef checkedPosition = this.checkedPosition;
        // 0: schedule dialog timezone list, otherwise the account screen's list
        switch (mode) {
            case 0:
                checkedPosition.element = which;
                break;
            default:
                checkedPosition.element = which;
                break;
        }
    }
}
