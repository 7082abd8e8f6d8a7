/*
 * Wraps an AlertDialog so that it closes itself after a delay, 3000 ms unless show(long) is given
 * a positive value. show() opens the dialog and posts a delayed runnable on a Handler. That
 * runnable, the caller and the dialog's own dismiss listener all go through dismiss(). dismiss()
 * closes the dialog, drops pending callbacks and nulls the handler. After the first dismiss, no
 * handler is left, so a later show() opens the dialog without a timer.
 */
package obbefen.com.textmagicmessenger.views;

import android.content.DialogInterface;
import android.os.Handler;

import androidx.appcompat.app.AlertDialog;

public class TimingAlertDialog {
    /**
     * A no-argument Handler is bound to the Looper of the thread that builds this object; it
     * becomes null after the first dismiss.
     */
    private Handler handler = new Handler();
    private long closeTime = 3000;
    private AlertDialog dialog;
    
    private TimingAlertDialog(AlertDialog dialog) {
        this.dialog = dialog;
        if (dialog != null) {
            // Routes closing by the user (back key or buttons) through dismiss, so the pending
            // timer is cancelled too.
            this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    TimingAlertDialog.this.dismiss();
                }
            });
        }
    }
    
    public static TimingAlertDialog buildDialog(AlertDialog.Builder builder) {
        return new TimingAlertDialog(builder.create());
    }
    
    private void clearResources(){
        if (handler != null){
            // A null token removes every pending callback and message, including dismissRunnable.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
    
    private void startTimer() {
        if (handler != null){
            handler.postDelayed(dismissRunnable, closeTime);
        }
    }
    
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        clearResources();
    }

    public boolean isShowing(){
        return dialog != null && dialog.isShowing();
    }
    
    public void show() {
        if (!isShowing() && dialog != null) {
            dialog.show();
            startTimer();
        }
    }
    
    public void show(long millisecondsTime) {
        if (!isShowing()) {
            // Zero or negative keeps the previous delay: show(5000) closes after 5 s, while
            // show(0) keeps 3000 ms.
            if (millisecondsTime > 0) {
                closeTime = millisecondsTime;
            }
            show();
        }
    }
    
    private Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            // The dialog may already have been closed by the time the delay runs out.
            if (isShowing()) {
                dismiss();
            }
        }
    };
}
