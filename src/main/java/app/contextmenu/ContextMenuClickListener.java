package app.contextmenu;

import android.content.DialogInterface;
import android.os.Bundle;

/**
 * A tap on a context menu row: the row's id goes back under the dialog's request key as
 * "extra_data" (-1 when the row has no id), then the menu closes.
 */
public final class ContextMenuClickListener implements DialogInterface.OnClickListener {
    public final ContextMenuDialog dialog;

    public ContextMenuClickListener(ContextMenuDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        Bundle result = new Bundle();
        Object id = which >= 0 && which < this.dialog.ids.size() ? this.dialog.ids.get(which) : null;
        result.putInt("extra_data", id instanceof Integer ? (Integer) id : -1);
        this.dialog.getParentFragmentManager().setFragmentResult(this.dialog.requestKey, result);
        this.dialog.dismiss();
    }
}
