/*
 * Adapts a two-argument Kotlin function to Android's dialog click listener and passes the dialog
 * and the clicked position straight through.
 */
package app.auth2;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function2;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Function2 callback;

    public DialogClickListener(Function2 callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int kind = this.kind;
        Function2 callback = this.callback;
        // which is either a negative button constant such as DialogInterface.BUTTON_POSITIVE or
        // the index of a list item, exactly as Android supplies it.
        switch (kind) {
            case 0:
                {
                    callback.invoke(dialog, which);
                    return;
                }
            case 1:
                {
                    callback.invoke(dialog, which);
                    return;
                }
            default:
                {
                    callback.invoke(dialog, which);
                    return;
                }
        }
    }
}
