package com.obbefen.app.core.dialog;

import android.content.DialogInterface;
import android.os.Bundle;

/**
 * The unsubscribe dialog's confirm button: posts the phone, whether it is a resubscribe, and the
 * confirmation box (ticked or not) under the dialog's request key, on the activity's fragment
 * manager, where the chat screen listens (as the mute dialog posts its choice).
 */
public final class UnsubscribeClickListener implements DialogInterface.OnClickListener {
    public final UnsubscribeDialog dialog;

    public UnsubscribeClickListener(UnsubscribeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        Bundle result = new Bundle();
        result.putString("phone", this.dialog.phone);
        result.putBoolean("resubscribe", this.dialog.resubscribe);
        result.putBoolean("extra_data", this.dialog.binding != null && this.dialog.binding.checkBox.isChecked());
        this.dialog.requireActivity().getSupportFragmentManager().setFragmentResult(this.dialog.requestKey, result);
    }
}
